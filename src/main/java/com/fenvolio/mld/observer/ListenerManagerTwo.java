/*
 * Shared registry passing each sendBroadCast string to every registered IListenerTwo, in the order
 * they were registered.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerTwo {

    public static ListenerManagerTwo getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerTwo();
        }
        return listenerManager;
    }

    /**
     * Holds the instance once getInstance has created it.
     */
    public static ListenerManagerTwo listenerManager;
    private List<IListenerTwo> iListenerList = new CopyOnWriteArrayList<>();

    public void registerListtener(final IListenerTwo iListener) {
        iListenerList.add(iListener);
    }

    /**
     * Removes only the first occurrence; an unregistered listener is ignored, and duplicates need
     * one call each.
     */
    public void unRegisterListener(IListenerTwo iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    public void sendBroadCast(String msg) {
        for (IListenerTwo iListenet : iListenerList) {
            iListenet.notifyAllActivity(msg);
        }
    }
}
