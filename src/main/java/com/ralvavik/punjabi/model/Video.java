package com.ralvavik.punjabi.model;

/**
 * One video of a list; Gson fills it from the server's JSON.
 */
public class Video {
}
