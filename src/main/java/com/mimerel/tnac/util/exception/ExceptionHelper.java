package com.mimerel.tnac.util.exception;

import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Throws the exceptions that the DAOs share.
 */
public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /**
     * Called when an update changed no row: the object was changed or deleted by someone else
     * since it was read.
     *
     * @param dao the DAO whose update failed.
     * @param pk the key of the object.
     */
    public static void throwConcurrentUpdateException(Object dao, Object pk) {
        throw new OptimisticLockingFailureException(dao.getClass().getSimpleName()
            + ": the object " + pk + " was changed or deleted by another user");
    }

    /**
     * @param errorCode what failed.
     * @param source where it failed.
     */
    public static void throwUpdateRTException(String errorCode, String source) {
        throw new UpdateRTException(errorCode + " failed in " + source, null);
    }
}
