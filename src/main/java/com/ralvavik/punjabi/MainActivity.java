/*
 * Each launch first adds to the saved open count, then makes sure a server user id exists before
 * asking for settings, because the settings request carries both that id and the open count. With
 * no id saved, the device's ANDROID_ID goes to getUserId, and the settings fetch is chained inside
 * that callback; with an id saved, settings are fetched at once. The name prompt runs straight
 * away on the main thread and does not wait for either request.
 */
package com.ralvavik.punjabi;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.ralvavik.punjabi.model.Setting;
import com.ralvavik.punjabi.service.ApiClient;
import com.ralvavik.punjabi.service.ApiService;
import com.ralvavik.punjabi.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: counts the open, gets the user id and the settings from the server, and asks for
 * a name when none is saved.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The open is counted before any request, so the count that fetchSettings sends already
        // includes this launch.
        Util.updateAppOpenCount(this);
        if (Util.getUserId(this).isEmpty()) {
            String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            ApiClient.getClient().create(ApiService.class)
                    .getUserId(deviceid)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Retrofit delivers this on the main thread; a null body, such as on
                            // an error status, saves no id and skips the settings fetch for this
                            // launch.
                            if (response.body() != null) {
                                Util.saveUserId(MainActivity.this, response.body());
                                fetchSettings();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
        } else {
            fetchSettings();
        }
        if (Util.getUserName(this).isEmpty()) {
            Util.setupUsername(this);
        }
    }

    private void fetchSettings() {
        ApiClient.getClient().create(ApiService.class)
                .getSettings(Util.getUserId(this), Util.getAppOpenCount(this))
                .enqueue(new Callback<Setting>() {
                    @Override
                    public void onResponse(Call<Setting> call, Response<Setting> response) {
                        if (response.body() != null) {
                            Util.saveSetting(MainActivity.this, response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<Setting> call, Throwable t) {

                    }
                });
    }
}
