/*
 * Handles a JavaScript exit call by reporting {"result":"success"} to the callback and then
 * finishing the host activity, which happens even if building or sending that reply throws.
 */
package com.prinenor.mspbridgeplugin.plugins.exit;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import org.json.JSONObject;

public class HadesBridgeExitPlugin extends HadesPlugin {
    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void exit(String args, String callback){
        JSONObject object = new JSONObject();
        try {
            object.put("result","success");
            invokeSuccessJs(callback,object.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        pluginHost.getActivity().finish();
    }
}
