/*
 * Shared registry delivering each sendBroadCast string to every registered IListenerThreeFinish
 * via threefinish, oldest registration first.
 */
package com.fenvolio.mld.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerThreeFinish {

    /**
     * Lazily creates the instance on first call and reuses it afterwards.
     */
    public static ListenerManagerThreeFinish getInstance() {
        if (listenerManager == null) {
            listenerManager = new ListenerManagerThreeFinish();
        }
        return listenerManager;
    }

    public static ListenerManagerThreeFinish listenerManager;
    private List<IListenerThreeFinish> iListenerList = new CopyOnWriteArrayList<>();

    public void registerListtener(final IListenerThreeFinish iListener) {
        iListenerList.add(iListener);
    }

    public void unRegisterListener(IListenerThreeFinish iListener) {

        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * Callbacks run one after another on the caller's thread; listeners added during the loop do
     * not receive this message.
     */
    public void sendBroadCast(String msg) {
        for (IListenerThreeFinish iListenet : iListenerList) {
            iListenet.threefinish(msg);
        }
    }
}
