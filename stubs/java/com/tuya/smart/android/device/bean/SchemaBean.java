package com.tuya.smart.android.device.bean;

/**
 * Stand-in for the Tuya device SDK's SchemaBean (not served here): one data point of a product's
 * schema and its kind ("bool", "enum", "string", "value", ...).
 */
public class SchemaBean {

    private String schemaType;

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }
}
