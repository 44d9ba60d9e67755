/*
 * Holds the five video lists that make up one home screen payload, returned as a single object by
 * ApiService.getHomeFragment. Each list is only stored and handed back through its getter and
 * setter pair, so callers share the same ArrayList objects rather than copies.
 */
package com.ralvavik.punjabi.model;

import java.util.ArrayList;

public class HomeFragmentModel {

    /**
     * All five lists start as null, and only the setters below assign them, so a reader must check
     * for null before iterating.
     */
    private ArrayList<Video> recommendedVideos, continueWatchingVideos, newVideos, evergreensongs, oldsongs;

    public ArrayList<Video> getRecommendedVideos() {
        return recommendedVideos;
    }

    public void setRecommendedVideos(ArrayList<Video> recommendedVideos) {
        this.recommendedVideos = recommendedVideos;
    }

    public ArrayList<Video> getContinueWatchingVideos() {
        return continueWatchingVideos;
    }

    public void setContinueWatchingVideos(ArrayList<Video> continueWatchingVideos) {
        this.continueWatchingVideos = continueWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }

    public ArrayList<Video> getEvergreensongs() {
        return evergreensongs;
    }

    public void setEvergreensongs(ArrayList<Video> evergreensongs) {
        this.evergreensongs = evergreensongs;
    }

    public ArrayList<Video> getOldsongs() {
        return oldsongs;
    }

    public void setOldsongs(ArrayList<Video> oldsongs) {
        this.oldsongs = oldsongs;
    }
}
