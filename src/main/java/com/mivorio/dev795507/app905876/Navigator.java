package com.mivorio.dev795507.app905876;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens. Every screen change is the pending action of the app's interstitial helper, so
 * an interstitial ad, when there is one, shows before the next screen.
 */
final class Navigator {
    private Navigator() {
    }

    static void start(final Activity activity, final Intent intent) {
        AdManager.interstitialHelper.requestShow(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
