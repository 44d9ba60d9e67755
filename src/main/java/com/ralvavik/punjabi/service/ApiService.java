/*
 * Declares the Retrofit endpoints the app calls on its PHP backend: home and trending screens,
 * paged video lists, categories, search, favourites, history, settings, comments, ads and user
 * records. Every method is a GET whose parameters are sent as query-string pairs, and each returns
 * a Call that does nothing until execute or enqueue is run on it. Most paths carry a fixed dbname
 * pair built from the name constant, so one backend script can serve this app's database. The
 * suggestion and ad-tracking endpoints are declared without that pair.
 */
package com.ralvavik.punjabi.service;

import com.ralvavik.punjabi.model.Ad;
import com.ralvavik.punjabi.model.Category;
import com.ralvavik.punjabi.model.CategoryVideo;
import com.ralvavik.punjabi.model.Comment;
import com.ralvavik.punjabi.model.Favourite;
import com.ralvavik.punjabi.model.HomeFragmentModel;
import com.ralvavik.punjabi.model.Leaderboard;
import com.ralvavik.punjabi.model.Setting;
import com.ralvavik.punjabi.model.Trending;
import com.ralvavik.punjabi.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    // database name
    String name = "appdb_punjabivideo";

    @GET("getHomeFragment.php?dbname="+name)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userid, @Query("offset") int offset);

    @GET("getTrendingFragment.php?dbname="+name)
    Call<Trending> getTrendingFragment(@Query("userid") String userid, @Query("offset") int offset);

    @GET("getHomeFragment3.php?dbname="+name)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userid);

    /**
     * offset pages through the results and filter is passed through as given; Retrofit leaves out
     * any query pair whose value is null.
     */
    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname="+name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname="+name)
    Call<ArrayList<Category>> getCategories3();

    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid, @Query("keyword") String keyword, @Query("offset") int offset);

    @GET("getNotificationVideos.php?dbname="+name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int categoryid, @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subcategoryid, @Query("filter") String filter);

    /**
     * The history, favourite and leaderboard calls send the app's package name as the package pair
     * alongside the user id.
     */
    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userid, @Query("offset") int offset, @Query("package") String pkgName);

    /**
     * Add and remove calls return the raw ResponseBody, so the caller gets the body unparsed and
     * decides what, if anything, to read from it.
     */
    @GET("addFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userid, @Query("package") String pkgName, @Query("videoid") String videoid);

    @GET("removeFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userid, @Query("package") String pkgName, @Query("videoid") String videoid);

    @GET("removeAllFavouriteVideos.php?dbname="+name)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userid, @Query("package") String pkgName);

    @GET("removeAllHistoryVideos.php?dbname="+name)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userid, @Query("package") String pkgName);

    @GET("removeHistoryVideo.php?dbname="+name)
    Call<ResponseBody> removeHistory(@Query("userid") String userid, @Query("package") String pkgName, @Query("videoid") String videoid);

    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userid, @Query("package") String pkgName);

    @GET("updateUserName.php?dbname="+name)
    Call<ResponseBody> updateUserName(@Query("userid") String userid, @Query("name") String username);

    /**
     * Calls typed Call<String> expect the body to be turned into a single String by the converter
     * the client is built with.
     */
    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String deviceid);

    /**
     * count is sent alongside the user id; a Setting of this type is what Util.saveSetting copies
     * into shared preferences.
     */
    @GET("getSettings.php?dbname="+name)
    Call<Setting> getSettings(@Query("userid") String userid, @Query("count") int count);

    @GET("setFavouriteVideo.php?dbname="+name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userid, @Query("videoid") String videoid);

    /**
     * categoryid is an int here, while insertUserVideo takes catid as a String; both end up as
     * text in the query.
     */
    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid, @Query("videoid") String videoid, @Query("categoryid") int categoryid, @Query("package") String pkgName);

    @GET("insertUserVideo.php?dbname="+name)
    Call<String> insertUserVideo(@Query("userid") String userid, @Query("videoid") String videoid, @Query("catid") String catid);

    @GET("updateVideoError.php?dbname="+name)
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") String videoid, @Query("userid") String userid);

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userid);

    @GET("getLeaderboard.php?dbname="+name)
    Call<ArrayList<Leaderboard>> getLeaderboard(@Query("userid") String userid, @Query("package") String pkgName);

    @GET("saveReview.php?dbname="+name)
    Call<String> saveReview(@Query("userid") String userid, @Query("review") String review);

    /**
     * This path has no dbname pair, and the parameter called name is the sender's name, not the
     * database constant; it is sent as the name query pair.
     */
    @GET("saveSuggestion.php")
    Call<ResponseBody> feedback(@Query("name") String name,@Query("mobile") String mobile,@Query("type") String type,@Query("message") String message,@Query("package") String pkgName);

    /**
     * These ad endpoints send the user id under uid rather than userid, and, like saveSuggestion,
     * they carry no dbname.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userid,@Query("package") String pkgName,@Query("adid") String adid);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userid,@Query("package") String pkgName,@Query("adid") String adid);

    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userid, @Query("package") String pkgName);

    @GET("getComments.php?dbname="+name)
    Call<ArrayList<Comment>> getComments(@Query("userid") String userid, @Query("videoid") String videoid);

    @GET("addComment.php?dbname="+name)
    Call<String> addComment(@Query("userid") String userid, @Query("comment") String comment, @Query("videoid") String videoid);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);

    @GET("aboutus.php?dbname="+name)
    Call<String> aboutUs();
}
