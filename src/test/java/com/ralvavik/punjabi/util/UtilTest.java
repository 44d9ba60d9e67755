/*
 * Exercises Util on Robolectric's application, which starts each test with empty preferences, so
 * every test sees the defaults first. Settings go through Gson as a response body would, dialogs
 * are answered through the shadows, and started activities, toasts and the clipboard are read back
 * from Robolectric's records.
 */
package com.ralvavik.punjabi.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ralvavik.punjabi.MainActivity;
import com.ralvavik.punjabi.R;
import com.ralvavik.punjabi.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Util on Robolectric's application and activities.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses the JSON into a Setting the way a response body is parsed, so any key left out keeps
     * Gson's default of null or 0.
     */
    private void saveSetting(String json) {
        Util.saveSetting(context, new Gson().fromJson(json, Setting.class));
    }

    private static Activity activity(String action) {
        // setup() runs the activity through create, start and resume, so it can show dialogs and
        // start activities.
        return Robolectric.buildActivity(Activity.class, new Intent(action)).setup().get();
    }

    private void opens(int count) {
        for (int i = 0; i < count; i++) Util.updateAppOpenCount(context);
    }

    /** Opens the name dialog, types the name and clicks the button. */
    private static AlertDialog answerNameDialog(Activity activity, String name, int button) {
        Util.setupUsername(activity);
        // This is the dialog that setupUsername just showed; its shadow's view is the EditText the
        // name is typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(button).performClick();
        // Lets the main looper finish the click's work before the caller checks the dialog and the
        // saved name.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        // An id that was never saved reads as an empty string, which MainActivity takes as the
        // sign to ask the server for one.
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "7");
        assertEquals("7", Util.getUserId(context));
    }

    @Test
    public void nameDialogSavesOnlyANonEmptyName() {
        Activity activity = activity(Intent.ACTION_MAIN);
        // An empty name with the positive button saves nothing, and the negative button closes the
        // dialog without saving even a typed name; only the positive button with text saves the
        // name and closes the dialog.
        answerNameDialog(activity, "", DialogInterface.BUTTON_POSITIVE);
        assertEquals("", Util.getUserName(context));
        assertFalse(answerNameDialog(activity, "Jaspreet", DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertEquals("", Util.getUserName(context));
        assertFalse(answerNameDialog(activity, "Jaspreet", DialogInterface.BUTTON_POSITIVE).isShowing());
        assertEquals("Jaspreet", Util.getUserName(context));
    }

    @Test
    public void adsFollowTheServerFlag() {
        // With no setting saved, ads show; once a setting is saved, ads_visibility decides, with 0
        // meaning off and 1 meaning on.
        assertTrue(Util.shouldShowAds(context));
        saveSetting("{\"ads_visibility\":0}");
        assertFalse(Util.shouldShowAds(context));
        saveSetting("{\"ads_visibility\":1}");
        assertTrue(Util.shouldShowAds(context));
    }

    @Test
    public void languageDefaultsToEnglish() {
        assertEquals("en", Util.getLanguage(context));
        assertEquals(0, Util.getLanguagePosition(context));
        Util.saveLanguage(context, "pa", 1);
        assertEquals("pa", Util.getLanguage(context));
        assertEquals(1, Util.getLanguagePosition(context));
    }

    @Test
    public void countersCount() {
        // The count reads 1 with no open recorded, and 2 after two opens.
        assertEquals(1, Util.getAppOpenCount(context));
        opens(2);
        assertEquals(2, Util.getAppOpenCount(context));
        Util.updateVideoPlayCount(context);
        Util.updateVideoPlayCount(context);
        assertEquals(2, Util.getVideoPlayCount(context));
        // The blink flag stays true until updateShareInChatBlink is called once.
        assertTrue(Util.isShareInChatBlink(context));
        Util.updateShareInChatBlink(context);
        assertFalse(Util.isShareInChatBlink(context));
    }

    @Test
    public void youtubeKeyFallsBackToTheResource() {
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        Util.saveYoutubeApiKey(context, "key2");
        assertEquals("key2", Util.getYoutubeApiKey(context));
    }

    @Test
    public void serverSettingsReplaceTheResourceDefaults() {
        // With nothing saved, both local ad links fall back to the same exit ad resources as the
        // exit image links, and the type falls back to "app"; a saved Setting replaces all five
        // values.
        String link = context.getString(R.string.exit_ad_image_default_link);
        String click = context.getString(R.string.exit_ad_image_click_default_link);
        assertEquals(link, Util.getExitImageLink(context));
        assertEquals(click, Util.getExitImageClickLink(context));
        assertEquals(link, Util.getLocalAdImageLink(context));
        assertEquals(click, Util.getLocalAdImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));
        saveSetting("{\"exit_image_link\":\"e\",\"exit_image_click_link\":\"ec\",\"local_ad_click_link\":\"lc\","
                + "\"local_ad_img_type\":\"web\",\"local_ad_img_link\":\"l\"}");
        assertEquals("e", Util.getExitImageLink(context));
        assertEquals("ec", Util.getExitImageClickLink(context));
        assertEquals("l", Util.getLocalAdImageLink(context));
        assertEquals("lc", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilRated() {
        // Two opens show no rate dialog and the third open does; once the app is rated, the dialog
        // stays off.
        opens(2);
        assertFalse(Util.shouldShowRateDialog(context));
        opens(1);
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdDialogFollowsTheFrequency() {
        // With no frequency saved, no local ad dialog shows at 2 opens; with frequency 2 it shows
        // at 2 opens but not at 3.
        opens(2);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        saveSetting("{\"local_ad_frequency\":2}");
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        opens(1);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void copyPutsTextOnTheClipboard() {
        // A null text copies nothing and shows no toast.
        Util.copyText(context, null);
        assertEquals(0, ShadowToast.shownToastCount());
        Util.copyText(context, "song link");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("song link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheText() {
        Activity activity = activity(Intent.ACTION_MAIN);
        // A null text starts nothing; otherwise the chooser wraps an intent that carries the text
        // as EXTRA_TEXT.
        Util.shareIntent(activity, "title", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "title", "watch this");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("watch this", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upGoesToTheParentOrRebuildsTheStack() {
        for (String action : new String[]{Intent.ACTION_MAIN, Intent.ACTION_VIEW}) {
            Activity activity = activity(action);
            // For either action, backActivity starts MainActivity and finishes the current
            // activity.
            Util.backActivity(activity, MainActivity.class);
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // only navigating up within the task clears the activities above the parent
            assertEquals(action.equals(Intent.ACTION_MAIN), (up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void typefacesLoadFromTheAssets() {
        // Each font constant names an asset that loads to a non-null typeface.
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
    }
}
