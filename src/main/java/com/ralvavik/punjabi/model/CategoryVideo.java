package com.ralvavik.punjabi.model;

/**
 * The getHomeFragment3 response: the categories, each with its videos.
 */
public class CategoryVideo {
}
