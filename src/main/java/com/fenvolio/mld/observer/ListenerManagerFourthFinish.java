/*
 * Shared registry that hands every string given to sendBroadCast to each registered
 * IListenerFourthFinish through fourtfinish, oldest registration first.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerFourthFinish {

    public static ListenerManagerFourthFinish getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerFourthFinish();
        }
        return listenerManager;
    }

    public static ListenerManagerFourthFinish listenerManager;
    private List<IListenerFourthFinish> iListenerList = new CopyOnWriteArrayList<>();

    public void registerListtener(final IListenerFourthFinish iListener) {
        iListenerList.add(iListener);
    }

    /**
     * Removes just the first match, so a listener added twice stays registered once; unknown
     * listeners are ignored.
     */
    public void unRegisterListener(IListenerFourthFinish iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Loops over a copy-on-write snapshot, so callbacks may unregister while this loop runs.
     */
    public void sendBroadCast(String msg) {
        for (IListenerFourthFinish iListenet : iListenerList) {
            iListenet.fourtfinish(msg);
        }
    }
}
