package com.lorderen.app.nxepsc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorderen.app.nxepsc.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The local Hades page: the app's plugins answer it, Alipay links and downloads go to other apps,
 * and files are chosen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HadesLocalActivityTest {

    /**
     * Created in setUp and shared by each test's steps; the client is the one the activity
     * installed on its web view.
     */
    private HadesLocalActivity activity;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // Set up before the activity starts, since the activity's file chooser handling may hand
        // out file URIs.
        Screens.freshFileProvider();
        activity = Screens.start(HadesLocalActivity.class, new Intent());
        client = shadowOf(activity.webView).getWebViewClient();
    }

    @Test
    public void itsPageCallsTheAppsPlugins() {
        // The activity loads its local asset page, and the user agent gets an app suffix.
        assertEquals("file:///android_asset/HadesTest.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith("; junenghui"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView,
                "hades://bridge.MyPlugin/getUserToken?jsonParameters={}&callbackid=u1"));
        Screens.idle();
        // The plugin answers by evaluating hdCallback with the callback id, a 1 and a JSON object.
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().startsWith("hdCallback(\"u1\",1,{"));
        // Ordinary web links return false and are left to the web view.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://127.0.0.1/shop.html"));
    }

    @Test
    public void alipayLinksOpenAlipayOrOfferItsInstallPage() {
        String pay = "alipays://platformapi/startapp?appId=20000067";
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, pay));
        // An alipays: link is started as-is for another app to handle.
        assertEquals(pay, shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checks on, starting an intent that nothing resolves fails, so Alipay
        // counts as missing and a dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, pay));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Checks are turned off again so the install page can be started by the positive button.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("https://d.alipay.com", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadsGoToOtherAppsAndChosenFilesToThePage() {
        // A download is handed to another app with the file's URL as data.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/app.apk", "", "", "", 1);
        assertEquals("http://127.0.0.1/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        Uri[][] chosen = new Uri[1][];
        // The one-element array captures what the page's file callback receives.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> chosen[0] = value, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The picked URI comes back to the page as a one-item array.
        assertArrayEquals(new Uri[]{file}, chosen[0]);
    }

    @Test
    public void anAnsweredPermissionReachesThePluginThatAsked() {
        // The callPhone plugin lacks CALL_PHONE, so it asks for exactly that permission.
        client.shouldOverrideUrlLoading(activity.webView, "hades://bridge.MyPlugin/callPhone?jsonParameters={phone:'10086'}&callbackid=p1");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The answer is passed to the activity, which must route it to the plugin that asked for
        // it to dial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.idle();
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theCameraAndMicrophoneThePageAsksForAreGrantedInOneAnswer() {
        // Both app permissions are granted beforehand, so the page's request can be granted
        // without asking the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        List<String[]> answers = new ArrayList<>();
        // As a web view's request, it takes one answer and refuses a second.
        PermissionRequest request = new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("file:///android_asset/");
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                // A second answer throws, so the test fails if the activity answers twice.
                if (!answers.isEmpty()) {
                    throw new IllegalStateException("Either grant() or deny() has been already called.");
                }
                answers.add(resources);
            }

            @Override
            public void deny() {
                // A denial is recorded as a null grant, which would fail the array check below.
                grant(null);
            }
        };

        shadowOf(activity.webView).getWebChromeClient().onPermissionRequest(request);
        Screens.idle();

        assertEquals(1, answers.size());
        // Both requested resources are granted together in one answer.
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE}, answers.get(0));
    }
}
