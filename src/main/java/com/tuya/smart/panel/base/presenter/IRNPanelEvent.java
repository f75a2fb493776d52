package com.tuya.smart.panel.base.presenter;

import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.syteno.stencil.relink.RelinkDeviceInfo;

/**
 * 设备面板事件处理
 */
public interface IRNPanelEvent {

    /**
     * 定时器更新事件
     */
    void alarmTimerUpdate();

    /**
     * 设备状态变化
     */
    void deviceChanged();

    /**
     * 监听设备在线监听
     *
     * @param localOnline 设备是否局域网在线
     */
    void notifyDevLocalOnline(boolean localOnline);

    /**
     * 监听网络变化
     *
     * @param available 网络变化
     */
    void networkChanged(boolean available);

    /**
     * scan到子设备的callback
     */
    void scanResult(RelinkDeviceInfo relinkDeviceInfo);

    /**
     * 监听设备在线监听
     *
     * @param online 设备是否在线
     */
    void notifyDevOnline(boolean online);

    /**
     * 通用消息处理
     *
     * @param event GeneralEventModel 事件实体bean
     */
    void generalEvent(GeneralEventModel event);

    /**
     * 发布 DP 数据
     *
     * @param data String data
     */
    void publishDps(String data);

    /**
     * 蓝牙变化
     *
     * @param isOpen 蓝牙是否打开
     */
    void notifyBluetoothChanged(boolean isOpen);

    /**
     * 析构
     */
    void onDestroy();


}
