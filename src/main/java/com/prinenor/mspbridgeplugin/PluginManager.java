package com.prinenor.mspbridgeplugin;

import com.prinenor.mspbridgeplugin.webview.BridgeWebView2;

import java.util.LinkedHashMap;

/**
 * Manages loaded plugins
 */
public class PluginManager {
    /**
     * Keyed by the registered short name; LinkedHashMap keeps plugins in the order they were
     * added.
     */
    public LinkedHashMap<String, HadesPlugin> plugins = new LinkedHashMap<>();
    private PluginHost pluginHost;
    private BridgeWebView2 webViewBridge;

    public PluginManager(PluginHost pluginHost) {
        this.pluginHost = pluginHost;
    }


    /**
     * Returns null instead of throwing when the name is empty, the class is missing or not a
     * HadesPlugin, or it cannot be instantiated. Errors are only printed.
     */
    private HadesPlugin loadPlugin(String className) {
        try {
            if (plugins.containsKey(className)) return null;
            Class<?> clazz = null;
            if (className != null && !"".equals(className)) {
                clazz = Class.forName(className);
            }
            if (clazz != null && HadesPlugin.class.isAssignableFrom(clazz)) {
                // newInstance needs an accessible no-argument constructor.
                return (HadesPlugin) clazz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error adding plugin " + className + ".");
        }

        return null;
    }

    public BridgeWebView2 getWebViewBridge() {
        return webViewBridge;
    }

    public void setWebViewBridge(BridgeWebView2 webViewBridge) {
        this.webViewBridge = webViewBridge;
    }

    /**
     * Add plugin specified by fully qualified class name, registered under its simple name
     *
     * @param className class name for plugin
     */
    public void addPlugin(String className) {
        HadesPlugin plugin = loadPlugin(className);
        if (plugin != null) {
            // init runs before the plugin is put in the map, so no registered plugin is
            // uninitialized.
            plugin.init(pluginHost, getWebViewBridge());
            // The key is the text after the last dot, e.g. "a.b.Photo" gives "Photo". Two classes
            // with the same simple name replace each other.
            String[] nameParts = className.split("\\.");
            String shortName = nameParts[nameParts.length - 1];
            this.plugins.put(shortName, plugin);
        }
    }

    /**
     * Add plugin specified by its package name and class name from the plugins package
     *
     * @param baseName plugin package name
     * @param name     plugin class name
     */
    public void addPluginByName(String baseName, String name) {
        String fullyQualifiedName = "com.prinenor.mspbridgeplugin.plugins." + baseName + "." + name;
        HadesPlugin plugin = loadPlugin(fullyQualifiedName);
        if (plugin != null) {
            plugin.init(pluginHost, getWebViewBridge());

            // Registered under name alone, so the same name under two baseNames keeps only the
            // later plugin.
            this.plugins.put(name, plugin);
        }
    }

    /**
     * Invoke a plugin method.
     *
     * @param name       registered plugin name
     * @param action     action to invoke
     * @param opts       action options
     * @param callbackId callback id
     */
    public void invokePlugin(String name, String action, String opts, String callbackId) {
        HadesPlugin plugin = plugins.get(name);
        // An unknown name is only logged, and nothing is sent back for callbackId.
        if (plugin == null) {
            System.out.println(name + " not added");
            return;
        }

        plugin.invoke(plugin, action, opts, callbackId);
    }
}
