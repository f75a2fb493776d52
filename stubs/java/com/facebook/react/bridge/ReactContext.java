package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactContext (the engine cannot run here): the context of a running
 * React app. No JavaScript runs: a call native code makes on a JavaScript module is kept, in order,
 * as a {@link JSCall} that {@link #getJSCalls()} gives back.
 */
public class ReactContext extends ContextWrapper {

    private Activity mCurrentActivity;
    private final List<JSCall> mJSCalls = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** The activity the app is resumed in, or null. */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        // Only stores the activity; React Native also tells its lifecycle listeners here.
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Records the call rather than sending it to JavaScript as React Native's
                    // proxy does; the caller always gets null back.
                    synchronized (mJSCalls) {
                        mJSCalls.add(new JSCall(jsInterface, method.getName(), args));
                    }
                    return null;
                }));
    }

    /** The calls made on JavaScript modules so far, oldest first. */
    public List<JSCall> getJSCalls() {
        synchronized (mJSCalls) {
            return new ArrayList<>(mJSCalls);
        }
    }

    /** A call of a JavaScript module's method, with its arguments. */
    public static final class JSCall {
        public final Class<? extends JavaScriptModule> module;
        public final String method;
        public final Object[] args;

        JSCall(Class<? extends JavaScriptModule> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }
    }
}
