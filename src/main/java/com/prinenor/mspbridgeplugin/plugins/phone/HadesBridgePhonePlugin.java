/*
 * Only returns itself as the current plugin; everything else it does comes from HadesPlugin
 * unchanged.
 */
package com.prinenor.mspbridgeplugin.plugins.phone;

import com.prinenor.mspbridgeplugin.HadesPlugin;

/**
 * 电话插件: loaded by the host's fixed plugin list. No action of it is named anywhere, so it has
 * none, and a call answers with the unknown-action error.
 */
public class HadesBridgePhonePlugin extends HadesPlugin {

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }
}
