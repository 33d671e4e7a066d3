/*
 * Minimal base for started services: onCreate keeps the service itself as a context, and onBind
 * returns null, so no binder is offered to clients.
 */
package com.nornerix.vplayer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {

    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
