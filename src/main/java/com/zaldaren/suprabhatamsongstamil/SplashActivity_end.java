package com.zaldaren.suprabhatamsongstamil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The end screen that every exit path opens. It shows the app's name briefly, then finishes, so
 * the app closes.
 */
public class SplashActivity_end extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_end);

        // The handler posts to this thread's looper, so finish runs on the UI thread 1500 ms after
        // creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }
}
