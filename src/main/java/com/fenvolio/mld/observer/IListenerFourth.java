/*
 * Callback for ListenerManagerFourth broadcasts, receiving each message string.
 */
package com.fenvolio.mld.observer;

public interface IListenerFourth {
    public void notifyAllActivity(String msg);
}
