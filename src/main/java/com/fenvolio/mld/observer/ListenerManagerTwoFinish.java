/*
 * Shared registry handing each sendBroadCast string to every registered IListenerTwoFinish through
 * twofinish, oldest registration first.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerTwoFinish {

    public static ListenerManagerTwoFinish getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerTwoFinish();
        }
        return listenerManager;
    }

    public static ListenerManagerTwoFinish listenerManager;
    private List<IListenerTwoFinish> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Adds without checking for duplicates, so registering one listener twice makes it receive
     * each message twice.
     */
    public void registerListtener(final IListenerTwoFinish iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerTwoFinish iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Iterates a snapshot, so callbacks can unregister themselves during delivery.
     */
    public void sendBroadCast(String msg) {
        for (IListenerTwoFinish iListenet : iListenerList) {
            iListenet.twofinish(msg);
        }
    }
}
