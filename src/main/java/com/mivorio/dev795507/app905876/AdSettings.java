package com.mivorio.dev795507.app905876;

/**
 * Ad settings shared by the screens.
 */
final class AdSettings {
    /**
     * Where on a screen a banner goes.
     */
    enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
