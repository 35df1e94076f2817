/*
 * Loads device-level settings from SettingService into switches, spinners and a three-way POS
 * theme picker, and writes them back as key/value Setting records on save. onCreate resolves the
 * logged-in user's company and starts a background printer lookup whose result reaches the UI
 * thread through mHandler. It then binds views in configView and fills them in
 * initializeDataForEdit, and onResume repeats that fill. Switch listeners set isChanged, which
 * onBackPressed uses to offer saving, and both save paths refuse to save while both
 * payment-terminal switches are on. saveSettings writes every value with the current time and then
 * finishes the activity.
 */
package com.talvolio.app.xeniamobi.view;

import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.PrintersService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CustomSimpleSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DeviceSettingActivity extends AppCompatActivity {

    Button btnSave;
    Switch swEnableCustomerMandatory, swDinningSelection,swEnableAutoSearch, swDeluxeSelection,swStaffSelection,swStaffAuthentication,swTableSelection, swEnableCashSaleOnly,swEnableWorldlinePayment,swEnablesPayOnCounterPOS,swEnablePineLabsPayment;
    Spinner spnPrinterMode,spnPrintTheme,spnKotPrinter;
    SettingService settingService = new SettingService();
    LinearLayout layConfigurePrinter, layConfigurePaymentTerminal;
    /**
     * Set to true by the switch listeners registered in initializeDataForEdit and read by
     * onBackPressed to decide whether to ask about saving; this class never sets it back to false.
     */
    Boolean isChanged = false;
    private static final String TAG = "DeviceSettingActivity";
    /**
     * saveSettings stores the selected text itself, so the stored printer type is exactly one of
     * these strings, and selectCustomSpinnerItemByValue finds it again by equals.
     */
    List<String> printerModel = new ArrayList<>(Arrays.asList("THERMAL","REGULAR"));
    /**
     * Same rule as printerModel: the chosen text is what gets stored as the print theme and
     * matched on reload.
     */
    List<String> printThemes = new ArrayList<>(Arrays.asList("EN","EN & AR"));
    CustomSimpleSpinnerAdapter printerKotSpinnerAdapter, printerModelSpinnerAdapter, printThemeSpinnerAdapter;
    RelativeLayout layDeluxeSelection,layDinningSelection,layTableSelection, layScreenSelection,layKotPrinter,layPayOnCounter;
    ImageView imgDownArrow;

    RadioButton rdbNormal, rdbTab, rdbSingle;

    RelativeLayout lay_normal_pos, lay_tab_pos, lay_single_pos;
    /**
     * KOT spinner labels: index 0 is a placeholder, followed by one name per entry of mPrinter in
     * the same order, so spinner position p corresponds to mPrinter index p - 1.
     */
    List<String> printMaster = new ArrayList<>();
    PrintersService printerService = new PrintersService();
    Company mCompany;
    CompanyService companyService = new CompanyService();
    /**
     * UID of the chosen KOT printer, or an empty string while the placeholder is selected; saved
     * under PRINTER_KOT.
     */
    String SelectedPrinter = "";
    SessionManager sessionManager;
    User user;
    ProgressDialog dlgProgress;
    /**
     * Cleared and refilled on the worker thread in fetchPrinterList, then read on the UI thread
     * once mUpdateTableList runs.
     */
    List<Printers> mPrinter = new ArrayList<>();
    private Context mContext;
    /**
     * Created during construction on the main thread, so runnables posted to it from the worker
     * thread run on the main thread, where views may be touched.
     */
    final Handler mHandler = new Handler();
    /**
     * Posted by the fetch thread to build the KOT spinner after the printer list has been loaded.
     */
    final Runnable mUpdateTableList = new Runnable() {
        public void run() {

            updatePrinterDropDown();
        }
    };
    TextView txtThemeType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView pageTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        pageTitle.setText(getResources().getString(R.string.title_activity_device_settings));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        sessionManager = new SessionManager(this);
        user = sessionManager.getLoggedInUser();
        // Must run before configView, which reads mCompany.getType() to decide which
        // restaurant-only rows are visible.
        mCompany = companyService.findByUId(user.getCompanyUid());
        // The lookup starts before the spinners exist; this is fine because its result is applied
        // through a post to the main thread, which cannot run until onCreate has returned and
        // configView has bound spnKotPrinter.
        fetchPrinterList(1,"");
        configView();
        // Needs the views bound by configView, because it writes stored values straight into them.
        initializeData();

        ViewGroup userpayContainer = (ViewGroup)findViewById(R.id.laySingleScreenPOS);
        // Enabling CHANGING animates the container's resize when the screen selection panel below
        // is shown or hidden.
        userpayContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        imgDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSingleScClose is true while the panel is collapsed; each click flips it,
                // turning the arrow to 180 degrees and showing the panel, or back to 0 and hiding
                // it.
                if (isSingleScClose) {
                    imgDownArrow.setRotation(180);
                    layScreenSelection.setVisibility(View.VISIBLE);
                    isSingleScClose=false;
                } else {
                    imgDownArrow.setRotation(0);
                    layScreenSelection.setVisibility(View.GONE);
                    isSingleScClose = true;
                }
            }
        });

        // Each of the three theme rows goes through setPOSTheme, which updates the radio buttons,
        // the label and posThemeType together; these clicks do not set isChanged.
        lay_normal_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPOSTheme(POSType.POS_NORMAL);
            }
        });

        lay_tab_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPOSTheme(POSType.POS_TAB);
            }
        });

        lay_single_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPOSTheme(POSType.POS_TABLE_TOP);
            }
        });
    }

    Boolean isSingleScClose = true;
    /**
     * Current theme value, written only by setPOSTheme and saved as POS_THEME_TYPE.
     */
    int posThemeType = 0;


    /**
     * Runs on the main thread after the fetch. It builds the labels and adapter, re-applies the
     * stored KOT printer now that the list exists, and closes the progress dialog opened by
     * fetchPrinterList; the else branch adds a label but installs no adapter.
     */
    public void updatePrinterDropDown() {
        if(mPrinter != null){
            // The placeholder at index 0 sets up the one-position offset that the item listener
            // and selectCustomSpinnerKOTValue depend on; for printers A and B the labels become
            // "Select Printer", "A", "B", and position 2 maps to mPrinter.get(1), which is B.
            printMaster.add("Select Printer");
            for(Printers item : mPrinter){
                printMaster.add(item.getPtrName());
            }


            printerKotSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, printMaster);
            printerKotSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
            spnKotPrinter.setAdapter(printerKotSpinnerAdapter);
        }else {
            printMaster.add("No Printers added");
        }
        // The earlier call from initializeDataForEdit may have run before any adapter or printer
        // list existed, so the stored selection is applied again here.
        String KotPrinter = SettingService.getSettingsString("PRINTER_KOT");
        selectCustomSpinnerKOTValue(spnKotPrinter, KotPrinter);
        // Reached on both branches, so the dialog always closes once the posted runnable runs.
        dlgProgress.dismiss();
    }

    /**
     * Shows an indeterminate dialog, then a worker thread reloads mPrinter and posts
     * mUpdateTableList to the main thread. The first lookup argument is "0," followed by
     * pageNumber*100, for example "0,100" when pageNumber is 1.
     */
    protected void fetchPrinterList(final int pageNumber, final String queryString ) {
        dlgProgress = new ProgressDialog(mContext);
        dlgProgress.setMessage("Fetching products...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // Clearing first means a failed lookup leaves mPrinter empty rather than
                    // holding a previous list.
                    mPrinter.clear();
                    mPrinter.addAll(printerService.findByNameAll(String.valueOf(0) + ","+ (pageNumber*100), queryString));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Outside the try block, so the post happens even after an exception and the
                // dialog is still dismissed.
                mHandler.post(mUpdateTableList);
            }
        };
        t.start();
    }

    /**
     * Creates the two fixed-list adapters and binds every view. It then shows or hides the
     * restaurant-only rows and wires navigation, save and the KOT selection listener.
     */
    public void configView(){
        printThemeSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, printThemes);
        printerModelSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, printerModel);
        layConfigurePrinter=(LinearLayout)findViewById(R.id.layConfigurePrinter);
        layConfigurePaymentTerminal=(LinearLayout)findViewById(R.id.layConfigurePaymentTerminal);
        swStaffSelection =(Switch)findViewById(R.id.swStaffSelection);
        swStaffAuthentication =(Switch)findViewById(R.id.swStaffAuthentication);
        swEnableCashSaleOnly =(Switch)findViewById(R.id.swEnableCashSaleOnly);
        swEnableCustomerMandatory =(Switch)findViewById(R.id.swEnableCustomerMandatory);
        swEnableWorldlinePayment =(Switch)findViewById(R.id.swEnableWorldlinePayment);
        swTableSelection =(Switch)findViewById(R.id.swTableSelection);
        swDinningSelection =(Switch)findViewById(R.id.swDinningSelection);
        swDeluxeSelection =(Switch)findViewById(R.id.swDeluxeSelection);
        swEnablesPayOnCounterPOS =(Switch)findViewById(R.id.swEnablesPayOnCounterPOS);
        swEnableAutoSearch =(Switch)findViewById(R.id.swEnableAutoSearch);
        swEnablePineLabsPayment =(Switch)findViewById(R.id.swEnablePineLabsPayment);

        spnPrintTheme = (Spinner)findViewById(R.id.spnPrintTheme);
        spnPrintTheme.setAdapter(printThemeSpinnerAdapter);

        spnPrinterMode = (Spinner)findViewById(R.id.spnPrinterMode);
        spnKotPrinter = (Spinner)findViewById(R.id.spnKotPrinter);
        spnPrinterMode.setAdapter(printerModelSpinnerAdapter);
        btnSave = (Button)findViewById(R.id.btnSave);
        layDinningSelection =(RelativeLayout) findViewById(R.id.layDinningSelection);
        layTableSelection =(RelativeLayout) findViewById(R.id.layTableSelection);
        layDeluxeSelection =(RelativeLayout) findViewById(R.id.layDeluxeSelection);
        layKotPrinter =(RelativeLayout) findViewById(R.id.layKotPrinter);
        layPayOnCounter =(RelativeLayout) findViewById(R.id.layPayOnCounter);
        imgDownArrow = (ImageView)findViewById(R.id.imgDownArrow);
        layScreenSelection = (RelativeLayout)findViewById(R.id.layScreenSelection);
        txtThemeType =(TextView)findViewById(R.id.txtThemeType);

        lay_normal_pos = (RelativeLayout)findViewById(R.id.lay_normal_pos);
        lay_tab_pos = (RelativeLayout)findViewById(R.id.lay_tab_pos);
        lay_single_pos = (RelativeLayout)findViewById(R.id.lay_single_pos);

        rdbNormal = (RadioButton) findViewById(R.id.rdbNormal);
        rdbTab  = (RadioButton) findViewById(R.id.rdbTab);
        rdbSingle  = (RadioButton) findViewById(R.id.rdbSingle);

        // Rows hidden for non-restaurant companies still have their switches read and saved by
        // saveSettings, using whatever state initializeDataForEdit gave them.
        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
            layDinningSelection.setVisibility(View.VISIBLE);
            layDeluxeSelection.setVisibility(View.VISIBLE);
            layTableSelection.setVisibility(View.VISIBLE);
            layKotPrinter.setVisibility(View.VISIBLE);
            layPayOnCounter.setVisibility(View.VISIBLE);
        } else {
            layDinningSelection.setVisibility(View.GONE);
            layDeluxeSelection.setVisibility(View.GONE);
            layTableSelection.setVisibility(View.GONE);
            layKotPrinter.setVisibility(View.GONE);
            layPayOnCounter.setVisibility(View.GONE);
        }

        // Opens the printer configuration screen; onResume reloads this screen's values when it
        // comes back to the front.
        layConfigurePrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ThermalPrinterSettingActivity.class);
                startActivity(intent);
            }
        });

        // Opens the payment terminal configuration screen.
        layConfigurePaymentTerminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WorldlineSettingActivity.class);
                startActivity(intent);
            }
        });

        btnSave = (Button)findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both terminal switches on, only a toast is shown; nothing is saved and the
                // activity stays open.
                if(swEnableWorldlinePayment.isChecked() && swEnablePineLabsPayment.isChecked()){
                    Toast.makeText(mContext, "Please select either Worldline or Pinelabs terminal",
                            Toast.LENGTH_LONG).show();
                }else{
                    saveSettings();
                }
            }
        });

        spnKotPrinter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions above 0 are shifted down by one to index mPrinter; position 1 picks
                // mPrinter.get(0).
                if (position > 0) {
                    // position 0 is the "Select Printer" placeholder
                    SelectedPrinter = mPrinter.get(position -1).getPtrUid();

                } else {
                    SelectedPrinter = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
    }

    /**
     * Copies each stored setting into its control, treating IndicatorStatus.YES as checked and
     * anything else as unchecked. Listeners are registered after the setChecked calls, so on the
     * first run the initial fill does not mark isChanged.
     */
    public void initializeDataForEdit(){


        // A null or empty stored value selects position 0, and a value not in the list leaves the
        // current selection unchanged.
        selectCustomSpinnerItemByValue(spnPrintTheme,SettingService.getDevicePrinterTheme());
        selectCustomSpinnerItemByValue(spnPrinterMode,SettingService.getDevicePrinterType());

        // Needs a non-null string, because selectCustomSpinnerKOTValue calls equals on it.
        String KotPrinter = SettingService.getSettingsString("PRINTER_KOT");
        selectCustomSpinnerKOTValue(spnKotPrinter, KotPrinter);

        if(SettingService.isStaffSelectionRequired().equals(IndicatorStatus.YES)){
            swStaffSelection.setChecked(true);
        }else{
            swStaffSelection.setChecked(false);
        }

        if(SettingService.isStaffSelectionRequired().equals(IndicatorStatus.YES)){
            swStaffSelection.setChecked(true);
        }else{
            swStaffSelection.setChecked(false);
        }

        if(SettingService.isStaffSelectionRequired().equals(IndicatorStatus.YES)){
            swStaffSelection.setChecked(true);
        }else{
            swStaffSelection.setChecked(false);
        }
        if(SettingService.isStaffAuthenticationRequired().equals(IndicatorStatus.YES)){
            swStaffAuthentication.setChecked(true);
        }else{
            swStaffAuthentication.setChecked(false);
        }
        if(SettingService.isDinningSelectionRequired().equals(IndicatorStatus.YES)){
            swDinningSelection.setChecked(true);
        }else{
            swDinningSelection.setChecked(false);
        }
        if(SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.YES)){
            swDeluxeSelection.setChecked(true);
        }else{
            swDeluxeSelection.setChecked(false);
        }
        if(SettingService.isEnablesPayOnCounter().equals(IndicatorStatus.YES)){
            swEnablesPayOnCounterPOS.setChecked(true);
        }else{
            swEnablesPayOnCounterPOS.setChecked(false);
        }
        if(SettingService.isAutoSearchEnabled().equals(IndicatorStatus.YES)){
            swEnableAutoSearch.setChecked(true);
        }else{
            swEnableAutoSearch.setChecked(false);
        }

        if(SettingService.isTableSelectionRequired().equals(IndicatorStatus.YES)){
            swTableSelection.setChecked(true);
        }else{
            swTableSelection.setChecked(false);
        }

        // Any stored value other than POS_TAB or POS_TABLE_TOP falls through to the normal theme.
        setPOSTheme(SettingService.getPOSTheme_Type());

        if(SettingService.isCashSaleOnly().equals(IndicatorStatus.YES)){
            swEnableCashSaleOnly.setChecked(true);
        }else{
            swEnableCashSaleOnly.setChecked(false);
        }


        if(SettingService.isEnableCustomerMandatory().equals(IndicatorStatus.YES)){
            swEnableCustomerMandatory.setChecked(true);
        }else{
            swEnableCustomerMandatory.setChecked(false);
        }

        if(SettingService.isEnableWorldlinePayment().equals(IndicatorStatus.YES)){
            swEnableWorldlinePayment.setChecked(true);
        }else{
            swEnableWorldlinePayment.setChecked(false);
        }

        if(SettingService.isEnablePineLabsPayment().equals(IndicatorStatus.YES)){
            swEnablePineLabsPayment.setChecked(true);
        }else{
            swEnablePineLabsPayment.setChecked(false);
        }

        // Each listener only records that something changed; the actual values are read from the
        // switches at save time.
        swStaffSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swStaffAuthentication.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swDinningSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swDeluxeSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swEnablesPayOnCounterPOS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swEnableAutoSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swTableSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swEnableCashSaleOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });

        swEnableWorldlinePayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChanged = true;
            }
        });
    }


    /**
     * Builds one Setting per control, each with a key, a string value and the current time in
     * milliseconds, and passes isUpdate as true to every saveSetting call. Switch states are
     * stored as "1" or "0", and spinner choices as their displayed text. After the last write the
     * activity finishes.
     */
    public void saveSettings(){
        Boolean isUpdate = true;
        Setting setting = new Setting();
        setting.setKey("DEVICE_PRINTER_THEME");
        // Stores the displayed text, for example "THERMAL", which the reload matches by equals.
        setting.setValue(spnPrintTheme.getSelectedItem().toString());
        setting.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting, isUpdate);


        Setting setting1 = new Setting();
        setting1.setKey("DEVICE_PRINTER_TYPE");
        setting1.setValue(spnPrinterMode.getSelectedItem().toString());
        setting1.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting1, isUpdate);

        Setting setting2 = new Setting();
        // A checked switch is stored as "1" and an unchecked one as "0"; the later switch settings
        // follow the same pattern.
        Integer chBxEnabled = 0;
        if(swStaffAuthentication.isChecked()){
            chBxEnabled = 1;
        }
        setting2.setKey("IS_STAFF_AUTH_REQUIRED");
        setting2.setValue(String.valueOf(chBxEnabled));
        setting2.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting2, isUpdate);

        Setting setting3 = new Setting();
        Integer Enabled = 0;
        if(swStaffSelection.isChecked()){
            Enabled = 1;
        }
        setting3.setKey("IS_STAFF_SELECTION_REQUIRED");
        setting3.setValue(String.valueOf(Enabled));
        setting3.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting3, isUpdate);


        Setting setting5 = new Setting();
        setting5.setKey("POS_THEME_TYPE");
        // posThemeType holds one of the three POSType constants set by setPOSTheme, stored as a
        // decimal string.
        setting5.setValue(String.valueOf(posThemeType));
        setting5.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting5, isUpdate);


        Setting setting6 = new Setting();
        Integer cheBoxEnabled = 0;
        if(swEnableCashSaleOnly.isChecked()){
            cheBoxEnabled = 1;
        }
        setting6.setKey("IS_CASH_SALE_ONLY");
        setting6.setValue(String.valueOf(cheBoxEnabled));
        setting6.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting6, isUpdate);

        Setting setting7 = new Setting();
        Integer CustMandatoryEnabled = 0;
        if(swEnableCustomerMandatory.isChecked()){
            CustMandatoryEnabled = 1;
        }
        setting7.setKey("ENABLE_CUSTOMER_MANDATORY");
        setting7.setValue(String.valueOf(CustMandatoryEnabled));
        setting7.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting7, isUpdate);

        Setting setting8 = new Setting();
        Integer WorldlineEnabled = 0;
        if(swEnableWorldlinePayment.isChecked()){
            WorldlineEnabled = 1;
        }
        setting8.setKey("ENABLE_WORLDLINE_PAYMENT");
        setting8.setValue(String.valueOf(WorldlineEnabled));
        setting8.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting8, isUpdate);

        Setting setting9 = new Setting();
        Integer TableEnabled = 0;
        if(swTableSelection.isChecked()){
            TableEnabled = 1;
        }
        setting9.setKey("IS_TABLE_SELECTION_REQUIRED");
        setting9.setValue(String.valueOf(TableEnabled));
        setting9.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting9, isUpdate);

        Setting setting10 = new Setting();
        Integer DinningEnabled = 0;
        if(swDinningSelection.isChecked()){
            DinningEnabled = 1;
        }
        setting10.setKey("IS_DINNING_SELECTION_REQUIRED");
        setting10.setValue(String.valueOf(DinningEnabled));
        setting10.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting10, isUpdate);

        Setting setting11 = new Setting();
        Integer IsPayCounterSelectedEnabled = 0;
        if(swEnablesPayOnCounterPOS.isChecked()){
            IsPayCounterSelectedEnabled = 1;
        }
        setting11.setKey("IS_ENABLES_PAY_ON_COUNTER");
        setting11.setValue(String.valueOf(IsPayCounterSelectedEnabled));
        setting11.setUpdatedAt( new Date().getTime());
        settingService.saveSetting(setting11, isUpdate);

        Setting setting12 = new Setting();
        Integer EnableDeluxe = 0;
        if(swDeluxeSelection.isChecked()){
            EnableDeluxe = 1;
        }
        setting12.setKey("IS_DELUXE_SELECTION_REQUIRED");
        setting12.setValue(String.valueOf(EnableDeluxe));
        setting12.setUpdatedAt( new Date().getTime());
        settingService.saveSetting(setting12, isUpdate);

        Setting setting13 = new Setting();
        setting13.setKey("PRINTER_KOT");
        // Empty when the placeholder is selected, which makes selectCustomSpinnerKOTValue choose
        // position 0 on the next load.
        setting13.setValue(SelectedPrinter);
        setting13.setUpdatedAt( new Date().getTime());
        settingService.saveSetting(setting13, isUpdate);

        Setting setting14 = new Setting();
        Integer PineLabsEnabled = 0;
        if(swEnablePineLabsPayment.isChecked()){
            PineLabsEnabled = 1;
        }
        setting14.setKey("ENABLE_PINE_LABS_PAYMENT");
        setting14.setValue(String.valueOf(PineLabsEnabled));
        setting14.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting14, isUpdate);

        Setting setting15 = new Setting();
        Integer AutoSearchEnabled = 0;
        if(swEnableAutoSearch.isChecked()){
            AutoSearchEnabled = 1;
        }
        setting15.setKey("IS_AUTO_SEARCH_ENABLED");
        setting15.setValue(String.valueOf(AutoSearchEnabled));
        setting15.setUpdatedAt( new Date().getTime() );
        settingService.saveSetting(setting15, isUpdate);
        // Runs after all writes, so saving from either the button or the back dialog also closes
        // the screen.
        finish();
    }

    public void initializeData(){

       // Called from both onCreate and onResume, so the controls are refreshed from storage each
       // time the screen returns.
       initializeDataForEdit();
    }

    /**
     * Once the options have been created this method will be called when a menu
     * item is selected from the bar.
     *
     * @param item Which item was selected.
     * @return True if an item was selected correctly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it gets the same unsaved-changes
        // prompt.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored values whenever the activity returns to the foreground, for example
        // after the printer or terminal screens opened from configView are closed.
        initializeData();
    }

    @Override
    public void onBackPressed() {

        // setCancelable(false) forces a choice. YES validates and saves, and saving finishes the
        // activity. NO leaves without saving.
        if (isChanged) {
            AlertDialog alertDialog = new AlertDialog.Builder(DeviceSettingActivity.this).setMessage("Do you want to save changes ?").setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        // This is the same check as the save button; on failure the dialog closes
                        // and the activity stays open with its unsaved state.
                        if(swEnableWorldlinePayment.isChecked() && swEnablePineLabsPayment.isChecked()){
                            Toast.makeText(mContext, "Please select either Worldline or Pinelabs terminal",
                                    Toast.LENGTH_LONG).show();
                                }else{
                            saveSettings();
                                }

                        }
                    }).setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Calling the superclass method directly skips this override, so the
                            // dialog is not shown again.
                            DeviceSettingActivity.super.onBackPressed();
                        }
                    }).show();

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Selects the adapter item equal to value. The spinner's adapter must be a
     * CustomSimpleSpinnerAdapter, or the cast throws. A null or empty value selects position 0,
     * and no match leaves the selection unchanged; for example, "REGULAR" against printerModel
     * selects position 1.
     */
    public static void selectCustomSpinnerItemByValue(Spinner spinner, String value) {
        CustomSimpleSpinnerAdapter adapter = (CustomSimpleSpinnerAdapter) spinner
                .getAdapter();
        if (adapter == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            spinner.setSelection(0);
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {

            if ( adapter.getItem(i).equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Finds value among the printer UIDs and selects that printer's spinner position, one past its
     * mPrinter index, so the UID of mPrinter.get(0) selects position 1. An empty value selects the
     * placeholder, no match leaves the selection unchanged, and a null value throws.
     */
    public void selectCustomSpinnerKOTValue(Spinner spinner, String value) {

        if (value.equals("")) {
            spinner.setSelection(0);
            return;
        }
        int count = mPrinter.size();
        int i = 0;
        while (i < count) {

            if (mPrinter.get(i).getPtrUid().equals(value)) {
                // shifted by one for the "Select Printer" entry
                spinner.setSelection(i+1);
                return;
            }
            i = i + 1;
        }
    }




    /**
     * Sets all three radio buttons explicitly so exactly one is checked. Any value other than
     * POS_TAB or POS_TABLE_TOP is treated as normal, so posThemeType always ends up as one of the
     * three POSType constants.
     */
    public void setPOSTheme(int pos_theme_type) {

        if (pos_theme_type == POSType.POS_TAB) {
            posThemeType =POSType.POS_TAB;
            txtThemeType.setText("POS Tab");

            rdbNormal.setChecked(false);
            rdbTab.setChecked(true);
            rdbSingle.setChecked(false);

        } else if (pos_theme_type == POSType.POS_TABLE_TOP) {
            posThemeType =POSType.POS_TABLE_TOP;
            txtThemeType.setText("POS Table Top");

            rdbNormal.setChecked(false);
            rdbTab.setChecked(false);
            rdbSingle.setChecked(true);

        } else {
            posThemeType = POSType.POS_NORMAL;
            txtThemeType.setText("POS Normal");

            rdbNormal.setChecked(true);
            rdbTab.setChecked(false);
            rdbSingle.setChecked(false);
        }
    }
}
