/*
 * Stand-in for FastBle's BleNotifyCallback: a subscription to a characteristic's notifications.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** Each notification's bytes. */
    public abstract void onCharacteristicChanged(byte[] data);
}
