/*
 * Has getters only and is filled by Gson. The condition, task and precondition lists hold the
 * SDK's own scene classes, so the page's JSON must use those classes' field names.
 */
package com.lorderen.app.nxepsc.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * A scene to create, as the H5 page sends it (read with Gson): its name, whether it is pinned on
 * top, its background, conditions, tasks, preconditions and how the conditions match.
 */
public class TuYaScenseModel {

    private String name;
    private boolean stickyOnTop;
    private String background;
    private List<SceneCondition> conditions;
    private List<SceneTask> tasks;
    private List<PreCondition> preConditions;
    /**
     * When a key is absent, matchType stays 0 and stickyOnTop stays false, since both are
     * primitives.
     */
    private int matchType;

    public String getName() {
        return name;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public String getBackground() {
        return background;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public List<SceneTask> getTasks() {
        return tasks;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public int getMatchType() {
        return matchType;
    }
}
