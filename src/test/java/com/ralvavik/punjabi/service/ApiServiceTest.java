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
 * The API jobs A1 to A17, through ApiClient against the stub server of stubs/server.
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

    private static <T> T body(Call<T> call) throws IOException {
        return call.execute().body();
    }

    private int leaderboardSize() throws IOException {
        return body(api.getLeaderboard("", PKG)).size();
    }

    @Test
    public void homeScreenShowsContinueWatchingAfterAWatch() throws Exception {
        HomeFragmentModel home = body(api.getHomeFragment("a1", 0));
        assertNull(home.getContinueWatchingVideos());
        assertEquals(10, home.getRecommendedVideos().size());
        assertEquals(10, home.getNewVideos().size());
        assertEquals(4, home.getEvergreensongs().size());
        assertEquals(3, home.getOldsongs().size());
        body(api.insertUserVideo("a1", "5", "2"));
        assertEquals(1, body(api.getHomeFragment("a1", 0)).getContinueWatchingVideos().size());
        assertEquals(1, body(api.getHomeFragment("a1", 10)).getRecommendedVideos().size());
    }

    @Test
    public void trendingScreenShowsWhatUsersWatch() throws Exception {
        body(api.insertUserVideo("a2", "3", "1"));
        assertEquals(10, body(api.getTrendingFragment("a2", 0)).getTrendingVideos().size());
        assertEquals(2, body(api.getTrendingFragment("a2", 10)).getNewVideos().size());
        assertFalse(body(api.getTrendingFragment("a2", 0)).getUserWatchingVideos().isEmpty());
    }

    @Test
    public void videoListsArePagedAndFiltered() throws Exception {
        assertNotNull(body(api.getCategoryVideos("a3")));
        assertEquals(10, body(api.getLatestVideos(0, null)).size());
        assertEquals(2, body(api.getLatestVideos(10, null)).size());
        assertEquals(3, body(api.getLatestVideos(0, "en")).size());
        assertEquals(2, body(api.getTrendingVideos(10, null)).size());
        assertEquals(9, body(api.getHomeVideos("a4", 0, "pa")).size());
        assertEquals(6, body(api.getHDVideos(0)).size());
        assertEquals(3, body(api.getSearchVideos("a4", "bhangra", 0)).size());
        assertEquals(2, body(api.getNotificationVideos("a4", 10, null)).size());
        assertEquals(5, body(api.getHomeVideosByCategoryId(0, 1, null)).size());
        assertEquals(1, body(api.getHomeVideosBySubCategoryId(0, 32, null)).size());
        assertEquals(3, body(api.getCategories()).size());
        assertEquals(6, body(api.getCategories2()).size());
        assertEquals(3, body(api.getCategories3()).size());
    }

    @Test
    public void historyAndFavouritesChange() throws Exception {
        body(api.insertUserVideo("a6", "1", "1"));
        body(api.insertUserVideo("a6", "2", "1"));
        body(api.removeHistory("a6", PKG, "2"));
        assertEquals(1, body(api.getHistoryVideos("a6", 0, PKG)).size());
        body(api.removeAllHistory("a6", PKG));
        assertEquals(0, body(api.getHistoryVideos("a6", 0, PKG)).size());

        body(api.addFavouriteVideo("a7", PKG, "1"));
        body(api.addFavouriteVideo("a7", PKG, "2"));
        body(api.removeFavouriteVideo("a7", PKG, "1"));
        body(api.setFavouriteVideo("a7", "4"));
        assertEquals(2, body(api.getFavouriteVideos("a7", PKG)).size());
        body(api.setFavouriteVideo("a7", "4"));
        assertEquals(1, body(api.getFavouriteVideos("a7", PKG)).size());
        body(api.removeAllFavouriteVideos("a7", PKG));
        assertEquals(0, body(api.getFavouriteVideos("a7", PKG)).size());
        assertNotNull(body(api.getSuggestedVideos("a8", "1", 1, PKG)));
    }

    @Test
    public void usersGetAnIdANameAndAdFree() throws Exception {
        String id = body(api.getUserId("device-a9"));
        assertEquals(id, body(api.getUserId("device-a9")));
        assertNotEquals(id, body(api.getUserId("device-a9-other")));
        int named = leaderboardSize();
        assertEquals("1", body(api.updateUserName(id, "Harjit")).string());
        assertEquals(named + 1, leaderboardSize());

        assertEquals(1, body(api.getSettings("a10", 1)).getAds_visibility());
        body(api.updateOnServerThatUserMadeAdFree("a10"));
        Util.saveSetting(context, body(api.getSettings("a10", 2)));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void utilSendsTheNameToTheLeaderboard() throws Exception {
        int named = leaderboardSize();
        Util.saveUserId(context, body(api.getUserId("device-a13")));
        Util.saveUserName(context, "Simran");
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
        assertEquals("1", body(api.updateVideoError("no sound", "12", "a12")));
        assertEquals("2", body(api.updateVideoError("blank", "12", "a12")));
        assertEquals("1", body(api.saveReview("a14", "good songs")));
        assertEquals("1", body(api.feedback("Aman", "123", "bug", "no sound", PKG)).string());
        body(api.addComment("a15", "first", "11"));
        body(api.addComment("a15", "second", "11"));
        assertEquals(2, body(api.getComments("a15", "11")).size());
    }

    @Test
    public void notificationAdsAndAboutArrive() throws Exception {
        assertNotNull(body(api.getNotificationVideo("a11")));
        assertNotNull(body(api.getAds("a16", PKG)));
        assertEquals("1", body(api.updateAdsSeen("a16", PKG, "1")).string());
        assertEquals("1", body(api.updateBackAdsSeen("a16", PKG, "1")).string());
        assertTrue(body(api.aboutUs()).contains("12 videos"));
    }
}
