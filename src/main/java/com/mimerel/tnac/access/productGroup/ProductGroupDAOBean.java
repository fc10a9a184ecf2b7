/*
 * Persists product groups and their product associations through named SQL map statements in the
 * "product_group" namespace. A group is one row plus one entry row per associated product, keyed
 * by the group's PK and a product code. Insert, update, findByPK, findAll and delete each work on
 * both kinds of row. Duplicate-key failures arrive as DataIntegrityViolationException and are
 * turned into DuplicatedObjectException. The getAllTable, deleteAll and insertBackup families
 * handle group rows and entry rows separately, so a full restore takes one call of each kind.
 */
package com.mimerel.tnac.access.productGroup;

import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.productGroup.ProductGroup;
import com.mimerel.tnac.object.productGroup.ProductGroupEntry;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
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

import org.springframework.dao.DataIntegrityViolationException;

public class ProductGroupDAOBean extends GenericSqlMapDao implements ProductGroupDAO {

	/** The logger. */
	private static org.apache.commons.logging.Log LOGGER =
			org.apache.commons.logging.LogFactory.getLog( ProductGroupDAOBean.class );
	
	/** {@inheritDoc} */

	@Override
	public void insert(ProductGroup productGroup) throws DuplicatedObjectException {
		try {
			// The caller's PK object is filled in place. A missing last-update user becomes the
			// current user name, and a null or empty organizer or institution code becomes the
			// current one from LoggingHelper. These values therefore reach both the group row and
			// every entry, since the entries are given the same PK.
			if (productGroup.getPk().getLastUpdateUser() == null) {
				productGroup.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
			}
			if (productGroup.getPk().getOrganizerCode() == null || productGroup.getPk().getOrganizerCode().length() == 0) {			
				productGroup.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
			}
			if (productGroup.getPk().getInstitutionCode() == null || productGroup.getPk().getInstitutionCode().length() == 0) {			
				productGroup.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			}		
			// The group row is written before its entries, so a duplicate group key fails here and
			// no entry is attempted.
			getConvenienceSqlMapClientTemplate().insert("product_group.insert", productGroup);
			
			// One entry is written per associated product, carrying the group's PK and the
			// product's code. An integrity violation from an entry insert is also reported as a
			// duplicated group under the group's PK.
			for (Product product : productGroup.getAssociateProducts()) {
				ProductGroupEntry entry = new ProductGroupEntry(); 
				entry.setPk(productGroup.getPk());
				entry.setProductCode(product.getPk().getProductCode());													
				getConvenienceSqlMapClientTemplate().insert("product_group.insertEntry", entry);		 	
			}
			
			
		} catch (DataIntegrityViolationException e) {
			final DuplicatedObjectException epe = new DuplicatedObjectException(
					productGroup.getPk().toString(), e);
			LOGGER.warn(LoggingTool.log("CREATE_PRODUCT_GROUP", productGroup.getPk().toString(),
					"This product group already exist", productGroup, epe));
			throw epe;
		}
	}

	/** {@inheritDoc} */
	public ProductGroup findByPK(ProductGroup.PK pk) throws ObjectDoesNotExistException {
		ProductGroup group = (ProductGroup) getConvenienceSqlMapClientTemplate()
				.queryForObject("product_group.findByPK", pk);
		// A null result means no row matched. The PK is logged and ObjectDoesNotExistException is
		// thrown before any entry lookup.
		if (group == null) {
			ObjectDoesNotExistException e = new ObjectDoesNotExistException("productGroup.PK");
			LOGGER.warn(LoggingTool.log("FIND_PRODUCT_GROUP_BY_PK", pk.toString(),
					"findByPK throws ObjectDoesNotExistException", pk, e));
			throw e;
		}
		
		// Associated products come from a second query on the found group's PK, so the returned
		// group carries its full product list.
		group.setAssociateProducts(getConvenienceSqlMapClientTemplate()
							.queryForList("product_group.findAssociateProduct",group.getPk()));
		return group;
	}

	/** {@inheritDoc} */
	public List<ProductGroup> findAllCodeByEventCode(String institutionCode, String organizerCode, String eventCode) {
		ProductGroup.PK pk = new ProductGroup.PK();
		pk.setOrganizerCode(organizerCode);
		pk.setEventCode(eventCode);
		pk.setInstitutionCode(institutionCode);
		return getConvenienceSqlMapClientTemplate().queryForList("product_group.findAllCodeByEventCode",
				pk);
	}

	/** {@inheritDoc} */
	public int update(ProductGroup productGroup) {
		// Entries are replaced wholesale. All existing ones for the PK are removed and one is
		// reinserted per product in the given list, so an empty list leaves the group with no
		// products. This runs before the group row update, and the returned count covers only the
		// group row.
		getConvenienceSqlMapClientTemplate().delete("product_group.deleteAssociateProducts",
				productGroup.getPk());
		for (Product product : productGroup.getAssociateProducts()) {
			ProductGroupEntry entry = new ProductGroupEntry(); 
			entry.setPk(productGroup.getPk());
			entry.setProductCode(product.getPk().getProductCode());													
			getConvenienceSqlMapClientTemplate().insert("product_group.insertEntry", entry);		 	
		}
		// Unlike insert, the last-update user is always overwritten with the current user.
		productGroup.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		return getConvenienceSqlMapClientTemplate().update("product_group.update", productGroup);
	}

	/** {@inheritDoc} */
	public int delete(ProductGroup productGroup) {
		return delete(productGroup.getPk());
	}
	
	/** {@inheritDoc} */
	public int delete(ProductGroup.PK pk) {
		// Entries keyed by the PK are removed first. The returned count is only the number of
		// group rows deleted.
		getConvenienceSqlMapClientTemplate().delete("product_group.deleteAssociateProducts", pk);
		return getConvenienceSqlMapClientTemplate().delete("product_group.delete", pk);
	}

	/** {@inheritDoc} */
	public List<ProductGroup> findAll(String institutionCode, String organizerCode, String eventCode,
			NavigationQuery navigationQuery) {
		// Paging values stay null when no navigation query is given. Otherwise indexTo is the
		// query's end minus one and nbrRows is its difference from indexFrom: from 0 and end 10
		// give indexFrom 0, indexTo 9, nbrRows 9.
		final Map map = new HashMap(5);
		Integer indexFrom = null;
		Integer indexTo = null;
		Integer nbrRows = null;

		if (navigationQuery != null) {
			indexFrom = navigationQuery.getIndexFrom();
			indexTo = new Integer(navigationQuery.getIndexTo() -1);
			nbrRows = new Integer(indexTo.intValue() - indexFrom.intValue());
		}

		map.put("organizerCode", organizerCode);
		map.put("institutionCode", institutionCode);
		map.put("eventCode", eventCode);
		map.put("indexFrom", indexFrom);
		map.put("indexTo", indexTo);
		map.put("nbrRows", nbrRows);
		List<ProductGroup> listProductGroup = (List<ProductGroup>) getConvenienceSqlMapClientTemplate().queryForList(
				"product_group.findAll", map);
		
		// one more row after the requested range
		map.put("indexFrom", indexTo);
		// The reused map now has indexFrom set to the first query's indexTo and asks for one row.
		// For the 0/10 example that is indexFrom 9, indexTo 10, nbrRows 1, and its rows are
		// appended to the first result. Without paging, indexFrom and indexTo stay null while
		// nbrRows is 1.
		map.put("indexTo",
				indexTo != null ? new Integer(indexTo.intValue() + 1) : null);
		map.put("nbrRows", 1);		
		listProductGroup.addAll((List<ProductGroup>) getConvenienceSqlMapClientTemplate().queryForList(
				"product_group.findAll", map));
		
		// Every group in the combined list, the appended one included, gets its associated
		// products through a separate query.
		for (ProductGroup prdGroup : listProductGroup) {
			prdGroup.setAssociateProducts(getConvenienceSqlMapClientTemplate().queryForList("product_group.findAssociateProduct",prdGroup.getPk()));
		}
		return listProductGroup;
	}

	/** {@inheritDoc} */
	public int delete(List<ProductGroup.PK> listPK) {
		// Each key is deleted in list order through delete(PK) and the group rows removed are
		// summed; an empty list returns 0.
		int count = 0;
		for (ProductGroup.PK pk : listPK) {
			count += delete(pk);
		}
		return count;
	}

	/*
	 *  restore util method
	*/
	@SuppressWarnings("unchecked")
	public List<ProductGroup> getAllTable() {		
		return getConvenienceSqlMapClientTemplate().queryForList("product_group.getAllTable");
	}	
	
	/**
	 * Returns the entry rows as ProductGroupEntry objects, apart from the group rows read by
	 * getAllTable.
	 */
	@SuppressWarnings("unchecked")
	public List<ProductGroupEntry> getAllTableAssociate() {		
		return getConvenienceSqlMapClientTemplate().queryForList("product_group.getAllTableAssociate");
	}
	
	/**
	 * No parameter is passed, so no organizer, institution or event scope is supplied from here.
	 * Entry rows are left to deleteAllAssociate.
	 */
	public int deleteAll() {
		return getConvenienceSqlMapClientTemplate().delete("product_group.deleteAll");
	}

	public int deleteAllAssociate() {
		return getConvenienceSqlMapClientTemplate().delete("product_group.deleteAllAssociate");
	}
	

	/**
	 * Groups are inserted as given, with no user or code defaulting and no entries, and a
	 * duplicate does not stop the loop. Each failing group code is collected, and once all are
	 * tried one DuplicatedObjectException names them all. With groups A, B and C where B clashes,
	 * A and C are still attempted and the exception lists B.
	 */
	public void insertBackup(List<ProductGroup> listProductGroups)
			throws DuplicatedObjectException {
		List<String> duplicateValues = new ArrayList<String>();
		for (ProductGroup productGoup : listProductGroups) {
			try {
				
				getConvenienceSqlMapClientTemplate().insert("product_group.insert", productGoup);
							
			} catch (DataIntegrityViolationException e) {
				LOGGER.warn(LoggingHelper.log("CREATE_ORGANIZER",
						"This productGroup already exist", productGoup.getPk().getGroupCode(), e));
					duplicateValues.add(productGoup.getPk().getGroupCode()); 
			}
		}
		if (duplicateValues.size() > 0) {
			final DuplicatedObjectException dple = new DuplicatedObjectException(CollectionUtil.toString(duplicateValues));
			LOGGER.warn(LoggingHelper.log("CREATE_PRODUCT_GROUP", 
					"This productGroup already exist", listProductGroups, dple));
			throw dple;
		}
	}

	/**
	 * Entry rows follow the same pattern. Duplicates are recorded by the entry's group code, so
	 * several clashing entries of one group repeat that code in the message.
	 */
	public void insertAssociateBackup(List<ProductGroupEntry> listEntries)
			throws DuplicatedObjectException {
		List<String> duplicateValues = new ArrayList<String>();
		for (ProductGroupEntry entry : listEntries) {
			try {
				getConvenienceSqlMapClientTemplate().insert("product_group.insertEntry", entry);
			} catch (DataIntegrityViolationException e) {
				LOGGER.warn(LoggingHelper.log("CREATE_ORGANIZER",
						"This productGroupEntry already exist", entry.getPk().getGroupCode(), e));
					duplicateValues.add(entry.getPk().getGroupCode()); 
			}
		}
		if (duplicateValues.size() > 0) {
			final DuplicatedObjectException dple = new DuplicatedObjectException(CollectionUtil.toString(duplicateValues));
			LOGGER.warn(LoggingHelper.log("CREATE_PRODUCT_GROUP", 
					"This productGroupEntry already exist", listEntries, dple));
			throw dple;
		}		
	}
}
