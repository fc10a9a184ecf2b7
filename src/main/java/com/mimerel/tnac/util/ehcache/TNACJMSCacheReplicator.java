/*
 * Filters Ehcache put, update and removal events and forwards the ones that qualify to other nodes
 * as JMS event messages, using the superclass's liveness check and sendNotification. Each notify
 * method returns early when the replicator is not alive, when its event kind is switched off, or
 * when the key is not serializable. Puts and updates also require the element to be serializable.
 * The four flags are fixed at construction, while the asynchronous mode and interval go only to
 * the superclass.
 */
package com.mimerel.tnac.util.ehcache;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.distribution.jms.Action;
import net.sf.ehcache.distribution.jms.JMSCacheReplicator;
import net.sf.ehcache.distribution.jms.JMSEventMessage;

public class TNACJMSCacheReplicator extends JMSCacheReplicator {

    /**
     * The default interval between async replications in milliseconds.
     */
    public static final long DEFAULT_ASYNC_INTERVAL = 1000;

    /**
     * The logger for this class
     */
    private static final Logger LOGGER = Logger.getLogger(JMSCacheReplicator.class.getName());

    /**
     * Copies of the constructor flags, read by the overridden notify methods below to decide which
     * events are forwarded.
     */
    private final boolean replicatePuts;

    private final boolean replicateUpdatesViaCopy;

    private final boolean replicateUpdates;

    private final boolean replicateRemovals;

    public TNACJMSCacheReplicator(final boolean replicatePuts, final boolean replicateUpdates,
            final boolean replicateUpdatesViaCopy, final boolean replicateRemovals,
            final boolean replicateAsynchronously, final long replicationInterval) {
        super(replicatePuts, replicateUpdates, replicateUpdatesViaCopy, replicateRemovals, replicateAsynchronously, replicationInterval);
        this.replicatePuts = replicatePuts;
        this.replicateUpdatesViaCopy = replicateUpdatesViaCopy;
        this.replicateUpdates = replicateUpdates;
        this.replicateRemovals = replicateRemovals;
    }

    @Override
    public void notifyElementPut(final Ehcache cache, final Element element) throws CacheException {
        // Liveness is checked before anything else, so no message or log line is produced once the
        // superclass reports the replicator not alive.
        if (notAlive()) {
            return;
        }
        if (!replicatePuts) {
            return;
        }
        // The level check keeps the string concatenation from running when FINEST logging is off.
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("notifyElementPut ( cache = " + cache + ", element = " + element + ") called ");
        }
        if (!element.isKeySerializable()) {
            return;
        }
        // A put ships the whole element, so the value as well as the key must be serializable;
        // otherwise the event is dropped without notice.
        if (!element.isSerializable()) {
            return;
        }
        replicatePut(cache, element);
    }

    @Override
    public void notifyElementUpdated(final Ehcache cache, final Element element) throws CacheException {
        if (notAlive()) {
            return;
        }
        if (!replicateUpdates) {
            return;
        }
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("notifyElementUpdated ( cache = " + cache + ", element = " + element + ") called ");
        }
        if (!element.isKeySerializable()) {
            return;
        }
        // This value check also applies when the update is sent as a removal, even though that
        // message carries only the key.
        if (!element.isSerializable()) {
            return;
        }
        // With copy replication, other nodes receive the new element as a PUT; otherwise only a
        // REMOVE for the key is sent.
        if (replicateUpdatesViaCopy) {
            replicatePut(cache, element);
        } else {
            replicateRemoval(cache, element);
        }
    }

    @Override
    public void notifyElementRemoved(final Ehcache cache, final Element element) throws CacheException {
        if (notAlive()) {
            return;
        }
        if (!replicateRemovals) {
            return;
        }
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("notifyElementRemoved ( cache = " + cache + ", element = " + element + ")");
        }
        // Removals carry only the key, so only key serializability is required.
        if (!element.isKeySerializable()) {
            return;
        }
        replicateRemoval(cache, element);
    }

    private void replicateRemoval(final Ehcache cache, final Element element) {
        // The message carries the key and cache name but no element.
        sendNotification(cache, new JMSEventMessage(Action.REMOVE, element.getKey(), null, cache.getName(), null));
    }

    private void replicatePut(final Ehcache cache, final Element element) {
        sendNotification(cache, new JMSEventMessage(Action.PUT, element.getKey(), element, cache.getName(), null));
    }
}
