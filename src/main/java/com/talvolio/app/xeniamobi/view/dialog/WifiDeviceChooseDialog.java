/*
 * Shows only the manual-entry fields, filled from the "address" argument. On OK it joins the
 * trimmed IP and port and passes them to the positive-click listener. Cancel, an empty IP or an
 * unset listener report nothing.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.DialogChooseWifiDeviceBinding;
import com.talvolio.app.xeniamobi.view.interfaces.CustomDialogInterface;

/**
 * Asks for the IP address and port of a network device and reports them as "host:port". The
 * "address" argument, when it has that form, fills the fields. An empty port means 9100, the usual
 * raw printing port.
 */
public class WifiDeviceChooseDialog extends DialogFragment {

    /**
     * Used whenever the port field is not all digits, including when it is empty.
     */
    private static final String DEFAULT_PORT = "9100";
    private CustomDialogInterface.onPositiveClickListener mOnPositiveClickListener;

    public void setOnClickListener(CustomDialogInterface.onPositiveClickListener onPositiveClickListener) {
        this.mOnPositiveClickListener = onPositiveClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DialogChooseWifiDeviceBinding binding = DialogChooseWifiDeviceBinding.inflate(getLayoutInflater());
        // Devices are entered by hand only, so the pick-from-list part stays hidden.
        binding.llDialogChooseWifiDeviceRadioChoose.setVisibility(View.GONE);
        binding.flDialogChooseWifiDeviceClickToChoose.setVisibility(View.GONE);
        binding.pbDialogChooseWifiDeviceProgressBar.setVisibility(View.GONE);
        binding.llDialogChooseWifiDeviceRadioEdit.setVisibility(View.VISIBLE);
        // Missing arguments or a missing key leave both fields empty.
        String address = getArguments() == null ? null : getArguments().getString("address");
        // The pattern needs exactly one colon, between a host with no colons or spaces and an
        // all-digit port. For example, "printer:9100" fills both fields, while "printer" or
        // "a:b:1" fills neither.
        if (address != null && address.matches("[^:\\s]+:\\d+")) {
            // The match guarantees exactly two parts, so parts[0] and parts[1] always exist.
            String[] parts = address.split(":");
            binding.etDialogChooseWifiDeviceIp.setText(parts[0]);
            binding.etDialogChooseWifiDevicePort.setText(parts[1]);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.choose_wifi_device)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String ip = binding.etDialogChooseWifiDeviceIp.getText().toString().trim();
                        String port = binding.etDialogChooseWifiDevicePort.getText().toString().trim();
                        // The OK button closes the dialog either way, so an empty IP just closes
                        // it with nothing reported.
                        if (TextUtils.isEmpty(ip) || mOnPositiveClickListener == null) {
                            return;
                        }
                        // For example, IP "printer" with port "" or "91a" reports "printer:9100",
                        // and with port "515" it reports "printer:515".
                        mOnPositiveClickListener.onDialogPositiveClick(ip + ":" + (port.matches("\\d+") ? port : DEFAULT_PORT));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
