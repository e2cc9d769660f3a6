// Stand-in for the Getui push SDK's PushManager, because com.getui:gtsdk is not served: it makes this install's client id locally and hands it to the app's GTIntentService, as the SDK's callback would.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;
import java.util.UUID;

/**
 * preInit/initialize as JalveVanApplication calls them. There is no push server here: initialize gives the
 * install a client id (made once, then kept in the "getui_push" preferences) and starts every service of the
 * app's manifest that extends {@link GTIntentService}, whose onReceiveClientId then receives it.
 */
public final class PushManager {
    private static final String TAG = "GetuiPushManager";
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; nothing is registered before initialize. */
    public synchronized void preInit(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Registers the install: makes (or reloads) its client id and delivers it to the app's push service. */
    public synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
        String clientId = clientIdOf(appContext);
        deliverClientId(appContext, clientId);
    }

    private static String clientIdOf(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            // 32 hex digits, one id per install.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    private static void deliverClientId(Context context, String clientId) {
        ServiceInfo[] services;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            services = info.services;
        } catch (PackageManager.NameNotFoundException e) {
            services = null;
        }
        boolean delivered = false;
        if (services != null) {
            for (ServiceInfo service : services) {
                if (!isPushService(context, service.name)) continue;
                Intent intent = new Intent()
                        .setClassName(context, service.name)
                        .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
                context.startService(intent);
                delivered = true;
            }
        }
        if (!delivered) {
            Log.w(TAG, "client id " + clientId + " made, but the manifest declares no GTIntentService to receive it");
        }
    }

    private static boolean isPushService(Context context, String className) {
        try {
            return GTIntentService.class.isAssignableFrom(Class.forName(className, false, context.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
