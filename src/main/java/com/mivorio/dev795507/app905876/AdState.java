package com.mivorio.dev795507.app905876;

/**
 * States of an interstitial ad, as reported by InterstitialHelperBase.getState().
 */
final class AdState {
    static final int IDLE = 0;
    static final int SHOWING = 1;
    static final int SHOWN = 2;
    static final int FAILED = 3;

    private AdState() {
    }
}
