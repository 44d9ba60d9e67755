/*
 * Calls the web API through the real Retrofit client against the local server that StubServer
 * starts once and keeps for the whole run, so server state carries over between tests. Each test
 * therefore uses its own user id, and for shared lists such as the leaderboard it checks a change
 * in size rather than an absolute count. The expected counts follow from the server's 12 seeded
 * videos and its pages of 10.
 */
package com.ralvavik.punjabi.service;

import static org.junit.Assert.*;

import android.content.Context;

import com.ralvavik.punjabi.StubServer;
import com.ralvavik.punjabi.model.HomeFragmentModel;
import com.ralvavik.punjabi.util.Util;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/**
 * The web API, through ApiClient against the stub server of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private static final String PKG = "com.ralvavik.punjabi";
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        api = ApiClient.getClient().create(ApiService.class);
    }

    /**
     * Runs the call synchronously on the test thread; Retrofit gives a null body when the server
     * answers with an error status.
     */
    private static <T> T body(Call<T> call) throws IOException {
        return call.execute().body();
    }

    /**
     * The leaderboard lists every named user of the run, so callers compare its size before and
     * after a change.
     */
    private int leaderboardSize() throws IOException {
        return body(api.getLeaderboard("", PKG)).size();
    }

    @Test
    public void homeScreenShowsContinueWatchingAfterAWatch() throws Exception {
        HomeFragmentModel home = body(api.getHomeFragment("home", 0));
        // With no history yet, the server leaves out the list and Gson leaves it null; recommended
        // and new are the first 10 of 12, evergreen holds the 4 videos of category 2, and old
        // songs the 3 of category 3.
        assertNull(home.getContinueWatchingVideos());
        assertEquals(10, home.getRecommendedVideos().size());
        assertEquals(10, home.getNewVideos().size());
        assertEquals(4, home.getEvergreensongs().size());
        assertEquals(3, home.getOldsongs().size());
        body(api.insertUserVideo("home", "5", "2"));
        // One watch puts one video in the history and takes it out of recommended, leaving 11
        // videos, so offset 10 gives 1.
        assertEquals(1, body(api.getHomeFragment("home", 0)).getContinueWatchingVideos().size());
        assertEquals(1, body(api.getHomeFragment("home", 10)).getRecommendedVideos().size());
    }

    @Test
    public void trendingScreenShowsWhatUsersWatch() throws Exception {
        body(api.insertUserVideo("trending", "3", "1"));
        assertEquals(10, body(api.getTrendingFragment("trending", 0)).getTrendingVideos().size());
        // 12 videos minus the first page of 10 leaves 2; the watched list is shared by all users,
        // so it is not empty after the watch above.
        assertEquals(2, body(api.getTrendingFragment("trending", 10)).getNewVideos().size());
        assertFalse(body(api.getTrendingFragment("trending", 0)).getUserWatchingVideos().isEmpty());
    }

    @Test
    public void videoListsArePagedAndFiltered() throws Exception {
        assertNotNull(body(api.getCategoryVideos("browsing")));
        // Pages of 10 over 12 videos give 10 and then 2; a filter keeps one language (3 videos in
        // "en", 9 in "pa"), 6 videos are HD, 3 titles contain "bhangra", category 1 holds 5 and
        // subcategory 32 holds 1.
        assertEquals(10, body(api.getLatestVideos(0, null)).size());
        assertEquals(2, body(api.getLatestVideos(10, null)).size());
        assertEquals(3, body(api.getLatestVideos(0, "en")).size());
        assertEquals(2, body(api.getTrendingVideos(10, null)).size());
        assertEquals(9, body(api.getHomeVideos("browsing", 0, "pa")).size());
        assertEquals(6, body(api.getHDVideos(0)).size());
        assertEquals(3, body(api.getSearchVideos("browsing", "bhangra", 0)).size());
        assertEquals(2, body(api.getNotificationVideos("browsing", 10, null)).size());
        assertEquals(5, body(api.getHomeVideosByCategoryId(0, 1, null)).size());
        assertEquals(1, body(api.getHomeVideosBySubCategoryId(0, 32, null)).size());
        assertEquals(3, body(api.getCategories()).size());
        assertEquals(6, body(api.getCategories2()).size());
        assertEquals(3, body(api.getCategories3()).size());
    }

    @Test
    public void historyAndFavouritesChange() throws Exception {
        body(api.insertUserVideo("history", "1", "1"));
        body(api.insertUserVideo("history", "2", "1"));
        // Removing one of the two watched videos leaves 1.
        body(api.removeHistory("history", PKG, "2"));
        assertEquals(1, body(api.getHistoryVideos("history", 0, PKG)).size());
        body(api.removeAllHistory("history", PKG));
        assertEquals(0, body(api.getHistoryVideos("history", 0, PKG)).size());

        body(api.addFavouriteVideo("favourites", PKG, "1"));
        body(api.addFavouriteVideo("favourites", PKG, "2"));
        body(api.removeFavouriteVideo("favourites", PKG, "1"));
        // setFavouriteVideo toggles: after one of the two favourites is removed, the first call
        // adds a second one, giving 2, and the next call takes it out again, giving 1.
        body(api.setFavouriteVideo("favourites", "4"));
        assertEquals(2, body(api.getFavouriteVideos("favourites", PKG)).size());
        body(api.setFavouriteVideo("favourites", "4"));
        assertEquals(1, body(api.getFavouriteVideos("favourites", PKG)).size());
        body(api.removeAllFavouriteVideos("favourites", PKG));
        assertEquals(0, body(api.getFavouriteVideos("favourites", PKG)).size());
        assertNotNull(body(api.getSuggestedVideos("suggestions", "1", 1, PKG)));
    }

    @Test
    public void usersGetAnIdANameAndAdFree() throws Exception {
        String id = body(api.getUserId("device-1"));
        // The same device gets the same id back, and another device gets a new one.
        assertEquals(id, body(api.getUserId("device-1")));
        assertNotEquals(id, body(api.getUserId("device-2")));
        int named = leaderboardSize();
        // Naming a new id adds one row to the leaderboard.
        assertEquals("1", body(api.updateUserName(id, "Harjit")).string());
        assertEquals(named + 1, leaderboardSize());

        assertEquals(1, body(api.getSettings("adfree", 1)).getAds_visibility());
        body(api.updateOnServerThatUserMadeAdFree("adfree"));
        // After the ad-free call the server sends ads_visibility 0, so Util stops showing ads.
        Util.saveSetting(context, body(api.getSettings("adfree", 2)));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void utilSendsTheNameToTheLeaderboard() throws Exception {
        int named = leaderboardSize();
        Util.saveUserId(context, body(api.getUserId("device-3")));
        Util.saveUserName(context, "Simran");
        // The name reaches the server after saveUserName returns, so the test polls the
        // leaderboard until the row appears.
        StubServer.await(() -> {
            try {
                return leaderboardSize() == named + 1;
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    public void reportsReviewsAndCommentsAreStored() throws Exception {
        assertEquals("1", body(api.updateVideoError("no sound", "12", "reporter")));
        // Each report on the same video raises that video's error count, first to 1 and then to 2.
        assertEquals("2", body(api.updateVideoError("blank", "12", "reporter")));
        assertEquals("1", body(api.saveReview("reviewer", "good songs")));
        assertEquals("1", body(api.feedback("Aman", "123", "bug", "no sound", PKG)).string());
        body(api.addComment("commenter", "first", "11"));
        body(api.addComment("commenter", "second", "11"));
        assertEquals(2, body(api.getComments("commenter", "11")).size());
    }

    @Test
    public void notificationAdsAndAboutArrive() throws Exception {
        assertNotNull(body(api.getNotificationVideo("notified")));
        assertNotNull(body(api.getAds("adviewer", PKG)));
        assertEquals("1", body(api.updateAdsSeen("adviewer", PKG, "1")).string());
        assertEquals("1", body(api.updateBackAdsSeen("adviewer", PKG, "1")).string());
        assertTrue(body(api.aboutUs()).contains("12 videos"));
    }
}
