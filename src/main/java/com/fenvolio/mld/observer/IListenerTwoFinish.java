/*
 * Callback for ListenerManagerTwoFinish broadcasts, receiving each message string.
 */
package com.fenvolio.mld.observer;

public interface IListenerTwoFinish {
    public void twofinish(String msg);
}
