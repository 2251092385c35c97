/*
 * Splash thread that waits three seconds, then starts ActAptifun and finishes the splash activity.
 * The finally block runs this navigation even when the sleep is interrupted.
 */
package com.welritro.cms.front.and;

import android.content.Intent;

class SplashNavigateThread extends Thread {
    final ActGameSplash splash;

    SplashNavigateThread(ActGameSplash actGameSplash) {
        this.splash = actGameSplash;
    }

    @Override
    public void run() {
        try {
            sleep(3000L);
            return;
        } catch (Exception e) {
            return;
        } finally {
            Intent intent = new Intent(this.splash.getBaseContext(), ActAptifun.class);
            this.splash.startActivity(intent);
            this.splash.finish();
        }
    }
}
