/*
 * Has getters only; Gson sets the fields by reflection, and a key missing from the JSON leaves its
 * field null.
 */
package com.lorderen.app.nxepsc.bean;

import java.util.List;

/**
 * A scene to run, as the H5 page sends it (read with Gson): the scene's id and the devices whose
 * reports the page wants to hear.
 */
public class TuYaExecuteScenseModel {

    private String sceneId;
    private List<String> devIdList;

    public String getSceneId() {
        return sceneId;
    }

    public List<String> getDevIdList() {
        return devIdList;
    }
}
