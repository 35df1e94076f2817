/*
 * Lets the user choose a printer model, a connection type (Bluetooth, USB or Wi-Fi), a target
 * device, a paper size, a copy count and two on/off flags, then writes each choice as a key/value
 * Setting through SettingService. onCreate builds the views and calls initializeData, which fills
 * the spinner lists, restores the saved values and only then attaches the selection listeners.
 * Picking a device in one of the three chooser dialogs connects to it at once and stores a
 * PrinterInfo in the connect label's tag. saveSettings and printSelfTestPage both read that tag
 * back. USB connects that lack permission finish later in a broadcast receiver, and connect
 * results reach the activity through ConnResultObservable, which it observes from onCreate until
 * onDestroy.
 */
package com.talvolio.app.xeniamobi.view;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.imin.library.SystemPropManager;
import com.pos.device.printer.PrintTask;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterConnectionType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.observable.ConnResultObservable;
import com.talvolio.app.xeniamobi.observable.ConnStateObservable;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CSNewGenPrintUtil;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CionteckPrintUtil;
import com.talvolio.app.xeniamobi.utils.CSN.CSNUsbUtil;
import com.talvolio.app.xeniamobi.utils.ESYPOS.ESYPOSUsbUtil;
import com.talvolio.app.xeniamobi.utils.SEWOO.SewooUsbUtil;
import com.talvolio.app.xeniamobi.utils.SUNMI.AidlUtil;
import com.talvolio.app.xeniamobi.utils.SUNMI.SunmiPrintUtil;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class ThermalPrinterSettingActivity extends AppCompatActivity implements Observer {

	private static final String TAG = ThermalPrinterSettingActivity.class.getSimpleName();
 	/**
 	 * Request code for the system enable-Bluetooth prompt started from the connect label; once
 	 * Bluetooth is on, a second tap on the label reaches the device dialog.
 	 */
 	private static final int REQUEST_ENABLE_BT = 240;

	private BluetoothAdapter mBluetoothAdapter;

 	/**
 	 * Set to the application context in onCreate, and used for toasts, system services and the
 	 * print utility singletons.
 	 */
 	private Context mContext;
	/**
	 * Created lazily by registerUsbReceiver and reused for later permission requests; its
	 * permission callback unregisters it after connecting.
	 */
	UsbDeviceReceiver usbDeviceReceiver;

	Spinner spnPrinterModel;
	Spinner spnConnectionType;
	PrinterModelSpinnerAdapter mPrinterModelSpinnerAdapter;
	PrinterConnectionTypeSpinnerAdapter mPrinterConnectionTypeSpinnerAdapter;
	/**
	 * configView hands this list and the two below to their adapters, so they are cleared and
	 * refilled in place, each change followed by notifyDataSetChanged.
	 */
	ArrayList<PrinterModel> mPrinterModels;
	ArrayList<PrinterConnectionType> mPrinterConnectionTypes;

	Spinner spnPrinterType;
	PrintingSizeSpinnerAdapter mPrintingSizeSpinnerAdapter;
	ArrayList<PrintingSize> mPrintingSizes;
	Spinner spnPrintingSize;
	TextInputEditText txtNoOfPrint;
	Switch swItemTableInclusive;
	Switch swSharedPrinter;
	/**
	 * Text label used as the device picker; its tag holds the chosen PrinterInfo or null, and that
	 * tag is what saveSettings persists and the USB test print looks up.
	 */
	TextView lblConnectSpinner;
	Button btnSave;
	Button btnTestPrint;
	RelativeLayout layConnectionInfo;
	LinearLayout layConnectionType;
	LinearLayout layPrintingSize;
	RelativeLayout laySharedPrinterEnabled;

	private PrintTask printTask = null;
	// Counts Wi-Fi connects here and in PrintersAddActivity, which share the driver's socket: only
	// the watcher of the latest connect closes it.
	static volatile int wifiWatchGeneration = 0;
	/**
	 * Instance used for writes, while reads in this class go through SettingService's static
	 * getters.
	 */
	SettingService settingService = new SettingService();
	Boolean isInitialLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thermal_printer_setting);
		// Paired with deleteObserver in onDestroy so the singleton stops calling update on a
		// finished activity.
		ConnResultObservable.getInstance().addObserver(this);

		// When write access is not granted, storage permissions are requested under request code
		// 0.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 0);
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		toolbarTextView.setText(getResources().getString(R.string.title_activity_printer_settings));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The lists must exist before configView builds adapters on them, and initializeData needs
		// the views configView binds, so this order is required.
		mContext = getApplicationContext();
		mPrinterModels = new ArrayList<>();
		mPrinterConnectionTypes = new ArrayList<>();
		mPrintingSizes= new ArrayList<>();
		configView();
		initializeData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ConnResultObservable.getInstance().deleteObserver(this);
	}

	/**
	 * Binds every view, attaches an adapter to each of the three spinners and wires the label,
	 * test-print and save click handlers.
	 */
	public void configView() {
		mPrinterModelSpinnerAdapter = new PrinterModelSpinnerAdapter(this, R.layout.simple_spinner_item, mPrinterModels);
		mPrinterModelSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
		spnPrinterModel = findViewById(R.id.spnPrinterModel);
		layPrintingSize = findViewById(R.id.layPrintingSize);
		txtNoOfPrint = findViewById(R.id.txtNoOfPrint);
		swItemTableInclusive = findViewById(R.id.swItemTableInclusive);
		swSharedPrinter = findViewById(R.id.swSharedPrinter);
		laySharedPrinterEnabled = findViewById(R.id.laySharedPrinterEnabled);
		lblConnectSpinner = findViewById(R.id.lblConnectSpinner);
		btnTestPrint = findViewById(R.id.btnTestPrint);
		layConnectionType = findViewById(R.id.layConnectionType);
		layConnectionInfo = findViewById(R.id.layConnectionInfo);
		mPrinterConnectionTypeSpinnerAdapter = new PrinterConnectionTypeSpinnerAdapter(this, R.layout.simple_spinner_item, mPrinterConnectionTypes);
		mPrinterConnectionTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
		spnConnectionType = findViewById(R.id.spnConnectionType);
		spnConnectionType.setAdapter(mPrinterConnectionTypeSpinnerAdapter);
		mPrintingSizeSpinnerAdapter = new PrintingSizeSpinnerAdapter(this, R.layout.simple_spinner_item, mPrintingSizes);
		mPrintingSizeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
		spnPrintingSize = findViewById(R.id.spnPrintingSize);
		spnPrintingSize.setAdapter(mPrintingSizeSpinnerAdapter);
		spnPrinterModel.setAdapter(mPrinterModelSpinnerAdapter);

		// Opens the chooser that matches the selected connection type; the shared-printer switch
		// row is shown for Wi-Fi and hidden for Bluetooth and USB.
		lblConnectSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrinterConnectionType printerConnectionType = (PrinterConnectionType) spnConnectionType.getSelectedItem();
				if(printerConnectionType.equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// No default adapter means the device has no Bluetooth, so only a toast is
					// shown.
					if (mBluetoothAdapter == null) {
						Toast.makeText(mContext, R.string.device_does_not_support_bluetooth, Toast.LENGTH_SHORT).show();
					} else {
						// While Bluetooth is off, the system prompt is shown instead of the device
						// dialog.
						if (!mBluetoothAdapter.isEnabled()) {
							Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
						} else {
							showBluetoothDeviceChooseDialog();
							laySharedPrinterEnabled.setVisibility(View.GONE);
						}
					}
				} else if(printerConnectionType.equals(PrinterConnectionType.USB_PRINTER)) {
					showUSBDeviceChooseDialog();
					laySharedPrinterEnabled.setVisibility(View.GONE);
				} else if(printerConnectionType.equals(PrinterConnectionType.WIFI_PRINTER)) {
					showWifiDeviceChooseDialog();
					laySharedPrinterEnabled.setVisibility(View.VISIBLE);
				}
			}
		});
		btnSave = findViewById(R.id.btnSave);
		btnTestPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				printSelfTestPage();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveSettings();
				// The flag is read from stored settings, not from the switch, so when saveSettings
				// returns early on a validation error this check sees the previously saved value.
				if(SettingService.isSharedPrinter() == IndicatorStatus.YES) {
					HsWifiPrintDriver.getInstance().stop();
				}
			}
		});
	}
	/**
	 * Stops all three shared drivers so only one transport is open; every Hs-driver connect in
	 * this class calls it first.
	 */
	private void disconnect() {
		HsBluetoothPrintDriver.getInstance().stop();
		HsUsbPrintDriver.getInstance().stop();
		HsWifiPrintDriver.getInstance().stop();
	}
	/**
	 * SEWOO, ESYPOS and GENERIC_ESY only get a not-supported toast; RP_80 and GENERIC connect
	 * through the shared Bluetooth driver; any other model does nothing.
	 */
	private void connectBluetooth(BluetoothDevice device) {
		PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
		if(printerModel.equals(PrinterModel.SEWOO)) {
			Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
		} else if(printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY)) {
			Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
		} else if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)) {
			disconnect();
			HsBluetoothPrintDriver instance = HsBluetoothPrintDriver.getInstance();
			instance.start();
			instance.connect(device);
		}
	}
	/**
	 * Returns true only when USB permission was already held and the model's connect call reported
	 * success. Without permission it registers the receiver, asks the system and returns false,
	 * and the connect then happens in onPermissionGranted. Models not matched by any branch also
	 * return false.
	 */
	public boolean connectUsb(final UsbDevice usbDevice) {
		PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
		boolean isConnected = false;
		if(printerModel.equals(PrinterModel.SEWOO)) {
			// Each vendor branch first drops that utility's existing connection, then connects
			// directly when permission is held.
			SewooUsbUtil.getInstance(mContext).disconnect();
			UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

			// Get permission
			//we will get result of permission in BroadcastReceiver
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
			if (mUsbManager.hasPermission(usbDevice)){
				isConnected = SewooUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
			} else {
				//have usb device
				//register the broadcast
				registerUsbReceiver();
				// The system shows its permission dialog; the answer arrives as a broadcast of the
				// custom action to usbDeviceReceiver.
				mUsbManager.requestPermission(usbDevice, mPermissionIntent);
			}
		} else if(printerModel.equals(PrinterModel.ESYPOS)) {
			ESYPOSUsbUtil.getInstance(mContext).disconnect();
			UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

			// Get permission
			//we will get result of permission in BroadcastReceiver
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
			if (mUsbManager.hasPermission(usbDevice)){
				isConnected = ESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
			} else {
				//have usb device
				//register the broadcast
				registerUsbReceiver();
				mUsbManager.requestPermission(usbDevice, mPermissionIntent);
			}
		} else if(printerModel.equals(PrinterModel.CSN)) {
			CSNUsbUtil.getInstance(mContext).disconnect();
			UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

			// Get permission
			//we will get result of permission in BroadcastReceiver
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
			if (mUsbManager.hasPermission(usbDevice)){
				isConnected = CSNUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
			} else {
				//have usb device
				//register the broadcast
				registerUsbReceiver();
				mUsbManager.requestPermission(usbDevice, mPermissionIntent);
			}
		} else if(printerModel.equals(PrinterModel.GENERIC_ESY)) {
			GenericESYPOSUsbUtil.getInstance(mContext).disconnect();
			UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

			// Get permission
			//we will get result of permission in BroadcastReceiver
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
			if (mUsbManager.hasPermission(usbDevice)){
				isConnected = GenericESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
			} else {
				//have usb device
				//register the broadcast
				registerUsbReceiver();
				mUsbManager.requestPermission(usbDevice, mPermissionIntent);
			}
		} else if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)) {
			// The shared USB driver gets the UsbManager before connect is called on it.
			disconnect();
			UsbManager mUsbManager=(UsbManager)mContext.getSystemService(Context.USB_SERVICE);
			HsUsbPrintDriver usbPrinter = HsUsbPrintDriver.getInstance();
			usbPrinter.setUsbManager(mUsbManager);
			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);

			// Only this branch checks for a null device; with null it returns false without asking
			// for permission.
			if (usbDevice != null) {
				if (mUsbManager.hasPermission(usbDevice)) {
					isConnected = usbPrinter.connect(usbDevice,mContext,mPermissionIntent);
				} else {
					//have usb device
					//register the broadcast
					registerUsbReceiver();
					mUsbManager.requestPermission(usbDevice, mPermissionIntent);
				}
			}
		}
		return isConnected;
	}

	/**
	 * Only RP_80 and GENERIC open a socket; SEWOO, ESYPOS and GENERIC_ESY get a not-supported
	 * toast and other models do nothing.
	 */
	private void connectWifi(String address) {
		PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
		if(printerModel.equals(PrinterModel.SEWOO)) {
			Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
		} else if(printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY)) {
 			Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
		} else if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)) {
			disconnect();
			// The address is split as host:port, so "host:9100" gives add[0] "host" and port 9100.
			// Without a colon add[1] does not exist, and the resulting exception is caught in the
			// connect thread and shown as the busy toast.
			final String[] add = address.trim().split(":");
			// Taking the next number marks this connect as the latest. Example: a first connect
			// takes 1 and a second takes 2, so when the first watcher ends, 1 no longer equals 2
			// and it leaves the newer socket open.
			final int generation = ++wifiWatchGeneration;
			new Thread(new Runnable() {
				public void run() {
					HsWifiPrintDriver wifiPrinter = HsWifiPrintDriver.getInstance();
					try {
						// Opened on a worker thread because Android rejects network I/O on the
						// main thread; any failure, including a bad port, ends in the busy toast.
						wifiPrinter.WIFISocket(add[0], Integer.valueOf(add[1]));
					} catch (Exception ex) {
						// toasts must be shown from the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, R.string.PrinterBusy, Toast.LENGTH_LONG).show();
							}
						});
					}
				};
			}).start();
			// polls the printer and closes the socket once the connection is lost
			new Thread(new Runnable() {
				public void run() {
					HsWifiPrintDriver wifiPrinter = HsWifiPrintDriver.getInstance();
					boolean blnNoConn;
					// Checks IsNoConnection for the host, waits 5000 ms and repeats until it
					// returns true; an interrupt only cuts that wait short.
					do {
						blnNoConn = wifiPrinter.IsNoConnection(add[0]);
						Log.d(TAG, "ping:" + add[0]);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.d(TAG, "ping:" + blnNoConn);
					} while(blnNoConn==false);
					// The driver's socket field is shared, so it is closed and cleared only when
					// no later connect has replaced this one.
					if (generation == wifiWatchGeneration && wifiPrinter.mysocket != null) {
						try {
							wifiPrinter.mysocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						wifiPrinter.mysocket = null;
					}
				}
			}).start();
		}
	}

	/**
	 * Creates the receiver once, but registers it on every call; each permission callback
	 * unregisters it after connecting.
	 */
	private void registerUsbReceiver() {
		if(usbDeviceReceiver  == null) {
			usbDeviceReceiver = new UsbDeviceReceiver(new UsbDeviceReceiver.CallBack() {
				@Override
				public void onPermissionGranted(UsbDevice usbDevice) {
					// The model is read when permission is granted, not when it was asked for, so
					// changing the spinner in between selects a different utility.
					PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
					if(printerModel.equals(PrinterModel.SEWOO)) {
						SewooUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
						unregisterReceiver(usbDeviceReceiver);
					} else if(printerModel.equals(PrinterModel.ESYPOS)) {
						ESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
						unregisterReceiver(usbDeviceReceiver);
					} else if(printerModel.equals(PrinterModel.CSN)) {
						CSNUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
						unregisterReceiver(usbDeviceReceiver);
					} else if(printerModel.equals(PrinterModel.GENERIC_ESY)) {
						GenericESYPOSUsbUtil.getInstance(mContext).connectUsbDevice(usbDevice);
						unregisterReceiver(usbDeviceReceiver);
					} else {
						PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
						HsUsbPrintDriver.getInstance().connect(usbDevice, mContext, mPermissionIntent);
						unregisterReceiver(usbDeviceReceiver);
					}
				}

				@Override
				public void onDeviceAttached(UsbDevice usbDevice) {
				}

				@Override
				public void onDeviceDetached(UsbDevice usbDevice) {
				}
			});
		}
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action string in the PendingIntents built in connectUsb and in the
		// callback above, or the grant never reaches this receiver.
		intentFilter.addAction("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION");
		registerReceiver(usbDeviceReceiver, intentFilter);
	}
	/**
	 * Restores the saved settings into the widgets; initializeData calls it before attaching the
	 * selection listeners.
	 */
	public void initializeDataForEdit() {
		if(SettingService.getPrinterModel() != null) {
			PrinterModel printerModel = SettingService.getPrinterModel();
			selectSpinnerItemByValue(spnPrinterModel, SettingService.getPrinterModel());
			// Fills the connection-type list for the saved model; the saved type can only be
			// selected after this, since the type spinner is empty until then.
			selectPrinterModel(SettingService.getPrinterModel());
			if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)
					|| printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.SEWOO)
					|| printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.CSN) || printerModel.equals(PrinterModel.OTHER)) {
				PrinterConnectionType printerConnectionType = SettingService.getPrinterConnectionType();
				if(printerConnectionType != null) {
					selectPrinterConnectionTypeSpinnerItemByValue(spnConnectionType, SettingService.getPrinterConnectionType());
					// Puts the saved device back into the label text and tag so that saving again
					// keeps the device without choosing it anew.
					populatePrinterConnectionType(printerConnectionType, SettingService.getPrinterConnectionInfo());
				}
			}
		}
		if(SettingService.getPrintingSize() != null) {
			selectPrintingSizeSpinnerItemByValue(spnPrintingSize, SettingService.getPrintingSize());
		}
		// Concatenating with an empty string turns the stored count into text, e.g. 2 becomes "2".
		txtNoOfPrint.setText(SettingService.getNoOfPrint()+"");
		swItemTableInclusive.setChecked(SettingService.isItemTableInclusive() == IndicatorStatus.YES);
		swSharedPrinter.setChecked(SettingService.isSharedPrinter() == IndicatorStatus.YES);
		btnSave.setText(getResources().getString(R.string.save_button_label));

	}
	/**
	 * Clears the chosen device and rebuilds the connection types: all three for RP_80 and GENERIC,
	 * USB only for SEWOO, ESYPOS, GENERIC_ESY and CSN. Any other model hides the connection rows
	 * and leaves the list empty.
	 */
	public void selectPrinterModel(PrinterModel printerModel) {
		lblConnectSpinner.setHint("");
		lblConnectSpinner.setText("");
		lblConnectSpinner.setTag(null);
		mPrinterConnectionTypes.clear();

		if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC)) {
			mPrinterConnectionTypes.add(PrinterConnectionType.BLUETOOTH_PRINTER);
			mPrinterConnectionTypes.add(PrinterConnectionType.USB_PRINTER);
			mPrinterConnectionTypes.add(PrinterConnectionType.WIFI_PRINTER);
			layConnectionType.setVisibility(View.VISIBLE);
			layConnectionInfo.setVisibility(View.VISIBLE);
		} else if(printerModel.equals(PrinterModel.SEWOO)) {
			mPrinterConnectionTypes.add(PrinterConnectionType.USB_PRINTER);
			layConnectionType.setVisibility(View.VISIBLE);
			layConnectionInfo.setVisibility(View.VISIBLE);
		} else if(printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.CSN)) {
			mPrinterConnectionTypes.add(PrinterConnectionType.USB_PRINTER);
			layConnectionType.setVisibility(View.VISIBLE);
			layConnectionInfo.setVisibility(View.VISIBLE);
		} else {
			layConnectionType.setVisibility(View.GONE);
			layConnectionInfo.setVisibility(View.GONE);
		}
		mPrinterConnectionTypeSpinnerAdapter.notifyDataSetChanged();
	}
	/**
	 * Sets the label hint for the new type and drops any chosen device; any type other than
	 * Bluetooth or USB gets the Wi-Fi hint.
	 */
	public void selectPrinterConnectionType(PrinterConnectionType printerConnectionType) {
		if(printerConnectionType.equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
			lblConnectSpinner.setHint(R.string.choose_bluetooth_device);
			lblConnectSpinner.setText("");
			lblConnectSpinner.setTag(null);
		} else if(printerConnectionType.equals(PrinterConnectionType.USB_PRINTER)) {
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
	 * Shows a saved device: USB as vendor and product id, Bluetooth by name with the address as
	 * fallback when the name is empty, and Wi-Fi by address. Wi-Fi also shows the shared-printer
	 * row; for a null type only the hint and tag are cleared.
	 */
	public void populatePrinterConnectionType(PrinterConnectionType printerConnectionType, PrinterInfo printerInfo) {
		lblConnectSpinner.setHint("");
		lblConnectSpinner.setTag(null);
		if(PrinterConnectionType.USB_PRINTER.equals(printerConnectionType)) {
			lblConnectSpinner.setHint(R.string.choose_usb_device);
			if(printerInfo != null) {
				lblConnectSpinner.setText(mContext.getString(R.string.print_device)+mContext.getString(R.string.vendorId)+printerInfo.getVendorId()+mContext.getString(R.string.productId)+printerInfo.getProductId());
				lblConnectSpinner.setTag(printerInfo);
			}
		} else if(PrinterConnectionType.BLUETOOTH_PRINTER.equals(printerConnectionType)) {
			lblConnectSpinner.setHint(R.string.choose_bluetooth_device);
			if(printerInfo != null) {
				if(TextUtils.isEmpty(printerInfo.getDeviceName())) {
					lblConnectSpinner.setText(printerInfo.getDeviceAddress());
				} else {
					lblConnectSpinner.setText(printerInfo.getDeviceName());
				}
				lblConnectSpinner.setTag(printerInfo);
			}
		} else if(PrinterConnectionType.WIFI_PRINTER.equals(printerConnectionType)) {
			lblConnectSpinner.setHint(R.string.choose_wifi_device);
			if(printerInfo != null) {
				lblConnectSpinner.setText(printerInfo.getDeviceAddress());
				lblConnectSpinner.setTag(printerInfo);
			}
			laySharedPrinterEnabled.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Linear scan that selects the first equal item. A null value selects position 0, no match
	 * leaves the selection unchanged, and a missing adapter does nothing. The two helpers below
	 * work the same way for their own adapter types.
	 */
	public static void selectSpinnerItemByValue(Spinner spinner, PrinterModel printerModel) {
		PrinterModelSpinnerAdapter adapter = (PrinterModelSpinnerAdapter) spinner.getAdapter();
		if(adapter != null) {
			if(printerModel != null) {
				for (int position = 0; position < adapter.getCount(); position++) {
					if (adapter.getItem(position).equals(printerModel)) {
						spinner.setSelection(position);
						return;
					}
				}
			} else {
				spinner.setSelection(0);
			}
		}
	}
	public static void selectPrinterConnectionTypeSpinnerItemByValue(Spinner spinner, PrinterConnectionType printerConnectionType) {
		PrinterConnectionTypeSpinnerAdapter adapter = (PrinterConnectionTypeSpinnerAdapter) spinner.getAdapter();
		if(adapter != null) {
			if(printerConnectionType != null) {
				for (int position = 0; position < adapter.getCount(); position++) {
					if (adapter.getItem(position).equals(printerConnectionType)) {
						spinner.setSelection(position);
						return;
					}
				}
			} else {
				spinner.setSelection(0);
			}
		}
	}
	public static void selectPrintingSizeSpinnerItemByValue(Spinner spinner, PrintingSize printingSize) {
		PrintingSizeSpinnerAdapter adapter = (PrintingSizeSpinnerAdapter) spinner.getAdapter();
		if(adapter != null) {
			if(printingSize != null) {
				for (int position = 0; position < adapter.getCount(); position++) {
					if (adapter.getItem(position).equals(printingSize)) {
						spinner.setSelection(position);
						return;
					}
				}
			} else {
				spinner.setSelection(0);
			}
		}
	}

	/**
	 * Validates the copy count, requires a chosen device for models that use a connection, then
	 * writes seven settings in turn and closes the screen.
	 */
	public void saveSettings() {
		String noOfPrint = txtNoOfPrint.getText().toString();
		if(noOfPrint == null ||  noOfPrint.isEmpty()) {
			txtNoOfPrint.setError(getResources().getString(R.string.PleaseEnterPrints));
			return;
		} else {
			try {
				// Empty text, a value below 1 or non-integer text sets an error and stops. For
				// example "0" and "2.5" are rejected and "3" passes; the text is saved exactly as
				// typed, so "03" is stored as "03".
				if(Integer.parseInt(noOfPrint) < 1) {
					txtNoOfPrint.setError(getResources().getString(R.string.PleaseEnterPrintsWarning));
					return;
				}
			} catch (NumberFormatException e) {
				txtNoOfPrint.setError(getResources().getString(R.string.PleaseEnterPrintsWarning));
				return;
			}
		}

		PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
		PrinterInfo printerInfo = (PrinterInfo) lblConnectSpinner.getTag();
		if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC) || printerModel.equals(PrinterModel.GENERIC_ESY)
				|| printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.CSN) || printerModel.equals(PrinterModel.ESYPOS)) {
			// Only models with a connection type need a device; the others save with null
			// connection info.
			if(printerInfo == null) {
				lblConnectSpinner.setError(getResources().getString(R.string.PleaseSelectPrinterDevice));
				return;
			}
		}
		Setting printerModelSetting = new Setting();
		printerModelSetting.setKey("PRINTER_MODEL");
		// Stores the enum's string form, which initializeDataForEdit reads back through
		// SettingService.getPrinterModel.
		printerModelSetting.setValue(printerModel+"");
		printerModelSetting.setUpdatedAt(new Date().getTime());
 		settingService.saveSetting(printerModelSetting, true);

 		Setting printerConnectionTypeSetting = new Setting();
		printerConnectionTypeSetting.setKey("PRINTER_CONNECTION_TYPE");
		if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC) || printerModel.equals(PrinterModel.GENERIC_ESY)
				|| printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.CSN) || printerModel.equals(PrinterModel.ESYPOS)) {
			printerConnectionTypeSetting.setValue(spnConnectionType.getSelectedItem()+"");
		} else if(printerModel.equals(PrinterModel.IMIN)){
			String value = getIminConnectionType();
			printerConnectionTypeSetting.setValue(value);
		} else {
			printerConnectionTypeSetting.setValue(null);
		}
		printerConnectionTypeSetting.setUpdatedAt(new Date().getTime());
		settingService.saveSetting(printerConnectionTypeSetting, true);

		Setting printerInfoSetting = new Setting();
		printerInfoSetting.setKey("PRINTER_CONNECTION_INFO");
		if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC) || printerModel.equals(PrinterModel.GENERIC_ESY)
				|| printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.CSN) || printerModel.equals(PrinterModel.ESYPOS)) {
			// The tag is non-null here because of the check above, and it is stored as JSON.
			printerInfoSetting.setValue(new Gson().toJson(printerInfo));
		} else {
			printerInfoSetting.setValue(null);
		}
		printerInfoSetting.setUpdatedAt(new Date().getTime());
		settingService.saveSetting(printerInfoSetting, true);

		PrintingSize printingSize = (PrintingSize) spnPrintingSize.getSelectedItem();
 		Setting printingSizeSetting = new Setting();
		printingSizeSetting.setKey("PRINTING_SIZE");
		printingSizeSetting.setValue(printingSize+"");
		printingSizeSetting.setUpdatedAt(new Date().getTime());
 		settingService.saveSetting(printingSizeSetting, true);

 		Setting numberOfPrintSetting = new Setting();
		numberOfPrintSetting.setKey("NO_OF_PRINT");
		numberOfPrintSetting.setValue(noOfPrint+"");
		numberOfPrintSetting.setUpdatedAt(new Date().getTime());
 		settingService.saveSetting(numberOfPrintSetting, true);

		Setting itemTableInclusiveSetting = new Setting();
		itemTableInclusiveSetting.setKey("IS_ITEM_TABLE_INCLUSIVE");
		// Switches are stored as "1" or "0".
		itemTableInclusiveSetting.setValue((swItemTableInclusive.isChecked()?1:0)+"");
		itemTableInclusiveSetting.setUpdatedAt(new Date().getTime());
		settingService.saveSetting(itemTableInclusiveSetting, true);

		Setting isSharedPrinterSetting = new Setting();
		isSharedPrinterSetting.setKey("IS_SHARED_PRINTER");
		isSharedPrinterSetting.setValue((swSharedPrinter.isChecked()?1:0)+"");
		isSharedPrinterSetting.setUpdatedAt(new Date().getTime());
		settingService.saveSetting(isSharedPrinterSetting, true);

		// Unbinds the printer service bound when SUNMI_V1 is picked in the model listener, unless
		// that model is the one being saved.
		if(!printerModel.equals(PrinterModel.SUNMI_V1)) {
			AidlUtil.getInstance().disconnectPrinterService(mContext);
		}
		finish();
	}

	/**
	 * Maps the device model string from SystemPropManager to "SPI" for three models and "USB" for
	 * a longer list, and returns null for any other model, so saveSettings stores a null
	 * connection type. The initial empty string is never returned.
	 */
	private String getIminConnectionType() {
 		String printerModel = SystemPropManager.getModel();
		String connectionType = "";
		if (    TextUtils.equals("M2-202",printerModel) ||
				TextUtils.equals("M2-203",printerModel)  ||
				TextUtils.equals("M2-Pro",printerModel)
		) {
			connectionType = "SPI";
		}else if (
				TextUtils.equals("S1-701",printerModel) ||
						TextUtils.equals("S1-702",printerModel) ||
						TextUtils.equals("D1p-601",printerModel) ||
						TextUtils.equals("D1p-602",printerModel) ||
						TextUtils.equals("D1p-603",printerModel) ||
						TextUtils.equals("D1p-604",printerModel) ||
						TextUtils.equals("D1w-701",printerModel) ||
						TextUtils.equals("D1w-702",printerModel) ||
						TextUtils.equals("D1w-703",printerModel) ||
						TextUtils.equals("D1w-704",printerModel) ||
						TextUtils.equals("D4-501",printerModel) ||
						TextUtils.equals("D4-502",printerModel) ||
						TextUtils.equals("D4-503",printerModel) ||
						TextUtils.equals("D4-504",printerModel) ||
						TextUtils.equals("D4-505",printerModel) ||
						TextUtils.equals("M2-Max",printerModel) ||
						TextUtils.equals("D1",printerModel) ||
						TextUtils.equals("D1-Pro",printerModel) ||
						TextUtils.equals("Swift 1",printerModel) ||
						TextUtils.equals("I22T01",printerModel)
		) {
			connectionType = "USB";
		}else {
		 	return null;
 		}
		return connectionType;
 	}

	public void initializeData() {
		// The order of additions sets the spinner positions, and RP_80 at position 0 is what the
		// spinner shows before anything is restored.
		mPrinterModels.clear();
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
		mPrinterModelSpinnerAdapter.notifyDataSetChanged();

		// The connection-type list stays empty until a model is selected.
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
		// Restoring runs before the listeners exist; the tags set below keep the callback that
		// reports the restored selection from clearing the restored device label.
		initializeDataForEdit();

		// the tag skips the first selection callback fired after the listener is set
		spnPrinterModel.setTag(true);
		spnPrinterModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				if(spnPrinterModel.getTag() == null) {
					PrinterModel printerModel = (PrinterModel) adapterView.getItemAtPosition(position);
					// On a model the user picks, the connection types are rebuilt and the chosen
					// device is dropped.
					selectPrinterModel(printerModel);
					// The Sunmi printer service is bound on choosing it, so a test print reaches it before saving.
					if(printerModel.equals(PrinterModel.SUNMI_V1)) {
						AidlUtil.getInstance().connectPrinterService(mContext);
					}
					if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC) || printerModel.equals(PrinterModel.GENERIC_ESY)
							|| printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.CSN) || printerModel.equals(PrinterModel.OTHER)) {

						// Programmatic selection of position 0 fires no callback when 0 is already
						// selected, so the hint for the first type is set directly below.
						selectPrinterConnectionTypeSpinnerItemByValue(spnConnectionType, null);
						PrinterConnectionType printerConnectionType = (PrinterConnectionType) spnConnectionType.getSelectedItem();
						if(printerConnectionType != null) {
							selectPrinterConnectionType(printerConnectionType);
						} else {
							// An empty connection list, as with OTHER, leaves no selected type, so
							// the label is simply cleared.
							lblConnectSpinner.setHint("");
							lblConnectSpinner.setText("");
							lblConnectSpinner.setTag(null);
						}
					} else {
						lblConnectSpinner.setHint("");
						lblConnectSpinner.setText("");
						lblConnectSpinner.setTag(null);
					}
				} else {
					spnPrinterModel.setTag(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spnConnectionType.setTag(true);
		spnConnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Uses the same one-time tag skip as the model spinner; after that, each change of
				// type resets the hint and drops the chosen device.
				if(spnConnectionType.getTag() == null) {
					PrinterConnectionType printerConnectionType = (PrinterConnectionType) adapterView.getItemAtPosition(position);
					selectPrinterConnectionType(printerConnectionType);
				} else {
					spnConnectionType.setTag(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home arrow acts as back; other items go to the default handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

 	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Selecting a device connects first and then records its name and address; the label shows the
	 * name, or the address when the name is empty.
	 */
	private void showBluetoothDeviceChooseDialog() {
		BluetoothDeviceChooseDialog dialog = new BluetoothDeviceChooseDialog();
		dialog.setOnDeviceItemClickListener(new BluetoothDeviceChooseDialog.onDeviceItemClickListener() {
			@Override
			public void onDeviceItemClick(BluetoothDevice device) {
				connectBluetooth(device);
				PrinterInfo printerInfo = new PrinterInfo();
				printerInfo.setDeviceName(device.getName());
				printerInfo.setDeviceAddress(device.getAddress());
				lblConnectSpinner.setTag(printerInfo);
				if(TextUtils.isEmpty(device.getName())) {
					lblConnectSpinner.setText(device.getAddress());
				} else {
					lblConnectSpinner.setText(device.getName());
				}
			}
		});
		dialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Ignores connectUsb's result; the tag keeps the vendor and product ids that getUsbDevice
	 * later uses to find the device again. The dialog is dismissed explicitly after a choice.
	 */
	private void showUSBDeviceChooseDialog() {
		final UsbDeviceChooseDialog usbDeviceChooseDialog = new UsbDeviceChooseDialog();
		usbDeviceChooseDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
				lblConnectSpinner.setText(mContext.getString(R.string.print_device)+mContext.getString(R.string.vendorId)+usbDevice.getVendorId()+mContext.getString(R.string.productId)+usbDevice.getProductId());
				usbDeviceChooseDialog.dismiss();
			}
		});
		usbDeviceChooseDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Passes the current label text to the dialog under the key "address"; a confirmed address is
	 * connected at once and stored as the device.
	 */
	private void showWifiDeviceChooseDialog() {
		WifiDeviceChooseDialog dialog = new WifiDeviceChooseDialog();
		Bundle bundle = new Bundle();
		bundle.putString("address", lblConnectSpinner.getText().toString());
		dialog.setArguments(bundle);
		dialog.setOnClickListener(new CustomDialogInterface.onPositiveClickListener() {
			@Override
			public void onDialogPositiveClick(String address) {
				connectWifi(address);
				PrinterInfo printerInfo = new PrinterInfo();
				printerInfo.setDeviceAddress(address);
				lblConnectSpinner.setTag(printerInfo);
				lblConnectSpinner.setText(address);
			}
		});
		dialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Dispatches by model. Bluetooth and Wi-Fi print through a driver that the device dialog
	 * already connected. USB finds the saved device again and reconnects before printing, so when
	 * permission is not yet held nothing prints on that tap. The Hs drivers always run Begin, then
	 * SetDefaultSetting, then SelftestPrint.
	 */
	private void printSelfTestPage() {
		PrinterConnectionType printerConnectionType;
		PrinterInfo printerInfo;
		PrinterModel printerModel = (PrinterModel) spnPrinterModel.getSelectedItem();
		if(printerModel.equals(PrinterModel.WL)) {
			WorldlinePrintUtil.getInstance(mContext).printTest();
		} else if(printerModel.equals(PrinterModel.RP_80) || printerModel.equals(PrinterModel.GENERIC) || printerModel.equals(PrinterModel.SEWOO)
				|| printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY) || printerModel.equals(PrinterModel.CSN)) {
			// Only these models reach the switch, and each of them has a connection-type list.
			printerConnectionType = (PrinterConnectionType) spnConnectionType.getSelectedItem();
			switch (printerConnectionType) {
				case BLUETOOTH_PRINTER:
					if(printerModel.equals(PrinterModel.SEWOO)  || printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY)) {
						Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
					} else {
						HsBluetoothPrintDriver instance = HsBluetoothPrintDriver.getInstance();
						//printer init
						instance.Begin();
						instance.SetDefaultSetting();
						instance.SelftestPrint();
					}
					break;
				case USB_PRINTER:
					printerInfo = (PrinterInfo) lblConnectSpinner.getTag();
					if(printerInfo == null) {
						Toast.makeText(mContext, getResources().getString(R.string.PleaseSelectDevice), Toast.LENGTH_SHORT).show();
						return;
					}
					UsbDevice usbDevice = getUsbDevice(printerInfo);
					if(usbDevice == null) {
						Toast.makeText(mContext, getResources().getString(R.string.PleaseConnectDeviceUsingUsb), Toast.LENGTH_SHORT).show();
						return;
					}

					// The vendor utility that prints matches the one connectUsb picked for the
					// same model.
					if(connectUsb(usbDevice)) {
						if(printerModel.equals(PrinterModel.SEWOO)) {
							SewooUsbUtil.getInstance(mContext).printSample();
						} else if(printerModel.equals(PrinterModel.ESYPOS)) {
							ESYPOSUsbUtil.getInstance(mContext).printSample();
						} else if(printerModel.equals(PrinterModel.CSN)) {
							CSNUsbUtil.getInstance(mContext).printSample();
						} else if(printerModel.equals(PrinterModel.GENERIC_ESY)) {
							GenericESYPOSUsbUtil.getInstance(mContext).printSample();
						} else {
							HsUsbPrintDriver instance = HsUsbPrintDriver.getInstance();
							//printer init
							instance.Begin();
							instance.SetDefaultSetting();
							instance.SelftestPrint();
						}
					}
					break;
				case WIFI_PRINTER:
					if(printerModel.equals(PrinterModel.SEWOO) || printerModel.equals(PrinterModel.ESYPOS) || printerModel.equals(PrinterModel.GENERIC_ESY)) {
						Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
					} else {
						HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();
						//printer init
						instance.Begin();
						instance.SetDefaultSetting();
						instance.SelftestPrint();
					}
					break;
			}
		} else if(printerModel.equals(PrinterModel.CIONTEK)) {
			CionteckPrintUtil.getInstance(mContext).printSample();
		} else if(printerModel.equals(PrinterModel.CS_20_TO_50)) {
			CSNewGenPrintUtil.getInstance(mContext).printSample();
		} else if(printerModel.equals(PrinterModel.SUNMI_V1)) {
			SunmiPrintUtil.getInstance(mContext).printSample();
		} else {
			// Any model without a branch here, IMIN included, only gets a not-supported toast.
			Toast.makeText(mContext, getResources().getString(R.string.NotSupporting), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the first attached device with the saved vendor and product id, or null when none is
	 * attached. With two identical printers plugged in, the map's iteration order decides which
	 * one is returned.
	 */
	public UsbDevice getUsbDevice(PrinterInfo printerInfo) {
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		Collection<UsbDevice> devices = deviceList.values();
		for (UsbDevice usbDevice : devices) {
			if(usbDevice.getVendorId() == printerInfo.getVendorId() && usbDevice.getProductId() == printerInfo.getProductId()) {
				return usbDevice;
			}
		}
		return null;
	}

	@Override
	public void update(Observable observable, Object o) {
		//更新连接状态
		if (observable == ConnStateObservable.getInstance()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		//更新连接结果
		else if (observable == ConnResultObservable.getInstance()) {
			// The value is cast to int: 34 shows the success toast, 33 shows the failure toast and
			// any other value is ignored.
			int connResult = (int) o;
			if (connResult == 34) {
				ToastUtil.show(mContext,getString(R.string.success_connect));
			} else if (connResult == 33) {
				ToastUtil.show(mContext,getString(R.string.fail_connect));
			}
		}
	}
}
