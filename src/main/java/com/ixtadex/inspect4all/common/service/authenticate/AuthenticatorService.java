/*
 * Bound service that builds an AccountAuthenticator in onCreate and returns its binder from
 * onBind, which relies on onCreate having already set the field.
 */
package com.ixtadex.inspect4all.common.service.authenticate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.auth4.AccountAuthenticator;

public class AuthenticatorService extends Service {
    public AccountAuthenticator authenticator;

    @Override
    public final void onCreate() {
        super.onCreate();
        this.authenticator = new AccountAuthenticator(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return this.authenticator.getIBinder();
    }
}
