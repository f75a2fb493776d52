/*
 * Checks the android.os.Message objects MessageFactory builds. The two error builders put the
 * given number in what and a Result carrying errorCode and error in obj; buildMessageWithArgAndObj
 * puts its int in arg1 and its object in obj.
 */
package com.syteno.stencil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFactoryTest {

    @Test
    public void anErrorTravelsAsAResultWithItsCodeAndMessage() {
        Message plain = MessageFactory.buildErrorMessage(98, "TIMER_LIMIT", "too many timers");
        // Only what, errorCode and error of this message are asserted; the last argument is not
        // checked here.
        Message withObj = MessageFactory.buildMessageWithErrorObj(96, "OFFLINE", "device offline", "timer");

        assertEquals(98, plain.what);
        assertEquals("TIMER_LIMIT", ((Result) plain.obj).errorCode);
        assertEquals("too many timers", ((Result) plain.obj).error);
        assertEquals(96, withObj.what);
        assertEquals("OFFLINE", ((Result) withObj.obj).errorCode);
        assertEquals("device offline", ((Result) withObj.obj).error);
    }

    @Test
    public void argAndObjectAreCarriedAsGiven() {
        Object timer = new Object();

        Message msg = MessageFactory.buildMessageWithArgAndObj(95, 2, timer);

        assertEquals(95, msg.what);
        assertEquals(2, msg.arg1);
        // assertSame shows obj is the very object passed in, not a copy.
        assertSame(timer, msg.obj);
    }
}
