package com.ralvavik.punjabi.model;

/**
 * One user's comment on a video.
 */
public class Comment {
}
