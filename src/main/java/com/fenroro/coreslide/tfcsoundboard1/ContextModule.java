package com.fenroro.coreslide.tfcsoundboard1;

import android.content.Context;

/**
 * Holds the application context for the repositories. MainActivity sets it before any repository
 * is created.
 */
public class ContextModule {

    private static Context context;

    public static void setContext(Context context) {
        ContextModule.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
