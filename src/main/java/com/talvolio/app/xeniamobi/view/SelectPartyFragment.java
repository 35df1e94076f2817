/*
 * Shows a full-screen dialog where the user either picks a customer from a searchable, paged list
 * filtered by area, or fills in a form to create a new customer and picks it straight away. From
 * the same form the user can also add a new area. onCreateView inflates the layout and reads the
 * logged-in user from the session. configView then wires every widget, and fetchAreas loads the
 * area and price-list spinners on a worker thread. Customer rows are loaded on worker threads and
 * posted back through mHandler, so mCustomers and the adapters are changed only on the handler's
 * thread. The list panel and the add panel live in one root view and are swapped by visibility.
 * The host activity must implement OnFragmentInteractionListener, which receives the chosen
 * customer before the dialog closes.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.PriceListService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PriceListSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.util.CustomerNameComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Also acts as the CustomerListAdapter's callback target: the adapter reports row actions here and
 * asks here whether the user holds a permission.
 */
public class SelectPartyFragment extends DialogFragment implements CustomerListAdapter.CustomerAdapterListener {

    CustomerService customerService=new CustomerService();
    AreaService areaService=new AreaService();
    PriceListService priceListService=new PriceListService();
    /**
     * configView passes this exact list instance to CustomerListAdapter, so later loads clear and
     * refill it in place; assigning a new list after configView would leave the adapter showing
     * the old one.
     */
    List<Customer> mCustomers=new ArrayList<>();
    /**
     * Created by each fetchCustomerList and dismissed by updateCustomerList; save and saveArea use
     * their own local progress dialogs instead.
     */
    ProgressDialog dlgProgress;
    private RecyclerView lvCustomerList;

    RelativeLayout layCustomerList;
    FloatingActionButton fbtnAddNewCustomer;
    EditText txtCustomerSearch;
    private OnFragmentInteractionListener mListener;
    private View mRootView;

    RadioGroup rbgCustomerType;
    EditText txtCustomerPhone;
    EditText txtCustomerName;
    EditText txtCustomerAddressLine1;
    EditText txtCustomerAddressLine2;
    EditText txtCustomerCity;
    EditText txtCustomerPinCode;
    EditText txtCustomerState;
    EditText txtCustomerCountry;
    EditText txtCustomerLandmark;
    EditText txtCustomerEmail;
    EditText txtCustomerCreditDays;
    EditText txtCustomerCreditLimit;
    EditText txtCustomerTaxRegNo;
    EditText txtCustomerContactPerson;
    EditText txtCustomerContactPersonPhone;
    EditText txtCustomerShippingAddress;
    EditText txtCustomerBirthDay;
    EditText txtCustomerAnniversary;

    LinearLayout layCustomerGender;
    LinearLayout layCustomerSpecialDates;

    RadioGroup rbgCustomerGender;

    Button btnCustomerAddToOrder;
    Button btnCustomerCancel;

    private Context mContext;
    Spinner spnAreas;
    Spinner spnPriceList;
    AreaSpinnerAdapter mCustomerAreaSpinnerAdapter;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    User mUser;
    ArrayList<Area> mAreas;
    ArrayList<PriceList> mPriceLists;
    PriceListSpinnerAdapter mPriceListSpinnerAdapter;
    SessionManager sessionManager;
    Spinner spnCustomerAreas;


    RelativeLayout layCustomerAdd;


    ImageButton btnAddNewArea;

    /**
     * Number of 10-row pages currently loaded. A fetch asks for pageNumber*10 rows, and the worker
     * then recomputes this from the rows returned, e.g. 23 rows gives ceil(2.3) = 3.
     */
    int page=1;

    /**
     * The last search text and the last selected area uid, reused by every later fetch. areaUid is
     * null when the spinner reports nothing selected, and "0" when the placeholder row is
     * selected.
     */
    String searchQuery="";
    String areaUid="";


    private CustomerListAdapter customerListAdapter;
    private LayoutInflater m_currentInflater;

    private DialogInterface.OnDismissListener onDismissListener;

    boolean isInitialLoad=true;

    /**
     * Lets the caller learn when the dialog closes. The stored listener runs from onDismiss after
     * the framework's own handling.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public SelectPartyFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate because a DialogFragment's style must be in place before onCreateDialog
        // builds the dialog.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // The activity context, used by every adapter, picker and toast below.
        mContext=getActivity();
        m_currentInflater=inflater;
        mRootView= inflater.inflate(R.layout.fragment_select_party, container, false);

        Toolbar toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        String string = getResources().getString(R.string.SelectCustomer);
        title.setText(string);

        // These lists are created before configView because configView hands these same instances
        // to the spinner and list adapters, and fetchAreas fills them later.
        mAreas = new ArrayList<>();
        mPriceLists = new ArrayList<>();
        mCustomers = new ArrayList<>();
        sessionManager=new SessionManager(mContext);
        // Must be read before configView and fetchAreas, which use it for the permission check and
        // for the company uid.
        mUser = sessionManager.getLoggedInUser();
        configView();
        // No customer fetch is started here; customer loading is driven by the area spinner's
        // listener, the search box and the load-more button.
        fetchAreas();

        return mRootView;

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Done in onStart because the dialog window exists by then; getDialog is null when the
            // fragment is shown as a plain fragment rather than as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before any content is added to the window, which is why it is
        // called here before the dialog is returned. ADJUST_PAN pans the window so the focused
        // form field stays visible instead of the layout being resized.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    /**
     * Looks up and wires every widget. It needs mRootView inflated and the list fields created, so
     * onCreateView calls it only after both.
     */
    public void configView()
    {
        layCustomerList = mRootView.findViewById(R.id.layCustomerList);
        layCustomerAdd = mRootView.findViewById(R.id.layCustomerAdd);
        customerListAdapter=new CustomerListAdapter(mContext,2,mCustomers,this);
        lvCustomerList = mRootView.findViewById(R.id.lvCustomerList);
        fbtnAddNewCustomer = mRootView.findViewById(R.id.fbtnAddNewCustomer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.vertical_recycler_divider));
        lvCustomerList.setLayoutManager(linearLayoutManager);
        lvCustomerList.setHasFixedSize(true);
        lvCustomerList.setItemAnimator(new DefaultItemAnimator());
        lvCustomerList.addItemDecoration(dividerItemDecoration);
        lvCustomerList.setAdapter(customerListAdapter);
        txtCustomerSearch = mRootView.findViewById(R.id.txtCustomerSearch);
        // Each keystroke first filters the rows already loaded, so the list reacts at once.
        // afterTextChanged then resets to page 1 and reloads from the service with the new query,
        // so every edit starts a worker thread and a progress dialog.
        txtCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchQuery=charSequence.toString();
                customerListAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                page=1;
                fetchCustomerList(page,areaUid,searchQuery);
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

        // Shows only the fields that belong to the checked customer type. save and validate read
        // the same radio id, so fields for the other type are ignored; for example, the tax number
        // is required only for a company.
        rbgCustomerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(R.id.rbtnCustomerTypeIndividual==checkedId)
                {
                    layCustomerGender.setVisibility(View.VISIBLE);
                    layCustomerSpecialDates.setVisibility(View.VISIBLE);
                    txtCustomerName.setHint(R.string.lbl_customer_name);
                    txtCustomerEmail.setHint(R.string.lbl_customer_email);
                    txtCustomerTaxRegNo.setVisibility(View.GONE);
                    txtCustomerContactPerson.setVisibility(View.GONE);
                    txtCustomerContactPersonPhone.setVisibility(View.GONE);
                }
                else if(R.id.rbtnCustomerTypeCompany==checkedId)
                {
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

        // Opens a date picker whenever the field gains focus. The picker starts at the field's
        // current yyyy-MM-dd value, or at the start of today if the field is empty. The picked
        // date is written back in the same format, so the next open parses it again.
        txtCustomerBirthDay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    String regDateString = txtCustomerBirthDay.getText().toString();
                    Date dOb;
                    if (regDateString == null || regDateString.isEmpty()) {
                        dOb = GeneralMethods.getDayStart(new Date());
                    } else {
                        dOb = GeneralMethods.getDateFromSpecifiedFormatString(regDateString, "yyyy-MM-dd");
                    }
                    Calendar c = Calendar.getInstance(TimeZone.getDefault());
                    c.setTime(dOb);
                    DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        // DatePicker months are zero-based like Calendar.MONTH, so selMonth goes
                        // straight into Calendar.set without adjustment.
                        public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
                            Calendar calSelected = Calendar.getInstance();
                            // Calendar.getInstance carries the current time of day, but only the
                            // date part survives the yyyy-MM-dd formatting.
                            calSelected.set(selYear, selMonth, selDay);
                            txtCustomerBirthDay.setText(GeneralMethods.getDateInSpecifiedFormat(calSelected.getTime(), "yyyy-MM-dd"));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    dpd.show();
                }
            }
        });

        // Same flow as the birthday field, reading and writing the anniversary field instead.
        txtCustomerAnniversary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    String regDateString = txtCustomerAnniversary.getText().toString();
                    Date dAnniversary;
                    if (regDateString == null || regDateString.isEmpty()) {
                        dAnniversary = GeneralMethods.getDayStart(new Date());
                    } else {
                        dAnniversary = GeneralMethods.getDateFromSpecifiedFormatString(regDateString, "yyyy-MM-dd");
                    }
                    Calendar c = Calendar.getInstance(TimeZone.getDefault());
                    c.setTime(dAnniversary);
                    DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int selYear, int selMonth, int selDay) {
                            Calendar calSelected = Calendar.getInstance();
                            calSelected.set(selYear, selMonth, selDay);
                            txtCustomerAnniversary.setText(GeneralMethods.getDateInSpecifiedFormat(calSelected.getTime(), "yyyy-MM-dd"));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    dpd.show();
                }
            }
        });

        btnCustomerAddToOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        // Discards the form and returns to the customer list without saving.
        btnCustomerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearUI();
                layCustomerList.setVisibility(View.VISIBLE);
                layCustomerAdd.setVisibility(View.GONE);
            }
        });

        // The dialog always opens on the list panel; the add panel appears only through the
        // floating button.
        layCustomerList.setVisibility(View.VISIBLE);
        layCustomerAdd.setVisibility(View.GONE);

        fbtnAddNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearUI();
                layCustomerList.setVisibility(View.GONE);
                layCustomerAdd.setVisibility(View.VISIBLE);
            }
        });

        // Both area spinners show the shared mAreas list, but each has its own adapter, so the
        // filter spinner and the form spinner keep separate selections. Any change to mAreas must
        // notify both adapters.
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(mContext, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = mRootView.findViewById(R.id.spnAreas);
        spnAreas.setSelected(false);
        spnAreas.setSelection(0, true);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        mCustomerAreaSpinnerAdapter = new AreaSpinnerAdapter(mContext, R.layout.spinner_item, mAreas);
        mCustomerAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCustomerAreas = mRootView.findViewById(R.id.spnCustomerAreas);
        spnCustomerAreas.setAdapter(mCustomerAreaSpinnerAdapter);

        btnAddNewArea = mRootView.findViewById(R.id.btnAddNewArea);
        // Asks for a new area name in an AlertDialog. The positive button's click handler is
        // replaced after the dialog is shown, so the dialog stays open when saveArea rejects the
        // name or the save fails; the builder's default handler would always dismiss it.
        btnAddNewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final EditText edittext = new EditText(mContext);
                LinearLayout linLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                int margin=GeneralMethods.dpToPx(20);
                lp.setMargins(margin, margin, margin, margin);
                edittext.setLayoutParams(lp);
                linLayout.addView(edittext);

                final AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setView(linLayout)
                        .setTitle(mContext.getString(R.string.EnterAreaName))
                        .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        // getButton only returns the button once the dialog has been shown, which
                        // is why this is wired in onShow.
                        Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                String areaName=edittext.getText().toString();
                                if(saveArea(edittext))
                                    dialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show();
            }
        });

        // The price-list spinner shows mPriceLists; index 0 is the placeholder that fetchAreas
        // inserts.
        mPriceListSpinnerAdapter = new PriceListSpinnerAdapter(mContext, R.layout.spinner_item, mPriceLists);
        mPriceListSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnPriceList = mRootView.findViewById(R.id.spnPriceList);
        spnPriceList.setAdapter(mPriceListSpinnerAdapter);

        Button btnLoadMore=mRootView.findViewById(R.id.btnLoadMore);

        String loadMoreLabel = getResources().getString(R.string.load_more);
        btnLoadMore.setText(loadMoreLabel);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for one page more, starting from offset 0, so the result replaces the whole
                // list rather than being appended. For example, with page 2 loaded, this requests
                // "0,30".
                fetchCustomerList(page+1,areaUid,searchQuery);
            }
        });

        // The add button appears only for users holding the CUSTOMER_ADD permission key.
        if(GeneralMethods.isAccessPermissionEnabled(mUser,"CUSTOMER_ADD"))
            fbtnAddNewCustomer.show();
        else
            fbtnAddNewCustomer.hide();

        // Each selection stores the area uid in the session, so clearUI and updateAreas can
        // restore it, and then reloads customers for that area with the current page and query.
        // The placeholder's uid "0" is stored and sent just like a real uid.
        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Area selectedArea=(Area) spnAreas.getSelectedItem();
                areaUid=selectedArea.getUid();
                sessionManager.setSelectedArea(areaUid);
                fetchCustomerList(page,areaUid,searchQuery);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                areaUid=null;
                fetchCustomerList(page,areaUid,searchQuery);
            }
        });
    }

    /**
     * Shows a progress dialog, runs the search on a new thread and posts the result back through
     * mHandler. The third argument is "0," followed by pageNumber*10, e.g. "0,10" for page 1. If
     * the service throws, the error is logged and an empty list is posted, so the list empties and
     * the dialog is still dismissed.
     */
    protected void fetchCustomerList(final int pageNumber, final String area,final String query) {

        dlgProgress = new ProgressDialog(getActivity());
        // Turn on the `isIndeterminate` property
        dlgProgress.setMessage("Fetching customers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread t = new Thread() {

            public void run() {
                // Loaded aside; the list the adapter shows is changed on the UI thread only.
                final List<Customer> customers = new ArrayList<>();
                try {
                    // The rows are collected in a local list first; the worker never touches
                    // mCustomers directly.
                    customers.addAll(customerService.searchActiveCustomer(query,area,"0,"+(pageNumber*10)));
                    if (!customers.isEmpty()) {
                        // Written from the worker thread. When no rows come back, page keeps its
                        // previous value.
                        page = (int) Math.ceil(customers.size() / 10.0);
                    }
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The post moves the update onto mHandler's thread, where the adapter reads
                // mCustomers.
                mHandler.post(new Runnable() {
                    public void run() {
                        mCustomers.clear();
                        mCustomers.addAll(customers);
                        updateCustomerList();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; worker threads
     * post their results through it.
     */
    final Handler mHandler = new Handler();

    final Runnable mUpdateCustomerList = new Runnable() {
        public void run() {

            updateCustomerList();
        }
    };

    final Runnable mUpdateAreas = new Runnable() {
        public void run() {

            updateAreas();
        }
    };

    /**
     * Sorts by name, then reapplies the current search text through the adapter's filter so its
     * visible rows are rebuilt from the refreshed mCustomers. It also dismisses the fetch's
     * progress dialog, so it must run on the handler's thread after a fetch has created
     * dlgProgress.
     */
    protected void updateCustomerList() {
        Collections.sort(mCustomers, new CustomerNameComparator());
        customerListAdapter.getFilter().filter(txtCustomerSearch.getText().toString());
        dlgProgress.dismiss();
    }

    /**
     * Puts a placeholder with uid "0" at index 0 of each list, ahead of the active rows; the
     * selection helpers below treat "0" as index 0. If a service call throws, whatever was added
     * before the failure is still posted, e.g. only the placeholders.
     */
    protected void fetchAreas() {

        Thread t = new Thread() {

            public void run() {
                final List<Area> areas = new ArrayList<>();
                final List<PriceList> priceLists = new ArrayList<>();
                try {
                    Area selectAreaOption = new Area();
                    selectAreaOption.setUid("0");
                    selectAreaOption.setName("- Choose Area -");
                    areas.add(selectAreaOption);
                    areas.addAll(areaService.findActiveAreas());

                    PriceList defaultOpt=new PriceList();
                    defaultOpt.setPlUid("0");
                    defaultOpt.setPlName("- Choose Price List -");
                    priceLists.add(defaultOpt);
                    priceLists.addAll(priceListService.findActivePriceList(mUser.getCompanyUid()));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        // mAreas is replaced in place, keeping the same instance the two area
                        // adapters hold; the price lists are added to mPriceLists.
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
     * Refreshes all three spinners, then restores the area saved in the session into both area
     * spinners; an unknown uid leaves the selection unchanged.
     */
    protected void updateAreas() {
        mAreaSpinnerAdapter.notifyDataSetChanged();
        mCustomerAreaSpinnerAdapter.notifyDataSetChanged();
        mPriceListSpinnerAdapter.notifyDataSetChanged();
        spnAreas.setSelected(false);

        String selectedArea=sessionManager.getSelectedArea();
        selectAreaSpinnerItemByValue(spnAreas, selectedArea);
        selectAreaSpinnerItemByValue(spnCustomerAreas, selectedArea);
    }

    /**
     * Forwards to the host only while attached, since mListener is cleared in onDetach.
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

    @Override
    public void onEditClick(Customer customer) {

    }

    @Override
    public void onDeleteClick(Customer customer) {

    }

    /**
     * Hands the chosen customer to the host, then closes the dialog. dismissAllowingStateLoss also
     * works after the activity has saved its state. save reuses this method to select a newly
     * created customer.
     */
    @Override
    public void onSelectClick(Customer customer) {
        mListener.onSelectCustomer(customer);
        dismissAllowingStateLoss();
    }

    @Override
    public void onMapClick(Customer customer) {

    }

    /**
     * Contract the host activity must implement; onAttach refuses any other host.
     */
    public interface OnFragmentInteractionListener {
        void onSelectCustomer(Customer customer);
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException, so a host that does not implement the interface
        // cannot show this dialog.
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
        // Drops the reference to the activity once it is detached.
        mListener = null;
    }

    /**
     * Builds a Customer from the form and saves it synchronously on the calling thread. The
     * customer gets a random UUID, the logged-in user's company and uid, and created and modified
     * stamps formatted as yyyy-MM-dd'T'HH:mm:ss. A positive response clears the form and selects
     * the new customer, which also closes the dialog. A failure or exception shows a toast and
     * keeps the form so the user can retry.
     */
    public void save()
    {
        if(validate())
        {
            ProgressDialog dlgProgress = new ProgressDialog(getActivity());
            // Turn on the `isIndeterminate` property
            dlgProgress.setMessage("Saving customer...");
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setIndeterminate(true);
            dlgProgress.show();
            String name=txtCustomerName.getText().toString();
            String email=txtCustomerEmail.getText().toString();
            String phone=txtCustomerPhone.getText().toString();
            String addressLine1=txtCustomerAddressLine1.getText().toString();
            String addressLine2=txtCustomerAddressLine2.getText().toString();
            String city=txtCustomerCity.getText().toString();
            String pinCode=txtCustomerPinCode.getText().toString();
            String address = txtCustomerState.getText().toString();
            String country=txtCustomerCountry.getText().toString();
            String landmark=txtCustomerLandmark.getText().toString();
            String shippingAddress=txtCustomerShippingAddress.getText().toString();
            String dob = null;
            String anniversary = null;
            String gender = null;
            String customerType = null;
            String taxRegistrationNumber="";
            String contactPerson = null;
            String contactPersonPhone = null;

            // validate has already rejected an unchecked type, so the else branch means a company.
            if(rbgCustomerType.getCheckedRadioButtonId()==R.id.rbtnCustomerTypeIndividual)
            {
                customerType="INDIVIDUAL";
                // Gender stays null if neither option is checked.
                if(rbgCustomerGender.getCheckedRadioButtonId()==R.id.rbtnCustomerGenderMale)
                    gender="M";
                else if(rbgCustomerGender.getCheckedRadioButtonId()==R.id.rbtnCustomerGenderFemale)
                    gender="F";
                dob = txtCustomerBirthDay.getText().toString();
                anniversary = txtCustomerAnniversary.getText().toString();
            }
            else
            {
                customerType="COMPANY";
                taxRegistrationNumber=txtCustomerTaxRegNo.getText().toString();
                contactPerson = txtCustomerContactPerson.getText().toString();
                contactPersonPhone = txtCustomerContactPersonPhone.getText().toString();
                // A company is always sent empty dates, while an individual sends whatever the
                // date fields hold, which may also be empty.
                dob = "";
                anniversary = "";
            }

            Customer customer = new Customer();
            customer.setCusUid(UUID.randomUUID().toString());
            customer.setCusActive(true);
            customer.setCusCompanyUid(mUser.getCompanyUid());
            customer.setCusCreatedBy(mUser.getUid());
            customer.setCusCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));
            customer.setCusType(customerType);
            customer.setCusPhone(phone);
            customer.setCusName(name);
            customer.setCusAddressLine1(addressLine1);
            customer.setCusAddressLine2(addressLine2);
            customer.setCusCity(city);
            customer.setCusPinCode(pinCode);
            customer.setCusState(address);
            customer.setCusCountry(country);
            customer.setCusLandmark(landmark);
            customer.setCusEmail(email);
            customer.setCusGender(gender);
            customer.setCusDateOfBirth(dob);
            customer.setCusAnniversaryDate(anniversary);
            customer.setCusTaxRegNo(taxRegistrationNumber);
            customer.setCusContactPersonName(contactPerson);
            customer.setCusContactPersonNumber(contactPersonPhone);
            customer.setCusShippingAddress(shippingAddress);

            Area selectedArea = null;
            PriceList selectedPriceList=null;
            // The selected items may be the placeholders, whose uid "0" is stored as it stands.
            selectedArea = (Area) spnCustomerAreas.getSelectedItem();
            selectedPriceList = (PriceList)spnPriceList.getSelectedItem();

            if(selectedArea!=null)
                customer.setCusAreaUid(selectedArea.getUid());

            if(selectedPriceList!=null)
                customer.setCusPriceListUid(selectedPriceList.getPlUid());


            // Credit days and credit limit are set only when the field is not blank; otherwise the
            // Customer keeps its own default.
            if(null!=txtCustomerCreditDays.getText() && !txtCustomerCreditDays.getText().toString().trim().isEmpty())
                customer.setCusCreditDays(GeneralMethods.getIntegerFromString(txtCustomerCreditDays.getText().toString()));
            if(null!=txtCustomerCreditLimit.getText() && !txtCustomerCreditLimit.getText().toString().trim().isEmpty())
                customer.setCusCreditLimit(GeneralMethods.getDoubleFromString(txtCustomerCreditLimit.getText().toString()));

            customer.setCusModifiedBy(mUser.getUid());
            customer.setCusModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));
            try {
                long response = customerService.save(customer);
                if (response > 0) {
                    Toast.makeText(mContext, getResources().getString(R.string.CustomerSaved), Toast.LENGTH_SHORT).show();
                    clearUI();
                    dlgProgress.dismiss();
                    onSelectClick(customer);
                } else {
                    dlgProgress.dismiss();
                    Toast.makeText(mContext, getResources().getString(R.string.CustomerFailed), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, getResources().getString(R.string.CustomerFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Runs on every path, including the exception path, which has no dismiss of its own.
            dlgProgress.dismiss();
        }
    }

    /**
     * Resets the form for a new entry. Checking the individual radio also fires the type listener,
     * which restores the individual layout. The area spinner returns to the session's area and the
     * price list to its placeholder.
     */
    public void clearUI()
    {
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
        spnPriceList.setSelection(0);
        selectAreaSpinnerItemByValue(spnCustomerAreas, sessionManager.getSelectedArea());
    }

    /**
     * Runs every check rather than stopping at the first, so all bad fields show their errors
     * together. Email is optional: a blank email passes, and only a non-blank one must be valid.
     */
    public boolean validate()
    {
        boolean valid = true;

        if(rbgCustomerType.getCheckedRadioButtonId()==-1)
        {
            Toast.makeText(mContext, getResources().getString(R.string.SelectCustomerType), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if(txtCustomerPhone.getText().toString()==null || txtCustomerPhone.getText().toString().trim().isEmpty())
        {
            txtCustomerPhone.setError(getResources().getString(R.string.EnterCustomerNumber));
            valid = false;
        }

        if(txtCustomerName.getText().toString()==null || txtCustomerName.getText().toString().trim().isEmpty())
        {
            txtCustomerName.setError(getResources().getString(R.string.EnterCustomerName));
            valid = false;
        }

        if(rbgCustomerType.getCheckedRadioButtonId() == R.id.rbtnCustomerTypeCompany)
        {
            if(txtCustomerTaxRegNo.getText().toString()==null || txtCustomerTaxRegNo.getText().toString().trim().isEmpty())
            {
                txtCustomerTaxRegNo.setError(getResources().getString(R.string.EnterTaxRegistrationNumber));
                valid = false;
            }
        }

        if(txtCustomerEmail.getText().toString()==null || txtCustomerEmail.getText().toString().trim().isEmpty())
        {

        }
        else
        {
            if(!GeneralMethods.isValidEmail(txtCustomerEmail.getText().toString().trim()))
            {
                txtCustomerEmail.setError(getResources().getString(R.string.PleaseEnterValidEmail));
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Rejects a blank or whitespace-only area name by setting an error on the field.
     */
    public boolean validateArea(EditText txtAreaName)
    {
        boolean valid = true;

        String name=txtAreaName.getText().toString();

        if(name==null || name.trim().isEmpty())
        {
            txtAreaName.setError(getResources().getString(R.string.PleaseEnterAreaName));
            valid = false;
        }

        return valid;
    }

    /**
     * Returns true only when the area was saved, and the add-area dialog closes only then. A new
     * area is appended to the shared mAreas, both area adapters are notified, and the area is
     * selected in the form spinner; the list filter spinner keeps its current selection.
     */
    public boolean saveArea(EditText txtAreaName)
    {
        if(validateArea(txtAreaName))
        {
            ProgressDialog dlgProgress = new ProgressDialog(mContext);
            // Turn on the `isIndeterminate` property
            dlgProgress.setMessage("Saving area...");
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setIndeterminate(true);
            dlgProgress.show();

            Area area = new Area();
            area.setUid(UUID.randomUUID().toString());
            area.setActive(true);
            area.setCompanyUid(mUser.getCompanyUid());
            area.setCreatedBy(mUser.getUid());
            area.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));
            area.setName(txtAreaName.getText().toString());
            area.setActive(true);
            area.setModifiedBy(mUser.getUid());
            area.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss"));

            try {
                long response = areaService.save(area);
                if (response > 0) {
                    Toast.makeText(mContext.getApplicationContext(), getResources().getString(R.string.AreaSavedSuccessfully), Toast.LENGTH_SHORT).show();
                    mAreas.add(area);
                    mAreaSpinnerAdapter.notifyDataSetChanged();
                    mCustomerAreaSpinnerAdapter.notifyDataSetChanged();
                    selectAreaSpinnerItemByValue(spnCustomerAreas, area.getUid());
                } else {
                    Toast.makeText(mContext.getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
                    dlgProgress.dismiss();
                    return false;
                }
            } catch (Exception e) {
                Toast.makeText(mContext.getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                dlgProgress.dismiss();
                return false;
            }
            dlgProgress.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Answers the adapter's permission queries using the logged-in user read in onCreateView.
     */
    @Override
    public boolean isAccessPermissionEnabled(String accessKey) {
        return GeneralMethods.isAccessPermissionEnabled(mUser,accessKey);
    }

    /**
     * Selects the row whose uid equals value. Null, empty or "0" select index 0, the placeholder.
     * Otherwise a linear search selects the first match, and when nothing matches the selection is
     * left unchanged. A spinner without an adapter is skipped.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnifyObj,
                                                    String value) {
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spnifyObj.getAdapter();
        if(null==adapter)
            return;
        if(null==value || value.isEmpty() || value.equals("0"))
            spnifyObj.setSelection(0);
        else {
            for (int position = 0; position < adapter.getCount(); position++) {
                if (adapter.getItem(position).getUid().equals(value)) {
                    spnifyObj.setSelection(position);
                    return;
                }
            }
        }
    }

    /**
     * Like the area version, but only null maps to index 0 directly. "0" is found by the search,
     * because the placeholder price list at index 0 carries plUid "0".
     */
    public static void selectPriceListSpinnerItemByValue(Spinner spnifyObj,
                                                    String value) {
        PriceListSpinnerAdapter adapter = (PriceListSpinnerAdapter) spnifyObj.getAdapter();
        if(null==adapter)
            return;
        if(null==value)
            spnifyObj.setSelection(0);
        else {
            for (int position = 0; position < adapter.getCount(); position++) {
                if (adapter.getItem(position).getPlUid().equals(value)) {
                    spnifyObj.setSelection(position);
                    return;
                }
            }
        }
    }
}
