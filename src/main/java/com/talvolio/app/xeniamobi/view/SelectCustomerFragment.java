/*
 * Shows a full-screen dialog where the user picks a customer from a paged, area-filtered search
 * list, or enters a new customer and picks that one instead. onCreateView builds the views in
 * configView and then loads areas and price lists on a worker thread. Selecting an area starts the
 * customer fetch, which also runs off the UI thread and posts its rows back through mHandler,
 * where they are sorted and filtered into the shared mCustomers list. Every fetch reads the search
 * text, the selected area uid and the page count from fields. A chosen or newly saved customer
 * goes to the host activity through OnFragmentInteractionListener, and the dialog then closes.
 */
package com.talvolio.app.xeniamobi.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.PriceListService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PriceListSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;
import com.talvolio.app.xeniamobi.view.util.CustomerNameComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The list adapter calls back into this class for row clicks and for permission checks, so the
 * fragment is both its data owner and its listener.
 */
public class SelectCustomerFragment extends DialogFragment implements CustomerListAdapter.CustomerAdapterListener {

    /**
     * Holds the host activity from onAttach until onDetach. onSelectClick calls it without a null
     * check, so a selection is only valid while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    private View mRootView;
    /**
     * The host activity, taken in onCreateView. It is the context for dialogs, spinner adapters,
     * the geocoder, permission requests and the location task listeners.
     */
    private Activity mContext;

    // UI
    EditText txtCustomerSearch;
    private RecyclerView lvCustomerList;
    /**
     * This adapter is built over the mCustomers instance that exists when configView runs. Fetches
     * therefore clear and refill that same list rather than assigning a new one.
     */
    private CustomerListAdapter customerListAdapter;
    FloatingActionButton fbtnAddNewCustomer;

    /**
     * These two panels act as alternating screens: the list panel or the add-customer form. The
     * floating button, the cancel button and a successful save switch between them.
     */
    RelativeLayout layCustomerList;
    RelativeLayout layCustomerAdd;

    /**
     * spnAreas filters the customer list, while spnCustomerAreas chooses the area stored on a new
     * customer. Both adapters are built over the same mAreas list.
     */
    Spinner spnAreas;
    Spinner spnCustomerAreas;
    ImageButton btnAddNewArea;
    Spinner spnPriceList;
    LinearLayout layCustomerGender;
    LinearLayout layCustomerSpecialDates;

    EditText txtCustomerName;
    RadioGroup rbgCustomerType;
    EditText txtCustomerPhone;
    EditText txtCustomerAddressLine1;
    EditText txtCustomerAddressLine2;
    EditText txtCustomerCity;
    EditText txtCustomerPinCode;
    EditText txtCustomerState;
    EditText txtCustomerCountry;
    EditText txtCustomerLandmark;
    EditText txtCustomerCreditDays;
    EditText txtCustomerCreditLimit;
    EditText txtCustomerEmail;
    EditText txtCustomerTaxRegNo;
    EditText txtCustomerContactPerson;
    EditText txtCustomerContactPersonPhone;
    EditText txtCustomerShippingAddress;
    EditText txtCustomerBirthDay;
    EditText txtCustomerAnniversary;
    RadioGroup rbgCustomerGender;
    Button btnCustomerAddToOrder;
    Button btnCustomerCancel;
    TextView txtCustomerLatitude;
    TextView txtCustomerLongitude;
    TextView txtCustomerLocation;
    ImageButton btnPinLocation;
    ImageButton btnViewMap;
    /**
     * Replaced on every fetchCustomerList call. updateCustomerList dismisses whichever dialog the
     * field holds when the posted result runs.
     */
    ProgressDialog dlgProgress;

    AreaSpinnerAdapter mAreaSpinnerAdapter;
    AreaSpinnerAdapter mCustomerAreaSpinnerAdapter;
    PriceListSpinnerAdapter mPriceListSpinnerAdapter;

    SessionManager sessionManager;

    CustomerService customerService;
    AreaService areaService;
    PriceListService priceListService;

    /**
     * Optional outside listener that onDismiss forwards to after the dialog closes.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    // Current user
    User mUser;

    // Fused Location.
    FusedLocationProviderClient mFusedLocationClient;

    // Check the permissions with request id
    int LOCATION_PERMISSION_ID = 44;
    /**
     * Request code passed when the system is asked to let the user resolve unsatisfied location
     * settings.
     */
    int LOCATION_SETTING_REQUEST = 999;

    private LayoutInflater mCurrentInflater;

    /**
     * After fetchAreas completes, index 0 holds a placeholder with uid "0" and the active areas
     * follow it. The same holds for mPriceLists with its own placeholder.
     */
    ArrayList<Area> mAreas;
    ArrayList<PriceList> mPriceLists;
    List<Customer> mCustomers;
    /**
     * Counts the 10-row pages currently shown. Each fetch reloads from offset 0 up to page times
     * 10 rows, and the fetch result recomputes this value.
     */
    int page = 1; //It starts from 1
    /**
     * Mirror the last search text and area selection so that load-more, area changes and typing
     * all query with the same filters. areaUid starts empty and becomes null if the spinner
     * reports nothing selected.
     */
    String searchQuery = "";
    String areaUid = "";

    /**
     * Created at field initialisation with the looper of the constructing thread. Worker threads
     * post their results here so that lists and views are changed on that thread, not on the
     * worker.
     */
    final Handler mHandler = new Handler();

    // Create runnable for posting
    final Runnable mUpdateCustomerList = new Runnable() {
        public void run() {
            updateCustomerList();
        }
    };

    // Create runnable for posting
    final Runnable mUpdateAreas = new Runnable() {
        public void run() {
            updateAreas();
        }
    };

    boolean isInitialLoad = true;

    /**
     * Creates the services and an empty list so mCustomers is non-null even before onCreateView,
     * which replaces it with a fresh instance.
     */
    public SelectCustomerFragment() {
        super();
        customerService = new CustomerService();
        areaService  = new AreaService();
        priceListService  = new PriceListService();
        mCustomers = new ArrayList<>();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Must be set before the dialog is dismissed to receive the event.
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, so the outside listener only sees a dialog that has
        // already finished closing.
        super.onDismiss(dialog);

        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created in onCreateDialog, which is why it sits
        // in onCreate rather than onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: the lists must exist before configView builds adapters over them, and
        // mUser must be loaded before configView checks permissions and before fetchAreas reads
        // the company uid.
        super.onCreateView(inflater, container, savedInstanceState);

        this.mContext = getActivity();

        mCurrentInflater = inflater;

        // Set new view
        mRootView = inflater.inflate(R.layout.fragment_select_customer, container, false);

        // Initialize toolbar.
        Toolbar toolbar = mRootView.findViewById(R.id.toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        txtToolbarTitle.setText(getResources().getString(R.string.SelectCustomer));

        // These fresh instances are the ones the adapters bind to in configView. From here on they
        // are only cleared and refilled, never reassigned.
        mAreas = new ArrayList<>();
        mPriceLists = new ArrayList<>();
        mCustomers = new ArrayList<>();

        // Get logged in user
        sessionManager = new SessionManager(this.mContext);
        // The logged-in user supplies the add-customer permission check, the company uid for price
        // lists and new records, and the created-by and modified-by uids.
        mUser =  sessionManager.getLoggedInUser();

        // Fused location.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

        // configView must run first because the result that fetchAreas posts notifies the spinner
        // adapters that configView creates.
        configView();
        fetchAreas();

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Safety check
        Dialog dialog = getDialog();

        if (dialog != null)
        {
            // The window is sized here, after the dialog has its content, so it fills the screen.
            // getDialog returns null when the fragment is shown embedded rather than as a dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature must come before any content is set on the window. In onCreateDialog it
        // runs before DialogFragment attaches the view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Pan mode moves the window to keep the focused form field above the keyboard instead of
        // resizing the layout.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return dialog;
    }

    public void configView() {

        layCustomerList = mRootView.findViewById(R.id.layCustomerList);
        layCustomerAdd = mRootView.findViewById(R.id.layCustomerAdd);

        // The adapter receives mCustomers and this fragment as its listener for select, delete,
        // edit and map clicks.
        customerListAdapter = new CustomerListAdapter(this.mContext, 2, mCustomers, this);
        lvCustomerList = mRootView.findViewById(R.id.lvCustomerList);
        fbtnAddNewCustomer = mRootView.findViewById(R.id.fbtnAddNewCustomer);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        // Divider in recycler views.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        itemDecorator.setDrawable(verticalDivider);

        // Set layout manager
        lvCustomerList.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that its own size does not change with the item count, so adapter
        // updates skip a full relayout of the list view.
        lvCustomerList.setHasFixedSize(true);
        lvCustomerList.setItemAnimator(new DefaultItemAnimator());

        // Set adapter to recycler view.
        lvCustomerList.setAdapter(customerListAdapter);

        txtCustomerSearch = mRootView.findViewById(R.id.txtCustomerSearch);

        // Every edit does two things. onTextChanged filters the rows already loaded right away,
        // then afterTextChanged runs a server search. Typing "ab" therefore starts two fetches,
        // each restarting at page 1 with a limit of 10.
        txtCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before filtering so that load-more and area changes reuse the same query
                // text.
                searchQuery = s.toString();
                customerListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search online.
                page = 1;
                // page is reset first so a new query starts with the first 10 rows rather than the
                // number of rows previously loaded.
                fetchCustomerList(page, areaUid, searchQuery);
            }
        });

        rbgCustomerType = mRootView.findViewById(R.id.rbgCustomerType);
        txtCustomerPhone = mRootView.findViewById(R.id.txtCustomerPhone);
        txtCustomerName = mRootView.findViewById(R.id.txtCustomerName);
        txtCustomerAddressLine1 = mRootView.findViewById(R.id.txtCustomerAddressLine1);
        txtCustomerAddressLine2 = mRootView.findViewById(R.id.txtCustomerAddressLine2);
        txtCustomerCity = mRootView.findViewById(R.id.txtCustomerCity);
        txtCustomerPinCode = mRootView.findViewById(R.id.txtCustomerPinCode);
        txtCustomerState = mRootView.findViewById(R.id.txtCustomerState);
        txtCustomerCountry = mRootView.findViewById(R.id.txtCustomerCountry);
        txtCustomerLandmark = mRootView.findViewById(R.id.txtCustomerLandmark);
        txtCustomerEmail = mRootView.findViewById(R.id.txtCustomerEmail);
        txtCustomerTaxRegNo = mRootView.findViewById(R.id.txtCustomerTaxRegNo);
        txtCustomerContactPerson = mRootView.findViewById(R.id.txtCustomerContactPerson);
        txtCustomerContactPersonPhone = mRootView.findViewById(R.id.txtCustomerContactPersonPhone);
        txtCustomerShippingAddress = mRootView.findViewById(R.id.txtCustomerShippingAddress);
        txtCustomerCreditDays = mRootView.findViewById(R.id.txtCustomerCreditDays);
        txtCustomerCreditLimit = mRootView.findViewById(R.id.txtCustomerCreditLimit);
        txtCustomerBirthDay = mRootView.findViewById(R.id.txtCustomerBirthDay);
        txtCustomerAnniversary = mRootView.findViewById(R.id.txtCustomerAnniversary);

        layCustomerGender = mRootView.findViewById(R.id.layCustomerGender);
        layCustomerSpecialDates = mRootView.findViewById(R.id.layCustomerSpecialDates);
        rbgCustomerGender = mRootView.findViewById(R.id.rbgCustomerGender);
        btnCustomerAddToOrder = mRootView.findViewById(R.id.btnCustomerAddToOrder);
        btnCustomerCancel = mRootView.findViewById(R.id.btnCustomerCancel);

        // Individual shows gender and special dates and hides tax number and contact person;
        // company does the reverse and switches the name and email hints. validate and save read
        // the checked id, not the visibility.
        rbgCustomerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(R.id.rbtnCustomerTypeIndividual == checkedId) {
                    layCustomerGender.setVisibility(View.VISIBLE);
                    layCustomerSpecialDates.setVisibility(View.VISIBLE);
                    txtCustomerName.setHint(R.string.lbl_customer_name);
                    txtCustomerEmail.setHint(R.string.lbl_customer_email);
                    txtCustomerTaxRegNo.setVisibility(View.GONE);
                    txtCustomerContactPerson.setVisibility(View.GONE);
                    txtCustomerContactPersonPhone.setVisibility(View.GONE);
                } else if(R.id.rbtnCustomerTypeCompany == checkedId) {
                    layCustomerGender.setVisibility(View.GONE);
                    layCustomerSpecialDates.setVisibility(View.GONE);
                    txtCustomerName.setHint(R.string.lbl_customer_company_name);
                    txtCustomerEmail.setHint(R.string.lbl_customer_company_email);
                    txtCustomerTaxRegNo.setVisibility(View.VISIBLE);
                    txtCustomerContactPerson.setVisibility(View.VISIBLE);
                    txtCustomerContactPersonPhone.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens a date picker each time the field gains focus, seeded from the field's yyyy-MM-dd
        // text or from the start of today. For example, "1990-04-15" opens on 1990, month index 3,
        // day 15. The picker reopens only after focus leaves the field and comes back.
        txtCustomerBirthDay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    String dateString = txtCustomerBirthDay.getText().toString();
                    Date currentDate;

                    if(dateString != null && !dateString.isEmpty()) {
                        currentDate = GeneralMethods.getDateFromSpecifiedFormatString(dateString, "yyyy-MM-dd");
                    } else {
                        currentDate = GeneralMethods.getDayStart(new Date());
                    }

                    Calendar mcurrentTime = Calendar.getInstance(TimeZone.getDefault());
                    mcurrentTime.setTime(currentDate);

                    int year = mcurrentTime.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so the
                    // value passes straight through.
                    int month = mcurrentTime.get(Calendar.MONTH);
                    int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog fromDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            // Only the year, month and day are replaced on the current time. The
                            // yyyy-MM-dd formatting then drops the time part.
                            newDate.set(year, monthOfYear, dayOfMonth);
                            txtCustomerBirthDay.setText(GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(), "yyyy-MM-dd"));
                        }

                    }, year, month, day);

                    fromDatePickerDialog.show();
                }
            }
        });

        // Uses the same seeding and yyyy-MM-dd round trip as the birthday field, but for the
        // anniversary text.
        txtCustomerAnniversary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    String dateString = txtCustomerAnniversary.getText().toString();
                    Date currentDate;

                    if(dateString != null && !dateString.isEmpty()) {
                        currentDate = GeneralMethods.getDateFromSpecifiedFormatString(dateString, "yyyy-MM-dd");
                    } else {
                        currentDate = GeneralMethods.getDayStart(new Date());
                    }

                    Calendar mcurrentTime = Calendar.getInstance(TimeZone.getDefault());
                    mcurrentTime.setTime(currentDate);

                    int year = mcurrentTime.get(Calendar.YEAR);
                    int month = mcurrentTime.get(Calendar.MONTH);
                    int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog fromDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            txtCustomerAnniversary.setText(GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(), "yyyy-MM-dd"));
                        }

                    }, year, month, day);

                    fromDatePickerDialog.show();
                }
            }
        });

        btnCustomerAddToOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save validates the form first, so the button does nothing beyond showing errors
                // until every rule passes.
                save();
            }
        });

        btnCustomerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is cleared before returning to the list so the next add starts blank.
                clearUI();
                layCustomerList.setVisibility(View.VISIBLE);
                layCustomerAdd.setVisibility(View.GONE);
            }
        });

        // Starts on the list panel; the form appears only through the floating button.
        layCustomerList.setVisibility(View.VISIBLE);
        layCustomerAdd.setVisibility(View.GONE);


        fbtnAddNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing on open resets the type to individual and the selectors to their
                // defaults, even if the previous attempt was cancelled midway.
                clearUI();
                layCustomerList.setVisibility(View.GONE);
                layCustomerAdd.setVisibility(View.VISIBLE);
            }
        });

        mAreaSpinnerAdapter = new AreaSpinnerAdapter(mContext, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnAreas = (Spinner) mRootView.findViewById(R.id.spnAreas);

        spnAreas.setSelected(false);
        spnAreas.setSelection(0, true);
        // The adapter wraps mAreas, which stays empty until fetchAreas posts its results. The
        // item-selected listener is attached later in this method.
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        // A second adapter over the same mAreas list. A single clear-and-add refreshes both
        // spinners once each adapter is notified.
        mCustomerAreaSpinnerAdapter = new AreaSpinnerAdapter(mContext, R.layout.spinner_item, mAreas);
        mCustomerAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnCustomerAreas = (Spinner) mRootView.findViewById(R.id.spnCustomerAreas);

        spnCustomerAreas.setAdapter(mCustomerAreaSpinnerAdapter);

        btnAddNewArea = mRootView.findViewById(R.id.btnAddNewArea);
        btnAddNewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edittext = new EditText(mContext);
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // The edit text gets 20 dp margins inside a wrapper layout so it does not touch
                // the dialog edges.
                int margin = GeneralMethods.dpToPx(20);
                lp.setMargins(margin, margin, margin, margin);
                edittext.setLayoutParams(lp);
                layout.addView(edittext);

                // The positive button gets a null listener here and a real one in onShow.
                // AlertDialog's own button handling would close the dialog even when validation
                // fails.
                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setView(layout)
                        .setTitle(mContext.getString(R.string.EnterAreaName))
                        .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        // getButton returns the button only after the dialog is shown, which is
                        // why it is looked up inside the show listener.
                        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String areaName =  edittext.getText().toString();

                                // Save area.
                                if (saveArea(edittext)) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });

                dialog.show();
            }
        });

        mPriceListSpinnerAdapter = new PriceListSpinnerAdapter(mContext, R.layout.spinner_item, mPriceLists);
        mPriceListSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnPriceList = (Spinner) mRootView.findViewById(R.id.spnPriceList);

        spnPriceList.setAdapter(mPriceListSpinnerAdapter);

        Button btnLoadMore = mRootView.findViewById(R.id.btnLoadMore);
        btnLoadMore.setText(getResources().getString(R.string.load_more));
        // Asks for page + 1. Because every fetch starts at offset 0, page 2 becomes limit 20 and
        // replaces the list with the first 20 rows.
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchCustomerList(page + 1, areaUid, searchQuery);
            }
        });

        // The add button is shown only to users whose permissions include CUSTOMER_ADD.
        if(GeneralMethods.isAccessPermissionEnabled(mUser, "CUSTOMER_ADD")) {
            fbtnAddNewCustomer.show();
        } else {
            fbtnAddNewCustomer.hide();
        }

        // Also fires for selections made in code by updateAreas after areas load, so loading areas
        // indirectly triggers the first customer fetch.
        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The placeholder item has uid "0". Choosing it sends "0" as the area and stores
                // "0" in the session, and selectAreaSpinnerItemByValue later maps "0" back to
                // index 0.
                Area area = (Area) spnAreas.getSelectedItem();
                areaUid = area.getUid();

                sessionManager.setSelectedArea(areaUid);

                // Keeps the current page, so with 30 rows loaded, changing the area fetches up to
                // 30 rows for the new area.
                fetchCustomerList(page, areaUid, searchQuery);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                areaUid = null;
                fetchCustomerList(page, areaUid, searchQuery);
            }
        });

        // Set location fields.
        txtCustomerLatitude = mRootView.findViewById(R.id.txtCustomerLatitude);
        txtCustomerLongitude = mRootView.findViewById(R.id.txtCustomerLongitude);
        txtCustomerLocation = mRootView.findViewById(R.id.txtCustomerLocation);

        btnPinLocation = mRootView.findViewById(R.id.btnPinLocation);
        btnViewMap = mRootView.findViewById(R.id.btnViewMap);

        btnPinLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission, getLastLocation fills the fields. Without it, the system prompt
                // appears and onRequestPermissionsResult continues the lookup if coarse location
                // is granted.
                if(checkPermissions()) {
                    getLastLocation();
                } else {
                    requestLocationPermissions();
                }
            }
        });

        btnViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These labels are empty until a location has been pinned, so the map helper may
                // receive empty strings.
                String latitude = txtCustomerLatitude.getText().toString();
                String longitude = txtCustomerLongitude.getText().toString();
                GeneralMethods.openGoogleMap(mContext, latitude, longitude);
            }
        });
    }

    /**
     * Loads customers matching the query and area on a worker thread, then replaces mCustomers on
     * the handler thread. The whole prefix from offset 0 is fetched each time, so paging reloads
     * rows already shown instead of appending.
     */
    protected void fetchCustomerList(int pageNumber, final String areaUid, final String query) {
        // A new progress dialog replaces the field on every call, and the posted update dismisses
        // only the dialog the field holds at that moment.
        dlgProgress = new ProgressDialog(getActivity());
        dlgProgress.setMessage("Fetching customers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        final int offset = 0;
        final int limit = pageNumber * 10; // page 1 = 0, 10; page 2 = 0, 20; page 3 = 0, 30;
        // Fire off a thread to do some work that we shouldn't do directly in the UI thread
        Thread t = new Thread() {
            public void run() {
                final ArrayList<Customer> fetched = new ArrayList<>();
                try {
                    // The service receives the range as one string, for example "0,30" for page 3.
                    // On an exception the error is logged and fetched stays empty, so the posted
                    // step clears the list.
                    fetched.addAll(customerService.searchActiveCustomer(query, areaUid, offset + "," + limit));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Mutations and adapter filtering happen on the handler thread, never on the
                // worker.
                mHandler.post(new Runnable() {
                    public void run() {
                        mCustomers.clear();
                        mCustomers.addAll(fetched);

                        // page is recomputed from what actually arrived. If page 3 was requested
                        // but 25 rows came back, ceil(2.5) gives 3, and the next load-more asks
                        // for 40. An empty result leaves page unchanged.
                        if(mCustomers != null && !mCustomers.isEmpty()) {
                            page = (int) Math.ceil(mCustomers.size() / 10.0);
                        }
                        updateCustomerList();
                    }
                });
            }
        };
        t.start();
    }

    protected void updateCustomerList() {
        // The list is sorted by CustomerNameComparator before filtering, so the filtered rows keep
        // that order.
        Collections.sort(mCustomers, new CustomerNameComparator());

        // Reapplying the current search text makes the adapter show the refreshed rows narrowed by
        // the same text the user sees.
        customerListAdapter.getFilter().filter(txtCustomerSearch.getText().toString());

        // Closes the dialog that fetchCustomerList opened for this load.
        dlgProgress.dismiss();
    }

    protected void fetchAreas() {
        // Fire off a thread to do some work that we shouldn't do directly in the UI thread
        Thread t = new Thread() {
            // Builds the placeholder entries, both with uid "0", before appending service results,
            // so index 0 of each spinner is always the placeholder. If a service call throws,
            // whatever was collected up to that point is still posted.
            public void run() {
                final List<Area> areas = new ArrayList<>();
                final List<PriceList> priceLists = new ArrayList<>();
                try {
                    Area area = new Area();
                    area.setUid("0");
                    area.setName(getResources().getString(R.string.ChooseArea));
                    areas.add(area);

                    areas.addAll(areaService.findActiveAreas());

                    PriceList priceList = new PriceList();
                    priceList.setPlUid("0");
                    priceList.setPlName("- Choose Price List -");
                    priceLists.add(priceList);

                    // Price lists are limited to the logged-in user's company.
                    priceLists.addAll(priceListService.findActivePriceList(mUser.getCompanyUid()));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }

                // Update the adapters with the fetched areas and price lists
                mHandler.post(new Runnable() {
                    // Runs on the handler thread because the spinner adapters read these lists.
                    public void run() {
                        mAreas.clear();
                        mAreas.addAll(areas);
                        mPriceLists.addAll(priceLists);
                        updateAreas();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Redraws all three spinners from their lists, then restores the area kept in the session in
     * both area spinners. An unknown uid leaves the current selection unchanged.
     */
    protected void updateAreas() {
        mAreaSpinnerAdapter.notifyDataSetChanged();
        mCustomerAreaSpinnerAdapter.notifyDataSetChanged();
        mPriceListSpinnerAdapter.notifyDataSetChanged();

        spnAreas.setSelected(false);
        selectAreaSpinnerItemByValue(spnAreas, sessionManager.getSelectedArea());
        selectAreaSpinnerItemByValue(spnCustomerAreas, sessionManager.getSelectedArea());
    }

    /**
     * Forwards the uri to the host only while one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reached from a row tap and from save after a successful insert. dismissAllowingStateLoss
     * closes the dialog even if the host's state has already been saved.
     */
    @Override
    public void onSelectClick(Customer customer) {
        mListener.onSelectCustomer(customer);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDeleteClick(Customer customer) {

    }

    @Override
    public void onEditClick(Customer customer) {

    }

    @Override
    public void onMapClick(Customer customer) {

    }

    @Override
    public void onAttach(Context context) {
        // Failing here surfaces a host without the listener interface at attach time, rather than
        // later at the first selection.
        super.onAttach(context);


        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the detached activity.
        mListener = null;
    }

    /**
     * Contract the host activity must fulfil. In this class only onSelectCustomer and
     * onFragmentInteraction are called on it.
     */
    public interface OnFragmentInteractionListener {

        void setFooter(OperationFragments operationFragments);

        void onSelectCustomer(Customer customer);

        Double getProductPrice(Product item);

        Sale getSale();

        void onFragmentInteraction(Uri uri);

        void setFooterCartTotal();
    }

    /**
     * Validates the form, builds a Customer with a new random uid and the user's company and uid,
     * and saves it on the calling thread. A positive id shows a toast, clears the form and selects
     * the customer, which closes the dialog. Otherwise a failure toast appears and the form keeps
     * its values.
     */
    public void save() {
        if(!validate()) {
            return;
        }

        final ProgressDialog dlg = new ProgressDialog(getActivity());
        dlg.setMessage("Saving customer...");
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlg.setIndeterminate(true);
        dlg.show();

        String customerName = txtCustomerName.getText().toString();
        String customerEmail = txtCustomerEmail.getText().toString();
        String customerPhone = txtCustomerPhone.getText().toString();
        String addressLine1 = txtCustomerAddressLine1.getText().toString();
        String addressLine2 = txtCustomerAddressLine2.getText().toString();
        String city = txtCustomerCity.getText().toString();
        String pinCode = txtCustomerPinCode.getText().toString();
        String state = txtCustomerState.getText().toString();
        String country = txtCustomerCountry.getText().toString();
        String landmark = txtCustomerLandmark.getText().toString();
        String customerShippingAddress = txtCustomerShippingAddress.getText().toString();
        String customerLatitude = txtCustomerLatitude.getText().toString();
        String customerLongitude = txtCustomerLongitude.getText().toString();

        // Fields that do not apply to the chosen type keep these defaults. An individual stores an
        // empty tax number and null contact fields; a company stores null gender and empty dates.
        String customerType = null;
        String customerGender = null;
        String birthday = "";
        String anniversary = "";
        String taxregno = "";
        String contactPerson = null;
        String contactPersonPhone = null;

        // Only the individual radio is tested; any other state takes the company branch. validate
        // has already rejected the case where no type is checked.
        if(rbgCustomerType.getCheckedRadioButtonId() == R.id.rbtnCustomerTypeIndividual) {
            customerType = "INDIVIDUAL";

            // Gender stays null when neither radio is checked.
            if(rbgCustomerGender.getCheckedRadioButtonId() == R.id.rbtnCustomerGenderMale) {
                customerGender = "M";
            } else if(rbgCustomerGender.getCheckedRadioButtonId() == R.id.rbtnCustomerGenderFemale) {
                customerGender = "F";
            }

            birthday = txtCustomerBirthDay.getText().toString();
            anniversary = txtCustomerAnniversary.getText().toString();
        }  else {
            customerType = "COMPANY";
            taxregno = txtCustomerTaxRegNo.getText().toString();
            contactPerson = txtCustomerContactPerson.getText().toString();
            contactPersonPhone = txtCustomerContactPersonPhone.getText().toString();
        }

        final Customer customer = new Customer();
        customer.setCusUid(UUID.randomUUID().toString());
        customer.setCusActive(true);
        customer.setCusCompanyUid(mUser.getCompanyUid());
        customer.setCusCreatedBy(mUser.getUid());
        // Created and modified timestamps are each formatted from their own new Date with the same
        // pattern.
        customer.setCusCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        customer.setCusType(customerType);
        customer.setCusPhone(customerPhone);
        customer.setCusName(customerName);
        customer.setCusAddressLine1(addressLine1);
        customer.setCusAddressLine2(addressLine2);
        customer.setCusCity(city);
        customer.setCusPinCode(pinCode);
        customer.setCusState(state);
        customer.setCusCountry(country);
        customer.setCusLandmark(landmark);
        customer.setCusEmail(customerEmail);
        customer.setCusGender(customerGender);
        customer.setCusDateOfBirth(birthday);
        customer.setCusAnniversaryDate(anniversary);
        customer.setCusTaxRegNo(taxregno);
        customer.setCusContactPersonName(contactPerson);
        customer.setCusContactPersonNumber(contactPersonPhone);
        customer.setCusShippingAddress(customerShippingAddress);

        customer.setCusLatitude(customerLatitude);
        customer.setCusLongitude(customerLongitude);
        // These may be the placeholder items, in which case uid "0" is stored on the customer as
        // it is.
        Area customerArea= (Area) spnCustomerAreas.getSelectedItem();
        PriceList customerPriceList = (PriceList) spnPriceList.getSelectedItem();

        if (customerArea != null) {
            customer.setCusAreaUid(customerArea.getUid());
        }

        if (customerPriceList != null) {
            customer.setCusPriceListUid(customerPriceList.getPlUid());
        }

        // Blank or whitespace-only credit fields leave the Customer's own defaults untouched.
        if(txtCustomerCreditDays.getText() != null && !txtCustomerCreditDays.getText().toString().trim().isEmpty()) {
            customer.setCusCreditDays(GeneralMethods.getIntegerFromString(txtCustomerCreditDays.getText().toString()));
        }

        if(txtCustomerCreditLimit.getText() != null && !txtCustomerCreditLimit.getText().toString().trim().isEmpty()) {
            customer.setCusCreditLimit(GeneralMethods.getDoubleFromString(txtCustomerCreditLimit.getText().toString()));
        }

        customer.setCusModifiedBy(mUser.getUid());
        customer.setCusModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

        try {
            // The service returns the new row id, and only values above zero count as success.
            long newIndexId = customerService.save(customer);
            if(newIndexId > 0)
            {
                Toast.makeText(mContext, getResources().getString(R.string.CustomerSaved), Toast.LENGTH_SHORT).show();
                clearUI();
                dlg.dismiss();
                onSelectClick(customer);
            }
            else
            {
                dlg.dismiss();
                Toast.makeText(mContext, getResources().getString(R.string.CustomerFailed), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, getResources().getString(R.string.CustomerFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // This final dismiss also covers the exception path, where neither branch above closes the
        // dialog.
        dlg.dismiss();
    }

    public void clearUI() {
        // check() fires the type listener when the value changes, so the form layout also switches
        // back to the individual fields.
        rbgCustomerType.check(R.id.rbtnCustomerTypeIndividual);
        txtCustomerPhone.setText("");
        txtCustomerName.setText("");
        txtCustomerAddressLine1.setText("");
        txtCustomerAddressLine2.setText("");
        txtCustomerCity.setText("");
        txtCustomerPinCode.setText("");
        txtCustomerState.setText("");
        txtCustomerCountry.setText("");
        txtCustomerLandmark.setText("");
        txtCustomerCreditDays.setText("");
        txtCustomerCreditLimit.setText("");
        txtCustomerEmail.setText("");
        txtCustomerTaxRegNo.setText("");
        txtCustomerContactPerson.setText("");
        txtCustomerContactPersonPhone.setText("");
        txtCustomerShippingAddress.setText("");
        txtCustomerBirthDay.setText("");
        txtCustomerAnniversary.setText("");
        rbgCustomerGender.check(R.id.rbtnCustomerGenderMale);

        // The price list returns to its placeholder, and the customer area returns to the area
        // kept in the session.
        spnPriceList.setSelection(0);
        selectAreaSpinnerItemByValue(spnCustomerAreas, sessionManager.getSelectedArea());
    }

    /**
     * Every rule is checked without stopping at the first failure, so all bad fields show their
     * errors together. For example, a blank name with an email "a@" marks both fields and returns
     * false. Phone and name are required, a tax number is required for companies, and email is
     * optional but must be valid if given.
     */
    public boolean validate() {
        boolean valid = true;

        if (rbgCustomerType.getCheckedRadioButtonId() == -1) {
            Toast.makeText(mContext, getResources().getString(R.string.SelectCustomerType), Toast.LENGTH_SHORT).show();
            valid = false;
        }


        // trim makes whitespace-only input count as empty.
        if(txtCustomerPhone.getText().toString() == null || txtCustomerPhone.getText().toString().trim().isEmpty()) {
            txtCustomerPhone.setError(getResources().getString(R.string.EnterCustomerNumber));
            valid = false;
        }

        if(txtCustomerName.getText().toString() == null || txtCustomerName.getText().toString().trim().isEmpty()) {
            txtCustomerName.setError(getResources().getString(R.string.EnterCustomerName));
            valid = false;
        }

        if(rbgCustomerType.getCheckedRadioButtonId() == R.id.rbtnCustomerTypeCompany) {
            if(txtCustomerTaxRegNo.getText().toString() == null || txtCustomerTaxRegNo.getText().toString().trim().isEmpty()) {
                txtCustomerTaxRegNo.setError(getResources().getString(R.string.EnterTaxRegistrationNumber));
                valid = false;
            }
        }

        if(txtCustomerEmail.getText().toString() != null && !txtCustomerEmail.getText().toString().trim().isEmpty()) {
            if(!GeneralMethods.isValidEmail(txtCustomerEmail.getText().toString().trim())) {
                txtCustomerEmail.setError(getResources().getString(R.string.PleaseEnterValidEmail));
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Blank or whitespace-only names set an error on the dialog's edit text and return false.
     */
    public boolean validateArea(EditText editText) {
        boolean valid = true;

        String value = editText.getText().toString();

        if(value == null || value.trim().isEmpty()) {
            editText.setError(getResources().getString(R.string.PleaseEnterAreaName));
            valid = false;
        }

        return valid;
    }

    /**
     * Saves on the calling thread. On success the area is appended to mAreas, both area spinners
     * are refreshed and the new area is selected only in the customer-area spinner. The return
     * value tells the add-area dialog whether to close.
     */
    public boolean saveArea(EditText editText) {
        if(!validateArea(editText)) {
            return false;
        }

        final ProgressDialog dlg = new ProgressDialog(mContext);
        dlg.setMessage("Saving area...");
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlg.setIndeterminate(true);
        dlg.show();

        final Area area = new Area();
        area.setUid(UUID.randomUUID().toString());
        area.setActive(true);
        area.setCompanyUid(mUser.getCompanyUid());
        area.setCreatedBy(mUser.getUid());
        area.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        area.setName(editText.getText().toString());
        area.setActive(true);
        area.setModifiedBy(mUser.getUid());
        area.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));


        try {
            long newIndexId = areaService.save(area);
            if(newIndexId > 0)
            {
                Toast.makeText(mContext.getApplicationContext(), getResources().getString(R.string.AreaSavedSuccessfully), Toast.LENGTH_SHORT).show();
                // Appended at the end, after the placeholder and the loaded areas; the list is not
                // re-sorted.
                mAreas.add(area);
                mAreaSpinnerAdapter.notifyDataSetChanged();
                mCustomerAreaSpinnerAdapter.notifyDataSetChanged();
                selectAreaSpinnerItemByValue(spnCustomerAreas, area.getUid());
                dlg.dismiss();
                return true;
            }
            else
            {
                Toast.makeText(mContext.getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
                dlg.dismiss();
            }
        } catch (Exception e) {
            Toast.makeText(mContext.getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            dlg.dismiss();
        }

        return false;
    }

    //region GPS Permissions

    // method to check for permissions
    private boolean checkPermissions() {
        // Coarse or fine location is enough for this to return true.
        return ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // method to request for permissions
    private void requestLocationPermissions() {
        // Both permissions are requested together under LOCATION_PERMISSION_ID so the result can
        // be matched by that code.
        ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is coarse location in the order requested.
        // getLastLocation checks the permissions again before it reads a location.
        if (requestCode == LOCATION_PERMISSION_ID && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLastLocation();
        }
    }

    // method to check if location is enabled
    private boolean isLocationEnabled() {
        // Either the GPS or the network provider being enabled counts as location on.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Receives fresh fixes requested by requestNewLocationData or checkLocationSettings. It fills
     * the same fields as the cached-location path, then removes itself from updates, since one fix
     * is enough.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();

            txtCustomerLatitude.setText(String.valueOf(mLastLocation.getLatitude()));
            txtCustomerLongitude.setText(String.valueOf(mLastLocation.getLongitude()));
            getAddressFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            btnViewMap.setVisibility(View.VISIBLE);

            stopLocationUpdates();
            Toast.makeText(mContext, getResources().getString(R.string.CustomerLocationTagged), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Tries the cached last location first and falls back to requestNewLocationData when none is
     * cached. If location is off, it shows a hint and opens the system location settings screen,
     * without retrying when the user returns.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // check if permissions are given
        if (checkPermissions()) {

            // check if location is enabled
            if (isLocationEnabled()) {

                // getting last location from FusedLocationClient object
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                try {
                                    // getResult throws if the task failed; the catch below turns
                                    // that into a toast.
                                    Location location = task.getResult();
                                    if (location != null) {
                                        txtCustomerLatitude.setText(String.valueOf(location.getLatitude()));
                                        txtCustomerLongitude.setText(String.valueOf(location.getLongitude()));
                                        getAddressFromLocation(location.getLatitude(), location.getLongitude());
                                        btnViewMap.setVisibility(View.VISIBLE);
                                        Toast.makeText(mContext, getResources().getString(R.string.CustomerLocationTagged), Toast.LENGTH_LONG).show();
                                    } else {
                                        requestNewLocationData();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(mContext, getResources().getString(R.string.LocationDeviceNotSupport), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.TurnOnLocation), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // if permissions aren't available, request for permissions
            requestLocationPermissions();
        }
    }

    private void getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(mContext, Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                if (address.getMaxAddressLineIndex() > 0) {
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append(" ");
                    }
                } else {
                    try {
                        sb.append(address.getAddressLine(0));
                    } catch (Exception e) {

                    }
                }
                txtCustomerLocation.setText(sb.toString());
            } else {
                txtCustomerLocation.setText(getResources().getString(R.string.SearchCurrentAddressText));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a single high-accuracy update delivered to mLocationCallback on the current
     * thread's looper, without first checking device location settings.
     */
    @SuppressLint("MissingPermission")
    private void checkLocationSettings() {
        // Create the location request to start receiving updates
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The interval is in milliseconds, but setNumUpdates(1) ends the request after the first
        // fix anyway.
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
    }

    // Stop location updates
    private void stopLocationUpdates() {
        // The null check keeps removal harmless if the client was never created.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    // method to request for new location if last location is null
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // Create the location request to start receiving updates
        final LocationRequest mLocationRequest = new LocationRequest();
        // Checks whether the device settings can satisfy a one-shot high-accuracy request before
        // asking for it. On success the fix arrives in mLocationCallback. A resolvable failure
        // shows the system dialog under LOCATION_SETTING_REQUEST, and other failures are silently
        // dropped.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        final SettingsClient settingsClient = LocationServices.getSettingsClient(mContext);

        Task<LocationSettingsResponse> task  = settingsClient.checkLocationSettings(locationSettingsRequest);

        // Listeners registered with the activity are removed automatically when it stops, so late
        // results do not touch a stopped screen.
        task.addOnSuccessListener(mContext, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
                // Looper.myLooper is the main looper here because task listeners run on the main
                // thread, so the callback can update views directly.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        });

        task.addOnFailureListener(mContext, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                        resolvableApiException.startResolutionForResult(mContext, LOCATION_SETTING_REQUEST);
                    } catch (IntentSender.SendIntentException sendEx) {

                    }
                }

            }
        });
    }
    //endregion

    @Override
    public boolean isAccessPermissionEnabled(String permission) {
        // Lets the list adapter ask about the logged-in user's permissions without holding the
        // user itself.
        return GeneralMethods.isAccessPermissionEnabled(mUser, permission);
    }

    /**
     * A null, empty or "0" value selects index 0, the placeholder. Any other value selects the
     * first item whose uid matches it, and no match leaves the selection unchanged. The spinner
     * must hold an AreaSpinnerAdapter or the cast fails.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnr, String value) {
       AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnr.getAdapter();

       if(adapter == null) {
           return;
       }

       if(value == null || value.isEmpty() || value.equals("0")) {
           spnr.setSelection(0);
           return;
       }

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getUid().equals(value)) {
                spnr.setSelection(i);
                break;
            }
        }
    }

    /**
     * Only null maps straight to index 0. An empty string or "0" is searched like any value, and
     * "0" matches the price-list placeholder when it sits in the list.
     */
    public static void selectPriceListSpinnerItemByValue(Spinner spnr, String value) {
        PriceListSpinnerAdapter adapter = (PriceListSpinnerAdapter) spnr.getAdapter();

        if(adapter == null) {
            return;
        }

        if(value == null) {
            spnr.setSelection(0);
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getPlUid().equals(value)) {
                spnr.setSelection(i);
                break;
            }
        }
    }
}
