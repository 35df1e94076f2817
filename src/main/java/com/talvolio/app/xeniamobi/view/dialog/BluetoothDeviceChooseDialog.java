/*
 * Fills two lists from the default BluetoothAdapter: paired devices once, when the dialog is
 * built, and found devices as ACTION_FOUND broadcasts arrive after a search starts. A broadcast
 * receiver also shows the progress bar while discovery runs; it is registered on the first search
 * and unregistered in onDestroy. Both lists share one click handler, which stops discovery, hands
 * the device to the listener and dismisses the dialog. Permission denials are logged and leave the
 * lists unchanged.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.view.adpater.BluetoothDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices and, after a tap on search, the devices found nearby. Picking
 * one reports it to the listener and closes the dialog. Callers open it only while Bluetooth is on.
 */
public class BluetoothDeviceChooseDialog extends DialogFragment {

    private static final String TAG = "BluetoothDeviceChoose";

    public interface onDeviceItemClickListener {
        void onDeviceItemClick(BluetoothDevice bluetoothDevice);
    }

    private onDeviceItemClickListener mOnDeviceItemClickListener;
    private BluetoothAdapter mBluetoothAdapter;
    private final List<BluetoothDevice> mPairedDevices = new ArrayList<>();
    private final List<BluetoothDevice> mFoundDevices = new ArrayList<>();
    /**
     * Kept in a field so the receiver and startDiscovery can refresh the found list after they
     * change mFoundDevices.
     */
    private BluetoothDeviceAdapter mFoundAdapter;
    private ProgressBar pbProgress;
    /**
     * Tracks registration so the receiver is registered at most once per dialog and is
     * unregistered only if it was registered, since unregistering a receiver that was never
     * registered throws.
     */
    private boolean mReceiverRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Skips a null extra and any device already in either list. Discovery can report
                // the same device more than once, and without this check a paired device would
                // also show among the found devices.
                if (device != null && !mFoundDevices.contains(device) && !mPairedDevices.contains(device)) {
                    mFoundDevices.add(device);
                    mFoundAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                pbProgress.setVisibility(View.VISIBLE);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                pbProgress.setVisibility(View.GONE);
            }
        }
    };

    public void setOnDeviceItemClickListener(onDeviceItemClickListener onDeviceItemClickListener) {
        this.mOnDeviceItemClickListener = onDeviceItemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_bluetooth_device, null);
        ListView lvPaired = view.findViewById(R.id.lv_dialog_choose_bluetooth_device_paired_devices);
        ListView lvFound = view.findViewById(R.id.lv_dialog_choose_bluetooth_device_found_devices);
        TextView tvSearch = view.findViewById(R.id.tv_dialog_choose_bluetooth_device_search_device);
        pbProgress = view.findViewById(R.id.pb_dialog_choose_bluetooth_device_progress_bar);
        // The bar stays hidden until an ACTION_DISCOVERY_STARTED broadcast arrives.
        pbProgress.setVisibility(View.GONE);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // With no Bluetooth adapter the paired list stays empty and its empty view shows.
            if (mBluetoothAdapter != null) {
                mPairedDevices.addAll(mBluetoothAdapter.getBondedDevices());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "paired devices not permitted", e);
        }
        lvPaired.setAdapter(new BluetoothDeviceAdapter(context, mPairedDevices));
        lvPaired.setEmptyView(view.findViewById(R.id.tv_dialog_choose_bluetooth_device_paired_devices_empty));
        mFoundAdapter = new BluetoothDeviceAdapter(context, mFoundDevices);
        lvFound.setAdapter(mFoundAdapter);
        lvFound.setEmptyView(view.findViewById(R.id.tv_dialog_choose_bluetooth_device_found_devices_empty));

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The item comes from whichever list was tapped, so one listener serves both
                // lists.
                BluetoothDevice device = (BluetoothDevice) parent.getAdapter().getItem(position);
                // Discovery is stopped before the device is reported, so no scan keeps running
                // after a choice is made.
                cancelDiscovery();
                if (mOnDeviceItemClickListener != null) {
                    mOnDeviceItemClickListener.onDeviceItemClick(device);
                }
                dismiss();
            }
        };
        lvPaired.setOnItemClickListener(itemClickListener);
        lvFound.setOnItemClickListener(itemClickListener);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap clears the found list and starts the search again.
                startDiscovery();
            }
        });

        return new AlertDialog.Builder(context)
                .setTitle(R.string.choose_bluetooth_device)
                .setView(view)
                .create();
    }

    private void startDiscovery() {
        if (mBluetoothAdapter == null) {
            return;
        }
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // The receiver is registered on the first search only, so opening the dialog without
            // searching registers nothing.
            requireContext().registerReceiver(mReceiver, filter);
            mReceiverRegistered = true;
        }
        try {
            // Each search starts from an empty found list, and any running scan is cancelled first
            // so that startDiscovery begins a new one.
            mFoundDevices.clear();
            mFoundAdapter.notifyDataSetChanged();
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter.startDiscovery();
        } catch (SecurityException e) {
            Log.e(TAG, "discovery not permitted", e);
        }
    }

    private void cancelDiscovery() {
        try {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "cancel discovery not permitted", e);
        }
    }

    @Override
    public void onDestroy() {
        cancelDiscovery();
        // Unregisters only what startDiscovery registered; cancelDiscovery runs first so that a
        // scan does not outlive the dialog.
        if (mReceiverRegistered) {
            requireContext().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
