package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerOne {

    public static ListenerManagerOne getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerOne();
        }
        return listenerManager;
    }

    public static ListenerManagerOne listenerManager;
    private List<IListenerOne> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice is notified twice per broadcast.
     */
    public void registerListtener(final IListenerOne iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerOne iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Iterates a snapshot, so listeners may unregister inside their own callback without breaking
     * the loop.
     */
    public void sendBroadCast(String msg) {
        for (IListenerOne iListenet : iListenerList) {
            iListenet.notifyAllActivity(msg);
        }
    }
}
