/*
 * Lets plugins start activities and ask for permissions through their host, with each request tied
 * to the plugin that made it so the result can be sent back to it.
 */
package com.prinenor.mspbridgeplugin;

import android.app.Activity;
import android.content.Intent;

/**
 * 插件的宿主，一般指Activity
 */
public interface PluginHost {

    Activity getActivity();

    void startActivity(Intent intent);

    void requestPermission(HadesPlugin plugin, int requestCode, String permission);

    void requestPermissions(HadesPlugin plugin, int requestCode, String[] permissions);

    void startActivityForResult(HadesPlugin plugin, Intent intent, int requestCode);

    /**
     * 检测是否有权限
     *
     * @param permission Manifest中的权限常量
     */
    boolean hasPermission(String permission);

}
