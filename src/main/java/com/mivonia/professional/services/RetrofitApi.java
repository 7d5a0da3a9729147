/*
 * Declares the app's Retrofit GET endpoints, each returning a Call that the caller executes or
 * enqueues. Every method takes its URL path as an encoded @Path, so slashes in a value such as
 * "api/news" stay path separators. The leading "/" in "/{path}" resolves that path against the
 * root of the base URL's host rather than the base URL's own path. Each @Query parameter becomes a
 * query-string pair, and Retrofit leaves out any pair whose value is null.
 */
package com.mivonia.professional.services;

import com.mivonia.professional.ui.model.Assets;
import com.mivonia.professional.ui.model.ChapterResponse;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.model.ContentVersionModel;
import com.mivonia.professional.ui.model.DrugResponse;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.NewsResponse;
import com.mivonia.professional.ui.model.QuizResponse;
import com.mivonia.professional.ui.model.SectionResponse;
import com.mivonia.professional.ui.model.ShareUrlResponse;
import com.mivonia.professional.ui.model.TopicSync;
import com.mivonia.professional.ui.model.VersionNumResponse;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.ui.model.VideokeyResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitApi {

    /**
     * Variant that, unlike the other overload, sends no lastupdateddate, pageno, type or
     * filterby.
     */
    @GET("/{path}")
    Call<List<MediaResponse>> getNewsResponse(@Path(value = "path", encoded = true) String path,
                                 @Query("version") String version,
                                 @Query("language") String language,
                                 @Query("country") String country);

    /**
     * Sends the same version, language and country query as the short getNewsResponse overload,
     * but reads the body as a list of ChapterTopics.
     */
    @GET("/{path}")
    Call<List<ChapterTopics>> getLabValuesResponse(@Path(value = "path", encoded = true) String path,
                         @Query("version") String version,
                         @Query("language") String language,
                         @Query("country") String country);

    /**
     * This overload is told apart from the four-argument getNewsResponse by its parameter count,
     * and it yields one NewsResponse object rather than a list. Passing null for lastupdateddate,
     * pageno, type or filterby drops that pair from the URL.
     */
    @GET("/{path}")
     Call<NewsResponse> getNewsResponse(@Path(value = "path", encoded = true) String path,
                                        @Query("version") String version,
                                        @Query("language") String language,
                                        @Query("country") String country,
                                        @Query("lastupdateddate") String lastupdateddate,
                                        @Query("pageno") String pageno,
                                        @Query("type") String type,
                                        @Query("filterby") String filterby);

    /**
     * Adds no query string, so anything the request needs must already be inside the path value.
     */
    @GET("/{path}")
     Call<VideokeyResponse> getvideoKeyResponse(@Path(value = "path", encoded = true) String path);


    /**
     * Sends brand rather than country. For example, path "v/num", version "2", language "en" and
     * brand "b" give /v/num?version=2&language=en&brand=b.
     */
    @GET("/{path}")
    Call<VersionNumResponse> getVersionNumResponse(@Path(value = "path", encoded = true) String path,
                                                   @Query("version") String version,
                                                   @Query("language") String language,
                                                   @Query("brand") String brand);

    /**
     * Only version and language are sent, with no country or brand.
     */
    @GET("/{path}")
    Call<TopicSync> getTopicSyncResponse(@Path(value = "path", encoded = true) String path,
                                         @Query("version") String version,
                                         @Query("language") String language);

    /**
     * Has the same query shape as getVersionNumResponse and differs only in the type the body is
     * converted to.
     */
    @GET("/{path}")
    Call<ContentVersionModel> getContentVersionResponse(@Path(value = "path", encoded = true) String path,
                                                        @Query("version") String version,
                                                        @Query("language") String language,
                                                        @Query("brand") String brand);

    /**
     * The url value is encoded as a query component, so characters such as "&" and "=" inside it
     * do not start new pairs.
     */
    @GET("/{path}")
     Call<QuizResponse> getQuizResponse(@Path(value = "path", encoded = true) String path,
                                        @Query("version") String version,
                                        @Query("language") String language,
                                        @Query("topicname") String topicname,
                                        @Query("brand") String brand,
                                        @Query("url") String url);

    /**
     * Looks up a single DrugResponse by the name value, alongside version, language and country.
     */
    @GET("/{path}")
    Call<DrugResponse> getDrugDetails(@Path(value = "path", encoded = true) String path,
                                      @Query("version")String version,
                                      @Query("language") String language,
                                      @Query("country") String country,
                                      @Query("name") String name);

    /**
     * Selects by sectionid; no country is sent.
     */
    @GET("/{path}")
    Call<ChapterResponse> getChapterResponse(@Path(value = "path", encoded = true) String path,
                            @Query("version")String version,
                            @Query("language") String language,
                            @Query("sectionid") String sectionid);

    /**
     * Selects by the menu value; no country is sent.
     */
    @GET("/{path}")
    Call<SectionResponse> getSectionResponse(@Path(value = "path", encoded = true) String path,
                            @Query("version")String version,
                            @Query("language") String language,
                            @Query("menu") String menu);

    /**
     * A null lastupdateddate produces the same URL as the five-argument overload, since Retrofit
     * omits null query values.
     */
    @GET("/{path}")
    Call<List<MediaResponse>> getResourceResponse(@Path(value = "path", encoded = true) String path,
                                                  @Query("version") String version,
                                                  @Query("language") String language,
                                                  @Query("country") String country,
                                                  @Query("mediatype") String mediatype,
                                                  @Query("lastupdateddate") String lastupdateddate);


    /**
     * Same query as the other overload but without lastupdateddate.
     */
    @GET("/{path}")
    Call<List<MediaResponse>> getResourceResponse(@Path(value = "path", encoded = true) String path,
                                  @Query("version") String version,
                                  @Query("language") String language,
                                  @Query("country") String country,
                                  @Query("mediatype") String mediatype);

    /**
     * Filters by itemid and itemtype; country is not part of this query.
     */
    @GET("/{path}")
    Call<List<Assets>> getTopicAssertResponse(@Path(value = "path", encoded = true) String path,
                                              @Query("version") String version,
                                              @Query("language") String language,
                                              @Query("itemid") String itemid,
                                              @Query("itemtype") String itemtype);

    /**
     * Takes the same parameters as the five-argument getResourceResponse but reads the body as a
     * list of VideoResponse.
     */
    @GET("/{path}")
     Call<List<VideoResponse>> getVideoResponse(@Path(value = "path", encoded = true) String path,
                                @Query("version") String version,
                                @Query("language") String language,
                                @Query("country") String country,
                                @Query("mediatype") String mediatype);

    /**
     * The Java parameter contentID is sent under the query name itemid.
     */
    @GET("/{path}")
    Call<ShareUrlResponse> getURLResponse(@Path(value = "path", encoded = true) String path,
                                          @Query("version") String version,
                                          @Query("language") String language,
                                          @Query("country") String country,
                                          @Query("itemid") String contentID);

    /**
     * Query pairs follow parameter order and end with platform. The body is converted to a single
     * Boolean by the configured converter.
     */
    @GET("/{path}")
    Call<Boolean> getUserOperationResponse(@Path(value = "path", encoded = true) String path,
                                           @Query("version") String version,
                                           @Query("language") String language,
                                           @Query("brand") String brand,
                                           @Query("id") String id,
                                           @Query("content") String content,
                                           @Query("platform") String platform);

}
