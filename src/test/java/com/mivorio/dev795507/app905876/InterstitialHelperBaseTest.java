/*
 * Checks, through a subclass whose state and show result each case sets, when requestShow runs the
 * given action at once and when it holds it back. It also checks how later onAdDismissed and
 * onAdFailed calls release a held action. Counter tallies runs, so a second run of the same action
 * would show up as a count of 2.
 */
package com.mivorio.dev795507.app905876;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sequencing rules of InterstitialHelperBase, through a helper whose state the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /**
     * Always reports that it can show, is ready and is not loading, so only state and the value
     * show() returns differ between cases. The shows field counts calls to show().
     */
    private static final class Helper extends InterstitialHelperBase {
        int state = AdState.IDLE;
        boolean shown;
        int shows;

        @Override protected boolean canShowIn(Activity containerActivity) { return true; }
        @Override protected boolean isReady() { return true; }
        @Override protected boolean show() { shows++; return shown; }
        @Override protected void finishRequest() { }
        @Override protected int getState() { return state; }
        @Override protected boolean isLoading() { return false; }
    }

    private static final class Counter implements Runnable {
        int runs;

        @Override public void run() { runs++; }
    }

    private static Helper helper(int state, boolean shown) {
        Helper helper = new Helper();
        helper.state = state;
        helper.shown = shown;
        return helper;
    }

    @Test
    public void requestShowRunsTheActionOnceWhenNoAdShows() {
        // Each pair is a state and whether show() succeeds (1) or fails (0); for example {SHOWN,
        // 0} is state SHOWN with show() returning false. In every case the action must run exactly
        // once.
        int[][] cases = {{AdState.IDLE, 1}, {AdState.IDLE, 0}, {AdState.SHOWN, 0}, {AdState.FAILED, 1}};
        for (int[] c : cases) {
            Counter action = new Counter();
            helper(c[0], c[1] == 1).requestShow(action);
            assertEquals("state " + c[0] + ", shown " + c[1], 1, action.runs);
        }

        Helper idle = helper(AdState.IDLE, true);
        // In IDLE state requestShow returns false and never calls show(), even though show() here
        // would succeed.
        assertEquals(false, idle.requestShow(new Counter()));
        assertEquals(0, idle.shows);
    }

    @Test
    public void anAdThatShowsHoldsTheActionUntilItIsDismissed() {
        Helper helper = helper(AdState.SHOWING, true);
        Counter action = new Counter();
        assertEquals(true, helper.requestShow(action));
        assertEquals(0, action.runs);

        // Two dismissals and a late failure must together run the held action only once.
        helper.state = AdState.SHOWN;
        helper.onAdDismissed();
        helper.onAdDismissed();
        helper.onAdFailed();
        assertEquals(1, action.runs);
    }

    @Test
    public void aFailureAfterAnAcceptedRequestRunsTheActionOnce() {
        Helper loading = helper(AdState.SHOWN, true);
        Counter held = new Counter();
        loading.requestShow(held);
        // While the state reads IDLE, a dismissal leaves the held action waiting, and only the
        // failure that follows releases it.
        loading.state = AdState.IDLE;
        loading.onAdDismissed();
        assertEquals(0, held.runs);

        loading.onAdFailed();
        assertEquals(1, held.runs);
        // Once the action has run, a further failure, even in SHOWING state, adds no second run.
        loading.state = AdState.SHOWING;
        loading.onAdFailed();
        assertEquals(1, held.runs);
    }
}
