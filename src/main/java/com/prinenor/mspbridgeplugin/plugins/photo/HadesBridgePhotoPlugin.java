/*
 * Its sole override returns this as the current plugin, leaving all other handling to HadesPlugin.
 */
package com.prinenor.mspbridgeplugin.plugins.photo;

import com.prinenor.mspbridgeplugin.HadesPlugin;

/**
 * 照片插件: loaded by the host's fixed plugin list. No action of it is named anywhere, so it has
 * none, and a call answers with the unknown-action error.
 */
public class HadesBridgePhotoPlugin extends HadesPlugin {

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }
}
