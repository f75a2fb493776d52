package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JsBridge library's BridgeWebView (a JitPack library, not served here): a WebView that
 * carries JSON messages between the page's {@code window.WebViewJavascriptBridge} and native handlers.
 * To the page each message goes as
 * {@code javascript:WebViewJavascriptBridge._handleMessageFromNative('<json>');} through loadUrl on the
 * main thread: {@code {handlerName, data, callbackId}} for {@link #callHandler} and
 * {@code {responseId, responseData}} for a native handler's answer. From the page come the same shapes
 * (see {@link BridgeWebViewClient}). Messages sent before the first page has finished are held back.
 */
public class BridgeWebView extends WebView {

    /** The page-side bridge, injected when a page finishes; it signals native through an iframe. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var queue=[],handlers={},callbacks={},uid=1,defaultHandler,"
            + "frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();"
            + "callbacks[id]=cb;m.callbackId=id;}queue.push(m);frame.src='yy://__QUEUE_MESSAGE__/';}"
            + "var bridge=window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb)cb(m.responseData);return;}"
            + "var reply=function(){};if(m.callbackId){reply=function(d){"
            + "send({responseId:m.callbackId,responseData:d});};}"
            + "var h=handlers[m.handlerName]||defaultHandler;if(h)h(m.data,reply);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=bridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        // Unlike the JsBridge library's constructor, this one does not enable JavaScript in the
        // WebView's settings.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; the page's answer, if any, goes to responseCallback (may be null). */
    public void callHandler(final String handlerName, final String data, final CallBackFunction responseCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callHandler(handlerName, data, responseCallback);
                }
            });
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message);
    }

    /** Dispatches the page's queue (a JSON array of messages) on the calling thread. */
    void handleQueue(String json) {
        // the page has sent its queue, so its bridge is up: nothing need wait for onPageFinished
        flushStartupMessages();
        JSONArray list;
        try {
            list = new JSONArray(json);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject message = list.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = text(message, "responseId");
            if (responseId != null) {
                CallBackFunction callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.onCallBack(text(message, "responseData"));
                }
                continue;
            }
            final String callbackId = text(message, "callbackId");
            CallBackFunction reply = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        return;
                    }
                    queueMessage(response);
                }
            };
            String handlerName = text(message, "handlerName");
            BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                handler.handler(text(message, "data"), reply);
            }
        }
    }

    /** Sends the messages held back until the page's bridge was there; later ones go at once. */
    void flushStartupMessages() {
        List<JSONObject> held = startupMessages;
        startupMessages = null;
        if (held != null) {
            for (JSONObject message : held) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // Off the main thread the message is reposted to the main looper; the JsBridge library
        // skips loadUrl there, so the message is lost.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(message);
                }
            });
            return;
        }
        // the JSON goes inside a single-quoted JS string literal
        String json = message.toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }

    private static String text(JSONObject object, String name) {
        return object.isNull(name) ? null : object.opt(name).toString();
    }
}
