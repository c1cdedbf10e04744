/*
 * Callback with one method that takes a message string.
 */
package com.fenvolio.mld.observer;

public interface IListenerOne {
    public void notifyAllActivity(String msg);
}
