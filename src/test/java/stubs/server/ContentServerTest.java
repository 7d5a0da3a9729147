/*
 * Checks two sources of content. One is the bundled zip, unpacked into a temp folder and parsed
 * with Gson into the app's model classes. The other is ContentServer, started before each test and
 * stopped after it. read and list load one JSON file from an unpacked folder and fail the test if
 * it parses to null or, for lists, to fewer than two items. The zip test walks sections to
 * chapters to topics and checks that the pages and assets they name exist. The server tests fetch
 * JSON over HTTP and compare it with fixed values and with files under src/main/content.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ui.model.Assets;
import com.mivonia.professional.ui.model.ChapterResponse;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.model.Chapters;
import com.mivonia.professional.ui.model.LabtestModel;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.NewsResponse;
import com.mivonia.professional.ui.model.QuizResponse;
import com.mivonia.professional.ui.model.SearchContentResponse;
import com.mivonia.professional.ui.model.SectionResponse;
import com.mivonia.professional.ui.model.Sections;
import com.mivonia.professional.ui.model.TopicSync;
import com.mivonia.professional.ui.model.VersionNumResponse;
import com.mivonia.professional.ui.model.VideoResponse;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The bundled content zip, unpacked as DownloadActivity does, read into the models the screens use; and the server stand-in. */
public class ContentServerTest {
    final Gson gson = new Gson();
    HttpServer server;
    /**
     * Root URL of the running server with a trailing slash; every request path is appended to it.
     */
    String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed, so base is built from the port the bound address reports rather than a
        // fixed one.
        server = ContentServer.start(0, Paths.get("src/main/content"));
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the HttpServer without waiting for open exchanges.
        server.stop(0);
    }

    <T> T read(Path dir, String file, Type type) throws Exception {
        // The whole file is decoded as UTF-8. Gson yields null for empty input, which the
        // assertion reports under the file's name.
        T value = gson.fromJson(new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8), type);
        assertNotNull(file, value);
        return value;
    }

    <T> List<T> list(Path dir, String file, Class<T> item) throws Exception {
        // The List type is built at runtime because the item class is only known as a parameter.
        // Any file with zero or one entries fails here.
        List<T> value = read(dir, file, TypeToken.getParameterized(List.class, item).getType());
        assertTrue(file, value.size() > 1);
        return value;
    }

    @Test
    public void bundledZipHasTheLayoutTheScreensRead() throws Exception {
        Path root = Files.createTempDirectory("professional_folder2");
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(Paths.get("target/generated-assets/MSDProfessionalMinTopics.zip")))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entry names are joined to root as they stand. Files.copy needs the parent
                // directory to exist and the target to be absent, so a file entry listed before
                // its directory entry, or a repeated entry, makes the test fail.
                Path p = Paths.get(root + "/" + e.getName());
                if (e.isDirectory()) Files.createDirectories(p);
                else Files.copy(zip, p);
            }
        }
        // The explicit type witness is needed because T can't be inferred from the Type argument
        // inside a for-each header.
        for (Sections section : this.<SectionResponse>read(root, "Json/sections.json", SectionResponse.class).getSections())
            for (Chapters chapter : this.<ChapterResponse>read(root, "Json/" + section.getSectionId() + ".json", ChapterResponse.class).getChapters()) {
                assertTrue(Files.exists(root.resolve(chapter.getChapterId() + ".html")));
                for (ChapterTopics topic : chapter.getTopics()) {
                    String page = new String(Files.readAllBytes(root.resolve(topic.getTopicId() + ".html")), StandardCharsets.UTF_8);
                    // Uses the second sub-topic, so each topic needs at least two. Its unique id
                    // must appear as an id attribute in the topic's page.
                    assertTrue(page.contains("id=\"" + topic.getSubTopics().get(1).getUniqueID() + "\""));
                }
            }
        List<String> types = list(root, "Json/searchcontent.json", SearchContentResponse.class).stream().map(SearchContentResponse::getContentType).collect(Collectors.toList());
        // Each of the seven content types must occur at least once among the search entries.
        assertTrue(types.containsAll(Arrays.asList("Medical Topics", "Clinical Calculator", "Tables", "Videos", "Images", "Figures", "3D Models")));
        for (MediaResponse table : list(root, "Json/tables.json", MediaResponse.class))
            assertTrue(new String(Files.readAllBytes(root.resolve(table.getTopicId() + ".html")), StandardCharsets.UTF_8).contains(table.getTableUrl()));
        for (LabtestModel test : list(root, "Json/labtest.json", LabtestModel.class))
            assertTrue(Files.exists(root.resolve("Content/LabTests/" + test.getFileName().split("#")[0])));
        for (MediaResponse audio : list(root, "Json/audio.json", MediaResponse.class))
            assertTrue(Files.exists(root.resolve(audio.getUrl().substring(audio.getUrl().indexOf("~")))));
        // These files are only checked to parse and hold more than one entry.
        for (String file : new String[]{"images", "figures", "calculators", "pearls"}) list(root, "Json/" + file + ".json", MediaResponse.class);
        list(root, "Json/videos.json", VideoResponse.class);
        list(root, "Json/labvalues.json", ChapterTopics.class);
        for (String file : new String[]{"about", "disclaimer", "Termsofuse", "abbreviations", "ctable", "LV1", "LV2"})
            assertTrue(file, Files.exists(root.resolve(file + ".html")));
        // The zip must not contain this images folder.
        assertFalse(Files.exists(root.resolve("~/media/manual/professional/images")));
    }

    @Test
    public void serverAnswersFromTheContent() throws Exception {
        // The query values are arbitrary; only the answer's sync date is checked.
        TopicSync sync = gson.fromJson(get(base + "merck-manuals/v1/topicsyncdate?version=v&language=l"), TopicSync.class);
        assertEquals("2024-03-04T00:00:00", sync.getTopicSyncDate());
        NewsResponse news = gson.fromJson(get(base + "merck-manuals/v1/news?pageno=2&type=All&filterby=Latest"), NewsResponse.class);
        assertEquals(12, news.getTotalCount());
        // Page 2 holds two of the twelve items in total.
        assertEquals(2, news.getNews().size());
        List<MediaResponse> quizzes = gson.fromJson(get(base + "example-docs/v1/media?mediatype=quiz"), new TypeToken<List<MediaResponse>>() {}.getType());
        // The first quiz's URL is fetched as given, and its body must contain the quiz title.
        assertTrue(get(quizzes.get(0).getUrl()).contains(quizzes.get(0).getTitle()));
        assertEquals("T222", gson.fromJson(get(base + "merck-manuals/v1/topicidbyname?topicname=Hyperkalemia"), QuizResponse.class).getTopicId());
    }

    /** The incremental update: topics newer than the first-run LastUpdatedDate 20231102, none newer than the sync date. */
    @Test
    public void serverServesTheIncrementalUpdate() throws Exception {
        // Asked without query parameters; the answer must mark the update as not full.
        TopicSync sync = gson.fromJson(get(base + "merck-manuals/v1/topicsyncdate"), TopicSync.class);
        assertEquals("false", sync.getUpdateFull());
        Set<String> types = new HashSet<>();
        for (Sections section : gson.fromJson(get(base + "merck-manuals/v1/sections?menu=section"), SectionResponse.class).getSections())
            for (Chapters chapter : gson.fromJson(get(base + "merck-manuals/v1/chapters?sectionid=" + section.getSectionId()), ChapterResponse.class).getChapters())
                for (ChapterTopics topic : chapter.getTopics()) {
                    // Dates are compared as day numbers like 20231102. No topic may be dated after
                    // the sync date.
                    assertTrue(ContentServer.day(topic.getLastUpdatedDate()) <= ContentServer.day(sync.getTopicSyncDate()));
                    // Only topics newer than the first-run date are fetched for assets, as in an
                    // incremental update.
                    if (ContentServer.day(topic.getLastUpdatedDate()) > 20231102)
                        for (Assets asset : gson.fromJson(get(base + "merck-manuals/v1/topicassets?itemid=" + topic.getTopicId() + "&itemtype=topic"), Assets[].class)) {
                            types.add(asset.getType());
                            // The served asset must be byte-for-byte the text of the file under
                            // src/main/content at the same relative path.
                            assertEquals(new String(Files.readAllBytes(Paths.get("src/main/content", asset.getURL())), StandardCharsets.UTF_8),
                                    get(base + ContentServer.FOLDER + asset.getURL()));
                        }
                }
        // Set equality means both html and image appear and no other asset type does.
        assertEquals(new HashSet<>(Arrays.asList("html", "image")), types);
        assertEquals("1.0", gson.fromJson(get(base + "merck-manuals/v1/appversion"), VersionNumResponse.class).getAppversion());
    }

    static String get(String url) throws Exception {
        // URL.openStream throws on an HTTP error status, so a failed request fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
