/*
 * Lazily created, app-wide list of IListenerLoIn. sendBroadCast calls notifyAllActivity on each
 * listener. Listeners can also be removed here.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerLoIn {

    public static ListenerManagerLoIn getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerLoIn();
        }
        return listenerManager;
    }

    public static ListenerManagerLoIn listenerManager;
    /**
     * Copy-on-write, so a listener can unregister inside notifyAllActivity without breaking the
     * broadcast loop.
     */
    private List<IListenerLoIn> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice is notified twice per broadcast.
     */
    public void registerListtener(final IListenerLoIn iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerLoIn iListener) {

        // remove drops only the first copy, so a listener registered twice still gets one call per
        // broadcast afterwards.
        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Calls every registered listener with msg, in the order they registered.
     */
    public void sendBroadCast(String msg) {
        for (IListenerLoIn iListenet : iListenerList) {
            iListenet.notifyAllActivity(msg);
        }
    }
}
