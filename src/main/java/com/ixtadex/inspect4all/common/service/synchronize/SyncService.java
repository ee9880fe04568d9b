/*
 * Bound service whose SyncAdapter lives in a static field shared by every instance. onCreate
 * builds it once under syncLock using the application context, so it does not hold this service.
 * onBind then returns that adapter's binder.
 */
package com.ixtadex.inspect4all.common.service.synchronize;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.sync.SyncAdapter;

public class SyncService extends Service {
    public static SyncAdapter syncAdapter = null;
    public static final Object syncLock=new Object();

    @Override
    public final void onCreate() {
        super.onCreate();
        synchronized (syncLock){
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
