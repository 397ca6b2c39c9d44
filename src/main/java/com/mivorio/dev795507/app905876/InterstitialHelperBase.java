package com.mivorio.dev795507.app905876;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Shared sequencing for interstitial ads. A caller's action is held until the ad is dismissed,
 * fails, or cannot be shown, and then runs exactly once.
 */
public abstract class InterstitialHelperBase {

    /**Method to check if the source container can host an interstitial ad
     * @param containerActivity: the activity from which to display the interstitial
     */
    protected abstract boolean canShowIn(Activity containerActivity);


    private Runnable pendingAction;
    boolean enabled = true;

    /**Method to check if the helper is ready to show an interstitial ad*/
    protected abstract boolean isReady();

    /**Actual show implementation
     * @return boolean indicating whether the interstitial ad was shown
     */
    protected abstract boolean show();

    protected abstract void finishRequest();

    //region Provider interstitial state properties

    /**Method to request the provider interstitial state
     * @return an AdState value indicating the current state of the interstitial ad
     */
    protected abstract int getState();

    /**Returns true if the interstitial is currently loading
     */
    protected abstract boolean isLoading();

    //endregion

    /**Method to perform any actions relevant to hiding the interstitial ad
     */
    protected void onHide()
    {}

    static LocalBroadcastManager localBroadcastManager;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static boolean audioPending;
    static AudioItem pendingAudioItem;

    /**
     * Keeps the item from a Paused broadcast only while audioPending is set, then clears the flag
     * so later pauses are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent != null && "".equals(intent.getAction()))
            {
                String message = intent.getStringExtra("");
                // valueOf throws if the extra is missing or is not a State name.
                AudioPlayer.State state = AudioPlayer.State.valueOf(message);

                switch(state)
                {
                    case Preparing:
                        break;
                    case Stopped:
                        break;
                    case Playing:
                        break;
                    case Paused:
                        if(audioPending)
                        {
                            pendingAudioItem = intent.getParcelableExtra("");
                            audioPending = false;
                            return;
                        }
                        break;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. That is
     * logged, and the reference is cleared either way.
     */
    static void unregisterAudioReceiver()
    {
        if(audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    /**
     * Clearing the action after running it is what stops it from running twice across the request,
     * failure and dismissal paths.
     */
    private void runPendingAction()
    {
        if(pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**Method to request an interstitial ad from the provider
     * @param action: the action to run once the interstitial ad is done
     * @return whether the interstitial ad was shown
     */
    public final boolean requestShow(Runnable action)
    {
        pendingAction = action;

        // With an idle ad state no ad can be shown: the action runs right away and nothing is shown.
        if(getState() == AdState.IDLE)
        {
            runPendingAction();
            AdManager.onInterstitialClosed();
            return false;
        }
        boolean success = show();
        if(!success || getState() == AdState.FAILED) {

            // The interstitial didn't display; run the action
            runPendingAction();

            AdManager.onInterstitialClosed();
        }

        return success;
    }

    /**Helper method called from subclass to notify error loading or displaying the interstitial ad
     */
    protected final void onAdFailed()
    {
        // A failure after the show request was accepted runs the held action; if requestShow already
        // ran it, runPendingAction is a no-op.
        runPendingAction();

        AdManager.onInterstitialClosed();
    }

    /**Helper method called from subclass to notify that the interstitial ad was dismissed
     */
    protected final void onAdDismissed()
    {
        if(getState() == AdState.SHOWN || getState() == AdState.SHOWING)
        {
            runPendingAction();
        }

        AdManager.onInterstitialClosed();
    }
}
