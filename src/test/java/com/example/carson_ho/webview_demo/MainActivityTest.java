/*
 * Robolectric tests that drive MainActivity through its lifecycle, its JavaScript bridge, the
 * floating menu, the reward dialog and key presses. They check the effects through the shadow
 * WebView, the audio manager and the intents of started screens. start() builds a fully set-up
 * activity before each test. Helpers call bridge methods by reflection and record, in order, the
 * scripts evaluated as main-looper tasks run.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowWebView web;
    private AudioManager audio;

    @Before
    public void start() {
        // setup() runs create, start, postCreate, resume and visible, so the page has loaded and
        // onResume has run before any test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = shadowOf((WebView) activity.mWebview.getView());
        audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Matches by name only, so with overloads it calls whichever method getMethods lists first,
     * and it throws NoSuchMethodException if none matches. setAccessible lets the call through
     * when the bridge's class is not public.
     */
    private Object bridge(String name, Object... args) throws Exception {
        Object bridge = web.getJavascriptInterface("androidBridge");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    // The JavaScript that the game gets, in order, while the main looper runs its tasks.
    private List<String> jsUntilIdle() {
        List<String> js = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one task at a time rather than idling, so each new script is seen. Only changes are
        // kept, so one script evaluated twice in a row is listed once.
        while (!looper.isIdle()) {
            String before = web.getLastEvaluatedJavascript();
            looper.runOneTask();
            if (!Objects.equals(before, web.getLastEvaluatedJavascript())) {
                js.add(web.getLastEvaluatedJavascript());
            }
        }
        return js;
    }

    /**
     * Fails unless exactly one view shows the text and that view is visible, so hidden or
     * duplicated entries are caught.
     */
    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        assertTrue(text, found.get(0).isShown());
        found.get(0).performClick();
    }

    private String nextScreen() {
        // getNextStartedActivity takes the intent off the queue, so successive calls see
        // successive screens. With none started it gives null, and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // Presses the key and gives the music volume after it.
    private int press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void startLoadsTheGameAndRegistersTheBridge() {
        assertSame(activity.mWebview, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(Constants.url, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("androidBridge"));
    }

    @Test
    public void bridgeGivesTheGameSettings() throws Exception {
        assertEquals(Constants.logoUrl, bridge("getLogoUrl"));
        assertEquals(2, bridge("getJPGNum_loading"));
        assertEquals(Constants.JPGUrl + "loading2.jpg", bridge("getJPGUrl_loading", 1));
        assertEquals(2, bridge("getJPGNum_main"));
        assertEquals(Constants.JPGUrl + "main2.jpg", bridge("getJPGUrl_main", 1));
        assertEquals("vivo", bridge("getQuDao"));
    }

    @Test
    public void emptyPictureListsGiveNoPictures() throws Exception {
        String[] loading = Constants.jiazaijpgList, main = Constants.mainjpgList;
        // Both lists share one empty array. The finally block restores them because Constants'
        // fields are static, and the change would otherwise reach later tests.
        Constants.jiazaijpgList = Constants.mainjpgList = new String[0];
        try {
            assertEquals(0, bridge("getJPGNum_loading"));
            // Index 0 of an empty list must give an empty string, not throw.
            assertEquals("", bridge("getJPGUrl_loading", 0));
            assertEquals(0, bridge("getJPGNum_main"));
            assertEquals("", bridge("getJPGUrl_main", 0));
        } finally {
            Constants.jiazaijpgList = loading;
            Constants.mainjpgList = main;
        }
    }

    @Test
    public void bridgeOpensTheScreens() throws Exception {
        bridge("showYSSM");
        assertEquals(Yssm_main.class.getName(), nextScreen());
        bridge("showEmail");
        assertEquals(E_mail.class.getName(), nextScreen());
        bridge("showNotice");
        assertEquals(Notice_main.class.getName(), nextScreen());
    }

    @Test
    public void screenShowsItsTextAndClosesWithItsButton() {
        Class<?>[] screens = {Yssm_main.class, E_mail.class, Notice_main.class};
        int[] texts = {R.string.yssm_text, R.string.email_text, R.string.notice_text};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(screen.getString(texts[i]), ((TextView) screen.findViewById(R.id.text)).getText().toString());
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void floatingMenuOpensPrivacyAndCustomerService() {
        // Entries start hidden and tap() requires a visible view, so the menu is opened first. It
        // stays open for the next entry.
        tap("菜单");
        tap("隐私");
        assertEquals(Yssm_main.class.getName(), nextScreen());
        tap("客服");
        assertEquals(E_mail.class.getName(), nextScreen());
    }

    @Test
    public void rewardPausesTheGameAndTellsItTheOutcome() {
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        String[] outcomes = {"SDK.AdSuccess1();", "SDK.ReSetFlag();"};
        tap("菜单");
        // The positive button must lead to AdSuccess1 and the negative to ReSetFlag, each after
        // resumeGame. The menu stays open, so only the entry is tapped again.
        for (int i = 0; i < buttons.length; i++) {
            tap("道具");
            assertEquals(Arrays.asList("SDK_apk.pauseGame();"), jsUntilIdle());
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            assertEquals(Arrays.asList("SDK_apk.resumeGame();", outcomes[i]), jsUntilIdle());
        }
    }

    @Test
    public void rewardWithoutNetworkFails() {
        // Without an active network, the reward must fail before any pause or dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap("菜单");
        tap("道具");
        assertEquals(Arrays.asList("SDK.AdFail();"), jsUntilIdle());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void showRewardVideoCallsTheGameBack() throws Exception {
        bridge("showRewardVideo");
        // Checked with no looper run, so the success callback must be evaluated within the bridge
        // call itself.
        assertEquals("window.H5Bridge.successCallback();", web.getLastEvaluatedJavascript());
    }

    @Test
    public void volumeKeysMoveMusicWithinItsBounds() {
        // The expected values match ten-percent steps rounded to device steps. With a maximum of
        // 15, volume 7 is 47%, minus 10 gives 37%, and round(5.55) = 6. Then 6 is 40%, plus 10
        // gives 50%, and round(7.5) = 8. At 0 and at the maximum, clamping keeps the volume where
        // it is.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        assertEquals(max / 2 - 1, press(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max / 2 + 1, press(KeyEvent.KEYCODE_VOLUME_UP));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertEquals(0, press(KeyEvent.KEYCODE_VOLUME_DOWN));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        assertEquals(max, press(KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void pauseMutesAndResumeRestoresAndBothHideTheBottomUi() {
        View decor = activity.getWindow().getDecorView();
        // UI flags are cleared before pause and again before resume, so each check shows that this
        // step set hide-navigation itself.
        decor.setSystemUiVisibility(0);
        int volume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decor.setSystemUiVisibility(0);
        controller.resume();
        assertTrue(web.wasOnResumeCalled());
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void destroyDestroysTheWebView() {
        controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
        assertNull(activity.mWebview);
    }

    @Test
    public void backKeyAsksAndCancelKeepsTheGame() {
        // Cancelling the exit dialog must close it and keep the activity. The looper is idled so
        // the queued dismissal runs before the checks.
        press(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gameGetsTheDeviceIdOnceItHasLoaded() {
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        android.webkit.WebViewClient client = web.getWebViewClient();
        WebView view = (WebView) activity.mWebview.getView();
        // Login finishing before the page loads must evaluate nothing. The ID is sent once
        // onPageFinished arrives. A second onPageFinished must not send it again, which the marker
        // script proves by staying last.
        activity.loginCallBack();
        assertNull(web.getLastEvaluatedJavascript());
        client.onPageFinished(view, Constants.url);
        assertEquals("SDK.LoginFinish(\"device-42\");", web.getLastEvaluatedJavascript());
        activity.mWebview.evaluateJavascript("marker", null);
        client.onPageFinished(view, Constants.url);
        assertEquals("marker", web.getLastEvaluatedJavascript());
    }
}
