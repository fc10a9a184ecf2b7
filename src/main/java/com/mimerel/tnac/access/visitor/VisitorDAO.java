/*
 * Declares visitor persistence: insert and update, lookups by barcode, by id, by stxId with
 * institution code or by example object, and a batched fetch of visitors for an organizer.
 * VisitorDAOBean implements it.
 */
package com.mimerel.tnac.access.visitor;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.visitor.Visitor;

import java.util.List;

public interface VisitorDAO {

	void insertVisitor(Visitor visitor);

	/**
	 * <p>
	 * update information of Visitor
	 * </p>
	 */
	int updateVisitor(Visitor visitor);

	Visitor getVisitorInfor(String barcode);

	List<Visitor> getListVisitorStxIdForUpdate(Organizer organizer,
			Integer maxRows, Integer lastStxId, Integer olVersion, boolean checkConfigStatus);

	Visitor findById(Integer id);

	List<Visitor> findVisitorByObject(Visitor visitor);

	Visitor findByStxId(Integer stxId, String institutionCode);

}
