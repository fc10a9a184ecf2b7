package com.mimerel.tnac.service.report;

/**
 * Interface used to produce an export of the control history.
 */
public interface RulesReportFormatter {

    /**
     * Produces a file with the control history which describes parameters of checkin equipments in a text file.
     * 
     * @param lang the languages
     * @return the file name
     */
    String getControlRulesReport(String lang);

}
