package com.mimerel.extticket;

/**
 * This interface is the standard interface for an external ticketing importer.
 *
 */
public interface ExternalTicketingImporter extends Runnable {

    /**
     * This method must be used to start the importer process. It must create a
     * thread and invoke the import process on that thread.
     */
    public void start();

    /**
     * This method must be used to stop the importer process.
     */
    public void stop();

    /**
     * This method must be used to check if a thread for an importer process is
     * alive.
     *
     * @return true if active, false otherwise.
     */
    public boolean isAlive();

}
