package com.tuya.smart.api.service;

import com.tuya.smart.api.router.UrlBuilder;

/** Stand-in for the Tuya device SDK's RouteEventListener: told when a route cannot be opened. */
public interface RouteEventListener {
    void onFaild(int errorCode, UrlBuilder urlBuilder);
}
