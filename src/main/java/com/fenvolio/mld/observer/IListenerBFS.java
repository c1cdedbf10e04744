/*
 * Callback receiving a string message through its single bfs method.
 */
package com.fenvolio.mld.observer;

public interface IListenerBFS {
    void bfs(String msg);
}
