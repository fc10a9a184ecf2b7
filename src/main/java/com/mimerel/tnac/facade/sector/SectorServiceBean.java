/*
 * Sector service built on three DAOs: one for sector rows, one for gate-to-sector links and one
 * for products. Saving either inserts a new sector or, in edit mode, first clears the existing
 * gate links; it then writes the links and updates the sector row. Reads fetch the sectors and
 * then attach each sector's gates through the gate-sector DAO, one sector at a time. Deletion
 * disables each sector's products before it removes the sector's gate links and the sector itself.
 * Save and delete time each step with a Spring StopWatch and log the summary at info level.
 */
package com.mimerel.tnac.facade.sector;

import com.mimerel.tnac.access.gateSector.GateSectorDAO;
import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.access.sector.SectorDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.gateSector.GateSectorEntry;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.service.sector.SectorService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StopWatch;

public class SectorServiceBean implements SectorService {

    private GateSectorDAO m_gateSectorDAO;
    private SectorDAO m_sectorDAO;
    private ProductDAO m_productDAO;

    private static Log LOGGER = LogFactory.getLog(SectorServiceBean.class);

    public SectorDAO getSectorDAO() {
        return m_sectorDAO;
    }

    public void setSectorDAO(SectorDAO sectorDAO) {
        m_sectorDAO = sectorDAO;
    }
    
    /**
     * @param gateSectorDAO
     *            the gateSectorDAO to set
     */
    public void setGateSectorDAO(GateSectorDAO gateSectorDAO) {
        m_gateSectorDAO = gateSectorDAO;
    }

    /**
     * @return the gateSectorDAO
     */
    public GateSectorDAO getGateSectorDAO() {
        return m_gateSectorDAO;
    }


    @Override
    public void save(GateSector gateSector, String mode) throws DuplicatedObjectException, ObjectDoesNotExistException {

        // One StopWatch is reused for every step. Each start is matched by a stop because
        // StopWatch will not start a task while another is running.
        StopWatch stopWatch = new StopWatch("SectorServiceBean::Save stopWatch");

        boolean  gateSectorExist = false;
        List<Gate> linkedGates = null;

        // Only the exact string "edit" takes the update path. Any other mode inserts a new sector,
        // and a null mode throws a NullPointerException from compareTo.
        if ("edit".compareTo(mode) == 0) {
            stopWatch.start("Find and delete existing gateSector");
            // The current gate links are read before the delete below empties them, so they can be
            // handed to the insert that follows.
            linkedGates = m_gateSectorDAO.findByPK(gateSector.getPk());
            m_gateSectorDAO.delete(gateSector.getPk(), false); // Empty gateSectors of the sector to perform update
            gateSectorExist = true;
            stopWatch.stop();
        } else {
            stopWatch.start("Insert new sector");
            // On this path linkedGates stays null and gateSectorExist stays false, and the later
            // insert and update receive those values.
            m_sectorDAO.insert(gateSector);
            stopWatch.stop();
        }

        stopWatch.start("Insert new gateSector");
        m_gateSectorDAO.insert(gateSector, linkedGates);
        stopWatch.stop();

        stopWatch.start("Update sector");
        // gateSectorExist tells the DAO whether the sector already existed; it is true only on the
        // edit path.
        m_sectorDAO.updateSector(gateSector, gateSectorExist);
        stopWatch.stop();
        LOGGER.info(stopWatch.prettyPrint());
    }

    @Override
    public List<GateSector> findAllByNavQuery(NavigationQuery navQuery, String organizerCode, String eventCode, String institutionCode) {
        return findAllWithParams(navQuery, organizerCode, eventCode, institutionCode);
    }

    @Override
    public List<GateSector> findAll(String organizerCode, String eventCode, String institutionCode) {
        return findAllWithParams(null, organizerCode, eventCode, institutionCode);
    }
    
    /**
     * Shared by both finders; findAll passes a null navQuery on to the DAO as is. A null DAO
     * result becomes an empty list. Each returned sector gets its gates through a separate
     * findByPK call, so n sectors cost n + 1 DAO queries.
     */
    private List<GateSector> findAllWithParams(NavigationQuery navQuery, String organizerCode, String eventCode, String institutionCode) {
        List<GateSector> allSector = m_sectorDAO.findAll(navQuery, organizerCode, eventCode, institutionCode);

        if (allSector == null) {
            return new ArrayList<GateSector>();
        }       
        for(GateSector sector: allSector){
            sector.setGates(m_gateSectorDAO.findByPK(sector.getPk()));
        }
        return allSector;
    }

    @Override
    public void delete(List<GateSector.PK> primaryKeyList) throws ObjectDoesNotExistException {

        List<Product.PK> prodPkFromDb = null;
        StopWatch stopWatch = new StopWatch("SectorServiceBean::delete stopWatch");

        // For each key the steps run in order: find and disable the products, remove the gate
        // links, then remove the sector row. The shared StopWatch collects tasks across all keys,
        // so the final log lists four tasks per key.
        for (GateSector.PK primaryKey : primaryKeyList) {
            stopWatch.start("findBySector");
            prodPkFromDb = m_productDAO.findBySector(primaryKey);
            stopWatch.stop();
            stopWatch.start("disable productList");
            m_productDAO.disable(prodPkFromDb, false);
            stopWatch.stop();
            stopWatch.start("delete gateSector");
            // The flag passed here is true, while save passes false when it clears links in edit
            // mode.
            m_gateSectorDAO.delete(primaryKey, true);
            stopWatch.stop();
            stopWatch.start("delete sector");
            m_sectorDAO.delete(primaryKey);
            stopWatch.stop();
        }
        LOGGER.info(stopWatch.prettyPrint());
    }

    /**
     * Gates are loaded before the sector itself, and the sector returned by the DAO is
     * dereferenced directly to attach them.
     */
    public GateSector findByPK(GateSector.PK pk) throws ObjectDoesNotExistException {
        List<Gate> gateSectors = m_gateSectorDAO.findByPK(pk);
        GateSector gateSector = m_sectorDAO.findByPK(pk);
        gateSector.setGates(gateSectors);
        return gateSector;
    }

    public List<GateSector.PK> findAssociatedSectors(Device device) {
        return m_sectorDAO.getSectorList(device);
    }

    @Override
    public boolean checkGateSectorAssociated(GateSector.PK sectorPk) {
        // Builds a lookup entry that carries only the sector code. Only a null result from
        // findAllByEntry counts as not associated, so any non-null list yields true, even an empty
        // one.
        GateSectorEntry gateSectorByEntry = new GateSectorEntry();
        gateSectorByEntry.getPk().setCode(sectorPk.getCode());        
        return (m_gateSectorDAO.findAllByEntry(gateSectorByEntry) != null) ?  true :  false ;
    }

    public boolean isForeignKeyViolated(GateSector.PK sectorPk) {
        // True only when the constrained lookup finds at least one sector; both null and empty
        // mean no violation.
        List<GateSector> actifGateSectorFromDb = m_sectorDAO.findByPKWithConstraint(sectorPk);
        return ((actifGateSectorFromDb != null) && (actifGateSectorFromDb.size() > 0));
    }

    /**
     * @return the productDAO
     */
    public ProductDAO getProductDAO() {
        return m_productDAO;
    }

    /**
     * @param productDAO
     *            the productDAO to set
     */
    public void setProductDAO(ProductDAO productDAO) {
        m_productDAO = productDAO;
    }

    public void setCountingPoint(List<GateSector.PK> selectedKeyList, boolean clearCountingPoint) {
        m_sectorDAO.setCountingPoint(selectedKeyList, clearCountingPoint);
    }

    @Override
    public List<GateSector> findByEvents(NavigationQuery navQuery, String organizerCode, List<String> listEventCodes, String institutionCode) {
        return  m_sectorDAO.findByEvents(navQuery, organizerCode, listEventCodes, institutionCode);
    }

    @Override
    public List<GateSector> findByDevice(Device.PK devicePk) {
        return  m_sectorDAO.findByDevice(devicePk);
    }

    @Override
    public GateSector findByPK(GateSector.PK gateSectorPK, boolean fetchStatus) throws ObjectDoesNotExistException {
        return m_sectorDAO.findByPK(gateSectorPK, true); // always fetch status
    }
}
