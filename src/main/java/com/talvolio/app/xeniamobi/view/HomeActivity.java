/*
 * Runs the home dashboard of a point-of-sale app. onCreate fills the navigation drawer header from
 * the session user, this device's stored record and its company, then configView removes dashboard
 * cards the user lacks permission for and wires the rest to open their screens. Each onResume
 * clears the cart and compares the stored device validity date with now, opening a licence dialog
 * held in dlgLicenceExpired when validity has passed or is near. That dialog is closed by its
 * close icon, by a refreshPayment broadcast, or after an "already paid" server lookup saves fresh
 * device info that is no longer expired. The user and mCompany fields loaded in onCreate are read
 * later by the click handlers and by the dialog.
 */
package com.talvolio.app.xeniamobi.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.navigation.NavigationView;
import com.orm.OrmTransactionHelper;
import com.orm.SugarDb;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.MasterCustomListBinding;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.GetDeviceInfoResponse;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.GenDataType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.GenDataService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.observable.ConnResultObservable;
import com.talvolio.app.xeniamobi.observable.ConnStateObservable;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.sync.SyncProgressReceiver;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.dialog.LanguageSelectDialogue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the navigation item listener and as an observer of ConnResultObservable. The
 * observer registration is added in onCreate and removed in onDestroy, so the singleton observable
 * does not keep a destroyed activity alive.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, Observer, DialogInterface.OnDismissListener {

    /**
     * Broadcast action that eventReceiver is registered for. On receipt the licence dialog is
     * closed if the locally stored device validity now lies in the future.
     */
    public static final String refreshPayment = "com.talvolio.app.xeniamobi.REFRESH_PAYMENT";
    public static final String FINISH_ORDER_CREATION = "com.talvolio.app.xeniamobi.FINISH_ORDER_CREATION";

    /**
     * Dashboard cards looked up in configView. Cards that fail their permission check are removed
     * from glHome but still get the shared click listener assigned further down.
     */
    CardView cvUserList, cvPurchaseList, cvSaleList, cvReceiptList, cvPOS, cvMaster,
            cvReports, cvSettings, cvSaleReturnList, cvSaleOrderList, cvPurchaseReturnList, cvRouteView;
    GridLayout glHome;
    SessionManager sessionManager;
    /**
     * Holds at most one licence dialog at a time. showPaymentDueDialog builds it only when none is
     * showing, its dismiss listener sets this back to null, and eventReceiver and the already-paid
     * callback read it to close it.
     */
    Dialog dlgLicenceExpired;
    /**
     * Company of the logged-in user. It is loaded in onCreate and onResume only when a device
     * record exists for this device, so it can stay null; later readers either null-check it or
     * catch the failure.
     */
    Company mCompany;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    GenDataService genDataService = new GenDataService();
    CompanyService companyService = new CompanyService();
    RestApiManager mRestApiManager;
    NavigationView navigationView;
    User user;
    /**
     * Kept so the delayed language dialog can pass the activity from inside a Runnable, where this
     * refers to the Runnable.
     */
    Activity mActivity;
    SyncProgressReceiver syncProgressReceiver = new SyncProgressReceiver();
    /**
     * True while the Master popup is on screen. It is set just before that dialog is shown and
     * cleared by the dialog's dismiss listener.
     */
    Boolean isMasterPopupVisible = false;
    ScrollView HomeBackground;
    /**
     * Card icons. setDrawableImage is applied in configView only to the icons whose card stays on
     * the grid; the route view icon always gets it.
     */
    ImageView posImage,
            masterImage ,
            SaleOrderImage ,
            UserListImage,
            purchaseImage ,
            salesImage,
            PurchaseReturnImage , sales_return_image,
            receiptListImage,
            RoutViewImage,
            ReportImage,
            SettingsImage
            ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including the ones configView
        // makes at the end of this method.
        setContentView(R.layout.activity_home);

        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerEventReceiver();
        mActivity = this;
        ConnResultObservable.getInstance().addObserver(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_home));
        // The built-in title is hidden because the toolbar_title TextView set just above shows the
        // title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sessionManager = new SessionManager(getApplicationContext());
        mRestApiManager = new RestApiManager();
        // The cart is cleared here and again on every onResume, so coming back to the dashboard
        // always starts with an empty cart.
        sessionManager.clearCart();
        isMasterPopupVisible = false;
        // sessionManager has to exist before this call, because findThemeType clears the
        // first-time flag through it.
        if (sessionManager.isFirstTimeThemeSwitch()) {
            findThemeType();
        }

        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Read before configView, which passes this user to every permission check, and before the
        // header fields below.
        user = sessionManager.getLoggedInUser();

        TextView username = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtLoggedInUser);
        // The name is blank when there is no user or when the username is null or empty.
        if (user != null) {
            if (user.getUsername() != null && !user.getUsername().isEmpty()) {
                username.setText(user.getUsername());
            } else {
                username.setText("");
            }
        } else {
            username.setText("");
        }
        TextView txtRole = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtLoggedInRole);
        TextView txtCountry = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtLoggedInCountry);

        // The role is shown as the description of the GenData entry of type Role whose value
        // equals the user's role code. It is blank when the user, the role, the entry or its
        // description is missing.
        if(user != null){
            if (user.getRole() != null) {
                GenData genData = genDataService.findByTypeAndValue(GenDataType.Role, user.getRole());
                if (genData != null && genData.getDescription() != null) {
                    txtRole.setText(genData.getDescription());
                } else {
                    txtRole.setText("");
                }
            } else {
                txtRole.setText("");
            }
        }else{
            txtRole.setText("");
        }

        TextView txtDevice = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtDeviceId);
        TextView txtCompany = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtLoggedInCompany);
        // The device record is found by the Android secure ID. Company, country and company name
        // are filled only inside this branch; without a record only the device id text is cleared
        // and the other two keep their layout text.
        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(getApplicationContext()));
        if (deviceInfo != null) {

            // The lookup result is stored in the session even when it is null.
            mCompany = companyService.findByUId(user.getCompanyUid());
            sessionManager.setCompany(mCompany);

            if (deviceInfo.getDeviceId() == null) {
                txtDevice.setText("");
            } else {
                txtDevice.setText(deviceInfo.getDeviceId() == null ? "" : deviceInfo.getDeviceId().toString());
            }
            if (mCompany != null && mCompany.getCountry() != null) {
                // A Locale with an empty language and the company's country code gives the
                // country's name in the default locale. For example, the code "IN" shows as
                // "India(IN)" on an English device.
                Locale country = new Locale("", mCompany.getCountry());
                txtCountry.setText(country.getDisplayCountry() + "(" + mCompany.getCountry() + ")");
            } else {
                txtCountry.setText("");
            }
            if (mCompany == null || mCompany.getName() == null || mCompany.getName().isEmpty()) {
                txtCompany.setText("");
            } else {
                // A non-empty company name is shown upper-cased.
                txtCompany.setText(mCompany.getName().toUpperCase());
            }
        } else {
            txtDevice.setText("");
        }
        // Runs last, because its permission checks need the user loaded above and hideSideMenu
        // needs navigationView.
        configView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in registerEventReceiver.
        if (eventReceiver != null) {
            this.unregisterReceiver(eventReceiver);
        }
        // Removes the observer added in onCreate.
        ConnResultObservable.getInstance().deleteObserver(this);
    }

    private void registerEventReceiver() {
        // Register receiver
        IntentFilter intnf = new IntentFilter();
        // Only the refreshPayment action reaches eventReceiver.
        intnf.addAction(refreshPayment);
        this.registerReceiver(eventReceiver, intnf);
    }
    /**
     * Re-reads the device record from the local database on each broadcast. It dismisses the
     * licence dialog only when a dialog is showing and the current time is before the stored
     * validity. When there is no record, or validity has still passed, nothing changes.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DeviceInfo deviceInfo
                    = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(getApplicationContext()));
            if (deviceInfo != null) {
                Date deviceValidity = GeneralMethods.getDateFromSpecifiedFormatString(
                        deviceInfo.getDeviceValidity(), "yyyy-MM-dd'T'HH:mm:ss");
                if (new Date().before(deviceValidity)) {
                    if (dlgLicenceExpired != null && dlgLicenceExpired.isShowing()) {
                        dlgLicenceExpired.dismiss();
                    }
                }
            }
        }
    };
    /**
     * Copies the app database to the external cache directory under a timestamped name and offers
     * it through a share chooser. The yyyyMMddHHmmss pattern gives a 14-digit stamp, so exports
     * made in different seconds get distinct file names.
     */
    public void onShareDb(MenuItem item) {
        // File name with current date and time
        String currentDateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        String dbFileName = "YourApp_" + currentDateTime + ".db";

        File dbFile = new File(getExternalCacheDir() + File.separator + dbFileName);
        try {

            // The source path comes from the database that SugarDb opens, not from a fixed
            // location.
            SugarDb sugarDb = new SugarDb(this);
            File file = new File(sugarDb.getDB().getPath());
            // A missing or zero-length database is turned into an exception. The catch below then
            // shows the UnableToExportdb text followed by "Empty DB".
            if (!file.exists() || file.length() == 0) {
                throw new Exception("Empty DB");
            }

            IOUtils.copy(new FileInputStream(file), new FileOutputStream(dbFile));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // FileProvider turns the cache file into a content URI that the receiving app can
            // read. The authority string has to match the provider declared for the app, or
            // getUriForFile throws and the catch shows the error toast.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.talvolio.app.xeniamobi.provider", dbFile));
            // The wildcard type lets the chooser offer any app that accepts a stream.
            shareIntent.setType("*/*"); // Share db file
            startActivity(Intent.createChooser(shareIntent, "Send db"));

        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), getResources().
                    getString(R.string.UnableToExportdb) + e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Looks up every card and icon, removes the cards the user may not use, and attaches the click
     * handlers. Permission names are passed to GeneralMethods.isAccessPermissionEnabled together
     * with the session user.
     */
    public void configView() {

        glHome=findViewById(R.id.glHome);
        cvUserList = (CardView) findViewById(R.id.cvUserList);
        cvPurchaseList = (CardView) findViewById(R.id.cvPurchaseList);
        cvSaleList = (CardView) findViewById(R.id.cvSaleList);
        cvReceiptList = (CardView) findViewById(R.id.cvReceiptList);
        cvSaleReturnList = (CardView) findViewById(R.id.cvSaleReturnList);
        cvSaleOrderList = (CardView) findViewById(R.id.cvSaleOrderList);
        cvPurchaseReturnList = (CardView) findViewById(R.id.cvPurchaseReturnList);
        cvPOS = (CardView) findViewById(R.id.cvPOS);
        cvMaster = (CardView) findViewById(R.id.cvMaster);
        cvReports = (CardView) findViewById(R.id.cvReports);
        cvSettings = (CardView) findViewById(R.id.cvSettings);
        cvRouteView = (CardView) findViewById(R.id.cvRouteView);
        posImage= findViewById(R.id.pos_image);
        masterImage = findViewById(R.id.master_image);
        purchaseImage = findViewById(R.id.purchase_image);
        salesImage = findViewById(R.id.sales_image);
        receiptListImage = findViewById(R.id.receipt_list_image);
        sales_return_image = findViewById(R.id.sales_return_image);
        SaleOrderImage = findViewById(R.id.SaleOrderImage);
        PurchaseReturnImage = findViewById(R.id.PurchaseReturnImage);
        UserListImage = findViewById(R.id.UserListImage);
        RoutViewImage = findViewById(R.id.RoutViewImage);
        SettingsImage = findViewById(R.id.SettingsImage);
        ReportImage = findViewById(R.id.ReportImage);

        // The route view card has no permission check, so its icon is always set.
        GeneralMethods.setDrawableImage(HomeActivity.this, RoutViewImage);

        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "POS_SALE")) {
            // Remove point of sale
            glHome.removeView(cvPOS);
        }else{
            // Each permission-gated card follows the same rule: it is removed from the grid when
            // access is denied, and otherwise it keeps its place and its icon gets a drawable.
            GeneralMethods.setDrawableImage(HomeActivity.this, posImage);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "MASTER")) {
            // Master module
            glHome.removeView(cvMaster);
        } else {
            GeneralMethods.setDrawableImage(HomeActivity.this, masterImage);
        }

        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "USER_LISTING")) {
            // User list
            glHome.removeView(cvUserList);
        }else{
            GeneralMethods.setDrawableImage(HomeActivity.this, UserListImage);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "PURCHASE_LISTING")) {
            // Purchase list
            glHome.removeView(cvPurchaseList);
        }else{
            GeneralMethods.setDrawableImage(HomeActivity.this, purchaseImage);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "SALE_LISTING")) {
            // Sale list
            glHome.removeView(cvSaleList);
        }else{
            GeneralMethods.setDrawableImage(HomeActivity.this, salesImage);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "SALE_RETURN_LISTING")) {
            // Sale return list
            glHome.removeView(cvSaleReturnList);
        }else{
            GeneralMethods.setDrawableImage(HomeActivity.this, sales_return_image);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "SALE_ORDER_LISTING")) {
            // Sale Order list
            glHome.removeView(cvSaleOrderList);
        }else{
            GeneralMethods.setDrawableImage(HomeActivity.this, SaleOrderImage);
        }

        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "PURCHASE_RETURN_LISTING")) {
            // Purchase return list
            glHome.removeView(cvPurchaseReturnList);
        }else{
            GeneralMethods.setDrawableImage(HomeActivity.this, PurchaseReturnImage);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "RECEIPT_LISTING")) {
            // Receipt list
            glHome.removeView(cvReceiptList);
        }else {
            GeneralMethods.setDrawableImage(HomeActivity.this, receiptListImage);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "SETTINGS")) {
            // Settings
            glHome.removeView(cvSettings);
        } else {
            GeneralMethods.setDrawableImage(HomeActivity.this,  SettingsImage);
        }
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "REPORTS")) {
            // Reports
            glHome.removeView(cvReports);
        } else {
            GeneralMethods.setDrawableImage(HomeActivity.this,  ReportImage);
        }

        // Each tap on the Master card builds a new dialog from the binding. In it, the permission
        // checks hide entries with GONE so the remaining entries close up.
        cvMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterCustomListBinding masterCustomListBinding = MasterCustomListBinding.inflate(LayoutInflater.from(HomeActivity.this));
                final Dialog dialog = new Dialog(HomeActivity.this, R.style.DialogStyle);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The binding root is used as the dialog content, so the binding fields below
                // refer to views inside this dialog.
                dialog.setContentView(masterCustomListBinding.getRoot());

                // Check for permissions
                if (!GeneralMethods.isAccessPermissionEnabled(user, "PRODUCT_LISTING")) {
                    // Products
                    masterCustomListBinding.actionProducts.setVisibility(View.GONE);
                }
                // Check for permissions
                if (!GeneralMethods.isAccessPermissionEnabled(user, "CATEGORY_LISTING")) {
                    // Categories
                    masterCustomListBinding.actionCategories.setVisibility(View.GONE);
                }
                // Check for permissions
                if (!GeneralMethods.isAccessPermissionEnabled(user, "MANUFACTURER_LISTING")) {
                    // Manufacturers
                    masterCustomListBinding.actionManufacturers.setVisibility(View.GONE);
                }
                // Check for permissions
                if (!GeneralMethods.isAccessPermissionEnabled(user, "AREA_LISTING")) {
                    // Areas
                    masterCustomListBinding.actionAreas.setVisibility(View.GONE);
                }
                // Check for permissions
                if (!GeneralMethods.isAccessPermissionEnabled(user, "CUSTOMER_LISTING")) {
                    // Customers
                    masterCustomListBinding.actionCustomers.setVisibility(View.GONE);
                }
                // Check for permissions
                if (!GeneralMethods.isAccessPermissionEnabled(user, "VENDOR_LISTING")) {
                    // Vendors
                    masterCustomListBinding.actionVendors.setVisibility(View.GONE);
                }
                // Printers, tables and modifiers are switched to VISIBLE only for restaurant
                // companies. When mCompany or its type is null, the exception is caught, the three
                // entries keep their layout visibility, and a toast asks the user to update
                // company details.
                try {
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                        masterCustomListBinding.actionPrinters.setVisibility(View.VISIBLE);
                        masterCustomListBinding.actionTables.setVisibility(View.VISIBLE);
                        masterCustomListBinding.actionModifiers.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please update your company details. It may affect your billing!..", Toast.LENGTH_SHORT).show();
                }

                // Every entry starts its screen and then dismisses the dialog, which also fires
                // the dismiss listener that clears isMasterPopupVisible.
                masterCustomListBinding.actionModifiers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start modifiers activity
                        Intent intent_area = new Intent(getApplicationContext(), AddModifiersActivity.class);
                        startActivity(intent_area);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionTables.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start tables listing activity
                        Intent intent_area = new Intent(getApplicationContext(), TableListingActivity.class);
                        startActivity(intent_area);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionPrinters.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start printers listing activity
                        Intent intent_area = new Intent(getApplicationContext(), PrintersListActivity.class);
                        startActivity(intent_area);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionProducts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start products listing activity
                        Intent intent_area = new Intent(getApplicationContext(), ItemListActivity.class);
                        startActivity(intent_area);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionCategories.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start categories listing activity
                        Intent intent_area = new Intent(getApplicationContext(), AddCategoryActivity.class);
                        startActivity(intent_area);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionManufacturers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start manufacturers listing activity
                        Intent intent_area = new Intent(getApplicationContext(), ManufacturerListActivity.class);
                        startActivity(intent_area);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionAreas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start areas listing activity
                        Intent intent_area = new Intent(getApplicationContext(), AreaListActivity.class);
                        startActivity(intent_area);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionCustomers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start customers listing activity
                        Intent intent_customer = new Intent(getApplicationContext(), CustomersListActivity.class);
                        startActivity(intent_customer);
                        dialog.dismiss();
                    }
                });
                masterCustomListBinding.actionVendors.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start vendors listing activity
                        Intent intent_vendor = new Intent(getApplicationContext(), VendorListActivity.class);
                        startActivity(intent_vendor);
                        dialog.dismiss();
                    }
                });
                // Runs for every way the dialog closes: an entry tap, back press, or an outside
                // tap, since the dialog is cancelable.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isMasterPopupVisible = false;
                        Log.e("pressed", "true");
                    }
                });

                // Show dialog
                isMasterPopupVisible = true;
                // Cancelable, so back and outside taps close it, unlike the licence dialog.
                dialog.setCancelable(true);

                // The window animates with the DialogAnimation style. Its background is
                // transparent so only the layout's own shape shows, and it is anchored to the
                // bottom of the screen.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                dialog.show();
            }
        });
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "REPORTS")) {
            // Reports
            glHome.removeView(cvReports);
        }

        // All eleven cards share onDashMenuClick, which picks the screen by view id. cvMaster is
        // not in this list because it has its own listener above.
        cvPurchaseList.setOnClickListener(onDashMenuClick);
        cvSaleList.setOnClickListener(onDashMenuClick);
        cvReceiptList.setOnClickListener(onDashMenuClick);
        cvUserList.setOnClickListener(onDashMenuClick);
        cvPOS.setOnClickListener(onDashMenuClick);
        cvSettings.setOnClickListener(onDashMenuClick);
        cvReports.setOnClickListener(onDashMenuClick);
        cvSaleReturnList.setOnClickListener(onDashMenuClick);
        cvSaleOrderList.setOnClickListener(onDashMenuClick);
        cvPurchaseReturnList.setOnClickListener(onDashMenuClick);
        cvRouteView.setOnClickListener(onDashMenuClick);

        // Must run after navigationView has been assigned in onCreate.
        hideSideMenu();
    }

    /**
     * Only the Settings drawer entry is permission-gated; the other drawer items always stay
     * visible.
     */
    public void hideSideMenu() {
        Menu nav_Menu = navigationView.getMenu();
        // Check for permissions
        if (!GeneralMethods.isAccessPermissionEnabled(user, "SETTINGS")) {
            nav_Menu.findItem(R.id.nav_settings).setVisible(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so no items are added to the toolbar from here.
        return true;
    }

    /**
     * Runs the licence check on every return to the dashboard. An expired record always requests a
     * dialog; a not-yet-expired one does so only when isExpiryAlertShownToday is false. For
     * example, a subscribed device with validity 10 days ahead gets EXTENDED_EXPIRY_ALERT, because
     * now plus 14 days lies after the validity, while one with validity 20 days ahead gets no
     * dialog. A trial device that has not expired gets TRIAL_EXPIRY_ALERT however far away its
     * validity is.
     */
    @Override
    public void onResume() {
        sessionManager.clearCart();
        DeviceInfo deviceInfo
                = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(getApplicationContext()));
        if (deviceInfo != null) {
            mCompany = companyService.findByUId(user.getCompanyUid());
            // A null subscription flag is treated as a trial.
            Boolean isSubscribed = deviceInfo.getIsSubscribed() == null ? false : deviceInfo.getIsSubscribed();
            Date deviceValidity = GeneralMethods.getDateFromSpecifiedFormatString(
                    deviceInfo.getDeviceValidity(), "yyyy-MM-dd'T'HH:mm:ss");
            // The comparison uses the current instant including the time of day, so expiry begins
            // at the exact stored time, not at the start of that day.
            if (new Date().after(deviceValidity)) {
                // Expired date
                if (isSubscribed) {
                    showPaymentDueDialog(ExpiryAlertType.EXTENDED_EXPIRED_ALERT, deviceInfo);
                } else {
                    showPaymentDueDialog(ExpiryAlertType.TRIAL_EXPIRED_ALERT, deviceInfo);
                }
            } else {
                if (!sessionManager.isExpiryAlertShownToday()) {
                    // Check expiry
                    if (isSubscribed) {
                        Date dueDate = GeneralMethods.addDays(new Date(), 14);
                        if (dueDate.equals(deviceValidity) || dueDate.after(deviceValidity)) {
                            showPaymentDueDialog(ExpiryAlertType.EXTENDED_EXPIRY_ALERT, deviceInfo);
                        }
                    } else {
                        showPaymentDueDialog(ExpiryAlertType.TRIAL_EXPIRY_ALERT, deviceInfo);
                    }
                }
            }
        }
        // The parent onResume is called only after any licence dialog has been requested.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, back closes it; otherwise it goes to the default behaviour.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Logout first offers a sync. YES opens sync, which logs out once it completes. NO logs
        // out, but only if removing the session user succeeds.
        if (id == R.id.nav_logout) {
            // On API 21 and later the dialog uses the platform Material alert theme; older
            // versions use the default builder theme.
            int version = Build.VERSION.SDK_INT;
            AlertDialog.Builder builder;
            if (version >= 21) {
                builder = new AlertDialog.Builder(this,
                        android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }

            builder.setTitle(getResources().getString(R.string.SyncText))
                    .setMessage(getResources().getString(R.string.SyncConfirmation))
                    .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // YES opens the sync screen with the LOGOUT extra set to true. Home is
                            // finished first, so it is not left on the back stack behind the sync.
                            dialog.dismiss();
                            Intent intent = new Intent(HomeActivity.this, SyncActivity.class);
                            intent.putExtra(SyncActivity.LOGOUT, true);
                            finish();
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Remove session user
                            if (sessionManager.removeLoggedInUser()) {
                                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                // CLEAR_TOP removes any activities above an existing LoginActivity
                                // instance in the task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else if (id == R.id.nav_settings) {
            // Settings from the drawer opens the same screen as the Settings card. The drawer
            // entry itself was hidden in hideSideMenu when permission is missing.
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_sync) {
            Intent intent = new Intent(this, SyncActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_languages) {            // Select language and create dialog
            // The language dialog is shown with a delay; see showLanguageSelectionFragment.
            showLanguageSelectionFragment();
        }

        // The drawer closes for every item, including logout, where the confirmation dialog stays
        // open on top.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows the language picker as a fragment dialog that back or outside taps cannot dismiss.
     */
    public void showLanguageSelectionFragment() {
        // Show the language dialog after a short delay
        Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                LanguageSelectDialogue dlgLanguage = new LanguageSelectDialogue(mActivity);
                dlgLanguage.setCancelable(false);
                dlgLanguage.show(getSupportFragmentManager(), "dialog");
            }
        }, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Shared click handler for the dashboard cards. It picks the target screen by view id; ids
     * without a case fall through to default and do nothing.
     */
    View.OnClickListener onDashMenuClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cvUserList:

                    // Start users listing activity
                    Intent intent_user = new Intent(getApplicationContext(), UserListActivity.class);
                    startActivity(intent_user);
                    break;

                case R.id.cvPurchaseList:

                    // Start purchases listing activity
                    Intent intent_purchase = new Intent(getApplicationContext(), PurchaseListActivity.class);
                    startActivity(intent_purchase);
                    break;

                case R.id.cvSaleList:

                    // Start sales listing activity
                    Intent intent_sale = new Intent(getApplicationContext(), SaleListActivity.class);
                    startActivity(intent_sale);
                    break;

                case R.id.cvReceiptList:

                    // Start receipt listing activity
                    Intent receipitlist = new Intent(getApplicationContext(), ReceiptListActivity.class);
                    startActivity(receipitlist);
                    break;

                case R.id.cvPOS:

                    // Start point of sales activity
                    if (mCompany != null && mCompany.getType() != null
                            && mCompany.getType().equals(CompanyType.OIL_COMPANY)) {
                        Intent intent_pos = new Intent(getApplicationContext(), ItemBillingActivity.class);
                        startActivity(intent_pos);
                    } else {
                        // POS theme as table top
                        if (SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP) {
                            Intent intent_pos = new Intent(getApplicationContext(), PointOfSaleActivity.class);
                            startActivity(intent_pos);
                        } else if (SettingService.getPOSTheme_Type() == POSType.POS_TAB) {
                            // Tab theme
                            Intent intent_pos = new Intent(getApplicationContext(), TabPOSActivity.class);
                            startActivity(intent_pos);
                        } else {
                            // Normal theme
                            Intent intent_pos = new Intent(getApplicationContext(), BillCreationActivity.class);
                            startActivity(intent_pos);
                        }
                    }
                    break;
                case R.id.cvReports:

                    // Start reports listing activity
                    Intent intent_report = new Intent(getApplicationContext(), ReportActivity.class);
                    startActivity(intent_report);
                    break;

                case R.id.cvSaleReturnList:

                    // Start sales list return activity
                    Intent returnSales = new Intent(getApplicationContext(), SaleReturnListActivity.class);
                    startActivity(returnSales);
                    break;

                case R.id.cvSaleOrderList:

                    // Start sales list Order activity
                    Intent orderSales = new Intent(getApplicationContext(), SaleOrderListActivity.class);
                    startActivity(orderSales);
                    break;

                case R.id.cvPurchaseReturnList:

                    // Start purchase return listing activity
                    Intent returnpurchase = new Intent(getApplicationContext(), PurchaseReturnListActivity.class);
                    startActivity(returnpurchase);
                    break;

                case R.id.cvSettings:

                    // Same destination as the Settings item in the drawer.
                    Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(settings);
                    break;

                case R.id.cvRouteView:

                    // Start Route view
                    Intent routeView = new Intent(getApplicationContext(), RouteViewActivity.class);
                    startActivity(routeView);
                    break;

                // Reached for any view using this listener whose id has no case above; the click
                // is ignored.
                default:
                    break;
            }
        }
    };

    /**
     * Builds and shows the licence dialog for the given alert type. When a licence dialog is
     * already showing, the call does nothing, so the visible dialog keeps its first message even
     * if a different alert type is requested.
     */
    public void showPaymentDueDialog(ExpiryAlertType expiryAlertType, final DeviceInfo deviceInfo) {
        if (dlgLicenceExpired == null || !dlgLicenceExpired.isShowing()) {
            dlgLicenceExpired = new Dialog(this);
            dlgLicenceExpired.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgLicenceExpired.setContentView(R.layout.layout_licence_expired);
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // The width is 90% of the screen. On the table-top POS theme it is capped at 600
            // pixels: a 1080-pixel-wide screen gives 972, which becomes 600, while a 480-pixel
            // screen gives 432 and stays at 432. The height wraps the content.
            int xWidth = (int) (metrics.widthPixels * 0.9);
            int yHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Specific for table top POS
            if (SettingService.getPOSTheme_Type() ==
                    POSType.POS_TABLE_TOP) {
                if (xWidth > 600) {
                    xWidth = 600;
                }
            }
            dlgLicenceExpired.getWindow().setLayout(xWidth, yHeight);
            final ImageView imgClose = (ImageView) dlgLicenceExpired.findViewById(R.id.imgClose);
            final TextView txtMessage = (TextView) dlgLicenceExpired.findViewById(R.id.lblMessage);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgLicenceExpired.dismiss();
                }
            });
            // On every dismissal the session records that the alert was shown, which is what
            // isExpiryAlertShownToday is checked against in onResume. The field is then cleared so
            // the next showPaymentDueDialog call builds a new dialog.
            dlgLicenceExpired.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    sessionManager.setExpiryAlertShownDate();
                    dlgLicenceExpired = null;
                }
            });
            TextView txtLicenceNumber = (TextView) dlgLicenceExpired.findViewById(R.id.txtLicenceNumber);
            TextView txtDeviceId = (TextView) dlgLicenceExpired.findViewById(R.id.txtDeviceId);
            TextView txtSupportInfo = (TextView) dlgLicenceExpired.findViewById(R.id.lblSupportInfo);
            TextView txtCompanyName = (TextView) dlgLicenceExpired.findViewById(R.id.txtCompanyName);
            ImageView WhatsappImage = (ImageView) dlgLicenceExpired.findViewById(R.id.WhatsappImage);
            ImageView CallImage = (ImageView) dlgLicenceExpired.findViewById(R.id.CallImage);
            TextView txtCompanyCountry = (TextView) dlgLicenceExpired.findViewById(R.id.txtCompanyCountry);
            Button btnAlreadyPaid = (Button) dlgLicenceExpired.findViewById(R.id.btnLicenceAlreadyPaid);
            Button btnSubscribe = (Button) dlgLicenceExpired.findViewById(R.id.btnLicenceSubscribe);
            // The stored validity string is reformatted from the yyyy-MM-dd'T'HH:mm:ss pattern to
            // day, short month name and year for the reminder messages.
            String expiryDateString = GeneralMethods.
                    convertDateFormat(deviceInfo.getDeviceValidity(),
                            "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy");
            // The two EXPIRED types show a fixed message and hide the close icon with INVISIBLE,
            // which keeps its space in the layout. Because the dialog is also not cancelable, the
            // already-paid lookup and the refreshPayment broadcast are the ways in this class that
            // close it. The two EXPIRY types include the formatted date and keep the close icon
            // visible.
            if (expiryAlertType.equals(ExpiryAlertType.TRIAL_EXPIRED_ALERT)) {
                txtMessage.setText(getResources().getString(R.string.TrailPeriodText));
                imgClose.setVisibility(View.INVISIBLE);
            } else if (expiryAlertType.equals(ExpiryAlertType.EXTENDED_EXPIRED_ALERT)) {
                txtMessage.setText(getResources().getString(R.string.SubscrptionPeriodText));
                imgClose.setVisibility(View.INVISIBLE);
            } else if (expiryAlertType.equals(ExpiryAlertType.TRIAL_EXPIRY_ALERT)) {
                txtMessage.setText(getResources().getString(R.string.TrailPeriodExpiredOn)
                        + expiryDateString + getResources().getString(R.string.PleaseRenewItNOW));
                imgClose.setVisibility(View.VISIBLE);
            } else if (expiryAlertType.equals(ExpiryAlertType.EXTENDED_EXPIRY_ALERT)) {
                txtMessage.setText(getResources().getString(R.string.TrailSubscriptionExpiredOn)
                        + expiryDateString + getResources().getString(R.string.PleaseRenewItNOW));
                imgClose.setVisibility(View.VISIBLE);
            }
            // Company name and country are filled only when mCompany is non-null; otherwise those
            // views keep their layout text. The country uses the same Locale display format as the
            // drawer header.
            if (mCompany != null) {
                txtCompanyName.setText(mCompany.getName() == null || mCompany.getName().isEmpty() ? "" : mCompany.getName());
                if (mCompany.getCountry() != null) {
                    Locale country = new Locale("", mCompany.getCountry());
                    txtCompanyCountry.setText(country.getDisplayCountry() + "(" + mCompany.getCountry() + ")");
                } else {
                    txtCompanyCountry.setText("");
                }
            }
            // String concatenation converts the device id to text whatever its type.
            txtDeviceId.setText(deviceInfo.getDeviceId() + "");
            txtLicenceNumber.setText(deviceInfo.getDeviceKey());

            // Opens a chat web link built from the customer_number string resource with
            // ACTION_VIEW, leaving it to whichever app handles the link.
            WhatsappImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://api.whatsapp.com/send?phone=" + getResources().getString(R.string.customer_number);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            CallImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_CALL dials directly and needs CALL_PHONE. When that permission is not
                    // granted the tap does nothing, and no permission request is made from here.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + getResources().getString(R.string.customer_number)));
                        startActivity(intent);
                    }
                }
            });
            // Asks the server for the device's current licence data, saves it locally, and
            // re-checks expiry with the fresh record.
            btnAlreadyPaid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request carries the action name and the same secure ID that the local
                    // lookups in this class use.
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("Action", "GetDeviceInfo");
                    parameters.put("deviceid",
                            GeneralMethods.
                                    getAndroidSecureID(getApplicationContext()));
                    Call<GetDeviceInfoResponse> call = mRestApiManager.getUserClient().getDeviceInfo(parameters);
                    // enqueue runs the request off the main thread. Retrofit on Android delivers
                    // onResponse and onFailure on the main thread, which is why these callbacks
                    // can update the dialog views directly.
                    call.enqueue(new Callback<GetDeviceInfoResponse>() {
                        @Override
                        public void onResponse(Call<GetDeviceInfoResponse> call, Response<GetDeviceInfoResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                GetDeviceInfoResponse activationResponse = response.body();
                                final ErrorResource resource = activationResponse.getErrorResource();
                                // A missing error resource or a non-SUCCESS state counts as
                                // failure. FAILURE shows the server's message after the
                                // GetDeviceInfoFailedReason text; any other state, or no resource,
                                // shows the generic GetDeviceInfoFailed text.
                                if (resource == null || !resource.getErrorState().equals(ErrorState.SUCCESS)) {
                                    if (resource != null && resource.getErrorState().equals(ErrorState.FAILURE)) {
                                        Toast.makeText(getApplicationContext(), getResources()
                                                .getString(R.string.GetDeviceInfoFailedReason)
                                                + resource.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtil.show(getApplicationContext(),
                                                getResources().getString(R.string.GetDeviceInfoFailed));
                                    }
                                } else {
                                    final DeviceInfoResource deviceInfoResource = activationResponse.getDeviceInfoResource();
                                    if (deviceInfoResource == null) {
                                        // Failed on retrieving device information
                                        ToastUtil.show(getApplicationContext(),
                                                getResources().getString(R.string.NoDeviceInfo));
                                        Log.e("GetDeviceInfo",
                                                getResources().getString(R.string.NoDeviceInfo));
                                    } else {
                                        // This local hides the method's deviceInfo parameter, so
                                        // everything below works with the server's data, not the
                                        // record the dialog was opened with.
                                        final DeviceInfo deviceInfo = ExchangeHelper.convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);

                                        // doInTransaction returns false when the callback throws.
                                        // A null id from save is turned into an exception so that
                                        // a failed save also makes success false and shows the
                                        // save-failed message.
                                        boolean success
                                                = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                            @Override
                                            public void manipulateInTransaction() throws Exception {
                                                try {
                                                    // Store device information on local database
                                                    Long dev = deviceInfoService.save(deviceInfo);
                                                    if (dev == null) {
                                                        throw new Exception("Save operation failed");
                                                    }
                                                } catch (Exception e) {
                                                    throw e;
                                                }
                                            }
                                        });

                                        if (!success) {
                                            // Error on data storage
                                            ToastUtil.show(getApplicationContext(),
                                                    getResources()
                                                            .getString(R.string.DeviceInfoSaveFailed));
                                            Log.e("GetDeviceInfo",
                                                    getResources()
                                                            .getString(R.string.DeviceInfoSaveFailed));
                                        } else {
                                            // Got device details successfully, do remaining task
                                            if (deviceInfo != null) {
                                                // The expiry check is repeated with the saved
                                                // record. A null subscription flag again counts as a
                                                // trial.
                                                Boolean isSubscribed = deviceInfo.getIsSubscribed() == null ? false : deviceInfo.getIsSubscribed();
                                                Date deviceValidity = GeneralMethods.getDateFromSpecifiedFormatString(
                                                        deviceInfo.getDeviceValidity(), "yyyy-MM-dd'T'HH:mm:ss");

                                                // When it is still expired, the message changes to
                                                // the plain expired text and the close icon stays
                                                // hidden, so the dialog remains. Otherwise the
                                                // dialog is dismissed, which runs its dismiss
                                                // listener and records the shown date.
                                                if (new Date().after(deviceValidity)) {
                                                    // Expired date
                                                    if (isSubscribed) {
                                                        txtMessage.setText(getResources().getString(R.string.SubscriptionExpired));
                                                        imgClose.setVisibility(View.INVISIBLE);
                                                    } else {
                                                        txtMessage.setText(getResources().getString(R.string.TrailExpired));
                                                        imgClose.setVisibility(View.INVISIBLE);
                                                    }
                                                } else {
                                                    if (dlgLicenceExpired != null && dlgLicenceExpired.isShowing()) {
                                                        dlgLicenceExpired.dismiss();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Covers an unsuccessful HTTP status or an empty body.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.GetDeviceInfoFailed), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetDeviceInfoResponse> call, Throwable error) {
                            // Network or conversion failure: a toast is shown, the stack trace is
                            // printed, and the dialog stays as it is.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.GetDeviceInfoFailed), Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });
                }
            });

            btnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The NotSupportingNow toast is shown and SubscriptionActivity is still
                    // started. The licence dialog remains open behind it.
                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.NotSupportingNow));
                    Intent intent = new Intent(getApplicationContext(), SubscriptionActivity.class);
                    startActivity(intent);
                }
            });

            // Neither back nor an outside tap can close this dialog; only the close icon, when
            // visible, or the code paths above can.
            dlgLicenceExpired.setCanceledOnTouchOutside(false);
            dlgLicenceExpired.setCancelable(false);
            dlgLicenceExpired.show();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o == ConnStateObservable.getInstance()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (o == ConnResultObservable.getInstance()) {
            int tag = (Integer) arg;
        }
    }

    /**
     * Chooses the licence dialog's message and whether its close icon is visible. The EXPIRED
     * values are for a validity already passed and give a dialog without a close icon; the EXPIRY
     * values are reminders that show the date and can be closed. Each pair splits trial devices
     * from subscribed ones.
     */
    enum ExpiryAlertType {
        TRIAL_EXPIRED_ALERT,
        EXTENDED_EXPIRED_ALERT,
        TRIAL_EXPIRY_ALERT,
        EXTENDED_EXPIRY_ALERT
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Runs only while the session's first-time theme flag is set. When the stored theme is tab,
     * nothing is written and the flag stays set, so this check runs again on the next onCreate.
     * Otherwise POS_THEME_TYPE is saved as table top when single-screen POS is YES, or as normal
     * in every other case, and the flag is cleared.
     */
    private void findThemeType() {
        if (SettingService.getPOSTheme_Type() != POSType.POS_TAB) {
            if (SettingService.isSingleScreenPOS() == IndicatorStatus.YES) {
                SettingService settingService1 = new SettingService();
                Setting setting1 = new Setting();
                setting1.setKey("POS_THEME_TYPE");
                setting1.setValue(String.valueOf(POSType.POS_TABLE_TOP));
                // The update time is the current epoch milliseconds.
                setting1.setUpdatedAt(new Date().getTime());

                // Set default setting
                settingService1.saveSetting(setting1, true);
            } else {
                SettingService settingService1 = new SettingService();
                Setting setting1 = new Setting();
                setting1.setKey("POS_THEME_TYPE");
                setting1.setValue(String.valueOf(POSType.POS_NORMAL));
                setting1.setUpdatedAt(new Date().getTime());

                // Set default setting
                settingService1.saveSetting(setting1, true);
            }
            sessionManager.setFirstTimeThemeSwitch(false);
        }
    }
}
