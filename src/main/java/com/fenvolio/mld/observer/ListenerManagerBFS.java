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
    private List<IListenerBFS> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice is notified twice per broadcast.
     */
    public void registerListtener(final IListenerBFS iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerBFS iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Iterates a snapshot, so listeners may unregister inside their own callback without breaking
     * the loop.
     */
    public void sendBroadCast(String msg) {
        for (IListenerBFS iListenet : iListenerList) {
            iListenet.bfs(msg);
        }
    }
}
