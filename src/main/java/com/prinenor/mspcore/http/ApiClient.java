/*
 * Builds the HTTP stack used by the core network code. The constructor sets up an OkHttp client
 * whose TLS trust manager hands server checks to the platform's default trust store and whose
 * hostname check uses OkHttp's standard verifier with logging added. It then adds any given
 * interceptors and 10-second connect and write timeouts, wraps the client in Retrofit with Gson
 * and RxJava adapters for baseUrl, and creates the ProxyApi service. The order matters: client
 * must exist before initRetrofit, and retrofit before createService. postJson runs its call on the
 * IO scheduler and delivers results on the Android main thread, while download subscribes without
 * changing threads.
 */
package com.prinenor.mspcore.http;

import com.prinenor.mspcore.util.LogUtil;
import com.prinenor.mspcore.net.ProgressCallback;
import com.prinenor.mspcore.net.ProxyApi;
import com.prinenor.mspcore.net.ApiClient.CallbackSubscriber;
import com.selmenix.mobilesp.crossapp.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;

import rx.android.schedulers.AndroidSchedulers;

public class ApiClient {


    private OkHttpClient client;
    private Retrofit retrofit;
    /**
     * Created once in the constructor from ProxyApi; postJson and download both go through it.
     */
    public ProxyApi service;


    /**
     * Stays null, so the client is built with no response cache.
     */
    private Cache cache = null;

    public ApiClient(String baseUrl, List<Interceptor> networkInterceptors, List<Interceptor> interceptors) {

        final X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            @Override
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
                    throws CertificateException {
                // the platform's trust store checks the server's chain
                try {
                    // A new factory is set up on every server check; init with a null KeyStore
                    // loads the platform's default trusted certificates.
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
                } catch (GeneralSecurityException e) {
                    // A CertificateException from the platform is passed on unchanged; any other
                    // security error is wrapped so the method's declared exception type still
                    // holds.
                    if (e instanceof CertificateException) {
                        throw (CertificateException) e;
                    }
                    throw new CertificateException(e);
                }
            }

            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[0];
            }
        };

        SSLContext context=null;
        try {
            context = SSLContext.getInstance("SSL");
            context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Only logs the host next to the configured access gateway; the result
                        // comes entirely from OkHttp's standard verifier.
                        LogUtil.log("hostname:" + hostname + "--accessGW:" + AppConfig.getAccessGate());
                        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    }
                })
                .sslSocketFactory(context.getSocketFactory());

        // Network interceptors run for each request sent over the network, redirects included,
        // while the application interceptors added below run once per call; either list may be
        // null.
        if (networkInterceptors != null) {
            for (Interceptor interceptor : networkInterceptors)
                builder.addNetworkInterceptor(interceptor);
        }

        if (interceptors != null) {
            for (Interceptor interceptor : interceptors)
                builder.addInterceptor(interceptor);
        }

        // Only connect and write timeouts are set, so reads use OkHttp's default.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);

        client = builder.build();
        initRetrofit(baseUrl);
        service = createService(ProxyApi.class);
    }

    private void initRetrofit(String baseUrl) {

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * Any Retrofit interface can be turned into a client here; it shares this instance's OkHttp
     * client and base URL.
     */
    public <T> T createService(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }

        return retrofit.create(service);
    }

    /**
     * The first argument is passed to postBody as it is, and the body is sent as UTF-8 JSON.
     */
    public void postJson(String baseUrl, String json, Subscriber<ResponseBody> sub) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        service.postBody(baseUrl, body)
                .compose(mainThreadTransformer())
                .subscribe(sub);
    }

    public void download(String baseUrl, ProgressCallback callback, String savePath) {

        // No scheduler is applied, so the call and the file writing run on whatever thread
        // subscribes here.
        service.getStream(baseUrl)
                .subscribe(new CallbackSubscriber(callback, savePath));
    }

    /**
     * Subscribing and unsubscribing happen on the IO scheduler so the blocking network call and
     * its cancel stay off the UI thread; observeOn moves onNext, onError and onCompleted to the
     * main thread.
     */
    Observable.Transformer mainThreadTransformer() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object o) {
                Observable observable = (Observable) o;
                return observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
