/*
 * Callback for ListenerManagerFourthFinish broadcasts, receiving each message string.
 */
package com.fenvolio.mld.observer;

public interface IListenerFourthFinish {
    public void fourtfinish(String msg);
}
