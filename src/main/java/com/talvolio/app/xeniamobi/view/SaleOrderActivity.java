/*
 * Screen for creating or editing a sale order: it collects a date, customer, payment mode and cart
 * lines, keeps the footer totals current, saves the order in a background ORM transaction, then
 * prints, shares or resets the form. The cart lives in a map keyed by item uid. Every change
 * updates the map, then copies its values into the list the adapter displays, notifies the
 * adapter, recomputes totals with setFooterCartTotal and writes the resulting round-off into its
 * field. Product, party and scan fragments and the line-item adapter change the cart only through
 * the overridden callback methods. Company settings must be loaded before configView, because its
 * visibility rules read the cess flags.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.bluetooth.Bluetooth;
import com.talvolio.app.xeniamobi.bluetooth.DeviceCallback;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleOrderService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleOrderItemListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Activity that owns the sale-order state. The fragments and the item adapter reach the cart only
 * through the interface methods overridden below, so every change to cart lines goes through this
 * class.
 */
public class SaleOrderActivity extends AppCompatActivity implements SaleOrderItemListAdapter.SaleOrderItemListCallback,
												SelectProductFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback,
												SelectPartyFragment.OnFragmentInteractionListener, CameraScanProductFragment.OnFragmentInteractionListener{

	/**
	 * Holds the application context, used for services, number formatting and toasts. Dialogs and
	 * the print adapter are given SaleOrderActivity.this instead, because Android dialogs need an
	 * activity context.
	 */
	private Context mContext;
	ProgressDialog dlgProgress;
	/**
	 * Boxed flags filled from company settings in onCreate. They are unboxed in conditions, so
	 * configView and the cart math must only run after they have been assigned.
	 */
	Boolean isKFCessEnabled;
	Boolean isCessEnabled;

	DeviceInfoService deviceInfoService = new DeviceInfoService();
	CustomerService customerService = new CustomerService();
	SaleOrderService saleOrderService = new SaleOrderService();
	ProductService productService = new ProductService();
	WeighingScaleUtil weighingScaleUtil = new WeighingScaleUtil();
	CompanySettingService companySettingService = new CompanySettingService();
	/**
	 * Company settings as a name-to-value map. onCreate replaces this map, and the same instance
	 * is handed to the item adapter and read again when printing.
	 */
	HashMap<String, String> companySettingsMap = new HashMap<>();

	User mUser;
	SessionManager mSessionManager;
	SaleOrder mSaleOrder;
	/**
	 * The cart itself, keyed by item uid, so a product can appear on only one line. Adding a
	 * product that is already here merges into its line instead of creating a second one. Save,
	 * totals and validation all read this map, not the adapter list.
	 */
	HashMap<String, SaleOrderLineItem> mSaleOrderLineItemHashMap = new HashMap<>();
	RecyclerView lvSaleOrderItemList;
	SaleOrderItemListAdapter mSaleOrderItemListAdapter;
	/**
	 * Backing list for the RecyclerView adapter. It is refilled from the map's values after each
	 * change, so rows follow HashMap iteration order, not the order items were added.
	 */
	ArrayList<SaleOrderLineItem> mSaleOrderLineItems;
	/**
	 * When true, the round-off is recomputed from the total. When false, the round-off the user
	 * typed is added to the total.
	 */
	Boolean isAutomaticRoundOff;

	//Footer View
	EditText txtSaleOrderNo;
	EditText txtSaleOrderDate;
	EditText txtSaleOrderBillDiscount;
	EditText txtSaleOrderOtherExpense;
	EditText txtSaleOrderFreightCharge;
	EditText txtSaleOrderRoundOff;
	TextView lblSaleOrderTotalAmount;
	EditText txtSaleOrderNotes;

	TextView lblSaleOrderGrossAmount;
	TextView lblSaleOrderTaxAmount;
	TextView lblSaleOrderDiscount;
	LinearLayout laySaleOrderTaxAmount;
	LinearLayout laySaleOrderKFCessAmount;
	TextView lblSaleOrderKFCessAmount;
	LinearLayout laySaleOrderCessAmount;
	TextView lblSaleOrderCessAmount;

	LinearLayout laySaleOrderAddCessAmount;
	TextView lblSaleOrderAddCessAmount;
	TextView lblPartyBalance;
	RadioGroup rbgSaleOrderPaymentMode;
	Button btnSave;
	Button btnSaveAndNew;
	ImageView btnAddMore;
	/**
	 * Confirmation dialog shown after a successful save when PRINT_CONFIRMATION is on. It is kept
	 * in a field so its button handlers can dismiss it.
	 */
	Dialog dlgConfirmPopup;

	/**
	 * Keys used both for the intent extra that passes in an order and for the saved-instance-state
	 * bundle.
	 */
	public static final String SALE_ORDER = "SALE_ORDER";
	public static final String SALE_ORDER_LINE_ITEM = "SALE_ORDER_LINE_ITEM";

	EditText txtCustomerName;
	ImageView btnSelectCustomer;
	/**
	 * Under the composition scheme, tax and cess rows are hidden and addCartItems zeroes every tax
	 * and cess rate on the lines it touches.
	 */
	Boolean isCompositSchemeEnabled = false;

	ImageView btnScanBarcode;
	ImageView btnDelete;
	/*********************** Weighing scale related **************************/
	private Bluetooth bluetoothScale;
	final Handler mHandler = new Handler();
	/**
	 * Device record looked up by the Android secure id. It may be null, in which case new orders
	 * are saved without a store uid.
	 */
	DeviceInfo mDeviceInfo;

	/**
	 * Shows the latest weight reading. getWeightScale and scanWeight read the weight back from
	 * this label's text, so this label is the only place the weight is held.
	 */
	TextView lblWeightDisplay;
	private Boolean isScaleConnected = Boolean.FALSE;
	/**
	 * Startup order matters here. Settings are read first, then the views are wired, the scale is
	 * initialised, the order is built or adopted, and finally initializeDataForEdit pushes the
	 * order into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_order);

		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		mTitle.setText(getResources().getString(R.string.title_activity_sale_Order));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		lblWeightDisplay = findViewById(R.id.lblWeightDisplay);

		// PrintUtil is a singleton and is initialised with the application context before any
		// print call in this screen.
		mContext = getApplicationContext();
		PrintUtil.getInstance().initialize(mContext);

		mSaleOrderLineItems = new ArrayList<SaleOrderLineItem>();
		mSessionManager = new SessionManager(mContext);
		mUser = mSessionManager.getLoggedInUser();
		mDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(getApplicationContext()));

		// The settings must be loaded before configView, which reads the flags below to decide
		// which tax rows are visible.
		companySettingsMap = companySettingService.findAllSettingsAsMap();
		isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
		isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
		isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
		isAutomaticRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_AUTOMATIC_ROUND_OFF");
		configView();
		initScale();

		// Initialize Sale order data
		mSaleOrder = (SaleOrder)getIntent().getSerializableExtra(SALE_ORDER);
		// There are three cases. With no extra, a fresh pending cash order gets a voucher prefix
		// and number from today's date. An extra without a uid is treated as new and renumbered,
		// but keeps its customer and items. An extra with a uid is an edit and keeps its number.
		if(mSaleOrder == null) {
			mSaleOrder = new SaleOrder();
			mSaleOrder.setSaoCreatedBy(mUser.getUid());
			mSaleOrder.setStatus("PENDING");
			mSaleOrder.setSaoMOP(PaymentType.CASH);
			mSaleOrder.setSaoDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
			mSaleOrder.setSaoNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE ORDER", mSaleOrder.getSaoDate()));
			mSaleOrder.setSaoNumber(GeneralMethods.getVoucherNumber(mContext, "SALE ORDER", mSaleOrder.getSaoDate(), mUser.getCompanyUid()));
		} else {
			List<SaleOrderLineItem> saleOrderLineItemList = null;
			// An empty or missing uid means this order has never been saved. It takes its lines
			// from getItems, while a stored order below takes them from getSaleOrderLineItems.
			if(mSaleOrder.getSaoUid() == null || mSaleOrder.getSaoUid().isEmpty()) {
				mSaleOrder.setSaoCreatedBy(mUser.getUid());
				mSaleOrder.setSaoMOP(PaymentType.CASH);
				mSaleOrder.setStatus("PENDING");
				mSaleOrder.setSaoDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
				mSaleOrder.setSaoNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE ORDER", mSaleOrder.getSaoDate()));
				mSaleOrder.setSaoNumber(GeneralMethods.getVoucherNumber(mContext, "SALE ORDER", mSaleOrder.getSaoDate(), mUser.getCompanyUid()));
				mSaleOrder.updateCustomerOnEdit();

				// Products available in sale order items
				saleOrderLineItemList = mSaleOrder.getItems();
			} else {
				saleOrderLineItemList = mSaleOrder.getSaleOrderLineItems();
				mSaleOrder.updateCustomerOnEdit();
			}

			// Each line is relinked to its Product so price-list and rate lookups in
			// recalculateCart work. If the product is not found, the line keeps its stored rate.
			// Two lines with the same item uid collapse into one, and the later line wins.
			if(saleOrderLineItemList != null && !saleOrderLineItemList.isEmpty()) {
				for (SaleOrderLineItem solItem : saleOrderLineItemList) {
					Product product = productService.findByUid(solItem.getSolItemUid());
					if(product != null) solItem.setProduct(product);
					mSaleOrderLineItemHashMap.put(solItem.getSolItemUid(), solItem);
				}
			}
		}
		// This runs for both new and edited orders, so the views and footer totals always start
		// from mSaleOrder and the map.
		initializeDataForEdit();
	}

	/**
	 * Binds the views, applies the settings-driven visibility, attaches the list adapter and
	 * installs the listeners that write user input back into mSaleOrder. The listeners read
	 * mSaleOrder when they fire, which is after onCreate has assigned it.
	 */
	public void configView() {
		txtSaleOrderNo = findViewById(R.id.txtSaleOrderNo);
		txtSaleOrderDate = findViewById(R.id.txtSaleOrderDate);
		txtSaleOrderBillDiscount = findViewById(R.id.txtSaleOrderBillDiscount);
		txtSaleOrderOtherExpense = findViewById(R.id.txtSaleOrderOtherExpense);
		txtSaleOrderFreightCharge = findViewById(R.id.txtSaleOrderFreightCharge);
		txtSaleOrderRoundOff = findViewById(R.id.txtSaleOrderRoundOff);
		lblSaleOrderTotalAmount = findViewById(R.id.lblSaleOrderTotalAmount);
		txtSaleOrderNotes = findViewById(R.id.txtSaleOrderNotes);
		lblPartyBalance = findViewById(R.id.lblPartyBalance);

		txtCustomerName = findViewById(R.id.txtCustomerName);

		lblSaleOrderGrossAmount = findViewById(R.id.lblSaleOrderGrossAmount);
		lblSaleOrderTaxAmount = findViewById(R.id.lblSaleOrderTaxAmount);
		laySaleOrderTaxAmount = findViewById(R.id.laySaleOrderTaxAmount);
		laySaleOrderKFCessAmount = findViewById(R.id.laySaleOrderKFCessAmount);
		lblSaleOrderKFCessAmount = findViewById(R.id.lblSaleOrderKFCessAmount);

		laySaleOrderCessAmount = findViewById(R.id.laySaleOrderCessAmount);
		lblSaleOrderCessAmount = findViewById(R.id.lblSaleOrderCessAmount);
		laySaleOrderAddCessAmount = findViewById(R.id.laySaleOrderAddCessAmount);
		lblSaleOrderAddCessAmount = findViewById(R.id.lblSaleOrderAddCessAmount);
		lblSaleOrderDiscount  = findViewById(R.id.lblSaleOrderDiscount);
		btnScanBarcode = findViewById(R.id.btnScanBarcode);
		btnDelete = findViewById(R.id.btnDelete);
		btnAddMore = findViewById(R.id.btnAddMore);

		rbgSaleOrderPaymentMode = findViewById(R.id.rbgSaleOrderPaymentMode);

		lvSaleOrderItemList = findViewById(R.id.lvSaleOrderItemList);

		// The tax row starts visible and the cess rows hidden. Each enabled flag then shows its
		// rows, and the composition scheme finally hides all four rows whatever the cess flags
		// say.
		laySaleOrderTaxAmount.setVisibility(View.VISIBLE);
		laySaleOrderKFCessAmount.setVisibility(View.GONE);
		laySaleOrderCessAmount.setVisibility(View.GONE);
		laySaleOrderAddCessAmount.setVisibility(View.GONE);
		if(isKFCessEnabled) {
			laySaleOrderKFCessAmount.setVisibility(View.VISIBLE);
		}
		if(isCessEnabled) {
			laySaleOrderCessAmount.setVisibility(View.VISIBLE);
			laySaleOrderAddCessAmount.setVisibility(View.VISIBLE);
		}
		if(isCompositSchemeEnabled) {
			laySaleOrderTaxAmount.setVisibility(View.GONE);
			laySaleOrderKFCessAmount.setVisibility(View.GONE);
			laySaleOrderCessAmount.setVisibility(View.GONE);
			laySaleOrderAddCessAmount.setVisibility(View.GONE);
		}

		// The adapter keeps this exact list instance, so the cart code only clears and refills it.
		// Assigning a new list to the field would leave the adapter showing stale rows.
		mSaleOrderItemListAdapter = new SaleOrderItemListAdapter(this, mSaleOrderLineItems, this, companySettingsMap);
		LinearLayoutManager mLinearLayout = new LinearLayoutManager(getApplicationContext());
		DividerItemDecoration itemDecor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
		itemDecor.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider));
		lvSaleOrderItemList.setLayoutManager(mLinearLayout);
		// The RecyclerView's own size does not change with its content, so adding or removing rows
		// does not trigger a full relayout.
		lvSaleOrderItemList.setHasFixedSize(true);
		lvSaleOrderItemList.setItemAnimator(new DefaultItemAnimator());
		lvSaleOrderItemList.addItemDecoration(itemDecor);
		lvSaleOrderItemList.setAdapter(mSaleOrderItemListAdapter);

		btnSave = findViewById(R.id.btnSave);
		btnSaveAndNew = findViewById(R.id.btnSaveAndNew);

		// The balance shows zero until a customer is chosen; onSelectCustomer replaces it with
		// that customer's balance.
		lblPartyBalance.setText(getResources().getString(R.string.PartyBalance) + "0.0");

		//DatePicker for Date
		txtSaleOrderDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the order's stored date, or on today if no date is set yet.
				String dateStr = mSaleOrder.getSaoDate();
				Date date = (dateStr != null && !dateStr.isEmpty()) ? GeneralMethods.getDateFromSpecifiedFormatString(dateStr, "yyyy-MM-dd'T'HH:mm:ss") : new Date();
				Calendar myCalendar = Calendar.getInstance(TimeZone.getDefault());
				myCalendar.setTime(date);

				DatePickerDialog datePickerDialog = new DatePickerDialog(SaleOrderActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {

						Calendar calendar = Calendar.getInstance();
						// Calendar.getInstance starts at the current moment and set changes only
						// the year, month and day, so the stored date carries the current time of
						// day. DatePicker months are zero-based, as Calendar expects.
						calendar.set(year, month, day);

						txtSaleOrderDate.setText(GeneralMethods.getDateInSpecifiedFormat(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
						mSaleOrder.setSaoDate(GeneralMethods.getDateInSpecifiedFormat(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));
					}
				}, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSaleOrder(true);
			}
		});
		btnSaveAndNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSaleOrder(false);
			}
		});
		btnAddMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectProductDialog();
			}
		});
		btnSelectCustomer = findViewById(R.id.btnSelectCustomer);
		btnSelectCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled at once to block double taps. It is re-enabled by the
				// party dialog's dismiss listener or at the end of the clear branch below.
				btnSelectCustomer.setEnabled(false);
				// The tag is a Boolean that initializeDataForEdit sets before any click is
				// possible. FALSE means no customer is chosen, so a tap opens the picker. TRUE
				// means a tap removes the current customer.
				if(btnSelectCustomer.getTag().equals(Boolean.FALSE)) {
					showSelectPartyDialog();
				} else {
					mSaleOrder.setCustomer(null);
					mSaleOrder.setSaoCustomerUid("");
					mSaleOrder.setSaoCustomerName("");

					lblPartyBalance.setText(getResources().getString(R.string.PartyBalance) + "0.0");

					// The icon and tag are derived again from the order's customer uid. Right
					// after clearing, the uid is empty, so this takes the picker-icon branch.
					if(mSaleOrder.getSaoCustomerUid() != null && !mSaleOrder.getSaoCustomerUid().isEmpty()) {
						btnSelectCustomer.setTag(true);
						btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
					} else {
						btnSelectCustomer.setTag(false);
						btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
					}

					txtCustomerName.setText(mSaleOrder.getSaoCustomerName());
					btnSelectCustomer.setEnabled(true);

					// Removing the customer can change prices, because the customer's price list
					// no longer applies, and can change KF cess applicability, so every line is
					// recomputed.
					recalculateCart();
				}
			}
		});

		//Footer View
		txtSaleOrderBillDiscount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The focus check makes only user typing change the model. Programmatic setText
				// calls, such as refreshing the round-off field or filling fields in
				// initializeDataForEdit, hit unfocused fields and do not write back or start loops
				// between watchers.
				if(txtSaleOrderBillDiscount.hasFocus()) {
					Double billDiscount = GeneralMethods.getDoubleFromString(txtSaleOrderBillDiscount.getText().toString());
					mSaleOrder.setSaoBillDiscount(billDiscount);
					setFooterCartTotal();
					// Footer changes can move the automatic round-off, so the round-off field is
					// refreshed. That field is not focused here, so its own watcher ignores this
					// change.
					txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
				}
			}
		});
		txtSaleOrderOtherExpense.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(txtSaleOrderOtherExpense.hasFocus()) {
					Double otherExpense = GeneralMethods.getDoubleFromString(txtSaleOrderOtherExpense.getText().toString());
					mSaleOrder.setSaoOtherExpense(otherExpense);
					setFooterCartTotal();
					txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
				}
			}
		});
		txtSaleOrderFreightCharge.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(txtSaleOrderFreightCharge.hasFocus()) {
					Double freightCharge = GeneralMethods.getDoubleFromString(txtSaleOrderFreightCharge.getText().toString());
					mSaleOrder.setSaoFreightCharge(freightCharge);
					setFooterCartTotal();
					txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
				}
			}
		});
		txtSaleOrderRoundOff.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A typed round-off is stored and the totals are recomputed, but this field's text
				// is not rewritten. With automatic round-off on, setFooterCartTotal replaces the
				// stored value with the computed one.
				if(txtSaleOrderRoundOff.hasFocus()) {
					Double roundoff = GeneralMethods.getDoubleFromString(txtSaleOrderRoundOff.getText().toString());
					mSaleOrder.setSaoRoundOff(roundoff);
					setFooterCartTotal();
				}
			}
		});
		rbgSaleOrderPaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Only the cash button is handled. Checking any other id leaves the payment mode
				// as it was.
				if(i == R.id.rbtnSaleOrderPaymentModeCash) {
					mSaleOrder.setSaoMOP(PaymentType.CASH);
					setFooterCartTotal();
					txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
				}
			}
		});
		txtSaleOrderNotes.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Notes are written to the order only while the user is typing; setFooterCartTotal
				// and initializeDataForEdit push the stored notes back into the field.
				if(txtSaleOrderNotes.hasFocus()) mSaleOrder.setSaoNarration(txtSaleOrderNotes.getText().toString());
			}
		});
		btnScanBarcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCameraScanProductDialog();
			}
		});
	}

	/**
	 * Shows mSaleOrder and the cart in the views. It is called from onCreate, after a state
	 * restore and after save-and-new, so it must work for both fresh and loaded orders.
	 */
	public void initializeDataForEdit() {
		// The displayed number is the prefix followed by the number, with either part left out
		// when null. For example, prefix "SO" and number "12" show as "SO12".
		txtSaleOrderNo.setText(((mSaleOrder.getSaoNoPrefix() == null) ? "" : mSaleOrder.getSaoNoPrefix())
				+ ((mSaleOrder.getSaoNumber() == null) ? "" : mSaleOrder.getSaoNumber()));
		if(mSaleOrder.getSaoDate() == null || mSaleOrder.getSaoDate().trim().isEmpty()) {
			mSaleOrder.setSaoDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
		}
		txtSaleOrderDate.setText(GeneralMethods.convertDateFormat(mSaleOrder.getSaoDate(),
				"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));

		// select customer if available or show generic customers
		txtCustomerName.setText(mSaleOrder.getSaoCustomerName());
		if(mSaleOrder.getSaoCustomerUid() != null && !mSaleOrder.getSaoCustomerUid().isEmpty()) {
			btnSelectCustomer.setTag(true);
			btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
		} else {
			btnSelectCustomer.setTag(false);
			btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
		}

		// Payment Mode
		if(mSaleOrder.getSaoMOP() == null) {
			rbgSaleOrderPaymentMode.check(R.id.rbtnSaleOrderPaymentModeCash);
		} else {
			if(mSaleOrder.getSaoMOP().equals(PaymentType.CASH)) {
				rbgSaleOrderPaymentMode.check(R.id.rbtnSaleOrderPaymentModeCash);
			}
		}

		// Sale Order Items
		if(mSaleOrderLineItemHashMap != null) {
			mSaleOrderLineItems.clear();
			mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
			mSaleOrderItemListAdapter.notifyDataSetChanged();
		}

		// footer
		setFooterCartTotal();  // set all sol items
		txtSaleOrderBillDiscount.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoBillDiscount()));
		txtSaleOrderOtherExpense.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoOtherExpense()));
		txtSaleOrderFreightCharge.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoFreightCharge()));
		txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
		txtSaleOrderNotes.setText((mSaleOrder.getSaoNarration() == null)? "":mSaleOrder.getSaoNarration().toString());
	}

	/**
	 * Selects the spinner row whose customer uid equals value and stops at the first match. An
	 * empty or null value selects row 0, and an unmatched value leaves the selection unchanged.
	 */
	public void selectCustomerSpinnerItemByValue(Spinner spin, String value){
		CustomerSpinnerAdapter customerSpinnerAdapter = (CustomerSpinnerAdapter)spin.getAdapter();
		if(customerSpinnerAdapter == null) return;
		if(value != null && !value.isEmpty()) {
			for (int position = 0; position < customerSpinnerAdapter.getCount(); position++) {
				Customer customer = customerSpinnerAdapter.getItem(position);
				if (customer.getCusUid().equals(value)) {
					spin.setSelection(position);
					return;
				}
			}
		} else {
			spin.setSelection(0);
		}
	}

	/**
	 * Starts a fresh pending cash order with a new voucher number and an empty cart, then either
	 * closes the screen or redraws the empty form for the next order.
	 */
	public void clearSaveSaleOrder(Boolean isClose) {
		mSaleOrder = new SaleOrder();
		mSaleOrder.setSaoCreatedBy(mUser.getUid());
		mSaleOrder.setStatus("PENDING");
		mSaleOrder.setSaoMOP(PaymentType.CASH);
		mSaleOrder.setSaoDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
		mSaleOrder.setSaoNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE ORDER", mSaleOrder.getSaoDate()));
		mSaleOrder.setSaoNumber(GeneralMethods.getVoucherNumber(mContext, "SALE ORDER", mSaleOrder.getSaoDate(), mUser.getCompanyUid()));

		mSaleOrderLineItemHashMap.clear();
		mSaleOrderLineItems.clear();
		mSaleOrderItemListAdapter.notifyDataSetChanged();
		// Save closes the screen and save-and-new keeps it open. The flag travels here through the
		// print callbacks or through onFinish.
		if(isClose) {
			finish();
		} else {
			initializeDataForEdit();
		}
	}

	AsyncTask<SaleOrder, String, Boolean> mSaleOrderTask;
	/**
	 * Validation runs on the UI thread first. onPreExecute then finalises the order's totals on
	 * the UI thread, doInBackground saves it in a transaction, and onPostExecute picks the print
	 * path.
	 */
	public void saveSaleOrder(final Boolean isClose) {
		if(!validateSaleOrder()) return;

		mSaleOrderTask = new AsyncTask<SaleOrder, String, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A progress dialog is shown while the save runs and is dismissed at the end of
				// onPostExecute, whether the save succeeded or not.
				dlgProgress = new ProgressDialog(SaleOrderActivity.this);
				dlgProgress.setMessage("Saving sale order...");
				dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dlgProgress.setIndeterminate(true);
				dlgProgress.show();

				// A null or empty uid marks a new order. Only new orders get a uid, creator, company, store
				// and device. Their prefix and number are generated again from the current order
				// date, so a date changed after opening decides the voucher number. Edits keep
				// their existing number.
				if(mSaleOrder.getSaoUid() == null || mSaleOrder.getSaoUid().isEmpty()) {
					mSaleOrder.setSaoUid(UUID.randomUUID().toString());
					mSaleOrder.setSaoCreatedBy(mUser.getUid());
					mSaleOrder.setSaoCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
					mSaleOrder.setSaoCompanyUid(mUser.getCompanyUid());
					mSaleOrder.setSaoNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE ORDER", mSaleOrder.getSaoDate()));
					mSaleOrder.setSaoNumber(GeneralMethods.getVoucherNumber(mContext, "SALE ORDER", mSaleOrder.getSaoDate(), mUser.getCompanyUid()));
					if (mDeviceInfo != null) {
						mSaleOrder.setSaoStoreUid(mDeviceInfo.getStoreUid());
					}
					mSaleOrder.setSaoDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				}

				// get all line items and add into sale order while saving
				List<SaleOrderLineItem> saleOrderLineItemList = new ArrayList<>(mSaleOrderLineItemHashMap.values());

				// These sums repeat setFooterCartTotal so the saved totals match the lines as they
				// stand at save time, even if no footer refresh ran after the last change.
				Double grossAmount = 0.0;
				Double discountAmount = 0.0;
				Double netAmount = 0.0;
				Double taxableAmount = 0.0;
				Double exemptedAmount = 0.0;
				Double taxAmount = 0.0;
				Double kfCessAmount = 0.0;
				Double cessAmount = 0.0;
				Double addCessAmount = 0.0;
				Double amount = 0.0;
				for (SaleOrderLineItem saleOrderLineItem : saleOrderLineItemList) {
					// Each line loses its stored id and is stamped with the order uid, so lines
					// are linked to the order by uid when saved.
					saleOrderLineItem.setId(null);
					saleOrderLineItem.setSolOrderUid(mSaleOrder.getSaoUid());

					grossAmount = grossAmount + ((saleOrderLineItem.getSolGrossAmount() == null) ? 0 : saleOrderLineItem.getSolGrossAmount());
					discountAmount = discountAmount + ((saleOrderLineItem.getSolDiscount() == null) ? 0 : saleOrderLineItem.getSolDiscount());
					netAmount = netAmount + ((saleOrderLineItem.getSolNetAmount() == null) ? 0 : saleOrderLineItem.getSolNetAmount());
					taxableAmount = taxableAmount + ((saleOrderLineItem.getSolTaxableAmount() == null) ? 0 : saleOrderLineItem.getSolTaxableAmount());
					exemptedAmount = exemptedAmount + ((saleOrderLineItem.getSolExempted() == null) ? 0 : saleOrderLineItem.getSolExempted());
					taxAmount = taxAmount + ((saleOrderLineItem.getSolTaxAmount() == null) ? 0 : saleOrderLineItem.getSolTaxAmount());
					kfCessAmount = kfCessAmount + ((saleOrderLineItem.getSolKFCessAmount() == null) ? 0 : saleOrderLineItem.getSolKFCessAmount());
					cessAmount = cessAmount + ((saleOrderLineItem.getSolCessAmount() == null) ? 0 : saleOrderLineItem.getSolCessAmount());
					addCessAmount = addCessAmount + ((saleOrderLineItem.getSolAddCessAmount() == null) ? 0 : saleOrderLineItem.getSolAddCessAmount());
					amount = amount + ((saleOrderLineItem.getSolAmount() == null) ? 0 : saleOrderLineItem.getSolAmount());
				}
				//footer values
				Double billDiscount = (mSaleOrder.getSaoBillDiscount() == null) ? 0.0 : mSaleOrder.getSaoBillDiscount();
				// Missing footer charges count as zero and are stored back as rounded money
				// values, so the saved order has no null footer amounts.
				Double otherExpenseAmount = (mSaleOrder.getSaoOtherExpense() == null) ? 0.0 : mSaleOrder.getSaoOtherExpense();
				Double freightCharge = (mSaleOrder.getSaoFreightCharge() == null) ? 0.0 : mSaleOrder.getSaoFreightCharge();
				Double roundOfAmount = (mSaleOrder.getSaoRoundOff() == null) ? 0.0 : mSaleOrder.getSaoRoundOff();

				// Set in Sale Order
				mSaleOrder.setSaoGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
				mSaleOrder.setSaoDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
				mSaleOrder.setSaoNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
				mSaleOrder.setSaoTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
				mSaleOrder.setSaoExempted(GeneralMethods.roundToMoneyFormat(mContext, exemptedAmount));
				mSaleOrder.setSaoTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
				mSaleOrder.setSaoKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
				mSaleOrder.setSaoCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
				mSaleOrder.setSaoAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
				mSaleOrder.setSaoAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
				mSaleOrder.setSaoBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
				mSaleOrder.setSaoOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpenseAmount));
				mSaleOrder.setSaoFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));
				mSaleOrder.setItems(saleOrderLineItemList);

				// Round Off
				Double totalAmount = amount - billDiscount + otherExpenseAmount + freightCharge;
				Double roundOf = 0.0;
				if(isAutomaticRoundOff) {
					roundOf = (double) Math.round(totalAmount);
					roundOfAmount = roundOf - totalAmount;
				} else {
					roundOf = totalAmount + roundOfAmount;
				}
				mSaleOrder.setSaoRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOfAmount));
				mSaleOrder.setSaoTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, roundOf));

				mSaleOrder.setSaoModifiedBy(mUser.getUid());
				mSaleOrder.setSaoModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
			}

			@Override
			protected Boolean doInBackground(final SaleOrder... params) {
				// execute passes mSaleOrder, so saleOrderObj and mSaleOrder are the same instance
				// here, and setting the id on one sets it on both.
				final SaleOrder saleOrderObj = (params == null || params.length == 0) ? null : params[0];
				return OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
					@Override
					public void manipulateInTransaction() throws Exception {
						try{
							Long stockId = saleOrderService.save(saleOrderObj);
							// A missing or non-positive id counts as failure. The exception is
							// reported and then rethrown, so the transaction helper sees the error
							// and its Boolean becomes the task's result.
							if(stockId != null && stockId > 0){
								saleOrderObj.setId(stockId);
								mSaleOrder.setId(stockId);
							} else {
								throw new Exception("Save operation failed");
							}
						} catch (Exception e){
							// publishProgress routes the failure to onProgressUpdate on the UI
							// thread, where a toast can be shown.
							publishProgress(e.getMessage());
							throw e;
						}
					}
				});
			}

			// The failure toast uses a fixed resource string, and the exception message passed in
			// values is not displayed.
			@Override
			protected void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleOrderSaveFailed), Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On success, the print settings are read. The paper size defaults to "A4", and
				// any other stored value selects A5 in the print attributes.
				if(result) {
					Boolean isPrintConfirm = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
					final String printModel = SettingService.getDevicePrinterType();
					final String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleOrderSavedSuccessfully), Toast.LENGTH_SHORT).show();
					if(isPrintConfirm) {
						dlgConfirmPopup = new Dialog(SaleOrderActivity.this);
						dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);

						// The dialog takes 90% of the screen width, capped at 600 pixels on the
						// table-top POS theme. For example, a 1280-pixel screen gives 1152, which
						// the cap lowers to 600.
						int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
						if(SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP) {
							if(width > 600) width = 600;
						}
						dlgConfirmPopup.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

						Button btnSubmitConfirmPrint = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
						Button btnSubmitConfirmShare = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
						Button btnSubmitConfirmClose = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);

						btnSubmitConfirmPrint.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dlgConfirmPopup.dismiss();

								// The "REGULAR" printer type goes through the Android print
								// framework. Any other type prints through PrintUtil and then
								// clears the form straight away.
								if (printModel.equals("REGULAR")) {
									// PrintManager exists only from KitKat onward. Older devices
									// skip printing and just clear the form.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
										// Get a PrintManager instance
										PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
										try {
											String regularPrint = new RegularPrintUtil(mContext).generateSaleOrderPrint(mSaleOrder, null);
											//Set call back on print
											HashMap<String, String> parameters = new HashMap<>();
											// The form is not cleared here on success. isClose
											// rides along to PdfDocumentAdapter, which reports
											// back through onFinish, and that call clears the
											// form.
											parameters.put("isClose", String.valueOf(isClose));
											// Set job name, which will be displayed in the print queue
											String jobName = "Document";

											// Start a print job, passing in a PrintDocumentAdapter implementation
											// to handle the generation of a print document
											printManager.print(jobName, new PdfDocumentAdapter(SaleOrderActivity.this, regularPrint,
													SaleOrderActivity.this, parameters), new PrintAttributes.Builder().setMediaSize(
													printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());

										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
											clearSaveSaleOrder(isClose);
										}
									} else {
										// Fallback code
										clearSaveSaleOrder(isClose);
									}
								} else {
									// Non-regular printing is started and the form is cleared
									// immediately afterwards.
									PrintUtil.getInstance().printSaleOrder(mSaleOrder);
									clearSaveSaleOrder(isClose);
								}
							}
						});

						btnSubmitConfirmShare.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									// Sharing always renders A4 and leaves the dialog open. The
									// form is cleared only when the user then prints or closes.
									String regularPrint = new RegularPrintUtil(mContext).generateSaleOrderPrint(mSaleOrder, "A4");
									File file = new File(regularPrint);

									Uri path;
									// Checking if the platform is Nougat or higher
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
										path = FileProvider.getUriForFile(SaleOrderActivity.this, getPackageName()+".provider", file);
									} else {
										path = Uri.fromFile(file);
									}

									Intent pdfOpenIntent = new Intent();
									pdfOpenIntent.setAction(Intent.ACTION_SEND);
									pdfOpenIntent.setType("application/pdf");
									pdfOpenIntent.putExtra(Intent.EXTRA_STREAM, path);
									startActivity(Intent.createChooser(pdfOpenIntent, "Share "));
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
								}
							}
						});

						btnSubmitConfirmClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dlgConfirmPopup.dismiss();
								clearSaveSaleOrder(isClose);
							}
						});

						// The dialog cannot be dismissed by touching outside or pressing back, so
						// the user must choose print or close, and either one clears the form.
						dlgConfirmPopup.setCanceledOnTouchOutside(false);
						dlgConfirmPopup.setCancelable(false);
						dlgConfirmPopup.show();
					} else {
						// Without confirmation, the same print paths run at once, and isClose
						// decides whether the screen closes afterwards.
						if(printModel.equals("REGULAR")) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								// Get a PrintManager instance
								PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
								try {
									String regularPrint = new RegularPrintUtil(mContext).generateSaleOrderPrint(mSaleOrder, null);
									//Set call back on print
									HashMap<String, String> parameters = new HashMap<>();
									parameters.put("isClose", String.valueOf(isClose));
									// Set job name, which will be displayed in the print queue
									String jobName = "Document";

									// Start a print job, passing in a PrintDocumentAdapter implementation
									// to handle the generation of a print document
									printManager.print(jobName, new PdfDocumentAdapter(SaleOrderActivity.this, regularPrint,
											SaleOrderActivity.this, parameters), new PrintAttributes.Builder().setMediaSize(
											printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());

								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
									clearSaveSaleOrder(isClose);
								}
							} else {
								// Fallback code
								clearSaveSaleOrder(isClose);
							}
						} else {
							PrintUtil.getInstance().printSaleOrder(mSaleOrder);
							clearSaveSaleOrder(isClose);
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleOrderSaveFailed), Toast.LENGTH_SHORT).show();
				}
				// The progress dialog closes on both the success and the failure branch, after any
				// print or confirmation dialog has been started.
				dlgProgress.dismiss();
			}
		};
		// The current order instance is the task's only parameter. Editing the form before
		// onPreExecute runs still affects what is saved, because the same object is used.
		mSaleOrderTask.execute(mSaleOrder);
	}

	/**
	 * The order and the cart map are both serialised. The adapter list is not saved because
	 * initializeDataForEdit rebuilds it from the map.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SALE_ORDER, mSaleOrder);
		outState.putSerializable(SALE_ORDER_LINE_ITEM, mSaleOrderLineItemHashMap);
	}

	/**
	 * This runs after onCreate, so the order built from the intent is replaced by the saved one
	 * before the views are refilled.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSaleOrder = (SaleOrder)savedInstanceState.getSerializable(SALE_ORDER);
		// Unchecked cast of the bundle value back to the map type that onSaveInstanceState stored.
		// It can be null if the entry is missing.
		mSaleOrderLineItemHashMap = (HashMap<String, SaleOrderLineItem>)savedInstanceState.getSerializable(SALE_ORDER_LINE_ITEM);
		initializeDataForEdit();
	}

	/**
	 * The number and date checks both run so that both fields can show their errors at once. A
	 * missing customer or an empty cart returns false immediately with a toast, and the customer
	 * check comes first.
	 */
	public boolean validateSaleOrder() {
		Boolean validResult = true;

		//validate sale order no
		String saoNo = txtSaleOrderNo.getText()==null?"":txtSaleOrderNo.getText().toString().trim();
		// The number is read from the field rather than the order. Because the field shows prefix
		// plus number, an empty prefix and number fail here.
		if(saoNo == null || saoNo.isEmpty()) {
			txtSaleOrderNo.setError(getResources().getString(R.string.SelectValidNumber));
			validResult = false;
		}

		//validate sale order date
		String saoDate = txtSaleOrderDate.getText()==null?"":txtSaleOrderDate.getText().toString().trim();
		if(saoDate == null || saoDate.isEmpty()) {
			txtSaleOrderDate.setError(getResources().getString(R.string.PleaseChooseValidDate));
			validResult = false;
		}

		if(mSaleOrder.getSaoCustomerUid() == null || mSaleOrder.getSaoCustomerUid().isEmpty()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectParty), Toast.LENGTH_SHORT).show();
			return false;
		}

		if(mSaleOrderLineItemHashMap == null || mSaleOrderLineItemHashMap.isEmpty()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseSelectItems), Toast.LENGTH_SHORT).show();
			return false;
		}
		return validResult;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			// The save menu item is consumed without doing anything; saving happens only through
			// the two buttons.
			case R.id.action_save:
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
	 * The scale connection is released before the activity is torn down, and only when initScale
	 * obtained a scale.
	 */
	@Override
	protected void onDestroy() {
		if(bluetoothScale != null){
			bluetoothScale.disconnect();
			bluetoothScale.onStop();
		}
		super.onDestroy();
	}

	/*****************************************************************************************************************************************************
	 Interface Saving
	 *****************************************************************************************************************************************************/

	@Override
	public boolean updateSaleOrderLineItem(SaleOrderLineItem lineItem) {
		// Adapter callback for an edited line. A null line returns false. A quantity of zero or
		// less removes the line if it is present and still returns true. Otherwise the line
		// replaces whatever is stored under its item uid, and the view and totals are refreshed.
		if(lineItem == null) return false;
		if(mSaleOrderLineItemHashMap == null) mSaleOrderLineItemHashMap = new HashMap<>();

		// A quantity of zero or below for an item not in the cart changes nothing, but true is
		// still returned.
		if(lineItem.getSolQty() <= 0) {
			if(mSaleOrderLineItemHashMap.containsKey(lineItem.getSolItemUid())) {
				mSaleOrderLineItemHashMap.remove(lineItem.getSolItemUid());

				mSaleOrderLineItems.clear();
				mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
				mSaleOrderItemListAdapter.notifyDataSetChanged();

				setFooterCartTotal();
				txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
			}
			return true;
		}
		mSaleOrderLineItemHashMap.put(lineItem.getSolItemUid(), lineItem);

		mSaleOrderLineItems.clear();
		mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
		mSaleOrderItemListAdapter.notifyDataSetChanged();

		setFooterCartTotal();
		txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));

		return true;
	}

	/*****************************************************************************************************************************************************
	 * Interface Mapping
	 *****************************************************************************************************************************************************/

	@Override
	public boolean saveCartItem(CartItem cartItem) {
		// Stores a single cart item from a fragment, using the amounts the caller already
		// computed. No tax math is done here. A quantity of zero or less removes the item, and
		// null input returns false.
		if(cartItem == null) return false;
		if(mSaleOrderLineItemHashMap == null) mSaleOrderLineItemHashMap = new HashMap<>();

		if(cartItem.getItemQty() <= 0) {
			if(mSaleOrderLineItemHashMap.containsKey(cartItem.getItemUid())) {
				mSaleOrderLineItemHashMap.remove(cartItem.getItemUid());

				mSaleOrderLineItems.clear();
				mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
				mSaleOrderItemListAdapter.notifyDataSetChanged();

				setFooterCartTotal();
				txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
			}
			return true;
		}

		SaleOrderLineItem saleOrderLineItem;
		// An existing line is reused so that its code, name and product link survive. Only the
		// quantities, rates and amounts below are overwritten.
		if(mSaleOrderLineItemHashMap.containsKey(cartItem.getItemUid())) {
			saleOrderLineItem = mSaleOrderLineItemHashMap.get(cartItem.getItemUid());
		} else {
			saleOrderLineItem = new SaleOrderLineItem();
			saleOrderLineItem.setSolItemUid(cartItem.getItemUid());
			saleOrderLineItem.setSolItemCode(cartItem.getItemCode());
			saleOrderLineItem.setSolItemName(cartItem.getItemName());
			saleOrderLineItem.setProduct(cartItem.getProduct());
		}

		saleOrderLineItem.setSolQty(cartItem.getItemQty());
		saleOrderLineItem.setSolFreeQty(cartItem.getFreeQty());
		saleOrderLineItem.setSolRate(cartItem.getItemUnitPrice());
		saleOrderLineItem.setSolGrossAmount(cartItem.getGrossAmount());
		saleOrderLineItem.setSolDiscountPer(cartItem.getDiscountPerc());
		saleOrderLineItem.setSolDiscount(cartItem.getDiscount());
		saleOrderLineItem.setSolNetAmount(cartItem.getNetAmount());
		saleOrderLineItem.setSolTaxableAmount(cartItem.getTaxableAmount());
		saleOrderLineItem.setSolExempted(cartItem.getExempted());
		saleOrderLineItem.setSolTaxIncl(cartItem.getSalesInc());
		saleOrderLineItem.setSolTaxPer(cartItem.getOutPutTax());
		saleOrderLineItem.setSolTaxAmount(cartItem.getTaxAmount());
		saleOrderLineItem.setSolKFCessPer(cartItem.getKfCessPerc());
		saleOrderLineItem.setSolKFCessAmount(cartItem.getKfCess());
		saleOrderLineItem.setSolCessPer(cartItem.getCessPerc());
		saleOrderLineItem.setSolCessAmount(cartItem.getCess());
		saleOrderLineItem.setSolAddCessRate(cartItem.getAddCessRate());
		saleOrderLineItem.setSolAddCessAmount(cartItem.getAddCess());
		saleOrderLineItem.setSolAmount(cartItem.getAmount());

		mSaleOrderLineItemHashMap.put(saleOrderLineItem.getSolItemUid(), saleOrderLineItem);

		mSaleOrderLineItems.clear();
		mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
		mSaleOrderItemListAdapter.notifyDataSetChanged();
		setFooterCartTotal();
		txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
		return true;
	}



	@Override
	public Boolean addCartItems(List<CartItem> cartItems) {
		// Merges a batch of picked items into the cart and recomputes their amounts here. Items
		// with quantity zero or less are skipped. Null or empty input returns false, and any other
		// batch returns true even if every item was skipped.
		Boolean insertResult = false;
		if(cartItems == null || cartItems.isEmpty()) return insertResult;
		if(mSaleOrderLineItemHashMap == null) mSaleOrderLineItemHashMap = new HashMap<>();

		for(CartItem cartItem : cartItems) {

			if(cartItem.getItemQty() <= 0) continue;

			SaleOrderLineItem saleOrderLineItem;
			if(mSaleOrderLineItemHashMap.containsKey(cartItem.getItemUid())) {
				saleOrderLineItem = mSaleOrderLineItemHashMap.get(cartItem.getItemUid());
			} else {
				saleOrderLineItem = new SaleOrderLineItem();
				saleOrderLineItem.setSolItemUid(cartItem.getItemUid());
				saleOrderLineItem.setSolItemCode(cartItem.getItemCode());
				saleOrderLineItem.setSolItemName(cartItem.getItemName());
				saleOrderLineItem.setProduct(cartItem.getProduct());

				// A new line takes its rate from getProductPrice, which uses the customer's price
				// list or the product rate, not the cart item's unit price. Quantities start at
				// zero so the addition below yields the picked amount.
				Double defaultSellingPrice = getProductPrice(cartItem.getProduct());
				saleOrderLineItem.setSolQty(0.0);
				saleOrderLineItem.setSolFreeQty(0.0);
				saleOrderLineItem.setSolRate(defaultSellingPrice);
				saleOrderLineItem.setSolTaxIncl(cartItem.getSalesInc());
				saleOrderLineItem.setSolTaxPer(cartItem.getOutPutTax());
				saleOrderLineItem.setSolDiscountPer(cartItem.getDiscountPerc());

				saleOrderLineItem.setSolKFCessPer(cartItem.getKfCessPerc());

				saleOrderLineItem.setSolCessPer(cartItem.getCessPerc());

				saleOrderLineItem.setSolAddCessRate(cartItem.getAddCessRate());
			}

			// Under the composition scheme, every tax and cess rate is forced to zero, including
			// on lines that were already in the cart.
			if(isCompositSchemeEnabled){
				saleOrderLineItem.setSolTaxPer(0.0);

				saleOrderLineItem.setSolKFCessPer(0.0);

				saleOrderLineItem.setSolCessPer(0.0);

				saleOrderLineItem.setSolAddCessRate(0.0);
			}
			//Add Quantity and free Qty
			Double qty = saleOrderLineItem.getSolQty() + cartItem.getItemQty();
			// Quantities add to what is already on the line. For example, 3 in the cart plus 2
			// picked gives 5. A missing free quantity counts as zero on either side.
			Double freeQty = ((saleOrderLineItem.getSolFreeQty() == null) ? 0 : saleOrderLineItem.getSolFreeQty()) + ((cartItem.getFreeQty() == null) ? 0 : cartItem.getFreeQty());
			Double rate = saleOrderLineItem.getSolRate();
			Double discountPercentage = (saleOrderLineItem.getSolDiscountPer() == null) ? 0 : saleOrderLineItem.getSolDiscountPer();
			Double taxPercentage = (saleOrderLineItem.getSolTaxPer() == null) ? 0 : saleOrderLineItem.getSolTaxPer();
			Double kfCessPercentage = (saleOrderLineItem.getSolKFCessPer() == null) ? 0 : saleOrderLineItem.getSolKFCessPer();
			Double cessPercentage = (saleOrderLineItem.getSolCessPer() == null) ? 0 : saleOrderLineItem.getSolCessPer();
			Double addCessRate = (saleOrderLineItem.getSolAddCessRate() == null) ? 0 : saleOrderLineItem.getSolAddCessRate();

			Double grossAmount = 0.0;
			Double discount = 0.0;
			Double netAmount = 0.0;
			Double taxAmount = 0.0;
			Double kfCessAmount = 0.0;
			Double cessAmount = 0.0;
			Double addCessAmount = 0.0;
			Double amount = 0.0;
			// Additional cess is a fixed rate per unit. For example, 5 units at 1.5 give 7.5. It
			// is zero when cess is disabled.
			if(isCessEnabled) {
				addCessAmount = qty * addCessRate;
			}
			// The inclusive or exclusive choice comes from the cart item, not from the stored
			// line. For inclusive prices, the additional cess is taken out first and the base is
			// then backed out of the remainder.
			if (cartItem.getSalesInc()) { //** Tax Inclusive
				Double amountIncl = (qty * rate) - addCessAmount;
				// The divisor rate combines tax, plus KF cess when it is enabled and applicable,
				// plus cess when it is enabled, so that all three are removed from an inclusive
				// price together.
				Double taxRate = taxPercentage + ((isKFCessEnabled && isKFCessApplicable(taxPercentage)) ? kfCessPercentage : 0.0) + (isCessEnabled ? cessPercentage : 0.0);
				grossAmount = GeneralMethods.getBasePrice(mContext, amountIncl, taxRate, true);
				discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPercentage);
				netAmount = grossAmount - discount;
				// Tax is computed on the net amount with the tax rate alone. KF cess and cess are
				// computed separately below, also on the net amount.
				taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxPercentage, false);
			} else { //** Tax Exclusive
				grossAmount = qty * rate;
				discount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPercentage);
				netAmount = grossAmount - discount;
				taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxPercentage, false);
			}

			// Set Line Item Data
			saleOrderLineItem.setSolQty(qty);
			saleOrderLineItem.setSolFreeQty(freeQty);
			saleOrderLineItem.setSolRate(rate);
			saleOrderLineItem.setSolGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
			saleOrderLineItem.setSolDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
			saleOrderLineItem.setSolNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
			// With a positive tax rate the whole net amount is taxable. At zero the whole net
			// amount is exempted, so each line counts in only one of the two columns.
			if (taxPercentage > 0) {
				saleOrderLineItem.setSolTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
				saleOrderLineItem.setSolExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
			} else {
				saleOrderLineItem.setSolTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
				saleOrderLineItem.setSolExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
			}
			saleOrderLineItem.setSolTaxPer(taxPercentage);
			saleOrderLineItem.setSolTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
			// KF cess needs both the company flag and isKFCessApplicable. Otherwise the line's KF
			// cess rate and amount are zeroed so the stored rate stays consistent with the amount.
			if (isKFCessEnabled) {
				//** Removed KF Cess for Vendor having tax no
				if (isKFCessApplicable(saleOrderLineItem.getSolTaxPer())) {
					kfCessAmount = GeneralMethods.getKFCess(mContext, netAmount, kfCessPercentage);
					saleOrderLineItem.setSolKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
				} else {
					saleOrderLineItem.setSolKFCessPer(0.0);
					saleOrderLineItem.setSolKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
				}
			} else {
				saleOrderLineItem.setSolKFCessPer(0.0);
				saleOrderLineItem.setSolKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
			}
			if (isCessEnabled) {
				cessAmount = GeneralMethods.getCessAmount(mContext, netAmount, cessPercentage);
				// This repeats the additional cess figure computed before the tax branch, with the
				// same quantity and rate.
				addCessAmount = qty * addCessRate;
				saleOrderLineItem.setSolCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
				saleOrderLineItem.setSolAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
			} else {
				saleOrderLineItem.setSolCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
				saleOrderLineItem.setSolAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
			}
			// The line total adds the net amount, tax and all three cess amounts. Bill-level
			// discount, charges and round-off are applied only in the footer.
			amount = netAmount + taxAmount + kfCessAmount + cessAmount + addCessAmount;
			saleOrderLineItem.setSolAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

			mSaleOrderLineItemHashMap.put(saleOrderLineItem.getSolItemUid(), saleOrderLineItem);
		}
		// The list and totals are refreshed once after the whole batch rather than once per item.
		mSaleOrderLineItems.clear();
		mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
		mSaleOrderItemListAdapter.notifyDataSetChanged();

		setFooterCartTotal();
		txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
		insertResult = true;
		return insertResult;
	}

	/*****************************************************************************************************************************************************
	Calculation Methods
	*****************************************************************************************************************************************************/
	@Override
	public CartItem getCartItem(Product product) {
		// Rebuilds a CartItem from the stored line so a fragment can show what is already in the
		// cart, or returns null when the product is absent. The gross amount, taxable and exempted
		// split, additional cess rate and line amount are not copied.
		if(mSaleOrderLineItemHashMap == null) return null;
		if(mSaleOrderLineItemHashMap.containsKey(product.getUid())) {
			SaleOrderLineItem saleOrderLineItem = mSaleOrderLineItemHashMap.get(product.getUid());
			CartItem cartItem = new CartItem();
			cartItem.setItemUid(saleOrderLineItem.getSolItemUid());
			cartItem.setItemCode(saleOrderLineItem.getSolItemCode());
			cartItem.setItemName(saleOrderLineItem.getSolItemName());
			cartItem.setItemQty(saleOrderLineItem.getSolQty());
			cartItem.setFreeQty(saleOrderLineItem.getSolFreeQty());
			cartItem.setItemUnitPrice(saleOrderLineItem.getSolRate());
			cartItem.setDiscount(saleOrderLineItem.getSolDiscount());
			cartItem.setDiscountPerc(saleOrderLineItem.getSolDiscountPer());
			cartItem.setNetAmount(saleOrderLineItem.getSolNetAmount());
			cartItem.setSalesInc(saleOrderLineItem.getSolTaxIncl());
			cartItem.setOutPutTax(saleOrderLineItem.getSolTaxPer());
			cartItem.setTaxAmount(saleOrderLineItem.getSolTaxAmount());
			cartItem.setKfCessPerc(saleOrderLineItem.getSolKFCessPer());
			cartItem.setKfCess(saleOrderLineItem.getSolKFCessAmount());
			cartItem.setCessPerc(saleOrderLineItem.getSolCessPer());
			cartItem.setCess(saleOrderLineItem.getSolCessAmount());
			cartItem.setAddCess(saleOrderLineItem.getSolAddCessAmount());
			return cartItem;
		}
		return null;
	}

	@Override
	public boolean removeItem(String productUid) {
		// A missing map or an unknown uid changes nothing, and true is returned in every case.
		if(mSaleOrderLineItemHashMap == null) return true;
		if(mSaleOrderLineItemHashMap.containsKey(productUid)) {
			mSaleOrderLineItemHashMap.remove(productUid);
			mSaleOrderLineItems.clear();
			mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
			mSaleOrderItemListAdapter.notifyDataSetChanged();
			setFooterCartTotal();
			txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
		}
		return true;
	}

	/**
	 * Sums the line amounts into the order, derives the round-off and grand total, and updates the
	 * footer labels. It also clears each line's id, stamps the order uid and sets the order's
	 * items, so calling it repeatedly leaves the order unchanged.
	 */
	public void setFooterCartTotal() {
		// A copy of the map's values is summed. Null line amounts count as zero.
		List<SaleOrderLineItem> saleOrderLineItems = (mSaleOrderLineItemHashMap == null || mSaleOrderLineItemHashMap.isEmpty()) ? new ArrayList<SaleOrderLineItem>() : new ArrayList<>(mSaleOrderLineItemHashMap.values());
		Double grossAmount = 0.0;
		Double discountAmount = 0.0;
		Double netAmount = 0.0;
		Double taxableAmount = 0.0;
		Double exemptedAmount = 0.0;
		Double taxAmount = 0.0;
		Double kfCessAmount = 0.0;
		Double cessAmount = 0.0;
		Double addCessAmount = 0.0;
		Double amount = 0.0;
		if(saleOrderLineItems != null && !saleOrderLineItems.isEmpty()) {
			//Calculate the accumulated values on bill level
			for (SaleOrderLineItem saleOrderLineItem : saleOrderLineItems) {

				// Set Order UID
				saleOrderLineItem.setId(null);
				// The order uid may still be null for a new order. saveSaleOrder stamps the lines
				// again after assigning the uid.
				saleOrderLineItem.setSolOrderUid(mSaleOrder.getSaoUid());

				//add item value
				grossAmount = grossAmount + ((saleOrderLineItem.getSolGrossAmount() == null) ? 0 : saleOrderLineItem.getSolGrossAmount());
				discountAmount = discountAmount + ((saleOrderLineItem.getSolDiscount() == null) ? 0 : saleOrderLineItem.getSolDiscount());
				netAmount = netAmount + ((saleOrderLineItem.getSolNetAmount() == null) ? 0 : saleOrderLineItem.getSolNetAmount());
				taxableAmount = taxableAmount + ((saleOrderLineItem.getSolTaxableAmount() == null) ? 0 : saleOrderLineItem.getSolTaxableAmount());
				exemptedAmount = exemptedAmount + ((saleOrderLineItem.getSolExempted() == null) ? 0 : saleOrderLineItem.getSolExempted());
				taxAmount = taxAmount + ((saleOrderLineItem.getSolTaxAmount() == null) ? 0 : saleOrderLineItem.getSolTaxAmount());
				kfCessAmount = kfCessAmount + ((saleOrderLineItem.getSolKFCessAmount() == null) ? 0 : saleOrderLineItem.getSolKFCessAmount());
				cessAmount = cessAmount + ((saleOrderLineItem.getSolCessAmount() == null) ? 0 : saleOrderLineItem.getSolCessAmount());
				addCessAmount = addCessAmount + ((saleOrderLineItem.getSolAddCessAmount() == null) ? 0 : saleOrderLineItem.getSolAddCessAmount());
				amount = amount + ((saleOrderLineItem.getSolAmount() == null) ? 0 : saleOrderLineItem.getSolAmount());
			}
		}

		//Calculate whole summary
		Double billDiscount = (mSaleOrder.getSaoBillDiscount() == null) ? 0.0 : mSaleOrder.getSaoBillDiscount();
		// Missing footer charges are treated as zero and written back as rounded money values.
		Double otherExpenseAmount = (mSaleOrder.getSaoOtherExpense() == null) ? 0.0 : mSaleOrder.getSaoOtherExpense();
		Double freightCharge = (mSaleOrder.getSaoFreightCharge() == null) ? 0.0 : mSaleOrder.getSaoFreightCharge();
		Double roundOfAmount = (mSaleOrder.getSaoRoundOff() == null) ? 0.0 : mSaleOrder.getSaoRoundOff();

		// Set in Sale Order
		mSaleOrder.setSaoGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
		mSaleOrder.setSaoDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
		mSaleOrder.setSaoNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
		mSaleOrder.setSaoTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
		mSaleOrder.setSaoExempted(GeneralMethods.roundToMoneyFormat(mContext, exemptedAmount));
		mSaleOrder.setSaoTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
		mSaleOrder.setSaoKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
		mSaleOrder.setSaoCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
		mSaleOrder.setSaoAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
		mSaleOrder.setSaoAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
		mSaleOrder.setSaoBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
		mSaleOrder.setSaoOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpenseAmount));
		mSaleOrder.setSaoFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));
		mSaleOrder.setItems(saleOrderLineItems);

		// Round Off
		Double totalAmount = amount - billDiscount + otherExpenseAmount + freightCharge;
		Double roundOf = 0.0;
		// In automatic mode, the stored round-off is ignored and recomputed. For example, a total
		// of 249.65 rounds to 250, giving a round-off of 0.35. In manual mode, the typed value is
		// added as is.
		if(isAutomaticRoundOff) {
			roundOf = (double) Math.round(totalAmount);
			roundOfAmount = roundOf - totalAmount;
		} else {
			roundOf = totalAmount + roundOfAmount;
		}
		mSaleOrder.setSaoRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOfAmount));
		mSaleOrder.setSaoTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, roundOf));

		String notes = mSaleOrder.getSaoNarration();
		// Stored notes are copied to the field only when non-empty. Because the field is usually
		// unfocused then, the notes watcher does not write them back.
		if(notes != null && !notes.isEmpty()) txtSaleOrderNotes.setText(notes);

		// Total
		lblSaleOrderGrossAmount.setText(GeneralMethods.formatNumber(mContext, grossAmount));
		lblSaleOrderDiscount.setText(GeneralMethods.formatNumber(mContext, discountAmount));
		lblSaleOrderTaxAmount.setText(GeneralMethods.formatNumber(mContext, taxAmount));
		lblSaleOrderKFCessAmount.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
		lblSaleOrderCessAmount.setText(GeneralMethods.formatNumber(mContext, cessAmount));
		lblSaleOrderAddCessAmount.setText(GeneralMethods.formatNumber(mContext, addCessAmount));

		// The total label shows the rounded grand total, while the breakdown labels above show the
		// unrounded sums.
		lblSaleOrderTotalAmount.setText(GeneralMethods.formatNumber(mContext, roundOf));
	}

	/**
	 * The dismiss listener does nothing; the fragment changes the cart only through the callback
	 * methods it calls on this activity.
	 */
	public void showSelectProductDialog() {
		SelectProductFragment productFragment = new SelectProductFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		productFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		productFragment.show(fragmentManager, "Select Product");
	}

	@Override
	public void onFinish(HashMap<String, String> params) {
		// PdfDocumentAdapter calls this once a print job finishes. A missing flag defaults to
		// closing the screen.
		if(params != null && params.containsKey("isClose")) {
			clearSaveSaleOrder(Boolean.parseBoolean(params.get("isClose")));
		} else {
			clearSaveSaleOrder(true);
		}
	}

	@Override
	public Boolean isKFCessApplicable(Double taxPer) {
		// A customer with a non-blank tax registration number gets no KF cess. Without a customer,
		// or with a blank number, only rates above 5 qualify. For example, 12 qualifies, while 5
		// does not because the test is strictly greater.
		Boolean isKFCessApplicable = false;
		//** Removed KF Cess for Vendor having tax no
		if(mSaleOrder.getCustomer() == null || mSaleOrder.getCustomer().getCusTaxRegNo() == null || mSaleOrder.getCustomer().getCusTaxRegNo().trim().isEmpty()) {
			//Only applicable for greater than 5% tax
			if(taxPer != null && taxPer > 5) isKFCessApplicable = true;
		}
		return isKFCessApplicable;
	}

	@Override
	public Double scanWeight() {
		Double weightValue = 0.0;
		// The weight is read from the label text that the scale callback last wrote. An empty
		// reading shows a toast and returns null instead of zero.
		String currentValue = getWeightScale();
		if (currentValue == null || currentValue.isEmpty()) {
			ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
			return null;
		}
		//Finally set current value
		weightValue = Double.valueOf(currentValue);
		return weightValue;
	}

	@Override
	public Double getProductPrice(Product product) {
		// The first price-list entry for this product wins, and a null price there counts as 0.
		// Without a customer price list, or without a matching entry, the product's own rate is
		// used, and a null rate counts as 0.
		Double sellingPrice = 0.0;
		//Get Selling price
		Customer customer = mSaleOrder.getCustomer();
		if(customer != null && mSaleOrder.getCustomer().getPriceList() != null
				&& mSaleOrder.getCustomer().getPriceList().getPriceListItems() != null
				&& !mSaleOrder.getCustomer().getPriceList().getPriceListItems().isEmpty()) {
			for(PriceListItem pli : mSaleOrder.getCustomer().getPriceList().getPriceListItems()) {
				if(pli.getPliItemUid().equals(product.getUid())) {
					sellingPrice = pli.getPliPrice()!=null?pli.getPliPrice():0;
					return sellingPrice;
				}
			}
			sellingPrice = product.getRate()!=null?product.getRate():0;
		} else {
			sellingPrice = product.getRate()!=null?product.getRate():0;
		}
		return sellingPrice;
	}

	@Override
	public Double getProductOutputTax(Product product) {
		// A product with no output tax is treated as having 0% tax.
		Double productTax;
		productTax = product.getOutPutTax() == null ? 0 : product.getOutPutTax();
		return productTax;
	}

	public void recalculateCart() {
		// Recomputes every line after a customer change, because the price list and tax
		// registration number affect rate and KF cess. An empty cart returns early, and the footer
		// is not refreshed in that case.
		List<SaleOrderLineItem> saleOrderLineItems = (mSaleOrderLineItemHashMap == null || mSaleOrderLineItemHashMap.isEmpty()) ? new ArrayList<SaleOrderLineItem>() : new ArrayList<>(mSaleOrderLineItemHashMap.values());
		Double discountAmount = 0.0;
		Double netAmount = 0.0;
		Double taxAmount = 0.0;
		Double kfCessAmount = 0.0;
		Double cessAmount = 0.0;
		Double addCessAmount = 0.0;
		Double amount = 0.0;
		if (saleOrderLineItems == null || saleOrderLineItems.isEmpty()) return;

		//Iterate the item list
		for (SaleOrderLineItem saleOrderLineItem : saleOrderLineItems) {

			// The KF cess flag is read again from the settings map for each line, hiding the field
			// of the same name inside the loop.
			Boolean isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");

			Boolean isTaxIncl = saleOrderLineItem.getSolTaxIncl();
			Double discountPercentage = saleOrderLineItem.getSolDiscountPer();
			Double qty = saleOrderLineItem.getSolQty();

			// Lines linked to a product are repriced through getProductPrice. Lines without a
			// product keep their stored rate.
			Double rate = (saleOrderLineItem.getProduct() == null) ? saleOrderLineItem.getSolRate() : getProductPrice(saleOrderLineItem.getProduct());
			saleOrderLineItem.setSolRate(rate);

			Double taxPercentage = saleOrderLineItem.getSolTaxPer();
			Double kfCessPercentage = 0.0;
			// The KF cess rate comes from GeneralMethods.getKFCessPerc, not from the line's stored
			// rate, and stays 0 when the flag is off or the customer or tax rate does not qualify.
			if (isKFCessEnabled) {
				//** Removed KF Cess for Vendor having tax no
				if (isKFCessApplicable(saleOrderLineItem.getSolTaxPer())) {
					kfCessPercentage = GeneralMethods.getKFCessPerc();
				}
			}

			Double cessPercentage = saleOrderLineItem.getSolCessPer();
			Double addCessRate = saleOrderLineItem.getSolAddCessRate();

			// Initialize values
			Double basePrice = 0.0;
			discountAmount = 0.0;
			netAmount = 0.0;
			taxAmount = 0.0;
			kfCessAmount = 0.0;
			cessAmount = 0.0;
			amount = 0.0; //Net Amount + Tax Amount + Kf Cess Amount + Cess Amount + Add Cess Amount
			// Unlike addCartItems, this uses the tax and cess rates already stored on the line and
			// does not apply the composition-scheme zeroing again.
			addCessAmount = isCessEnabled ? qty * addCessRate : 0.0;

			// Worked example for a tax-exclusive line: 4 units at 25 give a base of 100. The
			// discount from getDiscountAmount is subtracted to get the net amount, and tax and
			// cesses are then computed on that net amount.
			if (isTaxIncl) { //** Tax Inclusive
				Double amountIncl = (qty * rate) - addCessAmount;
				Double taxRate = taxPercentage + kfCessPercentage + (isCessEnabled ? cessPercentage : 0.0);
				basePrice = GeneralMethods.getBasePrice(mContext, amountIncl, taxRate, true);
				discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);
				netAmount = basePrice - discountAmount;
				taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxPercentage, false);
			} else { //** Tax Exclusive
				basePrice = qty * rate;
				discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);
				netAmount = basePrice - discountAmount;
				taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxPercentage, false);
			}
			// getKFCess is called even when the rate is 0, so the KF cess amount comes from the
			// helper in every case.
			kfCessAmount = GeneralMethods.getKFCess(mContext, netAmount, kfCessPercentage);
			cessAmount = isCessEnabled ? GeneralMethods.getCessAmount(mContext, netAmount, cessPercentage) : 0.0;
			amount = netAmount + taxAmount + kfCessAmount + cessAmount + addCessAmount;

			// Set Line item data
			saleOrderLineItem.setSolGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
			saleOrderLineItem.setSolDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
			saleOrderLineItem.setSolNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
			if (taxPercentage > 0) {
				saleOrderLineItem.setSolTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
				saleOrderLineItem.setSolExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
			} else {
				saleOrderLineItem.setSolTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
				saleOrderLineItem.setSolExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
			}
			saleOrderLineItem.setSolTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
			// The recomputed KF cess rate, possibly 0, is written back so the stored rate matches
			// the new amount.
			saleOrderLineItem.setSolKFCessPer(kfCessPercentage);
			saleOrderLineItem.setSolKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
			saleOrderLineItem.setSolCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
			saleOrderLineItem.setSolAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
			saleOrderLineItem.setSolAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

			mSaleOrderLineItemHashMap.put(saleOrderLineItem.getSolItemUid(), saleOrderLineItem);
		}
		mSaleOrderLineItems.clear();
		mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
		mSaleOrderItemListAdapter.notifyDataSetChanged();

		// The footer is refreshed only after every line has been updated, so the totals reflect
		// the new prices.
		setFooterCartTotal();
		txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
	}

	/**
	 * Tells the fragments whether the order has a uid. A successful save assigns one, so this
	 * returns true until clearSaveSaleOrder replaces the order.
	 */
	@Override
	public Boolean isEdit() {
		// A null or empty uid counts as a new order.
		if(mSaleOrder.getSaoUid() == null || mSaleOrder.getSaoUid().isEmpty())return false;
		return true;
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	public void showSelectPartyDialog() {
		SelectPartyFragment partyFragment = new SelectPartyFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// On dismissal, the listener reads whatever customer the order holds at that moment, so
		// cancelling the picker restores the previous icon and re-enables the button disabled by
		// the click handler.
		partyFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mSaleOrder.getSaoCustomerUid() != null && !mSaleOrder.getSaoCustomerUid().isEmpty()) {
					btnSelectCustomer.setTag(true);
					btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
				} else {
					btnSelectCustomer.setTag(false);
					btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
				}

				txtCustomerName.setText(mSaleOrder.getSaoCustomerName());
				btnSelectCustomer.setEnabled(true);
			}
		});
		partyFragment.show(fragmentManager, "Select Party");
	}

	@Override
	public void onSelectCustomer(Customer customer) {
		// The whole Customer is kept on the order because getProductPrice and isKFCessApplicable
		// read its price list and tax registration number.
		mSaleOrder.setCustomer(customer);
		mSaleOrder.setSaoCustomerUid(customer.getCusUid());
		mSaleOrder.setSaoCustomerName(customer.getCusName());

		lblPartyBalance.setText(getResources().getString(R.string.PartyBalance) + GeneralMethods.formatNumber(mContext, (customer.getBalance() == null) ? 0 : customer.getBalance()));

		// The cart is repriced so the new customer's price list and KF cess rules apply to lines
		// already added.
		recalculateCart();
	}

	public void showCameraScanProductDialog() {
		CameraScanProductFragment scanProductFragment = new CameraScanProductFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		scanProductFragment.setCancelable(false);
		// The scanner cannot be cancelled, and on dismissal the list and totals are rebuilt from
		// the map that the scan callbacks changed.
		scanProductFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Set Cart Items
				mSaleOrderLineItems.clear();
				mSaleOrderLineItems.addAll(mSaleOrderLineItemHashMap.values());
				mSaleOrderItemListAdapter.notifyDataSetChanged();
				setFooterCartTotal();
				txtSaleOrderRoundOff.setText(GeneralMethods.formatNumber(mContext, mSaleOrder.getSaoRoundOff()));
			}
		});
		scanProductFragment.show(fragmentManager, "Scan Barcode");
	}

	@Override
	public Boolean getTaxIncl(Product product) {
		// A product with no tax-inclusive setting is treated as tax-exclusive.
		if(product.getSalesInc() == null) return false;
		return product.getSalesInc();
	}

	@Override
	public String getWeightScale() {
		// Any failure while reading the label returns null, which scanWeight treats the same as an
		// empty reading.
		try {
			return lblWeightDisplay.getText().toString();
		} catch (Exception ex) {
			return null;
		}
	}

	private void initScale() {
		// Scale callbacks can arrive off the main thread, so every view update below goes through
		// runOnUiThread.
		bluetoothScale = WeighingScaleUtil.getBluetoothWeightFromScale(mContext, new DeviceCallback() {
			@Override
			public void onDeviceConnected(BluetoothDevice device) {
				isScaleConnected = Boolean.TRUE;
				setWeightColor(isScaleConnected);
			}

			@Override
			public void onDeviceDisconnected(BluetoothDevice device, String message) {
				isScaleConnected = Boolean.FALSE;
				setWeightColor(isScaleConnected);
			}

			@Override
			public void onMessage(String message) {
				// Everything except digits, dots and minus signs is stripped. For example, "ST,GS,
				// 1.250kg" becomes "1.250".
				if (!message.isEmpty()) {
					String msg = message.replaceAll("[^0-9.-]", "");

					setWeight(msg);
				}
			}

			@Override
			public void onError(String message) {
				uiToast(message);
				setWeightColor(Boolean.FALSE);
			}

			@Override
			public void onConnectError(BluetoothDevice bluetoothDevice, String message) {
				uiToast("Scale Error -> " + "Check Bluetooth Scale");
				setWeightColor(Boolean.FALSE);
			}
		});

		// When no scale is available, the weight label is hidden. The label still exists, so
		// getWeightScale then reads its empty text.
		if (bluetoothScale == null) {
			lblWeightDisplay.setVisibility(View.GONE);
		} else {
			lblWeightDisplay.setVisibility(View.VISIBLE);
		}
	}

	private void setWeightColor(Boolean isConnected) {
		// Green marks a connected scale and red marks a disconnected or failing one.
		runOnUiThread(() -> {
			if (isConnected) {
				lblWeightDisplay.setTextColor(getResources().getColor(R.color.green_button_color));
			} else {
				lblWeightDisplay.setTextColor(getResources().getColor(R.color.danger_button_color));
			}
		});
	}

	private void setWeight(String weight) {
		runOnUiThread(() -> {
			// Receiving a reading turns the label green even if no connect callback has arrived.
			setWeightColor(true);
			lblWeightDisplay.setText(weight);
		});
	}

	private void uiToast(String message) {
		// Toasts from scale callbacks are posted to the UI thread because the callbacks may run on
		// another thread.
		runOnUiThread(() -> ToastUtil.show(mContext, message.toString()));
	}
}
