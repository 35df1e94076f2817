/*
 * Builds a list of the USB devices that are attached when the dialog is created; each row shows a
 * label with the device's vendor id and product id. The list is not refreshed while the dialog is
 * open. Item taps go straight to the listener passed to setOnItemClickListener, and the dialog
 * neither reads the device nor dismisses itself.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.BasicDialogItemBinding;
import com.talvolio.app.xeniamobi.databinding.DialogChooseUsbDeviceBinding;

import java.util.ArrayList;

/**
 * Lists the attached USB devices. A tap goes to the listener set by the caller, which reads the
 * UsbDevice from the list's adapter and dismisses the dialog itself.
 */
public class UsbDeviceChooseDialog extends DialogFragment {

    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Must be called before the dialog is created, because onCreateDialog hands the listener to
     * the list only once; a later call does not change the list already shown.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        DialogChooseUsbDeviceBinding binding = DialogChooseUsbDeviceBinding.inflate(getLayoutInflater());
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ArrayList<UsbDevice> devices = new ArrayList<>();
        // A missing UsbManager leaves the list empty, so the empty view shows.
        if (usbManager != null) {
            devices.addAll(usbManager.getDeviceList().values());
        }
        binding.lvDialogChooseUsbDevice.setAdapter(new ArrayAdapter<UsbDevice>(context, 0, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh from BasicDialogItemBinding; the ArrayAdapter's
                // resource id 0 is never used because getView is overridden.
                BasicDialogItemBinding item = BasicDialogItemBinding.inflate(getLayoutInflater(), parent, false);
                UsbDevice usbDevice = getItem(position);
                // The text joins the string resources and the numbers without adding separators,
                // so any spacing must come from the resources; both ids print as decimal ints.
                item.tvBasicDialogItemText.setText(context.getString(R.string.print_device)
                        + context.getString(R.string.vendorId) + usbDevice.getVendorId()
                        + context.getString(R.string.productId) + usbDevice.getProductId());
                return item.getRoot();
            }
        });
        binding.lvDialogChooseUsbDevice.setEmptyView(binding.tvDialogChooseUsbDeviceEmpty);
        binding.lvDialogChooseUsbDevice.setOnItemClickListener(mOnItemClickListener);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.choose_usb_device)
                .setView(binding.getRoot())
                .create();
    }
}
