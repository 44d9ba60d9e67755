/*
 * Launches MainActivity twice in one test: first as a fresh install with no saved id, then again
 * once a name is saved, and checks what each launch stores and shows.
 */
package com.ralvavik.punjabi;

import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import com.ralvavik.punjabi.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: MainActivity launched as the launcher against the stub server. This is also the
 * command that runs the app (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchSavesTheServersIdAndSettingsAndAsksForAName() throws Exception {
        StubServer.start();
        // Fixes the device id that the first launch sends to getUserId.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-main");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both requests answer on the main looper, so the test idles it until both results are
        // saved; the key matches the id only if settings were fetched after the id was saved.
        StubServer.await(() -> !Util.getUserId(context).isEmpty()
                && Util.getYoutubeApiKey(context).equals("stub-key-" + Util.getUserId(context)));
        String id = Util.getUserId(context);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Util.saveUserName(context, "Gurpreet");
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, Util.getAppOpenCount(context));
        assertEquals(id, Util.getUserId(context));
        // With a name saved, the second launch shows no further dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
