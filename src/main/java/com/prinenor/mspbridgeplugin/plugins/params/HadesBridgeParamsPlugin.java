/*
 * Adds nothing to HadesPlugin except returning itself as the current plugin, so the base class
 * decides everything.
 */
package com.prinenor.mspbridgeplugin.plugins.params;

import com.prinenor.mspbridgeplugin.HadesPlugin;

/**
 * 参数插件: loaded by the host's fixed plugin list. No action of it is named anywhere, so it has
 * none, and a call answers with the unknown-action error.
 */
public class HadesBridgeParamsPlugin extends HadesPlugin {

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }
}
