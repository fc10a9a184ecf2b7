/*
 * Declares visitor lookups by id or barcode, and writes that update or insert a Visitor, including
 * the two methods named after Tns2. Every method that changes data carries the same rollback
 * constraint on Spring data-access exceptions, and neither lookup carries it.
 */
package com.mimerel.tnac.service.visitor;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.visitor.Visitor;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface VisitorService {

  /**
   * Looks up by numeric id, while getVisitorInfor looks up by white-list barcode.
   */
  Visitor findById(Integer id);

  /**
   * Returns an int, unlike the other writes, which return void or a Visitor.
   */
  @RollbackConstraint(rollbackFor = {DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class})
  int updateVisitor(Visitor visitor);

  Visitor getVisitorInfor(String barcode);

  /**
   * Identifies the visitor by an Integer id together with an Organizer and an isAutomatic flag,
   * whereas forceUpdateVisitorFromTnS2 takes a whole Visitor and returns one.
   */
  @RollbackConstraint(rollbackFor = {DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class})
  void updateVisitorFromTns2(Organizer currentOrg, Integer v2VisitorId, boolean isAutomatic);

  @RollbackConstraint(rollbackFor = {DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class})
  Visitor forceUpdateVisitorFromTnS2(Visitor visitor);

  @RollbackConstraint(rollbackFor = {DataAccessException.class,
      DataIntegrityViolationException.class, OptimisticLockingFailureException.class})
  void insertVisitor(Visitor visitor);
}
