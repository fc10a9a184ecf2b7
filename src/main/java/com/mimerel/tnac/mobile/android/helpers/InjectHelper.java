/*
 * Provides a static, process-wide registry through which collaborators are fetched and can be
 * swapped, such as in tests. It holds a lazily built AccessControlService, nullable flags for Play
 * Services and network status, an optional broadcast observer, an alert dialog, and a list of view
 * ids that is recorded only once recording is switched on. All state is static, so an injected
 * value stays in effect until it is replaced. Nothing here is synchronized.
 */
package com.mimerel.tnac.mobile.android.helpers;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.mimerel.tnac.mobile.android.services.AccessControlService;

import java.util.ArrayList;
import java.util.List;

public final class InjectHelper {

    /**
     * Stays null until the first get or inject call. Injecting null makes the next get build a
     * fresh default.
     */
    private static AccessControlService controlService;

    /**
     * These flags are boxed Booleans that start as null. A caller that unboxes one to boolean
     * before anything has been injected gets a NullPointerException.
     */
    private static Boolean isGooglePlayServicesAvailable;
    private static Boolean isNetworkOnline;

    private static BroadcastChecker broadcastChecker;

    private static AlertDialog injectAlertDialog;

    private static List<Integer> injectProductViewIdList = new ArrayList<>();
    private static boolean isInjectProductViewIdList;

    private static boolean isTesting;

    private InjectHelper() {}

    @NonNull
    public static AccessControlService getAccessControlService() {
        if (controlService == null) {
            controlService = new AccessControlService();
        }
        return controlService;
    }

    public static void injectAccessControlService(AccessControlService customControlService) {
        controlService = customControlService;
    }

    public static Boolean isGooglePlayServicesAvailable() {
        return isGooglePlayServicesAvailable;
    }

    public static void injectGooglePlayServicesAvailable(Boolean customIsGooglePlayServicesAvailable) {
        isGooglePlayServicesAvailable = customIsGooglePlayServicesAvailable;
    }

    public static Boolean isNetworkOnline() {
        return isNetworkOnline;
    }

    public static void injectNetworkOnline(Boolean customIsNetworkOnline) {
        isNetworkOnline = customIsNetworkOnline;
    }

    public static void injectBroadcastChecker(BroadcastChecker customBroadcastChecker) {
        broadcastChecker = customBroadcastChecker;
    }

    /**
     * The intent is passed on only if a checker has been injected. Otherwise it is ignored without
     * any error.
     */
    public static void receiveBroadcast(Intent intent) {
        if (broadcastChecker != null) {
            broadcastChecker.check(intent);
        }
    }

    public static void injectAlertDialog(AlertDialog alertDialog) {
        injectAlertDialog = alertDialog;
    }

    public static AlertDialog getInjectAlertDialog() {
        return injectAlertDialog;
    }

    public static void injectProductViewIdList(boolean isList) {
        isInjectProductViewIdList = isList;
    }

    /**
     * The id is added only after injectProductViewIdList(true). Duplicates are kept, so calling
     * this twice with 5 gives [5, 5].
     */
    public static void setInjectProductViewIdItem(int id) {
        if (isInjectProductViewIdList) {
            injectProductViewIdList.add(id);
        }
    }

    /**
     * This returns the stored list itself, so changes a caller makes to it change the recorded
     * ids.
     */
    public static List<Integer> getInjectProductViewIdList() {
        return injectProductViewIdList;
    }

    /**
     * Clearing empties the list but leaves the recording flag as it was.
     */
    public static void clearInjectProductViewIdList() {
        injectProductViewIdList.clear();
    }

    public static boolean isTesting() {
        return isTesting;
    }

    public static void setIsTesting(boolean isTesting) {
        InjectHelper.isTesting = isTesting;
    }

    /**
     * Subclass this to observe each intent passed to receiveBroadcast.
     */
    public abstract static class BroadcastChecker {
        public abstract void check(Intent intent);
    }
}
