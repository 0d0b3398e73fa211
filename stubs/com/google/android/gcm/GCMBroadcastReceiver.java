/*
 * Stand-in for the GCM client library's GCMBroadcastReceiver, which no registry serves: it starts
 * the app's GCMIntentService with each GCM intent that the manifest routes to it.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Takes no wake lock, unlike GCM's.
        Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(service);
    }
}
