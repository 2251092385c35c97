/*
 * Splash thread that waits one second. Then, if the splash's launchAfterDelay flag is set, it
 * starts the activity built by ActGameSplash.launchTarget. The launch is tried on each exit path:
 * after a normal sleep, after an Exception from the sleep, and before any other Throwable is
 * rethrown.
 */
package com.welritro.cms.front.and;

import android.content.Intent;

class SplashTimerThread extends Thread {
    final ActGameSplash splash;

    SplashTimerThread(ActGameSplash actGameSplash) {
        this.splash = actGameSplash;
    }

    @Override
    public void run() {
        try {
            // An interrupt falls into the Exception branch, which still launches when the flag is
            // set.
            sleep(1000L);
        } catch (Exception e) {
            if (splash.launchAfterDelay) {
                try {
                    Intent intent = ActGameSplash.launchTarget.createIntent();
                    splash.startActivity(intent);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            return;
        } catch (Throwable th) {
            if (splash.launchAfterDelay) {
                try {
                    Intent intent = ActGameSplash.launchTarget.createIntent();
                    splash.startActivity(intent);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        // On every path, failures in creating or starting the intent are printed and swallowed.
        if (splash.launchAfterDelay) {
            try {
                Intent intent = ActGameSplash.launchTarget.createIntent();
                splash.startActivity(intent);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
