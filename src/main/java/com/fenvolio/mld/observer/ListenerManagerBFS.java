/*
 * Lazily created, app-wide list of IListenerBFS. sendBroadCast calls bfs on each listener with the
 * same message.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerBFS {

    public static ListenerManagerBFS getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerBFS();
        }
        return listenerManager;
    }

    public static ListenerManagerBFS listenerManager;
    /**
     * Copy-on-write, so a listener that registers during a broadcast is not called in that same
     * pass.
     */
    private List<IListenerBFS> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice is notified twice per broadcast.
     */
    public void registerListtener(final IListenerBFS iListener) {
        iListenerList.add(iListener);
    }

    /**
     * Calls every registered listener with msg, in the order they registered.
     */
    public void sendBroadCast(String msg) {
        for (IListenerBFS iListenet : iListenerList) {
            iListenet.bfs(msg);
        }
    }
}
