/*
 * Checks that ProxyUrls.buildProxyUrl appends access-server/proxyClientInvoke to the configured
 * access gate and passes app name, request type and target path as query parameters, with the path
 * URL-encoded so its own ? and = don't split the outer query.
 */
package com.prinenor.mspcore.net;

import static org.junit.Assert.assertEquals;

import com.selmenix.mobilesp.crossapp.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyUrlsTest {

    @Test
    public void buildsTheGatewayUrlWithTheTargetPathEncoded() {
        AppConfig.setAccessGate("http://localhost:8080/");

        assertEquals("http://localhost:8080/access-server/proxyClientInvoke?appName=shop"
                        + "&reqType=service&targetPathInfo=%2Forder%2Flist%3FoperationType%3Dquery",
                ProxyUrls.buildProxyUrl("shop", "/order/list?operationType=query"));
    }
}
