/*
 * Application entry point: after the base setup, it runs AppInitializer's startup sequence.
 */
package com.pelmetia.contract;

import base.BaseApplication;

public class PelmetiaApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
    }
}
