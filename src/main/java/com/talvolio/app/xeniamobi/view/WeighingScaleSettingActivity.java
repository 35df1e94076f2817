/*
 * A settings screen for a weighing machine and for weighing-scale barcodes. onCreate sets up the
 * toolbar and the list of connection types. configView then builds the spinners, switches and
 * click handlers, and initializeDataForEdit fills them from values read through SettingService's
 * static getters. The chosen device travels as a ConnectionInfo kept in the tag of
 * lblWMConnectSpinner: the Bluetooth and Wi-Fi chooser dialogs or the loaded settings put it
 * there, and saveSettings reads it back. saveSettings checks the form, writes seven key/value
 * Setting records and closes the screen. configView must run before initializeDataForEdit, because
 * the second method uses the views and adapters the first one assigns.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pos.device.printer.PrintTask;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.BarcodeFormatWarningBinding;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;
import com.talvolio.app.xeniamobi.model.dictionary.ConnectionInfo;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.BarcodeTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomSimpleSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.dialog.BluetoothDeviceChooseDialog;
import com.talvolio.app.xeniamobi.view.dialog.WifiDeviceChooseDialog;
import com.talvolio.app.xeniamobi.view.interfaces.CustomDialogInterface;
import com.talvolio.app.xeniamobi.view.receiver.UsbDeviceReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Nothing is saved until Save is pressed; switching sections on or off only changes what is
 * visible.
 */
public class WeighingScaleSettingActivity extends AppCompatActivity {
    private static final String TAG = WeighingScaleSettingActivity.class.getSimpleName();
    /**
     * Instance used only for writes in saveSettings; the reads in initializeDataForEdit go through
     * static methods of the same class.
     */
    SettingService settingService = new SettingService();
    UsbDeviceReceiver usbDeviceReceiver;

    /**
     * Backing list for barcodeTypeAdapter. configView fills it with EAN13 then EAN18, so EAN13 is
     * position 0 and EAN18 is position 1, the positions the selection helper relies on.
     */
    ArrayList<BarcodeFormats> barcodeFormats;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code handed to startActivityForResult when the system is asked to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 240;

    /**
     * Starting value only; onCreate replaces it with a two-entry list before configView builds the
     * adapter from it.
     */
    List<String> mWMConnectionType = Arrays.asList("BLUETOOTH");

    CustomSimpleSpinnerAdapter mWMConnectionTypeAdapter;
    BarcodeTypeAdapter barcodeTypeAdapter;


    Spinner spnWMConnectionType, spnBarcodeFormat;
    SwitchCompat swEnableWeighingMachine, swEnableWeighingBarcode;
    LinearLayout layWeighingMachineContent, layWMBarcodeContent;

    RelativeLayout layWMConnectionInfo;
    TextView lblWMConnectSpinner;
    EditText txtWMBarcodePrefix, txtWMBarcodeItemDigitCount;
    Button btnSave;
    ImageView BarTypeInfo;

    ImageView imgBarcodeFormat;
    private PrintTask printTask = null;
    /**
     * Set in onCreate and used by listeners and dialogs that need a Context after setup.
     */
    private Activity mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weighing_scale_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tv.setText(getResources().getString(R.string.title_activity_weighing_scale_settings));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        // Must be assigned before configView, because the spinner adapter is built from whatever
        // list this field holds at that moment; BLUETOOTH is position 0 and IMIN_RS232 is position
        // 1.
        mWMConnectionType = Arrays.asList("BLUETOOTH", "IMIN_RS232");

        // The order matters: initializeDataForEdit dereferences views and adapters that configView
        // looks up, so swapping these calls would fail on null fields.
        configView();
        initializeDataForEdit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void configView() {
        mWMConnectionTypeAdapter = new CustomSimpleSpinnerAdapter(this, R.layout.simple_spinner_item, mWMConnectionType);
        mWMConnectionTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnWMConnectionType = findViewById(R.id.spnWMConnectionType);
        spnWMConnectionType.setAdapter(mWMConnectionTypeAdapter);

        swEnableWeighingMachine = findViewById(R.id.swEnableWeighingMachine);
        swEnableWeighingBarcode = findViewById(R.id.swEnableWeighingBarcode);
        layWeighingMachineContent = findViewById(R.id.layWeighingMachineContent);
        layWMBarcodeContent = findViewById(R.id.layWMBarcodeContent);
        lblWMConnectSpinner = findViewById(R.id.lblWMConnectSpinner);
        txtWMBarcodePrefix = findViewById(R.id.txtWMBarcodePrefix);
        txtWMBarcodeItemDigitCount = findViewById(R.id.txtWMBarcodeItemDigitCount);
        layWMConnectionInfo = findViewById(R.id.layWMConnectionInfo);
        spnBarcodeFormat = findViewById(R.id.spnBarcodeFormat);
        BarTypeInfo = findViewById(R.id.BarTypeInfo);
        imgBarcodeFormat = findViewById(R.id.imgBarcodeFormat);

        barcodeFormats = new ArrayList<>();
        // The adapter starts on the empty list; the two formats are added further down, followed
        // by notifyDataSetChanged so the spinner sees them.
        barcodeTypeAdapter = new BarcodeTypeAdapter(this, R.layout.spinner_item, barcodeFormats);
        barcodeTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnBarcodeFormat.setAdapter(barcodeTypeAdapter);

        spnBarcodeFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only EAN13 and EAN18 change the hints and preview image; any other value leaves
                // the previous hints and image in place.
                BarcodeFormats selectedFormat = (BarcodeFormats) spnBarcodeFormat.getSelectedItem();
                if (selectedFormat.equals(BarcodeFormats.EAN13)) {
                    txtWMBarcodePrefix.setHint("eg: $");
                    txtWMBarcodeItemDigitCount.setHint("eg: 4");
                    imgBarcodeFormat.setImageResource(R.drawable.eanthirteen);
                } else if (selectedFormat.equals(BarcodeFormats.EAN18)) {
                    txtWMBarcodePrefix.setHint("eg: 99");
                    txtWMBarcodeItemDigitCount.setHint("eg: 5");
                    imgBarcodeFormat.setImageResource(R.drawable.eaneaighteen);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        barcodeFormats.clear();
        barcodeFormats.add(BarcodeFormats.EAN13);
        barcodeFormats.add(BarcodeFormats.EAN18);
        barcodeTypeAdapter.notifyDataSetChanged();

        spnWMConnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "WIFI" shows the device label with a Wi-Fi prompt. "IMIN_RS232" hides it,
                // because that type needs no device choice, and saveSettings skips the device
                // check for it. Every other value, in practice BLUETOOTH, shows the Bluetooth
                // prompt.
                String selectedValue = (String) parent.getItemAtPosition(position);
                if (selectedValue.equals("WIFI")) {
                    lblWMConnectSpinner.setHint(R.string.choose_wifi_device);
                    lblWMConnectSpinner.setVisibility(View.VISIBLE);
                } else if (selectedValue.equals("IMIN_RS232")) {
                    lblWMConnectSpinner.setVisibility(View.GONE);
                } else {
                    lblWMConnectSpinner.setHint(R.string.choose_bluetooth_device);
                    lblWMConnectSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the device label opens the chooser that matches the selected connection type.
        lblWMConnectSpinner.setOnClickListener(view -> {
            String connectionType = (String) spnWMConnectionType.getSelectedItem();
            if (connectionType.equals("WIFI")) {
                showWifiDeviceChooseDialog();
            } else {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null default adapter means the device has no Bluetooth support, so only a
                // toast is shown.
                if (mBluetoothAdapter == null) {
                    Toast.makeText(mContext, R.string.device_does_not_support_bluetooth, Toast.LENGTH_SHORT).show();
                } else {
                    // If Bluetooth is off, the system enable request is launched and this handler
                    // does not open the chooser in that case.
                    if (!mBluetoothAdapter.isEnabled()) {// Ask the user to enable Bluetooth
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        showBluetoothDeviceChooseDialog();
                    }
                }
            }
        });

        // setChecked in initializeDataForEdit also triggers this listener whenever the state
        // actually changes.
        swEnableWeighingMachine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                layWeighingMachineContent.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
            }
        });

        // The barcode section and its format preview image are shown or hidden together.
        swEnableWeighingBarcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                layWMBarcodeContent.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                imgBarcodeFormat.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
            }
        });

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });

        // Shows a bottom-anchored dialog with the example image for the currently selected barcode
        // format.
        BarTypeInfo.setOnClickListener(view -> {
            BarcodeFormatWarningBinding binding = BarcodeFormatWarningBinding.inflate(LayoutInflater.from(mContext));
            Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(binding.getRoot());
            BarcodeFormats selectedFormat = (BarcodeFormats) spnBarcodeFormat.getSelectedItem();
            if (selectedFormat.equals(BarcodeFormats.EAN13)) {
                binding.WarningImage.setImageResource(R.drawable.eanthirteen);
            } else if (selectedFormat.equals(BarcodeFormats.EAN18)) {
                binding.WarningImage.setImageResource(R.drawable.eaneaighteen);
            }
            binding.OkBtn.setOnClickListener(view1 -> {
                dialog.dismiss();
            });
            dialog.setCancelable(true);
            // Animation, transparent background and bottom gravity are set on the window before
            // show so the first display already uses them.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        });
    }

    public void initializeDataForEdit() {
        // The switch is on only when the stored indicator equals IndicatorStatus.YES; any other
        // value leaves it off.
        swEnableWeighingMachine.setChecked(com.talvolio.app.xeniamobi.model.service.SettingService.isWeighingMachineEnabled()==IndicatorStatus.YES);
        if (swEnableWeighingMachine.isChecked()) {
            layWeighingMachineContent.setVisibility(View.VISIBLE);
            // If no connection type is stored, no selection is made and the spinner stays at
            // position 0, BLUETOOTH.
            if (com.talvolio.app.xeniamobi.model.service.SettingService.getWMConnectionType() != null) {
                String connectionType = com.talvolio.app.xeniamobi.model.service.SettingService.getWMConnectionType();
                selectSpinnerItemByValue(spnWMConnectionType, connectionType);
                // Restoring the tag lets the user save again without re-picking the device, since
                // saveSettings reads the device from this tag.
                if (connectionType.equals("WIFI")) {
                    ConnectionInfo connectionInfo = com.talvolio.app.xeniamobi.model.service.SettingService.getWMConnectionInfo();
                    if (connectionInfo != null) {
                        lblWMConnectSpinner.setText(connectionInfo.getDeviceAddress());
                        lblWMConnectSpinner.setTag(connectionInfo);
                    }
                } else if (connectionType.equals("BLUETOOTH")) {
                    ConnectionInfo connectionInfo = com.talvolio.app.xeniamobi.model.service.SettingService.getWMConnectionInfo();
                    if (connectionInfo != null) {
                        // Bluetooth devices are labelled by name; an empty or null name falls back
                        // to the address, the same rule the Bluetooth chooser callback uses.
                        if(TextUtils.isEmpty(connectionInfo.getDeviceName())) {
                            lblWMConnectSpinner.setText(connectionInfo.getDeviceAddress());
                        }else{
                            lblWMConnectSpinner.setText(connectionInfo.getDeviceName());
                        }
                        lblWMConnectSpinner.setTag(connectionInfo);
                    }
                }
            }
        } else {
            // With the machine off, the form resets to BLUETOOTH and the prompt text, and no tag
            // is set, so enabling and saving later requires picking a device.
            layWeighingMachineContent.setVisibility(View.GONE);
            selectSpinnerItemByValue(spnWMConnectionType, "BLUETOOTH");
            lblWMConnectSpinner.setText(R.string.choose_bluetooth_device);
        }
        swEnableWeighingBarcode.setChecked(com.talvolio.app.xeniamobi.model.service.SettingService.isWeighingBarcodeEnabled() == IndicatorStatus.YES ? true : false);
        if (swEnableWeighingBarcode.isChecked()) {
            layWMBarcodeContent.setVisibility(View.VISIBLE);
            imgBarcodeFormat.setVisibility(View.VISIBLE);
            String barCodeFormat = com.talvolio.app.xeniamobi.model.service.SettingService.getWMBarcodeFormat();
            // Matches the stored enum name; a null value selects EAN13 at position 0, and an
            // unmatched value leaves the current selection.
            selectBarcodeSpinnerItemByValue(spnBarcodeFormat, barCodeFormat);
            txtWMBarcodePrefix.setText(com.talvolio.app.xeniamobi.model.service.SettingService.getWMBarcodePrefix() + "");
            // A stored count of 0 is shown as an empty field, so the hint shows instead. For
            // example, 5 is shown as "5", and 0 is shown as "".
            Integer itemCodeDigitCount = com.talvolio.app.xeniamobi.model.service.SettingService.getWMItemCodeDigitCount();
            txtWMBarcodeItemDigitCount.setText(itemCodeDigitCount != 0 ? itemCodeDigitCount + "" : "");
        } else {
            imgBarcodeFormat.setVisibility(View.GONE);
            layWMBarcodeContent.setVisibility(View.GONE);
            txtWMBarcodePrefix.setText("");
            txtWMBarcodeItemDigitCount.setText("");
        }
        btnSave.setText(getResources().getString(R.string.save_button_label));
    }

    /**
     * Scans the adapter in order and selects the first item whose enum name() equals value. A null
     * adapter does nothing, and a null value selects position 0. Example: "EAN18" matches at
     * position 1.
     */
    public static void selectBarcodeSpinnerItemByValue(Spinner spnr, String value) {
        BarcodeTypeAdapter adapter = (BarcodeTypeAdapter) spnr.getAdapter();
        if (adapter == null) {
            return;
        }
        if (value == null) {
            spnr.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if (value.equals(adapter.getItem(position).name())) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * Same lookup for the connection-type spinner, comparing strings directly. With the list set
     * in onCreate, "IMIN_RS232" selects position 1 and "BLUETOOTH" position 0. An unmatched value
     * leaves the selection unchanged.
     */
    public static void selectSpinnerItemByValue(Spinner spnr, String value) {
        CustomSimpleSpinnerAdapter adapter = (CustomSimpleSpinnerAdapter) spnr.getAdapter();
        if (adapter == null) {
            return;
        }
        if (value == null) {
            spnr.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * Checks run in a fixed order: connection type, then device, then prefix, then digit count.
     * The first failure shows an error and returns before any Setting is written, so a failed save
     * leaves the stored values untouched.
     */
    public void saveSettings() {

        boolean enableWM = swEnableWeighingMachine.isChecked();
        boolean enableWB = swEnableWeighingBarcode.isChecked();
        String wmConnectType = "", wmBarcodeFormat = "", wmBarcodePrefix = "", itemCodeDigitCount = "";
        ConnectionInfo wmConnectInfo = null;
        if (enableWM) {
            wmConnectType = (String) spnWMConnectionType.getSelectedItem();
            if (wmConnectType == null) {
                ToastUtil.show(mContext, getResources().getString(R.string.PleaseSelectConnectionType));
                return;
            }
            wmConnectInfo = (ConnectionInfo) lblWMConnectSpinner.getTag();
            // IMIN_RS232 is the only type allowed without a chosen device; the others need a
            // ConnectionInfo in the label's tag.
            if (wmConnectInfo == null && !wmConnectType.equals("IMIN_RS232")) {
                lblWMConnectSpinner.setError(getResources().getString(R.string.PleaseSelectWeighingDevice));
                return;
            }
        }
        if (enableWB) {
            BarcodeFormats selected = (BarcodeFormats) spnBarcodeFormat.getSelectedItem();
            wmBarcodeFormat = selected.name();
            wmBarcodePrefix = txtWMBarcodePrefix.getText().toString();
            // getText().toString() gives a non-null string, so the empty check is the part that
            // matters. The digit count below is kept as text and is not parsed here.
            if (wmBarcodePrefix == null || wmBarcodePrefix.isEmpty()) {
                txtWMBarcodePrefix.setError(getResources().getString(R.string.PleaseEnterBarcodePrefix));
                return;
            }
            itemCodeDigitCount = txtWMBarcodeItemDigitCount.getText().toString();
            if (itemCodeDigitCount == null || itemCodeDigitCount.isEmpty()) {
                txtWMBarcodeItemDigitCount.setError(getResources().getString(R.string.PleaseEnterItemCodeDigitCount));
                return;
            }
        }

        // Each of the seven settings is written with its own saveSetting call, in this order,
        // every one with the flag set to true.
        Setting setting_EnableWeighingMachine = new Setting();
        setting_EnableWeighingMachine.setKey("ENABLE_WEIGHING_MACHINE");
        // Enable flags are stored as "1" or "0".
        setting_EnableWeighingMachine.setValue(String.valueOf(enableWM ? 1 : 0));
        setting_EnableWeighingMachine.setUpdatedAt(new Date().getTime());
        settingService.saveSetting(setting_EnableWeighingMachine, true);

        Setting setting_EnableWeighingBarcode = new Setting();
        setting_EnableWeighingBarcode.setKey("ENABLE_WEIGHING_BARCODE");
        setting_EnableWeighingBarcode.setValue(String.valueOf(enableWB ? 1 : 0));
        setting_EnableWeighingBarcode.setUpdatedAt(new Date().getTime());
        settingService.saveSetting(setting_EnableWeighingBarcode, true);

        Setting setting_WMConnectionType = new Setting();
        setting_WMConnectionType.setKey("WM_CONNECTION_TYPE");
        // A disabled section writes null for its dependent keys, so earlier values are cleared,
        // not kept.
        setting_WMConnectionType.setValue((!enableWM) ? null : wmConnectType);
        setting_WMConnectionType.setUpdatedAt(new Date().getTime());
        settingService.saveSetting(setting_WMConnectionType, true);

        Setting setting_WMConnectionInfo = new Setting();
        setting_WMConnectionInfo.setKey("WM_CONNECTION_INFO");
        // The ConnectionInfo is stored as Gson JSON. For IMIN_RS232 with no device chosen,
        // wmConnectInfo is null, and Gson turns that into the text "null".
        setting_WMConnectionInfo.setValue((enableWM) ? new Gson().toJson(wmConnectInfo) : null);
        setting_WMConnectionInfo.setUpdatedAt(new Date().getTime());
        settingService.saveSetting(setting_WMConnectionInfo, true);

        Setting setting_WMBarcodePrefix = new Setting();
        setting_WMBarcodePrefix.setKey("WM_BARCODE_PREFIX");
        setting_WMBarcodePrefix.setValue((enableWB) ? wmBarcodePrefix : null);
        setting_WMBarcodePrefix.setUpdatedAt(new Date().getTime());
        settingService.saveSetting(setting_WMBarcodePrefix, true);

        Setting setting_WMItemCodeDigitCount = new Setting();
        setting_WMItemCodeDigitCount.setKey("WM_ITEM_CODE_DIGIT_COUNT");
        setting_WMItemCodeDigitCount.setValue((enableWB) ? itemCodeDigitCount : null);
        setting_WMItemCodeDigitCount.setUpdatedAt(new Date().getTime());
        settingService.saveSetting(setting_WMItemCodeDigitCount, true);

        Setting setting_WMBarcodeFormat = new Setting();
        setting_WMBarcodeFormat.setKey("WM_BARCODE_FORMAT");
        setting_WMBarcodeFormat.setValue((enableWB) ? wmBarcodeFormat : null);
        setting_WMBarcodeFormat.setUpdatedAt(new Date().getTime());
        settingService.saveSetting(setting_WMBarcodeFormat, true);

        // The screen closes only after all seven writes have been issued.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow behaves like the Back button.
            case android.R.id.home: //HOME_BUTTON
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When a device is picked, its name and address become the ConnectionInfo tag, and the label
     * shows the name or, if the name is empty, the address.
     */
    private void showBluetoothDeviceChooseDialog() {
        BluetoothDeviceChooseDialog dialog = new BluetoothDeviceChooseDialog();
        dialog.setOnDeviceItemClickListener(new BluetoothDeviceChooseDialog.onDeviceItemClickListener() {
            @Override
            public void onDeviceItemClick(BluetoothDevice bluetoothDevice) {
                ConnectionInfo connectionInfo = new ConnectionInfo();
                connectionInfo.setDeviceName(bluetoothDevice.getName());
                connectionInfo.setDeviceAddress(bluetoothDevice.getAddress());
                lblWMConnectSpinner.setTag(connectionInfo);
                if(TextUtils.isEmpty(bluetoothDevice.getName())) {
                    lblWMConnectSpinner.setText(bluetoothDevice.getAddress());
                }else{
                    lblWMConnectSpinner.setText(bluetoothDevice.getName());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showWifiDeviceChooseDialog() {
        WifiDeviceChooseDialog dialog = new WifiDeviceChooseDialog();
        Bundle bundle = new Bundle();
        // The label's current text goes to the dialog as "address", which lets the dialog start
        // from the current value. Before a choice this may be the prompt text.
        bundle.putString("address", lblWMConnectSpinner.getText().toString());
        dialog.setArguments(bundle);
        dialog.setOnClickListener(new CustomDialogInterface.onPositiveClickListener() {
            @Override
            public void onDialogPositiveClick(String address) {
                // A Wi-Fi pick stores only an address; the device name stays unset, and
                // initializeDataForEdit shows the address for WIFI.
                ConnectionInfo connectionInfo = new ConnectionInfo();
                connectionInfo.setDeviceAddress(address);
                lblWMConnectSpinner.setTag(connectionInfo);
                lblWMConnectSpinner.setText(address);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }
}
