/*
 * Tests UrlParser.splitBridgeUrl, which takes a bridge URL with its scheme prefix already removed
 * and returns plugin name, method, JSON parameters and callback id, in that order.
 */
package com.prinenor.mspbridgeplugin.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class UrlParserTest {

    private static final String PRE_FIX = "hades://bridge.";

    @Test
    public void splitsABridgeUrlIntoPluginMethodParametersAndCallbackId() {
        // The second question mark, inside the JSON value, must survive intact in the third
        // element.
        String url = PRE_FIX + "HadesBridgeNetworkPlugin/post?jsonParameters={\"a\":\"x?y\"}&callbackid=7";

        assertArrayEquals(new String[]{"HadesBridgeNetworkPlugin", "post", "{\"a\":\"x?y\"}", "7"},
                UrlParser.splitBridgeUrl(url.replace(PRE_FIX, "")));
    }

    @Test
    public void aUrlWithoutCallbackIdIsRefused() {
        // Without a callbackid part the splitter indexes past its array and throws, rather than
        // returning a shorter result.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> UrlParser.splitBridgeUrl("HadesBridgeExitPlugin/exit?jsonParameters={}"));
    }
}
