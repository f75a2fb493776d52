/*
 * Retrofit service for proxy calls. Each method takes the full target URL at call time through
 * @Url and returns an RxJava Observable of the raw response body. The @Streaming GETs let callers
 * read large downloads without buffering the whole body in memory. The header-map variants add
 * per-call headers.
 */
package com.prinenor.mspcore.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ProxyApi {
    @GET
    @Streaming
    Observable<ResponseBody> getStream(@Url String url);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    @GET
    @Streaming
    Observable<ResponseBody> getStreamWithHeaders(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * Entries in the query map are appended to the given URL as query parameters.
     */
    @GET
    Observable<ResponseBody> getWithQuery(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> query);

    @POST
    Observable<ResponseBody> postMultipartWithHeaders(@HeaderMap Map<String, String> headers, @Url String url, @Body MultipartBody body);

    @POST
    Observable<ResponseBody> postBodyWithHeaders(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
}
