/*
 * Stand-in for EL4J's RollbackConstraint (EL4J is served by no registry here): names the exceptions
 * on which a service method's transaction is rolled back.
 */
package ch.elca.el4j.core.transaction.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
public @interface RollbackConstraint {

	/** The exceptions that roll the transaction back. */
	Class<?>[] rollbackFor() default {};
}
