/*
 * Records screen off and on events in the application, and when the screen turns off while the
 * first stored configuration enables kiosk mode, briefly acquires and releases the application's
 * wake lock. Intents with any other action are ignored.
 */
package com.mimerel.tnac.mobile.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;

import java.util.List;

public class OnScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        AccessControlApplication application = ((AccessControlApplication) ctx.getApplicationContext());
        // Track the screen on/off state in the application
        if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
            application.setIsScreenOff(true);
            if (isKioskModeActive(application)) {
                wakeUpDevice(application);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            application.setIsScreenOff(false);
        }
    }

    private void wakeUpDevice(AccessControlApplication application) {
        PowerManager.WakeLock wakeLock = application.getWakeLock(); // get WakeLock reference via AppContext
        // Releasing first means the acquire below always starts from a released lock.
        if (wakeLock.isHeld()) {
            wakeLock.release(); // release a lock that is still held
        }
        // The acquire is followed at once by a release, so the lock is not kept after this method
        // returns.
        wakeLock.acquire();
        wakeLock.release();
    }

    private boolean isKioskModeActive(Context ctx) {
        List<Configuration> configurations = ((AccessControlApplication)ctx.getApplicationContext()).getConfigurationDao().loadAll();
        // Only the first loaded configuration is consulted; an empty list means kiosk mode is
        // treated as off.
        ConfigurationWrapper wrapper = (configurations.size() == 0) ? null : new ConfigurationWrapper(configurations.get(0));

        return (wrapper != null && wrapper.getIsKioskMode()) ? true : false;
    }
}
