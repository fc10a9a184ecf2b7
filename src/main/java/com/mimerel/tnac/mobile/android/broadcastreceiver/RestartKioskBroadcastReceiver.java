/*
 * Restarts the kiosk service whenever this receiver gets a broadcast, logging first; the intent's
 * action and extras are never examined.
 */
package com.mimerel.tnac.mobile.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.services.KioskService;

public class RestartKioskBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(RestartKioskBroadcastReceiver.class, "Service Kiosk Stops!!!!");
        context.startService(new Intent(context, KioskService.class));
    }
}
