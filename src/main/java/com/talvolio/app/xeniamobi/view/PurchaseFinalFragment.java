/*
 * Shows the last step of a purchase entry, where the user picks the warehouse and vendor, enters
 * invoice details and extra charges, and sees the totals. Every edit is written straight into the
 * Purchase held by the host activity. The host must implement OnFragmentInteractionListener, and
 * it recomputes totals in setFooterCartTotal; after a charge or discount edit the fragment reads
 * the new round-off and total back into its views. The store and vendor lists load on a background
 * thread and return to the UI through mHandler on first load, or through mVendorHandler when
 * vendors are refreshed after the add-vendor dialog closes. onAttach must run before onCreateView,
 * because the view setup calls the listener at once.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.StoreSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.VendorSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.helper.PurchaseOperationFragments;
import com.talvolio.app.xeniamobi.view.util.VendorNameComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class PurchaseFinalFragment extends Fragment {

    /**
     * View fields are package-private and bound in configView, so they stay null until
     * onCreateView has run.
     */
    Spinner spnPurchaseWarehouses;

    SearchableSpinner spnPurchaseVendors;

    EditText txtPurchaseInvoiceNumber;

    EditText txtPurchaseInvoiceDate;

    EditText txtPurchaseBillDiscount;

    EditText txtPurchaseOtherExpense;

    EditText txtPurchaseFreightCharge;

    EditText txtPurchaseNotes;

    EditText txtPurchaseRoundOff;

    ImageButton btnAddNewVendor;

    RadioGroup rbgPurchasePaymentMode;

    TextView lblPurchaseGrossAmount;

    TextView lblPurchaseDiscount;

    TextView lblPurchaseTaxAmount;

    TextView lblPurchaseCessAmount;

    TextView lblPurchaseKFCessAmount;

    TextView lblPurchaseAddCessAmount;

    TextView lblPurchaseAmount;

    TextView lblPurchaseTotalAmount;

    /**
     * Read from company settings on each view creation; when true, the round-off field is disabled
     * and only shows the value the host computes.
     */
    Boolean isAutomaticRoundOff;

    /**
     * Holds the latest progress dialog. Each fetch replaces it, and whichever handler runs next
     * dismisses the current one.
     */
    ProgressDialog dlgProgress;

    /**
     * Set in onAttach and cleared in onDetach. Background results can arrive after detach, so the
     * handlers test it for null before touching the Purchase.
     */
    private OnFragmentInteractionListener mListener;

    private View mRootView;

    private LayoutInflater mCurrentInflater;

    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();

    StoreService storeService = new StoreService();

    VendorService vendorService = new VendorService();

    CompanySettingService companySettingService = new CompanySettingService();

    /**
     * Replaced by a fresh map from the service in onCreateView; this initial empty map is only a
     * placeholder until then.
     */
    HashMap<String,String> companySettingsMap = new HashMap<>();

    SessionManager sessionManager;

    /**
     * Backing list handed to the store adapter; the handlers clear and refill this same instance,
     * then notify the adapter, instead of assigning a new list.
     */
    List<Store> mStores;

    /**
     * Backing list for the vendor adapter, refilled in place by both handlers and kept sorted with
     * VendorNameComparator after each load.
     */
    List<Vendor> mVendors;

    /**
     * Bundle keys under which the background threads pass the loaded lists to the handlers.
     */
    public static final String STORES = "STORES";

    public static final String VENDORS = "VENDORS";

    StoreSpinnerAdapter mStoreSpinnerAdapter;

    VendorSpinnerAdapter mVendorSpinnerAdapter;

    public PurchaseFinalFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because all state this fragment shows comes from the host's Purchase
     * rather than from a Bundle.
     */
    public static PurchaseFinalFragment newInstance() {
        PurchaseFinalFragment fragment = new PurchaseFinalFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity serves as the context; showAddVendorDialog later casts it to
        // AppCompatActivity.
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        mCurrentInflater = inflater;
        mRootView = inflater.inflate(R.layout.fragment_purchase_final, container, false);
        // Uses mListener right away, which relies on onAttach having set it, as the fragment
        // lifecycle does before views are created.
        mListener.setFooter(PurchaseOperationFragments.FINAL);
        // Fresh lists for each view creation; they must exist before configView, which passes them
        // to new spinner adapters.
        mStores = new ArrayList<>();
        mVendors = new ArrayList<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        // The key must match the company setting's name exactly; the result decides in configView
        // whether round-off is editable.
        isAutomaticRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_AUTOMATIC_ROUND_OFF");
        configView();
        // Runs after configView so the footer total reflects the Purchase as soon as the view is
        // returned.
        mListener.setFooterCartTotal();
        return mRootView;
    }

    /**
     * Binds every view, installs all listeners, and only then starts the fetch, so the handlers
     * find adapters and spinners already in place when results arrive.
     */
    public void configView() {
        btnAddNewVendor = mRootView.findViewById(R.id.btnAddNewVendor);
        spnPurchaseWarehouses = mRootView.findViewById(R.id.spnPurchaseWarehouses);
        mStoreSpinnerAdapter = new StoreSpinnerAdapter(mContext,R.layout.simple_spinner_item, mStores);
        mStoreSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        spnPurchaseWarehouses.setAdapter(mStoreSpinnerAdapter);
        spnPurchaseVendors = mRootView.findViewById(R.id.spnPurchaseVendors);
        spnPurchaseVendors.setType("VENDOR");
        spnPurchaseVendors.setTitle("Select Vendor");
        mVendorSpinnerAdapter = new VendorSpinnerAdapter(mContext,R.layout.simple_spinner_item, mVendors);
        mVendorSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        spnPurchaseVendors.setAdapter(mVendorSpinnerAdapter);
        txtPurchaseInvoiceNumber = mRootView.findViewById(R.id.txtPurchaseInvoiceNumber);
        txtPurchaseInvoiceDate = mRootView.findViewById(R.id.txtPurchaseInvoiceDate);
        txtPurchaseBillDiscount = mRootView.findViewById(R.id.txtPurchaseBillDiscount);
        txtPurchaseOtherExpense = mRootView.findViewById(R.id.txtPurchaseOtherExpense);
        txtPurchaseFreightCharge = mRootView.findViewById(R.id.txtPurchaseFreightCharge);
        txtPurchaseRoundOff = mRootView.findViewById(R.id.txtPurchaseRoundOff);
        txtPurchaseNotes = mRootView.findViewById(R.id.txtPurchaseNotes);
        rbgPurchasePaymentMode = mRootView.findViewById(R.id.rbgPurchasePaymentMode);
        // Maps the checked radio id onto the Purchase's mode of payment; it also fires when
        // initializeView checks a button programmatically and the checked id changes.
        rbgPurchasePaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other radio id leaves the purchase unchanged.
                if (i == R.id.rbtnPurchasePaymentModeCash){
                    mListener.getPurchase().setPurMOP(PaymentType.CASH);
                }else if (i == R.id.rbtnPurchasePaymentModeCredit){
                    mListener.getPurchase().setPurMOP(PaymentType.CREDIT);
                }
            }
        });
        lblPurchaseGrossAmount = mRootView.findViewById(R.id.lblPurchaseGrossAmount);
        lblPurchaseDiscount = mRootView.findViewById(R.id.lblPurchaseDiscount);
        lblPurchaseTaxAmount = mRootView.findViewById(R.id.lblPurchaseTaxAmount);
        lblPurchaseCessAmount = mRootView.findViewById(R.id.lblPurchaseCessAmount);
        lblPurchaseKFCessAmount = mRootView.findViewById(R.id.lblPurchaseKFCessAmount);
        lblPurchaseAddCessAmount = mRootView.findViewById(R.id.lblPurchaseAddCessAmount);
        lblPurchaseAmount = mRootView.findViewById(R.id.lblPurchaseAmount);
        lblPurchaseTotalAmount = mRootView.findViewById(R.id.lblPurchaseTotalAmount);
        txtPurchaseInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field holds the same yyyy-MM-dd'T'HH:mm:ss pattern that onDateSet writes, so
                // a previously picked date parses back; an empty field opens the picker on today.
                String strDate = txtPurchaseInvoiceDate.getText().toString();
                Date d;
                if(strDate != null && !strDate.isEmpty()){
                    d = GeneralMethods.getDateFromSpecifiedFormatString(strDate,"yyyy-MM-dd'T'HH:mm:ss");
                }else{
                    d = new Date();
                }
                // Seeds the picker in the default time zone; Calendar.MONTH is zero-based, which
                // is the convention DatePickerDialog also uses.
                final Calendar c = Calendar.getInstance(TimeZone.getDefault());
                c.setTime(d);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // set(year, month, day) changes only the date fields, so the time part of
                        // the stored timestamp is the moment the date was picked.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year,month,day);
                        txtPurchaseInvoiceDate.setText(GeneralMethods.getDateInSpecifiedFormat(cal.getTime(),"yyyy-MM-dd'T'HH:mm:ss"));
                        // The view and the Purchase receive the identical formatted string,
                        // keeping the field text and the stored date in step.
                        mListener.getPurchase().setPurDate(GeneralMethods.getDateInSpecifiedFormat(cal.getTime(),"yyyy-MM-dd'T'HH:mm:ss"));
                    }
                },c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        // With automatic round-off on, the user cannot type a round-off, and the value shown comes
        // only from the host's recomputation.
        if(isAutomaticRoundOff){
            txtPurchaseRoundOff.setEnabled(false);
        }else{
            txtPurchaseRoundOff.setEnabled(true);
        }
        spnPurchaseVendors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder vendor at the start of the list also passes through here, so
                // choosing it stores uid NA and the placeholder name in the Purchase.
                Vendor vendor = (Vendor) adapterView.getItemAtPosition(i);
                if(vendor != null){
                    mListener.getPurchase().setPurVendorUid(vendor.getVenUid());
                    mListener.getPurchase().setPurVendorName(vendor.getVenName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnPurchaseWarehouses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item, such as when no store was loaded, leaves the Purchase's warehouse
                // unchanged.
                Store store = (Store) adapterView.getItemAtPosition(i);
                if(store != null){
                    mListener.getPurchase().setPurWarehouseUid(store.getUid());
                    mListener.getPurchase().setPurWarehouseName(store.getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        txtPurchaseInvoiceNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only typing in the focused field reaches the Purchase; programmatic setText
                // calls, such as those in initializeView, are ignored unless that field holds
                // focus.
                View view = getActivity().getCurrentFocus();
                if (view == txtPurchaseInvoiceNumber) {
                    mListener.getPurchase().setPurNumber(txtPurchaseInvoiceNumber.getText().toString());
                }
            }
        });
        txtPurchaseNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                View view = getActivity().getCurrentFocus();
                if (view == txtPurchaseNotes) {
                    mListener.getPurchase().setPurNarration(txtPurchaseNotes.getText().toString());
                }
            }
        });
        txtPurchaseBillDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same focus guard as the invoice field, which also keeps the round-off and total
                // updates below from feeding back into other watchers.
                View view = getActivity().getCurrentFocus();
                if (view == txtPurchaseBillDiscount) {
                    // Order matters: the discount is stored first, the host recomputes, and only
                    // then are round-off and total read back, so the views show the new figures
                    // rather than stale ones.
                    Double amount = GeneralMethods.getDoubleFromString(txtPurchaseBillDiscount.getText().toString());
                    mListener.getPurchase().setPurBillDiscount(amount);
                    mListener.setFooterCartTotal();
                    txtPurchaseRoundOff.setText(GeneralMethods.formatNumber(mContext, mListener.getPurchase().getPurRoundOff()));
                    lblPurchaseTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getPurchase().getPurTotalAmount()));
                }
            }
        });
        txtPurchaseOtherExpense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                View view = getActivity().getCurrentFocus();
                if (view == txtPurchaseOtherExpense) {
                    // Same flow as the bill discount: store, recompute in the host, then read back
                    // the round-off and total.
                    Double amount = GeneralMethods.getDoubleFromString(txtPurchaseOtherExpense.getText().toString());
                    mListener.getPurchase().setPurOtherExpense(amount);
                    mListener.setFooterCartTotal();
                    txtPurchaseRoundOff.setText(GeneralMethods.formatNumber(mContext, mListener.getPurchase().getPurRoundOff()));
                    lblPurchaseTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getPurchase().getPurTotalAmount()));
                }
            }
        });
        txtPurchaseFreightCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                View view = getActivity().getCurrentFocus();
                if (view == txtPurchaseFreightCharge) {
                    // Same store, recompute and read-back sequence for the freight charge.
                    Double amount = GeneralMethods.getDoubleFromString(txtPurchaseFreightCharge.getText().toString());
                    mListener.getPurchase().setPurFreightCharge(amount);
                    mListener.setFooterCartTotal();
                    txtPurchaseRoundOff.setText(GeneralMethods.formatNumber(mContext, mListener.getPurchase().getPurRoundOff()));
                    lblPurchaseTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getPurchase().getPurTotalAmount()));
                }
            }
        });
        txtPurchaseRoundOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                View view = getActivity().getCurrentFocus();
                if (view == txtPurchaseRoundOff) {
                    // Updates only the total, not the round-off text itself, so the value the user
                    // is typing is not overwritten while they edit it.
                    Double amount = GeneralMethods.getDoubleFromString(txtPurchaseRoundOff.getText().toString());
                    mListener.getPurchase().setPurRoundOff(amount);
                    mListener.setFooterCartTotal();
                    lblPurchaseTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getPurchase().getPurTotalAmount()));
                }
            }
        });
        // Only the other-expense field has this editor action, so pressing Done there submits the
        // bill.
        txtPurchaseOtherExpense.setOnEditorActionListener(onEditorActionListener);
        btnAddNewVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddVendorDialog();
            }
        });
        // Started last so that every adapter and listener used by the handler already exists.
        fetchStoreAndVendorsList();
    }

    // Fills the store and vendor spinners with the loaded lists on the main thread
    final Handler mHandler = new Handler() {
        // Runs on the thread that created the handler, the UI thread here, and replaces both lists
        // with whatever the background load produced.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            List<Store> storeList = (List<Store>) msg.getData().getSerializable(STORES);
            @SuppressWarnings("unchecked")
            List<Vendor>vendorList = (List<Vendor>) msg.getData().getSerializable(VENDORS);
            // Clearing before adding keeps a repeated load from duplicating entries; a null or
            // empty result leaves the list empty.
            mStores.clear();
            if(storeList != null && !storeList.isEmpty()){
                mStores.addAll(storeList);
            }
            mVendors.clear();
            if(vendorList != null && !vendorList.isEmpty()){
                mVendors.addAll(vendorList);
            }
            mStoreSpinnerAdapter.notifyDataSetChanged();
            // Vendors are sorted after loading, so positions are not stable and initializeView
            // selects by uid rather than by index.
            Collections.sort(mVendors, new VendorNameComparator());
            mVendorSpinnerAdapter.notifyDataSetChanged();
            // initializeView reads the Purchase through mListener, so it is skipped once the
            // fragment is detached.
            if (mListener != null) {
                initializeView();
            }
            // Dismissed after the spinners are filled; the thread's finally block always posts a
            // message, so the dialog closes even when loading failed.
            if(dlgProgress != null && dlgProgress.isShowing()){
                dlgProgress.dismiss();
            }
        }
    };

    final Handler mVendorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Refreshes only the vendor list and its selection, leaving the store spinner and
            // every other field as they are.
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            List<Vendor>vendorList = (List<Vendor>) msg.getData().getSerializable(VENDORS);
            mVendors.clear();
            if(vendorList != null && !vendorList.isEmpty()){
                mVendors.addAll(vendorList);
            }
            Collections.sort(mVendors, new VendorNameComparator());
            mVendorSpinnerAdapter.notifyDataSetChanged();
            // Selection is by uid after sorting, because positions change when the list is
            // reloaded and re-sorted. Skipped once the fragment is detached.
            if (mListener != null) {
                // Reselects the Purchase's vendor uid in the re-sorted list; an unknown uid leaves
                // the current selection unchanged.
                selectVendorSpinnerItemByValue(spnPurchaseVendors,mListener.getPurchase().getPurVendorUid());
            }
            if(dlgProgress != null && dlgProgress.isShowing()){
                dlgProgress.dismiss();
            }
        }
    };

    /**
     * Shows the progress dialog on the UI thread, then loads on a worker thread. For example, when
     * no DeviceInfo matches this device, the stores list stays empty and the vendors list holds
     * only the placeholder.
     */
    protected void fetchStoreAndVendorsList() {
        dlgProgress = new ProgressDialog(getActivity());
        dlgProgress.setMessage("Fetching stores and vendors...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        // Load the device's store and the vendors off the main thread
        new Thread(new Runnable() {
            public void run() {
                ArrayList<Store> stores = new ArrayList<>();
                ArrayList<Vendor> vendors = new ArrayList<>();
                try{
                    // The placeholder with uid NA is added before any lookup, so the vendor list
                    // is never empty, even on error.
                    Vendor nonSelectedVendor = new Vendor();
                    nonSelectedVendor.setVenUid("NA");
                    nonSelectedVendor.setVenName("--Select Vendor--");
                    vendors.add(nonSelectedVendor);
                    // The device is looked up by its Android secure id, and only that device's
                    // store is loaded, so the store list has at most one entry.
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    if(deviceInfo != null){
                        Store store = storeService.findByUid(deviceInfo.getStoreUid());
                        if(store != null){
                            stores.add(store);
                        }
                        // Active vendors are appended after the placeholder, and only when the
                        // device record exists.
                        List<Vendor> tempVendors = vendorService.findActiveVendorsWithBalance();
                        vendors.addAll(tempVendors);
                    }
                }catch (Exception e) {
                    // Post the error in a log
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    // Posting from finally guarantees the handler runs, delivering whatever the
                    // lists held when an exception stopped the load.
                    sendMessage(stores, vendors);
                }
            }
            // The ArrayLists are sent as Serializable Bundle values under STORES and VENDORS, the
            // keys mHandler reads them back with.
            private void sendMessage(ArrayList<Store> stores,ArrayList<Vendor> vendors) {
                // Get a message from the message pool
                Message message = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(STORES, stores);
                bundle.putSerializable(VENDORS, vendors);
                message.setData(bundle);
                mHandler.sendMessage(message); // Sends the Message
            }
        }).start();
    }

    /**
     * Follows the same pattern as fetchStoreAndVendorsList but loads vendors only and delivers
     * them to mVendorHandler, so the store spinner is left alone.
     */
    protected void refreshVendorsList() {
        dlgProgress = new ProgressDialog(getActivity());
        dlgProgress.setMessage("Fetching vendors...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        // Reload the vendors off the main thread
        new Thread(new Runnable() {
            public void run() {
                ArrayList<Vendor> vendors = new ArrayList<>();
                try{
                    Vendor nonSelectedVendor = new Vendor();
                    nonSelectedVendor.setVenUid("NA");
                    nonSelectedVendor.setVenName("--Select Vendor--");
                    vendors.add(nonSelectedVendor);
                    // The device record is still required; without it only the placeholder vendor
                    // is returned.
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    if(deviceInfo != null){
                        List<Vendor> tempVendors = vendorService.findActiveVendorsWithBalance();
                        vendors.addAll(tempVendors);
                    }
                }catch (Exception e) {
                    // Post the error in a log
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                } finally {
                    sendMessage(vendors);
                }
            }
            private void sendMessage(ArrayList<Vendor> vendors) {
                // Get a message from the message pool
                Message message = mVendorHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable(VENDORS, vendors);
                message.setData(bundle);
                mVendorHandler.sendMessage(message); // Sends the Message
            }
        }).start();
    }

    /**
     * Copies the Purchase into the views. Text fields are overwritten only when the stored value
     * is non-empty, while every amount is always written, so the amount fields show the Purchase's
     * current figures.
     */
    public void initializeView(){
        // Spinner selection happens first, and both selections go through the onItemSelected
        // listeners, which write the chosen item back into the Purchase.
        selectStoreSpinnerItemByValue(spnPurchaseWarehouses,mListener.getPurchase().getPurWarehouseUid());
        selectVendorSpinnerItemByValue(spnPurchaseVendors,mListener.getPurchase().getPurVendorUid());
        String purchaseNumber = mListener.getPurchase().getPurNumber();
        if(purchaseNumber != null && !purchaseNumber.isEmpty()){
            txtPurchaseInvoiceNumber.setText(purchaseNumber);
        }
        String purchaseDate = mListener.getPurchase().getPurDate();
        if(purchaseDate != null && !purchaseDate.isEmpty()){
            txtPurchaseInvoiceDate.setText(purchaseDate);
        }
        String purchaseNarration = mListener.getPurchase().getPurNarration();
        if(purchaseNarration != null && !purchaseNarration.isEmpty()){
            txtPurchaseNotes.setText(purchaseNarration);
        }
        Double purchaseGrossAmount = mListener.getPurchase().getPurGrossAmount();
        lblPurchaseGrossAmount.setText(GeneralMethods.formatNumber(mContext, purchaseGrossAmount));
        Double purchaseDiscount = mListener.getPurchase().getPurDiscount();
        lblPurchaseDiscount.setText(GeneralMethods.formatNumber(mContext, purchaseDiscount));
        Double purchaseTaxAmount = mListener.getPurchase().getPurTaxAmount();
        lblPurchaseTaxAmount.setText(GeneralMethods.formatNumber(mContext, purchaseTaxAmount));
        Double purchaseKFCessAmount = mListener.getPurchase().getPurKFCessAmount();
        lblPurchaseKFCessAmount.setText(GeneralMethods.formatNumber(mContext, purchaseKFCessAmount));
        Double purchaseCessAmount = mListener.getPurchase().getPurCessAmount();
        lblPurchaseCessAmount.setText(GeneralMethods.formatNumber(mContext, purchaseCessAmount));
        Double purchaseAddCessAmount = mListener.getPurchase().getPurAddCessAmount();
        lblPurchaseAddCessAmount.setText(GeneralMethods.formatNumber(mContext, purchaseAddCessAmount));
        Double purchaseAmount = mListener.getPurchase().getPurAmount();
        lblPurchaseAmount.setText(GeneralMethods.formatNumber(mContext, purchaseAmount));
        Double purchaseBillDiscount = mListener.getPurchase().getPurBillDiscount();
        txtPurchaseBillDiscount.setText(GeneralMethods.formatNumber(mContext, purchaseBillDiscount));
        Double purOtherExpense = mListener.getPurchase().getPurOtherExpense();
        txtPurchaseOtherExpense.setText(GeneralMethods.formatNumber(mContext, purOtherExpense));
        Double purFreightCharge = mListener.getPurchase().getPurFreightCharge();
        txtPurchaseFreightCharge.setText(GeneralMethods.formatNumber(mContext, purFreightCharge));
        Double purRoundOff = mListener.getPurchase().getPurRoundOff();
        txtPurchaseRoundOff.setText(GeneralMethods.formatNumber(mContext, purRoundOff));
        Double purTotal = mListener.getPurchase().getPurTotalAmount();
        lblPurchaseTotalAmount.setText(GeneralMethods.formatNumber(mContext, purTotal));
        // A null mode is shown as cash; when that changes the checked id, the radio listener also
        // stores CASH in the Purchase.
        if(mListener.getPurchase().getPurMOP() == null){
            rbgPurchasePaymentMode.check(R.id.rbtnPurchasePaymentModeCash);
        }else if(mListener.getPurchase().getPurMOP().equals(PaymentType.CASH)){
            rbgPurchasePaymentMode.check(R.id.rbtnPurchasePaymentModeCash);
        }else if(mListener.getPurchase().getPurMOP().equals(PaymentType.CREDIT)) {
            rbgPurchasePaymentMode.check(R.id.rbtnPurchasePaymentModeCredit);
        }
    }

    /**
     * Consumes only the Done action and calls the host's submitBillCreation; any other action
     * returns false so the default handling still applies.
     */
    EditText.OnEditorActionListener onEditorActionListener =
            new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        mListener.submitBillCreation();
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Forwards the uri to the host only while attached; it has no effect after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the listener, because onCreateView and every
        // edit depend on it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes the handlers skip their Purchase work when a background
        // load finishes after detach.
        mListener = null;
    }

    /**
     * Linear search by store uid. A null or empty value selects position 0; a uid with no match
     * leaves the current selection unchanged. For example, with one store whose uid is A, the
     * value A selects position 0.
     */
    public void selectStoreSpinnerItemByValue(Spinner spnr, String value) {
        StoreSpinnerAdapter adapter = (StoreSpinnerAdapter) spnr.getAdapter();
        if (adapter == null) {
            return;
        }
        if(value == null || value.isEmpty()){
            spnr.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItem(position).getUid().equals(value)){
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * The same search by vendor uid; the value NA matches the placeholder vendor, wherever sorting
     * placed it.
     */
    public void selectVendorSpinnerItemByValue(Spinner spnr, String value) {
        VendorSpinnerAdapter adapter = (VendorSpinnerAdapter) spnr.getAdapter();
        if (adapter == null) {
            return;
        }
        if(value == null || value.isEmpty()){
            spnr.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItem(position).getVenUid().equals(value)){
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * The cast requires the host to be an AppCompatActivity. The dialog is shown under the tag Add
     * Vendor through the support fragment manager.
     */
    public void showAddVendorDialog(){
        AddVendorFragment addVendorFragment = new AddVendorFragment();
        FragmentManager mFragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        addVendorFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The refresh runs only if the Purchase holds a non-empty vendor uid when the
                // dialog closes; mVendorHandler then reselects that uid in the reloaded list.
                if(mListener.getPurchase().getPurVendorUid() != null && !mListener.getPurchase().getPurVendorUid().isEmpty()){
                    refreshVendorsList();
                }
            }
        });
        addVendorFragment.show(mFragmentManager,"Add Vendor");
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Only called from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
        /**
         * Called once per view creation with FINAL, to tell the host which step's footer to show.
         */
        void setFooter(PurchaseOperationFragments footer);
        /**
         * Expected to recompute the Purchase totals, including round-off; this fragment reads
         * getPurRoundOff and getPurTotalAmount right after calling it.
         */
        void setFooterCartTotal();
        /**
         * Triggered by the Done action on the other-expense field.
         */
        void submitBillCreation();
        /**
         * Every read and write in this fragment goes through this call rather than a cached
         * reference to the Purchase.
         */
        Purchase getPurchase();
    }

}
