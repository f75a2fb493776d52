/*
 * Exposes network operations to web-page script through a HadesPlugin: each public method takes a
 * JSON parameter string and a callback id, parses the fields it needs, and hands the request to
 * the ApiClient or GithubApiClient singleton. The outcome arrives later and is reported with
 * invokeSuccessJs or invokeErrJs under the same callback id. Most successes are wrapped in a JSON
 * envelope with result "success", code 9999 and a data field. purePost returns the raw response
 * text instead, and initConfig returns only the result field. initConfig writes process-wide
 * settings into AppConfig and ProxyUrls rather than into this object, and parsing failures are
 * mostly answered through the error callback instead of being thrown.
 */
package com.prinenor.mspbridgeplugin.plugins.network;

import com.prinenor.mspbridgeplugin.FileUtils;
import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.prinenor.mspcore.http.GithubApiClient;
import com.prinenor.mspcore.net.ApiClient;
import com.prinenor.mspcore.net.ProgressCallback;
import com.prinenor.mspcore.net.ProxyUrls;
import com.prinenor.mspcore.net.ResultCallback;
import com.prinenor.mspcore.util.LogUtil;
import com.selmenix.mobilesp.crossapp.config.AppConfig;

import rx.Subscriber;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView, invokeSuccessJs and invokeErrJs are inherited; getCurrPlugin simply returns this
 * instance.
 */
public class HadesBridgeNetworkPlugin extends HadesPlugin {
    /**
     * returnType value that makes download and pureDownload answer with FileUtils.getSafeUri for
     * the saved file; it is compared case-sensitively with equals, so "URI" is rejected.
     */
    private static final String URI_TYPE = "uri";
    /**
     * returnType value that answers with the file contents from FileUtils.readFileAsBase64; any
     * value other than these two constants ends in an "unsupported type" error.
     */
    private static final String BASE64_TYPE = "base64";

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    /**
     * appName, targetPath, code, fileName and returnType are required, and a missing one makes
     * getString throw JSONException, caught below, so no request is sent. The target file is
     * obtained from FileUtils.getOrCreateFile before the request and its path goes to
     * postJsonWithCallback.
     */
    public void download(String paramStr, final String callbackId) {
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            String appName = jsonObject.getString("appName");
            String targetPath = jsonObject.getString("targetPath");
            String code = jsonObject.getString("code");
            String fileName = jsonObject.getString("fileName");
            // returnType is captured as final for the anonymous callback and only checked after
            // the transfer completes, so an unsupported value still downloads the file before the
            // error is reported.
            final String returnType = jsonObject.getString("returnType");
            //添加自定义的http头部参数到ApiClient中
            JSONObject headsObj = jsonObject.optJSONObject("headers");
            // Header keys come from a JSON object, so they are unique and none overwrites another;
            // with no headers object the map stays empty but is still passed.
            Map<String, String> heads = new HashMap<>();
            if (headsObj != null) {
                Iterator keyIterator = headsObj.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    heads.put(key, headsObj.getString(key));
                }
            }
            final File file = FileUtils.getOrCreateFile(webView.getContext(), "file", false, fileName, "");
            ApiClient.getInstance().postJsonWithCallback(heads,appName, targetPath, code, file.getPath(), new ProgressCallback() {
                @Override
                public void onError(Throwable e) {
                    // The message comes from getMessage, which can be null for exceptions created
                    // without one.
                    invokeErrJs(callbackId, e.getMessage());
                }

                @Override
                public void onSucess(String path, long createAt) {
                    // Uses the path supplied by the callback rather than the file created above;
                    // createAt is not used.
                    try {
                        if (returnType.equals(URI_TYPE)) {
                            JSONObject res = new JSONObject();
                            res.put("result", "success");
                            res.put("code", 9999);
                            res.put("data", FileUtils.getSafeUri(webView.getContext(), new File(path)));
                            invokeSuccessJs(callbackId, res.toString());
                        } else if (returnType.equals(BASE64_TYPE)) {
                            JSONObject res = new JSONObject();
                            res.put("result", "success");
                            res.put("code", 9999);
                            res.put("data", FileUtils.readFileAsBase64(new File(path)));
                            invokeSuccessJs(callbackId, res.toString());
                        } else {
                            invokeErrJs(callbackId, "unsupported type");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        invokeErrJs(callbackId, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    /**
     * get请求
     */
    public void get(String paramStr, final String callbackId) {
        // Reads appName, targetPath and code, URL-decodes code, and copies the optional params and
        // headers objects into string maps. Whether a headers object exists picks the call:
        // postFormWithParams with the header map, otherwise postForm without one. Both callbacks
        // wrap a successful msg in the same envelope.
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            String appName = jsonObject.getString("appName");
            String targetPath = jsonObject.getString("targetPath");
            String code = jsonObject.getString("code");
            // URLDecoder.decode(String) uses the platform default charset and turns '+' into a
            // space, so "a%2Fb+c" becomes "a/b c". A malformed escape such as "%G1" raises
            // IllegalArgumentException, which the JSONException handler at the end does not catch.
            code = URLDecoder.decode(code);
            //添加自定义的参数到ApiClient中
            JSONObject paramsObj = jsonObject.optJSONObject("params");
            // Params are collected even when there are none, so both branches below receive a
            // non-null map.
            Map<String, String> params = new HashMap<>();
            if (paramsObj != null) {
                Iterator keyIterator = paramsObj.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    params.put(key, paramsObj.getString(key));
                }
            }
            //添加自定义的http头部参数到ApiClient中
            JSONObject headsObj = jsonObject.optJSONObject("headers");
            // An empty headers object {} still takes this branch with an empty header map, because
            // only a null result selects postForm.
            if (headsObj != null) {
                Iterator keyIterator = headsObj.keys();
                Map<String, String> heads = new HashMap<>();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    heads.put(key, headsObj.getString(key));
                }
                ApiClient.getInstance().postFormWithParams(heads, appName, targetPath, code, params, new ResultCallback<ResponseBody>() {
                    @Override
                    public void onSucc(String msg) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("result", "success");
                            res.put("code", 9999);
                            res.put("data", msg);
                            invokeSuccessJs(callbackId, res.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            invokeErrJs(callbackId, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        invokeErrJs(callbackId, msg);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        invokeErrJs(callbackId, e.getMessage());
                    }
                });
            } else {
                ApiClient.getInstance().postForm(appName, targetPath, code, params, new ResultCallback<ResponseBody>() {
                    @Override
                    public void onSucc(String msg) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("result", "success");
                            res.put("code", 9999);
                            res.put("data", msg);
                            invokeSuccessJs(callbackId, res.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            invokeErrJs(callbackId, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        invokeErrJs(callbackId, msg);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        invokeErrJs(callbackId, e.getMessage());
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    public void initConfig(String config, final String callbackId) {
        LogUtil.log("i am step 1");
        // All four keys are read before any setter runs, so a missing key throws JSONException and
        // this call leaves AppConfig and ProxyUrls unchanged. After that the values are written in
        // turn into static state, with domain stored directly in ProxyUrls.accessServerPath.
        try {
            JSONObject jsonObject = new JSONObject(config);
            LogUtil.log("i am step 2");
            String accessGate = jsonObject.getString("accessGw");
            String appId = jsonObject.getString("appId");
            String workspaceId = jsonObject.getString("workspaceId");
            String domain = jsonObject.getString("domain");
            LogUtil.log("i am step 3:" + accessGate + "==" + appId + "==" + workspaceId);
            AppConfig.setAccessGate(accessGate);
            AppConfig.setAppId(appId);
            AppConfig.setWorkspaceId(workspaceId);
            ProxyUrls.accessServerPath = domain;
            LogUtil.log("i am step 4");
            // The success reply carries only result, without the code and data fields used by the
            // request methods.
            JSONObject json = new JSONObject();
            LogUtil.log("init succ");
            json.put("result", "success");
            invokeSuccessJs(callbackId, json.toString());
            LogUtil.log("init succ");
        } catch (Exception el) {
            el.printStackTrace();
            invokeErrJs(callbackId, el.getMessage());
            LogUtil.log("init error:" + el.getMessage());
        }
    }

    public void post(final String paramStr, final String callbackId) {
        // Uses the same header-based branching as get, but with a required body string that is
        // URL-decoded and sent through postJsonWithParams or postJson; code is passed as read,
        // without decoding.
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            String appName = jsonObject.getString("appName");
            String targetPath = jsonObject.getString("targetPath");
            String code = jsonObject.getString("code");
            String body = jsonObject.getString("body");
            // body gets the same decoding as code in get, so a literal '+' in JSON text becomes a
            // space unless the page encodes it as %2B.
            body = URLDecoder.decode(body);
            //添加自定义的http头部参数到ApiClient中
            JSONObject headsObj = jsonObject.optJSONObject("headers");
            if (headsObj != null) {
                Iterator keyIterator = headsObj.keys();
                Map<String, String> heads = new HashMap<>();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    heads.put(key, headsObj.getString(key));
                }
                ApiClient.getInstance().postJsonWithParams(heads, appName, targetPath, code,
                        body, new ResultCallback<ResponseBody>() {
                            @Override
                            public void onSucc(String msg) {
                                try {
                                    JSONObject res = new JSONObject();
                                    res.put("result", "success");
                                    res.put("code", 9999);
                                    res.put("data", msg);
                                    invokeSuccessJs(callbackId, res.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    invokeErrJs(callbackId, e.getMessage());
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                invokeErrJs(callbackId, msg);
                            }

                            @Override
                            public void onErr(Throwable e) {
                                invokeErrJs(callbackId, e.getMessage());
                            }
                        });
            } else {
                // Without a headers object the request goes out with no custom headers at all.
                ApiClient.getInstance().postJson(appName, targetPath, code, body, new ResultCallback<ResponseBody>() {
                    @Override
                    public void onSucc(String msg) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("result", "success");
                            res.put("code", 9999);
                            res.put("data", msg);
                            invokeSuccessJs(callbackId, res.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            invokeErrJs(callbackId, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        invokeErrJs(callbackId, msg);
                    }

                    @Override
                    public void onErr(Throwable e) {
                        invokeErrJs(callbackId, e.getMessage());
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }


    public void pureDownload(String paramStr, final String callbackId) {
        // Takes a full url instead of appName, targetPath and code and downloads through
        // postBodyWithCallback into a file from FileUtils.getOrCreateFile. Result handling matches
        // download, including the returnType check happening only after the transfer.
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            String url = jsonObject.getString("url");
            String fileName = jsonObject.getString("fileName");
            JSONObject headsObj = jsonObject.optJSONObject("headers");
            // returnType is still read before any file is created, so a missing value aborts
            // before the download starts.
            final String returnType = jsonObject.getString("returnType");
            // 头部参数只被收集，不随下载请求发送
            Map<String, String> heads = new HashMap<>();
            if (headsObj != null) {
                Iterator keyIterator = headsObj.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    heads.put(key, headsObj.getString(key));
                }
            }
            final File file = FileUtils.getOrCreateFile(webView.getContext(), "file", false, fileName, "");
            ApiClient.getInstance().postBodyWithCallback(url, file.getPath(), new ProgressCallback() {
                @Override
                public void onError(Throwable e) {
                    invokeErrJs(callbackId, e.getMessage());
                }

                @Override
                public void onSucess(String path, long createAt) {
                    try {
                        if (returnType.equals(URI_TYPE)) {
                            JSONObject res = new JSONObject();
                            res.put("result", "success");
                            res.put("code", 9999);
                            res.put("data", FileUtils.getSafeUri(webView.getContext(), new File(path)));
                            invokeSuccessJs(callbackId, res.toString());
                        } else if (returnType.equals(BASE64_TYPE)) {
                            JSONObject res = new JSONObject();
                            res.put("result", "success");
                            res.put("code", 9999);
                            res.put("data", FileUtils.readFileAsBase64(new File(path)));
                            invokeSuccessJs(callbackId, res.toString());
                        } else {
                            invokeErrJs(callbackId, "unsupported type");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        invokeErrJs(callbackId, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    public void purePost(String paramStr, final String callbackId) {
        // Sends body to url through GithubApiClient with an rx Subscriber. On success, the raw
        // response text goes to invokeSuccessJs without the result/code/data envelope, and body is
        // not URL-decoded here.
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            String url = jsonObject.getString("url");
            String body = jsonObject.getString("body");

            GithubApiClient.getInstance().postJson(url, body, new Subscriber<ResponseBody>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    invokeErrJs(callbackId, e.getMessage());
                }

                @Override
                public void onNext(ResponseBody body) {
                    try {
                        // ResponseBody.string() reads the whole body into memory and consumes the
                        // stream, so it can be read only once.
                        invokeSuccessJs(callbackId, body.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

    public void upload(String paramStr, final String callbackId) {
        // Reads appName, targetPath, code and body plus the optional files and headers objects,
        // then hands everything to uploadFiles, with body as the final argument after the
        // callback.
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            String appName = jsonObject.getString("appName");
            String targetPath = jsonObject.getString("targetPath");
            String code = jsonObject.getString("code");
            String body = jsonObject.getString("body");
            JSONObject filesObj = jsonObject.optJSONObject("files");
            //添加自定义的http头部参数到ApiClient中
            JSONObject headsObj = jsonObject.optJSONObject("headers");
            Map<String, String> heads = new HashMap<>();
            if (headsObj != null) {
                Iterator keyIterator = headsObj.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    heads.put(key, headsObj.getString(key));
                }
            }
            // files maps each form field name to a JSON array of path strings, so
            // {"images":["/a.png","/b.png"]} gives images mapped to two File objects. An empty
            // array gives an empty list, and a non-array value makes getJSONArray throw, which the
            // catch below reports.
            Map<String, List<File>> files = new HashMap<String, List<File>>();
            if (filesObj != null) {
                Iterator keyIterator = filesObj.keys();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    List<File> objFiles = new ArrayList<>();
                    JSONArray array = filesObj.getJSONArray(key);
                    for (int i = 0; i < array.length(); i++) {
                        // new File only wraps the path string, so a path that does not exist is
                        // not detected at this point.
                        objFiles.add(new File(array.getString(i)));
                    }
                    files.put(key, objFiles);
                }
            }
            ApiClient.getInstance().uploadFiles(heads, appName, targetPath, code, files, new ResultCallback<ResponseBody>() {
                @Override
                public void onErr(Throwable e) {
                    // Unlike the other request callbacks, onErr also prints the stack trace before
                    // reporting.
                    e.printStackTrace();
                    invokeErrJs(callbackId, e.getMessage());
                }

                @Override
                public void onFail(int code, String msg) {
                    invokeErrJs(callbackId, msg);

                }

                @Override
                public void onSucc(String msg) {
                    try {
                        JSONObject res = new JSONObject();
                        res.put("result", "success");
                        res.put("code", 9999);
                        res.put("data", msg);
                        invokeSuccessJs(callbackId, res.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        invokeErrJs(callbackId, e.getMessage());
                    }
                }
            }, body);
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackId, e.getMessage());
        }
    }

}
