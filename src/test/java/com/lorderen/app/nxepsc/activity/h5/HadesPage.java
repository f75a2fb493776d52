package com.lorderen.app.nxepsc.activity.h5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorderen.app.nxepsc.Screens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

/**
 * A page in HadesH5Activity, as the Hades bridge sees it: it calls MyPlugin's actions through the
 * web view client and keeps every script the page is sent.
 */
public final class HadesPage {

    /**
     * Started once by the constructor and shared by every call made through this page.
     */
    public final HadesH5Activity activity;
    /**
     * Every distinct script the page was sent, in order, gathered by record.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * The script last appended, compared by reference so the same last-evaluated value isn't added
     * twice.
     */
    private String recorded;
    /**
     * Counts calls so each gets its own callback id: c1, c2, and so on.
     */
    private int calls;

    public HadesPage(String url) {
        // The "url" extra carries the page address to the activity.
        activity = Screens.start(HadesH5Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), HadesH5Activity.class).putExtra("url", url));
    }

    /** The page calls MyPlugin's action with these parameters; gives the callback id of the call. */
    public String send(String action, String parameters) {
        // Runs pending tasks right after posting, so any script the action evaluates is recorded
        // before the id is returned.
        String callbackId = post(action, parameters);
        idle();
        return callbackId;
    }

    /** As send, but the app has not yet run what the call left for later. */
    public String post(String action, String parameters) {
        // Pre-increment makes the first id "c1".
        String callbackId = "c" + ++calls;
        // The assertion requires the client to claim the URL. A false return means it did not
        // treat the URL as a bridge call. Parameters are placed into the query string exactly as
        // given.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "hades://bridge.MyPlugin/" + action + "?jsonParameters=" + parameters + "&callbackid=" + callbackId));
        return callbackId;
    }

    /** The page calls the action and waits for its answer: [callbackId, code, data], or null. */
    public JSONArray call(String action, String parameters) throws Exception {
        String callbackId = send(action, parameters);
        // Screens.await is given answer as the check and idle as the step between checks.
        return Screens.await(() -> answer(callbackId), this::idle);
    }

    /** Runs the main looper task by task, keeping each script the page is sent. */
    public void idle() {
        // Recording after each task matters because the shadow only keeps the latest evaluated
        // script.
        Screens.eachTask(this::record);
    }

    /** The last answer to this call: [callbackId, code (1 success, 0 error), data], or null. */
    public JSONArray answer(String callbackId) throws Exception {
        // The quoted id plus the trailing comma anchors the match: for c1 the prefix is
        // hdCallback("c1", which a script for c10 does not start with. Only the last matching
        // answer is returned.
        List<JSONArray> answers = runs("hdCallback(" + org.json.JSONObject.quote(callbackId) + ",");
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /** The arguments of each run of the page's function (or of scripts starting so), in order. */
    public List<JSONArray> runs(String start) throws Exception {
        // Takes the current script first so a run evaluated since the last idle is included.
        record();
        List<JSONArray> runs = new ArrayList<>();
        for (String script : scripts) {
            if (script.startsWith(start)) {
                // Keeps the text between the first '(' and the final character, then wraps it in
                // brackets to parse the arguments as a JSON array. hdCallback("c1",1,{}) becomes
                // ["c1",1,{}].
                runs.add(new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]"));
            }
        }
        return runs;
    }

    private void record() {
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // A null means nothing has been evaluated yet.
        if (script != null && script != recorded) {
            recorded = script;
            scripts.add(script);
        }
    }
}
