/*
 * Stand-in for the app's content server (Configuration.BASE_URL: REST calls of services/RetrofitApi, news pages,
 * content zips at DOWNLOAD_URL), for the video catalog (video lookup by id, Brightcove stand-in) and for push
 * registration (Azure Notification Hubs stand-in). JDK only, loopback only.
 *   java [-Dappversion=1.1] stubs/server/ContentServer.java [port] [contentDir]      (defaults 8089 and src/main/content)
 * appversion is the newest app version the server names (default: versionName of src/main/AndroidManifest.xml).
 * Every answer is computed from the content folder, from stubs/server/data (news, quizzes, case studies, About
 * pages, video files) and from the request's parameters; unknown paths get 404.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    static final String IMAGES = "~/media/manual/professional/images/";
    static final String FOLDER = "content/professional_folder2/";
    static final List<String> ZIPS = Arrays.asList("MSDProfessionalMedicalTopics.zip", "MSDProfessionalMinTopics.zip", "MSDProfessionalImages.zip");
    static final int NEWS_PAGE = 10;
    final Path content;
    final Path data = Paths.get("stubs/server/data");
    /** setuseroption choices: device id -> "Full" / "Min". */
    final Map<String, String> userOptions = new ConcurrentHashMap<>();

    ContentServer(Path content) {
        this.content = content;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Paths.get(args.length > 1 ? args[1] : "src/main/content"));
        System.out.println("content server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts on loopback; port 0 picks a free port (server.getAddress().getPort()). Stop with server.stop(0). */
    public static HttpServer start(int port, Path contentDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new ContentServer(contentDir.toAbsolutePath().normalize())::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange ex) throws IOException {
        Object[] reply;
        try {
            URI uri = ex.getRequestURI();
            reply = answer(uri.getPath().substring(1), query(uri.getRawQuery()), "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
        } catch (Exception e) {
            reply = new Object[]{500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
        }
        if (reply == null) reply = new Object[]{404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
        byte[] body = (byte[]) reply[2];
        ex.getResponseHeaders().set("Content-Type", (String) reply[1]);
        ex.sendResponseHeaders((Integer) reply[0], body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    Object[] answer(String path, Map<String, String> q, String base) throws IOException {
        switch (path) {
            case "merck-manuals/v1/topicsyncdate": return json(topicSync());
            case "merck-manuals/v1/contentsize": return json(map("FullContentSize", megabytes(ZIPS.get(0)),
                    "MinContentSize", megabytes(ZIPS.get(1)), "ImageContentSize", megabytes(ZIPS.get(2))));
            case "merck-manuals/v1/setuseroption":
                if (q.get("id") == null || q.get("content") == null) return json(false);
                userOptions.put(q.get("id"), q.get("content"));
                return json(true);
            case "merck-manuals/v1/media":
            case "example-docs/v1/media": return json(media(q.get("mediatype"), q.get("lastupdateddate"), base));
            case "merck-manuals/v1/sections": return file(content, "Json/sections.json");
            case "merck-manuals/v1/chapters":
                return sections().stream().anyMatch(s -> s.get("SectionId").equals(q.get("sectionid"))) ? file(content, "Json/" + q.get("sectionid") + ".json") : null;
            case "merck-manuals/v1/topicassets": return topicAssets(q.get("itemid"), q.get("itemtype"));
            case "merck-manuals/v1/appversion": return json(map("appversion", System.getProperty("appversion",
                    read(Paths.get("src/main/AndroidManifest.xml")).replaceFirst("(?s).*versionName=\"([^\"]*)\".*", "$1"))));
            case "merck-manuals/v1/topicidbyname": return topicId(q.get("topicname"), q.get("url"));
            // The policy key here is the CRC32 of Json/videos.json, in hex, so it changes whenever
            // that catalog file changes, and the account id is the fixed "local-catalog"; a
            // Brightcove policy key is instead a token issued for the account and does not depend
            // on the catalog's contents.
            case "merck-manuals/v1/videokey": return json(map("AccountId", "local-catalog", "PolicyKey", checksum(read(content.resolve("Json/videos.json")))));
            case "merck-manuals/v1/news": return json(news(q, base));
            case "api/content/pagecontent": return newsPage(q.get("itemid"), q.get("itemtype"));
            case "notifications/register":
                if (q.get("hub") == null || q.get("token") == null) return null;
                // The registration id here is a name-based UUID of hub + "/" + token, so the same
                // pair always gets the same id and no registration is stored anywhere; Azure
                // Notification Hubs assigns registration ids itself and keeps each registration on
                // the hub.
                return json(map("registrationId", UUID.nameUUIDFromBytes((q.get("hub") + "/" + q.get("token")).getBytes(StandardCharsets.UTF_8)).toString()));
            default:
        }
        if (path.startsWith(FOLDER)) return file(content, path.substring(FOLDER.length()));
        if (path.startsWith("content/") && ZIPS.contains(path.substring(8))) return new Object[]{200, "application/zip", zip(path.substring(8))};
        if (path.startsWith("videos/")) return video(path.substring(7), base);
        if (path.startsWith("~/")) return file(content, path);
        return page(path, base);
    }

    // ---- content

    List<Map<String, Object>> sections() throws IOException {
        return list(load(content.resolve("Json/sections.json")).get("Sections"));
    }

    List<Map<String, Object>> topics() throws IOException {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> section : sections())
            for (Map<String, Object> chapter : list(load(content.resolve("Json/" + section.get("SectionId") + ".json")).get("Chapters")))
                topics.addAll(list(chapter.get("Topics")));
        return topics;
    }

    /** The content's date is its newest topic; a full update is due when at least half the topics changed on it. */
    Map<String, Object> topicSync() throws IOException {
        List<Map<String, Object>> topics = topics();
        String newest = topics.stream().map(t -> (String) t.get("LastUpdatedDate")).max(Comparator.naturalOrder()).orElse("1800-01-01T00:00:00");
        long changed = topics.stream().filter(t -> newest.equals(t.get("LastUpdatedDate"))).count();
        return map("UpdateFull", String.valueOf(changed * 2 >= topics.size()), "TopicSyncDate", newest);
    }

    /** A topic's page and the images it shows, as paths under the content root (the app fetches each under FOLDER). */
    Object[] topicAssets(String id, String type) throws IOException {
        if (!"topic".equalsIgnoreCase(type) || topics().stream().noneMatch(t -> t.get("TopicId").equals(id))) return null;
        Stream<Object> images = Pattern.compile(Pattern.quote(IMAGES) + "[^\"]+").matcher(read(content.resolve(id + ".html"))).results()
                .map(MatchResult::group).distinct().map(url -> map("Url", url, "Type", "image"));
        return json(Stream.concat(Stream.of(map("Url", id + ".html", "Type", "html")), images).collect(Collectors.toList()));
    }

    /** A topic found by its web address (the link the quiz page followed), else by its title, in the search index. */
    Object[] topicId(String name, String url) throws IOException {
        List<Map<String, Object>> rows = list(parse(read(content.resolve("Json/searchcontent.json"))));
        String wanted = url == null ? null : URI.create(url).getPath();
        for (boolean byUrl : new boolean[]{true, false})
            for (Map<String, Object> row : rows)
                if ("Medical Topics".equals(row.get("ContentType")) && (byUrl
                        ? wanted != null && wanted.equals(URI.create((String) row.get("TopicUrl")).getPath())
                        : name != null && name.equalsIgnoreCase((String) row.get("TopicTitle"))))
                    return json(map("TopicId", row.get("TopicId")));
        return null;
    }

    byte[] zip(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(content)) {
            for (Path p : walk.sorted().collect(Collectors.toList())) {
                String entry = content.relativize(p).toString().replace('\\', '/') + (Files.isDirectory(p) ? "/" : "");
                boolean image = entry.startsWith(IMAGES);
                if (entry.equals("/") || name.equals(ZIPS.get(1)) && image || name.equals(ZIPS.get(2)) && !image && !IMAGES.startsWith(entry)) continue;
                zip.putNextEntry(new ZipEntry(entry));
                if (!Files.isDirectory(p)) zip.write(Files.readAllBytes(p));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    int megabytes(String zip) throws IOException {
        return (zip(zip).length + (1 << 20) - 1) >> 20;
    }

    // ---- server data: quizzes, case studies, news; pages; videos

    List<Map<String, Object>> media(String type, String since, String base) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(parse(read(data.resolve("media.json")))))
            if ((type == null || type.equalsIgnoreCase((String) m.get("Type"))) && (since == null || day(m.get("LastUpdatedDate")) >= day(since))) {
                Map<String, Object> item = new LinkedHashMap<>(m);
                item.remove("Body");
                item.put("Url", absolute(base, m.get("Url")));
                out.add(item);
            }
        return out;
    }

    Map<String, Object> news(Map<String, String> q, String base) throws IOException {
        List<Map<String, Object>> all = list(parse(read(data.resolve("news.json"))));
        all.sort(Comparator.comparing(n -> -day(n.get("Date"))));
        String type = q.getOrDefault("type", "All"), filter = q.getOrDefault("filterby", "").toLowerCase();
        int days = filter.contains("day") ? 1 : filter.contains("week") ? 7 : filter.contains("month") ? 31 : -1;
        long newest = all.isEmpty() ? 0 : java.time.LocalDate.parse((String) all.get(0).get("Date")).toEpochDay();
        List<Map<String, Object>> hits = all.stream()
                .filter(n -> type.equalsIgnoreCase("All") || type.equalsIgnoreCase((String) n.get("Type")))
                .filter(n -> days < 0 || newest - java.time.LocalDate.parse((String) n.get("Date")).toEpochDay() < days)
                .collect(Collectors.toList());
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("pageno", "1")));
        List<Object> items = hits.stream().skip((long) (page - 1) * NEWS_PAGE).limit(NEWS_PAGE)
                .map(n -> map("Title", n.get("Title"), "Source", n.get("Source"), "ItemId", n.get("ItemId"),
                        "ImageUrl", absolute(base, n.get("ImageUrl")), "Type", n.get("Type")))
                .collect(Collectors.toList());
        return map("TotalCount", hits.size(), "News", items);
    }

    Object[] newsPage(String id, String type) throws IOException {
        for (Map<String, Object> n : list(parse(read(data.resolve("news.json")))))
            if ("news".equalsIgnoreCase(type) && n.get("ItemId").equals(id))
                return html((String) n.get("Title"), "<p><i>" + n.get("Source") + ", " + n.get("Date") + "</i></p>" + n.get("Body"));
        return null;
    }

    /** A quiz or case-study page (media.json Url), an About page (pages.json Url) or a 3D model page (threedmodels.json PageUrl). */
    Object[] page(String path, String base) throws IOException {
        for (String pages : List.of("media.json", "pages.json"))
            for (Map<String, Object> m : list(parse(read(data.resolve(pages)))))
                if (("/" + path).equals(m.get("Url"))) return html((String) m.get("Title"), (String) m.get("Body"));
        for (Map<String, Object> m : list(parse(read(content.resolve("Json/threedmodels.json")))))
            if (("/" + path).equals(URI.create((String) m.get("PageUrl")).getPath()))
                return html((String) m.get("Title"), "<p>Model for " + m.get("TopicTitle") + ". Tap the model to turn it.</p>"
                        + "<img src=\"" + m.get("Thumbnail") + "\" alt=\"" + m.get("Title") + "\" style=\"width:60%;transition:transform .5s\""
                        + " onclick=\"this.dataset.a=(+(this.dataset.a||0)+45)%360;this.style.transform='rotateY('+this.dataset.a+'deg)'\">");
        return null;
    }

    /** videos/<id> -> catalog entry; videos/<id>.mp4 and videos/<id>.png -> placeholder video and still. */
    Object[] video(String name, String base) throws IOException {
        String id = name.replaceFirst("\\.(mp4|png)$", "");
        for (Map<String, Object> v : list(parse(read(content.resolve("Json/videos.json"))))) {
            if (!id.equals(v.get("VideoId"))) continue;
            if (name.endsWith(".mp4")) return file(data, "placeholder.mp4");
            if (name.endsWith(".png")) return file(data, "still.png");
            return json(map("id", id, "name", v.get("Name"), "stillImageUri", base + "videos/" + id + ".png",
                    "sources", List.of(map("url", base + "videos/" + id + ".mp4", "size", Files.size(data.resolve("placeholder.mp4"))))));
        }
        return null;
    }

    Object[] file(Path root, String path) throws IOException {
        Path p = root.resolve(path).normalize();
        if (!p.startsWith(root.normalize()) || !Files.isRegularFile(p)) return null;
        String type = path.endsWith(".json") ? "application/json; charset=utf-8" : path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Object[]{200, type, Files.readAllBytes(p)};
    }

    // ---- helpers

    static Object[] html(String title, String body) {
        return new Object[]{200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8)};
    }

    static Object[] json(Object value) {
        return new Object[]{200, "application/json; charset=utf-8", write(value).getBytes(StandardCharsets.UTF_8)};
    }

    static String absolute(String base, Object path) {
        return path == null ? null : base + ((String) path).substring(1);
    }

    /** The yyyyMMdd of a date such as "2024-03-04T00:00:00" or "18000101T000000". */
    static long day(Object date) {
        String digits = String.valueOf(date).replaceAll("\\D", "");
        return Long.parseLong((digits + "00000000").substring(0, 8));
    }

    static String checksum(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return q;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> load(Path p) throws IOException {
        return (Map<String, Object>) parse(read(p));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    // ---- JSON (the JDK has none)

    static Object parse(String s) {
        return new Object() {
            int i;

            void ws() {
                while (Character.isWhitespace(s.charAt(i))) i++;
            }

            Object value() {
                ws();
                char c = s.charAt(i);
                if (c == '{') {
                    Map<String, Object> m = new LinkedHashMap<>();
                    i++;
                    if (isEmpty('}')) return m;
                    do {
                        ws();
                        String k = string();
                        ws();
                        i++;
                        m.put(k, value());
                        ws();
                    } while (s.charAt(i++) == ',');
                    return m;
                }
                if (c == '[') {
                    List<Object> l = new ArrayList<>();
                    i++;
                    if (isEmpty(']')) return l;
                    do {
                        l.add(value());
                        ws();
                    } while (s.charAt(i++) == ',');
                    return l;
                }
                if (c == '"') return string();
                int start = i;
                while (i < s.length() && "+-.eE0123456789truefalsn".indexOf(s.charAt(i)) >= 0) i++;
                String w = s.substring(start, i);
                return w.equals("true") ? Boolean.TRUE : w.equals("false") ? Boolean.FALSE : w.equals("null") ? null : (Object) Double.valueOf(w);
            }

            boolean isEmpty(char close) {
                ws();
                if (s.charAt(i) != close) return false;
                i++;
                return true;
            }

            String string() {
                StringBuilder b = new StringBuilder();
                for (i++; ; ) {
                    char c = s.charAt(i++);
                    if (c == '"') return b.toString();
                    if (c != '\\') {
                        b.append(c);
                        continue;
                    }
                    char e = s.charAt(i++);
                    if (e == 'u') {
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    } else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            }
        }.value();
    }

    static String write(Object o) {
        if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream().map(e -> write(e.getKey()) + ":" + write(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List) return ((List<?>) o).stream().map(ContentServer::write).collect(Collectors.joining(",", "[", "]"));
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        if (!(o instanceof String)) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
