/*
 * Connects to one device by its address on a background thread, then reads the socket line by line
 * until the stream ends, turning each step into a DeviceCallback event. Callers run onStart, then
 * optionally enable and setDeviceCallback, then connectToAddress; disconnect or onStop end the
 * link. The socket and the connected device are shared between the caller's thread and the
 * connection thread. disconnect clears connectedDevice so that the reading thread does not report
 * the same disconnection a second time.
 */
package com.talvolio.app.xeniamobi.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * A serial (RFCOMM) connection to one bluetooth device, such as a weighing scale. Each line the
 * device sends is passed to the callback as a message. Callbacks run on the UI thread when the
 * context is an Activity, otherwise on the connection thread.
 */
public class Bluetooth {

    /**
     * The remote device must offer a service record under this UUID, or connect fails and
     * onConnectError is posted.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Volatile because the connection thread writes these fields while the caller's thread reads
     * and clears them.
     */
    private volatile BluetoothSocket socket;
    private volatile BluetoothDevice connectedDevice;
    private volatile DeviceCallback deviceCallback;

    public Bluetooth(Context context) {
        this.context = context;
    }

    /**
     * Takes the device's adapter. Call this before enable and connectToAddress.
     */
    public void onStart() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without the service both stay null; connectToAddress then reports onError instead of
        // throwing.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    /**
     * Closes any open connection and releases the adapter.
     */
    public void onStop() {
        disconnect();
        bluetoothAdapter = null;
    }

    public void enable() {
        try {
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        } catch (SecurityException e) {
            Log.e("Bluetooth", "enable not permitted", e);
        }
    }

    public void setDeviceCallback(DeviceCallback deviceCallback) {
        this.deviceCallback = deviceCallback;
    }

    /**
     * Connects on a new thread and returns at once. The outcome arrives through the callback.
     */
    public void connectToAddress(final String address) {
        // Read once here, so an onStop while the thread runs does not change the adapter that
        // thread uses.
        final BluetoothAdapter adapter = bluetoothAdapter;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead(adapter, address);
            }
        });
        // A daemon thread does not hold back shutdown of the VM while it is blocked in connect or
        // readLine.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Closes the connection; a connected device is reported as disconnected.
     */
    public void disconnect() {
        BluetoothSocket s = socket;
        socket = null;
        close(s);
        BluetoothDevice device = connectedDevice;
        connectedDevice = null;
        if (device != null) {
            post(cb -> cb.onDeviceDisconnected(device, "Disconnected"));
        }
    }

    private static void close(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.e("Bluetooth", "close failed", e);
            }
        }
    }

    private void connectAndRead(BluetoothAdapter adapter, String address) {
        if (adapter == null) {
            post(cb -> cb.onError("Bluetooth is not available"));
            return;
        }
        BluetoothDevice device = null;
        BluetoothSocket s = null;
        try {
            device = adapter.getRemoteDevice(address);
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Published before connect so that disconnect can close the socket and cut short a
            // pending connect, which then throws.
            socket = s;
            s.connect();
        } catch (IOException | RuntimeException e) {
            final BluetoothDevice failed = device;
            final String message = e.getMessage();
            socket = null;
            close(s);
            post(cb -> cb.onConnectError(failed, message));
            return;
        }
        final BluetoothDevice connected = device;
        connectedDevice = connected;
        post(cb -> cb.onDeviceConnected(connected));
        // Kept when readLine returns null at end of stream; an IOException, such as the one a
        // close causes, replaces it with that exception's message.
        String reason = "Connection closed";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                final String message = line;
                post(cb -> cb.onMessage(message));
            }
        } catch (IOException e) {
            reason = e.getMessage();
        }
        // After disconnect() the device has already been reported.
        if (connectedDevice == connected) {
            connectedDevice = null;
            socket = null;
            close(s);
            final String message = reason;
            post(cb -> cb.onDeviceDisconnected(connected, message));
        }
    }

    private interface Call {
        void on(DeviceCallback callback);
    }

    /**
     * The callback is read once, so it cannot change between the null check and the call; with no
     * callback the event is dropped.
     */
    private void post(final Call call) {
        final DeviceCallback callback = deviceCallback;
        if (callback == null) {
            return;
        }
        boolean onUi = context instanceof Activity;
        ThreadHelper.run(onUi, onUi ? (Activity) context : null, () -> call.on(callback));
    }
}
