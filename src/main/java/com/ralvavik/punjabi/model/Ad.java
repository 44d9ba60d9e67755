package com.ralvavik.punjabi.model;

/**
 * One ad from the ad service.
 */
public class Ad {
}
