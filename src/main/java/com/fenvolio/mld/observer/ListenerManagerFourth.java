/*
 * Shared registry that forwards each string passed to sendBroadCast to every registered
 * IListenerFourth, in registration order.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerFourth {

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ListenerManagerFourth getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerFourth();
        }
        return listenerManager;
    }

    public static ListenerManagerFourth listenerManager;
    private List<IListenerFourth> iListenerList = new CopyOnWriteArrayList<>();

    public void registerListtener(final IListenerFourth iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerFourth iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Iterates a snapshot of the list, so listeners may unregister during delivery; one registered
     * twice is called twice.
     */
    public void sendBroadCast(String msg) {
        for (IListenerFourth iListenet : iListenerList) {
            iListenet.notifyAllActivity(msg);
        }
    }
}
