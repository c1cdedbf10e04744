/*
 * Contract for an object that keeps Observer registrations and passes them a BleDevice.
 */
package com.fenvolio.mld.bluetooth;

import com.clj.fastble.data.BleDevice;

public interface Observable {
    /**
     * 添加观察者.
     */
    void addObserver(Observer obj);

    /**
     * 删除观察者.
     */
    void deleteObserver(Observer obj);

    /**
     * 通知观察者（连接的设备状态改变.）.
     */
    void notifyObserver(BleDevice device);
}
