/*
 * Declares gate persistence, mostly scoped to the organizer and institution of the current login.
 */
package com.mimerel.tnac.access.gate;

import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

public interface GateDAO {

	public void insert(Gate gate) throws DuplicatedObjectException;

	public void insert(List<Gate> gates) throws DuplicatedObjectException;

	public List<Gate> findAll(NavigationQuery query);

	public List<String> findAllCode();

	public Gate findByPK(Gate.PK pk) throws ObjectDoesNotExistException;

	public int delete(Gate.PK pk);

	public int delete(List<Gate.PK> gates);

	/**
	 * Empties the gate table for every tenant, while deleteAll removes only the current
	 * organizer's and institution's gates; both refresh device server timestamps first.
	 */
	public int deleteAllFromTable();

	public int update(Gate gate);

	public List<Gate> getAllTable();

	public int deleteAll();
}
