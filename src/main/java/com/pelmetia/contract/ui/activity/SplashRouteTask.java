/*
 * Runnable that opens a screen by route code: 1 opens MainActivity, 4 and 6 open
 * UserLoginActivity, and any other code opens nothing, leaving the splash screen in place.
 */
package com.pelmetia.contract.ui.activity;

class SplashRouteTask implements Runnable {

    final SplashActivity activity;
    final int targetType;

    SplashRouteTask(SplashActivity activity, int type) {
        this.activity = activity;
        this.targetType = type;
    }

    @Override
    public void run() {
        switch (targetType) {
            case 1: {
                activity.openActivity(MainActivity.class, true);
                break;
            }
            case 4:
            case 6: {
                activity.openActivity(UserLoginActivity.class, true);
                break;
            }
        }
    }
}
