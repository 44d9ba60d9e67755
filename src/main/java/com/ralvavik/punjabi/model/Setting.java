/*
 * Holds the settings that Gson fills by field name from the getSettings response, so the fields
 * keep the JSON's snake_case names; Util.saveSetting reads them through the getters.
 */
package com.ralvavik.punjabi.model;

/**
 * Holds the server-driven settings from the getSettings response; Gson fills the fields by name.
 */
public class Setting {

    private String exit_image_link, exit_image_click_link, youtube_api_key, local_ad_click_link, local_ad_img_type, local_ad_img_link;
    /**
     * A key missing from the JSON leaves the field at null or 0; in Util.shouldShowAds,
     * ads_visibility 0 turns ads off and 1 turns them on.
     */
    private int local_ad_frequency, ads_visibility;

    public String getExit_image_link() {
        return exit_image_link;
    }

    public String getExit_image_click_link() {
        return exit_image_click_link;
    }

    public String getYoutube_api_key() {
        return youtube_api_key;
    }

    public String getLocal_ad_click_link() {
        return local_ad_click_link;
    }

    public int getLocal_ad_frequency() {
        return local_ad_frequency;
    }

    public String getLocal_ad_img_type() {
        return local_ad_img_type;
    }

    public String getLocal_ad_img_link() {
        return local_ad_img_link;
    }

    public int getAds_visibility() {
        return ads_visibility;
    }
}
