/*
 * Screen for adding or editing one printer record. The user picks a printer model; driver-backed
 * models also need a connection type and a concrete Bluetooth, USB or network device. The user
 * also sets paper width, copy count and a table-tax switch. When the launching intent carries a
 * non-empty ITEM uid, the stored record is loaded on a worker thread and pushed back into the
 * spinners on the main thread. The chosen device is held as a PrinterInfo in the tag of
 * lblConnectSpinner, which the chooser dialogs and populatePrinterConnectionType write and
 * saveSettings and printSelfTestPage read. Connections go through driver singletons, and connect
 * results come back through the Observer callback.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.pos.device.printer.PrintTask;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterConnectionType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.PrintersService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.observable.ConnResultObservable;
import com.talvolio.app.xeniamobi.observable.ConnStateObservable;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CSNewGenPrintUtil;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CionteckPrintUtil;
import com.talvolio.app.xeniamobi.utils.CSN.CSNUsbUtil;
import com.talvolio.app.xeniamobi.utils.ESYPOS.ESYPOSUsbUtil;
import com.talvolio.app.xeniamobi.utils.SEWOO.SewooUsbUtil;
import com.talvolio.app.xeniamobi.utils.SUNMI.AidlUtil;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenericESYPOSUsbUtil;
import com.talvolio.app.xeniamobi.utils.worldline.WorldlinePrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.PrinterConnectionTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PrinterModelSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PrintingSizeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.dialog.BluetoothDeviceChooseDialog;
import com.talvolio.app.xeniamobi.view.dialog.UsbDeviceChooseDialog;
import com.talvolio.app.xeniamobi.view.dialog.WifiDeviceChooseDialog;
import com.talvolio.app.xeniamobi.view.interfaces.CustomDialogInterface;
import com.talvolio.app.xeniamobi.view.receiver.UsbDeviceReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * Implements java.util.Observer so it can be added to ConnResultObservable between onCreate and
 * onDestroy, where update() turns integer result codes into toasts.
 */
public class PrintersAddActivity extends AppCompatActivity implements Observer{

    /**
     * Shows the chosen device and opens the matching chooser when tapped. Its tag carries the
     * PrinterInfo of that device, or null when none is chosen, and that tag is what save and test
     * print check.
     */
    TextView lblConnectSpinner;
    LinearLayout layPrintingSize,layConnectionType;
    RelativeLayout layConnectionInfo;
    PrinterModelSpinnerAdapter mPrinterModelSpinnerAdapter;
    PrinterConnectionTypeSpinnerAdapter mPrinterConnectionTypeSpinnerAdapter;
    PrintingSizeSpinnerAdapter mPrintingSizeSpinnerAdapter;
    Switch swItemTableInclusive;
    Spinner spnPrinterModel,spnPrinterType,spnConnectionType,spnPrintingSize;
    /**
     * Backing lists handed to the three spinner adapters; they are cleared and refilled in place
     * and the adapter notified, rather than reassigned.
     */
    ArrayList<PrinterModel> mPrinterModels;
    ArrayList<PrinterConnectionType> mPrinterConnectionTypes;
    ArrayList<PrintingSize> mPrintingSizes;

    TextInputEditText txtNoOfPrint;
    MaterialEditText txtPrinterName;
    Button btnSave, btnTestPrint;
    User mUser;
    DeviceInfo mDeviceInfo;


    SessionManager mSessionManager;
    PrintersService printersService = new PrintersService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    Boolean isInitialLoad = false;

    private Context mContext;

    private static final String TAG = PrintersAddActivity.class.getSimpleName();

    /**
     * Request code sent with the system enable-Bluetooth intent when the adapter is switched off.
     */
    private static final int REQUEST_ENABLE_BT = 240;
    private BluetoothAdapter mBluetoothAdapter;

    private PrintTask printTask = null;
    /**
     * Null for a new printer; set by fetchPrinterInfo when editing and by saveSettings before
     * persisting. While non-null, the connection-type listener restores the stored device when the
     * stored type is selected.
     */
    Printers mPrinter = null;

    ProgressDialog dlgProgress = null;


    Boolean IsLoadWithSpinner = true;


    /**
     * Connection type last read from a spinner. It is written by both spinner listeners, the label
     * click handler, initializeDataForEdit and selectPrinterConnectionTypeSpinnerItemByValue, so
     * its value depends on which of these ran last.
     */
    PrinterConnectionType printerConnectionType;
    /**
     * Created lazily once by registerUsbReceiver and reused for every later permission request.
     */
    UsbDeviceReceiver usbDeviceReceiver;

    /**
     * Order matters here: the three lists must exist before configView wraps them in adapters, and
     * configView must bind the views before initializeData attaches listeners and may start
     * loading a stored printer. The device record is looked up by the Android secure id, and its
     * store uid is later written into the saved printer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printers_add);
        ConnResultObservable.getInstance().addObserver(this);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_add_printer));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        mDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        mPrinterModels = new ArrayList<>();
        mPrinterConnectionTypes = new ArrayList<>();
        mPrintingSizes = new ArrayList<>();
        configView();
        initializeData();

    }
    /**
     * Created during activity construction on the main thread, so runnables posted to it run on
     * the UI thread where the spinners may be touched.
     */
    final Handler mHandler = new Handler();
    /**
     * Loads the printer with the given uid off the main thread while an indeterminate progress
     * dialog is shown, then posts mUpdateTableInfo to fill the form. If the lookup throws, the
     * error is only logged and mPrinter keeps its prior value; when that is still null,
     * mUpdateTableInfo treats the screen as a new printer.
     */
    public void fetchPrinterInfo(final String uid){


        dlgProgress = new ProgressDialog(mContext);
        // Set Message
        dlgProgress.setMessage("Fetching item details...");
        // Show Progress Dialog
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        // Create A New Thread
        new Thread() {
            @Override
            public void run() {
                try {

                    mPrinter = printersService.findByUId(uid);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Post A New Runnable To The Handler
                mHandler.post(mUpdateTableInfo);

            }
        }.start();
    }


    /**
     * Removes the observer added in onCreate so the singleton observable stops holding and calling
     * this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnResultObservable.getInstance().deleteObserver(this);
    }

    /**
     * Builds the model list, binds views and adapters and wires the click handlers. The order of
     * the adds fixes spinner positions: RP_80 sits at position 0, which is the item chosen by
     * setSelection(0) when no stored model is found.
     */
    public void configView(){
        mPrinterModels.add(PrinterModel.RP_80);
        mPrinterModels.add(PrinterModel.CIONTEK);
        mPrinterModels.add(PrinterModel.SUNMI_V1);
        mPrinterModels.add(PrinterModel.SEWOO);
        mPrinterModels.add(PrinterModel.ESYPOS);
        mPrinterModels.add(PrinterModel.WL);
        mPrinterModels.add(PrinterModel.GENERIC);
        mPrinterModels.add(PrinterModel.GENERIC_ESY);
        mPrinterModels.add(PrinterModel.IMIN);
        mPrinterModels.add(PrinterModel.CSN);
        mPrinterModels.add(PrinterModel.CS_20_TO_50);
        mPrinterModelSpinnerAdapter = new PrinterModelSpinnerAdapter(this,R.layout.simple_spinner_item,mPrinterModels);
        mPrinterModelSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnPrinterModel = findViewById(R.id.spnPrinterModel);
        layPrintingSize = findViewById(R.id.layPrintingSize);
        txtNoOfPrint = findViewById(R.id.txtNoOfPrint);
        swItemTableInclusive = findViewById(R.id.swItemTableInclusive);
        lblConnectSpinner = findViewById(R.id.lblConnectSpinner);
        txtPrinterName = (MaterialEditText) findViewById(R.id.txtPrinterName);
        btnTestPrint = findViewById(R.id.btnTestPrint);
        layConnectionType = findViewById(R.id.layConnectionType);
        layConnectionInfo = findViewById(R.id.layConnectionInfo);
        mPrinterConnectionTypeSpinnerAdapter = new PrinterConnectionTypeSpinnerAdapter(this,R.layout.simple_spinner_item,mPrinterConnectionTypes);
        mPrinterConnectionTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnConnectionType = findViewById(R.id.spnConnectionType);
        spnConnectionType.setAdapter(mPrinterConnectionTypeSpinnerAdapter);
        mPrintingSizeSpinnerAdapter = new PrintingSizeSpinnerAdapter(this,R.layout.simple_spinner_item,mPrintingSizes);
        mPrintingSizeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnPrintingSize = findViewById(R.id.spnPrintingSize);
        spnPrintingSize.setAdapter(mPrintingSizeSpinnerAdapter);
        spnPrinterModel.setAdapter(mPrinterModelSpinnerAdapter);
        // Routes a tap by the selected connection type. Bluetooth first checks that an adapter
        // exists and is enabled; when it is off, the system is asked to enable it instead of
        // opening the chooser. USB opens the USB chooser, and any other type falls to the network
        // chooser.
        lblConnectSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent;
                printerConnectionType = (PrinterConnectionType) spnConnectionType.getSelectedItem();
                if (printerConnectionType.equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                    /* init bluetooth device list */
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {
                        Toast.makeText(mContext, R.string.device_does_not_support_bluetooth, Toast.LENGTH_SHORT).show();
                    } else {
                        if (!mBluetoothAdapter.isEnabled()) {
                            intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(intent, REQUEST_ENABLE_BT);
                        } else {
                            showBluetoothDeviceChooseDialog();
                        }
                    }
                } else if(printerConnectionType.equals(PrinterConnectionType.USB_PRINTER)){
                    showUSBDeviceChooseDialog();
                } else {
                    showWifiDeviceChooseDialog();
                }
            }
        });
        btnSave = (Button) findViewById(R.id.btnSave);
        btnTestPrint.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                printSelfTestPage();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
    }

    /**
     * Stops all three driver singletons so that starting one transport leaves no earlier
     * Bluetooth, USB or network session running.
     */
    private void disconnect(){
        HsBluetoothPrintDriver.getInstance().stop();
        HsUsbPrintDriver.getInstance().stop();
        HsWifiPrintDriver.getInstance().stop();
    }

    /**
     * Only RP_80 and GENERIC connect over Bluetooth, through the shared driver: disconnect, start,
     * then connect, in that order. SEWOO, ESYPOS and GENERIC_ESY show a not-supported toast, and
     * any other model does nothing. The outcome is not returned; it arrives later through
     * update().
     */
    private void connectBluetooth(BluetoothDevice device) {
        PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
        if(printerModel.equals(PrinterModel.SEWOO)){
            Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
        } else if(printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY)){
            Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
        } else if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)){
            /* connect bluetooth device */
            disconnect();
            //get driver instance
            HsBluetoothPrintDriver mBtDriver = HsBluetoothPrintDriver.getInstance();
            //start connect mechanism
            mBtDriver.start();
            //connection process
            mBtDriver.connect(device);
        }
    }
    /**
     * Returns true only when the app already holds USB permission for the device and the model's
     * helper reports a successful connect. Without permission it registers the permission
     * receiver, asks the system and returns false; the connection is then made in the receiver
     * callback once the user grants. Models other than SEWOO, ESYPOS, CSN, GENERIC_ESY, RP_80 and
     * GENERIC return false without doing anything.
     */
    public boolean connectUsb(UsbDevice device) {
        boolean result = false;
        PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
        if(printerModel.equals(PrinterModel.SEWOO)){
            SewooUsbUtil.getInstance(mContext).disconnect();
            UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            // The permission broadcast uses the same custom action string that registerUsbReceiver
            // filters on, so the grant result reaches that receiver.
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
            if (mUsbManager.hasPermission(device)) {
                result = SewooUsbUtil.getInstance(mContext).connectUsbDevice(device);
            } else {
                registerUsbReceiver();
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
        } else if(printerModel.equals(PrinterModel.ESYPOS)){
            ESYPOSUsbUtil.getInstance(mContext).disconnect();
            UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
            if (mUsbManager.hasPermission(device)) {
                result = ESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(device);
            } else {
                registerUsbReceiver();
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
        } else if(printerModel.equals(PrinterModel.CSN)) {
            CSNUsbUtil.getInstance(mContext).disconnect();
            UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
            if (mUsbManager.hasPermission(device)) {
                result = CSNUsbUtil.getInstance(mContext).connectUsbDevice(device);
            } else {
                registerUsbReceiver();
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
        } else if(printerModel.equals(PrinterModel.GENERIC_ESY)) {
            GenericESYPOSUsbUtil.getInstance(mContext).disconnect();
            UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
            if (mUsbManager.hasPermission(device)) {
                result = GenericESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(device);
            } else {
                registerUsbReceiver();
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
        } else if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)) {
            // The shared USB driver gets the UsbManager before connect is called; for these two
            // models a null device skips all work and returns false.
            disconnect();
            UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            HsUsbPrintDriver.getInstance().setUsbManager(mUsbManager);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
            if (device != null) {
                if (mUsbManager.hasPermission(device)) {
                    /* if has record permission, then directly connect to the device */
                    result = HsUsbPrintDriver.getInstance().connect(device, mContext, mPermissionIntent);
                } else {
                    registerUsbReceiver();
                    /* if has not permission request permission */
                    mUsbManager.requestPermission(device, mPermissionIntent);
                }
            }
        }
        return result;
    }

    /**
     * Connects over the network only for RP_80 and GENERIC; SEWOO, ESYPOS and GENERIC_ESY get a
     * not-supported toast and other models do nothing.
     */
    private void connectWifi(String address) {
        PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
        if(printerModel.equals(PrinterModel.SEWOO)){
            Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
        } else if(printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY)){
            Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
        } else if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)) {
            disconnect();
            // The address is expected as host:port. For example, "printer-host:9100" gives host
            // "printer-host" and port 9100. Only the first two parts are used, so anything after a
            // second colon is dropped. A missing or non-numeric port shows a failure toast and
            // no connection is started.
            final String[] sAddress = address.trim().split(":");
            // Each call takes a new generation number from a static counter shared with
            // ThermalPrinterSettingActivity, before the port is parsed. A watcher started by an
            // earlier call then sees a newer number and leaves the socket alone. For example,
            // after calls numbered 3 then 4, only watcher 4 may close it.
            final int generation = ++ThermalPrinterSettingActivity.wifiWatchGeneration;
            final int port;
            try {
                port = Integer.valueOf(sAddress[1]);
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                Toast.makeText(mContext, getResources().getString(R.string.EstablishmentFailed), Toast.LENGTH_SHORT).show();
                return;
            }
            // Opens the socket on a worker thread, since a socket connect blocks and Android does
            // not allow network calls on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    HsWifiPrintDriver.getInstance().WIFISocket(sAddress[0], port);
                }
            }).start();
            // Watcher thread: asks IsNoConnection about the host every five seconds and keeps
            // looping while it returns false. Once it returns true, and only if no later
            // connectWifi call has bumped the generation, it closes and clears the driver's shared
            // socket.
            new Thread(new Runnable() {
                public void run() {
                    HsWifiPrintDriver mHsWifiPrintDriver = HsWifiPrintDriver.getInstance();
                    boolean bconnected = true;
                    do {
                        bconnected = mHsWifiPrintDriver.IsNoConnection(sAddress[0]);
                        Log.d(TAG, "ping:" + sAddress[0]);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "ping:" + bconnected);
                    } while (!bconnected);
                    if (generation == ThermalPrinterSettingActivity.wifiWatchGeneration && mHsWifiPrintDriver.mysocket != null) {
                        try {
                            mHsWifiPrintDriver.mysocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mHsWifiPrintDriver.mysocket = null;
                    }
                }
            }).start();
        }
    }

    /**
     * Registers the receiver for the custom USB permission action. On a grant it connects with the
     * helper for the model selected at that moment, not at request time, then unregisters itself.
     * Models other than the four helper-backed ones go through the shared USB driver.
     */
    private void registerUsbReceiver() {
        if (usbDeviceReceiver == null) {
            usbDeviceReceiver = new UsbDeviceReceiver(new UsbDeviceReceiver.CallBack() {
                @Override
                public void onPermissionGranted(UsbDevice device) {
                    PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
                    if(printerModel.equals(PrinterModel.SEWOO)){
                        SewooUsbUtil.getInstance(mContext).connectUsbDevice(device);
                        unregisterReceiver(usbDeviceReceiver);
                    } else if(printerModel.equals(PrinterModel.ESYPOS)){
                        ESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(device);
                        unregisterReceiver(usbDeviceReceiver);
                    } else if(printerModel.equals(PrinterModel.CSN)) {
                        CSNUsbUtil.getInstance(mContext).connectUsbDevice(device);
                        unregisterReceiver(usbDeviceReceiver);
                    } else if(printerModel.equals(PrinterModel.GENERIC_ESY)) {
                        GenericESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(device);
                        unregisterReceiver(usbDeviceReceiver);
                    } else {
                        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
                        HsUsbPrintDriver.getInstance().connect(device, mContext, mPermissionIntent);
                        unregisterReceiver(usbDeviceReceiver);
                    }
                }

                @Override
                public void onDeviceAttached(UsbDevice device) {
                }

                @Override
                public void onDeviceDetached(UsbDevice device) {

                }

            });
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION");
        registerReceiver(usbDeviceReceiver, filter);
    }

    /**
     * Copies the loaded mPrinter into the form: name, model and its connection choices, connection
     * type, print size, copy count and tax switch. selectPrinterModel is called directly so the
     * connection list is filled for the stored model before the connection-type spinner is
     * searched for the stored type.
     */
    public void initializeDataForEdit(){
        if (mPrinter.getPtrName()!=null){
            txtPrinterName.setText(mPrinter.getPtrName());
        }

        if(mPrinter.getPtrPrinterModel() != null && !mPrinter.getPtrPrinterModel().equals("")){
            // Stored model text is turned back into a PrinterModel by SettingService; saveSettings
            // writes it with String.valueOf, so the two forms have to agree.
            PrinterModel printerModel = SettingService.getPrinterModelFromPtr(mPrinter.getPtrPrinterModel());
            selectSpinnerItemByValue(spnPrinterModel,SettingService.getPrinterModelFromPtr(mPrinter.getPtrPrinterModel()));
            selectPrinterModel(SettingService.getPrinterModelFromPtr(mPrinter.getPtrPrinterModel()));
            if (printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC) || printerModel.equals(PrinterModel.GENERIC_ESY)
                    || printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.CSN)
                    || printerModel.equals(PrinterModel.OTHER)){
                // The field is set here even when the lookup returns null; the spinner is moved
                // only for a non-null type.
                PrinterConnectionType connectionType = SettingService.getPrinterConnectionTypeFromPtr(mPrinter.getPtrConnectionType());
                printerConnectionType = connectionType;
                if (connectionType != null){
                    selectPrinterConnectionTypeSpinnerItemByValue(spnConnectionType,SettingService.getPrinterConnectionTypeFromPtr(mPrinter.getPtrConnectionType()));
                }
            }
        }

        if(SettingService.getPrintingSizeFromPtr(mPrinter.getPtrPrintSize()) != null && !SettingService.getPrintingSizeFromPtr(mPrinter.getPtrPrintSize()).equals("")){
            selectPrintingSizeSpinnerItemByValue(spnPrintingSize,SettingService.getPrintingSizeFromPtr(mPrinter.getPtrPrintSize()));
        }

        // Concatenating with an empty string turns the stored copy count into text for the field.
        txtNoOfPrint.setText(""+SettingService.getNoOfPrintFromPtr(mPrinter.getPtrNoOffPrints()));
        // A null stored flag is shown as unchecked.
        swItemTableInclusive.setChecked(mPrinter.getPtrIsTableTaxInclusive() != null && mPrinter.getPtrIsTableTaxInclusive());
        btnSave.setText(getResources().getString(R.string.save_button_label));
    }

    /**
     * Rebuilds the connection-type list for a model and clears the device label. RP_80 and GENERIC
     * offer Bluetooth, USB and network in that order; SEWOO, ESYPOS, GENERIC_ESY and CSN offer USB
     * only. Every other model gets an empty list and hidden connection rows, and for those models
     * saveSettings stores empty connection fields.
     */
    public void selectPrinterModel(PrinterModel printerModel){
        lblConnectSpinner.setHint("");
        lblConnectSpinner.setText("");
        lblConnectSpinner.setTag(null);
        mPrinterConnectionTypes.clear();
        if (printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)) {
            mPrinterConnectionTypes.add(PrinterConnectionType.BLUETOOTH_PRINTER);
            mPrinterConnectionTypes.add(PrinterConnectionType.USB_PRINTER);
            mPrinterConnectionTypes.add(PrinterConnectionType.WIFI_PRINTER);
            layConnectionType.setVisibility(View.VISIBLE);
            layConnectionInfo.setVisibility(View.VISIBLE);
        } else if(printerModel.equals(PrinterModel.SEWOO)){
            mPrinterConnectionTypes.add(PrinterConnectionType.USB_PRINTER);
            layConnectionType.setVisibility(View.VISIBLE);
            layConnectionInfo.setVisibility(View.VISIBLE);
        } else if(printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.CSN)){
            mPrinterConnectionTypes.add(PrinterConnectionType.USB_PRINTER);
            layConnectionType.setVisibility(View.VISIBLE);
            layConnectionInfo.setVisibility(View.VISIBLE);
        } else {
            layConnectionType.setVisibility(View.GONE);
            layConnectionInfo.setVisibility(View.GONE);
        }
        // The spinner sees the cleared and refilled list only after this notify.
        mPrinterConnectionTypeSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the hint for the chosen type and drops any previous device. Switching type therefore
     * needs a new device choice, unless the connection listener restores the stored one right
     * afterwards.
     */
    public void selectPrinterConnectionType(PrinterConnectionType printerConnectionType){
        if (printerConnectionType.equals(PrinterConnectionType.BLUETOOTH_PRINTER)){
            lblConnectSpinner.setHint(R.string.choose_bluetooth_device);
            lblConnectSpinner.setText("");
            lblConnectSpinner.setTag(null);
        } else if (printerConnectionType.equals(PrinterConnectionType.USB_PRINTER)){
            lblConnectSpinner.setHint(R.string.choose_usb_device);
            lblConnectSpinner.setText("");
            lblConnectSpinner.setTag(null);
        } else {
            lblConnectSpinner.setHint(R.string.choose_wifi_device);
            lblConnectSpinner.setText("");
            lblConnectSpinner.setTag(null);
        }
    }

    /**
     * Restores a stored device into the label for the given type, building the same text the
     * chooser dialogs produce. A null printerInfo leaves only the hint. A type outside the three
     * clears hint and tag but keeps the label text.
     */
    public void populatePrinterConnectionType(PrinterConnectionType printerConnectionType, PrinterInfo printerInfo){
        lblConnectSpinner.setHint("");
        lblConnectSpinner.setTag(null);
        if (PrinterConnectionType.USB_PRINTER.equals(printerConnectionType)) {
            lblConnectSpinner.setHint(R.string.choose_usb_device);
            if (printerInfo != null) {
                lblConnectSpinner.setText(mContext.getString(R.string.print_device)
                        + mContext.getString(R.string.vendorId) + printerInfo.getVendorId()
                        + mContext.getString(R.string.productId) + printerInfo.getProductId());
                lblConnectSpinner.setTag(printerInfo);
            }
        } else if (PrinterConnectionType.BLUETOOTH_PRINTER.equals(printerConnectionType)) {
            lblConnectSpinner.setHint(R.string.choose_bluetooth_device);
            if (printerInfo != null) {
                /* if device name is empty, then device will display address  */
                if (TextUtils.isEmpty(printerInfo.getDeviceName())) {
                    lblConnectSpinner.setText(printerInfo.getDeviceAddress());
                } else {
                    /* device name displaying*/
                    lblConnectSpinner.setText(printerInfo.getDeviceName());
                }
                lblConnectSpinner.setTag(printerInfo);
            }
        } else if(PrinterConnectionType.WIFI_PRINTER.equals(printerConnectionType)) {
            // Unlike USB and Bluetooth, restoring a network device also starts connectWifi at once
            // with the stored address.
            lblConnectSpinner.setHint(R.string.choose_wifi_device);
            if (printerInfo != null) {
                /* device address displaying*/
                connectWifi(printerInfo.getDeviceAddress());
                lblConnectSpinner.setText(printerInfo.getDeviceAddress());
                lblConnectSpinner.setTag(printerInfo);
            }
        }
    }

    /**
     * Selects the spinner item equal to value. Null selects position 0, and a value with no match
     * leaves the selection unchanged. The spinner's adapter must be a PrinterModelSpinnerAdapter,
     * or the cast throws.
     */
    public static void selectSpinnerItemByValue(Spinner spinner, PrinterModel value) {
        PrinterModelSpinnerAdapter adapter = (PrinterModelSpinnerAdapter) spinner.getAdapter();
        if (adapter ==null) {
            return;
        }
        if (value==null) {
            spinner.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItem(position).equals(value)) {
                spinner.setSelection(position);
                return;
            }
        }
    }

    /**
     * Same search as selectSpinnerItemByValue, but each visited item is written into the
     * printerConnectionType field. After a match the field equals value. With no match it holds
     * the last item; for example, a USB-only list searched for BLUETOOTH_PRINTER leaves
     * USB_PRINTER. An empty list leaves the field unchanged.
     */
    public void selectPrinterConnectionTypeSpinnerItemByValue(Spinner spinner, PrinterConnectionType value) {
        PrinterConnectionTypeSpinnerAdapter adapter = (PrinterConnectionTypeSpinnerAdapter) spinner.getAdapter();
        if (adapter ==null) {
            return;
        }
        if (value==null) {
            spinner.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            printerConnectionType = adapter.getItem(position);
            if(printerConnectionType.equals(value)) {
                spinner.setSelection(position);
                return;
            }
        }
    }

    /**
     * Print-size counterpart of selectSpinnerItemByValue, with the same null and no-match
     * behaviour.
     */
    public static void selectPrintingSizeSpinnerItemByValue(Spinner spinner, PrintingSize value) {
        PrintingSizeSpinnerAdapter adapter = (PrintingSizeSpinnerAdapter) spinner.getAdapter();
        if (adapter ==null) {
            return;
        }
        if (value==null) {
            spinner.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItem(position).equals(value)) {
                spinner.setSelection(position);
                return;
            }
        }
    }

    /**
     * Validates the form, fills mPrinter (creating it with a random uid and creator fields when
     * new), saves it and closes the screen.
     */
    public void saveSettings() {

        String vNoOfPrint = txtNoOfPrint.getText().toString();

        if (vNoOfPrint==null || vNoOfPrint.isEmpty()){
            txtNoOfPrint.setError(getResources().getString(R.string.PleaseEnterPrints));
            return;
        }
        // The copy count must parse as an integer of at least 1: "0" and "abc" both show the
        // warning, while "2" passes. The parsed number is only checked; the entered text is what
        // gets stored.
        try {
            if(Integer.parseInt(""+vNoOfPrint) < 1){
                txtNoOfPrint.setError(getResources().getString(R.string.PleaseEnterPrintsWarning));
                return;
            }
        } catch (NumberFormatException e) {
            txtNoOfPrint.setError(getResources().getString(R.string.PleaseEnterPrintsWarning));
            return;
        }

        PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
        // The device picked in a chooser dialog or restored while editing, or null when none was
        // picked.
        PrinterInfo printerInfo = (PrinterInfo) lblConnectSpinner.getTag();

        // These six driver-backed models cannot be saved without a device; the remaining models
        // need none.
        if ((printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC) ||
                printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.SEWOO) ||
                printerModel.equals(PrinterModel.CSN) || printerModel.equals(PrinterModel.ESYPOS)) && printerInfo==null){
            lblConnectSpinner.setError(getResources().getString(R.string.PleaseSelectPrinterDevice));
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(mContext);
        // Set Message
        dialog.setMessage("Creating a printer...");
        // Show Progress Dialog
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.show();

        // Only a new record gets a uid and creation fields; an edited record keeps its own.
        if (mPrinter == null) {
            mPrinter = new Printers();
            mPrinter.setPtrUid(UUID.randomUUID().toString());
            mPrinter.setPtrCreatedBy(mUser.getUid());
            mPrinter.setPtrCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        }

        // The connection type is stored as its String.valueOf text and the device info as Gson
        // JSON, which the edit path reads back through SettingService. Models without devices
        // store empty strings instead.
        if (printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)
                || printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.SEWOO)
                || printerModel.equals(PrinterModel.CSN) || printerModel.equals(PrinterModel.ESYPOS)) {
            PrinterConnectionType printerConnectionType = (PrinterConnectionType) spnConnectionType.getSelectedItem();
            mPrinter.setPtrConnectionType(String.valueOf(printerConnectionType));
            mPrinter.setPtrPrinterInfo(new Gson().toJson(printerInfo));
        }else {
            mPrinter.setPtrConnectionType("");
            mPrinter.setPtrPrinterInfo("");
        }

        PrintingSize printingSize = (PrintingSize) spnPrintingSize.getSelectedItem();

        mPrinter.setPtrName(txtPrinterName.getText().toString());
        mPrinter.setPtrPrinterModel(String.valueOf(printerModel));
        mPrinter.setPtrPrintSize(String.valueOf(printingSize));
        mPrinter.setPtrNoOffPrints(String.valueOf(vNoOfPrint));
        mPrinter.setPtrIsTableTaxInclusive(swItemTableInclusive.isChecked());
        mPrinter.setPtrModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        // mDeviceInfo comes from the lookup by secure id in onCreate; its store uid ties the
        // printer to this device's store.
        mPrinter.setPtrStoreUid(mDeviceInfo.getStoreUid());
        mPrinter.setPtrCompanyUid(mUser.getCompanyUid());
        mPrinter.setPtrModifiedBy(mUser.getUid());
        mPrinter.setPtrActive(true);
        try{
            // A returned id above 0 counts as success and leaves the screen through onBackPressed;
            // any other id, or an exception, shows the failure toast.
            Long id = printersService.save(mPrinter);
            if(id > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrinterSaved), Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
            else
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrinterFailed), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
        catch(Exception ex){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrinterFailed), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
        dialog.dismiss();

        // Every model except SUNMI_V1 disconnects the AidlUtil printer service before the activity
        // finishes.
        if (!printerModel.equals(PrinterModel.SUNMI_V1)) {
            AidlUtil.getInstance().disconnectPrinterService(mContext);
        }
        finish();
    }
    /**
     * Resets the connection and size lists, installs the two spinner listeners and defaults the
     * copy count to 1. When the intent's ITEM extra is a non-empty uid, it also starts loading
     * that printer; an empty ITEM keeps the form in new-printer mode.
     */
    public void initializeData(){
        mPrinterConnectionTypes.clear();
        lblConnectSpinner.setHint("");
        lblConnectSpinner.setTag(null);
        lblConnectSpinner.setText("");
        mPrinterConnectionTypeSpinnerAdapter.notifyDataSetChanged();
        mPrintingSizes.clear();
        mPrintingSizes.add(PrintingSize.FIFTY_EIGHT);
        mPrintingSizes.add(PrintingSize.EIGHTY);
        mPrintingSizes.add(PrintingSize.ONE_HUNDRED_AND_TEN);
        mPrintingSizeSpinnerAdapter.notifyDataSetChanged();
        spnPrinterModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A non-null tag on the spinner makes this listener skip one selection event and
                // clear the tag; a null tag lets the event be handled.
                if (spnPrinterModel.getTag()==null) {
                    final PrinterModel printerModel = (PrinterModel) adapterView.getItemAtPosition(i);
                    selectPrinterModel(printerModel);
                    // For models with connection choices, the connection spinner is re-pointed at
                    // its current item, which also copies that item into printerConnectionType.
                    // Other models clear the device label instead.
                    if (printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)
                            || printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.SEWOO)
                            || printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.CSN)
                            || printerModel.equals(PrinterModel.OTHER)){
                        printerConnectionType = (PrinterConnectionType) spnConnectionType.getSelectedItem();
                        selectPrinterConnectionTypeSpinnerItemByValue(spnConnectionType,printerConnectionType);
                    } else {
                        lblConnectSpinner.setHint("");
                        lblConnectSpinner.setText("");
                        lblConnectSpinner.setTag(null);
                    }
                } else{
                    spnPrinterModel.setTag(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Cleared before the listener is attached so the first connection-type selection is
        // handled rather than skipped.
        spnConnectionType.setTag(null);
        spnConnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spnConnectionType.getTag()==null) {
                    printerConnectionType = (PrinterConnectionType) adapterView.getItemAtPosition(i);
                    selectPrinterConnectionType(printerConnectionType);
                    // When editing, and the newly selected type equals the stored one, the stored
                    // device is restored into the label. Picking a different type leaves the label
                    // empty, as selectPrinterConnectionType has just cleared it.
                    if (mPrinter != null) {
                        PrinterConnectionType connectionType = SettingService
                                .getPrinterConnectionTypeFromPtr(mPrinter.getPtrConnectionType());
                        if (printerConnectionType == connectionType){
                            PrinterInfo info = SettingService
                                    .getPrinterConnectionInfoFromPtr(mPrinter.getPtrPrinterInfo());
                            populatePrinterConnectionType(printerConnectionType, info);
                        }
                    }
                } else{
                    spnConnectionType.setTag(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        txtNoOfPrint.setText("1");
        if(!getIntent().getStringExtra("ITEM").equals("")){

            IsLoadWithSpinner = false;
            fetchPrinterInfo(getIntent().getStringExtra("ITEM"));
        }
    }

    final Runnable mUpdateAreaList = new Runnable() {
        public void run() {

        }
    };

    // Create runnable for posting
    final Runnable mUpdateTableInfo = new Runnable() {
        // Runs on the main thread after fetchPrinterInfo. A found printer fills the form through
        // initializeDataForEdit; otherwise the shared connection type is cleared and the model
        // spinner is reset to position 0, RP_80.
        public void run() {
            if (dlgProgress != null && dlgProgress.isShowing())
                dlgProgress.dismiss();
            if(mPrinter != null){
                // Clearing the tag lets the next model selection event be handled instead of
                // skipped.
                spnPrinterModel.setTag(null);
                initializeDataForEdit();
            } else {
                printerConnectionType = null;
                spnPrinterModel.setSelection(0);
            }
        }
    };

    /**
     * The toolbar up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When a device is picked, connectBluetooth runs first and the label is then updated. The tag
     * is set whether or not the model supports Bluetooth, so saveSettings finds a device either
     * way. An empty device name shows the address instead.
     */
    private void showBluetoothDeviceChooseDialog() {
        BluetoothDeviceChooseDialog bluetoothDeviceChooseDialog = new BluetoothDeviceChooseDialog();
        bluetoothDeviceChooseDialog.setOnDeviceItemClickListener(new BluetoothDeviceChooseDialog.onDeviceItemClickListener() {

            @Override
            public void onDeviceItemClick(BluetoothDevice bluetoothDevice) {
                connectBluetooth(bluetoothDevice);
                PrinterInfo printerInfo = new PrinterInfo();
                printerInfo.setDeviceName(bluetoothDevice.getName());
                printerInfo.setDeviceAddress(bluetoothDevice.getAddress());
                lblConnectSpinner.setTag(printerInfo);
                if (TextUtils.isEmpty(bluetoothDevice.getName())) {
                    lblConnectSpinner.setText(bluetoothDevice.getAddress());
                } else {
                    lblConnectSpinner.setText(bluetoothDevice.getName());
                }
            }
        });
        bluetoothDeviceChooseDialog.show(getSupportFragmentManager(), null);
    }
    /**
     * When a device is picked, connectUsb is started and its result ignored. The vendor and
     * product ids recorded here are what getUsbDevice later matches to find the device again.
     */
    private void showUSBDeviceChooseDialog() {
        final UsbDeviceChooseDialog usbDeviceChooseDialog = new UsbDeviceChooseDialog();
        usbDeviceChooseDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UsbDevice usbDevice = (UsbDevice) parent.getAdapter().getItem(position);
                connectUsb(usbDevice);
                PrinterInfo printerInfo = new PrinterInfo();
                printerInfo.setDeviceName(usbDevice.getDeviceName());
                printerInfo.setVendorId(usbDevice.getVendorId());
                printerInfo.setProductId(usbDevice.getProductId());
                printerInfo.setDeviceClass(usbDevice.getDeviceClass());
                printerInfo.setDeviceSubClass(usbDevice.getDeviceSubclass());
                printerInfo.setProtocol(usbDevice.getDeviceProtocol());
                lblConnectSpinner.setTag(printerInfo);
                lblConnectSpinner.setText(mContext.getString(R.string.print_device)
                        + mContext.getString(R.string.vendorId) + usbDevice.getVendorId()
                        + mContext.getString(R.string.productId) + usbDevice.getProductId());
                usbDeviceChooseDialog.dismiss();
            }
        });
        usbDeviceChooseDialog.show(getSupportFragmentManager(), null);
    }
    /**
     * Passes the label's current text to the dialog under the key address. On confirm it connects
     * and stores the entered address as the device.
     */
    private void showWifiDeviceChooseDialog() {
        WifiDeviceChooseDialog wifiDeviceChooseDialog = new WifiDeviceChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("address", lblConnectSpinner.getText().toString());
        wifiDeviceChooseDialog.setArguments(bundle);
        wifiDeviceChooseDialog.setOnClickListener(new CustomDialogInterface.onPositiveClickListener() {

            @Override
            public void onDialogPositiveClick(String address) {
                connectWifi(address);
                PrinterInfo printerInfo = new PrinterInfo();
                printerInfo.setDeviceAddress(address);
                lblConnectSpinner.setTag(printerInfo);
                lblConnectSpinner.setText(address);
            }
        });
        wifiDeviceChooseDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Prints a sample through the path for the selected model. WL, CIONTEK and CS_20_TO_50 use
     * their own helpers with no device choice. The six driver-backed models branch on connection
     * type, and anything else gets a not-supported toast.
     */
    private void printSelfTestPage(){
        PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
        if(printerModel.equals(PrinterModel.WL)){
            WorldlinePrintUtil.getInstance(mContext).printTest();
        } else if (printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)
                || printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.ESYPOS)
                || printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.CSN)) {
            PrinterConnectionType connectionType = (PrinterConnectionType) spnConnectionType.getSelectedItem();
            switch (connectionType){
                case USB_PRINTER:
                    // USB needs a chosen device that is still attached; getUsbDevice searches the
                    // attached devices for it.
                    PrinterInfo printerInfo = (PrinterInfo) lblConnectSpinner.getTag();
                    if (printerInfo == null) {
                        Toast.makeText(mContext, getResources().getString(R.string.PleaseSelectDevice), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    UsbDevice usbDevice = getUsbDevice(printerInfo);
                    if (usbDevice == null) {
                        Toast.makeText(mContext, getResources().getString(R.string.PleaseConnectDeviceUsingUsb), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Printing happens only when connectUsb returns true, so a press that triggers
                    // a permission request prints nothing. A later press can print once permission
                    // is held.
                    if (connectUsb(usbDevice)){
                        if(printerModel.equals(PrinterModel.SEWOO)){
                            SewooUsbUtil.getInstance(mContext).printSample();
                        } else if(printerModel.equals(PrinterModel.ESYPOS)){
                            ESYPOSUsbUtil.getInstance(mContext).printSample();
                        } else if(printerModel.equals(PrinterModel.CSN)){
                            CSNUsbUtil.getInstance(mContext).printSample();
                        } else if(printerModel.equals(PrinterModel.GENERIC_ESY)){
                            GenericESYPOSUsbUtil.getInstance(mContext).printSample();
                        } else {
                            // RP_80 and GENERIC use the shared driver: Begin, SetDefaultSetting,
                            // then SelftestPrint.
                            HsUsbPrintDriver mHsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                            mHsUsbPrintDriver.Begin();
                            mHsUsbPrintDriver.SetDefaultSetting();
                            mHsUsbPrintDriver.SelftestPrint();
                        }
                    }
                    break;
                // Bluetooth and network printing use the driver singletons as connectBluetooth or
                // connectWifi left them; no connection is made here.
                case BLUETOOTH_PRINTER:
                    if (printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.ESYPOS)
                            || printerModel.equals(PrinterModel.GENERIC_ESY)) {
                        Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
                    } else {
                        HsBluetoothPrintDriver mHsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                        mHsBluetoothPrintDriver.Begin();
                        mHsBluetoothPrintDriver.SetDefaultSetting();
                        mHsBluetoothPrintDriver.SelftestPrint();
                    }
                    break;
                case WIFI_PRINTER:
                    if (printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.ESYPOS)
                            || printerModel.equals(PrinterModel.GENERIC_ESY)) {
                        Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any exception from the network driver becomes the establishment-failed
                        // toast rather than crashing the screen.
                        try{
                            HsWifiPrintDriver mHsWifiPrintDriver = HsWifiPrintDriver.getInstance();
                            mHsWifiPrintDriver.Begin();
                            mHsWifiPrintDriver.SetDefaultSetting();
                            mHsWifiPrintDriver.SelftestPrint();
                        } catch (Exception ex){
                            Toast.makeText(mContext, getResources().getString(R.string.EstablishmentFailed), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if(printerModel.equals(PrinterModel.CIONTEK)){
            CionteckPrintUtil.getInstance(mContext).printSample();
        } else if(printerModel.equals(PrinterModel.CS_20_TO_50)){
            CSNewGenPrintUtil.getInstance(mContext).printSample();
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Finds an attached USB device whose vendor and product id both match the stored info; other
     * fields such as the device name are ignored. With two identical printers attached, whichever
     * the map yields first is returned. Returns null when nothing matches.
     */
    public UsbDevice getUsbDevice(PrinterInfo printerInfo) {
        UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        Map<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for (UsbDevice usbDevice : deviceList.values()) {
            if (usbDevice.getVendorId() == printerInfo.getVendorId() && usbDevice.getProductId() == printerInfo.getProductId()) {
                return usbDevice;
            }
        }
        return null;
    }

    /**
     * Observer callback. For ConnResultObservable, arg must be an Integer, and codes other than 34
     * and 33 are ignored. The ConnStateObservable branch posts an empty runnable to the UI thread,
     * so it has no visible effect.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(o == ConnStateObservable.getInstance()){
            //连接状态Observable，当连接状态时，会收到此广播
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }else if(o == ConnResultObservable.getInstance()){
            //当有一个打印机连接成功或者失败，或者打印机断连的时候，会收到此广播
            int result = (Integer) arg;
            switch (result){
                case 34:{
                    // connection succeeded
                    ToastUtil.show(mContext, getString(R.string.success_connect));
                    break;
                }
                case 33:{
                    // connection failed
                    ToastUtil.show(mContext, getString(R.string.fail_connect));
                    break;
                }
            }
        }
    }
}
