/*
 * Lazily created, app-wide store of IListenerYY objects. Here the list is only ever added to, and
 * duplicates are kept.
 */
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
     * Keeps the listener; nothing broadcasts to this list.
     */
    public void registerListtener(final IListenerYY iListener) {
        iListenerList.add(iListener);
    }
}
