/*
 * Shows and edits a company's print settings as one screen of switches, spinners and text fields,
 * all backed by a single key-value map of stored settings. onCreate loads that map, the logged-in
 * user and the user's company, then configView binds the widgets and initializeDataForEdit copies
 * each stored value into its widget. Saving runs the other way: saveSettings reads every widget
 * into a list of CompanySetting rows on the UI thread, writes the list in one ORM transaction on a
 * background thread, and closes the screen when the transaction reports success. The string keys
 * used on load and on save are the only link between a widget and its stored value, so each pair
 * must match exactly.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.gridlayout.widget.GridLayout;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CustomSimpleSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every widget is kept as a field so configView can bind it once and both initializeDataForEdit
 * and the save task can reach it later; the save task reads these fields in onPreExecute, so they
 * must stay bound for the activity's whole life.
 */
public class PrinterSettingActivity extends AppCompatActivity {

    private static final String TAG = "PrinterSettingActivity";

    // variable to hold context
    private Context mContext;
    /**
     * Built from the application context in onCreate and used only to fetch the logged-in user,
     * whose uid and company uid stamp each saved row.
     */
    SessionManager sessionManager;

    /**
     * Read by the save task for each row's ModifiedBy and CompanyUid, so it must be set before
     * saveSettings can run; onCreate sets it before configView wires the save button.
     */
    User mUser;
    /**
     * Looked up by the user's company uid and used only for its type, which decides whether the
     * three restaurant rows are shown.
     */
    Company mCompany;

    /**
     * Each switch pairs with one boolean key: initializeDataForEdit sets it from the map, and the
     * save task writes it back as the text True or False. Field names and keys do not always line
     * up, for example swPrintCompanyTaxRegNo pairs with PRINT_COMPANY_GSTIN, so find a switch's
     * key in the load and save code rather than guessing it from the name.
     */
    SwitchCompat swPrintHeader, swPrintCompanyLogo, swPrintCompanyName, swPrintCompanyRegionalName, swPrintCompanyAddress;
    SwitchCompat swPrintCompanyContact, swPrintCompanyTaxRegNo, swPrintCompanyBankInfo, swPrintCompanyEmail;
    SwitchCompat swPrintStoreName, swPrintStoreAddress, swPrintStoreContact;
    SwitchCompat swPrintStoreTaxRegNo, swPrintStoreBankInfo, swPrintStoreEmail;
    SwitchCompat swPrintPartyTaxRegNo, swPrintInvoiceBorder, swPrintConfirmation, swPrintShippingAddress;
    SwitchCompat swPrintTaxDetails, swPrintItemCode, swPrintItemHSNCode, swPrintItemRegionalName;
    SwitchCompat swPrintGrossAmount, swPrintDiscount, swPrintBillDiscount, swPrintInvoiceBillDiscount, swPrintPaymentReference, swPrintUnitType;
    SwitchCompat swPrintOtherExpense, swPrintFreightCharge, swPrintRoundOffAmount;
    SwitchCompat swPrintReceivedAmount, swPrintBalanceAmount, swPrintPartyBalance;
    SwitchCompat swPrintSalesman, swPrintOriginalDuplicate, swPrintTermsAndCondition, swPrintSignature, swPrintPaymentMode;
    SwitchCompat swPrintQRCode, swPrintUPIQRCode, swHideCompanyBranding;
    /**
     * These pair with PRINT_KOT_WAITER, PRINT_KOT_TABLE and PRINT_KOT_DINING; they are loaded and
     * saved for every company, even when their rows are hidden because the company is not a
     * restaurant.
     */
    SwitchCompat  swKotWaiterName,swInvoiceTableName,swDiningType;

    /**
     * Free-text fields stored exactly as typed; their load default is an empty string, so a blank
     * field and a key that was never stored look the same on screen.
     */
    EditText txtPrintSignatureText, txtPrintDecimalValueTitle, txtPrintWholeNumberTitle;

    /**
     * Each spinner's adapter wraps one of the fixed string lists below, and the selected item's
     * text is itself the value that gets stored.
     */
    Spinner spnPrintTheme, spnPrintPaperSize, spnPrintPrinterMode;
    CustomSimpleSpinnerAdapter printThemeSpinnerAdapter, paperSizeSpinnerAdapter, printerModelSpinnerAdapter;

    /**
     * Top space and minimum row count are kept as raw text: nothing in this screen checks that
     * they are numbers, so whatever is typed, including nothing, is saved.
     */
    EditText txtPrintTopSpace, txtPrintMinimumNoOfRows, txtPrintTermsAndConditionText;

    /**
     * One header text per document kind, loaded from and saved to the SET_*_HEADER keys; the
     * fields sit inside layCustomHeaders, which starts collapsed.
     */
    EditText txtCustomHeaderSale, txtCustomHeaderPurchase, txtCustomHeaderReceipt, txtCustomHeaderPayment;
    EditText txtCustomHeaderSaleReturn, txtCustomHeaderPurchaseReturn, txtCustomHeaderSaleOrder, txtCustomHeaderPurchaseOrder;

    Button btnSave;

    /**
     * Created in the save task's onPreExecute and dismissed in onPostExecute on both outcomes; it
     * is built on the activity rather than on mContext because a dialog needs an activity window
     * to attach to.
     */
    ProgressDialog dlgProgress;

    /**
     * Holds the most recent save task; each press of the save button replaces it with a new
     * instance, since an AsyncTask instance can be executed only once.
     */
    AsyncTask<List<CompanySetting>, String, Boolean> mCompanySettingTask;

    /**
     * The header row doubles as a toggle: its tag holds the string TRUE or FALSE for whether
     * layCustomHeaders is currently expanded.
     */
    LinearLayout layPrintCustomHeaders;
    GridLayout layCustomHeaders;

    /**
     * Rows that hold the restaurant switches; initializeDataForEdit makes them visible only for a
     * RESTAURANT company.
     */
    RelativeLayout layPrintKotWaiterName,layPrintKotTableName,layPrintDinningType;

    /**
     * Instance used for loading the settings map and for saveAll in the background; the map
     * helpers are static and called through the class name instead.
     */
    CompanySettingService companySettingService = new CompanySettingService();

    /**
     * Filled once in onCreate and read only by initializeDataForEdit; the save path never writes
     * back to it, and after a successful save the activity finishes, so the stale snapshot is not
     * shown again by this instance.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * Entries double as stored values: loading matches the saved string against them with equals,
     * so renaming an entry leaves older saved values unmatched and the spinner stays where it was.
     * EN, the first entry, is also the load default.
     */
    List<String> printThemes = new ArrayList<>(Arrays.asList("EN", "EN & AR"));

    /**
     * A4 is both the first entry and the load default for PRINT_PAPER_SIZE.
     */
    List<String> paperSizes = new ArrayList<>(Arrays.asList("A4", "A5"));

    /**
     * REGULAR, the first entry, is the load default; this list is stored under
     * DEFAULT_PRINTER_TYPE through the spinner named spnPrintPrinterMode.
     */
    List<String> printerModel = new ArrayList<>(Arrays.asList("REGULAR", "THERMAL"));

    /**
     * Used once in onCreate to look up the logged-in user's company.
     */
    CompanyService companyService = new CompanyService();

    /**
     * Order matters here: the map, user and company must be loaded before initializeDataForEdit
     * reads them, and configView must bind the widgets before initializeDataForEdit sets them, or
     * its first setChecked call would hit a null field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText(getResources().getString(R.string.title_activity_printer_settings));
        // The title is shown through the toolbar's own TextView, so the default action bar title
        // is switched off to avoid showing it twice; the up arrow enabled next is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get application context
        mContext = getApplicationContext();

        // Read once here; every value initializeDataForEdit puts on screen comes from this
        // snapshot.
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        // getting logged in user information from session
        sessionManager = new SessionManager(mContext);
        // Assumes a user is logged in: mUser is used right away for the company uid and later for
        // every saved row.
        mUser = sessionManager.getLoggedInUser();

        // The company is found through the uid carried on the logged-in user, and
        // initializeDataForEdit later reads its type.
        mCompany = companyService.findByUId(mUser.getCompanyUid());

        configView();

        // Fill the form with the saved settings
        initializeDataForEdit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every widget, attaches the spinner adapters and the two click listeners, and sets the
     * collapsed starting state of the custom header section; it sets no stored values, which is
     * left to initializeDataForEdit.
     */
    public void configView() {

        // Adapters are built first so each can be attached right after its spinner is found; all
        // three use the application context held in mContext.
        printThemeSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, printThemes);
        paperSizeSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, paperSizes);
        printerModelSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, printerModel);

        swPrintHeader = findViewById(R.id.swPrintHeader);
        swPrintCompanyLogo = findViewById(R.id.swPrintCompanyLogo);
        swPrintCompanyName = findViewById(R.id.swPrintCompanyName);
        swPrintCompanyRegionalName = findViewById(R.id.swPrintCompanyRegionalName);
        swPrintCompanyAddress = findViewById(R.id.swPrintCompanyAddress);
        swPrintCompanyEmail = findViewById(R.id.swPrintCompanyEmail);
        swPrintCompanyContact = findViewById(R.id.swPrintCompanyContact);
        swPrintCompanyTaxRegNo = findViewById(R.id.swPrintCompanyTaxRegNo);
        swPrintCompanyBankInfo = findViewById(R.id.swPrintCompanyBankInfo);
        swPrintShippingAddress = findViewById(R.id.swPrintShippingAddress);
        swPrintStoreName = findViewById(R.id.swPrintStoreName);
        swPrintStoreAddress = findViewById(R.id.swPrintStoreAddress);
        swPrintStoreEmail = findViewById(R.id.swPrintStoreEmail);
        swPrintStoreContact = findViewById(R.id.swPrintStoreContact);
        swPrintStoreTaxRegNo = findViewById(R.id.swPrintStoreTaxRegNo);
        swPrintStoreBankInfo = findViewById(R.id.swPrintStoreBankInfo);
        swPrintInvoiceBorder = findViewById(R.id.swPrintInvoiceBorder);
        swPrintConfirmation = findViewById(R.id.swPrintConfirmation);
        swPrintShippingAddress = findViewById(R.id.swPrintShippingAddress);
        swPrintTaxDetails = findViewById(R.id.swPrintTaxDetails);
        // Bound here, but their visibility is decided only at the end of initializeDataForEdit,
        // once the company type is known.
        layPrintKotWaiterName = findViewById(R.id.layPrintKotWaiterName);
        layPrintKotTableName = findViewById(R.id.layPrintKotTableName);
        layPrintDinningType = findViewById(R.id.layPrintDinningType);

        swPrintGrossAmount = findViewById(R.id.swPrintGrossAmount);
        swPrintDiscount = findViewById(R.id.swPrintDiscount);
        swPrintBillDiscount = findViewById(R.id.swPrintBillDiscount);
        swPrintInvoiceBillDiscount = findViewById(R.id.swPrintInvoiceBillDiscount);
        swPrintPaymentReference = findViewById(R.id.swPrintPaymentReference);
        swPrintUnitType = findViewById(R.id.swPrintUnitType);
        swPrintOtherExpense = findViewById(R.id.swPrintOtherExpense);
        swPrintFreightCharge = findViewById(R.id.swPrintFreightCharge);
        swPrintRoundOffAmount = findViewById(R.id.swPrintRoundOffAmount);
        swPrintReceivedAmount = findViewById(R.id.swPrintReceivedAmount);
        swPrintBalanceAmount = findViewById(R.id.swPrintBalanceAmount);
        swPrintPartyBalance = findViewById(R.id.swPrintPartyBalance);
        swPrintItemCode = findViewById(R.id.swPrintItemCode);
        swPrintItemHSNCode = findViewById(R.id.swPrintItemHSNCode);
        swPrintItemRegionalName = findViewById(R.id.swPrintItemRegionalName);
        swPrintPartyTaxRegNo = findViewById(R.id.swPrintPartyTaxRegNo);
        swPrintOriginalDuplicate = findViewById(R.id.swPrintOriginalDuplicate);
        swPrintTermsAndCondition = findViewById(R.id.swPrintTermsAndCondition);
        swPrintSignature = findViewById(R.id.swPrintSignature);
        swPrintPaymentMode = findViewById(R.id.swPrintPaymentMode);
        swPrintSalesman = findViewById(R.id.swPrintSalesman);
        swPrintQRCode = findViewById(R.id.swPrintQRCode);
        swPrintUPIQRCode = findViewById(R.id.swPrintUPIQRCode);
        swHideCompanyBranding = findViewById(R.id.swHideCompanyBranding);

        // The restaurant switches are bound for every company type, since load and save touch them
        // regardless of whether their rows are visible.
        swKotWaiterName = findViewById(R.id.swKotWaiterName);
        swInvoiceTableName = findViewById(R.id.swInvoiceTableName);
        swDiningType = findViewById(R.id.swDiningType);

        // Attaching the adapter now is required before loading: selectCustomSpinnerItemByValue
        // returns without selecting anything when the spinner has no adapter.
        spnPrintTheme = (Spinner) findViewById(R.id.spnPrintTheme);
        spnPrintTheme.setAdapter(printThemeSpinnerAdapter);

        spnPrintPaperSize = (Spinner) findViewById(R.id.spnPrintPaperSize);
        spnPrintPaperSize.setAdapter(paperSizeSpinnerAdapter);

        spnPrintPrinterMode = (Spinner) findViewById(R.id.spnPrintPrinterMode);
        spnPrintPrinterMode.setAdapter(printerModelSpinnerAdapter);

        // These text fields are filled by initializeDataForEdit and read back as plain strings in
        // the save task.
        txtPrintTopSpace = findViewById(R.id.txtPrintTopSpace);
        txtPrintMinimumNoOfRows = findViewById(R.id.txtPrintMinimumNoOfRows);
        txtPrintTermsAndConditionText = findViewById(R.id.txtPrintTermsAndConditionText);
        txtPrintSignatureText = findViewById(R.id.txtPrintSignatureText);
        txtPrintWholeNumberTitle = findViewById(R.id.txtPrintWholeNumberTitle);
        txtPrintDecimalValueTitle = findViewById(R.id.txtPrintDecimalValueTitle);

        // The tag is set before the listener is attached so the click handler's getTag().equals
        // call always has a tag to compare; the section starts hidden to match FALSE.
        layPrintCustomHeaders = findViewById(R.id.layPrintCustomHeaders);
        layPrintCustomHeaders.setTag("FALSE");

        layCustomHeaders = findViewById(R.id.layCustomHeaders);
        layCustomHeaders.setVisibility(View.GONE);
        // Flips the state on each click: with tag FALSE the first click shows the headers and
        // stores TRUE, the next hides them and stores FALSE again. Only visibility changes; the
        // header texts are kept and saved either way.
        layPrintCustomHeaders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals("TRUE")) {
                    layCustomHeaders.setVisibility(View.GONE);
                    layPrintCustomHeaders.setTag("FALSE");
                } else {
                    layCustomHeaders.setVisibility(View.VISIBLE);
                    layPrintCustomHeaders.setTag("TRUE");
                }
            }
        });
        // The eight header fields live inside the collapsible section but are bound like any other
        // widget, so they load and save while hidden.
        txtCustomHeaderSale = findViewById(R.id.txtCustomHeaderSale);
        txtCustomHeaderPurchase = findViewById(R.id.txtCustomHeaderPurchase);
        txtCustomHeaderReceipt = findViewById(R.id.txtCustomHeaderReceipt);
        txtCustomHeaderPayment = findViewById(R.id.txtCustomHeaderPayment);
        txtCustomHeaderSaleReturn = findViewById(R.id.txtCustomHeaderSaleReturn);
        txtCustomHeaderPurchaseReturn = findViewById(R.id.txtCustomHeaderPurchaseReturn);
        txtCustomHeaderSaleOrder = findViewById(R.id.txtCustomHeaderSaleOrder);
        txtCustomHeaderPurchaseOrder = findViewById(R.id.txtCustomHeaderPurchaseOrder);

        // Each click starts a fresh save through saveSettings; the progress dialog it shows sits
        // over the form while the task runs.
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
    }

    /**
     * Copies the snapshot in companySettingsMap into the widgets: boolean keys go through
     * isSettingsEnabledFromMap and set each switch on or off, string keys go through
     * getStringSettingsFromMap with a default for an absent key, and spinner values are matched to
     * an item by selectCustomSpinnerItemByValue. Every switch is set in both branches, so nothing
     * depends on the layout's initial checked state.
     */
    public void initializeDataForEdit() {

        // Each key string here must equal the one written in saveSettings; a mismatch would load
        // one key and save another, so an edit would not come back on the next visit.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER")) {
            swPrintHeader.setChecked(true);
        } else {
            swPrintHeader.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO")) {
            swPrintCompanyLogo.setChecked(true);
        } else {
            swPrintCompanyLogo.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME")) {
            swPrintCompanyName.setChecked(true);
        } else {
            swPrintCompanyName.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME")) {
            swPrintCompanyRegionalName.setChecked(true);
        } else {
            swPrintCompanyRegionalName.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS")) {
            swPrintCompanyAddress.setChecked(true);
        } else {
            swPrintCompanyAddress.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT")) {
            swPrintCompanyContact.setChecked(true);
        } else {
            swPrintCompanyContact.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL")) {
            swPrintCompanyEmail.setChecked(true);
        } else {
            swPrintCompanyEmail.setChecked(false);
        }

        // The tax registration switches for company, store and party all use GSTIN keys rather
        // than names matching their fields.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN")) {
            swPrintCompanyTaxRegNo.setChecked(true);
        } else {
            swPrintCompanyTaxRegNo.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO")) {
            swPrintCompanyBankInfo.setChecked(true);
        } else {
            swPrintCompanyBankInfo.setChecked(false);
        }

        // Store-level keys mirror the company-level ones above, with STORE in place of COMPANY.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME")) {
            swPrintStoreName.setChecked(true);
        } else {
            swPrintStoreName.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS")) {
            swPrintStoreAddress.setChecked(true);
        } else {
            swPrintStoreAddress.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT")) {
            swPrintStoreContact.setChecked(true);
        } else {
            swPrintStoreContact.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL")) {
            swPrintStoreEmail.setChecked(true);
        } else {
            swPrintStoreEmail.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN")) {
            swPrintStoreTaxRegNo.setChecked(true);
        } else {
            swPrintStoreTaxRegNo.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO")) {
            swPrintStoreBankInfo.setChecked(true);
        } else {
            swPrintStoreBankInfo.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN")) {
            swPrintPartyTaxRegNo.setChecked(true);
        } else {
            swPrintPartyTaxRegNo.setChecked(false);
        }

        // PRINT_BORDERS drives the switch named swPrintInvoiceBorder.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BORDERS")) {
            swPrintInvoiceBorder.setChecked(true);
        } else {
            swPrintInvoiceBorder.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION")) {
            swPrintConfirmation.setChecked(true);
        } else {
            swPrintConfirmation.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS")) {
            swPrintShippingAddress.setChecked(true);
        } else {
            swPrintShippingAddress.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS")) {
            swPrintTaxDetails.setChecked(true);
        } else {
            swPrintTaxDetails.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT")) {
            swPrintGrossAmount.setChecked(true);
        } else {
            swPrintGrossAmount.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT")) {
            swPrintDiscount.setChecked(true);
        } else {
            swPrintDiscount.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT")) {
            swPrintBillDiscount.setChecked(true);
        } else {
            swPrintBillDiscount.setChecked(false);
        }

        // Word order differs from the field name here: swPrintInvoiceBillDiscount pairs with
        // PRINT_BILL_INVOICE_DISCOUNT, while swPrintBillDiscount above pairs with
        // PRINT_BILL_DISCOUNT.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT")) {
            swPrintInvoiceBillDiscount.setChecked(true);
        } else {
            swPrintInvoiceBillDiscount.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE")) {
            swPrintPaymentReference.setChecked(true);
        } else {
            swPrintPaymentReference.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UNIT_TYPE")) {
            swPrintUnitType.setChecked(true);
        } else {
            swPrintUnitType.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE")) {
            swPrintOtherExpense.setChecked(true);
        } else {
            swPrintOtherExpense.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE")) {
            swPrintFreightCharge.setChecked(true);
        } else {
            swPrintFreightCharge.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF")) {
            swPrintRoundOffAmount.setChecked(true);
        } else {
            swPrintRoundOffAmount.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT")) {
            swPrintReceivedAmount.setChecked(true);
        } else {
            swPrintReceivedAmount.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT")) {
            swPrintBalanceAmount.setChecked(true);
        } else {
            swPrintBalanceAmount.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE")) {
            swPrintPartyBalance.setChecked(true);
        } else {
            swPrintPartyBalance.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE")) {
            swPrintItemCode.setChecked(true);
        } else {
            swPrintItemCode.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE")) {
            swPrintItemHSNCode.setChecked(true);
        } else {
            swPrintItemHSNCode.setChecked(false);
        }

        // PRINT_REGIONAL_NAME belongs to the item-level switch, separate from
        // PRINT_COMPANY_REGIONAL_NAME loaded earlier.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME")) {
            swPrintItemRegionalName.setChecked(true);
        } else {
            swPrintItemRegionalName.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN")) {
            swPrintSalesman.setChecked(true);
        } else {
            swPrintSalesman.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE")) {
            swPrintQRCode.setChecked(true);
        } else {
            swPrintQRCode.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE")) {
            swPrintUPIQRCode.setChecked(true);
        } else {
            swPrintUPIQRCode.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING")) {
            swHideCompanyBranding.setChecked(true);
        } else {
            swHideCompanyBranding.setChecked(false);
        }

        // The three restaurant keys are loaded for every company type; only their rows' visibility
        // depends on the type, set at the end of this method. swInvoiceTableName pairs with
        // PRINT_KOT_TABLE.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER")) {
            swKotWaiterName.setChecked(true);
        } else {
            swKotWaiterName.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE")) {
            swInvoiceTableName.setChecked(true);
        } else {
            swInvoiceTableName.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING")) {
            swDiningType.setChecked(true);
        } else {
            swDiningType.setChecked(false);
        }

        // Each spinner default applies when the key is absent and is the first entry of its list:
        // EN here, A4 and REGULAR below. For example, a stored PRINT_PAPER_SIZE of A5 selects
        // position 1, while no stored value falls back to A4 at position 0.
        selectCustomSpinnerItemByValue(spnPrintTheme, CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_THEME", "EN"));

        selectCustomSpinnerItemByValue(spnPrintPaperSize, CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4"));

        // Top space and minimum rows load as raw text with an empty default, matching how the save
        // task writes them.
        txtPrintTopSpace.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_TOP_SPACE", ""));

        txtPrintMinimumNoOfRows.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", ""));

        selectCustomSpinnerItemByValue(spnPrintPrinterMode, CompanySettingService.getStringSettingsFromMap(companySettingsMap, "DEFAULT_PRINTER_TYPE", "REGULAR"));

        // Boolean and text settings are interleaved from here on, but each still follows the same
        // key-to-widget pairing the save task uses.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE")) {
            swPrintOriginalDuplicate.setChecked(true);
        } else {
            swPrintOriginalDuplicate.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS")) {
            swPrintTermsAndCondition.setChecked(true);
        } else {
            swPrintTermsAndCondition.setChecked(false);
        }

        // The terms text loads independently of the PRINT_TERMS_AND_CONDITIONS switch; either can
        // be set without the other, and both are saved.
        txtPrintTermsAndConditionText.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", ""));

        // Custom headers fill their fields even while the section is collapsed, so a save writes
        // back the loaded text unless the user changes it.
        txtCustomHeaderSale.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", ""));

        txtCustomHeaderPurchase.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", ""));

        txtCustomHeaderReceipt.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", ""));

        txtCustomHeaderPayment.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PAYMENT_HEADER", ""));

        txtCustomHeaderSaleReturn.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", ""));

        txtCustomHeaderPurchaseReturn.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", ""));

        txtCustomHeaderSaleOrder.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", ""));

        txtCustomHeaderPurchaseOrder.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_ORDER_HEADER", ""));

        // Whole-number and decimal titles are plain text with empty defaults, saved under the same
        // two keys.
        txtPrintWholeNumberTitle.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_WHOLE_NUMBER_TITLE", ""));

        txtPrintDecimalValueTitle.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_DECIMAL_VALUE_TITLE", ""));

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE")) {
            swPrintSignature.setChecked(true);
        } else {
            swPrintSignature.setChecked(false);
        }
        // As with the terms, the signature text is kept apart from its switch, so turning the
        // switch off keeps the text.
        txtPrintSignatureText.setText(CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", ""));

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE")) {
            swPrintPaymentMode.setChecked(true);
        } else {
            swPrintPaymentMode.setChecked(false);
        }

        // Only RESTAURANT companies see the KOT waiter, table and dining rows; for others the rows
        // are GONE and take no space, yet their switches were still loaded above and are still
        // saved.
        if(mCompany.getType().equals(CompanyType.RESTAURANT))
        {
            layPrintKotWaiterName.setVisibility(View.VISIBLE);
            layPrintKotTableName.setVisibility(View.VISIBLE);
            layPrintDinningType.setVisibility(View.VISIBLE);
        }
        else
        {
            layPrintKotWaiterName.setVisibility(View.GONE);
            layPrintKotTableName.setVisibility(View.GONE);
            layPrintDinningType.setVisibility(View.GONE);
        }
    }


    /**
     * Selects the first adapter item whose text equals value exactly. It returns without change
     * when the spinner has no adapter, selects position 0 for a null or empty value, and leaves
     * the selection untouched when nothing matches. With paper sizes A4, A5: A5 selects 1, an
     * empty string selects 0, and a4 matches nothing because equals is case-sensitive. The cast
     * means any spinner passed in must carry a CustomSimpleSpinnerAdapter.
     */
    public static void selectCustomSpinnerItemByValue(Spinner spnr, String value) {
        CustomSimpleSpinnerAdapter adapter = (CustomSimpleSpinnerAdapter) spnr.getAdapter();

        if (adapter == null) {
            return;
        }

        // An empty value counts as unset, so position 0, the first list entry, is chosen rather
        // than searching for a blank item.
        if (value == null || value.isEmpty()) {
            spnr.setSelection(0);
            return;
        }

        // The loop stops at the first match, so a list with repeated entries always resolves to
        // the earliest one.
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position).equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }


    /**
     * Builds a one-shot AsyncTask and runs it with the settings list. The list is passed to
     * execute while still empty; onPreExecute runs on the calling UI thread before the background
     * step starts and fills it, so doInBackground sees every row in params[0]. Widgets are read in
     * onPreExecute because they must be touched on the UI thread, not in doInBackground.
     */
    public void saveSettings() {
        // Final because the anonymous task's onPreExecute adds to it; the same instance also
        // travels through execute to doInBackground.
        final List<CompanySetting> CompanySettings = new ArrayList<>();
        mCompanySettingTask = new AsyncTask<List<CompanySetting>, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog uses the activity as its context; the application context held in
                // mContext cannot host a dialog window.
                dlgProgress = new ProgressDialog(PrinterSettingActivity.this);
                dlgProgress.setMessage("Saving print settings...");
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setIndeterminate(true);
                dlgProgress.show();

                // One timestamp, formatted as year-month-day, a literal T, then 24-hour time to
                // the second, stamps every row, so all settings from one save share the same
                // ModifiedOn.
                String curDatetime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
                // Each block below creates a fresh CompanySetting before setting it; reusing one
                // object would add the same instance many times, leaving every entry with the last
                // key and value.
                CompanySetting companySetting;

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_HEADER");
                // Switch states are stored as the text True or False, the same for every boolean
                // key in this method.
                companySetting.setValue(swPrintHeader.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                // ModifiedBy and CompanyUid come from the logged-in user, so rows are tied to that
                // user's company rather than read from mCompany.
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_LOGO");
                companySetting.setValue(swPrintCompanyLogo.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_NAME");
                companySetting.setValue(swPrintCompanyName.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_REGIONAL_NAME");
                companySetting.setValue(swPrintCompanyRegionalName.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_ADDRESS");
                companySetting.setValue(swPrintCompanyAddress.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_CONTACT");
                companySetting.setValue(swPrintCompanyContact.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_EMAIL");
                companySetting.setValue(swPrintCompanyEmail.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_GSTIN");
                companySetting.setValue(swPrintCompanyTaxRegNo.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_COMPANY_BANK_INFO");
                companySetting.setValue(swPrintCompanyBankInfo.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_STORE_NAME");
                companySetting.setValue(swPrintStoreName.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_STORE_ADDRESS");
                companySetting.setValue(swPrintStoreAddress.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_STORE_CONTACT");
                companySetting.setValue(swPrintStoreContact.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_STORE_EMAIL");
                companySetting.setValue(swPrintStoreEmail.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_STORE_GSTIN");
                companySetting.setValue(swPrintStoreTaxRegNo.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_STORE_BANK_INFO");
                companySetting.setValue(swPrintStoreBankInfo.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_PARTY_GSTIN");
                companySetting.setValue(swPrintPartyTaxRegNo.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_BORDERS");
                companySetting.setValue(swPrintInvoiceBorder.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_CONFIRMATION");
                companySetting.setValue(swPrintConfirmation.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_SHIPPING_ADDRESS");
                companySetting.setValue(swPrintShippingAddress.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_TAX_DETAILS");
                companySetting.setValue(swPrintTaxDetails.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                // Amount, discount and charge switches follow, each written with the same
                // timestamp and user stamps as the rows above.
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_GROSS_AMOUNT");
                companySetting.setValue(swPrintGrossAmount.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_DISCOUNT");
                companySetting.setValue(swPrintDiscount.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_BILL_DISCOUNT");
                companySetting.setValue(swPrintBillDiscount.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_BILL_INVOICE_DISCOUNT");
                companySetting.setValue(swPrintInvoiceBillDiscount.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_PAYMENT_REFERENCE");
                companySetting.setValue(swPrintPaymentReference.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_UNIT_TYPE");
                companySetting.setValue(swPrintUnitType.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_OTHER_EXPENSE");
                companySetting.setValue(swPrintOtherExpense.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_FREIGHT_CHARGE");
                companySetting.setValue(swPrintFreightCharge.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_ROUND_OFF");
                companySetting.setValue(swPrintRoundOffAmount.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_RECEIVED_AMOUNT");
                companySetting.setValue(swPrintReceivedAmount.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_BALANCE_AMOUNT");
                companySetting.setValue(swPrintBalanceAmount.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_PARTY_BALANCE");
                companySetting.setValue(swPrintPartyBalance.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_ITEM_CODE");
                companySetting.setValue(swPrintItemCode.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_HSN_CODE");
                companySetting.setValue(swPrintItemHSNCode.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_REGIONAL_NAME");
                companySetting.setValue(swPrintItemRegionalName.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_PARTY_GSTIN");
                companySetting.setValue(swPrintPartyTaxRegNo.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_SALES_MAN");
                companySetting.setValue(swPrintSalesman.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_THEME");
                // Spinner values are saved as the selected item's text, for example EN & AR for
                // the second theme, which is the exact string the load step later matches with
                // equals.
                companySetting.setValue(spnPrintTheme.getSelectedItem().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_PAPER_SIZE");
                companySetting.setValue(spnPrintPaperSize.getSelectedItem().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_TOP_SPACE");
                // Text fields are saved verbatim; an empty field writes an empty value rather than
                // leaving the key out.
                companySetting.setValue(txtPrintTopSpace.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_NO_OF_MINIMUM_ROWS");
                companySetting.setValue(txtPrintMinimumNoOfRows.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("DEFAULT_PRINTER_TYPE");
                // Saved under DEFAULT_PRINTER_TYPE, the same key the load step reads for this
                // spinner.
                companySetting.setValue(spnPrintPrinterMode.getSelectedItem().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                // Header texts are saved whether or not the collapsible section is open.
                companySetting = new CompanySetting();
                companySetting.setKey("SET_SALE_HEADER");
                companySetting.setValue(txtCustomHeaderSale.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("SET_PURCHASE_HEADER");
                companySetting.setValue(txtCustomHeaderPurchase.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("SET_RECEIPT_HEADER");
                companySetting.setValue(txtCustomHeaderReceipt.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("SET_PAYMENT_HEADER");
                companySetting.setValue(txtCustomHeaderPayment.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("SET_SALES_RETURN_HEADER");
                companySetting.setValue(txtCustomHeaderSaleReturn.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("SET_PURCHASE_RETURN_HEADER");
                companySetting.setValue(txtCustomHeaderPurchaseReturn.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("SET_SALE_ORDER_HEADER");
                companySetting.setValue(txtCustomHeaderSaleOrder.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("SET_PURCHASE_ORDER_HEADER");
                companySetting.setValue(txtCustomHeaderPurchaseOrder.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();

                companySetting.setKey("PRINT_ORIGINAL_DUPLICATE");
                companySetting.setValue(swPrintOriginalDuplicate.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_TERMS_AND_CONDITIONS");
                companySetting.setValue(swPrintTermsAndCondition.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
                // The terms text is written as its own row, separate from the terms switch above.
                companySetting = new CompanySetting();
                companySetting.setKey("SET_TERMS_AND_CONDITIONS");
                companySetting.setValue(txtPrintTermsAndConditionText.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_SIGNATURE");
                companySetting.setValue(swPrintSignature.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("SET_SIGNATURE_TEXT");
                companySetting.setValue(txtPrintSignatureText.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_PAYMENT_MODE");
                companySetting.setValue(swPrintPaymentMode.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                // The two number titles are saved as typed, with no default filled in when blank.
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_WHOLE_NUMBER_TITLE");
                companySetting.setValue(txtPrintWholeNumberTitle.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_DECIMAL_VALUE_TITLE");
                companySetting.setValue(txtPrintDecimalValueTitle.getText().toString());
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_QR_CODE");
                companySetting.setValue(swPrintQRCode.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_UPI_QR_CODE");
                companySetting.setValue(swPrintUPIQRCode.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                // HIDE_COMPANY_BRANDING is stored like the print switches, as True or False from
                // swHideCompanyBranding.
                companySetting.setKey("HIDE_COMPANY_BRANDING");
                companySetting.setValue(swHideCompanyBranding.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                // The restaurant rows are written for every company type, including those whose
                // rows were hidden, so their stored values stay as loaded unless changed.
                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_KOT_WAITER");
                companySetting.setValue(swKotWaiterName.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);


                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_KOT_TABLE");
                companySetting.setValue(swInvoiceTableName.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);

                companySetting = new CompanySetting();
                companySetting.setKey("PRINT_KOT_DINING");
                companySetting.setValue(swDiningType.isChecked() ? "True" : "False");
                companySetting.setModifiedOn(curDatetime);
                companySetting.setModifiedBy(mUser.getUid());
                companySetting.setCompanyUid(mUser.getCompanyUid());
                CompanySettings.add(companySetting);
            }

            // Runs off the UI thread and saves params[0], the list filled in onPreExecute, inside
            // one ORM transaction. A null result from saveAll is turned into an exception so it
            // takes the same failure path as a thrown error; the Boolean that doInTransaction
            // returns is handed on to onPostExecute.
            @Override
            protected Boolean doInBackground(final List<CompanySetting>... params) {
                Boolean returnType = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                    @Override
                    public void manipulateInTransaction() throws Exception {
                        try {
                            Long companySettingSaveStatus = companySettingService.saveAll(params[0]);

                            // A null status is treated as failure; any non-null Long counts as
                            // success here, whatever its value.
                            if (companySettingSaveStatus == null) {
                                throw new Exception("Save operation failed");
                            }

                        } catch (Exception e) {
                            // publishProgress hands the failure to onProgressUpdate on the UI
                            // thread, where a Toast can be shown; rethrowing afterwards lets the
                            // transaction helper see the failure too.
                            publishProgress(e.getMessage());
                            throw e;
                        }
                    }
                });
                return returnType;
            }

            // Shows a fixed failure message and ignores the text passed in values, so the
            // exception message never reaches the user.
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintSettingsSaveFailed), Toast.LENGTH_SHORT).show();
            }

            // On true: success toast, dialog dismissed, and finish closes the screen. Otherwise
            // only the dialog is dismissed, leaving the form with its edits so the user can press
            // save again; any failure toast came earlier from onProgressUpdate.
            @Override
            protected void onPostExecute(Boolean returnType) {
                super.onPostExecute(returnType);
                if (returnType) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintSettingsSavedSuccessfully), Toast.LENGTH_SHORT).show();
                    dlgProgress.dismiss();
                    finish();
                } else {
                    dlgProgress.dismiss();
                }
            }
        };

        // execute first calls onPreExecute on this thread, which fills CompanySettings, then
        // starts doInBackground with the same list.
        mCompanySettingTask.execute(CompanySettings);
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and is handled
     * like the back button, leaving without saving; any other item goes to the superclass.
     */
    @Override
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
     * Adds nothing to the superclass; the form is filled only in onCreate, so returning to this
     * screen does not reload stored settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
