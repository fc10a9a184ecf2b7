package com.mimerel.extticket;

import java.util.Map;

/**
 * Starts the next run of a ticket importer of the running server now. An importer runs on a thread of
 * its own that sleeps once before its first run and then between runs; an interrupt ends such a sleep
 * (the importers catch it and go on), so the run starts with the data a test has just given.
 */
public final class ImporterRuns {

    private ImporterRuns() {
    }

    /**
     * Interrupts the importer's thread once it sleeps before or between runs.
     *
     * @param p_runClass the class whose run() loop the importer's thread runs
     */
    public static void runNow(Class<?> p_runClass) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Map.Entry<Thread, StackTraceElement[]> each : Thread.getAllStackTraces().entrySet()) {
                StackTraceElement[] stack = each.getValue();
                if (stack.length > 1 && "java.lang.Thread".equals(stack[0].getClassName())
                        && "sleep".equals(stack[0].getMethodName())
                        && p_runClass.getName().equals(stack[1].getClassName())
                        && ("run".equals(stack[1].getMethodName())
                                || "sleepAvoidOverload".equals(stack[1].getMethodName()))) {
                    each.getKey().interrupt();
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no importer thread of " + p_runClass.getSimpleName() + " waits for its next run");
    }
}
