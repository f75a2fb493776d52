/*
 * Plain mutable record of device, location, app and network details, with every value stored as a
 * String. Nothing here validates or converts values. Numbers such as memory sizes, screen height
 * and width, and coordinates keep whatever text format the caller chose. Fields that are never set
 * stay null. Every field has exactly one getter and one setter, and these keep the field's
 * underscore name, so anything that maps this object by accessor or field name sees those exact
 * spellings. Unlike the beans around it, this class does not implement Serializable.
 */
package com.lorderen.app.nxepsc.bean;

public class DeviceInfo {

    /**
     * Operating system type as free text; this class enforces no set of allowed values.
     */
    private String osType;
    /*经纬度*/
    private String position_longitude_latitude;

    /*ip*/
    private String position_ip;
    /*城市CODE*/
    private String position_city_code;

    /*deviceID*/
    private String phone_device_id;
    /*手机型号*/
    private String phone_type;
    /*手机操作系统*/
    private String phone_system;
    /**
     * Kept as text, so this class imposes no date format and does no parsing.
     */
    private String phone_date;
    /*手机品牌*/
    private String phone_brands;
    /*手机mac*/
    private String phone_mac;
    /*手机可用内存*/
    private String phone_available_mem;
    /*手机高*/
    private String phone_high;
    /*手机宽*/
    private String phone_width;
    /*手机总内存*/
    private String phone_total_mem;
    /*手机imei*/
    private String phone_imei;
    /**
     * Held as text, so anything that orders versions must parse the value first. Compared as
     * strings, "10" sorts before "9".
     */
    private String app_version;  //应用版本号
    /**
     * A separate field from app_version; setting one never updates the other.
     */
    private String app_version_name;  //应用版本名称
    private String app_id;
    private String app_packeage;  //包名


    private String downloadChannel; //渠道号

    /**
     * Held only in memory. Nothing in this class reads or writes the delivery token that
     * SysShareStore persists, so the two can drift apart unless a caller copies the value over.
     */
    private String deliveryToken;// 配送token

    private String operator;

    /**
     * Network type as plain text; no mapping from codes happens here.
     */
    private String network_type;

    /**
     * Independent of phone_type and osType; setting one of them does not update the others.
     */
    private String deviceType;

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Latitude and longitude share one string, so writers and readers must agree on their order
     * and on the separator. This class never splits the value.
     */
    public String getPosition_longitude_latitude() {
        return position_longitude_latitude;
    }

    public void setPosition_longitude_latitude(String position_longitude_latitude) {
        this.position_longitude_latitude = position_longitude_latitude;
    }

    public String getPosition_ip() {
        return position_ip;
    }

    public void setPosition_ip(String position_ip) {
        this.position_ip = position_ip;
    }

    public String getPosition_city_code() {
        return position_city_code;
    }

    public void setPosition_city_code(String position_city_code) {
        this.position_city_code = position_city_code;
    }

    public String getPhone_device_id() {
        return phone_device_id;
    }

    public void setPhone_device_id(String phone_device_id) {
        this.phone_device_id = phone_device_id;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getPhone_system() {
        return phone_system;
    }

    public void setPhone_system(String phone_system) {
        this.phone_system = phone_system;
    }

    public String getPhone_date() {
        return phone_date;
    }

    public void setPhone_date(String phone_date) {
        this.phone_date = phone_date;
    }

    public String getPhone_brands() {
        return phone_brands;
    }

    public void setPhone_brands(String phone_brands) {
        this.phone_brands = phone_brands;
    }

    public String getPhone_mac() {
        return phone_mac;
    }

    public void setPhone_mac(String phone_mac) {
        this.phone_mac = phone_mac;
    }

    /**
     * Memory figures are strings, so totals or comparisons require parsing first. For example, the
     * text "512" compares as smaller than "1024" only after conversion to a number.
     */
    public String getPhone_available_mem() {
        return phone_available_mem;
    }

    public void setPhone_available_mem(String phone_available_mem) {
        this.phone_available_mem = phone_available_mem;
    }

    /**
     * Height and width are strings as well, so any arithmetic on the screen size needs them parsed
     * first.
     */
    public String getPhone_high() {
        return phone_high;
    }

    public void setPhone_high(String phone_high) {
        this.phone_high = phone_high;
    }

    public String getPhone_width() {
        return phone_width;
    }

    public void setPhone_width(String phone_width) {
        this.phone_width = phone_width;
    }

    public String getPhone_total_mem() {
        return phone_total_mem;
    }

    public void setPhone_total_mem(String phone_total_mem) {
        this.phone_total_mem = phone_total_mem;
    }

    public String getPhone_imei() {
        return phone_imei;
    }

    public void setPhone_imei(String phone_imei) {
        this.phone_imei = phone_imei;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_packeage() {
        return app_packeage;
    }

    public void setApp_packeage(String app_packeage) {
        this.app_packeage = app_packeage;
    }

    public String getDownloadChannel() {
        return downloadChannel;
    }

    public void setDownloadChannel(String downloadChannel) {
        this.downloadChannel = downloadChannel;
    }

    public String getDeliveryToken() {
        return deliveryToken;
    }

    public void setDeliveryToken(String deliveryToken) {
        this.deliveryToken = deliveryToken;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
