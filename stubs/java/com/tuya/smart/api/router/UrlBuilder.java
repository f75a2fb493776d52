package com.tuya.smart.api.router;

import android.content.Context;

/** Stand-in for the Tuya device SDK's UrlBuilder: a route to open in the SDK's framework. */
public class UrlBuilder {

    public Context context;
    /** The route's name, e.g. "home". */
    public String target;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }
}
