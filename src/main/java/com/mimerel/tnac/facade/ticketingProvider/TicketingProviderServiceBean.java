/*
 * Ticketing provider operations are passed to the DAO that setTicketingProviderDAO injects, so it
 * must be set before any other method runs. save writes each provider's key with the given
 * organizer and institution codes and then inserts it. activeTicketingProvider loads the current
 * organizer's providers and rewrites every active flag from one chosen provider code.
 * findActiveTicketingProvider reduces the DAO's active providers to their codes.
 */
package com.mimerel.tnac.facade.ticketingProvider;

import com.mimerel.tnac.access.ticketingProvider.TicketingProviderDAO;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.service.ticketingProvider.TicketingProviderService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The TicketingProvider service bean
 */
public class TicketingProviderServiceBean implements TicketingProviderService {

    /**
     * The logger for this class.
     */
    private static Log LOGGER = LogFactory.getLog(TicketingProviderServiceBean.class);

    /**
     * The TicketingProvider DAO
     */
    private TicketingProviderDAO m_ticketingProviderDAO;

    /**
     * @return the ticketingProviderDAO
     */
    public TicketingProviderDAO getTicketingProviderDAO() {
        return m_ticketingProviderDAO;
    }

    /**
     * @param ticketingProviderDAO the ticketingProviderDAO to set
     */
    public void setTicketingProviderDAO(TicketingProviderDAO ticketingProviderDAO) {
        this.m_ticketingProviderDAO = ticketingProviderDAO;
    }

    @Override
    public void save(List<TicketingProvider> ticketingProviders, String organizerCode,String institutionCode)
            throws DuplicatedObjectException, ObjectDoesNotExistException, SQLException {
        String code = "SAVE_CONTROL_TICKETING_PROVIDER";
        String logMessage = "Ticketing Provider service start: save";
        LOGGER.info(LoggingHelper.log(code, logMessage));
        // Any organizer or institution codes the caller already set on a key are overwritten. If
        // an insert throws, the loop stops and later providers are not inserted. The "done"
        // message is logged once per provider, not once per call.
        for (TicketingProvider ticketingProvider : ticketingProviders) {
            ticketingProvider.getPk().setOrganizerCode(organizerCode);
            ticketingProvider.getPk().setInstitutionCode(institutionCode);
            m_ticketingProviderDAO.insert(ticketingProvider);
            logMessage = "Ticketing Provider service done: saved";
            LOGGER.info(LoggingHelper.log(code, logMessage));
        }
    }

    @Override
    public void activeTicketingProvider(String ticketingProviderActiveWithICS) throws ObjectDoesNotExistException, SQLException {
        // Organizer and institution are not parameters here; they come from LoggingHelper's
        // current codes.
        List<TicketingProvider> ticketingProviders = m_ticketingProviderDAO.findByOrganizerCode(LoggingHelper.getCurrentOrgCode(),LoggingHelper.getCurrentInstCode());
        // A null code switches every provider off. With providers A and B and the argument "B", A
        // is written as inactive and B as active. Every provider is written back, even one whose
        // flag did not change.
        if(ticketingProviderActiveWithICS == null){
            for(TicketingProvider tp: ticketingProviders){
                    tp.setIsActive(false);
                    m_ticketingProviderDAO.activeTicketingProvider(tp);
            }

        }else{
           for(TicketingProvider tp: ticketingProviders){
               if(ticketingProviderActiveWithICS.equals(tp.getPk().getTicketingProviderCode()))
                   tp.setIsActive(true);
               else
                   tp.setIsActive(false);
               m_ticketingProviderDAO.activeTicketingProvider(tp);
            }
        }
    }

    @Override
    public void delete(List<TicketingProvider> ticketingProviders) throws ObjectDoesNotExistException {
        // Providers are deleted one key at a time, in list order. An ObjectDoesNotExistException
        // stops the loop, so providers after the missing one stay in place.
        for (TicketingProvider ticketingProvider : ticketingProviders) {
            m_ticketingProviderDAO.delete(ticketingProvider.getPk());
        }
    }

    @Override
    public void deleteByOrganizer(String organizerCode,String institutionCode) throws ObjectDoesNotExistException {
            m_ticketingProviderDAO.deleteByOrganizer(organizerCode,institutionCode);
    }

    @Override
    public TicketingProvider findByPK(TicketingProvider.PK pk) throws ObjectDoesNotExistException {
        return m_ticketingProviderDAO.findByPK(pk);
    }

    @Override
    public List<TicketingProvider> findByOrganizerCode(String organizerCode,String institutionCode) {
        return m_ticketingProviderDAO.findByOrganizerCode(organizerCode,institutionCode);
    }

    @Override
    public List<String> findActiveTicketingProvider(String organizerCode,String institutionCode) {
        // Only the provider codes are returned, in the DAO's order. The list is empty when no
        // provider is active.
        List<String> ticketingProvidersActive = new ArrayList<String>();
        List<TicketingProvider> ticketingProviders = m_ticketingProviderDAO.findActiveTicketingProvider(organizerCode,institutionCode);
        for(TicketingProvider ticketingProvider : ticketingProviders){
                ticketingProvidersActive.add(ticketingProvider.getPk().getTicketingProviderCode());
        }
        return ticketingProvidersActive;
    }
}
