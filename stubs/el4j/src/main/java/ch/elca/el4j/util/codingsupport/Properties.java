/*
 * Stand-in for EL4J's Properties (EL4J is served by no registry here): plain java.util.Properties.
 */
package ch.elca.el4j.util.codingsupport;

public class Properties extends java.util.Properties {

	private static final long serialVersionUID = 1L;
}
