package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Stand-in for the Tuya device SDK's TimerRule: a time of day "HH:mm" on the days of loops (seven
 * '0'/'1' from Sunday) or on a date, in a time zone (the phone's when none is given).
 */
public class TimerRule extends Rule {

    private static final Pattern LOOPS = Pattern.compile("[01]{7}");
    private static final Pattern TIME = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d");

    public static TimerRule newInstance(String loops, String time, String date) {
        return newInstance(TimeZone.getDefault().getID(), loops, time, date);
    }

    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        if (loops == null || !LOOPS.matcher(loops).matches()) {
            throw new IllegalArgumentException("loops must be seven 0/1 days: " + loops);
        }
        if (time == null || !TIME.matcher(time).matches()) {
            throw new IllegalArgumentException("time must be HH:mm: " + time);
        }
        Map<String, Object> timer = new LinkedHashMap<>();
        timer.put("timeZoneId", timeZoneId);
        timer.put("loops", loops);
        timer.put("time", time);
        timer.put("date", date);
        TimerRule rule = new TimerRule();
        rule.setExpr(Collections.singletonList(timer));
        return rule;
    }
}
