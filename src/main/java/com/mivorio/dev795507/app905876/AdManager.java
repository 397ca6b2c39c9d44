package com.mivorio.dev795507.app905876;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's ad layer. Its ad network setting is "none": no ad network is built in, so this is the
 * stand-in for ad services. Banners are never served and the interstitial helper never has an ad,
 * so every action it is asked to hold runs at once.
 */
public final class AdManager {

    /**
     * The interstitial helper every screen change goes through (see Navigator).
     */
    static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

    private AdManager() {
    }

    /**
     * No banner is served, so the container is collapsed.
     */
    static void loadBanner(Activity activity, LinearLayout container, AdSettings.Placement placement) {
        if (container != null)
            container.setVisibility(View.GONE);
    }

    /**
     * Hands the application context to the interstitial helpers, once.
     */
    static void onActivityCreated() {
        if (InterstitialHelperBase.appContext == null) {
            InterstitialHelperBase.appContext = MivorioApplication.getInstance();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
        }
    }

    static void onInterstitialClosed() {
        InterstitialHelperBase.unregisterAudioReceiver();
    }

    /**
     * The interstitial helper for the ad network "none": it never has an ad to show.
     */
    private static final class NoAdInterstitialHelper extends InterstitialHelperBase {
        @Override
        protected boolean canShowIn(Activity containerActivity) {
            return false;
        }

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean show() {
            return false;
        }

        @Override
        protected void finishRequest() {
        }

        @Override
        protected int getState() {
            return AdState.IDLE;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }
    }
}
