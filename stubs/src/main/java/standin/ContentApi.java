/*
 * The content API part of the stand-in server (see StandInServer): builds every answer from the
 * sites, menus, tags, videos and articles in /standin/data.json. Not the real server.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class ContentApi {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;
    private static final int TRENDING_SIZE = 10;
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing((JsonObject a) -> text(a, "published_date")).reversed();
    private static final Comparator<JsonObject> MOST_VIEWED_FIRST =
            Comparator.comparingInt((JsonObject a) -> a.get("views").getAsInt()).reversed();

    private final JsonObject data;
    private final Map<String, Site> sites = new LinkedHashMap<>();

    private ContentApi(JsonObject data) {
        this.data = data;
        for (JsonElement element : data.getAsJsonArray("sites")) {
            Site site = new Site(element.getAsJsonObject());
            sites.put(text(site.data, "alias"), site);
        }
    }

    static ContentApi load() throws IOException {
        try (InputStream in = ContentApi.class.getResourceAsStream("/standin/data.json")) {
            if (in == null) {
                throw new IOException("classpath resource /standin/data.json is missing");
            }
            return new ContentApi(JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** GET /sitebrandapps/ : one entry per site, listed under the brand name. */
    JsonObject siteList() {
        JsonArray list = new JsonArray();
        for (Site site : sites.values()) {
            JsonObject entry = pick(site.data, "name", "alias");
            entry.add("network", data.get("network"));
            entry.add("logo", site.data.get("logo"));
            entry.add("logo_nightmode", site.data.get("logo_nightmode"));
            list.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add(text(data, "brand"), list);
        return body;
    }

    /**
     * Answers a GET for the decoded path segments, or returns null for "not found". Paths:
     * /apps/{site}/home, /apps/{site}/home/{channel}, /apps/{site}/popular, /apps/{site}/tag/{slug},
     * /apps/{site}/read/{id}/{slug}, /apps/{site}/splash, /apps/{site}/update/android and
     * /sitebrandapps/{site}/menu.
     */
    JsonElement answer(List<String> path, Map<String, String> query) {
        Site site = path.size() < 3 ? null : sites.get(path.get(1));
        if (site == null) {
            return null;
        }
        String route = path.get(0) + "/" + path.get(2);
        List<String> rest = path.subList(3, path.size());
        int page = pageNumber(query.get("page"));
        switch (route + "/" + rest.size()) {
            case "sitebrandapps/menu/0":
                return site.data.get("menu");
            case "apps/home/0":
                return home(site, page);
            case "apps/home/1":
                return channel(site, rest.get(0), page);
            case "apps/popular/0":
                return one("trending", site.listJson(
                        sorted(site.articles, MOST_VIEWED_FIRST).stream().limit(TRENDING_SIZE)));
            case "apps/tag/1":
                return tag(site, rest.get(0));
            case "apps/read/1":
                return read(site, rest.get(0), "");
            case "apps/read/2":
                return read(site, rest.get(0), rest.get(1));
            case "apps/splash/0":
                return site.data.get("splash");
            case "apps/update/1":
                return rest.get(0).equals("android") ? one("version", site.data.get("update")) : null;
            default:
                return null;
        }
    }

    private JsonObject home(Site site, int page) {
        List<JsonObject> newest = sorted(site.articles, NEWEST_FIRST);
        JsonArray video = new JsonArray();
        for (JsonElement element : site.data.getAsJsonArray("videos")) {
            JsonObject item = one("id", one("VideoId", element.getAsJsonObject().get("id")));
            item.add("Snippet", pick(element.getAsJsonObject(), "title"));
            video.add(item);
        }
        JsonObject body = one("headline", site.listJson(
                newest.stream().filter(a -> a.get("headline").getAsBoolean())));
        body.add("latest", site.listJson(pageOf(newest, page).stream()));
        body.add("video", video);
        body.addProperty("last_page", page >= pageCount(newest));
        return body;
    }

    /** Articles of one menu id (given as text), newest first; unknown ids are "not found". */
    private JsonObject channel(Site site, String channelId, int page) {
        if (!site.channelNames.containsKey(channelId)) {
            return null;
        }
        List<JsonObject> inChannel = sorted(site.articles, NEWEST_FIRST).stream()
                .filter(a -> a.get("channel").getAsString().equals(channelId))
                .collect(Collectors.toList());
        JsonObject body = one("result", site.listJson(pageOf(inChannel, page).stream()));
        body.addProperty("last_page", page >= pageCount(inChannel));
        return body;
    }

    /** A tag's list: the site's videos for a video tag, else the articles carrying the tag. */
    private JsonObject tag(Site site, String slug) {
        JsonObject tag = site.tag(t -> text(t, "slug").equals(slug));
        if (tag == null) {
            return null;
        }
        JsonArray result;
        if (slug.contains("video")) {
            result = new JsonArray();
            for (JsonElement video : site.data.getAsJsonArray("videos")) {
                result.add(pick(video.getAsJsonObject(), "id", "title"));
            }
        } else {
            result = site.listJson(sorted(site.articles, NEWEST_FIRST).stream()
                    .filter(a -> a.getAsJsonArray("tags").contains(tag.get("id"))));
        }
        JsonObject body = one("result", result);
        body.addProperty("last_page", true);
        return body;
    }

    /** The article with that id, or else the one whose url ends with that slug. */
    private JsonObject read(Site site, String id, String slug) {
        JsonObject article = site.article(a -> text(a, "id").equals(id));
        if (article == null && !slug.isEmpty()) {
            article = site.article(a -> text(a, "url").endsWith("/" + slug));
        }
        if (article == null) {
            return null;
        }
        JsonObject detail = pick(article, "title", "description");
        detail.add("photoblock", article.get("photos"));
        JsonArray author = new JsonArray();
        author.add(article.get("author"));
        detail.add("author", author);
        detail.add("published_date", article.get("published_date"));
        detail.add("content", article.get("content"));
        detail.add("related", site.related(article));
        detail.add("article_url", article.get("url"));
        detail.addProperty("parent_name", site.parentNames.get(article.get("channel").getAsString()));
        detail.add("subcategory", article.get("subchannel"));
        detail.add("keyword", article.get("keyword"));
        JsonArray source = new JsonArray();
        for (JsonElement name : article.getAsJsonArray("source")) {
            source.add(one("name", name));
        }
        detail.add("source", source);
        detail.add("embed", article.get("embed"));
        JsonArray tags = new JsonArray();
        for (JsonElement tagId : article.getAsJsonArray("tags")) {
            JsonObject tag = site.tag(t -> t.get("id").equals(tagId));
            if (tag != null) {
                tags.add(pick(tag, "id", "name", "url"));
            }
        }
        detail.add("tag", tags);
        detail.add("published_by", article.get("published_by"));
        return one("result", detail);
    }

    // ---- helpers ----

    private static int pageNumber(String text) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static int pageCount(List<JsonObject> articles) {
        return Math.max(1, (articles.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static List<JsonObject> pageOf(List<JsonObject> articles, int page) {
        int from = (int) Math.min(articles.size(), (page - 1L) * PAGE_SIZE);
        return articles.subList(from, Math.min(articles.size(), from + PAGE_SIZE));
    }

    private static List<JsonObject> sorted(List<JsonObject> articles, Comparator<JsonObject> order) {
        List<JsonObject> copy = new ArrayList<>(articles);
        copy.sort(order);
        return copy;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A new object holding one key. */
    private static JsonObject one(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** A new object with the given keys copied from source, in that order. */
    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject object = new JsonObject();
        for (String key : keys) {
            object.add(key, source.get(key));
        }
        return object;
    }

    /** One site of the data file, with its menu names looked up by channel id (as text). */
    private static final class Site {
        final JsonObject data;
        final List<JsonObject> articles = new ArrayList<>();
        final Map<String, String> channelNames = new HashMap<>();
        final Map<String, String> parentNames = new HashMap<>();

        Site(JsonObject data) {
            this.data = data;
            for (JsonElement element : data.getAsJsonArray("menu")) {
                JsonObject parent = element.getAsJsonObject();
                String parentName = text(parent, "name");
                channelNames.put(text(parent, "id"), parentName);
                parentNames.put(text(parent, "id"), parentName);
                for (JsonElement sub : parent.getAsJsonArray("subs")) {
                    channelNames.put(text(sub.getAsJsonObject(), "id"), text(sub.getAsJsonObject(), "name"));
                    parentNames.put(text(sub.getAsJsonObject(), "id"), parentName);
                }
            }
            for (JsonElement element : data.getAsJsonArray("articles")) {
                articles.add(element.getAsJsonObject());
            }
        }

        JsonObject article(Predicate<JsonObject> test) {
            return articles.stream().filter(test).findFirst().orElse(null);
        }

        JsonObject tag(Predicate<JsonObject> test) {
            for (JsonElement tag : data.getAsJsonArray("tags")) {
                if (test.test(tag.getAsJsonObject())) {
                    return tag.getAsJsonObject();
                }
            }
            return null;
        }

        /** The short article JSON used by home, popular, channel and tag lists. */
        JsonArray listJson(Stream<JsonObject> list) {
            JsonArray array = new JsonArray();
            list.forEach(a -> {
                JsonObject item = pick(a, "id", "title");
                item.addProperty("section", channelNames.get(a.get("channel").getAsString()));
                item.add("photo_url", a.getAsJsonArray("photos").get(0).getAsJsonObject().get("photo_url"));
                item.add("published_date", a.get("published_date"));
                item.add("url", a.get("url"));
                array.add(item);
            });
            return array;
        }

        /** Up to 3 other articles: the same channel first, then the rest; newest first in each. */
        JsonArray related(JsonObject article) {
            String channel = article.get("channel").getAsString();
            List<JsonObject> others = sorted(articles, NEWEST_FIRST);
            others.remove(article);
            others.sort(Comparator.comparing((JsonObject a) -> !a.get("channel").getAsString().equals(channel)));
            JsonArray related = new JsonArray();
            others.stream().limit(3).forEach(a -> related.add(pick(a, "id", "title", "url")));
            return related;
        }
    }
}
