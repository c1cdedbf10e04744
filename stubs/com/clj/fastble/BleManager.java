/*
 * Stand-in for FastBle's BleManager (Bluetooth is a device, not rebuilt): the radio to the one
 * device in range, the stand-in smart mask SmartMask "YYLX888". All timing and every callback go
 * through a Handler on the main looper: a scan sees the mask 100 ms after it starts and finishes
 * after the rule's scan time; connecting to the mask (the only device a scan finds) takes 500 ms;
 * write and notify results, and the mask's notifications, come on the next turn of the looper.
 * Writes and subscriptions need a connection to the mask and its characteristics.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleManager {

    private static BleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SmartMask mask = new SmartMask(handler, this);
    private BluetoothAdapter adapter;
    private boolean log;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /** The app's handle on the connected mask and that connection's callbacks; null when not connected. */
    private BleDevice connected;
    private BleGattCallback gattCallback;
    private BleNotifyCallback notifyCallback;

    public static BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /** Does nothing: connecting to the stand-in mask never fails, so nothing is retried. */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    /** Does nothing: connecting to the stand-in mask never times out. */
    public BleManager setConnectOverTime(long time) {
        return this;
    }

    /** Does nothing: the stand-in mask always answers in time. */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** Scans while Bluetooth is on; the mask is found when it passes the scan rule. */
    public void scan(final BleScanCallback callback) {
        final boolean on = adapter != null && adapter.isEnabled();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(on);
            }
        });
        if (!on) {
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        if (scanRule.accepts(SmartMask.NAME)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleDevice device = new BleDevice(SmartMask.NAME, SmartMask.MAC);
                    found.add(device);
                    callback.onLeScan(device);
                    callback.onScanning(device);
                }
            }, 100);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(found);
            }
        }, scanRule.getScanTimeOut());
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        // This stub always connects after 500 ms, even with Bluetooth off or the adapter unset.
        // FastBle instead reports onConnectFail when Bluetooth is not enabled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connected = device;
                gattCallback = callback;
                log("connected " + device.getName());
                // The gatt passed here is always null in this stub. FastBle passes the
                // connection's BluetoothGatt.
                callback.onConnectSuccess(device, null, BluetoothGatt.GATT_SUCCESS);
            }
        }, 500);
    }

    /** Writes the data to the mask in one packet; the mask takes it after the write reports success. */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, final byte[] data,
                      final BleWriteCallback callback) {
        final BleException failure = check(device, serviceUuid, characteristicUuid,
                SmartMask.WRITE_SERVICE, SmartMask.WRITE_CHARACTERISTIC);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onWriteFailure(failure);
                    return;
                }
                log("write " + HexUtil.formatHexString(data, true));
                // This stub always reports one packet of one. FastBle by default splits data
                // longer than 20 bytes into several packets and reports each one.
                callback.onWriteSuccess(1, 1, data);
                mask.receive(data);
            }
        });
    }

    /** Subscribes to the mask's notifications, in place of the previous subscriber. */
    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        final BleException failure = check(device, serviceUuid, characteristicUuid,
                SmartMask.NOTIFY_SERVICE, SmartMask.NOTIFY_CHARACTERISTIC);
        if (failure == null) {
            notifyCallback = callback;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onNotifyFailure(failure);
                } else {
                    callback.onNotifySuccess();
                }
            }
        });
    }

    /** Hands a notification of the mask to the subscriber, if connected. */
    void notifyFromMask(final byte[] data) {
        final BleNotifyCallback callback = notifyCallback;
        if (connected == null || callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                log("notify " + HexUtil.formatHexString(data, true));
                callback.onCharacteristicChanged(data);
            }
        });
    }

    public void clearCharacterCallback(BleDevice device) {
        if (device != null && SmartMask.MAC.equals(device.getMac())) {
            notifyCallback = null;
        }
    }

    public void disconnect(BleDevice device) {
        if (!isConnected(device)) {
            return;
        }
        final BleDevice handle = connected;
        final BleGattCallback callback = gattCallback;
        connected = null;
        gattCallback = null;
        notifyCallback = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The gatt is always null here too. FastBle passes the closed connection's
                // BluetoothGatt.
                callback.onDisConnected(true, handle, null, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    public void disconnectAllDevice() {
        disconnect(connected);
    }

    private boolean isConnected(BleDevice device) {
        return connected != null && device != null && connected.getMac().equals(device.getMac());
    }

    /** Why an operation on this device's characteristic fails, or null when the mask offers it. */
    private BleException check(BleDevice device, String serviceUuid, String characteristicUuid,
                               UUID service, UUID characteristic) {
        if (!isConnected(device)) {
            return new BleException("not connected to the mask");
        }
        if (!service.equals(UUID.fromString(serviceUuid)) || !characteristic.equals(UUID.fromString(characteristicUuid))) {
            return new BleException("the mask has no such characteristic");
        }
        return null;
    }

    private void log(String message) {
        if (log) {
            Log.d("FastBle", message);
        }
    }
}
