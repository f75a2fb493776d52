/*
 * Adds nothing to HadesPlugin beyond naming itself as the current plugin, so it behaves exactly as
 * the base class.
 */
package com.prinenor.mspbridgeplugin.plugins.orientation;

import com.prinenor.mspbridgeplugin.HadesPlugin;

/**
 * 屏幕方向插件: loaded by the host's fixed plugin list. No action of it is named anywhere, so it has
 * none, and a call answers with the unknown-action error.
 */
public class HadesBridgeOrientationPlugin extends HadesPlugin {

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }
}
