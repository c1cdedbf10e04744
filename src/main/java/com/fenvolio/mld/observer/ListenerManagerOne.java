/*
 * Lazily created, app-wide store of IListenerOne objects. Here the list is only ever added to, and
 * duplicates are kept.
 */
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
     * Keeps the listener; nothing broadcasts to this list.
     */
    public void registerListtener(final IListenerOne iListener) {
        iListenerList.add(iListener);
    }
}
