/*
 * Product service that delegates almost every operation directly to ProductDAO, with its
 * collaborators injected through setters. Beyond plain delegation it adds three things. save
 * copies a product to each organizer reachable from a special current organizer.
 * getSortedProductCodeForEvents orders DAO results by product code with nulls first.
 * isProductConfigured requires both access rights and a calendar code. Start and end messages for
 * save and update are built by LoggingHelper and logged at info level.
 */
package com.mimerel.tnac.facade.product;

import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.common.util.MimerelStoreHelper;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.product.ProductQuery;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductServiceBean implements ProductService {

    private static Log LOGGER = LogFactory.getLog(ProductServiceBean.class);

    private ProductDAO m_productDAO;
    private OrganizerService m_organizerService;
    private AccessRightService m_accessRightService;
    /**
     * Only stored and returned by getIsIntegrated; nothing else in this class reads it.
     */
    private boolean m_isIntegrated;
    
    @Override
    public boolean getIsIntegrated() {
		return m_isIntegrated;
	}
    
    public void setIsIntegrated(boolean isIntegrated) {
		this.m_isIntegrated = isIntegrated;
	}

    public ProductDAO getProductDAO() {
    	return m_productDAO;
    }

    public void setProductDAO(ProductDAO productDAO) {
		this.m_productDAO = productDAO;
	}

    public void setOrganizerService(OrganizerService organizerService) {
        this.m_organizerService = organizerService;
    }

    public void setAccessRightService(AccessRightService accessRightService) {
        this.m_accessRightService = accessRightService;
    }

    public AccessRightService getAccessRightService() {
        return m_accessRightService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(Product product) throws DuplicatedObjectException, ObjectDoesNotExistException {
        String msg = LoggingHelper.log("SAVE_PRODUCT", "Product service start: save");
        LOGGER.info(msg);
        // When the current organizer is special, one insert is made for each possible access
        // organizer code that does not resolve to a special organizer. The product is not inserted
        // under its own organizer code.
        if (MimerelStoreHelper.isCurrentOrgSpecial()) {
            Collection<String> list = LoggingHelper.getPossibleAccessOrgCodeList();
            for (String string : list) {
                // Each organizer is looked up with the code from the list and the product's own
                // institution code.
                Organizer organizer = m_organizerService.findByPK(new Organizer.PK(string,product.getPk().getInstitutionCode()));
                if (MimerelStoreHelper.isSpecialOrganizer(organizer)) {
                    continue;
                }
                // The same product object is mutated and reinserted on each pass, so after save
                // its key holds the last organizer inserted. With codes [S, A, B] and S special,
                // it is inserted for A, then B, and ends with B.
                product.getPk().setFkOrganizerCode(organizer.getPk().getCode());
                m_productDAO.insert(product);
            }
        } else {
            // Ordinary organizers get a single insert, keyed by the organizer code already on the
            // product.
            m_productDAO.insert(product);
        }
        msg = LoggingHelper.log("SAVE_PRODUCT", "Product service done: saved");
        LOGGER.info(msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Product> findAllByOrg(String organizerCode, String institutionCode) {
        return m_productDAO.findAllByOrg(organizerCode, institutionCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Product> findAll() {
        return m_productDAO.findAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> findAllCode() {
        return m_productDAO.findAllCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(List<Product.PK> productSetPKList) throws ObjectDoesNotExistException {
        // Keys are deleted one at a time. If one throws, the loop stops and the keys after it are
        // not attempted.
        for (Product.PK pk : productSetPKList) {
            m_productDAO.delete(pk);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Product findByPK(Product.PK pk) throws ObjectDoesNotExistException {
        return m_productDAO.findByPK(pk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getProductCode(String organizerCode, String eventCode, Integer productId, String institutionCode) throws ObjectDoesNotExistException {
        return m_productDAO.getProductCode(organizerCode, eventCode, productId, institutionCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Product product) throws DuplicatedObjectException {
        // If the DAO update throws, the "done" message is never logged.
        LOGGER.info(LoggingHelper.log("UPDATE_PRODUCT", product.getPk().getProductCode(), "product updated started"));
        m_productDAO.update(product);
        LOGGER.info(LoggingHelper.log("UPDATE_PRODUCT", product.getPk().getProductCode(), "product updated done"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Product> findAllByPK(final Product.PK pk) {
    	return m_productDAO.findAllByPK(pk);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Product> findAllByNavQuery(Product.PK pk, NavigationQuery navigationQuery) {
        return m_productDAO.findAllByNavQuery(pk, navigationQuery);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateProductStatus(List<Product.PK> productPKList, boolean isactive) {
        // The flag picks a single bulk enable or disable call for the whole key list.
        if (isactive) {
            m_productDAO.enable(productPKList);
        } else {
            m_productDAO.disable(productPKList);
        }

    }

	@Override
	public List<Product> findNotSentToDevices() {
		return m_productDAO.findNotSentToDevices();
	}

	@Override
	public List<Product> findSentToDevices() {
		return m_productDAO.findSentToDevices();
	}
    
	@Override
	public List<Product> getProductCodeForEvents(ProductQuery query) {
		return m_productDAO.getProductCodeForEvents(query);
	}
	
	@Override
	public List<Product> getSortedProductCodeForEvents(ProductQuery query) {
		// The DAO result is sorted in place and returned, so the DAO must return a modifiable
		// list.
		List<Product> list = m_productDAO.getProductCodeForEvents(query);
		
		Collections.sort(list, new Comparator<Product>() {

			@Override
			public int compare(Product o1, Product o2) {
				// Products with null codes sort first and compare equal to each other; the rest
				// compare case-insensitively. For example, codes [null, "b", "A"] sort to [null,
				// "A", "b"].
				if (o1.getPk().getProductCode() == null && o2.getPk().getProductCode() ==null)
				{
					return 0;
				}
				if (o1.getPk().getProductCode() != null && o2.getPk().getProductCode() == null)
				{
					return 1;
				}
				if (o1.getPk().getProductCode() == null)
				{
					return -1;
				}
				return o1.getPk().getProductCode().compareToIgnoreCase(o2.getPk().getProductCode());
			}
		});
		return list;
	}

	@Override
	public boolean isProductConfigured(Product product) {
		// A product counts as configured only if at least one access right exists for its key and
		// its calendar code is neither null nor empty.
		return CollectionUtils.isNotEmpty(getAccessRightService().findAllByPK(product.getPk())) && StringUtils.isNotEmpty(product.getCalendarCode());
	}

	@Override
	public List<Product> findAllProductsByGate(String fkInstitutionCode, String fkOrganizerCode, String gateCode) {
		
		// The DAO takes organizer code before institution code, which is the reverse of this
		// method's parameter order.
		return m_productDAO.findAllProductsByGate(fkOrganizerCode, fkInstitutionCode, gateCode);
	}

    
    
    
}
