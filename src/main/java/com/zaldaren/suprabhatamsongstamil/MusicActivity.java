/*
 * Plays one bundled track on a single looping MediaPlayer that the play, stop, previous and next
 * buttons drive, and saves the track index through SharedPreference so the next launch resumes on
 * it. Tapping an icon plays a sound effect on its own short-lived player over the main track. Two
 * popups set a repeat count, which the main player's completion listener compares against through
 * maxCount, and a sleep timer that stops playback after a number of minutes. A navigation drawer
 * opens web pages in CustomeWebView or sends external intents. Two back presses within two seconds
 * leave through the interstitial ad, or straight to SplashActivity_end when no ad has loaded.
 */
package com.zaldaren.suprabhatamsongstamil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zaldaren.suprabhatamsongstamil.ui.CustomeWebView;
import com.zaldaren.suprabhatamsongstamil.ui.NotificationActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * All fields are shared by the anonymous listeners created in onCreate, and every one of those
 * listeners runs on the main thread. The sleep timer's task is the only code that runs elsewhere,
 * and it posts its work back to the main thread before touching any field.
 */
public class MusicActivity extends AppCompatActivity {
    private AdView mAdView;
    /**
     * Reassigned on every OK press of the repeat popup, so it carries no state from one press to
     * the next.
     */
    SharedPreferences.Editor editor;
    /**
     * Preferences file that holds the repeat count under the key idName; prefs and the repeat
     * popup's editor both open this same file.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    SharedPreferences prefs;
    /**
     * The one main player, reused for every track: PlaySongAsy resets it before giving it a new
     * source, and onDestroy releases it.
     */
    MediaPlayer mediaPlayer;
    /**
     * bell, flute, shell, veena and tablas each play a sound effect when tapped; repeat and timer1
     * open the repeat and sleep-timer popups.
     */
    ImageView repeat,bell,flute,muruga,shell,veena,tablas,timer1;
    ImageView btnPlay,btnnext,btnprev,btnstop;
    TextView songname;
    DrawerLayout mDrawerLayout;
    NavigationView navigationView;
    Animation animzoom;
    /**
     * Hold whichever popup was opened last; each repeat or timer tap replaces both, and that
     * popup's OK and close handlers dismiss the window held here.
     */
    PopupWindow popupWindow;
    View popupView;
    /**
     * Opens or closes the navigation drawer when tapped, choosing which by mSlideState.
     */
    ImageView Menu;

    private InterstitialAd mInterstitialAd;

    int savedSongPosition;

    /**
     * Shows the interstitial only when it exists and has finished loading, and otherwise does
     * nothing, so a caller that must leave the screen has to handle the not-loaded case itself, as
     * onBackPressed does.
     */
    public void showvideo(){
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    // Releases an effect's player once its sound has finished.
    final MediaPlayer.OnCompletionListener releaseEffect = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    /**
     * Sleep timer most recently scheduled from the timer popup, or null before the first one; kept
     * so that a new timer can cancel it and onDestroy can stop it.
     */
    Timer sleepTimer;

    /**
     * Index into the items and items_url arrays built in onCreate; read from SharedPreference on
     * create and saved again after each play, pause, stop or track change.
     */
    int currentSongIndex;
    /**
     * count only ever grows, by one per replay, so it totals the replays over the activity's whole
     * life rather than per track; maxCount is the limit, taken from the repeat popup.
     */
    int count = 0;
    int maxCount = 0;
    int length;

    /**
     * Key under which SharedPreference stores the track index.
     */
    String Song_play = "SongPosition";
    /**
     * Set to true by the stop button and by the sleep timer. A stopped MediaPlayer has to be
     * prepared again before it can play, so while this is true the play button reloads the track
     * through PlaySongAsy and then clears the flag.
     */
    Boolean isStop = false;
    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Mirrors whether the drawer is open; the toggle's open and close callbacks set it, and the
     * Menu click reads it.
     */
    boolean mSlideState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_screen);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        // Restores the saved track index before the delayed start-up runnable below uses it to
        // index items and items_url.
        currentSongIndex = SharedPreference.getSongposition(this,Song_play);

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // Installs the drawer toggle that keeps mSlideState current; the Menu listener below
        // relies on that flag.
        initDrawerMenu();
        // One Animation instance, shared by all five effect icons.
        animzoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);

        Menu = findViewById(R.id.menu);
        Menu.setAnimation(animation);

        Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses by the flag rather than by asking the drawer, so it depends on the
                // toggle callbacks having kept mSlideState in step with the drawer.
                if (mSlideState) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // The interstitial is requested as early as onCreate, which gives it time to load before
        // the user leaves with the back button.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Closing the ad and leaving the app from it end this screen the same way: start
        // SplashActivity_end, then finish this activity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(getApplicationContext(), SplashActivity_end.class));
                finish();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                startActivity(new Intent(getApplicationContext(), SplashActivity_end.class));
                finish();
            }

        });
        // Parallel arrays: items[i] is the title shown and items_url[i] is the android.resource
        // URI of the same track, so every index change must keep the two in step. With a single
        // entry each, next and previous both land back on index 0.
        final String[] items={"Sri Venkateshwara Suprabhatam"};
        final String[] items_url = {"android.resource://" + this.getPackageName() + "/" + R.raw.suprabhatam};
        // Created idle; PlaySongAsy sets its source, looping and prepare callback.
        mediaPlayer = new MediaPlayer();

        btnPlay = (ImageView) findViewById(R.id.play);
        btnstop = (ImageView) findViewById(R.id.stop);
        btnprev = (ImageView) findViewById(R.id.prev);
        btnnext = (ImageView) findViewById(R.id.next);
        songname = (TextView)findViewById(R.id.song_name);

        bell = (ImageView)findViewById(R.id.bell);
        flute = (ImageView)findViewById(R.id.flute);
        muruga = (ImageView)findViewById(R.id.murga);
        shell = (ImageView)findViewById(R.id.shell);
        veena = (ImageView)findViewById(R.id.veena);
        tablas = (ImageView)findViewById(R.id.tablas);

        repeat = (ImageView)findViewById(R.id.repeat);
        timer1 = (ImageView)findViewById(R.id.timer);

        // Initiate AdView
        mAdView = findViewById(R.id.adView);
        AdRequest adRequestnw = new AdRequest.Builder().build();
        // The banner is first shown or hidden by whether a connection exists; the listener below
        // then overrides that choice once the request succeeds or fails.
        mAdView.loadAd(adRequestnw);

        // Uses ConnectionDetector's check, not this class's method of the same name.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {

            mAdView.setVisibility(View.GONE);
        } else {

            mAdView.setVisibility(View.VISIBLE);
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }
        });

        // Playback start is posted to a main-thread Handler with a 10 ms delay, so it runs only
        // after onCreate has returned and every button and completion listener below has been
        // registered.
        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentSongIndex comes from SharedPreference and must be a valid index into both
                // arrays, which here means 0.
                songname.setText(items[currentSongIndex]);
                PlaySongAsy(items_url[currentSongIndex]);
            }
        }, 10);

        ImageButton shut = (ImageButton) findViewById(R.id.shutdown);

        // The shutdown button reuses the back behaviour, so it also needs two presses within two
        // seconds to leave.
        shut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check if next song is there or not
                if(currentSongIndex < (items.length - 1)){
                    // Shows and plays index + 1, then stores and saves the new index; the last
                    // index wraps to 0, so with three tracks index 2 moves to 0.
                    songname.setText(items[currentSongIndex+1]);
                    PlaySongAsy(items_url[currentSongIndex+1]);
                    currentSongIndex = currentSongIndex + 1;
                    savedSongPosition = SharedPreference.addSongposition(MusicActivity.this, Song_play, currentSongIndex);
                }else{
                    songname.setText(items[0]);
                    PlaySongAsy(items_url[0]);
                    currentSongIndex = 0;
                    savedSongPosition = SharedPreference.addSongposition(MusicActivity.this, Song_play, currentSongIndex);
                }
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // check if previous song is there or not
                if(currentSongIndex > 0){
                    // Shows and plays index - 1, then stores and saves the new index; from index 0
                    // the else branch moves to the last track.
                    songname.setText(items[currentSongIndex-1]);
                    PlaySongAsy(items_url[currentSongIndex-1]);
                    currentSongIndex = currentSongIndex - 1;
                    savedSongPosition = SharedPreference.addSongposition(MusicActivity.this, Song_play, currentSongIndex);

                }else{
                    // play last song
                    songname.setText(items[items_url.length-1]);
                    // The title and URL arrays have the same length, so items_url.length - 1 also
                    // indexes the last title; with three tracks, index 0 moves to 2.
                    PlaySongAsy(items_url[items_url.length-1]);
                    currentSongIndex = items_url.length-1;
                    savedSongPosition = SharedPreference.addSongposition(MusicActivity.this, Song_play, currentSongIndex);

                }
            }
        });

        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each tap creates a separate short player for the effect, so effects can overlap
                // the main track and each other, and releases it when the effect ends. Each tap
                // also vibrates for 80 ms.
                MediaPlayer mp = MediaPlayer.create(MusicActivity.this, R.raw.temple_bel);
                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(80);
                mp.setOnCompletionListener(releaseEffect);
                mp.start();

                // All icons share animzoom, so tapping a second icon restarts the same Animation
                // object on that icon.
                bell.startAnimation(animzoom);
            }
        });

        flute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same steps as the bell: a new player for the flute effect, an 80 ms vibration,
                // release on completion and the zoom animation.
                MediaPlayer mp = MediaPlayer.create(MusicActivity.this, R.raw.flute);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(80);
                mp.setOnCompletionListener(releaseEffect);
                mp.start();

                flute.startAnimation(animzoom);
            }
        });


        shell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MediaPlayer mp = MediaPlayer.create(MusicActivity.this, R.raw.sangu_sound);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(80);
                mp.setOnCompletionListener(releaseEffect);
                mp.start();

                shell.startAnimation(animzoom);
            }
        });


        veena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MediaPlayer mp = MediaPlayer.create(MusicActivity.this, R.raw.veena);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(80);
                mp.setOnCompletionListener(releaseEffect);
                mp.start();

                veena.startAnimation(animzoom);
            }
        });


        tablas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MediaPlayer mp = MediaPlayer.create(MusicActivity.this, R.raw.tabla);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(80);
                mp.setOnCompletionListener(releaseEffect);
                mp.start();

                tablas.startAnimation(animzoom);
            }
        });
        // This listener fires only while looping is off. PlaySongAsy turns looping on and the
        // repeat popup's OK turns it off. Each completion replays the track from the start while
        // count < maxCount: with maxCount 2 and count 0, the track plays three times in all, and
        // then the button goes back to the play icon.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                if (count < maxCount) {
                    count++;
                    mp.seekTo(0);
                    mp.start();
                } else {
                    btnPlay.setImageResource(R.drawable.ic_play);
                    Log.i("repeat", maxCount+" repeat/s Completed");

                }
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // There are three cases. A playing track is paused and its index saved. A stopped
                // track (isStop) is reloaded through PlaySongAsy, because a stopped player must be
                // prepared again. In any other state start() is called, which resumes a paused
                // player from where it was paused.
                if(mediaPlayer.isPlaying()){
                    if(mediaPlayer!=null){
                        mediaPlayer.pause();
                        // Changing button image to play button
                        length= mediaPlayer.getCurrentPosition();
                        btnPlay.setImageResource(R.drawable.ic_play);
                        savedSongPosition = SharedPreference.addSongposition(MusicActivity.this, Song_play, currentSongIndex);
                    }
                }else if(isStop){
                    songname.setText(items[currentSongIndex]);
                    PlaySongAsy(items_url[currentSongIndex]);
                    isStop=false;
                }
                // Resume song
                else{
                    if(mediaPlayer!=null){
                        mediaPlayer.start();
                        // Changing button image to pause button
                        btnPlay.setImageResource(R.drawable.ic_pause);
                        savedSongPosition = SharedPreference.addSongposition(MusicActivity.this, Song_play, currentSongIndex);
                    }
                }

            }
        });

        btnstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stop acts only while a track is playing and leaves a paused track as it is;
                // setting isStop makes the next play press reload the track from the start.
                if(mediaPlayer.isPlaying()){
                    if(mediaPlayer!=null){
                        mediaPlayer.stop();
                        isStop = true;
                        btnPlay.setImageResource(R.drawable.ic_play);
                        savedSongPosition = SharedPreference.addSongposition(MusicActivity.this, Song_play, currentSongIndex);

                    }
                }
            }
        });

        // Loaded once from assets and shared by the title and by both popups' fields and buttons.
        final Typeface fontFace = Typeface.createFromAsset(getAssets(), "BebasNeue Book.ttf");

        if (songname != null)
            songname.setTypeface(fontFace);

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Each tap inflates a fresh full-screen, focusable popup and stores it in
                // popupView and popupWindow, which the OK and close handlers below dismiss.
                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.popup_repeatvalue, (ViewGroup) findViewById(R.id.popup_element));
                popupWindow = new PopupWindow(
                        popupView,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT, true);

                popupWindow.setAnimationStyle(R.style.animation);
                popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);

                final EditText result = (EditText) popupView.findViewById(R.id.result);
                result.setTypeface(fontFace);
                // Prefills the field with the saved repeat count, or 0 if none has been saved yet.
                String myName = String.valueOf(prefs.getInt("idName", 0));
                result.setText(myName);

                TextView ok = (TextView) popupView.findViewById(R.id.ok);
                ok.setTypeface(fontFace);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty or non-numeric entry is ignored and the dialog stays open.
                        int repeatCount;
                        try {
                            repeatCount = Integer.parseInt(result.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // commit writes synchronously, so the prefs read just below already sees
                        // the new value and maxCount equals the parsed entry; entering 100 gives
                        // maxCount 100.
                        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        editor.putInt("idName", repeatCount);
                        editor.commit();
                        // Looping has to be off for the completion listener to run and count
                        // replays; the next PlaySongAsy call turns looping back on.
                        mediaPlayer.setLooping(false);
                        maxCount=prefs.getInt("idName", 0);
                        Log.i("maxcount", String.valueOf(maxCount));

                        popupWindow.dismiss();
                    }
                });

                // The preset buttons only fill the field, with 100 to 500 in steps of 50; nothing
                // is saved until OK is pressed.
                Button num1 = (Button) popupView.findViewById(R.id.num_1);
                num1.setTypeface(fontFace);
                num1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("100");
                    }
                });

                Button num2 = (Button) popupView.findViewById(R.id.num_2);
                num2.setTypeface(fontFace);
                num2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("150");
                    }
                });

                Button num3 = (Button) popupView.findViewById(R.id.num_3);
                num3.setTypeface(fontFace);
                num3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("200");
                    }
                });

                Button num4 = (Button) popupView.findViewById(R.id.num_4);
                num4.setTypeface(fontFace);
                num4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("250");
                    }
                });

                Button num5 = (Button) popupView.findViewById(R.id.num_5);
                num5.setTypeface(fontFace);
                num5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("300");
                    }
                });

                Button num6 = (Button) popupView.findViewById(R.id.num_6);
                num6.setTypeface(fontFace);
                num6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("350");
                    }
                });

                Button num7 = (Button) popupView.findViewById(R.id.num_7);
                num7.setTypeface(fontFace);
                num7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("400");
                    }
                });

                Button num8 = (Button) popupView.findViewById(R.id.num_8);
                num8.setTypeface(fontFace);
                num8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("450");
                    }
                });

                Button num9 = (Button) popupView.findViewById(R.id.num_9);
                num9.setTypeface(fontFace);
                num9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("500");
                    }
                });

                // Closing dismisses the popup without saving, so maxCount keeps its old value.
                ImageButton close = (ImageButton) popupView.findViewById(R.id.dismiss);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

            }
        });

        timer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                // The sleep-timer popup is built the same way as the repeat popup, from its own
                // layout.
                popupView = layoutInflater.inflate(R.layout.popup_timer, (ViewGroup) findViewById(R.id.popup_element1));
                popupWindow = new PopupWindow(
                        popupView,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT, true);

                popupWindow.setAnimationStyle(R.style.animation);
                popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);

                final EditText result = (EditText) popupView.findViewById(R.id.result);
                result.setTypeface(fontFace);
                String myName = String.valueOf(prefs.getInt("idName", 0));
                result.setText(myName);

                TextView ok = (TextView) popupView.findViewById(R.id.ok);
                ok.setTypeface(fontFace);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty or non-numeric entry is ignored and the dialog stays open.
                        final int minute;
                        try {
                            minute = Integer.parseInt(result.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The value is taken as whole minutes.
                        Log.i("minute", String.valueOf(minute));

                        popupWindow.dismiss();

                        // The timer is created per OK press and replaces any earlier one. Its task
                        // cancels its own Timer after the single run so the timer thread ends.
                        if (sleepTimer != null) {
                            sleepTimer.cancel();
                        }
                        final Timer t = new Timer();
                        sleepTimer = t;
                        // The delay is minutes times 60,000 ms, computed in long; 15 minutes gives
                        // 900,000 ms, and 0 stops playback at once.
                        t.schedule(new TimerTask() {
                            public void run() {
                                // The TimerTask runs on the Timer's own thread, so the player and
                                // button work is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Stops whatever is playing when the timer fires and sets
                                        // isStop, so the next play press reloads the track.
                                        mediaPlayer.stop();
                                        isStop = true;
                                        btnPlay.setImageResource(R.drawable.ic_play);

                                        t.cancel();
                                    }
                                });
                            }
                        }, (1000 * 60L)*minute);

                    }
                });

                // The presets fill the field with 10 to 50 minutes in steps of 5; no timer starts
                // until OK is pressed.
                Button num1 = (Button) popupView.findViewById(R.id.num_1);
                num1.setTypeface(fontFace);
                num1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("10");
                    }
                });

                Button num2 = (Button) popupView.findViewById(R.id.num_2);
                num2.setTypeface(fontFace);
                num2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("15");
                    }
                });

                Button num3 = (Button) popupView.findViewById(R.id.num_3);
                num3.setTypeface(fontFace);
                num3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        result.setText("20");

                    }
                });

                Button num4 = (Button) popupView.findViewById(R.id.num_4);
                num4.setTypeface(fontFace);
                num4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("25");

                    }
                });

                Button num5 = (Button) popupView.findViewById(R.id.num_5);
                num5.setTypeface(fontFace);
                num5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("30");

                    }
                });

                Button num6 = (Button) popupView.findViewById(R.id.num_6);
                num6.setTypeface(fontFace);
                num6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("35");

                    }
                });

                Button num7 = (Button) popupView.findViewById(R.id.num_7);
                num7.setTypeface(fontFace);
                num7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("40");

                    }
                });

                Button num8 = (Button) popupView.findViewById(R.id.num_8);
                num8.setTypeface(fontFace);
                num8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("45");

                    }
                });

                Button num9 = (Button) popupView.findViewById(R.id.num_9);
                num9.setTypeface(fontFace);
                num9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.setText("50");

                    }
                });

                ImageButton close = (ImageButton) popupView.findViewById(R.id.dismiss);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Attaches an ActionBarDrawerToggle that keeps mSlideState in step with the drawer and hides
     * the soft keyboard when the drawer opens, then sends navigation item taps to displayActivity
     * and closes the drawer.
     */
    private void initDrawerMenu() {
        // Looks up the same drawer view as mDrawerLayout; the final local is captured by the item
        // listener.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mSlideState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                hideKeyboard();
                mSlideState = true;
            }
        };
        // setDrawerListener replaces any listener set before, so this toggle is the only drawer
        // listener here.
        drawer.setDrawerListener(toggle);
        // Syncs the toggle's indicator with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.main_drawer);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                displayActivity(menuItem.getItemId());

                drawer.closeDrawers();
                // Returning true marks the tapped item as handled.
                return true;
            }
        });
    }

    /**
     * Does nothing when no view has focus; otherwise hides the soft keyboard using the focused
     * view's window token.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Maps a drawer item id to an activity launch; ids not listed fall through and do nothing. Web
     * pages open in CustomeWebView, with the address from a string resource passed as openURL and
     * a title passed as title.
     */
    private void displayActivity(int itemId) {
        switch (itemId) {
            case R.id.about_us:

                String url = getResources().getString(R.string.web);

                Intent i = new Intent(this, CustomeWebView.class);
                i.putExtra("openURL", url);
                i.putExtra("title", getString(R.string.fab_about));
                startActivity(i);
                break;

            case R.id.about_us1:

                Intent I1 = new Intent(this, NotificationActivity.class);
                startActivity(I1);
                break;

            case R.id.drawer_rate:

                // Tries the store app's market scheme first; if no activity can handle it, the
                // ActivityNotFoundException branch opens the web address of the same listing.
                String appID1 = getPackageName();
                Intent rateIntent1 = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appID1));
                try {
                    startActivity(rateIntent1);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent2 = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appID1));
                    startActivity(rateIntent2);
                }

                break;
            case R.id.drawer_share:

                String link = "https://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName();
                // Plain-text ACTION_SEND carrying the app name and a store link built from the
                // package name; the system picks the receiving app or asks the user.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " \nTo download this app in your phone, please visit to play store link as below \n" + link);
                intent.setType("text/plain");
                startActivity(intent);
                break;

            case R.id.other_apps:

                // Opens the address held in the play_more_apps string resource with whatever app
                // handles it.
                Intent otherapp = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)));
                startActivity(otherapp);

                break;

            case R.id.privacy_policy:

                String url1 = getResources().getString(R.string.privacypolicy);

                Intent i1 = new Intent(this, CustomeWebView.class);
                i1.putExtra("openURL", url1);
                i1.putExtra("title", getString(R.string.privacy));
                startActivity(i1);

                break;

            case R.id.social_link:

                String url2 = getResources().getString(R.string.whatsapp_link);

                Intent i2 = new Intent(this, CustomeWebView.class);
                i2.putExtra("openURL", url2);
                i2.putExtra("title", getString(R.string.title_nav_social));
                startActivity(i2);

                break;

            case R.id.termscondition:

                String url3 = getResources().getString(R.string.terms_conditions);

                Intent i3 = new Intent(this, CustomeWebView.class);
                i3.putExtra("openURL", url3);
                i3.putExtra("title", getString(R.string.tems_conditions));
                startActivity(i3);

                break;

        }

    }

    /**
     * Loads songPath into the shared main player and starts it when preparation finishes, without
     * blocking the UI thread. The steps are stop and reset (which returns the player to idle so a
     * new source is allowed), set the source, turn looping on and prepareAsync. The prepared
     * callback then starts playback and shows the pause icon. Any Throwable is only logged, and
     * the player is left unstarted.
     */
    public void PlaySongAsy(String songPath){

        Uri song = Uri.parse(songPath);

        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(getApplicationContext(), song);

            // Looping is turned on with every load, which overrides a repeat count set earlier
            // until OK is pressed in the repeat popup again.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            // Setting the listener after prepareAsync still works, because the prepared event is
            // delivered through the main thread's looper after this method has returned.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    btnPlay.setImageResource(R.drawable.ic_pause);
                }
            });

        } catch (Throwable t) {
            Log.d("", t.toString());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The main player is stopped and released, and a pending sleep timer cancelled, when the
        // activity is destroyed, so nothing keeps playing or touches the player after this screen
        // is gone.
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        if (sleepTimer != null) {
            sleepTimer.cancel();
        }
    }

    /**
     * Reports whether there is an active network and it is connected; returns false when there is
     * no active network.
     */
    public boolean isConnectingToInternet() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();

    }

    /**
     * Leaving takes two presses within two seconds. The first press sets the flag, shows a toast
     * and posts a reset for 2000 ms later. A second press inside that window stops playback and
     * leaves either through the interstitial, whose close listener opens SplashActivity_end, or
     * straight to SplashActivity_end when no ad has loaded.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {

            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            if (mInterstitialAd.isLoaded()){
                showvideo();
            } else {
                startActivity(new Intent(getApplicationContext(),SplashActivity_end.class));
                finish();
            }
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        // A fixed string literal, shown for the short toast duration.
        Toast.makeText(this, "\u0b86\u0baa\u0bcd\u0bb8\u0bcd \u0bb5\u0bbf\u0b9f\u0bcd\u0b9f\u0bc1 \u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bc7\u0bb1 \u0bae\u0bc0\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bb5\u0bc1\u0bae\u0bcd", Toast.LENGTH_SHORT).show();

        // The reset runs on the main thread after 2000 ms; a press after that counts as a first
        // press again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }
}
