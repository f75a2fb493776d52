/*
 * Keeps one shared ApiClient pointed at the GitHub API over plain http with no interceptors; the
 * overridden methods only delegate to the base class.
 */
package com.prinenor.mspcore.http;

import com.prinenor.mspcore.net.ProgressCallback;

import rx.Subscriber;

import okhttp3.ResponseBody;

public class GithubApiClient extends ApiClient {

    public static GithubApiClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class loading
     * makes that one-time creation thread-safe.
     */
    private static class SingletonHolder {
        private static GithubApiClient instance = new GithubApiClient();
    }

    private GithubApiClient() {
        super("http://api.github.com/", null, null);

    }


    @Override
    public void postJson(String baseUrl, String json, Subscriber<ResponseBody> sub) {
        super.postJson(baseUrl, json, sub);

    }

    @Override
    public void download(String baseUrl, ProgressCallback callback, String savePath) {
        super.download(baseUrl, callback, savePath);
    }


}
