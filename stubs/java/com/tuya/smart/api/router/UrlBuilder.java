package com.tuya.smart.api.router;

/** Stand-in for the Tuya device SDK's UrlBuilder: a route to open in the SDK's framework. */
public class UrlBuilder {
}
