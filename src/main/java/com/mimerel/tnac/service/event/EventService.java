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
     * @param eventCode the event code.
     * @param organizerCode the organizer code.
     * @param institutionCode the institution code.
     * @return the import result code.
     * @throws DuplicatedObjectException - if two events with the same code are found.
     * @throws ObjectDoesNotExistException - if no organizer with organizerCode is found in system.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    int importTnCEEvent(String eventCode, String organizerCode, String institutionCode)
        throws DuplicatedObjectException, ObjectDoesNotExistException;
    
    /**
     * Import the events defined in the given stream.
     * 
     * @param in the file that contains the events
     * @throws DuplicatedObjectException - if two events with the same code are found.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void importEventList(InputStream in) throws DuplicatedObjectException;

    /**
     * Import event from TnCS2.
     * 
     * @param seasonCode season code
     * @param organizer organizer.
     * @param isSeasonImport true in case of a season import
     * @return int result
     * @throws DuplicatedObjectException
     *             : if two events with the same code are found.
     * @throws ObjectDoesNotExistException
     *             : if the organizer or the ticketing provider configuration is not found
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    int importEventFromTnS2(String seasonCode, Organizer organizer, boolean isSeasonImport)
        throws DuplicatedObjectException, ObjectDoesNotExistException;

    
    /**
     * Import product definition.
     * 
     * @param stream DataStream
     * @param fileName the file name.
     * @param isTnciCall true for a TnCI call: the stream is closed and the file is read by name
     * @return ProductDefinition product definition
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    ProductDefinition importProductDefinition(InputStream stream, String fileName,
            boolean isTnciCall);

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
     * @param mustNotExist true if the event must not already exist.
     * @return result of the insertion.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    boolean insertEvent(Event event, boolean mustNotExist);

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
     * @param institutionCode institution code
     * @return list of events
     */
    List<Event> findAllByOrg(String organizerCode, String institutionCode);

    /**
     * Find all events by navigation query.
     * 
     * @param query navigation query
     * @return list of events
     */
    List<Event> findAllByNavQuery(NavigationQuery query);

    /**
     * @return exportPath
     */
    String getExportPath();
    
    /**
     * Insert products for an event.
     * 
     * @param eventCode event code.
     * @param newProducts the products to insert.
     * @param deleteMissing true to delete the stored products that are not in newProducts.
     * @return result.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    List<String> insertProducts(String eventCode, List<Product> newProducts, boolean deleteMissing);

    /**
     * Returns the event pks of the given organizer.
     * 
     * @param organizerCode organizer code
     * @param institutionCode institution code
     * @param eventCodes list of event codes.
     * @return list of event pks
     */
    List<Event.PK> findAllEventPK(String organizerCode, String institutionCode, List<String> eventCodes);

    /**
     * Returns the events of the given ticketing provider.
     * 
     * @param organizerCode organizer code
     * @param institutionCode institution code
     * @param query navigation query
     * @param ticketingProviderCode ticketing provider code
     * @return list of event.
     */
    List<Event> findAllByticketingProvider(String organizerCode, String institutionCode, NavigationQuery query, String ticketingProviderCode);

    /**
     * Update the digitick event statuses.
     * 
     * @param listEvent the events
     */
    void updateDigitickCronStatus(List<Event> listEvent);

    /**
     * Update the Fnac event statuses.
     * 
     * @param listEvent the events
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void updateFnacCronStatus(List<Event> listEvent);

    /**
     * Update black list status. 
     * @param listEvent the events
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void updateblackListCronStatus(List<Event> listEvent);

    /**
     * Update cron status. 
     * @param listEvent the events
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void updatecronStatus(List<Event> listEvent);
    
    /**
     * Save the products of an event.
     * 
     * @param event the event
     * @param products the products
     * @param eventMustNotExist true if the event must not already exist
     * @param deleteMissing true to delete the stored products that are not in products
     * @return the product definition.
     * @throws DuplicatedObjectException if duplicated objects are found.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    ProductDefinition saveEventProducts(Event event, List<Product> products, boolean eventMustNotExist,
            boolean deleteMissing) throws DuplicatedObjectException;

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
     * @param organizerCode organizer code
     * @param institutionCode institution code
     */
    void updateVisitorCronStatus(String[] eventCodes, String organizerCode, String institutionCode);

    /**
     * Export Events to a file.
     * 
     * @param pksToExport
     *            the list of pk of events to export
     * @return The path of the exported file.
     */
    String exportEvents(List<Event.PK> pksToExport);
}
