package com.talvolio.app.xeniamobi.observable;

import java.util.Observable;

/**
 * Shared observable for printer connection state changes. Screens register on the single instance.
 */
public class ConnStateObservable extends Observable {

    private static final ConnStateObservable mInstance = new ConnStateObservable();

    private ConnStateObservable() {}

    public static ConnStateObservable getInstance() {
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
