package com.talvolio.app.xeniamobi.observable;

import java.util.Observable;

/**
 * Shared observable for printer connection results. Observers receive an Integer result code.
 */
public class ConnResultObservable extends Observable {

    private static final ConnResultObservable mInstance = new ConnResultObservable();

    private ConnResultObservable() {}

    public static ConnResultObservable getInstance() {
        return mInstance;
    }

    /**
     * Marks the instance changed first, so every call reaches the observers.
     */
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
