/*
 * Gson fills a list of items. Each item carries the fields of every task kind, and its type,
 * compared with the constants here, decides which fields apply. The fields that do not apply stay
 * null or 0.
 */
package com.lorderen.app.nxepsc.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import java.util.HashMap;
import java.util.List;

/**
 * Scene tasks to build, as the H5 page sends them (read with Gson): each item's type says which
 * kind of task it is and which of its fields count.
 */
public class TuYaScenseTaskModel {

    /** Runs another scene (sceneBean). */
    public static final String SCENE_TASK = "sceneTask";
    /** Waits minute minutes and second seconds. */
    public static final String DELAY_TASK = "delayTask";
    /** Sends the user a message. */
    public static final String PUSH_MESSAGE = "pushMessage";
    /** Sets the data points of taskMap on the device devId. */
    public static final String DP_TASK = "dpTask";

    private List<TaskItem> taskList;

    public List<TaskItem> getTaskList() {
        return taskList;
    }

    /** One task to build. */
    public static class TaskItem {

        private String type;
        private SceneBean sceneBean;
        /**
         * Both are ints that read 0 when absent; for example, a 90 s delay can come as minute 1
         * and second 30.
         */
        private int minute;
        private int second;
        private String devId;
        /**
         * When the value type is Object, Gson reads JSON numbers inside this map as Double, so 1
         * arrives as 1.0.
         */
        private HashMap<String, Object> taskMap;

        public String getType() {
            return type;
        }

        public SceneBean getSceneBean() {
            return sceneBean;
        }

        public int getMinute() {
            return minute;
        }

        public int getSecond() {
            return second;
        }

        public String getDevId() {
            return devId;
        }

        public HashMap<String, Object> getTaskMap() {
            return taskMap;
        }
    }
}
