/*
 * Runs a worker thread that checks every two seconds while the screen is on. Each check reads
 * whether kiosk mode is enabled in the stored configuration and whether the app has left the
 * foreground, and relaunches MainActivity if both hold. onStartCommand sets the shared context and
 * the volatile running flag and starts the thread. onDestroy clears the flag, so the loop ends
 * after its current sleep, and broadcasts a restart action.
 */
package com.mimerel.tnac.mobile.android.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * KioskService.
 * Brings the app back to the foreground while kiosk mode is active.
 *
 */

public class KioskService extends Service {
    /**
     * Delay between checks, 2000 ms.
     */
    private static final long INTERVAL = TimeUnit.SECONDS.toMillis(2);

    public static final String RESTART_KIOSK_SERVICE_ACTION = "RestartKioskServiceAction";

    /**
     * Written by onStartCommand on the main thread and read by the worker loop, which is why
     * running is volatile; context is set only in onStartCommand and is read by the worker.
     */
    private Thread thread = null;
    private Context context = null;
    private volatile boolean running = false;


    /**
     * OnDestroy.
     */
    @Override
    public void onDestroy() {
        Logger.info(KioskService.class, "Stopping service 'KioskService'");
        // Clearing the flag lets the worker leave its loop at the next condition check, after at
        // most one INTERVAL of sleep.
        this.running = false;
        super.onDestroy();
        Intent broadcastIntent = new Intent(RESTART_KIOSK_SERVICE_ACTION);
        sendBroadcast(broadcastIntent);
    }

    /**
     * OnTaskRemoved.
     *
     * @param rootIntent Intent
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops the service, which leads to onDestroy and its restart
        // broadcast.
        stopSelf();
    }

    /**
     * OnStartCommand.
     *
     * @param intent  Intent
     * @param flags   int
     * @param startId int
     *
     * @return int
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logger.info(KioskService.class, "Starting service 'KioskService'");
        this.running = true;
        this.context = this;

        // start a thread that will handle kiosk mode pinning jobs
        if (thread == null || !thread.isAlive()) {
            // A repeated start command reuses a live thread instead of starting a second loop;
            // running is still set to true, so a loop that was about to end keeps going.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    do {
                        AccessControlApplication accessControlApplication =
                                (AccessControlApplication) getApplicationContext();
                        if (!accessControlApplication.isScreenOff()) {
                            handleKioskMode();
                        }
                        try {
                            // An interrupt only cuts the sleep short; the loop continues as long
                            // as running is true.
                            Thread.sleep(INTERVAL);
                        } catch (InterruptedException e) {
                            Logger.info(KioskService.class, "Thread interrupted: 'KioskService'");
                        }
                    } while (KioskService.this.running);
                    // The worker stops the service itself once the flag is false.
                    stopSelf();
                }
            });
            this.thread.start();
        }
        // A sticky restart after the process is killed is requested only from Lollipop on; older
        // versions return not sticky.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return Service.START_NOT_STICKY;
        } else {
            return Service.START_STICKY;
        }
    }

    /**
     * Handle kiosk mode.
     */
    private void handleKioskMode() {
        // is Kiosk Mode active?
        if (isKioskModeActive() && isInBackground()) {
            restoreApp(); // restore !
        }
    }

    /**
     * Is in background.
     *
     * @return boolean
     */
    private boolean isInBackground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        // From API 21 on, the running-process list is searched for a foreground-importance process
        // whose package list contains this app. Older versions compare the package of the top
        // activity of the single most recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> processInfos = activityManager.getRunningTasks(1);
            if (processInfos.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Restore app.
     */
    private void restoreApp() {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK removes
        // existing activities so MainActivity becomes the task root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Is Kiosk active.
     */
    public boolean isKioskModeActive() {
        boolean isKiosk = false;
        try {
            AccessControlApplication accessControlApplication =
                    (AccessControlApplication) getApplicationContext();
            List<Configuration> configs = accessControlApplication.getConfigurationDao().loadAll();
            // Only the first stored configuration row is consulted; an empty table, or any
            // exception while loading, leaves kiosk mode reported as off.
            ConfigurationWrapper currentConfiguration = (configs.size() == 0) ? null : new ConfigurationWrapper(configs.get(0));
            if (currentConfiguration != null) {
                isKiosk = currentConfiguration.getIsKioskMode();
            }
        } catch (Exception e) {
            Logger.error(KioskService.class, e, "Database was not init");
        }
        return isKiosk;
    }

    /**
     * OnBind.
     *
     * @param arg0 Intent
     *
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
