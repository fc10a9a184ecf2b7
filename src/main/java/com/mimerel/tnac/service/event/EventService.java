package com.mimerel.tnac.service.event;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.event.ProductDefinition;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.io.InputStream;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Contains the event application logic.
 */
public interface EventService {

    /**
     * Import a TnCE event.
     * 
     * @param organizerCode the organizer code.
     * @param ticketingProvider the ticketing provider.
     * @param eventCode the event code.
     * @return the import result code.
     * @throws DuplicatedObjectException - if two events with the same code are found.
     * @throws ObjectDoesNotExistException - if no organizer with organizerCode is found in system.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    int importTnCEEvent(String organizerCode, String ticketingProvider, String eventCode)
        throws DuplicatedObjectException, ObjectDoesNotExistException;
    
    /**
     * Import the events defined in the given stream.
     * 
     * @param eventListStream the file that contains the events
     * @throws DuplicatedObjectException - if two events with the same code are found.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void importEventList(InputStream eventListStream) throws DuplicatedObjectException;

    /**
     * Import event from TnCS2.
     * 
     * @param eventCode event code
     * @param organizerCode organizer.
     * @param overwrite true in case of an overwrite
     * @return int result
     * @throws DuplicatedObjectException
     *             : if two events with the same code are found.
     * @throws ObjectDoesNotExistException
     *             : if the organizer or the ticketing provider configuration is not found
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    int importEventFromTnS2(String eventCode, Organizer organizerCode, boolean overwrite)
        throws DuplicatedObjectException, ObjectDoesNotExistException;

    
    /**
     * Import product definition.
     * 
     * @param stream DataStream
     * @param organizerCode organizer.
     * @param importProducts true if insert is forced
     * @return ProductDefinition product definition
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    ProductDefinition importProductDefinition(InputStream stream, String organizerCode,
            boolean importProducts);

    /**
     * Get all events.
     * 
     * @return the event list
     */
    List<Event> findAll();
    
    /**
     * Find an Event by the given pk.
     * 
     * @param pk The primary key of the Event.
     * @return the Event.
     * @throws ObjectDoesNotExistException - when no Event can be found by the given pk.
     */
    Event findByPK(Event.PK pk) throws ObjectDoesNotExistException;

    /**
     * Insert the passed Event in the system.
     * 
     * @param event Event to save.
     * @param forceInsertProduct true if the insertion of products is forced.
     * @return result of the insertion.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    boolean insertEvent(Event event, boolean forceInsertProduct);

    /**
     * Update Event in system.
     * 
     * @param event event to save
     * @throws DuplicatedObjectException if event already exists
     * @throws ObjectDoesNotExistException if the event or its organizer is not found
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void update(Event event) throws DuplicatedObjectException, ObjectDoesNotExistException;

    /**
     * Delete the Events with the given pks.
     * 
     * @param pks Event pks.
     * @throws ObjectDoesNotExistException if a pk could not be found.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void delete(List<Event.PK> pks) throws ObjectDoesNotExistException;

    /**
     * Returns a list of event codes.
     * 
     * @return list of event codes
     */
    List<String> findAllCode();

    /**
     * Returns the events of a given organizer.
     * 
     * @param organizerCode organizer code
     * @param organizerName organizer name
     * @return list of events
     */
    List<Event> findAllByOrg(String organizerCode, String organizerName);

    /**
     * Find all events by navigation query.
     * 
     * @param nq navigation query
     * @return list of events
     */
    List<Event> findAllByNavQuery(NavigationQuery nq);

    /**
     * @return exportPath
     */
    String getExportPath();
    
    /**
     * Insert products for an organizer.
     * 
     * @param organizerCode organizer code.
     * @param events the products to insert.
     * @param isForceInsert true if the insertion is forced.
     * @return result.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    List<String> insertProducts(String organizerCode, List<Product> events, boolean isForceInsert);

    /**
     * Returns the event pks of the given organizer.
     * 
     * @param organizerCode organizer code
     * @param ticketingProvider ticketing provider
     * @param dtoList list of events.
     * @return list of event pks
     */
    List<Event.PK> findAllEventPK(String organizerCode, String ticketingProvider, List<String> dtoList);

    /**
     * Returns the events of the given ticketing provider.
     * 
     * @param ticketingProvider ticketing provider
     * @param organizerCode organizer code
     * @param query navigation query
     * @param name event name
     * @return list of event.
     */
    List<Event> findAllByticketingProvider(String ticketingProvider, String organizerCode, NavigationQuery query, String name);

    /**
     * Update the digitick event statuses.
     * 
     * @param events the events
     */
    void updateDigitickCronStatus(List<Event> events);

    /**
     * Update the Fnac event statuses.
     * 
     * @param events the events
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void updateFnacCronStatus(List<Event> events);

    /**
     * Update black list status. 
     * @param events the events
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void updateblackListCronStatus(List<Event> events);

    /**
     * Update cron status. 
     * @param events the events
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void updatecronStatus(List<Event> events);
    
    /**
     * Save the products of an event.
     * 
     * @param event the event
     * @param eventList the products
     * @param forceDeletion true if deletion is forced
     * @param isImport true in case of an import
     * @return the product definition.
     * @throws DuplicatedObjectException if duplicated objects are found.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    ProductDefinition saveEventProducts(Event event, List<Product> eventList, boolean forceDeletion,
            boolean isImport) throws DuplicatedObjectException;

    /**
     * Returns the day time end offset of the event.
     * 
     * @param pk Event pk
     * @return the day time end offset.
     * @throws ObjectDoesNotExistException if the event is not found.
     */
    String findDayTimeEndOffset(Event.PK pk) throws ObjectDoesNotExistException;

    /**
     * Update visitor cron status.
     * 
     * @param eventCodes list of eventCode
     * @param status the visitor status
     * @param result the result if failed
     */
    void updateVisitorCronStatus(String[] eventCodes, String status, String result);

    /**
     * Export Events to a file.
     * 
     * @param pksToExport
     *            the list of pk of events to export
     * @return The path of the exported file.
     */
    String exportEvents(List<Event.PK> pksToExport);
}
