package com.tuya.smart.sdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tuya device SDK's event bus (not served here): a posted event reaches, on the
 * poster's thread, each registered subscriber's public onEvent method whose one parameter takes it.
 */
public class TuyaEventBus {

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : handlers(subscriber, event)) {
                try {
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    private static List<Method> handlers(Object subscriber, Object event) {
        List<Method> handlers = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().equals("onEvent") && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isInstance(event)) {
                handlers.add(method);
            }
        }
        return handlers;
    }
}
