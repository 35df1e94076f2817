/*
 * Lets the user create a new customer, or edit one passed in the intent, and writes it through
 * CustomerService on the UI thread. onCreate wires the views in configView. Each onResume reloads
 * active areas and price lists on a worker thread, posts them back to the UI thread, and then
 * either fills the form from the customer being edited or selects the area saved in the session.
 * save validates the form, copies every field into the shared mCustomer (creating it with a fresh
 * UUID when it is null), and clears the form on success so the next save starts a new customer.
 * The pin button checks permission and location providers, takes the last known fix or asks for
 * one fresh update, shows the coordinates and reverse-geocodes them into an address line.
 */
package com.talvolio.app.xeniamobi.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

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
import com.talvolio.app.xeniamobi.view.adpater.PriceListSpinnerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class AddCustomerActivity extends AppCompatActivity {
    /**
     * Intent extra key for a serialized Customer. When the extra is present the screen edits that
     * customer; when it is absent getSerializableExtra returns null and the screen adds a new one.
     */
    public static final String CUSTOMER = "CUSTOMER";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * this screen's location request continues into a location lookup.
     */
    int LOCATION_PERMISSION_ID = 44;
    /**
     * Request code for the location-settings resolution dialog started from requestNewLocationData
     * when the settings check fails with a resolvable error.
     */
    int LOCATION_SETTING_REQUEST = 999;

    AreaSpinnerAdapter mAreaSpinnerAdapter;
    PriceListSpinnerAdapter mPriceListSpinnerAdapter;
    /**
     * These list objects are handed to the adapters in configView and are later cleared and
     * refilled in place by fetchAreaList, followed by notifyDataSetChanged, rather than being
     * replaced.
     */
    ArrayList<Area> mAreas;
    ArrayList<PriceList> mPriceLists;
    private Context mContext;
    private User mUser;
    private SessionManager mSessionManager;

    EditText
            txtCustomerPhone, txtCustomerName, txtCustomerAddressLine1, txtCustomerAddressLine2, txtCustomerCity,
            txtCustomerPinCode, txtCustomerState, txtCustomerCountry, txtCustomerLandmark, txtCustomerCreditDays,
            txtCustomerCreditLimit, txtCustomerAreaSortOrder, txtCustomerEmail, txtCustomerTaxRegNo,
            txtCustomerContactPerson, txtCustomerContactPersonPhone, txtCustomerShippingAddress,
            txtCustomerBirthDay, txtCustomerAnniversary;
    RadioGroup
            rbgCustomerType, rbgCustomerGender;
    LinearLayout
            layCustomerGender, layCustomerSpecialDates;
    Spinner
            spnAreas, spnPriceList;
    Button
            btnSave;
    TextView
            txtCustomerLatitude, txtCustomerLongitude, txtCustomerLocation;
    ImageButton
            btnPinLocation, btnViewMap, btnAddNewArea;

    /**
     * Customer being edited, or null while adding. save creates it when needed, and clearUI sets
     * it back to null after a successful save so the next save makes a new record. mUpdateAreaList
     * uses it to choose between filling the form and selecting the session area.
     */
    Customer mCustomer = null;

    /**
     * Saves through these services run on the UI thread in save and saveArea, while the lookups in
     * fetchAreaList run on a worker thread.
     */
    CustomerService customerService = new CustomerService();
    AreaService areaService = new AreaService();
    PriceListService priceListService = new PriceListService();

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the fetch thread run on the UI thread, where the lists and spinners may be touched.
     */
    final Handler mHandler = new Handler();
    /**
     * Wrapper around mUpdateAreaList. The runnable posted in fetchAreaList calls run on it
     * directly, after the lists have been refilled.
     */
    final Runnable mUpdateAreaList = new Runnable() {
        public void run() {
            mUpdateAreaList();
        }
    };

    /**
     * Created in onCreate and replaced before each updates request. stopLocationUpdates removes
     * mLocationCallback from whichever instance is current.
     */
    FusedLocationProviderClient mFusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarText.setText(getResources().getString(R.string.title_activity_add_customer));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Application context, used for toasts, the area dialog title and opening the map. Dialogs
        // themselves are built with the activity.
        mContext = getApplicationContext();
        mSessionManager = new SessionManager(mContext);
        // The lists must exist before configView hands them to the adapters, and fetchAreaList
        // later refills these same objects.
        mAreas = new ArrayList<Area>();
        mPriceLists = new ArrayList<PriceList>();

        mUser = mSessionManager.getLoggedInUser();
        // Null when no customer extra was passed, which puts the whole screen in add mode.
        mCustomer = (Customer) getIntent().getSerializableExtra(CUSTOMER);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Only wires views here. Area and price-list data, and any customer values, arrive later
        // through onResume and fetchAreaList.
        configView();
    }

    /**
     * The toolbar's up arrow (android.R.id.home) behaves like the back button; other items go to
     * the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up every view and attaches its listeners. It runs from onCreate, before the first
     * onResume, because mUpdateAreaList and initializeUI rely on the adapters and fields set here.
     */
    public void configView() {
        // Adapters are bound to the still-empty lists at this point; fetchAreaList fills the lists
        // after each onResume.
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(this, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner) findViewById(R.id.spnAreas);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        mPriceListSpinnerAdapter = new PriceListSpinnerAdapter(this, R.layout.spinner_item, mPriceLists);
        mPriceListSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnPriceList = (Spinner) findViewById(R.id.spnPriceList);
        spnPriceList.setAdapter(mPriceListSpinnerAdapter);

        txtCustomerAreaSortOrder = (EditText) findViewById(R.id.txtCustomerAreaSortOrder);
        btnAddNewArea = (ImageButton) findViewById(R.id.btnAddNewArea);
        // Opens a dialog with a single text field for naming a new area. A 20 dp margin, converted
        // to pixels, is set on all four sides of the field.
        btnAddNewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText edittext = new EditText(AddCustomerActivity.this);
                LinearLayout container = new LinearLayout(AddCustomerActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                int margin = GeneralMethods.dpToPx(20);
                params.setMargins(margin, margin, margin, margin);
                edittext.setLayoutParams(params);
                container.addView(edittext);

                final AlertDialog dialog = new AlertDialog.Builder(AddCustomerActivity.this)
                        .setView(container)
                        .setTitle(mContext.getResources().getString(R.string.EnterAreaName))
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null).create();

                // The positive button is rebound so the dialog stays open when saving fails
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // getButton returns the button only once the dialog is shown, so the
                        // listener is attached here. Dismissal then depends solely on saveArea
                        // returning true, and a blank name or a failed save leaves the dialog and
                        // its error in place.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String areaName = edittext.getText().toString();
                                boolean isSaved = saveArea(edittext);
                                if (isSaved) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });

                dialog.show();
            }
        });

        rbgCustomerType = (RadioGroup) findViewById(R.id.rbgCustomerType);
        txtCustomerPhone = (EditText) findViewById(R.id.txtCustomerPhone);
        txtCustomerName = (EditText) findViewById(R.id.txtCustomerName);
        txtCustomerAddressLine1 = (EditText) findViewById(R.id.txtCustomerAddressLine1);
        txtCustomerAddressLine2 = (EditText) findViewById(R.id.txtCustomerAddressLine2);
        txtCustomerCity = (EditText) findViewById(R.id.txtCustomerCity);
        txtCustomerPinCode = (EditText) findViewById(R.id.txtCustomerPinCode);
        txtCustomerState = (EditText) findViewById(R.id.txtCustomerState);
        txtCustomerCountry = (EditText) findViewById(R.id.txtCustomerCountry);
        txtCustomerLandmark = (EditText) findViewById(R.id.txtCustomerLandmark);
        txtCustomerCreditDays = (EditText) findViewById(R.id.txtCustomerCreditDays);
        txtCustomerCreditLimit = (EditText) findViewById(R.id.txtCustomerCreditLimit);
        txtCustomerEmail = (EditText) findViewById(R.id.txtCustomerEmail);
        txtCustomerTaxRegNo = (EditText) findViewById(R.id.txtCustomerTaxRegNo);
        txtCustomerContactPerson = (EditText) findViewById(R.id.txtCustomerContactPerson);
        txtCustomerContactPersonPhone = (EditText) findViewById(R.id.txtCustomerContactPersonPhone);
        txtCustomerShippingAddress = (EditText) findViewById(R.id.txtCustomerShippingAddress);
        txtCustomerBirthDay = (EditText) findViewById(R.id.txtCustomerBirthDay);
        txtCustomerAnniversary = (EditText) findViewById(R.id.txtCustomerAnniversary);
        layCustomerGender = (LinearLayout) findViewById(R.id.layCustomerGender);
        layCustomerSpecialDates = (LinearLayout) findViewById(R.id.layCustomerSpecialDates);

        rbgCustomerGender = (RadioGroup) findViewById(R.id.rbgCustomerGender);
        btnSave = (Button) findViewById(R.id.btnSave);

        // Toggles which fields are shown for the two customer types. Hidden fields keep their
        // text, but save reads only the fields that belong to the checked type.
        rbgCustomerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup contactType, int selectedId) {
                if (selectedId == R.id.rbtnCustomerTypeIndividual) {
                    layCustomerGender.setVisibility(View.VISIBLE);
                    layCustomerSpecialDates.setVisibility(View.VISIBLE);
                    txtCustomerName.setHint(R.string.lbl_customer_name);
                    txtCustomerEmail.setHint(R.string.lbl_customer_email);
                    txtCustomerTaxRegNo.setVisibility(View.GONE);
                    txtCustomerContactPerson.setVisibility(View.GONE);
                    txtCustomerContactPersonPhone.setVisibility(View.GONE);
                } else if (selectedId == R.id.rbtnCustomerTypeCompany) {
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

        // Opens a date picker seeded from the field's current yyyy-MM-dd text, or from the start
        // of today when the field is empty, and writes the chosen day back using the same pattern.
        txtCustomerBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birthDay = txtCustomerBirthDay.getText().toString();
                Date date = null;
                if (birthDay != null && !birthDay.isEmpty()) {
                    date = GeneralMethods.getDateFromSpecifiedFormatString(birthDay, "yyyy-MM-dd");
                } else {
                    date = GeneralMethods.getDayStart(new Date());
                }

                // Calendar.MONTH and the picker's month are both zero-based. Passing
                // c.get(Calendar.MONTH) straight through, and calendar.set(year, month, ...) on
                // the way back, therefore keeps the month unchanged: March is 2 on both sides.
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                c.setTime(date);
                DatePickerDialog datePicker = new DatePickerDialog(AddCustomerActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Calendar.getInstance starts at the current time of day and only
                                // year, month and day are replaced; the yyyy-MM-dd pattern then
                                // drops the time part.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, month, dayOfMonth);
                                String date = GeneralMethods.getDateInSpecifiedFormat(calendar.getTime(), "yyyy-MM-dd");
                                txtCustomerBirthDay.setText(date);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });

        // Same flow as the birthday picker, reading from and writing to the anniversary field.
        txtCustomerAnniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String anniversaryDate = txtCustomerAnniversary.getText().toString();
                Date date = null;
                if (anniversaryDate != null && !anniversaryDate.isEmpty()) {
                    date = GeneralMethods.getDateFromSpecifiedFormatString(anniversaryDate, "yyyy-MM-dd");
                } else {
                    date = GeneralMethods.getDayStart(new Date());
                }
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                c.setTime(date);
                DatePickerDialog datePicker = new DatePickerDialog(AddCustomerActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, month, dayOfMonth);
                                String date = GeneralMethods.getDateInSpecifiedFormat(calendar.getTime(), "yyyy-MM-dd");
                                txtCustomerAnniversary.setText(date);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        txtCustomerLatitude = (TextView) findViewById(R.id.txtCustomerLatitude);
        txtCustomerLongitude = (TextView) findViewById(R.id.txtCustomerLongitude);
        txtCustomerLocation = (TextView) findViewById(R.id.txtCustomerLocation);
        btnPinLocation = (ImageButton) findViewById(R.id.btnPinLocation);
        btnViewMap = (ImageButton) findViewById(R.id.btnViewMap);

        // With either location permission the lookup starts at once. Otherwise the system
        // permission dialog opens, and onRequestPermissionsResult continues the lookup if the
        // first permission is granted.
        btnPinLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissions()) {
                    getLastLocation();
                } else {
                    requestLocationPermissions();
                }
            }
        });

        // Passes the raw text of the coordinate views, which is set only by a location fix or by
        // initializeUI. The button is made visible only when coordinates are filled in.
        btnViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cusLatitude = txtCustomerLatitude.getText().toString();
                String cusLongitude = txtCustomerLongitude.getText().toString();
                GeneralMethods.openGoogleMap(mContext, cusLatitude, cusLongitude);
            }
        });
    }

    /**
     * Copies mCustomer into the form. Both mCustomer and its type must be non-null, since equals
     * is called on the type. It is called from mUpdateAreaList after the lists are loaded, because
     * the area and price-list selections are looked up by uid among the filled adapter items.
     */
    public void initializeUI() {
        // Any type other than exactly COMPANY is shown as an individual.
        boolean isCompany = mCustomer.getCusType().equals("COMPANY");
        if (isCompany == true) {
            // When the selection changes, checking the radio button fires the type listener, which
            // shows or hides the matching fields.
            rbgCustomerType.check(R.id.rbtnCustomerTypeCompany);

            txtCustomerTaxRegNo.setText(mCustomer.getCusTaxRegNo() == null ? "" : mCustomer.getCusTaxRegNo());
            txtCustomerContactPerson.setText(mCustomer.getCusContactPersonName() == null ? "" : mCustomer.getCusContactPersonName());
            txtCustomerContactPersonPhone.setText(mCustomer.getCusContactPersonNumber() == null ? "" : mCustomer.getCusContactPersonNumber());
        } else {
            rbgCustomerType.check(R.id.rbtnCustomerTypeIndividual);

            // Gender falls back to male when it is null or exactly M; any other value, such as F,
            // checks female.
            if (mCustomer.getCusGender() != null && !mCustomer.getCusGender().equals("M")) {
                rbgCustomerGender.check(R.id.rbtnCustomerGenderFemale);
            } else {
                rbgCustomerGender.check(R.id.rbtnCustomerGenderMale);
            }

            txtCustomerBirthDay.setText(mCustomer.getCusDateOfBirth() == null ? "" : mCustomer.getCusDateOfBirth());
            txtCustomerAnniversary.setText(mCustomer.getCusAnniversaryDate() == null ? "" : mCustomer.getCusAnniversaryDate());
        }

        txtCustomerPhone.setText(mCustomer.getCusPhone() == null ? "" : mCustomer.getCusPhone());
        txtCustomerName.setText(mCustomer.getCusName() == null ? "" : mCustomer.getCusName());
        txtCustomerAddressLine1.setText(mCustomer.getCusAddressLine1() == null ? "" : mCustomer.getCusAddressLine1());
        txtCustomerAddressLine2.setText(mCustomer.getCusAddressLine2() == null ? "" : mCustomer.getCusAddressLine2());
        txtCustomerCity.setText(mCustomer.getCusCity() == null ? "" : mCustomer.getCusCity());
        txtCustomerPinCode.setText(mCustomer.getCusPinCode() == null ? "" : mCustomer.getCusPinCode());
        txtCustomerState.setText(mCustomer.getCusState() == null ? "" : mCustomer.getCusState());
        txtCustomerCountry.setText(mCustomer.getCusCountry() == null ? "" : mCustomer.getCusCountry());
        txtCustomerLandmark.setText(mCustomer.getCusLandmark() == null ? "" : mCustomer.getCusLandmark());
        txtCustomerEmail.setText(mCustomer.getCusEmail() == null ? "" : mCustomer.getCusEmail());
        txtCustomerShippingAddress.setText(mCustomer.getCusShippingAddress() == null ? "" : mCustomer.getCusShippingAddress());

        // Runs after the lists are loaded, so the customer's area uid can be matched against the
        // adapter's items.
        selectAreaSpinnerItemByValue(spnAreas, mCustomer.getCusAreaUid());

        // Null numeric values show as an empty field; non-null values are shown through toString.
        txtCustomerCreditDays.setText(mCustomer.getCusCreditDays() == null ? "" : mCustomer.getCusCreditDays().toString());
        txtCustomerCreditLimit.setText(mCustomer.getCusCreditLimit() == null ? "" : mCustomer.getCusCreditLimit().toString());
        txtCustomerAreaSortOrder.setText(mCustomer.getCusAreaSortOrder() == null ? "" : mCustomer.getCusAreaSortOrder().toString());
        txtCustomerLatitude.setText(mCustomer.getCusLatitude() == null ? "" : mCustomer.getCusLatitude());
        txtCustomerLongitude.setText(mCustomer.getCusLongitude() == null ? "" : mCustomer.getCusLongitude());

        // Both coordinates must be non-empty and must parse as doubles, since Double.parseDouble
        // throws NumberFormatException on other text. The stored coordinates are reverse-geocoded
        // again to refresh the address line.
        if (mCustomer.getCusLatitude() != null && !mCustomer.getCusLatitude().isEmpty() && mCustomer.getCusLongitude() != null && !mCustomer.getCusLongitude().isEmpty()) {
            btnViewMap.setVisibility(View.VISIBLE);
            getAddressFromLocation(Double.parseDouble(mCustomer.getCusLatitude()), Double.parseDouble(mCustomer.getCusLongitude()));
        } else {
            btnViewMap.setVisibility(View.GONE);
        }

        selectPriceListSpinnerItemByValue(spnPriceList, mCustomer.getCusPriceListUid());
    }

    /**
     * Runs entirely on the UI thread: validation, reading the form, building or updating mCustomer
     * and the blocking customerService.save call. When validate returns false nothing else
     * happens, and its field errors and toasts stay as the only feedback.
     */
    public void save() {
        if (validate() == true) {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Saving customer...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();
            String cusName = txtCustomerName.getText().toString();
            String cusEmail = txtCustomerEmail.getText().toString();
            String cusPhone = txtCustomerPhone.getText().toString();
            String cusAddressLine1 = txtCustomerAddressLine1.getText().toString();
            String cusAddressLine2 = txtCustomerAddressLine2.getText().toString();
            String cusCity = txtCustomerCity.getText().toString();
            String cusPinCode = txtCustomerPinCode.getText().toString();
            String cusState = txtCustomerState.getText().toString();
            String cusCountry = txtCustomerCountry.getText().toString();
            String cusLandmark = txtCustomerLandmark.getText().toString();
            String cusLatitude = txtCustomerLatitude.getText().toString();
            String cusLongitude = txtCustomerLongitude.getText().toString();
            String cusShippingAddress = txtCustomerShippingAddress.getText().toString();

            Area area = (Area) spnAreas.getSelectedItem();
            PriceList priceList = (PriceList) spnPriceList.getSelectedItem();

            // Defaults for the fields that do not belong to the chosen type. An individual gets an
            // empty tax number and a null contact person and number; a company gets a null gender
            // and an empty birthday and anniversary.
            String cusType = null;
            String cusTaxRegNo = "";
            String cusContactPersonName = null;
            String cusContactPersonNumber = null;
            String cusGender = null;
            String cusDateOfBirth = "";
            String cusAnniversaryDate = "";

            // Anything other than the individual button would be treated as a company. validate
            // has already rejected an unchecked type before this point.
            if (rbgCustomerType.getCheckedRadioButtonId() == R.id.rbtnCustomerTypeIndividual) {
                cusType = "INDIVIDUAL";

                // If neither gender button is checked, the gender stays null.
                if (rbgCustomerGender.getCheckedRadioButtonId() == R.id.rbtnCustomerGenderMale) {
                    cusGender = "M";
                } else if (rbgCustomerGender.getCheckedRadioButtonId() == R.id.rbtnCustomerGenderFemale) {
                    cusGender = "F";
                }

                cusDateOfBirth = txtCustomerBirthDay.getText().toString();
                cusAnniversaryDate = txtCustomerAnniversary.getText().toString();
            } else {
                cusType = "COMPANY";

                cusTaxRegNo = txtCustomerTaxRegNo.getText().toString();
                cusContactPersonName = txtCustomerContactPerson.getText().toString();
                cusContactPersonNumber = txtCustomerContactPersonPhone.getText().toString();

            }

            // Only a new customer gets a uid, the active flag, the owning company and the creator
            // stamp. An edited customer keeps the values it was loaded with.
            if (mCustomer == null) {
                mCustomer = new Customer();
                mCustomer.setCusUid(UUID.randomUUID().toString());
                mCustomer.setCusActive(true);
                mCustomer.setCusCompanyUid(mUser.getCompanyUid());
                mCustomer.setCusCreatedBy(mUser.getUid());
                mCustomer.setCusCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            }

            mCustomer.setCusType(cusType);
            mCustomer.setCusPhone(cusPhone);
            mCustomer.setCusName(cusName);
            mCustomer.setCusAddressLine1(cusAddressLine1);
            mCustomer.setCusAddressLine2(cusAddressLine2);
            mCustomer.setCusCity(cusCity);
            mCustomer.setCusPinCode(cusPinCode);
            mCustomer.setCusState(cusState);
            mCustomer.setCusCountry(cusCountry);
            mCustomer.setCusLandmark(cusLandmark);
            mCustomer.setCusEmail(cusEmail);
            mCustomer.setCusGender(cusGender);
            mCustomer.setCusDateOfBirth(cusDateOfBirth);
            mCustomer.setCusAnniversaryDate(cusAnniversaryDate);
            mCustomer.setCusTaxRegNo(cusTaxRegNo);
            mCustomer.setCusContactPersonName(cusContactPersonName);
            mCustomer.setCusContactPersonNumber(cusContactPersonNumber);
            mCustomer.setCusShippingAddress(cusShippingAddress);
            mCustomer.setCusLatitude(cusLatitude);
            mCustomer.setCusLongitude(cusLongitude);

            // getSelectedItem is null only when the spinner has no items. While the placeholder is
            // selected, its uid 0 is what gets stored as the area.
            if (area != null) {
                mCustomer.setCusAreaUid(area.getUid());
            }

            if (priceList != null) {
                mCustomer.setCusPriceListUid(priceList.getPlUid());
            }

            // Numeric fields are written only when non-blank. Clearing one while editing therefore
            // keeps the customer's previous value rather than resetting it.
            if (txtCustomerCreditDays.getText() != null && !txtCustomerCreditDays.getText().toString().trim().isEmpty()) {
                mCustomer.setCusCreditDays(GeneralMethods.getIntegerFromString(txtCustomerCreditDays.getText().toString()));
            }

            if (txtCustomerCreditLimit.getText() != null && !txtCustomerCreditLimit.getText().toString().trim().isEmpty()) {
                mCustomer.setCusCreditLimit(GeneralMethods.getDoubleFromString(txtCustomerCreditLimit.getText().toString()));
            }

            if (txtCustomerAreaSortOrder.getText() != null && !txtCustomerAreaSortOrder.getText().toString().trim().isEmpty()) {
                mCustomer.setCusAreaSortOrder(GeneralMethods.getIntegerFromString(txtCustomerAreaSortOrder.getText().toString()));
            }

            // The modified stamp is set on every save, whether the customer is new or edited.
            mCustomer.setCusModifiedBy(mUser.getUid());
            mCustomer.setCusModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            try {
                // A positive id counts as success. clearUI then drops mCustomer, so the next save
                // starts a new customer.
                long id = customerService.save(mCustomer);
                if (id > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerSaved), Toast.LENGTH_SHORT).show();
                    clearUI();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerFailed), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            progress.dismiss();
        }
    }

    /**
     * Resets the form for another entry. Checking the individual button restores the individual
     * layout through the type listener, and gender goes back to male. The price list returns to
     * position 0, but the area spinner selection is left as it was.
     */
    public void clearUI() {
        // Without this, the next save would update the customer that was just saved instead of
        // creating a new one.
        mCustomer = null;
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
        txtCustomerAreaSortOrder.setText("");
        txtCustomerLatitude.setText("");
        txtCustomerLongitude.setText("");
        txtCustomerLocation.setText("");
        btnViewMap.setVisibility(View.GONE);

        spnPriceList.setSelection(0);

        txtCustomerEmail.setText("");
        txtCustomerTaxRegNo.setText("");
        txtCustomerContactPerson.setText("");
        txtCustomerContactPersonPhone.setText("");
        txtCustomerShippingAddress.setText("");
        txtCustomerBirthDay.setText("");
        txtCustomerAnniversary.setText("");
        rbgCustomerGender.check(R.id.rbtnCustomerGenderMale);

        btnSave = (Button) findViewById(R.id.btnSave);
    }

    /**
     * Runs every check, so several errors can show at once: type, phone, name, a tax number for
     * companies, and email format only when an email was typed. Phone takes focus whenever it is
     * blank. A later failing field takes focus only if no earlier check has failed, including the
     * type check.
     */
    public boolean validate() {
        boolean valid = true;

        if (rbgCustomerType.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SelectCustomerType), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // trim makes input that is only whitespace count as missing.
        if (txtCustomerPhone.getText().toString() == null || txtCustomerPhone.getText().toString().trim().isEmpty()) {
            txtCustomerPhone.setError(getResources().getString(R.string.EnterCustomerNumber));
            txtCustomerPhone.requestFocus();
            valid = false;
        }

        if (txtCustomerName.getText().toString() == null || txtCustomerName.getText().toString().trim().isEmpty()) {
            txtCustomerName.setError(getResources().getString(R.string.EnterCustomerName));
            if (valid) {
                txtCustomerName.requestFocus();
            }
            valid = false;
        }

        // The tax number is required only while the company button is checked; for individuals the
        // hidden field is ignored.
        if (rbgCustomerType.getCheckedRadioButtonId() == R.id.rbtnCustomerTypeCompany && (txtCustomerTaxRegNo.getText().toString() == null || txtCustomerTaxRegNo.getText().toString().trim().isEmpty())) {
            txtCustomerTaxRegNo.setError(getResources().getString(R.string.EnterTaxRegistrationNumber));
            if (valid) {
                txtCustomerTaxRegNo.requestFocus();
            }
            valid = false;
        }

        // An empty email is accepted, while a non-empty one must pass isValidEmail on its trimmed
        // text.
        if (txtCustomerEmail.getText().toString() != null && !txtCustomerEmail.getText().toString().trim().isEmpty() && !GeneralMethods.isValidEmail(txtCustomerEmail.getText().toString().trim())) {
            txtCustomerEmail.setError(getResources().getString(R.string.PleaseEnterValidEmail));
            if (valid) {
                txtCustomerEmail.requestFocus();
            }
            valid = false;
        }

        return valid;
    }

    /**
     * Returns true for any name that contains a non-whitespace character. Otherwise it sets the
     * error on the dialog's field and returns false, which keeps the dialog open.
     */
    public boolean validateArea(EditText editText) {
        boolean valid = false;
        String areaName = editText.getText().toString();

        if (areaName != null && !areaName.trim().isEmpty()) {
            valid = true;
        } else {
            editText.setError(getResources().getString(R.string.PleaseEnterAreaName));
        }

        return valid;
    }

    /**
     * Creates a new active area for the user's company from the dialog text and saves it
     * synchronously on the UI thread. On success the area is appended to mAreas, the spinner is
     * refreshed, the new area is selected and true is returned so the dialog closes. A failed
     * validation, a non-positive id or an exception returns false.
     */
    public boolean saveArea(EditText editText) {
        boolean isSaved = false;

        if (validateArea(editText) == true) {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Saving area...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();

            Area area = new Area();
            area.setUid(UUID.randomUUID().toString());
            area.setActive(true);
            area.setCompanyUid(mUser.getCompanyUid());
            area.setCreatedBy(mUser.getUid());
            area.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            // The name is stored untrimmed, while validateArea tests only its trimmed form.
            area.setName(editText.getText().toString());
            area.setActive(true);
            area.setModifiedBy(mUser.getUid());
            area.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

            try {
                long id = areaService.save(area);
                if (id > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaSavedSuccessfully), Toast.LENGTH_SHORT).show();

                    // Appended after the areas already loaded. The next fetchAreaList, on resume,
                    // reloads the whole list from the service.
                    mAreas.add(area);
                    mAreaSpinnerAdapter.notifyDataSetChanged();

                    selectAreaSpinnerItemByValue(spnAreas, area.getUid());
                    isSaved = true;
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
                }

                progress.dismiss();
            } catch (Exception e) {
                isSaved = false;
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.AreaSaveFailed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                progress.dismiss();
            }
        }

        return isSaved;
    }

    /**
     * Selects the adapter entry whose uid equals uid. A null uid picks position 0, which is the
     * placeholder once the lists are loaded. A uid that is not in the list leaves the current
     * selection unchanged. The adapter must be an AreaSpinnerAdapter for the cast to succeed, and
     * each item checked needs a non-null uid.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spinner, String uid) {
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) spinner.getAdapter();
        if (adapter == null) {
            return;
        }
        if (uid == null) {
            spinner.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).getUid().equals(uid)) {
                spinner.setSelection(position);
                return;
            }
        }
    }

    /**
     * Same search as the area version, matched against each price list's uid.
     */
    public static void selectPriceListSpinnerItemByValue(Spinner spinner, String uid) {
        PriceListSpinnerAdapter adapter = (PriceListSpinnerAdapter) spinner.getAdapter();
        if (adapter == null) {
            return;
        }
        if (uid == null) {
            spinner.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).getPlUid().equals(uid)) {
                spinner.setSelection(position);
                return;
            }
        }
    }

    /**
     * Loads active areas and the company's active price lists off the UI thread, then moves them
     * into the adapter lists on the UI thread through mHandler. It runs from every onResume, so
     * returning to the screen refreshes the lists and, when editing, refills the form.
     */
    protected void fetchAreaList() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                final ArrayList<Area> areas = new ArrayList<Area>();
                final ArrayList<PriceList> priceLists = new ArrayList<PriceList>();
                try {
                    // Placeholder entry with uid 0 sits at position 0, which is what the selection
                    // helpers pick for a null uid.
                    Area area = new Area();
                    area.setUid("0");
                    area.setName("- Choose Area -");

                    areas.add(area);
                    areas.addAll(areaService.findActiveAreas());

                    PriceList priceList = new PriceList();
                    priceList.setPlUid("0");
                    priceList.setPlName("- Choose Price List -");

                    priceLists.add(priceList);
                    // Price lists are filtered by the logged-in user's company, while the area
                    // lookup takes no argument.
                    priceLists.addAll(priceListService.findActivePriceList(mUser.getCompanyUid()));

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The shared lists are cleared and refilled only inside this posted runnable on
                // the UI thread, so the adapters never see them change from the worker thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        mAreas.clear();
                        mAreas.addAll(areas);
                        mPriceLists.clear();
                        mPriceLists.addAll(priceLists);
                        mUpdateAreaList.run();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Refreshes both spinners. It then either fills the form from the customer being edited or, in
     * add mode, preselects the area saved in the session; a null session value selects the
     * placeholder.
     */
    protected void mUpdateAreaList() {
        mAreaSpinnerAdapter.notifyDataSetChanged();
        mPriceListSpinnerAdapter.notifyDataSetChanged();

        // Because this runs after every resume, returning to the screen while editing reloads the
        // form from mCustomer and replaces any unsaved text.
        if (mCustomer != null) {
            initializeUI();
        } else {
            String areaUid = mSessionManager.getSelectedArea();
            selectAreaSpinnerItemByValue(spnAreas, areaUid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means the lists are fetched again each time the
        // screen comes back to the foreground.
        fetchAreaList();
    }

    // method to check for permissions
    private boolean checkPermissions() {
        // Either coarse or fine location is enough. If both are missing, the permission
        // request is shown again.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // method to request for permissions
    private void requestLocationPermissions() {
        // Asks for coarse and fine location in a single dialog; the results arrive in
        // onRequestPermissionsResult with LOCATION_PERMISSION_ID.
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                LOCATION_PERMISSION_ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PERMISSION_ID) {
            // Only the first result is checked, which is coarse location given the order of the
            // request. getLastLocation then checks the permissions again before using the
            // location.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    // method to check
    // if location is enabled
    private boolean isLocationEnabled() {
        // Either the GPS provider or the network provider being on counts as enabled. With both
        // off, getLastLocation sends the user to the system location settings instead.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // method to get the
    // last location
    private void getLastLocation() {
        // Permission is checked again because this method is also reached from the permission
        // result callback.
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // The last-location task can complete with a null location, for example when no
                // fix is cached; that case falls through to a fresh single update.
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        try {
                            // getResult throws when the task failed, which lands in the catch
                            // block and shows the not-supported message.
                            Location location = task.getResult();
                            if (location == null) {
                                requestNewLocationData();
                            } else {
                                // Coordinates are kept as decimal text, the same form that save
                                // stores and initializeUI parses back.
                                txtCustomerLatitude.setText(String.valueOf(location.getLatitude()));
                                txtCustomerLongitude.setText(String.valueOf(location.getLongitude()));
                                getAddressFromLocation(location.getLatitude(), location.getLongitude());
                                btnViewMap.setVisibility(View.VISIBLE);

                                Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.CustomerLocationTagged), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, getResources().getString(R.string.LocationDeviceNotSupport), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // Opens the system location settings. Nothing retries automatically, so the user
                // presses the pin button again after returning.
                Toast.makeText(this, getResources().getString(R.string.TurnOnLocation), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {

            requestLocationPermissions();
        }
    }

    /**
     * Requests one high-accuracy update without the settings check that requestNewLocationData
     * performs; the result goes to mLocationCallback, as on the other path.
     */
    private void checkLocationSettings() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // setInterval and setFastestInterval take milliseconds, so 5 and 0 ask for a fix as soon
        // as possible, and setNumUpdates(1) ends the request after the first one.
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());

    }

    // method to request for new location if
    // getLastLocation() is null
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // Checks that the device's location settings satisfy a high-accuracy request before
        // subscribing. The lint suppression covers requestLocationUpdates below, which has no
        // permission check of its own; it is reached from getLastLocation only after
        // checkPermissions has passed.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // Same parameters as checkLocationSettings: a single high-accuracy fix, as fast as
        // possible.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(AddCustomerActivity.this);
                // Updates are delivered on the calling thread's looper, here the main thread, so
                // the callback can touch views.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only resolvable failures show the system dialog that asks the user to change
                // settings, and its outcome comes back with LOCATION_SETTING_REQUEST. Other
                // failures end the lookup without a message.
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(AddCustomerActivity.this, LOCATION_SETTING_REQUEST);
                    } catch (IntentSender.SendIntentException e1) {
                    }

                }
            }
        });
    }

    /**
     * Shared by every updates request and by stopLocationUpdates. Removal works only because the
     * same instance is passed each time.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Fills the coordinates and address from the delivered fix, then stopLocationUpdates
            // removes the request right after this first result.
            Location mLastLocation = locationResult.getLastLocation();
            txtCustomerLatitude.setText(String.valueOf(mLastLocation.getLatitude()));
            txtCustomerLongitude.setText(String.valueOf(mLastLocation.getLongitude()));
            getAddressFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            btnViewMap.setVisibility(View.VISIBLE);

            stopLocationUpdates();

            Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.CustomerLocationTagged), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onPause() {
        // Stops any pending fresh-location request while the screen is paused, so the callback
        // does not update views in the background. A fix that has not yet arrived is dropped, and
        // the user presses the pin button again.
        super.onPause();
        stopLocationUpdates();
    }

    private void stopLocationUpdates() {
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Reverse-geocodes with English output and takes at most one match, writing its address lines,
     * separated by spaces, into the location text. With no match a fallback text is shown, and an
     * IOException from the geocoder leaves the text unchanged. The call blocks the UI thread.
     */
    private void getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address fetchedAddress = addresses.get(0);
                StringBuilder strAddress = new StringBuilder();

                if (fetchedAddress.getMaxAddressLineIndex() > 0) {
                    for (int i = 0; i < fetchedAddress.getMaxAddressLineIndex(); i++) {
                        strAddress.append(fetchedAddress.getAddressLine(i)).append(" ");
                    }
                } else {
                    try {
                        strAddress.append(fetchedAddress.getAddressLine(0));
                    } catch (Exception e) {

                    }
                }

                txtCustomerLocation.setText(strAddress.toString());
            } else {
                txtCustomerLocation.setText(getResources().getString(R.string.SearchCurrentAddressText));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
} // class AddCustomerActivity
