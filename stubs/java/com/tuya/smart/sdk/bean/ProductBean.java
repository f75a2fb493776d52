package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya device SDK's ProductBean: a device's product with its data point schema. */
public class ProductBean {

    private String id;
    private String schemaInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(String schemaInfo) {
        this.schemaInfo = schemaInfo;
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
