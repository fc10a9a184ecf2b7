package com.mimerel.tnac.access.product;

import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.product.ProductCalendar;
import com.mimerel.tnac.object.product.ProductQuery;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

/**
 * this class is the database manipulator for product.
 */
public interface ProductDAO {

	/**
	 * delete the specified product
	 * 
	 * @param pk
	 * @return
	 */
	int delete(Product.PK pk);

	int delete(List<Product.PK> listPk);
	
	/**
	 * delete products for identified event
	 * 
	 * @param ePk
	 * @return
	 */
	int deleteProductsPerEvent(Event.PK ePk);
	

	/**
	 * delete all products
	 * 
	 * @return
	 */
	int deleteAll();

	/**
	 * disable a product.
	 * 
	 * @return
	 */
	int disable(List<Product.PK> pks);

	/**
	 * enable a product
	 * 
	 * @return
	 */
	int enable(List<Product.PK> pks);

	/**
	 * return all products from the database.
	 * 
	 * @return
	 */
	List<Product> findAll();

	/**
	 * return entites with request values
	 * 
	 * @param nq nav request
	 * @return
	 */
	List<Product> findAllByNavQuery(Product.PK pk, NavigationQuery nq);

	/**
	 * return all the products corresponding to organizerCode and institutionCode.
	 * 
	 * @param organizerCode
	 * @param institutionCode
	 * @return
	 */
	List<Product> findAllByOrg(String organizerCode, String institutionCode);

	List<Product> findAllProductsByGate(String organizerCode, String institutionCode, String gateCode);



	/**
	 * findAllByPK
	 * 
	 * @pk
	 * @return
	 */
	List<Product> findAllByPK(Product.PK pk);

	/**
	 * findAllCode
	 * 
	 * @return
	 */
	List<String> findAllCode();

	/**
	 * return a product
	 * 
	 * @param pk
	 * @return
	 */
	Product findByPK(Product.PK pk) throws ObjectDoesNotExistException;
	
	/**
	 * returns a product
	 * 
	 * @param productId
	 * @param eventCode
	 * @param organizerCode
	 * @param institutionCode
	 * @return
	 * @throws ObjectDoesNotExistException
	 */
	Product findByID(int productId, String eventCode, String organizerCode, String institutionCode)
		throws ObjectDoesNotExistException;
	
	/**
	 * find all products which corresponding to a calendar
	 * 
	 * @param pk
	 * @return
	 */
	List<Product> findByCalendar(Calendar.PK pk);

	/**
	 * returns all products that belong to a certain sector
	 * 
	 * @param pk
	 * @return
	 */
	List<Product.PK> findBySector(GateSector.PK pk);

	/**
	 * return the list of products that were not sent to the devices
	 * 
	 * @return
	 */
	List<Product> findNotSentToDevices();

	/**
	 * return the list of products that were sent to the devices
	 * 
	 * @return
	 */
	List<Product> findSentToDevices();

	/**
	 * getAllTable
	 * 
	 * @return
	 */
	List<Product> getAllTable();

	/**
	 * getProductCalendar
	 * 
	 * @param organizerCode
	 * @param institutionCode
	 * @return
	 */
	List<ProductCalendar> getProductCalendar(
		String organizerCode,
		String institutionCode);

	/**
	 * Looks up a single product code by numeric product ID together with the organizer, event
	 * and institution codes, the same set findByID takes. Only the code is returned, not the whole
	 * Product. ObjectDoesNotExistException is declared, so callers must handle the case where the
	 * lookup does not resolve.
	 */
	String getProductCode(
		String orgCode,
		String eventCode,
		int productId,
		String institCode) throws ObjectDoesNotExistException;
		
	/**
	 * return all products of an event that should be sent to devices
	 * 
	 * @param query
	 * @return
	 */
	List<Product> getProductCodeForEvents(ProductQuery query);
	
	/**
	 * insert a new product.
	 * 
	 * @param toInsert
	 */
	void insert(Product toInsert) throws DuplicatedObjectException;

	/**
	 * insert a new product.
	 * 
	 * @param product
	 * @param isOnline
	 */
	void insert(Product product, boolean isOnline) throws DuplicatedObjectException;
	/**
	 * insert a list of products.
	 * 
	 * @param list
	 */
	void insert(List<Product> list) throws DuplicatedObjectException;

	/**
	 * insert backup
	 * @param products
	 * @param isOnline
	 * @throws DuplicatedObjectException
	 */
	void insertBackup(List<Product> products, boolean isOnline) throws DuplicatedObjectException;

	/**
	 * update the specified product
	 * 
	 * @param product
	 * @return
	 */
	int update(Product product);

	/**
	 * update a import product
	 * 
	 * @param product
	 * @return
	 */
	int updateImportProduct(Product product);

	/**
	 * updates the value of the <code>toSendToDevices</code> field.
	 * 
	 * @param product
	 * @return
	 */
	int updateSentToDevices(Product product);

	/**
	 * update the synchro variables of the product which PK is specified
	 * 
	 * @param product
	 * @return
	 */
	int updateSynchroWithSpecificOrganizer(Product product);

	/**
	 * updateWithSpecificOrganizer
	 * 
	 * @param product
	 * @return
	 */
	int updateWithSpecificOrganizer(Product product);

	/**
	 * Overload of disable(List) that takes the same list of product keys and adds the isSynchro
	 * flag. Like the one-argument form it returns an int. How the flag changes the outcome is up
	 * to the implementation.
	 */
	int disable(List<Product.PK> pks, boolean isSynchro);

}
