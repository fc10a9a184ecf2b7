/*
 * Runnable importer contract with start, stop, liveness check and a service-use flag.
 */
package com.mimerel.fnac;

public interface FnacImporter extends Runnable {

    public void start();

    public void stop();

    public boolean isAlive();

    public boolean getUseFnacService();
}
