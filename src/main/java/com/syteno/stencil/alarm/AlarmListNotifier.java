/*
 * Wraps the changed timer in a fresh AlarmTimerHolder and posts it on the SDK's shared event bus,
 * where every subscriber to that type receives it. The call returns at once and reports nothing
 * back.
 */
package com.syteno.stencil.alarm;

import com.syteno.stencil.relink.AlarmTimerHolder;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;

/** Tells the timer lists (whoever hears AlarmTimerHolder on the SDK's event bus) that a timer changed. */
public class AlarmListNotifier {

    public static void notifyAlarmChanged(AlarmTimerBean timerBean) {
        AlarmTimerHolder holder = new AlarmTimerHolder();
        holder.setAlarmTimer(timerBean);
        TuyaSdk.getEventBus().post(holder);
    }
}
