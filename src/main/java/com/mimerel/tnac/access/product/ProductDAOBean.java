/*
 * Reads and writes products through named SQL statements on the inherited sql-map template,
 * filling organizer and institution codes from the current session through LoggingHelper wherever
 * the caller is not trusted to supply them. Most writes then call updateServerConfigTimestamp,
 * which asks the injected ControlDeviceService for the devices tied to the product's event and
 * product code and flags them for a server update, so that service must be set before any such
 * write runs. Single-row updates treat a zero-row result as a concurrent change and hand it to
 * ExceptionHelper. Batch paths keep going past duplicate inserts and report them together, and
 * event lookups are split into fixed-size chunks.
 */
package com.mimerel.tnac.access.product;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.product.ProductCalendar;
import com.mimerel.tnac.object.product.ProductQuery;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * DAO implementation for Product persistent class.
 */
public class ProductDAOBean
    extends GenericSqlMapDao
    implements ProductDAO
{

    /**
     * Largest number of event codes sent in one product.getProductCodeForEvents query;
     * getProductCodeForEvents partitions longer lists into chunks of this size.
     */
    private static final int MAX_EXPRESSIONS_IN_LIST = 1000;

    private static Log LOGGER = LogFactory.getLog(ProductDAOBean.class);

    private String m_dbName;

    private ServerConfigDAO m_serverConfigDAO;

    /**
     * Stays null until setControlDevice is called; updateServerConfigTimestamp dereferences it on
     * every write that flags devices, so those writes fail with a NullPointerException without it.
     */
    private ControlDeviceService m_controlDevice = null;

    public ControlDeviceService getControlDevice()
    {
        return m_controlDevice;
    }



    public void setControlDevice(ControlDeviceService controlDevice)
    {
        this.m_controlDevice = controlDevice;
    }



    public String getDbName()
    {
        return m_dbName;
    }



    public void setDbName(String dbName)
    {
        m_dbName = dbName;
    }



    public ServerConfigDAO getServerConfigDAO()
    {
        return m_serverConfigDAO;
    }



    public void setServerConfigDAO(ServerConfigDAO serverConfigDAO)
    {
        m_serverConfigDAO = serverConfigDAO;
    }



    /** {@inheritDoc} */
    @Override
    public int delete(List<Product.PK> listPk)
    {
        // A null list deletes nothing and returns 0; the result is 0 even when rows are deleted.
        if (listPk != null)
        {
            for (int i = 0; i < listPk.size(); i++)
            {
                Product.PK pk = listPk.get(i);
                // Flags devices using the codes the caller put in the key; delete(pk) then
                // overwrites the organizer and institution codes with the session's and flags a
                // second time with those.
                updateServerConfigTimestamp(pk);
                this.delete(pk);
            }

        }

        return 0;
    }



    /** {@inheritDoc} */
    @Override
    public int delete(Product.PK pk)
    {
        // Mutates the caller's key so the delete is always scoped to the session's organizer and
        // institution, whatever the key held.
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        // Devices are flagged before the row is removed; if flagging throws, the delete statement
        // is never reached.
        updateServerConfigTimestamp(pk);
        return getConvenienceSqlMapClientTemplate().delete("product.delete", pk);
    }



    /** {@inheritDoc} */
    @Override
    public int deleteAll()
    {
        // Runs without parameters, so it is not scoped to the current organizer and does not flag
        // any devices.
        return getConvenienceSqlMapClientTemplate().delete("product.deleteAll");
    }



    /** {@inheritDoc} */
    @Override
    public int deleteProductsPerEvent(Event.PK pkEvent)
    {
        // Scopes the delete to the session's organizer and institution by overwriting the caller's
        // event key; unlike single deletes, no devices are flagged here.
        pkEvent.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pkEvent.setInstitutionCode(LoggingHelper.getCurrentInstCode());

        return getConvenienceSqlMapClientTemplate().delete("product.deleteProductsPerEvent",
            pkEvent);
    }



    /** {@inheritDoc} */
    @Override
    public List<Product> getAllTable()
    {
        // No parameters are passed, so the result is not filtered by organizer or institution.
        return getConvenienceSqlMapClientTemplate().queryForList("product.getAllTable");
    }

    /** {@inheritDoc} */
    @Override
    public List<Product> findAllByOrg(String organizerCode, String institutionCode)
    {
        // Uses the same product.findAll statement as findAll, but with caller-supplied codes
        // instead of the session's.
        HashMap paramMap = new HashMap();
        paramMap.put("organizerCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        return getConvenienceSqlMapClientTemplate().queryForList("product.findAll", paramMap);
    }

    /** {@inheritDoc} */
    @Override
    public List<Product> findAllProductsByGate(String organizerCode, String institutionCode,
        String gateCode)
    {
        HashMap paramMap = new HashMap();
        paramMap.put("organizerCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        paramMap.put("gateCode", gateCode);
        return getConvenienceSqlMapClientTemplate().queryForList("product.findAllProductsByGate",
            paramMap);
    }

    /** {@inheritDoc} */
    @Override
    public List<Product> findAll()
    {
        HashMap paramMap = new HashMap();
        paramMap.put("organizerCode", LoggingHelper.getCurrentOrgCode());
        paramMap.put("institutionCode", LoggingHelper.getCurrentInstCode());
        return getConvenienceSqlMapClientTemplate().queryForList("product.findAll", paramMap);
    }



    @Override
    public List<String> findAllCode()
    {
        HashMap paramMap = new HashMap();
        paramMap.put("organizerCode", LoggingHelper.getCurrentOrgCode());
        paramMap.put("institutionCode", LoggingHelper.getCurrentInstCode());
        return getConvenienceSqlMapClientTemplate().queryForList("product.findAllCode", paramMap);
    }



    /** {@inheritDoc} */
    @Override
    public Product findByPK(Product.PK pk)
        throws ObjectDoesNotExistException
    {
        Product anyProduct =
            (Product) getConvenienceSqlMapClientTemplate().queryForObject("product.findByPK", pk);
        // A missing row is logged at warn level with the key and then raised as
        // ObjectDoesNotExistException rather than returned as null.
        if (anyProduct == null)
        {
            ObjectDoesNotExistException ce = new ObjectDoesNotExistException("product.PK");
            LOGGER.warn(LoggingHelper.log("FIND_PRODUCT_BY_PK",
                "findByPK throws ObjectDoesNotExistException", pk, ce));
            throw ce;
        }
        return anyProduct;
    }

    /**
     * find a product with its identifier
     */
    @Override
    public Product findByID(int productId, String eventCode, String organizerCode,
        String institutionCode)
        throws ObjectDoesNotExistException
    {
        // A null or empty organizer or institution code falls back to the session's; a non-empty
        // one is used as given, so callers can read another organizer's product.
        organizerCode =
            Strings.isNullOrEmpty(organizerCode) ? LoggingHelper.getCurrentOrgCode() : organizerCode;
        institutionCode =
            Strings.isNullOrEmpty(institutionCode) ? LoggingHelper.getCurrentInstCode()
                : institutionCode;

        Map<String, String> params = new HashMap<String, String>(4);
        params.put("organizerCode", organizerCode);
        params.put("institutionCode", institutionCode);
        params.put("eventCode", eventCode);
        // The numeric id travels as a string because the map is typed String to String; for
        // productId 42 the parameter is "42".
        params.put("id", String.valueOf(productId));

        Product anyProduct =
            (Product) getConvenienceSqlMapClientTemplate().queryForObject("product.findByID",
                params);
        if (anyProduct == null)
        {
            ObjectDoesNotExistException ce = new ObjectDoesNotExistException("product.PK");
            LOGGER.warn(LoggingHelper.log("FIND_PRODUCT_BY_PK",
                "findByID throws ObjectDoesNotExistException", Integer.valueOf(productId), ce));
            throw ce;
        }
        return anyProduct;
    }

    @Override
    public String getProductCode(String orgCode, String eventCode, int productId,
        String institCode)
        throws ObjectDoesNotExistException
    {
        // Codes are taken exactly as passed with no session fallback; the Product instance only
        // carries the parameters for product.getProductCode.
        Product product = new Product();
        product.setPk(new Product.PK());
        product.getPk().setFkEventCode(eventCode);
        product.getPk().setFkOrganizerCode(orgCode);
        product.getPk().setInstitutionCode(institCode);
        product.setProductId(productId);

        String productCode =
            (String) getConvenienceSqlMapClientTemplate().queryForObject("product.getProductCode",
                product);
        // A null result means no matching row, reported as ObjectDoesNotExistException carrying
        // the lookup values.
        if (productCode == null)
        {
            throw new ObjectDoesNotExistException("orgCode=" + orgCode + ", eventCode="
                + eventCode + ", productId=" + productId + "institCode=" + institCode);
        }
        return productCode;
    }



    @Override
    public void insert(Product product)
        throws DuplicatedObjectException
    {
        // Default single insert: uses the normal insert statement and flags devices afterwards.
        this.insert(product, true, false);
    }



    @Override
    public void insert(Product product, boolean isOnline)
        throws DuplicatedObjectException
    {
        // The isOnline flag decides whether devices are flagged after the insert.
        this.insert(product, isOnline, false);
    }

    /**
     * Shared by every insert path: updateTimestamp controls device flagging and isBackup selects
     * product.insertBackup instead of product.insert.
     */
    private void insert(Product product, boolean updateTimestamp, boolean isBackup)
        throws DuplicatedObjectException
    {
        try
        {
            // Only a null user is replaced; organizer and institution are replaced when null or
            // empty, so an empty string user name is kept.
            if (product.getPk().getLastUpdateUser() == null)
            {
                product.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
            }

            if ((product.getPk().getFkOrganizerCode() == null)
                || (product.getPk().getFkOrganizerCode().length() == 0))
            {
                product.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            }

            if ((product.getPk().getInstitutionCode() == null)
                || (product.getPk().getInstitutionCode().length() == 0))
            {
                product.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            }

            if (isBackup)
                getConvenienceSqlMapClientTemplate().insert("product.insertBackup", product);
            else
                getConvenienceSqlMapClientTemplate().insert("product.insert", product);

            // Runs only after the row is inserted; an exception from flagging is not a
            // DataIntegrityViolationException, so it escapes this method unwrapped by the catch
            // below.
            if (updateTimestamp)
                /* Synchronisation des devices */
                updateServerConfigTimestamp(product.getPk());

        }
        catch (DataIntegrityViolationException de)
        {
            // Any data integrity violation, not only a duplicate key, is reported as a
            // DuplicatedObjectException keyed by the product code.
            DuplicatedObjectException ce =
                new DuplicatedObjectException(product.getPk().getProductCode(), de);
            LOGGER.warn(LoggingTool.log("CREATE_PRODUCT",
                product.getPk().getProductCode(), "This product already exist", product, ce));
            throw ce;
        }
    }



    @Override
    public void insert(List<Product> products)
        throws DuplicatedObjectException
    {
        // List insert with flagging on and the normal statement.
        this.insert(products, true, false);
    }



    /**
     * Each product is inserted on its own; a duplicate does not stop the loop. For products A, B,
     * C where B already exists, A and C are inserted and one DuplicatedObjectException naming B is
     * thrown at the end. Any other exception stops the loop with earlier products already
     * inserted.
     */
    private void insert(List<Product> products, boolean updateTimestamp, boolean isBackup)
        throws DuplicatedObjectException
    {
        List<String> listProductCodesExist = new ArrayList<String>();

        for (Product product : products)
        {
            try
            {
                this.insert(product, updateTimestamp, isBackup);
            }
            catch (DuplicatedObjectException de)
            {
                listProductCodesExist.add(product.getPk().getProductCode());
            }
        }

        // Duplicates are raised only after all products were tried, with their codes joined by
        // CollectionUtil.toString.
        if (listProductCodesExist.size() > 0)
        {
            String sProductCodesExist = CollectionUtil.toString(listProductCodesExist);
            DuplicatedObjectException ce = new DuplicatedObjectException(sProductCodesExist);
            LOGGER.warn(LoggingTool.log("CREATE_PRODUCT",
                sProductCodesExist, "These products are already exist", products, ce));
            throw ce;
        }
    }



    @Override
    public void insertBackup(List<Product> products, boolean isOnline)
        throws DuplicatedObjectException
    {
        // Backup insert of a list: uses product.insertBackup for each product, with isOnline
        // deciding device flagging.
        this.insert(products, isOnline, true);
    }



    @Override
    public int updateImportProduct(Product product)
    {
        // User, organizer and institution are all overwritten from the session before the update.
        product.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        product.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        product.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
        int res =
            getConvenienceSqlMapClientTemplate().update("product.updateImportProduct", product);

        // Devices are flagged before the row count is checked, so flagging happens even when no
        // row was updated.
        updateServerConfigTimestamp(product.getPk());

        // One row means success; zero rows is treated as a concurrent modification and handed to
        // ExceptionHelper; any other count falls through to return 0.
        if (res == 1)
        {
            return 1;
        }
        if (res == 0)
        {
            LOGGER.warn(LoggingHelper.log("UPDATE_PRODUCT",
                "update product throws ConcurrentModificationException", product));
            ExceptionHelper.throwConcurrentUpdateException(this, product.getPk());
        }
        return 0;
    }



    @Override
    public int updateWithSpecificOrganizer(Product product)
    {
        // Only the user is set here; the organizer and institution already in the key are kept,
        // which lets callers update a product of another organizer.
        product.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        int res = getConvenienceSqlMapClientTemplate().update("product.update", product);

        updateServerConfigTimestamp(product.getPk());

        if (res == 1)
        {
            return 1;
        }
        if (res == 0)
        {
            LOGGER.warn(LoggingHelper.log("UPDATE_PRODUCT",
                "update product throws ConcurrentModificationException", product));
            ExceptionHelper.throwConcurrentUpdateException(this, product.getPk());
        }
        return 0;
    }



    @Override
    public int updateSynchroWithSpecificOrganizer(Product product)
    {
        product.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        // Same flow as updateWithSpecificOrganizer but runs product.updateSynchro.
        int res = getConvenienceSqlMapClientTemplate().update("product.updateSynchro", product);

        updateServerConfigTimestamp(product.getPk());

        if (res == 1)
        {
            return 1;
        }
        if (res == 0)
        {
            LOGGER.warn(LoggingHelper.log("UPDATE_PRODUCT",
                "update product throws ConcurrentModificationException", product));
            ExceptionHelper.throwConcurrentUpdateException(this, product.getPk());
        }
        return 0;
    }



    @Override
    public int update(Product product)
    {
        // Forces the session's organizer, while the institution code stays as the caller set it,
        // then reuses the specific-organizer path.
        product.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        return this.updateWithSpecificOrganizer(product);
    }



    @Override
    public int updateSentToDevices(Product product)
    {
        // Same overwrite, flag and row-count handling as updateImportProduct, running
        // product.updateSentToDevices.
        product.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        product.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        product.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
        int res =
            getConvenienceSqlMapClientTemplate().update("product.updateSentToDevices", product);

        updateServerConfigTimestamp(product.getPk());

        if (res == 1)
        {
            return 1;
        }
        if (res == 0)
        {
            LOGGER.warn(LoggingHelper.log("UPDATE_PRODUCT",
                "update product throws ConcurrentModificationException", product));
            ExceptionHelper.throwConcurrentUpdateException(this, product.getPk());
        }
        return 0;

    }



    /** {@inheritDoc} */
    @Override
    public List<Product> findAllByPK(Product.PK pk)
    {
        // Passes the key as is; no session codes are filled in.
        return getConvenienceSqlMapClientTemplate().queryForList("product.findAllByPK", pk);

    }

    /** {@inheritDoc} */
    @Override
    public List<Product> findAllByNavQuery(Product.PK pkEvent, NavigationQuery nq)
    {
        Map paramMap = new HashMap(6);

        // All three paging values stay null when no NavigationQuery is given, leaving the
        // statement to decide how to treat missing bounds.
        Integer indexFrom = null;
        Integer indexTo = null;

        Integer nbrRows = null;

        if (nq != null)
        {
            indexFrom = nq.getIndexFrom();
            indexTo = nq.getIndexTo();

            // Page size derived from the bounds; indexFrom 20 and indexTo 30 give nbrRows 10.
            nbrRows = indexTo - indexFrom;
        }

        // Organizer, institution and event come from the caller's key, not the session.
        paramMap.put("organizerCode", pkEvent.getFkOrganizerCode());
        paramMap.put("institutionCode", pkEvent.getInstitutionCode());
        paramMap.put("eventCode", pkEvent.getFkEventCode());
        paramMap.put("indexFrom", indexFrom);
        paramMap.put("indexTo", indexTo);
        paramMap.put("nbrRows", nbrRows);

        return getConvenienceSqlMapClientTemplate().queryForList("product.findAllByNavQuery",
            paramMap);
    }



    /** {@inheritDoc} */
    @Override
    public List<Product> findByCalendar(Calendar.PK pk)
    {

        // Only the organizer is overwritten with the session's; the rest of the calendar key is
        // used as passed.
        pk.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
        return getConvenienceSqlMapClientTemplate().queryForList("product.findByCalendar", pk);
    }



    /** {@inheritDoc} */
    @Override
    public List<Product.PK> findBySector(GateSector.PK pk)
    {
        // Overwrites the organizer on the caller's sector key; the query returns product keys
        // rather than full products.
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());

        return getConvenienceSqlMapClientTemplate().queryForList("product.findBySector", pk);
    }



    /** {@inheritDoc} */
    @Override
    public List<Product> getProductCodeForEvents(ProductQuery anyProductQuery)
    {
        // A null query, null event list or empty event list returns a new empty list without
        // touching the database.
        if (anyProductQuery != null && anyProductQuery.getEvents() != null
            && !anyProductQuery.getEvents().isEmpty())
        {

            List<Product> result = Lists.newArrayList();

            // For 2500 event codes this yields chunks of 1000, 1000 and 500, so three queries run
            // and their results are appended in chunk order.
            List<List<String>> partitions =
                Lists.partition(anyProductQuery.getEvents(), MAX_EXPRESSIONS_IN_LIST);

            String organizerCode = anyProductQuery.getOrganizerCode();
            String instCode = anyProductQuery.getInstitutionCode();

            for (List<String> events : partitions)
            {
                result.addAll(getConvenienceSqlMapClientTemplate().queryForList(
                    "product.getProductCodeForEvents",
                    new ProductQuery(organizerCode, events, instCode)));
            }

            return result;
        }

        return new ArrayList<Product>();
    }



    @Override
    public int enable(List<Product.PK> pks)
    {
        // Counts keys whose update touched exactly one row; each key is mutated with the session
        // user and organizer.
        int count = 0;
        for (Product.PK pk : pks)
        {
            pk.setLastUpdateUser(LoggingHelper.getCurrentUserName());
            pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            int res = getConvenienceSqlMapClientTemplate().update("product.enable", pk);

            // Flags devices for every key before its row count is checked.
            updateServerConfigTimestamp(pk);

            if (res == 1)
            {
                count++;
                LOGGER.info(LoggingHelper.log("UPDATE_PRODUCT_STATUS",
                    "Enable product " + pk.getProductCode() + "successful", pk));
            }
            else
                if (res == 0)
                {
                    LOGGER.warn(LoggingHelper.log("UPDATE_PRODUCT_STATUS",
                        "update product throws Exception", pk));

                    ExceptionHelper.throwUpdateRTException(
                        "UPDATE_PRODUCT_STATUS", "ProductDAOBean");
                }
        }
        return count;
    }



    @Override
    public int disable(List<Product.PK> pks)
    {
        // Same per-key flow as enable, running product.disable.
        int count = 0;
        for (Product.PK pk : pks)
        {
            pk.setLastUpdateUser(LoggingHelper.getCurrentUserName());
            pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            int res = getConvenienceSqlMapClientTemplate().update("product.disable", pk);

            updateServerConfigTimestamp(pk);

            if (res == 1)
            {
                count++;
                LOGGER.info(LoggingHelper.log("UPDATE_PRODUCT_STATUS",
                    "Disable product " + pk.getProductCode() + "successful", pk));
            }
            else
                if (res == 0)
                {
                    LOGGER.warn(LoggingHelper.log("UPDATE_PRODUCT_STATUS",
                        "update product throws Exception", pk));

                    ExceptionHelper.throwUpdateRTException(
                        "UPDATE_PRODUCT_STATUS", "ProductDAOBean");
                }
        }
        return count;
    }



    /**
     * Variant of disable where isSynchro decides whether devices are flagged; the row-count
     * handling is the same.
     */
    @Override
    public int disable(List<Product.PK> pks, boolean isSynchro)
    {
        int count = 0;
        for (Product.PK pk : pks)
        {
            pk.setLastUpdateUser(LoggingHelper.getCurrentUserName());
            pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            int res = getConvenienceSqlMapClientTemplate().update("product.disable", pk);

            if (isSynchro)
                updateServerConfigTimestamp(pk);

            if (res == 1)
            {
                count++;
                LOGGER.info(LoggingHelper.log("UPDATE_PRODUCT_STATUS",
                    "Disable product " + pk.getProductCode() + "successful", pk));
            }
            else
                if (res == 0)
                {
                    LOGGER.warn(LoggingHelper.log("UPDATE_PRODUCT_STATUS",
                        "update product throws Exception", pk));

                    ExceptionHelper.throwUpdateRTException(
                        "UPDATE_PRODUCT_STATUS", "ProductDAOBean");
                }
        }
        return count;
    }



    @Override
    public List<Product> findNotSentToDevices()
    {
        // The only parameter is the session organizer code, so no institution value is passed to
        // the statement.
        return getConvenienceSqlMapClientTemplate().queryForList(
            "product.findNotSentToDevices",
            LoggingHelper.getCurrentOrgCode());
    }



    @Override
    public List<Product> findSentToDevices()
    {
        // Same parameter as findNotSentToDevices, with the sent-to-devices statement.
        return getConvenienceSqlMapClientTemplate().queryForList(
            "product.findSentToDevices",
            LoggingHelper.getCurrentOrgCode());
    }

    /**
     * Flags the devices linked to the product's event or product as needing a server update.
     */
    private void updateServerConfigTimestamp(Product.PK pkServerConfig)
    {

        // Looks up devices by the key's event, organizer, product and institution codes, with null
        // as the fourth argument.
        List<Device> devices =
            m_controlDevice
                .findByCalendarOrProduct(pkServerConfig.getFkEventCode(),
                    pkServerConfig.getFkOrganizerCode(), pkServerConfig.getProductCode(), null,
                    pkServerConfig.getInstitutionCode());

        // A null or empty device list means nothing to flag and the method returns quietly.
        if (devices != null && devices.size() != 0)
        {
            try
            {
                m_controlDevice.updateServerUpdate(devices, pkServerConfig.getFkOrganizerCode(),
                    pkServerConfig.getInstitutionCode());
            }
            catch (Exception e)
            {
                LOGGER
                    .warn(LoggingTool
                        .log("UPDATE_SERVER_CONFIG_TIMESTAMP",
                            pkServerConfig.getFkOrganizerCode(),
                            "updateServerUpdate failed for devices", pkServerConfig, e));
                throw new IllegalStateException("Devices could not be flagged for server update", e);
            }
        }
    }



    @Override
    public List<ProductCalendar> getProductCalendar(String fkOrganizerCode, String institutionCode)
    {
        // Uses the caller's organizer and institution codes rather than the session's.
        HashMap paramMap = new HashMap();
        paramMap.put("organizerCode", fkOrganizerCode);
        paramMap.put("institutionCode", institutionCode);
        return getConvenienceSqlMapClientTemplate().queryForList("product.getProductCalendars",
            paramMap);
    }

}
