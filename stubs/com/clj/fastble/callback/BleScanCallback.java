/*
 * Stand-in for FastBle's BleScanCallback: what a scan reports.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Each time a device that passes the scan rule is seen. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Once for each new device that passes the scan rule. */
    public abstract void onScanning(BleDevice bleDevice);

    /** When the scan time is up, with the devices found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
