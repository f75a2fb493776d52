/*
 * Plays the web page side of a JsBridge web view so tests can call native handlers and read their
 * replies. Outgoing calls are queued as JSON and handed to the web view client as the bridge's
 * fetch-queue URL. Native replies are caught from the "javascript:" URLs the bridge loads,
 * unescaped and kept in order. Only the last loaded URL is visible, so record must run after every
 * looper task, which idle arranges. answer, received and lastMessage read from that list.
 */
package com.lorderen.app.nxepsc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The H5 page of the main screen's home tab (or another bridge page), as the JS bridge sees it: it sends the page's messages
 * through the bridge's URL interception and reads the messages the page was sent.
 */
public final class HomePage {
    /**
     * Prefix of every URL the bridge loads to deliver a message; record strips it to reach the
     * message text.
     */
    private static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('";

    public final MainActivity main;
    public final BridgeWebView webView;
    private ActivityController<MainActivity> controller;
    /**
     * Numbers this page's calls, so their callback ids run cb_1, cb_2 and so on.
     */
    private int callbacks;
    private final List<JSONObject> messages = new ArrayList<>();
    /**
     * The last URL recorded, kept so the same load is not recorded twice.
     */
    private String recorded;

    /** The main screen opened on its home tab (the user logged in before). */
    public HomePage() {
        // Runs the activity through create, start and resume, then drains the looper before
        // looking up the web view.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Screens.idle();
        main = controller.get();
        webView = main.findViewById(R.id.webView);
    }

    /** The main screen ends, and its home tab with it. */
    public void close() {
        controller.pause().stop().destroy();
        Screens.idle();
    }

    /** Another screen's bridge page. */
    public HomePage(BridgeWebView webView) {
        // No activity here, so only the bridge methods apply to this form.
        main = null;
        this.webView = webView;
    }

    /** The page calls the handler with this data; gives the callback id of the call. */
    public String send(String handler, String data) throws Exception {
        return sendTogether(handler, data).get(0);
    }

    /** The page calls the handler with each data in one message queue; gives the callback ids. */
    public List<String> sendTogether(String handler, String... data) throws Exception {
        List<String> callbackIds = new ArrayList<>();
        JSONArray queue = new JSONArray();
        for (String each : data) {
            // Each data item gets its own callback id; three items give cb_1 to cb_3 on a fresh
            // page.
            callbackIds.add("cb_" + ++callbacks);
            queue.put(new JSONObject().put("handlerName", handler).put("data", each).put("callbackId", "cb_" + callbacks));
        }
        // Spaces are encoded as %20 rather than '+', so the queue decodes the same whether or not
        // the receiver turns '+' into a space.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8").replace("+", "%20"));
        // Idling right away records replies that are sent synchronously.
        idle();
        return callbackIds;
    }

    /** The page calls the handler and waits for its answer (null when none came). */
    public String call(String handler, String data) throws Exception {
        String callbackId = send(handler, data);
        // Polls answer and runs the looper between polls, giving null if no reply came.
        return Screens.await(() -> answer(callbackId), this::idle);
    }

    /** Runs the main looper task by task, keeping each message the page is sent. */
    public void idle() {
        // Recording after each task catches every loaded message, including ones a later load
        // would overwrite.
        Screens.eachTask(this::record);
    }

    /** What the page was sent for this call, or null. */
    public String answer(String callbackId) {
        record();
        for (JSONObject message : messages) {
            if (callbackId.equals(message.optString("responseId"))) {
                // The first reply whose responseId matches wins; its responseData is returned as
                // the raw string.
                return message.optString("responseData");
            }
        }
        return null;
    }

    /** How many messages for this page handler the page was sent. */
    public int received(String handlerName) {
        record();
        int count = 0;
        for (JSONObject message : messages) {
            if (handlerName.equals(message.optString("handlerName"))) {
                count++;
            }
        }
        return count;
    }

    /** The message the page was sent last, or null. */
    public JSONObject lastMessage() {
        record();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private void record() {
        String url = shadowOf(webView).getLastLoadedUrl();
        // Compared by identity, so only the load already seen is skipped; an equal reply from a
        // later load is still kept.
        if (url == null || url == recorded || !url.startsWith(TO_PAGE)) {
            return;
        }
        recorded = url;
        try {
            // Drops the prefix and the closing three characters after the quoted message, leaving
            // the escaped JSON text.
            String literal = url.substring(TO_PAGE.length(), url.length() - 3);
            // Wrapping the text in quotes lets JSONTokener undo the bridge's escaping before it is
            // parsed as a message.
            messages.add(new JSONObject((String) new JSONTokener("\"" + literal + "\"").nextValue()));
        } catch (Exception e) {
            // A message that cannot be parsed fails the test, with the URL as the message.
            throw new AssertionError(url, e);
        }
    }
}
