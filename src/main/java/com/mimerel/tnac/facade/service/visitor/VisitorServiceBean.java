/*
 * Visitor service. Single-visitor insert, update and lookup are delegated to VisitorDAO, and the
 * bean also drives a batched pass over an organizer's visitors. Each batch asks the DAO for at
 * most maxNumberOfVisitorEachUpdate visitors and uses the stxId of the batch's last visitor as the
 * cursor for the next request. The pass stops when a batch comes back empty or null. The photo URL
 * prefix is injected by setter.
 */
package com.mimerel.tnac.facade.service.visitor;

import com.mimerel.tnac.access.visitor.VisitorDAO;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.visitor.Visitor;
import com.mimerel.tnac.service.visitor.VisitorService;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VisitorServiceBean implements VisitorService {
    
    /**
     * The logger is registered under the VisitorService interface name, not this class.
     */
    private static Log LOGGER = LogFactory.getLog(VisitorService.class);
    
    private VisitorDAO m_visitorDAO;
    
    private String photoUrlPrefix;
    
    /**
     * Batch size for updateVisitorFromTns2 and the row limit passed to the DAO; it is 100 unless
     * changed through the setter.
     */
    private int maxNumberOfVisitorEachUpdate = 100;
       
    /**
     * insert info of 1 visitor
     */
    @Override
    public void insertVisitor(Visitor visitor){
        getVisitorDAO().insertVisitor(visitor);
    }
    
    /**
     * update info of 1 visitor
     */
    @Override
    public int updateVisitor(Visitor visitor){
        return getVisitorDAO().updateVisitor(visitor);
    }
    
    /**
     * select info of 1 visitor
     */
    @Override
    public Visitor getVisitorInfor(String barcode) {
        return getVisitorDAO().getVisitorInfor(barcode);
    }

    /**
     * create object for forceUpdateVisitor
     * @param from2Visitor visitor from TNS2
     * @return new Visitor which will be used for update the TnAC and its version is setted as the lowest version(version - 1)
     */
    private Visitor creatObjectForForceUpdate(Visitor from2Visitor){
        Visitor visitorForForceUpdate = new Visitor();
        visitorForForceUpdate.setStxId(from2Visitor.getStxId());
        visitorForForceUpdate.setStxInstitCode(from2Visitor.getStxInstitCode());
        visitorForForceUpdate.setVersion(from2Visitor.getVersion() - 1);
        visitorForForceUpdate.setPkVisitorId(from2Visitor.getPkVisitorId());
        return visitorForForceUpdate;
    }

    /**
     * startStxId and isAutomatic are passed unchanged to every DAO call; only nextstxid changes
     * between batches. Example with a batch size of 100: the first call uses cursor 0. If that
     * batch ends with stxId 250, the next call uses 250, and so on until an empty or null batch
     * ends the loop.
     */
    @Override
    public void updateVisitorFromTns2(Organizer currentOrg, Integer startStxId, boolean isAutomatic) {
        LOGGER.info("start update Visitors for org: " + currentOrg);
        int nextstxid = 0;
        List<Visitor> listVisitorStxIdForUpdate = getVisitorDAO().getListVisitorStxIdForUpdate(currentOrg, maxNumberOfVisitorEachUpdate,
                nextstxid, startStxId, isAutomatic);
        while (CollectionUtils.isNotEmpty(listVisitorStxIdForUpdate)) {
            StringBuilder sb = new StringBuilder();
            Map<Integer, Visitor> visitorInMap = new HashMap<Integer, Visitor>(listVisitorStxIdForUpdate.size());
            for (Visitor vistorInfor : listVisitorStxIdForUpdate) {
                visitorInMap.put(vistorInfor.getStxId(), vistorInfor);
                sb.append(vistorInfor.getStxId());
            }
            LOGGER.info("call to update infor for: " + sb.toString());
            // The cursor comes from the last element, so the DAO's ordering decides which visitors
            // the next request starts after.
            nextstxid = listVisitorStxIdForUpdate.get(listVisitorStxIdForUpdate.size() - 1).getStxId();
            listVisitorStxIdForUpdate = getVisitorDAO().getListVisitorStxIdForUpdate(currentOrg, maxNumberOfVisitorEachUpdate,
                    nextstxid, startStxId, isAutomatic);
        }

        LOGGER.info("end update visitor for org: " + currentOrg);
    }
    
    @Override
    public Visitor findById(Integer id){
        return m_visitorDAO.findById(id);
    }
    
    private byte[] downloadPhoto(String link) throws Exception{
        File file = File.createTempFile("temp", "");
        FileUtils.copyURLToFile(new URL(photoUrlPrefix + link), file);        
        return FileUtils.readFileToByteArray(file);
    }

    @Override
    public Visitor forceUpdateVisitorFromTnS2(Visitor visitor){
        return null;
    }

    public void setMaxNumberOfVisitorEachUpdate(int maxNumberOfVisitorEachUpdate) {
        this.maxNumberOfVisitorEachUpdate = maxNumberOfVisitorEachUpdate;
    }

    public int getMaxNumberOfVisitorEachUpdate() {
        return maxNumberOfVisitorEachUpdate;
    }

    public void setPhotoUrlPrefix(String photoUrlPrefix) {
        this.photoUrlPrefix = photoUrlPrefix;
    }

    public String getPhotoUrlPrefix() {
        return photoUrlPrefix;
    }

    public void setVisitorDAO(VisitorDAO visitorDAO) {
        m_visitorDAO = visitorDAO;
    }

    public VisitorDAO getVisitorDAO() {
        return m_visitorDAO;
    }
    
}
