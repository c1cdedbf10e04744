/*
 * One shared registry of Observer objects. notifyObserver calls disConnected on each of them with
 * the BleDevice that was lost.
 */
package com.fenvolio.mld.bluetooth;

import com.clj.fastble.data.BleDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every registered Observer that a device's connection was lost.
 */
public class ObserverManager implements Observable {

    private static ObserverManager observerManager;
    /**
     * The loop walks a copy-on-write snapshot, so an observer can remove itself inside
     * disConnected without breaking the loop. add keeps duplicates, and remove drops only the
     * first copy.
     */
    private List<Observer> observers = new CopyOnWriteArrayList<>();

    public static ObserverManager getInstance() {
        if (observerManager == null) {
            observerManager = new ObserverManager();
        }
        return observerManager;
    }

    @Override
    public void addObserver(Observer obj) {
        observers.add(obj);
    }

    @Override
    public void deleteObserver(Observer obj) {
        observers.remove(obj);
    }

    @Override
    public void notifyObserver(BleDevice device) {
        for (Observer observer : observers) {
            observer.disConnected(device);
        }
    }
}
