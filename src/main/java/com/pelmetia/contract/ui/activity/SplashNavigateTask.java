/*
 * Runnable that leaves the splash screen: when isFirstIn is set it opens GuideActivity, otherwise
 * UserLoginActivity, both with the same true flag.
 */
package com.pelmetia.contract.ui.activity;

class SplashNavigateTask implements Runnable {

    final SplashActivity activity;

    SplashNavigateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFirstIn) {
            activity.openActivity(GuideActivity.class, true);

        } else {
            activity.openActivity(UserLoginActivity.class, true);
        }
    }
}
