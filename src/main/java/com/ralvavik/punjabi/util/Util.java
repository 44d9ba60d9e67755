/*
 * Gathers static helpers the app uses around one private SharedPreferences file: user id and name,
 * language choice, counters for app openings and video plays, flags for ads, rating and a share
 * hint, and links and frequency for local and exit ad images. Getters supply a fallback when a key
 * is absent, often from string resources, and the counter-based checks such as
 * shouldShowRateDialog read the count that updateAppOpenCount keeps. saveSetting copies a server
 * Setting into the same file, so later getters return server values instead of defaults. It also
 * loads asset fonts, shows a name-entry dialog, copies or shares text and handles up navigation.
 */
package com.ralvavik.punjabi.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvavik.punjabi.R;
import com.ralvavik.punjabi.model.Setting;
import com.ralvavik.punjabi.service.ApiClient;
import com.ralvavik.punjabi.service.ApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {
    /**
     * Name of the single preferences file every helper here opens in MODE_PRIVATE; the constants
     * below are keys inside it.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USERNAME = "username";
    public static final String USER_ID = "userid";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_POSITION = "language_position";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String VIDEO_PLAY_OPEN_COUNT = "videoPlayOpenCount";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String SHARE_IN_CHAT_BLINK = "shareInChatBlink";

    /**
     * File names under assets/fonts, passed to getTypeface.
     */
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";

    /**
     * Builds a new Typeface from assets/fonts/ plus the given name on each call, so callers that
     * need it often should keep the result.
     */
    public static Typeface getTypeface(Context context, String fontName){
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    public static void saveUserId(Context context, String userid){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USER_ID, userid);
        editor.apply();
    }

    /**
     * Returns an empty string until saveUserId has run.
     */
    public static String getUserId(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(USER_ID,"");
    }

    /**
     * Writes the name locally first, then sends it to the server under the stored user id. Both
     * callbacks are empty, so a failed upload leaves only the local copy and nothing retries it.
     */
    public static void saveUserName(Context context, String username){
        //write username in sharedprefs
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USERNAME, username);
        editor.apply();
        //write username on server
        ApiClient.getClient().create(ApiService.class)
                .updateUserName(getUserId(context),username)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    public static String getUserName(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(USERNAME,"");
    }

    /**
     * Ads show only when both gates pass: the stored flag, which is true until saveSetting writes
     * false, and the ADS_VISIBILITY string resource reading exactly YES. For example, a stored
     * true with a resource of NO still gives false.
     */
    public static boolean shouldShowAds(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getBoolean(ADS_VISIBILITY,true) &&
                context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static void saveLanguage(Context context, String lang,int position){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LANGUAGE,lang);
        editor.putInt(LANGUAGE_POSITION,position);
        editor.apply();
    }

    /**
     * Falls back to en here, and getLanguagePosition falls back to position 0, when nothing has
     * been saved.
     */
    public static String getLanguage(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(LANGUAGE,"en");
    }

    public static int getLanguagePosition(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getInt(LANGUAGE_POSITION,0);
    }

    /**
     * Reads, increments and writes in separate steps, so with no stored value the first call
     * writes 1. apply updates the in-memory copy at once and writes to disk in the background.
     */
    public static void updateAppOpenCount(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        int count = pref.getInt(APP_OPEN_COUNT,0);
        count++;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(APP_OPEN_COUNT,count);
        editor.apply();
    }

    public static void updateVideoPlayCount(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        int count = pref.getInt(VIDEO_PLAY_OPEN_COUNT,0);
        count++;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(VIDEO_PLAY_OPEN_COUNT,count);
        editor.apply();
    }

    /**
     * Only ever sets the flag to false; isShareInChatBlink reads true until this has run once.
     */
    public static void updateShareInChatBlink(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SHARE_IN_CHAT_BLINK,false);
        editor.apply();
    }

    public static boolean isShareInChatBlink(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getBoolean(SHARE_IN_CHAT_BLINK,true);
    }

    /**
     * Defaults to 1 rather than 0, so before any updateAppOpenCount the count reads as 1, the same
     * value the first update stores.
     */
    public static int getAppOpenCount(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getInt(APP_OPEN_COUNT,1);
    }

    public static int getVideoPlayCount(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getInt(VIDEO_PLAY_OPEN_COUNT,1);
    }

    /**
     * When no key has been stored, the apiKey string resource is returned.
     */
    public static String getYoutubeApiKey(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(YOUTUBE_API_KEY,context.getResources().getString(R.string.apiKey));
    }

    public static void saveYoutubeApiKey(Context context, String key){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(YOUTUBE_API_KEY,key);
        editor.apply();
    }

    /**
     * Needs a Context able to host a dialog. The positive button saves only a non-empty entry, so
     * a blank field changes nothing, though a name made only of spaces is still saved; cancel just
     * dismisses.
     */
    public static void setupUsername(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText edittext = new EditText(context);
        builder.setMessage(context.getResources().getString(R.string.please_enter_your_name));
        builder.setTitle(context.getResources().getString(R.string.enter_your_name));
        builder.setView(edittext);
        builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = edittext.getText().toString();
                if(!name.isEmpty()){
                    //save on shared prefs
                    Util.saveUserName(context,name);
                }
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static String getExitImageLink(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(EXIT_IMAGE_LINK,context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(EXIT_IMAGE_CLICK_LINK,context.getString(R.string.exit_ad_image_click_default_link));
    }
    /**
     * The local ad image getters reuse the exit ad resource strings as their defaults, so both
     * read the same links until saveSetting stores separate ones.
     */
    public static String getLocalAdImageLink(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(LOCAL_AD_IMG_LINK,context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(LOCAL_AD_IMG_CLICK_LINK,context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * Defaults to app when no type has been stored.
     */
    public static String getLocalAdImageType(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        return pref.getString(LOCAL_AD_IMG_TYPE,"app");
    }

    /**
     * Never true once saveAppRatedToTrue has run. Otherwise true on every third count: 3, 6 and 9
     * give true, while the default of 1 gives false.
     */
    public static boolean shouldShowRateDialog(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        if(pref.getBoolean(IS_APP_RATED,false))return false;
        int appOpenCount = pref.getInt(APP_OPEN_COUNT,1);
        if(appOpenCount%3==0)return true;
        return false;
    }
    public static boolean shouldShowLocalAdsDialog(Context context){
        //if the frequency is ZERO then dont show local ad dialog
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        // A frequency of 0 is the default, and it also guards the modulo below against dividing by
        // zero.
        int freq = pref.getInt(LOCAL_AD_IMG_FREQUENCY,0);
        if(freq==0)return false;
        int appOpenCount = pref.getInt(APP_OPEN_COUNT,1);
        // With freq 4 the dialog is due at counts 4, 8 and 12; count 9 gives 9 % 4 = 1, so the
        // result is false.
        if(appOpenCount%freq==0)return true;
        return false;
    }

    public static void saveAppRatedToTrue(Context context){
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_APP_RATED,true);
        editor.apply();
    }

    /**
     * All keys go into one editor and one apply, so they are stored together. A null link, key or
     * type passed to putString removes that key, so its getter falls back to its default again.
     */
    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY,setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK,setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY,setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE,setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK,setting.getLocal_ad_img_link());
        // Any ads_visibility above 0 turns ads on; 0 or a negative value stores false, which
        // shouldShowAds then reads.
        if(setting.getAds_visibility()>0){
            editor.putBoolean(ADS_VISIBILITY,true);
        }else{
            editor.putBoolean(ADS_VISIBILITY,false);
        }
        editor.apply();
    }

    /**
     * A null text does nothing and shows no toast; otherwise the text goes on the clipboard under
     * the label text.
     */
    public static void copyText(Context context, String text){
        if(text!=null){
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips null text. The chooser title comes from the share_via resource, while title becomes
     * the subject extra.
     */
    public static void shareIntent(Context context, String title, String text){
        if(text!=null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_via)));
        }
    }

    /**
     * cls names the parent activity. When going up would need a new task, the parent's declared
     * ancestors are rebuilt as a back stack and started, and the current activity is finished;
     * otherwise navigateUpTo returns to the parent in the existing task.
     */
    public static void backActivity(Activity activity, Class cls){
        Intent upIntent = new Intent(activity, cls);
        if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
            TaskStackBuilder.from(activity)
                    .addParentStack(cls)
                    .addNextIntent(upIntent)
                    .startActivities();
            activity.finish();
        } else {
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }
}
