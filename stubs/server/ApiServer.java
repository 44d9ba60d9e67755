// Stand-in for the app's web API (PHP pages over its database): a small working server, in memory only; the ads paths are a plain stand-in for the ad service.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Serves every path of ApiService from data seeded below and what earlier requests stored; run as
 * java stubs/server/ApiServer.java [port].
 */
public class ApiServer {
    // videoid, title, categoryid, subcategoryid, language, hd, views; a higher id is newer
    private static final Object[][] SEED = {
            {1, "Bhangra Beats", 1, 11, "pa", true, 120}, {2, "Dhol Di Awaaz", 1, 11, "pa", false, 80},
            {3, "Giddha Night", 1, 12, "pa", true, 45}, {4, "Bhangra Remix Party", 1, 12, "en", true, 300},
            {5, "Evergreen Heer", 2, 21, "pa", false, 210}, {6, "Sufi Evergreen", 2, 21, "pa", true, 95},
            {7, "Evergreen Duets", 2, 22, "en", false, 60}, {8, "Mirza Classic", 3, 31, "pa", false, 150},
            {9, "Old Folk Tappe", 3, 31, "pa", false, 30}, {10, "Old Songs Medley", 3, 32, "en", true, 75},
            {11, "Wedding Bhangra", 1, 11, "pa", true, 20}, {12, "Evergreen Love Song", 2, 22, "pa", false, 10},
    };
    private static final Object[][] CATEGORIES = {{1, "Bhangra"}, {2, "Evergreen"}, {3, "Old songs"}};
    // subcategoryid, categoryid, name
    private static final Object[][] SUBCATEGORIES = {
            {11, 1, "Bhangra classics"}, {12, 1, "Bhangra remix"}, {21, 2, "Evergreen solos"},
            {22, 2, "Evergreen duets"}, {31, 3, "Old folk"}, {32, 3, "Old medleys"}};
    private static final String[] ADS = {"Punjabi Radio", "Gurmukhi Keyboard", "Punjabi Status"};

    private final List<Map<String, Object>> videos = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>(), names = new LinkedHashMap<>();
    private final Set<String> adFree = new HashSet<>();
    private final Map<String, LinkedList<String>> history = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> favourites = new HashMap<>();
    private final LinkedList<String> watched = new LinkedList<>();
    private final Map<String, Integer> watchCounts = new HashMap<>(), errors = new HashMap<>(), adsSeen = new HashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>(), reviews = new ArrayList<>();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ApiServer().start(port);
        System.out.println("ApiServer listening on 127.0.0.1:" + port);
    }

    private ApiServer() {
        for (Object[] v : SEED) {
            videos.add(map("videoid", String.valueOf(v[0]), "title", v[1], "categoryid", v[2], "subcategoryid", v[3],
                    "language", v[4], "hd", v[5], "views", v[6]));
        }
        routes.put("getUserId", q -> devices.computeIfAbsent(q.get("deviceid"), d -> String.valueOf(devices.size() + 1)));
        routes.put("updateUserName", q -> done(names.put(q.get("userid"), q.get("name"))));
        routes.put("getSettings", q -> map("exit_image_link", "http://localhost:8080/exit.png",
                "exit_image_click_link", "http://localhost:8080/", "youtube_api_key", "stub-key-" + q.get("userid"),
                "local_ad_click_link", "http://localhost:8080/", "local_ad_frequency", 3, "local_ad_img_type", "app",
                "local_ad_img_link", "http://localhost:8080/ad.png", "ads_visibility", adFree.contains(q.get("userid")) ? 0 : 1));
        routes.put("updateOnServerThatUserMadeAdFree", q -> done(adFree.add(q.get("userid"))));
        routes.put("getLatestVideos", q -> page(newest(v -> true), q));
        routes.put("getNotificationVideos", routes.get("getLatestVideos"));
        routes.put("getTrendingVideos", q -> page(trending(), q));
        routes.put("getHomeVideos", q -> page(home(q), q));
        routes.put("getHDVideos", q -> page(newest(v -> (Boolean) v.get("hd")), q));
        routes.put("getSearchVideos", q -> page(newest(v -> ((String) v.get("title")).toLowerCase()
                .contains(q.getOrDefault("keyword", "").toLowerCase())), q));
        routes.put("getHomeVideosByCategoryId", q -> page(newest(has("categoryid", q.get("categoryid"))), q));
        routes.put("getHomeVideosBySubCategoryId", q -> page(newest(has("subcategoryid", q.get("subcategoryid"))), q));
        routes.put("getHomeFragment", q -> {
            Map<String, Object> m = map("recommendedVideos", page(home(q), q));
            if (!history(q).isEmpty()) m.put("continueWatchingVideos", page(byIds(history(q)), q));
            m.put("newVideos", page(newest(v -> true), q));
            m.put("evergreensongs", page(newest(has("categoryid", 2)), q));
            m.put("oldsongs", page(newest(has("categoryid", 3)), q));
            return m;
        });
        routes.put("getTrendingFragment", q -> {
            Map<String, Object> m = map("trendingVideos", page(trending(), q));
            if (!watched.isEmpty()) m.put("userWatchingVideos", page(byIds(watched), q));
            m.put("newVideos", page(newest(v -> true), q));
            return m;
        });
        routes.put("getHomeFragment3", q -> {
            List<Map<String, Object>> list = categories();
            for (Map<String, Object> c : list) c.put("videos", newest(has("categoryid", c.get("categoryid"))));
            return map("categories", list);
        });
        routes.put("getCategories", q -> categories());
        routes.put("getCategories3", routes.get("getCategories"));
        routes.put("getCategories2", q -> {
            List<Object> list = new ArrayList<>();
            for (Object[] s : SUBCATEGORIES) list.add(map("subcategoryid", s[0], "categoryid", s[1], "name", s[2]));
            return list;
        });
        routes.put("insertUserVideo", q -> {
            String id = q.get("videoid");
            history(q).remove(id);
            history(q).addFirst(id);
            watched.remove(id);
            watched.addFirst(id);
            watchCounts.merge(q.get("userid"), 1, Integer::sum);
            for (Map<String, Object> v : byIds(List.of(id))) v.put("views", (Integer) v.get("views") + 1);
            return "1";
        });
        routes.put("getHistoryVideos2", q -> page(byIds(history(q)), q));
        routes.put("removeHistoryVideo", q -> done(history(q).remove(q.get("videoid"))));
        routes.put("removeAllHistoryVideos", q -> {
            history(q).clear();
            return "1";
        });
        routes.put("addFavouriteVideo", q -> done(favourites(q).add(q.get("videoid"))));
        routes.put("removeFavouriteVideo", q -> done(favourites(q).remove(q.get("videoid"))));
        routes.put("removeAllFavouriteVideos", q -> {
            favourites(q).clear();
            return "1";
        });
        routes.put("getFavouriteVideos2", q -> byIds(favourites(q)));
        routes.put("setFavouriteVideo", q -> {
            boolean added = favourites(q).add(q.get("videoid"));
            if (!added) favourites(q).remove(q.get("videoid"));
            return map("favourite", added);
        });
        routes.put("getSuggestedVideos2", q -> map("favourite", favourites(q).contains(q.get("videoid")),
                "videos", newest(has("categoryid", q.get("categoryid")).and(has("videoid", q.get("videoid")).negate()))));
        routes.put("updateVideoError", q -> String.valueOf(errors.merge(q.get("videoid"), 1, Integer::sum)));
        routes.put("getNotificationVideo", q -> newest(v -> true).get(0));
        routes.put("getLeaderboard", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            names.forEach((id, name) -> list.add(map("userid", id, "name", name, "count", watchCounts.getOrDefault(id, 0))));
            list.sort((a, b) -> (Integer) b.get("count") - (Integer) a.get("count"));
            return list;
        });
        routes.put("saveReview", q -> done(reviews.add(new HashMap<>(q))));
        routes.put("saveSuggestion", routes.get("saveReview"));
        routes.put("addComment", q -> done(comments.add(map("userid", q.get("userid"), "name", names.get(q.get("userid")),
                "comment", q.get("comment"), "videoid", q.get("videoid")))));
        routes.put("getComments", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : comments) if (c.get("videoid").equals(q.get("videoid"))) list.add(c);
            return list;
        });
        routes.put("getAdsForVideoApp", q -> {
            int least = 0;
            for (int i = 1; i < ADS.length; i++) if (seen(q, i) < seen(q, least)) least = i;
            return map("adid", String.valueOf(least + 1), "title", ADS[least], "link", "http://localhost:8080/");
        });
        routes.put("updateAdsSeen", q -> done(adsSeen.merge(q.get("uid") + "/" + q.get("adid"), 1, Integer::sum)));
        routes.put("updateBackAdsSeen", routes.get("updateAdsSeen"));
        routes.put("aboutus", q -> "Punjabi Videos brings Punjabi songs and videos; it holds " + videos.size() + " videos.");
    }

    private void start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "").replaceFirst("\\.php$", "");
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            Function<Map<String, String>, Object> route = routes.get(path);
            Object answer = route == null ? "Not found" : route.apply(query);
            byte[] body = (answer instanceof String ? (String) answer : json(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain; charset=utf-8" : "application/json");
            exchange.sendResponseHeaders(route == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static String done(Object ignored) {
        return "1";
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private List<Map<String, Object>> newest(Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : videos) if (keep.test(v)) list.add(0, v);
        return list;
    }

    private List<Map<String, Object>> trending() {
        List<Map<String, Object>> list = newest(v -> true);
        list.sort((a, b) -> (Integer) b.get("views") - (Integer) a.get("views"));
        return list;
    }

    private List<Map<String, Object>> home(Map<String, String> q) {
        return newest(v -> !history(q).contains(v.get("videoid")));
    }

    private List<Map<String, Object>> byIds(Collection<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) for (Map<String, Object> v : videos) if (v.get("videoid").equals(id)) list.add(v);
        return list;
    }

    private static Predicate<Map<String, Object>> has(String key, Object value) {
        return v -> v.get(key).toString().equals(String.valueOf(value));
    }

    private List<Map<String, Object>> categories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] c : CATEGORIES) list.add(map("categoryid", c[0], "name", c[1]));
        return list;
    }

    private LinkedList<String> history(Map<String, String> q) {
        return history.computeIfAbsent(q.get("userid"), u -> new LinkedList<>());
    }

    private LinkedHashSet<String> favourites(Map<String, String> q) {
        return favourites.computeIfAbsent(q.get("userid"), u -> new LinkedHashSet<>());
    }

    private int seen(Map<String, String> q, int ad) {
        return adsSeen.getOrDefault(q.get("uid") + "/" + (ad + 1), 0);
    }

    /** A page of 10 from offset, keeping only the language of filter when one is given. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, String> q) {
        String filter = q.get("filter");
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> v : list) if (filter == null || filter.isEmpty() || filter.equals(v.get("language"))) kept.add(v);
        int from = Math.min(Integer.parseInt(q.getOrDefault("offset", "0")), kept.size());
        return kept.subList(from, Math.min(from + 10, kept.size()));
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner out = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> out.add(json(k) + ":" + json(v)));
            return out.toString();
        }
        if (o instanceof Collection) {
            StringJoiner out = new StringJoiner(",", "[", "]");
            for (Object item : (Collection<?>) o) out.add(json(item));
            return out.toString();
        }
        if (!(o instanceof String)) return String.valueOf(o);
        StringBuilder out = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
