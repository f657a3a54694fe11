// A stand-in for the news backend of the app, which can't be had here (not part of the app).
package standin.news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import standin.Http;
import standin.Json;

/**
 * Serves, on 127.0.0.1 only, every endpoint the app calls under /v1/mobile/, computed from the
 * channels and stories in stubs/data/news/ (relative to the working directory, the repository
 * root) and from each request:
 * <ul>
 * <li>homepage?lang_id= and homepage/{channelId}?lang_id=: lead stories as banners, the others as
 * mugshots;</li>
 * <li>menu?lang_id=: the channels, named in that language;</li>
 * <li>story/{id}?lang_id=&amp;uuid=: one story in the shape of its template (T1 content list, T2
 * web page, T3 inbox), with its like counts, this uuid's vote and bookmark flag. An unknown story
 * answers "response": null, which the app shows as a message before closing the page;</li>
 * <li>userBookmarkList, addUserBookmarkForStory (1 adds, 2 removes, 3 removes all of the uuid's),
 * addUserFeedbackForStory (1 like, 0 dislike, one vote per uuid and story), searchStory.</li>
 * </ul>
 * Bookmarks and votes are kept in memory. Any /images/NAME.png is a small solid-colour PNG whose
 * colour comes from NAME, and /pages/{id}.html is a story as a web page (the T2 content).
 * <p>
 * Data: channels.json holds {"channels": [{id, code, bg, icon, name: {"1": English, "2": Hindi}}]};
 * stories/*.json one story each: id, lang (1 or 2), channel, template (T1, T2, T3), lead (banner or
 * not), published_on, title, intro, image, likes, dislikes, related (story ids), and by template
 * content [{heading, text, image, video_url?}] (T1), page [paragraphs] (T2) or email {address,
 * avatar, inbox: [{from, subject, time, read, important}]} (T3). Feeds list stories by id.
 * <p>
 * Run alone: java -cp &lt;test classes&gt; standin.news.NewsServer [port], port 8080 by default.
 */
public final class NewsServer {

    private static final String DATA_DIR = "stubs/data/news";
    private static final String PREFIX = "/v1/mobile/";
    private static final int IMAGE_WIDTH = 320;
    private static final int IMAGE_HEIGHT = 180;

    private final HttpServer http;
    /** Channel id to channel, in file order. */
    private final Map<Long, Map<String, Object>> channels = new LinkedHashMap<>();
    /** Story id to story, by id; within a language this is also the feed order. */
    private final Map<Long, Map<String, Object>> stories = new TreeMap<>();
    /** uuid to its bookmarked story ids, oldest first. */
    private final Map<String, LinkedHashSet<Long>> bookmarks = new HashMap<>();
    /** Story id to (uuid to "1" like or "0" dislike). */
    private final Map<Long, Map<String, String>> votes = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private NewsServer(int port) throws IOException {
        loadData();
        http = Http.start(port, "news-standin", this::handle);
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes any free port. A port in use throws an
     * UncheckedIOException whose cause is the BindException.
     */
    public static NewsServer start(int port) {
        try {
            return new NewsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8080;
        NewsServer server = start(port);
        System.out.println("news stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    // ---------------------------------------------------------------------------------------------
    // Data
    // ---------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void loadData() throws IOException {
        File dir = new File(DATA_DIR);
        Map<String, Object> c = Json.object(read(new File(dir, "channels.json")));
        for (Object o : (List<Object>) c.get("channels")) {
            Map<String, Object> ch = (Map<String, Object>) o;
            channels.put(num(ch.get("id")), ch);
        }
        File[] files = new File(dir, "stories").listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("no stories under " + dir.getAbsolutePath());
        for (File f : files) {
            Map<String, Object> s = Json.object(read(f));
            stories.put(num(s.get("id")), s);
        }
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Collections.<String, Object>emptyMap();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static long langOf(Map<String, Object> s) {
        return num(s.get("lang"));
    }

    private static String template(Map<String, Object> s) {
        return str(s.get("template"));
    }

    private static String templateName(String code) {
        if ("T2".equals(code)) return "webpage";
        if ("T3".equals(code)) return "email";
        return "content";
    }

    private static String storyUrl(Map<String, Object> s) {
        return "pages/" + num(s.get("id")) + ".html";
    }

    private Map<String, Object> channelOf(Map<String, Object> s) {
        return obj(channels.get(num(s.get("channel"))));
    }

    private static String channelName(Map<String, Object> ch, long lang) {
        Map<String, Object> names = obj(ch.get("name"));
        Object n = names.get(String.valueOf(lang));
        return n != null ? str(n) : str(names.get("1"));
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------------------------------------
    // Pieces shared by the answers
    // ---------------------------------------------------------------------------------------------

    /** The story's channel in the parent_flick_info shape of the story models. */
    private Map<String, Object> flickInfo(Map<String, Object> s) {
        Map<String, Object> ch = channelOf(s);
        return map("parent_flick_id", str(ch.get("id")),
                "parent_flick_code", str(ch.get("code")),
                "parent_flick_icon", str(ch.get("icon")),
                "channel_bg", str(ch.get("bg")),
                "parent_flick_desc", map("text1", channelName(ch, langOf(s)), "text2", ""));
    }

    /** The mugshot "IPAD" object: the headline as HTML and the story's image. */
    private static Map<String, Object> ipad(Map<String, Object> s) {
        return map("template_type", "mugshot", "position", "1", "color", "#FFFFFF",
                "text", esc(str(s.get("title"))), "bg_image", str(s.get("image")));
    }

    /** One entry of a T1 content list; an entry with a video_url is a video. */
    private static Map<String, Object> contentItem(Map<String, Object> item, int seq) {
        String heading = str(item.get("heading"));
        String text = str(item.get("text"));
        String video = str(item.get("video_url"));
        return map("sequence_no", String.valueOf(seq),
                "text1", heading.isEmpty() ? "" : "<h3>" + esc(heading) + "</h3>",
                "text2", text.isEmpty() ? "" : "<p>" + esc(text) + "</p>",
                "plain_text1", heading,
                "plain_text2", text,
                "image", str(item.get("image")),
                "is_url_code", "no",
                "is_video", video.isEmpty() ? "no" : "yes",
                "video_url", video);
    }

    /** A feed item's one-entry content list: the first content of a T1 story, else its image. */
    private static List<Object> feedContent(Map<String, Object> s) {
        List<Object> content = list(s.get("content"));
        Map<String, Object> first = "T1".equals(template(s)) && !content.isEmpty()
                ? contentItem(obj(content.get(0)), 1)
                : contentItem(map("image", s.get("image")), 1);
        return Collections.<Object>singletonList(first);
    }

    private Map<String, Object> feedItem(Map<String, Object> s, boolean banner) {
        Map<String, Object> ch = channelOf(s);
        Map<String, Object> m = map("story_id", str(s.get("id")),
                "template_code", template(s),
                "template_name", templateName(template(s)),
                "url", storyUrl(s),
                "channel_id", str(ch.get("id")),
                "channel_bg", str(ch.get("bg")),
                "channel_name", map("text1", channelName(ch, langOf(s)), "text2", ""));
        if (banner) {
            m.put("lead_story", map("title", str(s.get("title")), "bg_image_mobile", str(s.get("image"))));
        } else {
            m.put("mugshot", map("IPAD", ipad(s)));
            m.put("content", feedContent(s));
        }
        return m;
    }

    private Map<String, Object> relStory(Map<String, Object> r) {
        return map("rel_type", "story",
                "rel_story_id", str(r.get("id")),
                "rel_text", str(r.get("title")),
                "url", storyUrl(r),
                "template_name", templateName(template(r)),
                "template_code", template(r),
                "parent_flick_info", flickInfo(r),
                "mugshot", map("IPAD", ipad(r)));
    }

    private static Map<String, Object> answer(int rcode, String rmsg, Object response) {
        return map("rcode", rcode, "rmsg", rmsg, "response", response);
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints
    // ---------------------------------------------------------------------------------------------

    private Map<String, Object> homePage(long lang, Long channelId) {
        List<Object> banners = new ArrayList<>();
        List<Object> mugshots = new ArrayList<>();
        for (Map<String, Object> s : stories.values()) {
            if (langOf(s) != lang) continue;
            if (channelId != null && num(s.get("channel")) != channelId) continue;
            if (Boolean.TRUE.equals(s.get("lead"))) banners.add(feedItem(s, true));
            else mugshots.add(feedItem(s, false));
        }
        Map<String, Object> page = map("banner_lead_stories", banners, "mugshots", mugshots);
        if (channelId != null && !channels.containsKey(channelId)) {
            return answer(404, "No such channel", page);
        }
        return answer(200, "Success", page);
    }

    private Map<String, Object> menu(long lang) {
        List<Object> flicks = new ArrayList<>();
        for (Map<String, Object> ch : channels.values()) {
            flicks.add(map("id", str(ch.get("id")), "name", channelName(ch, lang),
                    "code", str(ch.get("code")), "icon", str(ch.get("icon"))));
        }
        return answer(200, "Success", map("flicks", flicks));
    }

    private synchronized Map<String, Object> feedbacks(long storyId, Map<String, Object> s, String uuid) {
        long likes = num(s.get("likes"));
        long dislikes = num(s.get("dislikes"));
        Map<String, String> v = votes.get(storyId);
        String mine = "";
        if (v != null) {
            for (Map.Entry<String, String> e : v.entrySet()) {
                if ("1".equals(e.getValue())) likes++;
                else dislikes++;
            }
            if (v.containsKey(uuid)) mine = v.get(uuid);
        }
        return map("likes", String.valueOf(likes), "dislikes", String.valueOf(dislikes), "my_feedback", mine);
    }

    private synchronized boolean isBookmarked(String uuid, long storyId) {
        LinkedHashSet<Long> set = bookmarks.get(uuid);
        return set != null && set.contains(storyId);
    }

    private Map<String, Object> story(String idText, String uuid, String host) {
        Map<String, Object> s = null;
        long id = -1;
        try {
            id = Long.parseLong(idText);
            s = stories.get(id);
        } catch (NumberFormatException ignored) {
        }
        if (s == null) {
            return answer(404, "This story is not available", null);
        }
        String t = template(s);
        long lang = langOf(s);

        // previous and next story of the same language, in feed order
        String prev = "", next = "";
        boolean seen = false;
        for (Map<String, Object> o : stories.values()) {
            if (langOf(o) != lang) continue;
            long oid = num(o.get("id"));
            if (oid == id) {
                seen = true;
            } else if (!seen) {
                prev = String.valueOf(oid);
            } else {
                next = String.valueOf(oid);
                break;
            }
        }

        List<Object> rel = new ArrayList<>();
        for (Object r : list(s.get("related"))) {
            Map<String, Object> rs = stories.get(num(r));
            if (rs != null) rel.add(relStory(rs));
        }
        // The like row of T1 and T3 sits in the related-story row, so a story without one gets an
        // "emptydata" row, which the app shows with the like row only.
        if (rel.isEmpty() && !"T2".equals(t)) {
            Map<String, Object> empty = relStory(s);
            empty.put("rel_type", "emptydata");
            rel.add(empty);
        }

        Object content;
        if ("T2".equals(t)) {
            content = "http://" + host + "/pages/" + id + ".html";
        } else if ("T3".equals(t)) {
            Map<String, Object> email = obj(s.get("email"));
            List<Object> inbox = new ArrayList<>();
            for (Object o : list(email.get("inbox"))) {
                Map<String, Object> m = obj(o);
                inbox.add(map("from_name", str(m.get("from")), "subject", str(m.get("subject")),
                        "time", str(m.get("time")),
                        "is_read", Boolean.TRUE.equals(m.get("read")) ? "yes" : "no",
                        "is_imp", Boolean.TRUE.equals(m.get("important")) ? "yes" : "no"));
            }
            content = map("inbox_avatar", str(email.get("avatar")), "email_id", str(email.get("address")),
                    "inbox_table", inbox);
        } else {
            List<Object> items = new ArrayList<>();
            int seq = 1;
            for (Object o : list(s.get("content"))) items.add(contentItem(obj(o), seq++));
            content = items;
        }

        Map<String, Object> r = map("template_name", templateName(t),
                "template_code", t,
                "story_id", String.valueOf(id),
                "flick_id", str(s.get("channel")),
                "lang_id", String.valueOf(lang),
                "title", str(s.get("title")),
                "intro_text", str(s.get("intro")),
                "url", storyUrl(s),
                "created_date", str(s.get("published_on")),
                "bg_image", str(s.get("image")),
                "bookmark", isBookmarked(uuid, id) ? "yes" : "no",
                "prev_story_id", prev,
                "next_story_id", next,
                "parent_flick_info", flickInfo(s),
                "content", content,
                "story_feedbacks", feedbacks(id, s, uuid),
                "rel_stories", rel);
        return answer(200, "Success", r);
    }

    private Map<String, Object> bookmarkList(long lang, String uuid) {
        List<Long> ids;
        synchronized (this) {
            LinkedHashSet<Long> set = bookmarks.get(uuid);
            ids = set == null ? new ArrayList<Long>() : new ArrayList<>(set);
        }
        Collections.reverse(ids); // newest first
        List<Object> mugshots = new ArrayList<>();
        for (Long id : ids) {
            Map<String, Object> s = stories.get(id);
            if (s != null && langOf(s) == lang) mugshots.add(feedItem(s, false));
        }
        return answer(200, "Success", map("mugshots", mugshots));
    }

    private synchronized Map<String, Object> bookmark(String uuid, String storyId, String flag) {
        if ("3".equals(flag)) {
            bookmarks.remove(uuid);
            return answer(200, "All bookmarks removed", "no");
        }
        long id;
        try {
            id = Long.parseLong(storyId);
        } catch (NumberFormatException e) {
            id = -1;
        }
        if (!stories.containsKey(id)) {
            return answer(404, "This story is not available", "no");
        }
        LinkedHashSet<Long> set = bookmarks.get(uuid);
        if ("1".equals(flag)) {
            if (set == null) {
                set = new LinkedHashSet<>();
                bookmarks.put(uuid, set);
            }
            set.remove(id); // a repeated add moves it to the newest place
            set.add(id);
            return answer(200, "Bookmark added", "yes");
        }
        if ("2".equals(flag)) {
            if (set != null) set.remove(id);
            return answer(200, "Bookmark removed", "no");
        }
        return answer(400, "Unknown bookmark action", isBookmarked(uuid, id) ? "yes" : "no");
    }

    private Map<String, Object> feedback(String uuid, String storyId, String vote) {
        long id;
        try {
            id = Long.parseLong(storyId);
        } catch (NumberFormatException e) {
            id = -1;
        }
        Map<String, Object> s = stories.get(id);
        if (s == null) {
            return answer(404, "This story is not available", null);
        }
        if (!"1".equals(vote) && !"0".equals(vote)) {
            return answer(400, "Feedback must be 1 or 0", feedbacks(id, s, uuid));
        }
        synchronized (this) {
            Map<String, String> v = votes.get(id);
            if (v == null) {
                v = new HashMap<>();
                votes.put(id, v);
            }
            v.put(uuid, vote);
        }
        return answer(200, "Thank you for your feedback", feedbacks(id, s, uuid));
    }

    private Map<String, Object> search(String query, long lang) {
        List<Object> found = new ArrayList<>();
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (!q.isEmpty()) {
            for (Map<String, Object> s : stories.values()) {
                if (langOf(s) != lang) continue;
                if (!searchText(s).toLowerCase(Locale.ROOT).contains(q)) continue;
                found.add(map("id", str(s.get("id")),
                        "name", str(s.get("title")),
                        "published_on", str(s.get("published_on")),
                        "intro_text", str(s.get("intro")),
                        "template_code", template(s),
                        "parent_flick_info", flickInfo(s)));
            }
        }
        return answer(200, found.isEmpty() ? "No stories found" : "Success", map("search_result", found));
    }

    /** All the words a reader sees in a story. */
    private static String searchText(Map<String, Object> s) {
        StringBuilder b = new StringBuilder();
        b.append(str(s.get("title"))).append('\n').append(str(s.get("intro"))).append('\n');
        for (Object o : list(s.get("content"))) {
            b.append(str(obj(o).get("heading"))).append('\n').append(str(obj(o).get("text"))).append('\n');
        }
        for (Object o : list(s.get("page"))) b.append(str(o)).append('\n');
        Map<String, Object> email = obj(s.get("email"));
        for (Object o : list(email.get("inbox"))) {
            b.append(str(obj(o).get("from"))).append('\n').append(str(obj(o).get("subject"))).append('\n');
        }
        return b.toString();
    }

    /** A story as a web page: the T2 content, and what a shared link points at. */
    private String page(Map<String, Object> s) {
        StringBuilder b = new StringBuilder();
        String title = esc(str(s.get("title")));
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(title).append("</title></head><body>")
                .append("<h1>").append(title).append("</h1>")
                .append("<p><em>").append(esc(channelName(channelOf(s), langOf(s)))).append(", ")
                .append(esc(str(s.get("published_on")))).append("</em></p>")
                .append("<img src=\"/").append(esc(str(s.get("image")))).append("\" style=\"width:100%\">")
                .append("<p><strong>").append(esc(str(s.get("intro")))).append("</strong></p>");
        for (Object o : list(s.get("content"))) {
            Map<String, Object> m = obj(o);
            b.append("<h3>").append(esc(str(m.get("heading")))).append("</h3>")
                    .append("<p>").append(esc(str(m.get("text")))).append("</p>");
        }
        for (Object o : list(s.get("page"))) b.append("<p>").append(esc(str(o))).append("</p>");
        return b.append("</body></html>").toString();
    }

    /** A solid PNG whose colour is derived from the name. */
    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png != null) return png;
        float hue = (name.hashCode() & 0xffff) / 65536f;
        png = Http.png(IMAGE_WIDTH, IMAGE_HEIGHT, Color.HSBtoRGB(hue, 0.45f, 0.85f));
        images.put(name, png);
        return png;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                Http.send(ex, 405, "text/plain; charset=utf-8", "GET only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Map<String, Object> answer = path.startsWith(PREFIX) ? api(path.substring(PREFIX.length()), q, ex) : null;
            if (answer != null) {
                json(ex, answer);
            } else if (path.startsWith("/images/") && path.endsWith(".png") && path.length() > 12) {
                ex.getResponseHeaders().set("Cache-Control", "max-age=86400");
                Http.send(ex, 200, "image/png", image(path.substring("/images/".length())));
            } else if (path.matches("/pages/\\d+\\.html")) {
                Map<String, Object> s = stories.get(Long.parseLong(path.replaceAll("\\D", "")));
                if (s == null) {
                    Http.send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    Http.send(ex, 200, "text/html; charset=utf-8", page(s).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                Http.sendJson(ex, 404, answer(404, "Not found", null));
            }
        } catch (RuntimeException | IOException e) {
            try {
                Http.sendJson(ex, 500, answer(500, String.valueOf(e), null));
            } catch (IOException | RuntimeException ignored) {
                // the answer may already be under way
            }
        } finally {
            ex.close();
        }
    }

    /** The answer of an endpoint under /v1/mobile/, or null for an unknown one. */
    private Map<String, Object> api(String endpoint, Map<String, String> q, HttpExchange ex) {
        long lang = 1;
        try {
            lang = Long.parseLong(q.getOrDefault("lang_id", "1").trim());
        } catch (NumberFormatException ignored) {
        }
        String uuid = q.getOrDefault("uuid", "");
        if (endpoint.equals("homepage")) return homePage(lang, null);
        if (endpoint.startsWith("homepage/")) {
            try {
                return homePage(lang, Long.parseLong(endpoint.substring("homepage/".length())));
            } catch (NumberFormatException e) {
                return homePage(lang, -1L);
            }
        }
        if (endpoint.equals("menu")) return menu(lang);
        if (endpoint.startsWith("story/")) {
            return story(endpoint.substring("story/".length()), uuid, Http.host(ex));
        }
        if (endpoint.equals("userBookmarkList")) return bookmarkList(lang, uuid);
        if (endpoint.equals("addUserBookmarkForStory")) {
            return bookmark(uuid, q.getOrDefault("story_id", ""), q.getOrDefault("bookmark", ""));
        }
        if (endpoint.equals("addUserFeedbackForStory")) {
            return feedback(uuid, q.getOrDefault("story_id", ""), q.getOrDefault("feedback", ""));
        }
        if (endpoint.equals("searchStory")) return search(q.getOrDefault("query", ""), lang);
        return null;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static void json(HttpExchange ex, Map<String, Object> answer) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        Http.sendJson(ex, 200, answer);
    }
}
