/*
 * Service facade for reseller mappings. Each call goes straight to the injected
 * ResellerMappingDAO. The bean holds no state beyond that reference, so the setter must supply it
 * before insert or findAll is used.
 */
package com.mimerel.tnac.facade.resellerMapping;

import com.mimerel.tnac.access.resellerMapping.ResellerMappingDAO;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.service.resellerMapping.ResellerMappingService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import java.util.List;

public class ResellerMappingServiceBean implements ResellerMappingService {

    private ResellerMappingDAO m_resellerMappingDAO;

    public void setResellerMappingDAO(ResellerMappingDAO resellerMappingDAO) {
        m_resellerMappingDAO = resellerMappingDAO;
    }

    public ResellerMappingDAO getResellerMappingDAO() {
        return m_resellerMappingDAO;
    }

    @Override
    public void insert(ResellerMapping resellerMapping) throws DuplicatedObjectException {
        // A DuplicatedObjectException from the DAO reaches the caller unchanged.
        m_resellerMappingDAO.insert(resellerMapping);
    }

    public List<ResellerMapping> findAll() {
        return m_resellerMappingDAO.findAll();
    }

}
