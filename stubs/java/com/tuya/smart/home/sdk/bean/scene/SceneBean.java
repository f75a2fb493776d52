package com.tuya.smart.home.sdk.bean.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tuya device SDK's SceneBean: a scene of a home, its conditions, actions,
 * preconditions, how conditions match (matchType) and whether it is enabled.
 */
public class SceneBean {

    private String id;
    private String name;
    private String background;
    private boolean stickyOnTop;
    private List<SceneCondition> conditions = new ArrayList<>();
    private List<SceneTask> actions = new ArrayList<>();
    private List<PreCondition> preConditions = new ArrayList<>();
    private int matchType;
    private boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
