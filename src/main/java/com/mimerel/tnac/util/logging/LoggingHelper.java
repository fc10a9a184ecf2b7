package com.mimerel.tnac.util.logging;

import com.mimerel.resa.util.exception.IllegalArgumentRTException;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A facade to use the logging capabilities of the application from anywhere.
 * 
 */
public class LoggingHelper {
    
    /** Used to specify the user context; should be initialized with Spring */
    private static String s_userContextClassName;

    /**
     * Kept here rather than in the user context. Static, so one value is shared by all callers;
     * null until setSeasonCode runs.
     */
    private static String s_userSeasonCode;

    /**
     * The user context, replaced by an instance of the configured class on {@link #init()}.
     */
    private static UserContext s_userContext = new DefaultUserContextBean();

    /**
     * Sets the name of the user context class instantiated by {@link #init()}.
     *
     * @param userContextClassName the fully qualified class name
     */
    public void setUserContextClassName(String userContextClassName) {
        s_userContextClassName = userContextClassName;
    }

    /**
     * Must run after setUserContextClassName. Both fields are static, so this replaces the context
     * for every caller; until it succeeds, every getter answers with the DefaultUserContextBean
     * dummy values.
     */
    public void init() {
        try {
            // The class needs a public no-argument constructor and must implement UserContext. A
            // null or unknown name, a failing constructor or a wrong type all end in the catch
            // below.
            s_userContext = (UserContext) Class.forName(s_userContextClassName).newInstance();
        } catch (Exception e) {
            LoggingTool.log("LoggingHelper", "", "UserContext not found", null, e); //$NON-NLS-1$
            // Initialization stops here and the previous context stays in place; the exception
            // carries only the configured class name.
            throw new IllegalArgumentRTException(s_userContextClassName);
        }

    	log("LoggingHelper", "Initialized");
    }

    /**
     * @return the name of the user currently logged into the application, or
     *         an account name in case of an automatic process (for instance,
     *         a job)
     */
    public static String getCurrentUserName() {
        // Every user query delegates to the one static context, so all callers share the same
        // instance; any per-user or per-thread separation has to come from the UserContext
        // implementation.
        return s_userContext.getCurrentUserName();
    }

    /**
     * @return the code of the org for which the current user is connected
     */
    public static String getCurrentOrgCode() {
        return s_userContext.getCurrentOrgCode();
    }

    /**
     * @return <code>true</code> if the current user is connected from an
     *         theater, <code>false</code> otherwise
     */
    public static boolean getIsTheater() {
        return s_userContext.getIsTheater();
    }

    /**
     * @return the current user device
     */
    public static String getCurrentUserDevice() {
        return s_userContext.getCurrentUserDevice();
    }

    /**
     * @return the events to which the current user has access
     */
    public static List<String> getCurrentUserEvents() {
        return s_userContext.getCurrentUserEvents();
    }

    /**
     * @return <code>true</code> if current user is the administrator,
     *         <code>false</code> otherwise
     */
    public static boolean getIsAdministrator() {
        return s_userContext.getIsAdministrator();
    }

    /**
     * Allow to set a new current organization code
     * 
     * @param p_orgCode the new organization code
     */
    public static void setCurrentOrgCode(String p_orgCode) {
        // Changes the shared context; with DefaultUserContextBean the value is ignored.
        s_userContext.setCurrentOrgCode(p_orgCode);
    }

    /**
     * @return the current institution code.
     */
    public static String getCurrentInstCode() {
        return s_userContext.getCurrentInstCode();
    }

    /**
     * Allow to set a new current institution code
     * 
     * @param p_instCode the new institution code
     */
    public static void setCurrentInstCode(String p_instCode) {
        s_userContext.setCurrentInstCode(p_instCode);
    }

    /**
     * Allow to set if current user is connected from a theater.
     * 
     * @param p_isTheater <code>true</code> if current user is connected
     *            from a theater, <code>false</code> otherwise
     */
    public static void setIsTheater(boolean p_isTheater) {
        s_userContext.setIsTheater(p_isTheater);
    }

    /**
     * Returns special organization code of institution if any.
     *
     * @return special organization code of institution if any and
     *         an undefined value otherwise.
     */
    public static String getSpecialOrgCodeOfInstitution() {
        return s_userContext.getSpecialOrgCodeOfInstitution();
    }

    /**
     * Returns the list of all orgCodes in which the current user has the rights to access
     * its content, without accounting for it.
     *
     * @return the list of all orgCodes.
     */
    public static Collection<String> getPossibleAccessOrgCodeList() {
        return s_userContext.getPossibleAccessOrgCodeList();
    }

    /**
     * Builds a log message for an error, warning, or debug information. This
     * method serializes the provided object as a readable XML and appends the
     * stack trace to the output. The latter feature is performed only if
     * throwable is not null.
     * 
     * @param theContext an indication of the context for the error ; it should
     *            be unique enough to ease future browsing through the log, so
     *            in most cases it will be of the form 'MethodName FailedIdentifier'
     * @param theError describes the kind of error or the failing statement
     * @param theObject the object from which we want to see content in the log
     * @param theException the exception to wrap
     * @return the log message
     */
    public static String log(String theContext, String theError, Object theObject,
            Throwable theException) {
        // Arguments shift by one: theContext becomes LoggingTool's prefix and theError its
        // context, so log("save", "failed") returns "save failed", followed by the object XML and
        // stack trace when given.
        return LoggingTool.log(theContext, theError, theObject, theException);
    }

    /**
     * Delegates to {@link LoggingHelper#log(String, String, Object, Throwable)}
     * with a <code>null</code> exception
     * 
     * @param theContext an indication of the context for the error ; it should
     *            be unique enough to ease future browsing through the log, so
     *            in most cases it will be of the form 'MethodName FailedIdentifier'
     * @param theError describes the kind of error or the failing statement
     * @param theObject the object from which we want to see content in the log
     */
    public static String log(String theContext, String theError, Object theObject) {
        return log(theContext, theError, theObject, null);
    }

    /**
     * Delegates to {@link LoggingHelper#log(String, String, Object, Throwable)}
     * with a <code>null</code> object
     * 
     * @param theContext an indication of the context for the error ; it should
     *            be unique enough to ease future browsing through the log, so
     *            in most cases it will be of the form 'MethodName FailedIdentifier'
     * @param theError describes the kind of error or the failing statement
     * @param theException the exception to wrap
     */
    public static String log(String theContext, String theError, Throwable theException) {
        return log(theContext, theError, null, theException);
    }

    /**
     * Transform param as string to use in log message
     * 
     * @param args parameters to generate
     * @return parameters string
     */
    public static String logParamString(Object... args) {
        // The commons-lang join writes null elements as empty text: logParamString(1, null, "a")
        // gives "(1,,a)", and no arguments give "()".
        return "(" + StringUtils.join(args, ",") + ")";
    }

    /**
     * Delegates to {@link LoggingHelper#log(String, String, Object, Throwable)}
     * with a <code>null</code> object and a <code>null</code> exception
     * 
     * @param theContext an indication of the context for the error ; it should
     *            be unique enough to ease future browsing through the log, so
     *            in most cases it will be of the form 'MethodName FailedIdentifier'
     * @param theError describes the kind of error or the failing statement
     */
    public static String log(String theContext, String theError) {
        return log(theContext, theError, null, null);
    }

    /**
     * @return <code>true</code> if the current user is connected from TnOPS2
     *         application, <code>false</code> otherwise.
     */
    public static boolean isFromTnOPS2() {
        return s_userContext.isFromTnOPS2();
    }

    /**
     * @return <code>true</code> if the current user is the administrator of
     *         the application.
     */
    public static boolean isAdministrator() {
        return s_userContext.isAdministrator();
    }

    public static String getSeasonCode() {
        return s_userSeasonCode;
    }

    public static void setSeasonCode(String seasonCode) {
        s_userSeasonCode = seasonCode;
    }
}
