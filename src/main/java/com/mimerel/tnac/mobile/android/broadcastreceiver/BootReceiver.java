/*
 * On boot, reads the first stored configuration and launches the main activity only when that
 * configuration enables kiosk mode.
 */
package com.mimerel.tnac.mobile.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context ctx, final Intent intent) {
        List<Configuration> configurations = ((AccessControlApplication)ctx.getApplicationContext()).getConfigurationDao().loadAll();
        // An empty table yields no wrapper, so with no configuration nothing is started.
        ConfigurationWrapper wrapper = (configurations.size() == 0) ? null : new ConfigurationWrapper(configurations.get(0));

        // In kiosk mode, start the main activity after boot
        if (wrapper != null && wrapper.getIsKioskMode()) {
            Intent i = new Intent(ctx, MainActivity.class);
            // The receiver's context is not an activity, so starting an activity from it needs a
            // new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
    }
}
