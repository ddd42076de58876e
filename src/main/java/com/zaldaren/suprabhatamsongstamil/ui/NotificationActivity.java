package com.zaldaren.suprabhatamsongstamil.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zaldaren.suprabhatamsongstamil.R;

/**
 * Shows the app's notice text under its title.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notice text comes from the layout alone; nothing is set from code.
        setContentView(R.layout.notification);
    }
}
