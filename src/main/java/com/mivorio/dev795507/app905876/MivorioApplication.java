package com.mivorio.dev795507.app905876;

import android.app.Application;

/**
 * The app's Application; it keeps itself so that code without a Context can reach it.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns the running application.
     */
    static MivorioApplication getInstance() {
        return instance;
    }
}
