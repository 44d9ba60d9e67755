package com.ralvavik.punjabi.model;

/**
 * The setFavouriteVideo and getSuggestedVideos response.
 */
public class Favourite {
}
