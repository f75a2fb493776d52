/*
 * Builds one shared OkHttp client and Retrofit instance, and sends gateway requests through a
 * generated ProxyApi service. getInstance creates the singleton on first use. Its constructor sets
 * up a disk cache, the signing interceptor and timeouts, then Retrofit, then the service, and each
 * step needs the one before it. Each request method creates a request serial number, copies it
 * with the app name and target path onto the RequestSubscriber, puts it in the headers, and
 * subscribes through a transformer that runs the call on the io scheduler and delivers results on
 * the main thread. Download methods instead subscribe a CallbackSubscriber that writes the body to
 * a file.
 */
package com.prinenor.mspcore.net;

import android.text.TextUtils;
import android.util.Log;

import com.prinenor.mspcore.util.LogUtil;
import com.selmenix.mobilesp.crossapp.BaseApplication;
import com.selmenix.mobilesp.crossapp.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {
  /**
   * Read from AppConfig once, when the class is initialized; Retrofit uses whatever value this
   * field holds when initRetrofit runs.
   */
  public static String baseUrl = AppConfig.getAccessGate();
  private static OkHttpClient httpClient;
  private static Retrofit retrofit;
  /**
   * Read only while the constructor builds httpClient, so changing it after the first getInstance
   * call does not affect the client already built.
   */
  public static int timeoutSeconds = 30; // 默认30s超时
  /**
   * Checked by cancelOnTimeout; while false, timeouts leave the client's calls and connections
   * alone.
   */
  public static boolean cancelOnTimeout = false; //默认超时不取消连接
  private Cache httpCache = null;//OkHttpCache
  private File cacheDir;
  private ProxyApi apiService;

  /**
   * When the argument is empty, the static baseUrl is reloaded from AppConfig; otherwise the
   * static field is left as it is.
   */
  private ApiClient(String baseUrl, Map<String, String> cookies) {
    if (TextUtils.isEmpty(baseUrl)) {
      ApiClient.baseUrl = AppConfig.getAccessGate();
    }
    // 创建缓存文件夹
    if (cacheDir == null) cacheDir = new File(BaseApplication.getInstance().getCacheDir(), "retrofit_cache");
    //创建okhttpclient
    //创建缓存系统
    try {
      // 1024 * 1024 * 500 is 524,288,000 bytes. If creating the cache throws, the error is logged,
      // httpCache stays null and that null is passed to the builder.
      if (httpCache == null) httpCache = new Cache(cacheDir, 1024 * 1024 * 500);  //  500M
    } catch (Exception e) {
      Log.e("OKHttp", "Could not create http cache", e);
    }
    // If building fails, httpClient keeps its previous value, which is null on the first
    // construction, and initRetrofit receives that value.
    try {
      OkHttpClient.Builder builder = new OkHttpClient.Builder()
          .cache(httpCache)
          .addInterceptor(new SignatureInterceptor(BaseApplication.getInstance()))
          .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
          .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)// this timeout determines when an Exception is thrown
          .readTimeout(timeoutSeconds, TimeUnit.SECONDS);
      httpClient = builder.build();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Order matters: initRetrofit reads httpClient, and createService needs the retrofit it
    // assigns.
    initRetrofit();
    apiService = createService(ProxyApi.class);


  }

  /**
   * The JVM initializes this holder only when getInstance first reads it, and only once, so the
   * private constructor runs a single time.
   */
  private static class InstanceHolder {
    private static ApiClient instance = new ApiClient();
  }

  public static ApiClient getInstance() {
    return InstanceHolder.instance;
  }

  private ApiClient() {
    this("", null);
  }

  /**
   * 请求超时取消当前所有连接
   */
  public static void cancelOnTimeout(Throwable e) {
    try {
      // Returns unless the flag is on and the error is a SocketTimeoutException; any other error
      // leaves the client untouched.
      if (!cancelOnTimeout || !(e instanceof SocketTimeoutException)) return;
      if (httpClient != null) {
        LogUtil.log("clear");
        // cancelAll cancels every queued and running call on the shared client, and evictAll
        // closes pooled connections, so later requests open new ones.
        httpClient.dispatcher().cancelAll();
        httpClient.connectionPool().evictAll();
      }
    } catch (Exception e1) {
    }
  }

  /**
   * Returns a new map with a single request_sn entry, used as the headers of calls that take no
   * caller headers.
   */
  public Map<String, String> buildRequestSnMap(String request_sn) {
    Map<String, String> requestSnMap = new HashMap<>();
    requestSnMap.put("request_sn", request_sn);
    return requestSnMap;
  }

  /**
   * json形式传递参数
   */
  public void postJson(final String appName, final String targetPath, String operationType, String jsonData, RequestSubscriber<ResponseBody> subscriber) {
    String request_sn = PluginManager.createRequestSn(BaseApplication.getInstance());
    String targetPathInfo = buildTargetPath(targetPath, operationType);
    // These values must be set before subscribing, because RequestSubscriber.onNext reads them to
    // log and record the request.
    subscriber.setRequestSn(request_sn);
    subscriber.setTargetPathInfo(targetPathInfo);
    subscriber.setAppName(appName);
    RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
            , jsonData);
    LogUtil.log(ProxyUrls.buildProxyUrl(appName, targetPathInfo));
    apiService.postBodyWithHeaders(buildRequestSnMap(request_sn),
            ProxyUrls.buildProxyUrl(appName, targetPathInfo), jsonBody)
            .compose(createTransformer())
            .subscribe(subscriber);
  }


  public void postJsonWithParams(Map<String, String> headMap, final String appName, final String targetPath, String operationType, String jsonData, RequestSubscriber<ResponseBody> subscriber) {
    String request_sn = PluginManager.createRequestSn(BaseApplication.getInstance());
    String targetPathInfo = buildTargetPath(targetPath, operationType);
    subscriber.setRequestSn(request_sn);
    subscriber.setTargetPathInfo(targetPathInfo);
    subscriber.setAppName(appName);
    // The caller's headMap is modified in place, so it must be a mutable map.
    headMap.put("request_sn", request_sn);
    RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
            , jsonData);
    apiService.postBodyWithHeaders(headMap,
            ProxyUrls.buildProxyUrl(appName, targetPathInfo), jsonBody)
            .compose(createTransformer())
            .subscribe(subscriber);

  }

  /**
   * 表单形势传递参数
   */
  public void postForm(final String appName, final String targetPath, String operationType, Map<String, String> fieldMap, RequestSubscriber<ResponseBody> subscriber) {
    String request_sn = PluginManager.createRequestSn(BaseApplication.getInstance());
    String targetPathInfo = buildTargetPath(targetPath, operationType);
    subscriber.setRequestSn(request_sn);
    subscriber.setTargetPathInfo(targetPathInfo);
    subscriber.setAppName(appName);
    // fieldMap goes to getWithQuery, the same service method used by postFormWithParams.
    apiService.getWithQuery(buildRequestSnMap(request_sn), ProxyUrls.buildProxyUrl(appName, targetPathInfo), fieldMap)
            .compose(createTransformer())
            .subscribe(subscriber);

  }

  /**
   * 日志上传请求
   */
  public void postCollection(final String targetPath, String data, RequestSubscriber<ResponseBody> subscriber) {
    String request_sn = PluginManager.createRequestSn(BaseApplication.getInstance());
    subscriber.setRequestSn(request_sn);
    subscriber.setTargetPathInfo(targetPath);
    // The app name "collection-server" makes RequestSubscriber skip recording, so log uploads do
    // not add new log entries. The path is not passed through buildTargetPath, so it carries no
    // operationType.
    subscriber.setAppName("collection-server");
    RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
            , data);
    Log.e("url", ProxyUrls.buildProxyUrl("collection-server", targetPath));
    Log.e("jsonstr", data);
    apiService.postBodyWithHeaders(buildRequestSnMap(request_sn),
            ProxyUrls.buildProxyUrl("collection-server", targetPath), jsonBody)
            .compose(createTransformer())
            .subscribe(subscriber);

  }


  /**
   * 表单形势传递参数
   */
  public void postFormWithParams(Map<String, String> headMap, final String appName, final String targetPath, String operationType, Map<String, String> fieldMap, RequestSubscriber<ResponseBody> subscriber) {
    String request_sn = PluginManager.createRequestSn(BaseApplication.getInstance());
    String targetPathInfo = buildTargetPath(targetPath, operationType);
    subscriber.setRequestSn(request_sn);
    subscriber.setTargetPathInfo(targetPathInfo);
    subscriber.setAppName(appName);
    headMap.put("request_sn", request_sn);
    apiService.getWithQuery(headMap, ProxyUrls.buildProxyUrl(appName, targetPathInfo), fieldMap)
            .compose(createTransformer())
            .subscribe(subscriber);

  }

  /**
   * @param headMap      请求头
   * @param imgFileMap   （参数名：文件路径）,用于文件（图片）上传
   * @param jsonData     文件上传可附加json参数
   */
  public void uploadFiles(Map<String, String> headMap, final String appName, final String targetPath, String operationType, Map<String, List<File>> imgFileMap, RequestSubscriber<ResponseBody> subscriber, String jsonData) {
    // Each file in each list becomes its own form-data part, named by the map key; for example
    // {"img": [a.jpg, b.jpg]} produces two parts named img.
    final MultipartBody.Builder builder = new MultipartBody.Builder();
    for (String key : imgFileMap.keySet()) {
      List<File> files = imgFileMap.get(key);
      for (File file : files) {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart(key, file.getName(), body);
      }
    }
    // The JSON is added as an unnamed part after all file parts.
    if (jsonData != null) {
      builder.addPart(RequestBody.create(MediaType.parse("application/json; charset=utf-8")
              , jsonData));
    }
    builder.setType(MultipartBody.FORM);
    String request_sn = PluginManager.createRequestSn(BaseApplication.getInstance());
    subscriber.setRequestSn(request_sn);
    subscriber.setTargetPathInfo(buildTargetPath(targetPath, operationType));
    subscriber.setAppName(appName);
    LogUtil.log(ProxyUrls.buildProxyUrl(appName, buildTargetPath(targetPath, operationType)));
    headMap.put("request_sn", request_sn);
    // buildTargetPath is called again with the same inputs, so it gives the same path that was set
    // on the subscriber.
    apiService.postMultipartWithHeaders(headMap, ProxyUrls.buildProxyUrl(appName, buildTargetPath(targetPath, operationType)), builder.build())
            .compose(createTransformer())
            .subscribe(subscriber);

  }


  /**
   * @param headMap               请求头
   * @param downLoadFileSavePath  文件写入本地地址
   */
  public void postJsonWithCallback(Map<String, String> headMap, final String appName, final String targetPath, String operationType, String downLoadFileSavePath,
                                   ProgressCallback progressCallback) {
    // The serial number goes only into the headers; no RequestSubscriber is involved, so this
    // download is not recorded.
    headMap.put("request_sn", PluginManager.createRequestSn(BaseApplication.getInstance()));
    String filePath = targetPath;
    // A null or empty operationType keeps the raw targetPath, so no operationType query is
    // appended.
    if (operationType != null && !operationType.isEmpty()) {
      filePath = buildTargetPath(targetPath, operationType);
    }
    LogUtil.log(ProxyUrls.buildProxyUrl(appName, filePath));
    // Unlike the request methods, no createTransformer is applied here, so the call adapter
    // decides the thread, and onNext writes the file on that same thread.
    apiService.getStreamWithHeaders(headMap, ProxyUrls.buildProxyUrl(appName, filePath))
            .subscribe(new CallbackSubscriber(progressCallback, downLoadFileSavePath));
  }

  /**
   * @param url                   文件下载绝对路径
   * @param downLoadFileSavePath  文件写入本地地址
   * @param progressCallback      下载进度等回调
   */
  public void postBodyWithCallback(String url, String downLoadFileSavePath, ProgressCallback progressCallback) {
    String request_sn = PluginManager.createRequestSn(BaseApplication.getInstance());
    apiService.getStreamWithHeaders(buildRequestSnMap(request_sn), url)
        .subscribe(new CallbackSubscriber(progressCallback, downLoadFileSavePath));
  }


  /**
   * The type parameter named ResponseBody shadows okhttp3.ResponseBody; onNext casts each item
   * back to the OkHttp type.
   */
  public static class CallbackSubscriber<ResponseBody> extends Subscriber<ResponseBody> { //文件下载
    ProgressCallback listener;
    String tag;

    public CallbackSubscriber(ProgressCallback listener, String tag) {
      this.listener = listener;
      this.tag = tag;
    }

    @Override
    public void onStart() {
      super.onStart();
      if (listener != null) {
        listener.onStart();
      }
    }

    @SuppressWarnings("Since15")
    @Override
    public void onCompleted() {
      if (listener != null) {
        listener.onCompleted();
      }
    }

    @SuppressWarnings("Since15")
    @Override
    public void onError(Throwable throwable) {
      if (listener != null) {
        listener.onError(throwable);
      }
    }


    @SuppressWarnings("Since15")
    @Override
    public void onNext(ResponseBody body) {
      // tag holds the save path. saveToFile reports progress, success and I/O errors to the same
      // listener before onCompleted is called.
      new FileDownloader(listener).saveToFile(BaseApplication.getInstance(), (okhttp3.ResponseBody) body, tag);
    }
  }


  //创建接口对象
  public <T> T createService(final Class<T> clz) {
    // Throws for a null interface; otherwise Retrofit generates the implementation using the
    // shared client and baseUrl.
    if (clz == null) {
      throw new RuntimeException("Api service is null!");
    }
    return retrofit.create(clz);
  }


  private static void initRetrofit() {
    retrofit = new Retrofit.Builder()
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrl(baseUrl)
        .build();
  }


  /**
   * The raw Transformer moves subscription and unsubscription to the io scheduler, so network work
   * stays off the main thread. observeOn then delivers subscriber callbacks on the Android main
   * thread.
   */
  Observable.Transformer createTransformer() {
    return new Observable.Transformer() {
      @Override
      public Object call(Object observable) {
        return ((Observable) observable).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

  /**
   * Example: ("user/info", "query") gives "user/info?operationType=query". A null operationType
   * becomes the text "null", and RequestSubscriber looks for this "?operationType=" marker when
   * deciding whether to record a request.
   */
  public String buildTargetPath(String targetPath, String operationType) {

    return targetPath + "?operationType=" + operationType;

  }
}
