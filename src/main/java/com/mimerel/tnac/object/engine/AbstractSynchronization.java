/*
 * Runs subclass work on a dedicated thread that start() creates from this object, with s_running,
 * s_thread and the thread's own state together deciding isAlive(). stop() clears the flag and the
 * reference without interrupting the thread, so a run loop ends only if it reads s_running.
 * restart() forcibly ends a live thread, refreshes lastUpdateThread, then calls start(). start,
 * stop and restart synchronize on the instance, so they never interleave.
 */
package com.mimerel.tnac.object.engine;

import com.mimerel.leafutils.Trace;
import com.mimerel.tnac.util.misc.SleepConstants;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSynchronization implements Runnable, SleepConstants {

	/*
	 * Attributes
	 */
	protected Thread s_thread;

	/**
	 * LOGGER
	 */
	private static Log LOGGER = LogFactory.getLog(AbstractSynchronization.class);

	/**
	 * Set true only just before the thread starts and false by stop or restart; isAlive() needs it
	 * true.
	 */
	protected boolean s_running = false; // does the thread run?
	protected boolean isActive = false;

	/**
	 * Starts at construction time; restart() refreshes it before each new start.
	 */
	protected Timestamp lastUpdateThread = new Timestamp(System.currentTimeMillis());

	/*
	 * Public methods
	 */
	public void run() {
	};

	/**
	 * Throws only while isAlive() is true, so after stop() a new thread can be created even if the
	 * previous run() is still executing.
	 */
	public synchronized void start() {
		if (isAlive()) {
			throw new RuntimeException("Synchronization already running");
		}
		LOGGER.info("Start synchronzing thread of " + this.getClass());
		startSynchronization();
	}

	public boolean isAlive() {
		// All three must hold: after stop() s_thread is null, so this is false whatever the old
		// thread is doing.
		return (s_running && (s_thread != null) && s_thread.isAlive());
	}

	public synchronized void stop() {
		if (s_thread == null) {
			Trace.info(this, "stop", "Synchronization already stopped");
		} else {
			LOGGER.info("Stop synchronizing thread of " + this.getClass());
		}
		// Only state is reset here; the thread itself is not interrupted or joined.
		s_running = false;
		s_thread = null;
	}

	public synchronized void restart() {
		LOGGER.info("Restart synchronizing thread of " + this.getClass());

		if (isAlive()) {
			LOGGER.info("Stop synchronizing thread of " + this.getClass() + " before starting.");
			if ((s_thread != null) && s_thread.isAlive()) {
				try {
					// Forcibly ends the thread; a failure is only logged, and the state below is
					// still cleared so start() can proceed.
					s_thread.stop();
				} catch (Exception e) {
					LOGGER.warn("Can not stop the synchronization thread " + this.getClass(), e);
				}
			}

			s_running = false;
			s_thread = null;
		}

		// Stamped before start() so the new thread sees the refreshed time.
		this.setLastUpdateThread(new Timestamp(System.currentTimeMillis()));

		start();
	}

	/*
	 * Protected methods
	 */
	private void startSynchronization() {
		s_thread = new Thread(this);
		// Set after the thread exists but before Thread.start, so run() sees s_running true from
		// its first step.
		s_running = true;
		s_thread.start();
	}

	protected void sleepForClustering() {
		try {
			LOGGER.info("Thread "
					+ this.getClass()
					+ ". Initial wait for clustering to affect synchronization threads on every server node : 300 seconds");
			// 300000 ms is the 300 seconds named in the log; an interrupt ends the wait early
			// without any sign to the caller.
			Thread.sleep(300000L);
		} catch (InterruptedException ex) {

		}
	}

	public void setLastUpdateThread(Timestamp lastUpdateThread) {
		this.lastUpdateThread = lastUpdateThread;
	}

	public Timestamp getLastUpdateThread() {
		return lastUpdateThread;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isActive() {
		return isActive;
	}

}
