package com.mimerel.tnac.facade.calendar;

import com.mimerel.tnac.access.accessright.AccessRightDAO;
import com.mimerel.tnac.access.calendar.CalendarDAO;
import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see <code>CalendarService</code>.
 */
public class CalendarServiceBean implements CalendarService {

  /**
   * Logger.
   */
  private static Log LOGGER = LogFactory.getLog(CalendarServiceBean.class);

  /** DAO. */
  private CalendarDAO m_calendarDAO;
  
  /** DAO. */
  private AccessRightDAO m_accessRightDAO;

  /** DAO. */
  private ProductDAO m_productDAO;

  /**
   * Getter.
   * 
   * @return the m_calendarDAO
   */
  public CalendarDAO getCalendarDAO() {
    return this.m_calendarDAO;
  }

  /**
   * Setter.
   * 
   * @param calendarDAO
   *          the calendarDAO to set
   */
  public void setCalendarDAO(final CalendarDAO calendarDAO) {
    this.m_calendarDAO = calendarDAO;
  }
  
  /**
   * Getter.
   * 
   * @return the m_accessRightDAO
   */
  public AccessRightDAO getAccessRightDAO() {
    return this.m_accessRightDAO;
  }

  /**
   * Setter.
   * 
   * @param accessRightDAO
   *          the accessRightDAO to set
   */
  public void setAccessRightDAO(final AccessRightDAO accessRightDAO) {
    this.m_accessRightDAO = accessRightDAO;
  }

  /**
   * Delete the given calendar/s.
   * 
   * @param pks
   *          the given calendar/s to delete
   * @throws ObjectDoesNotExistException
   *           when the given object's primary key has no corresponding
   *           calendar.
   * @see CalendarService#delete(List)
   */
  public void delete(final List pks) throws ObjectDoesNotExistException {
      
      // Each element must be a Calendar.PK, or the cast throws. Keys are handled one at a time, so
      // a failure stops the loop and leaves later keys untouched.
      final Iterator i = pks.iterator();
      while (i.hasNext() == true) {
        final Calendar.PK calendarPK = (Calendar.PK) i.next();
        // Products that point at this calendar are detached first: their calendar code is cleared
        // and saved, and each is queued to be disabled.
        final List<Product> products
            = this.m_productDAO.findByCalendar(calendarPK);
        final List<Product.PK> pksToDisable = new ArrayList<Product.PK>();
        for (int it = 0; it < products.size(); it++) {
          final Product product = products.get(it);
          product.setCalendarCode(null);
          this.m_productDAO.update(product);
          pksToDisable.add(product.getPk());
        }
        // Access rights are looked up by calendar, so they must be read before the calendar row is
        // deleted.
        final List<AccessRight> accessRights
        = this.m_accessRightDAO.findByCalendar(calendarPK);
        // The delete comes only after every product referencing the calendar has had its calendar
        // code cleared.
        this.m_calendarDAO.delete(calendarPK);        
        for (int j = 0; j < accessRights.size(); j++) {
          final AccessRight accessRight = accessRights.get(j);
          // The organizer code comes from the current logged organizer, not from the access right;
          // only the product and event codes are copied.
          final Product.PK productPK = new Product.PK();
          productPK.setFkOrganizerCode(
              LoggingHelper.getCurrentOrgCode());
          productPK.setProductCode(
              accessRight.getPk().getFkProductCode());
          productPK.setFkEventCode(
              accessRight.getPk().getFkEventCode());
          // A key is queued for disabling only when the lookup throws ObjectDoesNotExistException.
          // The same product key can therefore be queued twice, once from the product list and
          // once here.
          try {
            this.m_accessRightDAO.findByPK(productPK);
          } catch (ObjectDoesNotExistException e) {
            pksToDisable.add(productPK);
          }
        }
        // Called once per calendar, even when nothing was queued.
        this.m_productDAO.disable(pksToDisable, false);
      }
    
  }

  /**
   * Find all the calendars which organizerCode is accessible by the logged
   * user.
   * 
   * @param organizerCode
   *          the code of the organizer whose calendars are to be found.
   * @param eventCode  
   *      the event code
   * @param institutionCode  
   *      the institution code
   * @return a list of the calendars
   * @see CalendarService#findAll(String, String, String)
   */
  public List<Calendar> findAll(final String organizerCode,
      final String eventCode, final String institutionCode) {
    // A null navigation query with the organizer code as first criterion. findAllByNavQuery makes
    // the same DAO call but with a caller-supplied query.
    return this.m_calendarDAO.findAll(null,
        organizerCode, eventCode, institutionCode);
  }

  /**
   * Find the Calendar objects which satisfy the given criterion.
   * 
   * @param organizerCode
   *          the organizer code.
   * @param eventCode
   *          the event code.
   * @param institutionCode
   *          the institution code.
   * @return the Calendar objects which satisfy the given criterion.
   * @see CalendarService#findAllByNavQuery(NavigationQuery, String, String, String)
   */
  public List<Calendar> findAllByNavQuery(final NavigationQuery query,
      final String organizerCode, final String eventCode, final String institutionCode) {
    return this.m_calendarDAO.findAll(query, organizerCode, eventCode,
        institutionCode);
  }

  /**
   * Find all the primary keys of the calendars which organizer code is
   * accessible by the logged user.
   * 
   * @return all the primary keys of the calendars which organizer code is
   *         accessible by the logged user.
   * @see CalendarService#findAllPKs(String, String, String)
   */
  public List<Calendar.PK> findAllPKs(final String organizerCode, final String eventCode, final String institutionCode) {
    // The three codes are passed through in order, with no checks made here.
    return this.m_calendarDAO.findAllPKs(organizerCode, eventCode, institutionCode);
  }

  /**
   * Get the calendar which primary key is the one given.
   * 
   * @param pk
   *          the primary key of the calendar to be found
   * @return the calendar which primary key is the one given.
   * @throws ObjectDoesNotExistException
   *           when the given object's primary key has no corresponding
   *           calendar.
   * @see CalendarService#findByPK(Calendar.PK)
   */
  public Calendar findByPK(final Calendar.PK pk)
      throws ObjectDoesNotExistException {
    // Throws ObjectDoesNotExistException when no calendar matches the key.
    return this.m_calendarDAO.findByPK(pk);
  }

  /**
   * Creates a given list of Calendars.
   * 
   * @param calendarList
   *          the list to be inserted
   * @throws DuplicatedObjectException
   *           when a duplicated primary key was found
   * @throws ObjectDoesNotExistException
   *           when the given object's primary key has no corresponding
   *           calendar.
   * @see CalendarService#createCalendarList(List)
   */
  public void createCalendarList(final List<Calendar> calendarList)
      throws DuplicatedObjectException, ObjectDoesNotExistException {
    final String logMsg1 = "Calendar service start: creating calendars";
    final String logCode = "CREATE_CALENDAR";
    final String preLogMsg1 = LoggingHelper.log(logCode, logMsg1);
    LOGGER.info(preLogMsg1);
    // The whole list goes to a single DAO insert. If it throws, the "done" message is not logged.
    this.m_calendarDAO.insert(calendarList);
    final String logMsg2 = "Calendar service done: created calendars";
    final String preLogMsg2 = LoggingHelper.log(logCode, logMsg2);
    LOGGER.info(preLogMsg2);
  }
  
  /**
   * Save the given calendar.
   * If the calendar pk is new, then the calendar will be inserted, if not,
   * the calendar will be updated.
   * 
   * @param calendar
   *          the calendar to save
   * @throws DuplicatedObjectException
   *           when a duplicated primary key was found
   * @throws ObjectDoesNotExistException
   *           when the given object's primary key has no corresponding
   *           calendar.
   * @see CalendarService#save(Calendar)
   */
  public void save(final Calendar calendar) throws DuplicatedObjectException,
      ObjectDoesNotExistException {
    LOGGER.info(LoggingHelper.log("CREATE_CALENDAR",
        "Calendar service start: save"));

    // The key's isNew flag alone chooses insert or update; the calendar and its key must not be
    // null.
    if (calendar.getPk().isNew() == true) {
      this.m_calendarDAO.insert(calendar);
    } else {
      // An existing key is updated in place, so a missing row surfaces as
      // ObjectDoesNotExistException from the DAO.
      this.m_calendarDAO.update(calendar);
    }
    LOGGER.info(LoggingHelper.log("CREATE_CALENDAR",
        "Calendar service done: saved"));
  }

  /**
   * @see com.mimerel.tnac.service.calendar.CalendarService#copyCalendar(com.mimerel.tnac.object.calendar.Calendar.PK, com.mimerel.tnac.object.calendar.Calendar.PK)
   */
  public void copyCalendar(final Calendar.PK sourceCalendarPK,
      final Calendar.PK targetCalendarPK) throws DuplicatedObjectException {
    LOGGER.info(LoggingHelper.log("DUPLICATE_CALENDAR",
    "Calendar service start: copyCalendar"));
    // The DAO takes the target key first. A clash on the target key surfaces as
    // DuplicatedObjectException.
    this.m_calendarDAO.copy(targetCalendarPK, sourceCalendarPK);
    LOGGER.info(LoggingHelper.log("DUPLICATE_CALENDAR",
    "Calendar service done: copied"));
  }
  
  /**
   * Getter.
   * 
   * @return m_productDAO
   */
  public ProductDAO getProductDAO() {
    return this.m_productDAO;
  }

  /**
   * Setter.
   * 
   * @param productDAO
   *          the product to assign
   */
  public void setProductDAO(final ProductDAO productDAO) {
    this.m_productDAO = productDAO;
  }
  
  /**
   * Check if the calendar is used by some object and can't be deleted.
   * 
   * @param calendarPK the given calendar to check
   * @return true if the calendar is used
   * @see CalendarService#isForeignKeyViolated(com.mimerel.tnac.object.calendar.Calendar.PK)
   */
  public boolean isForeignKeyViolated(final Calendar.PK calendarPK) {
    // True means the constrained lookup found the calendar. Only ObjectDoesNotExistException maps
    // to false; any other exception propagates to the caller.
    try {
      this.m_calendarDAO.findByPKWithConstraint(calendarPK);
      return true;
    } catch (ObjectDoesNotExistException e) {
      return false;
    }
  }
}
