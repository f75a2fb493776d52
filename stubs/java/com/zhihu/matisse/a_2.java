package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for Matisse's {@link Matisse} under its obfuscated name (com.zhihu.matisse.a):
 * a(activity) = from, static a(Intent) = obtainResult.
 */
public class a_2 extends Matisse {

    private a_2(Activity activity) {
        super(activity);
    }

    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    public static List<Uri> a(Intent data) {
        return obtainResult(data);
    }
}
