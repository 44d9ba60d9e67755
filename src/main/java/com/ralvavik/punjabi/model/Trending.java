/*
 * Carries the three video lists for the trending screen, returned by
 * ApiService.getTrendingFragment, through plain getter and setter pairs that hand back the same
 * list objects they were given.
 */
package com.ralvavik.punjabi.model;

import java.util.ArrayList;

public class Trending {

    /**
     * Each list stays null until its setter runs.
     */
    private ArrayList<Video> trendingVideos, userWatchingVideos, newVideos;

    public ArrayList<Video> getTrendingVideos() {
        return trendingVideos;
    }

    public void setTrendingVideos(ArrayList<Video> trendingVideos) {
        this.trendingVideos = trendingVideos;
    }

    public ArrayList<Video> getUserWatchingVideos() {
        return userWatchingVideos;
    }

    public void setUserWatchingVideos(ArrayList<Video> userWatchingVideos) {
        this.userWatchingVideos = userWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }
}
