// Stand-in for the Getui push SDK's GTIntentService, because com.getui:gtsdk is not served: the base of the app's push service, through which PushManager hands over the client id.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** The app extends this and declares it in its manifest; PushManager.initialize starts it with the client id. */
public abstract class GTIntentService extends Service {
    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.client_id";

    /** Receives this install's client id. */
    public abstract void onReceiveClientId(Context context, String clientid);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String clientId = intent != null ? intent.getStringExtra(EXTRA_CLIENT_ID) : null;
        if (clientId != null) {
            onReceiveClientId(this, clientId);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
