/*
 * Callback for ListenerManagerTwo broadcasts, receiving each message string.
 */
package com.fenvolio.mld.observer;

public interface IListenerTwo {
    public void notifyAllActivity(String msg);
}
