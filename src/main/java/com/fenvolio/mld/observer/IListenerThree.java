/*
 * Callback for ListenerManagerThree broadcasts, receiving each message string.
 */
package com.fenvolio.mld.observer;

public interface IListenerThree {
    public void notifyAllActivity(String msg);
}
