package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerYY {

    public static ListenerManagerYY getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerYY();
        }
        return listenerManager;
    }

    public static ListenerManagerYY listenerManager;
    private List<IListenerYY> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice is notified twice per broadcast.
     */
    public void registerListtener(final IListenerYY iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerYY iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Iterates a snapshot, so listeners may unregister inside their own callback without breaking
     * the loop.
     */
    public void sendBroadCast(String msg) {
        for (IListenerYY iListenet : iListenerList) {
            iListenet.hoemYY(msg);
        }
    }
}
