/*
 * API stand-in for the app's server, used in tests and the start command: the seed data, the
 * per-user state (likes, coins, ad reports, subscriptions) and the answer of each endpoint.
 * ApiServer owns the HTTP side; every method here runs under the store's lock.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Store {

    private final String base;
    private final JsonObject seed;
    private final int pageSize;
    private final JsonObject settings;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, JsonObject> comedy = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Per user, the liked video ids (main and comedy), oldest like first. */
    private final Map<String, LinkedHashSet<String>> likes = new HashMap<>();
    private final Set<String> paidTransactions = new HashSet<>();
    private int nextUserId = 1;

    /** base is the stand-in's own address with a trailing slash; media URLs start with it. */
    Store(Path seedFile, String base) throws IOException {
        this.base = base;
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 10;
        settings = seed.getAsJsonObject("settings").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            videos.put(str(v, "id"), v);
        }
        for (JsonElement e : seed.getAsJsonArray("comedy_videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            comedy.put(str(v, "id"), v);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String id = str(u, "user_id");
            LinkedHashSet<String> liked = new LinkedHashSet<>();
            if (u.has("likes")) {
                u.remove("likes").getAsJsonArray().forEach(x -> liked.add(x.getAsString()));
            }
            u.add("coins", new JsonArray());
            u.add("ads", new JsonArray());
            u.addProperty("subscription_plan_id", "");
            users.put(id, u);
            likes.put(id, liked);
            nextUserId = Math.max(nextUserId, Integer.parseInt(id) + 1);
        }
    }

    // ---- test hooks ---------------------------------------------------------------------------

    synchronized void markPaid(String transactionId) {
        paidTransactions.add(transactionId);
    }

    synchronized void setSetting(String key, String value) {
        settings.addProperty(key, value);
    }

    /** A video (main feed or comedy) as the lists answer it, seen by no user; null if unknown. */
    synchronized JsonObject video(String id) {
        JsonObject v = videos.containsKey(id) ? videos.get(id) : comedy.get(id);
        return v == null ? null : videoJson(v, null);
    }

    /** A user's record with its likes (oldest first), coins, ads reports and plan; null if unknown. */
    synchronized JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        if (u == null) {
            return null;
        }
        JsonObject copy = u.deepCopy();
        JsonArray liked = new JsonArray();
        likes.get(userId).forEach(liked::add);
        copy.add("likes", liked);
        return copy;
    }

    // ---- endpoints ----------------------------------------------------------------------------

    /** The answer of an endpoint (the last path segment), or null when there is no such endpoint. */
    synchronized JsonElement answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "setting":
                return setting(p);
            case "swipe_video_setting":
                return settingsStartingWith("swipe_video_");
            case "swipe_shayari_setting":
                return settingsStartingWith("swipe_shyari_image_");
            case "swipe_jokes_setting":
                return settingsStartingWith("swipe_jokes_image_");
            case "login_with_google":
                return login(p);

            case "swipe_video":
                return videoPage(p, swipeList(p));
            case "explore_swipe_video":
                return videoPage(p, new ArrayList<>(videos.values()));
            case "favorite_swipe_video":
            case "favorite_image":
            case "Favourite_video":
                return videoPage(p, favourites(param(p, "user_id")));
            case "explore_image":
                return videoPage(p, new ArrayList<>(videos.values()));
            case "category_video":
                return videoPage(p, inCategory(videos.values(), param(p, "category_id")));
            case "comedy_swipe_video":
                return videoPage(p, new ArrayList<>(comedy.values()));

            case "Like_video":
                return like(p, videos, "video_id");
            case "set_like_comedy":
                return like(p, comedy, "comedy_id");
            case "set_video_view":
                return count(p, videos.get(param(p, "video_id")));
            case "set_video_view_comedy":
                return count(p, comedy.get(param(p, "comedy_id")));
            case "Count_download":
                return bump(videos.get(param(p, "video_id")), "download");
            case "Add_Coin":
                return addCoin(p);
            case "ads_count":
                return adsCount(p);

            case "Banner":
                return banners();
            case "jokes_image":
                return page(p, list("jokes_images"), this::imageJson);
            case "jokes_text":
                return page(p, list("jokes_texts"), JsonObject::deepCopy);
            case "jokes_image_view":
                return page(p, startingWith(list("jokes_images"), param(p, "id")), this::imageJson);
            case "shayari_image":
                return page(p, inCategory(list("shayari_images"), param(p, "category_id")), this::imageJson);
            case "shayari_text":
                return page(p, inCategory(list("shayari_texts"), param(p, "category_id")), JsonObject::deepCopy);
            case "shayari_image_view":
                return page(p, shayariImagesFrom(param(p, "id")), this::imageJson);
            case "get_Category_shayari":
                return all(list("shayari_categories"), c -> withImage(c, "media/category/"));
            case "get_Feature":
                return all(list("features"), f -> withImage(f, "media/feature/"));
            case "get_subscription_plan":
                return all(list("subscription_plans"), JsonObject::deepCopy);
            case "store_subscribed":
                return storeSubscribed(p);
            default:
                return null;
        }
    }

    private JsonObject setting(Map<String, String> p) {
        JsonObject o = status("1", "Settings");
        settings.entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        JsonObject u = users.get(param(p, "user_id"));
        if (u != null && !str(u, "subscription_plan_id").isEmpty()) {
            o.addProperty("subscription", "1");
        }
        return o;
    }

    private JsonObject settingsStartingWith(String prefix) {
        JsonObject o = status("1", "Settings");
        settings.entrySet().stream().filter(e -> e.getKey().startsWith(prefix))
                .forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        return o;
    }

    /** Finds the user by google_id or creates one; the profile fields sent replace the stored ones. */
    private JsonObject login(Map<String, String> p) {
        String googleId = param(p, "google_id");
        if (googleId == null) {
            return status("0", "google_id is required");
        }
        JsonObject user = users.values().stream()
                .filter(u -> googleId.equals(str(u, "google_id"))).findFirst().orElse(null);
        if (user == null) {
            String id = String.valueOf(nextUserId++);
            user = new JsonObject();
            user.addProperty("user_id", id);
            user.addProperty("google_id", googleId);
            user.add("coins", new JsonArray());
            user.add("ads", new JsonArray());
            user.addProperty("subscription_plan_id", "");
            users.put(id, user);
            likes.put(id, new LinkedHashSet<>());
        }
        for (String key : new String[] {"name", "email", "mobile", "image", "firebase_token"}) {
            if (param(p, key) != null) {
                user.addProperty(key, param(p, key));
            }
        }
        JsonObject o = status("1", "Login successfully");
        for (String key : new String[] {"user_id", "name", "email", "mobile", "image"}) {
            o.addProperty(key, str(user, key));
        }
        return o;
    }

    /**
     * The swipe feed of SwipeVideoActivity: videoType "2" is a category (category_id), "3" the user's
     * favourites, anything else (the app's own feed, a banner) all videos.
     */
    private List<JsonObject> swipeList(Map<String, String> p) {
        String type = param(p, "videoType");
        if ("2".equals(type) && param(p, "category_id") != null) {
            return inCategory(videos.values(), param(p, "category_id"));
        }
        if ("3".equals(type)) {
            return favourites(param(p, "user_id"));
        }
        return new ArrayList<>(videos.values());
    }

    /** The user's liked main-feed videos, the latest like first. */
    private List<JsonObject> favourites(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : likes.getOrDefault(userId, new LinkedHashSet<>())) {
            if (videos.containsKey(id)) {
                out.add(videos.get(id));
            }
        }
        Collections.reverse(out);
        return out;
    }

    private JsonElement videoPage(Map<String, String> p, List<JsonObject> list) {
        String user = param(p, "user_id");
        return page(p, startingWith(list, param(p, "videoid")), v -> videoJson(v, user));
    }

    /** Every field that a caller of a video list reads; counts go out as strings. */
    private JsonObject videoJson(JsonObject v, String userId) {
        String id = str(v, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(v, "name"));
        o.addProperty("description", str(v, "description"));
        o.addProperty("category_id", str(v, "category_id"));
        o.addProperty("user_id", str(v, "user_id"));
        o.addProperty("username", str(v, "username"));
        o.addProperty("user_image", base + "media/user/" + str(v, "user_id") + ".png");
        o.addProperty("image", base + "media/thumb/" + id + ".png");
        o.addProperty("video", base + "media/video/" + id + ".mp4");
        o.addProperty("like", str(v, "like"));
        o.addProperty("likes", str(v, "like"));
        o.addProperty("is_like", userId != null && likes.getOrDefault(userId, new LinkedHashSet<>()).contains(id) ? "like" : "unlike");
        o.addProperty("view", str(v, "view"));
        o.addProperty("share", str(v, "share"));
        o.addProperty("download", str(v, "download"));
        o.addProperty("wp_share", str(v, "wp_share"));
        o.addProperty("comments", str(v, "comments"));
        o.addProperty("is_watermark", v.has("is_watermark") ? str(v, "is_watermark") : "0");
        o.addProperty("pro_status", v.has("pro_status") ? str(v, "pro_status") : "0");
        return o;
    }

    /** Each call flips the user's like, whatever is_like says (the app always sends "like"). */
    private JsonObject like(Map<String, String> p, Map<String, JsonObject> store, String idParam) {
        String userId = param(p, "user_id");
        JsonObject video = store.get(param(p, idParam));
        if (!users.containsKey(userId) || video == null) {
            return status("0", "Unknown user or video");
        }
        Set<String> liked = likes.get(userId);
        String id = str(video, "id");
        boolean nowLiked = liked.add(id);
        if (!nowLiked) {
            liked.remove(id);
        }
        video.addProperty("like", Math.max(0, video.get("like").getAsInt() + (nowLiked ? 1 : -1)));
        JsonObject o = status("1", nowLiked ? "Liked" : "Unliked");
        o.addProperty("is_like", nowLiked ? "like" : "unlike");
        o.addProperty("like", str(video, "like"));
        o.addProperty("likes", str(video, "like"));
        return o;
    }

    /** status "view", "share", "download" or "wp" raises that count of the video by one. */
    private JsonObject count(Map<String, String> p, JsonObject video) {
        String status = param(p, "status");
        String field = "wp".equals(status) ? "wp_share" : status;
        if (field == null || !List.of("view", "share", "download", "wp_share").contains(field)) {
            return status("0", "Unknown status");
        }
        return bump(video, field);
    }

    private JsonObject bump(JsonObject video, String field) {
        if (video == null) {
            return status("0", "Unknown video");
        }
        video.addProperty(field, video.get(field).getAsInt() + 1);
        JsonObject o = status("1", "Counted");
        o.addProperty(field, str(video, field));
        return o;
    }

    private JsonObject addCoin(Map<String, String> p) {
        JsonObject u = users.get(param(p, "user_id"));
        if (u == null || param(p, "video_id") == null) {
            return status("0", "Unknown user or video");
        }
        JsonArray coins = u.getAsJsonArray("coins");
        coins.add(param(p, "video_id"));
        JsonObject o = status("1", "Coin added");
        o.addProperty("coin", String.valueOf(coins.size()));
        return o;
    }

    private JsonObject adsCount(Map<String, String> p) {
        JsonObject u = users.get(param(p, "user_id"));
        if (u == null) {
            return status("0", "Unknown user");
        }
        JsonObject report = new JsonObject();
        report.addProperty("ads_type", p.getOrDefault("ads_type", ""));
        report.addProperty("ads_log", p.getOrDefault("ads_log", ""));
        u.getAsJsonArray("ads").add(report);
        return status("1", "Ads counted");
    }

    /** Unpaid unless a test marked the transaction paid; a paid one gives the user the plan. */
    private JsonObject storeSubscribed(Map<String, String> p) {
        String txn = param(p, "txn_id");
        String planId = param(p, "subscription_plan_id");
        JsonObject u = users.get(param(p, "user_id"));
        if (u == null) {
            return msg("0", "Unknown user");
        }
        if (txn == null || !paidTransactions.contains(txn)) {
            return msg("0", "Payment not received for transaction " + (txn == null ? "(none)" : txn));
        }
        u.addProperty("subscription_plan_id", planId == null ? "" : planId);
        JsonObject o = msg("1", "Subscription activated");
        o.addProperty("txn_id", txn);
        return o;
    }

    private JsonObject banners() {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", 1);
        o.addProperty("message", "Banners");
        o.add("data", all(list("banners"), b -> {
            JsonObject banner = withImage(b, "media/banner/");
            banner.addProperty("videoId", str(b, "video_id"));
            return banner;
        }));
        return o;
    }

    private List<JsonObject> shayariImagesFrom(String id) {
        List<JsonObject> images = list("shayari_images");
        JsonObject start = images.stream().filter(i -> str(i, "id").equals(id)).findFirst().orElse(null);
        List<JsonObject> sameCategory = start == null ? images : inCategory(images, str(start, "category_id"));
        return startingWith(sameCategory, id);
    }

    private JsonObject imageJson(JsonObject item) {
        return withImage(item, "media/image/");
    }

    private JsonObject withImage(JsonObject item, String folder) {
        JsonObject o = item.deepCopy();
        o.addProperty("image", base + folder + str(item, "id") + ".png");
        return o;
    }

    // ---- paging and lists ---------------------------------------------------------------------

    /**
     * One page (page_size items, pages from 1) as a JSON array. A page with no items answers an
     * object with statuscode "0", as the callers' error paths expect at the end of a list.
     */
    private JsonElement page(Map<String, String> p, List<JsonObject> list, Function<JsonObject, JsonObject> toJson) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException ignored) {
            // page stays 1
        }
        int from = (page - 1) * pageSize;
        if (from >= list.size()) {
            return status("0", "No data found");
        }
        JsonArray out = new JsonArray();
        list.subList(from, Math.min(list.size(), from + pageSize)).forEach(item -> out.add(toJson.apply(item)));
        return out;
    }

    private JsonArray all(List<JsonObject> list, Function<JsonObject, JsonObject> toJson) {
        JsonArray out = new JsonArray();
        list.forEach(item -> out.add(toJson.apply(item)));
        return out;
    }

    /** The list with the item of that id moved to the front; unchanged when id is absent or unknown. */
    private static List<JsonObject> startingWith(List<JsonObject> list, String id) {
        List<JsonObject> out = new ArrayList<>(list);
        for (int i = 0; i < out.size(); i++) {
            if (str(out.get(i), "id").equals(id)) {
                out.add(0, out.remove(i));
                break;
            }
        }
        return out;
    }

    /** The items of that category; all items when no category is given. */
    private static List<JsonObject> inCategory(Iterable<JsonObject> items, String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (categoryId == null || categoryId.equals(str(item, "category_id"))) {
                out.add(item);
            }
        }
        return out;
    }

    private List<JsonObject> list(String seedKey) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(seedKey).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    // ---- small helpers ------------------------------------------------------------------------

    /** A parameter's value; null when missing, empty or the text "null" (Volley URLs carry it). */
    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject status(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", code);
        o.addProperty("message", message);
        return o;
    }

    /** store_subscribed's callers read "msg"; both names are sent. */
    private static JsonObject msg(String code, String message) {
        JsonObject o = status(code, message);
        o.addProperty("msg", message);
        return o;
    }
}
