/*
 * Callback for ListenerManagerThreeFinish broadcasts, receiving each message string.
 */
package com.fenvolio.mld.observer;

public interface IListenerThreeFinish {
    public void threefinish(String msg);
}
