package com.fenroro.coreslide.tfcsoundboard1;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

public class EventHandlerClass {

    private static final String LOG_TAG = "EVENTHANDLER";
    /**
     * One player shared by every fragment; starting a sound releases the previous one, so only one
     * plays at a time.
     */
    private static MediaPlayer mp;

    public static void startMediaPlayer(View v, Integer id) {
        try {
            if(id != null && mp != null) {
                mp.release();
            }
            mp = MediaPlayer.create(v.getContext(), id);

            //Start the sound
            mp.start();

        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed" + e.getMessage());
        }
    }

    /**
     * Does nothing without a player; clearing the field makes the next start create a new one.
     */
    public static void releaseMediaPlayer() {
        if (mp != null) {
            mp.stop();
            mp.reset();
            mp.release();
            mp = null;
        }
    }
}
