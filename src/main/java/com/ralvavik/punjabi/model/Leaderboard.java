package com.ralvavik.punjabi.model;

/**
 * One row of the leaderboard: a named user and how many videos they watched.
 */
public class Leaderboard {
}
