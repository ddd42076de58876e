/*
 * Drives MusicActivity under Robolectric by clicking its views and moving the paused main looper's
 * clock. It then checks the shadowed MediaPlayer, the play button's icon, shared preferences,
 * toasts and started intents. Each test builds a new activity through start(), and each click is
 * followed by 50 ms of looper time, so work posted by a listener has run before the asserts. Every
 * data source reports a 60-second length, so idle(TRACK_MS) plays a track to its completion.
 * Drawer rows are tapped by index, so those tests depend on the item order of drawer_menu.
 */
package com.zaldaren.suprabhatamsongstamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldaren.suprabhatamsongstamil.ui.CustomeWebView;
import com.zaldaren.suprabhatamsongstamil.ui.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * The length every data source reports. Idling this long completes a sound that has just
     * started.
     */
    private static final int TRACK_MS = 60000;
    /**
     * The title shown for index 0. Start, next and previous are all expected to land on it.
     */
    private static final String TRACK = "Sri Venkateshwara Suprabhatam";
    /**
     * The preset buttons of the repeat and timer popups, in order. Button i is expected to fill in
     * 100 + 50·i repeats or 10 + 5·i minutes.
     */
    private static final int[] PRESETS = {R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6,
            R.id.num_7, R.id.num_8, R.id.num_9};

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void giveMediaInfo() {
        // Runs before every test, so the shadow player knows a 60-second duration for the track
        // and for every effect sound; the completion tests rely on that length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    private static void idle(long ms) {
        // Runs only the tasks whose time falls within ms of the current looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MusicActivity start() {
        // setup() takes the activity through create, start, postCreate, resume and visible; the
        // short idle runs work posted during startup.
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle(50);
        return activity;
    }

    private static void click(View view) {
        // The listener runs at once; the idle that follows runs anything it posted.
        view.performClick();
        idle(50);
    }

    private static int playImage(MusicActivity activity) {
        // The drawable shadow records which resource id the button's current image was loaded
        // from.
        return shadowOf(activity.btnPlay.getDrawable()).getCreatedFromResId();
    }

    private static void assertPlaying(MusicActivity activity, boolean playing) {
        // Checks both the player and the icon, so a player and a button that disagree fail the
        // test.
        assertEquals(playing, activity.mediaPlayer.isPlaying());
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play, playImage(activity));
    }

    private int savedIndex() {
        // The default of -1 tells "never saved" apart from a saved index 0.
        return app.getSharedPreferences(MusicActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).getInt("SongPosition", -1);
    }

    /** Taps the drawer row of the menu item at position, in drawer_menu's order. */
    private static Intent tapDrawerRow(MusicActivity activity, int position) {
        // The drawer is opened first, and main_drawer's children are the rows the stub
        // NavigationView builds, one per menu item. The returned intent is the one the tap
        // started, or null when it started none.
        click(activity.Menu);
        click(((ViewGroup) activity.findViewById(R.id.main_drawer)).getChildAt(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View popup(MusicActivity activity, int id) {
        // Popup views live in the popup's own view tree, so activity.findViewById would not reach
        // them.
        return activity.popupView.findViewById(id);
    }

    @Test
    public void startShowsTrackNameAndPlays() {
        MusicActivity activity = start();
        assertEquals(TRACK, activity.songname.getText().toString());
        assertPlaying(activity, true);
        // Expected source: the raw suprabhatam resource as an android.resource URI, converted the
        // same way the shadow records a source.
        Uri track = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.suprabhatam);
        assertEquals(DataSource.toDataSource(app, track), shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void playButtonPausesResumesAndReloadsAfterStop() {
        MusicActivity activity = start();
        click(activity.btnPlay);
        assertPlaying(activity, false);
        // Pausing saves the current index, 0, under SongPosition.
        assertEquals(0, savedIndex());
        click(activity.btnPlay);
        assertPlaying(activity, true);
        // A stopped MediaPlayer cannot be started directly, so reaching the playing state here
        // shows that Play set up the track again.
        click(activity.btnstop);
        click(activity.btnPlay);
        assertPlaying(activity, true);
    }

    @Test
    public void stopButtonStops() {
        MusicActivity activity = start();
        click(activity.btnstop);
        assertPlaying(activity, false);
        // isStop is the flag that makes Play reload rather than resume.
        assertTrue(activity.isStop);
    }

    @Test
    public void nextAndPreviousWrapAroundPlayAndSaveIndex() {
        MusicActivity activity = start();
        // Each button is tried from the stopped state; with index 0 as the only track, both next
        // and previous are expected to land on 0 again.
        for (View button : new View[]{activity.btnnext, activity.btnprev}) {
            click(activity.btnstop);
            click(button);
            assertEquals(0, activity.currentSongIndex);
            assertEquals(TRACK, activity.songname.getText().toString());
            assertPlaying(activity, true);
            assertEquals(0, savedIndex());
        }
        // A new activity restores the saved index, 0 here.
        assertEquals(0, start().currentSongIndex);
    }

    @Test
    public void effectButtonsVibrateZoomAndReleaseTheirPlayers() {
        MusicActivity activity = start();
        List<ShadowMediaPlayer> effects = new ArrayList<>();
        // Registered after start(), so only players created from here on are collected, not the
        // main track's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> effects.add(shadow));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        for (int id : new int[]{R.id.bell, R.id.flute, R.id.shell, R.id.veena, R.id.tablas}) {
            View button = activity.findViewById(id);
            // No idle here: the vibration and animation are checked at once, and the effect sounds
            // finish later in idle(TRACK_MS).
            button.performClick();
            // The vibrator shadow holds the last duration asked for, which each tap is expected to
            // set to 80 ms.
            assertEquals(80, shadowOf(vibrator).getMilliseconds());
            assertEquals(activity.animzoom, button.getAnimation());
        }
        // Playing the effects leaves the main track playing.
        assertPlaying(activity, true);
        idle(TRACK_MS);
        // One player per effect button, five in all.
        assertEquals(5, effects.size());
        for (ShadowMediaPlayer effect : effects) {
            // END is the state after release(), so every effect player was released once its sound
            // had completed.
            assertEquals(ShadowMediaPlayer.State.END, effect.getState());
        }
    }

    @Test
    public void repeatDialogPresetsSaveCountAndStopLooping() {
        // A saved count of 7 under idName shows that the popup opens with the stored value.
        app.getSharedPreferences(MusicActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("idName", 7).commit();
        MusicActivity activity = start();
        click(activity.repeat);
        EditText result = (EditText) popup(activity, R.id.result);
        assertEquals("7", result.getText().toString());
        // An empty entry is refused: OK leaves the popup open and maxCount at 0.
        result.setText("");
        click(popup(activity, R.id.ok));
        assertTrue(activity.popupWindow.isShowing());
        assertEquals(0, activity.maxCount);
        for (int i = 0; i < PRESETS.length; i++) {
            click(popup(activity, PRESETS[i]));
            // For example, i = 8 gives 100 + 50 × 8 = 500, the value OK then stores.
            assertEquals(String.valueOf(100 + 50 * i), result.getText().toString());
        }
        click(popup(activity, R.id.ok));
        assertFalse(activity.popupWindow.isShowing());
        // The count is kept both in the activity and under idName.
        assertEquals(500, activity.maxCount);
        assertEquals(500, activity.prefs.getInt("idName", 0));
        // With a count set, MediaPlayer looping is off; the activity counts the replays instead.
        assertFalse(activity.mediaPlayer.isLooping());

        click(activity.repeat);
        click(popup(activity, R.id.dismiss));
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void repeatCountReplaysTrackUntilReached() {
        MusicActivity activity = start();
        click(activity.repeat);
        ((EditText) popup(activity, R.id.result)).setText("2");
        click(popup(activity, R.id.ok));
        for (int replay = 1; replay <= 2; replay++) {
            idle(TRACK_MS);
            assertEquals(replay, activity.count);
            assertPlaying(activity, true);
        }
        idle(TRACK_MS);
        assertPlaying(activity, false);
    }

    @Test
    public void sleepTimerStopsPlaybackAndPlayReloads() throws InterruptedException {
        MusicActivity activity = start();
        click(activity.timer1);
        EditText result = (EditText) popup(activity, R.id.result);
        // An empty timer entry is refused as well, and the popup stays open.
        result.setText("");
        click(popup(activity, R.id.ok));
        assertTrue(activity.popupWindow.isShowing());
        // Over 35791 minutes, an int count of milliseconds turns negative.
        result.setText("40000");
        click(popup(activity, R.id.ok));
        // The player must still be playing right after OK with 40000 minutes.
        assertTrue(activity.mediaPlayer.isPlaying());
        click(activity.timer1);
        // result is looked up again from the popup that is open now.
        result = (EditText) popup(activity, R.id.result);
        for (int i = 0; i < PRESETS.length; i++) {
            click(popup(activity, PRESETS[i]));
            // i = 0 gives 10 minutes and i = 8 gives 50.
            assertEquals(String.valueOf(10 + 5 * i), result.getText().toString());
        }
        // Zero minutes makes the timer due at once.
        result.setText("0");
        click(popup(activity, R.id.ok));
        assertFalse(activity.popupWindow.isShowing());
        // Looper time alone is not used here: the loop sleeps in real time, up to 50 rounds of 100
        // ms, and runs due main-thread tasks after each, until playback stops.
        for (int wait = 0; wait < 50 && activity.mediaPlayer.isPlaying(); wait++) {
            Thread.sleep(100);
            idle(0);
        }
        assertPlaying(activity, false);
        // Stopped as by Stop, so Play reloads the track instead of starting a stopped player.
        assertTrue(activity.isStop);
        click(activity.btnPlay);
        assertPlaying(activity, true);

        click(activity.timer1);
        click(popup(activity, R.id.dismiss));
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void menuButtonOpensAndClosesDrawerAndItemsCloseIt() {
        MusicActivity activity = start();
        View drawer = activity.findViewById(R.id.main_drawer);
        // The stub DrawerLayout hides each drawer child as it is added, so the drawer starts GONE.
        assertEquals(View.GONE, drawer.getVisibility());
        click(activity.Menu);
        assertTrue(activity.mSlideState);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        click(activity.Menu);
        assertFalse(activity.mSlideState);
        assertEquals(View.GONE, drawer.getVisibility());

        // Row 1 starts its activity and also closes the drawer.
        assertNotNull(tapDrawerRow(activity, 1));
        assertFalse(activity.mSlideState);
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void drawerPagesOpenWebViewWithAddressAndTitle() {
        MusicActivity activity = start();
        // Each entry is the drawer row, the string with the address and the string with the title,
        // for rows 0, 5, 6 and 7.
        int[][] pages = {{0, R.string.web, R.string.fab_about}, {5, R.string.privacypolicy, R.string.privacy},
                {6, R.string.whatsapp_link, R.string.title_nav_social}, {7, R.string.terms_conditions, R.string.tems_conditions}};
        for (int[] page : pages) {
            Intent intent = tapDrawerRow(activity, page[0]);
            assertEquals(CustomeWebView.class.getName(), intent.getComponent().getClassName());
            assertEquals(app.getString(page[1]), intent.getStringExtra("openURL"));
            assertEquals(app.getString(page[2]), intent.getStringExtra("title"));

            // Built from the captured intent, so the web screen receives the same extras the
            // drawer sent.
            CustomeWebView web = Robolectric.buildActivity(CustomeWebView.class, intent).setup().get();
            assertEquals(app.getString(page[2]), web.getTitle().toString());
            // The WebView shadow records the last URL passed to loadUrl.
            assertEquals(app.getString(page[1]), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void noticeItemOpensNotificationScreen() {
        Intent intent = tapDrawerRow(start(), 1);
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // The notice text is expected to be the first child of the content frame.
        TextView text = (TextView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.notice), text.getText().toString());
    }

    @Test
    public void rateShareAndOtherAppsOpenTheirLinks() {
        MusicActivity activity = start();
        Intent rate = tapDrawerRow(activity, 2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // A market: link to this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        Intent share = tapDrawerRow(activity, 3);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // endsWith allows message text ahead of the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        Intent other = tapDrawerRow(activity, 4);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals(app.getString(R.string.play_more_apps), other.getDataString());
    }

    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http store page gets a handler. With activity checks on, starting the market:
        // link throws ActivityNotFoundException, and the rate item is expected to open the web
        // page instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Intent rate = tapDrawerRow(start(), 2);
        assertEquals(web.getDataString(), rate.getDataString());
    }

    @Test
    public void backTwiceStopsAndOpensEndScreenWhichFinishes() {
        MusicActivity activity = start();
        // The shutdown button acts as a first back press: one toast, and the activity keeps
        // running.
        click(activity.findViewById(R.id.shutdown));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second press stops playback, finishes the activity and starts the end screen.
        assertFalse(activity.mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());

        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity_end.class.getName(), end.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity_end.class, end).setup().get();
        assertFalse(splash.isFinishing());
        // 2000 ms is past the end screen's delay, so it has finished itself.
        idle(2000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void singleBackPressesMoreThanTwoSecondsApartDoNotExit() {
        MusicActivity activity = start();
        activity.onBackPressed();
        // 2100 ms is past the two-second window, so the next press counts as a new first press: a
        // second toast, and playback goes on.
        idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void bannerShowsOnlyWithConnectedNetwork() {
        // Robolectric's default active network is connected, so the banner is shown.
        assertEquals(View.VISIBLE, start().findViewById(R.id.adView).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that exists but is disconnected hides the banner, and so does no network at
        // all; each start() reads the state again in a new activity.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }
}
