package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/** Stand-in for the Tuya device SDK's ProductBean: a device's product with its data point schema. */
public class ProductBean {

    private String id;
    private SchemaInfo schemaInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    /** The product's data points, by dp id. */
    public static class SchemaInfo {

        private Map<String, SchemaBean> schemaMap;

        public Map<String, SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }

    /** The product's panel configuration (JSON text). */
    private String panelConfig;

    public String getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(String panelConfig) {
        this.panelConfig = panelConfig;
    }

    /** The product's category code (e.g. "nvr"). */
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
