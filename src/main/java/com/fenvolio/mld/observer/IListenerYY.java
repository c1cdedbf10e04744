/*
 * Callback receiving a string message through its single hoemYY method.
 */
package com.fenvolio.mld.observer;

public interface IListenerYY {
    void hoemYY(String msg);
}
