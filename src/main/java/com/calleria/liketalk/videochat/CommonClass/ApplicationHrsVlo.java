/*
 * Application subclass that starts Crashlytics through Fabric in onCreate and keeps a static
 * reference to itself. The constructor and onCreate both assign that reference.
 */
package com.calleria.liketalk.videochat.CommonClass;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class ApplicationHrsVlo extends Application{

    public static ApplicationHrsVlo instance;

    public ApplicationHrsVlo() {
        instance = this;
    }

    public static ApplicationHrsVlo getInstance()
    {
        // If no instance exists yet, a plain new object is created and stored.
        if (instance==null)
        instance=new ApplicationHrsVlo();
        return instance;
    }

    /**
     * Unlike getInstance, returns null when nothing has been constructed yet.
     */
    public static synchronized ApplicationHrsVlo peekInstance() {
        return instance;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        ApplicationHrsVlo.instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
