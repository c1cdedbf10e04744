/*
 * Single callback, disConnected, which receives a BleDevice.
 */
package com.fenvolio.mld.bluetooth;

import com.clj.fastble.data.BleDevice;

public interface Observer {
    public void disConnected(BleDevice baseDevice);
}
