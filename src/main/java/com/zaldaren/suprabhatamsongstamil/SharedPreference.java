package com.zaldaren.suprabhatamsongstamil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the index of the last played track, so the next start of MusicActivity restores it.
 */
public class SharedPreference {

    private static SharedPreferences prefs(Context context) {
        // Uses the same file as MusicActivity.MY_PREFS_NAME, so keys here share a namespace with
        // the activity's other settings.
        return context.getSharedPreferences(MusicActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The track index saved under key, 0 when none is saved. */
    public static int getSongposition(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** Saves position under key and returns it. */
    public static int addSongposition(Context context, String key, int position) {
        // commit writes synchronously, so the saved index is on disk before the position is
        // returned.
        prefs(context).edit().putInt(key, position).commit();
        return position;
    }
}
