package com.ralvavik.punjabi.model;

/**
 * One category or subcategory of videos.
 */
public class Category {
}
