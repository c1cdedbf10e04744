/*
 * Shared registry passing each sendBroadCast string to every registered IListenerThree in
 * registration order.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerThree {

    /**
     * Builds the single instance lazily on first call; later calls return the stored static field.
     */
    public static ListenerManagerThree getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerThree();
        }
        return listenerManager;
    }

    public static ListenerManagerThree listenerManager;
    private List<IListenerThree> iListenerList = new CopyOnWriteArrayList<>();

    public void registerListtener(final IListenerThree iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerThree iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * A listener removed during this loop may still get the current message, since iteration uses
     * the list's snapshot.
     */
    public void sendBroadCast(String msg) {
        for (IListenerThree iListenet : iListenerList) {
            iListenet.notifyAllActivity(msg);
        }
    }
}
