/*
 * Runs the screen for entering a purchase in three steps: picking products, editing line details,
 * and a final step. All steps share one content area, and a footer shows the running total. The
 * shared state is the purchase and a cart map of line items keyed by item uid. The hosted
 * fragments read and change both through the listener methods here, and each cart change
 * recomputes the purchase totals and footer in setFooterCartTotal. A stack of step markers,
 * rebuilt by goToFragment, drives the Proceed button and back navigation. Saving runs in a
 * background task, then offers print, share or close. An optional Bluetooth scale feeds a weight
 * label that fragments can read.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.bluetooth.Bluetooth;
import com.talvolio.app.xeniamobi.bluetooth.DeviceCallback;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.PurchaseService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.helper.PurchaseOperationFragments;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

/**
 * Implements the listener interfaces of the three step fragments and the vendor-adding fragment,
 * so every one of them calls back into the same purchase and cart. It also implements the PDF
 * adapter callback that regular printing hands to the print framework.
 */
public class PurchaseActivity extends AppCompatActivity implements PurchaseProductFragment.OnFragmentInteractionListener, PurchaseDetailFragment.OnFragmentInteractionListener, PurchaseFinalFragment.OnFragmentInteractionListener, AddVendorFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback {
    /**
     * Key for the Serializable purchase, both as the starting intent extra and in saved state.
     * Pass a saved purchase to edit it, or an unsaved one with items to start on the detail step.
     */
    public static final String PURCHASE = "PURCHASE";
    /**
     * Saved-state key for the cart map; it is read back only in onRestoreInstanceState, never from
     * the starting intent.
     */
    public static final String PURCHASE_LINE_ITEM = "PURCHASE_LINE_ITEM";
    Activity mContext;
    User mUser;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    private Toolbar mToolbar;
    private TextView mTitle;
    private RelativeLayout mFlContent;
    private LinearLayout layPurchaseFooter;
    private RelativeLayout mLayPurchaseFooterTotal, mLayPurchaseFooterTotalTax;
    private RelativeLayout mButtonPurchaseFooterProceed, mButtonBillCreationFooterSave;
    private TextView mTextPurchaseFooterTotal, mTextPurchaseFooterTotalTax;
    LinearLayout HeaderPriceSection;

    ProductService productService = new ProductService();
    PurchaseService purchaseService = new PurchaseService();
    SessionManager sessionManager;
    UserService userService = new UserService();
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Company settings are loaded once in onCreate and read for the round-off switch, print
     * confirmation and paper size. Changes made elsewhere while this screen is open are not seen.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    ProgressDialog dialog;

    private Purchase mPurchase;
    /**
     * The cart holds one line item per item uid, so putting the same item again replaces its line
     * instead of adding a second. Its values are the very objects handed to the purchase, and all
     * totals are recomputed from them.
     */
    HashMap<String, PurchaseLineItem> mPurchaseLineItemHashMap = new HashMap<>();
    /**
     * Background save started by postPurchase; each save replaces the reference with a new task.
     */
    AsyncTask<Purchase,String, Boolean> mPurchaseTask;
    /**
     * When true, the grand total is rounded to the nearest whole unit and the difference is stored
     * as round-off. When false, the round-off already on the purchase is added instead.
     */
    Boolean isAutomaticRoundOff;

    private int mCurrentPage = 0;
    /**
     * Step history. goToFragment replaces it with the full path up to the shown step, so its top
     * is the visible step and back moves one step toward product picking.
     */
    private Stack<PurchaseOperationFragments> fragmentStack = new Stack<>();

    private TextView lblWeightDisplay;
    /**
     * Follows the scale's last connect or disconnect event; setWeightColor gets this value from
     * the callbacks.
     */
    private Boolean isScaleConnected = false;
    /**
     * Null when WeighingScaleUtil supplies no scale, which also hides the weight label.
     */
    private Bluetooth bluetoothScale;
    WeighingScaleUtil weighingScaleUtil = new WeighingScaleUtil();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_bill_creation, menu);
        // A purchase without a uid has never been saved, so Cancel is hidden for it. mPurchase is
        // already set here because onCreate runs before the options menu is built.
        if(mPurchase.getPurUid() == null){
            menu.findItem(R.id.action_cancel).setVisible(false);
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_creation);
        mContext = this;
        sessionManager = new SessionManager(mContext);

        mToolbar = findViewById(R.id.toolbar);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);

        HeaderPriceSection = mToolbar.findViewById(R.id.HeaderPriceSection);
        HeaderPriceSection.setVisibility(View.GONE);

        lblWeightDisplay = findViewById(R.id.lblWeightDisplay);

        // Sets up the printer helper singleton so the non-regular print path in postPurchase can
        // use it after a save.
        PrintUtil.getInstance().initialize(mContext);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActivityTitle(0, R.string.title_activity_purchase_creation);

        mUser = sessionManager.getLoggedInUser();
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        isAutomaticRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                "ENABLE_AUTOMATIC_ROUND_OFF");
        configView();

        initScale();

        // A missing extra starts a blank purchase.
        Purchase purchase = (Purchase) getIntent().getSerializableExtra(PURCHASE);
        if (purchase == null) {
            purchase = new Purchase();
        }
        mPurchase = purchase;
        // No uid means the purchase is new. It gets the current user as creator, cash as payment
        // mode if none was given, and the current time as purchase date in the
        // yyyy-MM-dd'T'HH:mm:ss pattern.
        if (mPurchase.getPurUid() == null) {
            mPurchase.setPurCreatedBy(mUser.getUid());
            if (mPurchase.getPurMOP() == null) {
                mPurchase.setPurMOP(PaymentType.CASH);
            }
            Date date = new Date();
            mPurchase.setPurDate(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd'T'HH:mm:ss"));
            // A new purchase may arrive prefilled through getItems. Each line is linked to its
            // stored product when one is found and keyed by item uid, so two lines with the same
            // uid leave only the last. With items the screen opens on the detail step, otherwise
            // on product picking.
            List<PurchaseLineItem> lineItems = mPurchase.getItems();
            if (lineItems != null && !lineItems.isEmpty()) {
                Product product = null;
                for (PurchaseLineItem lineItem : lineItems) {
                    product = productService.findByUid(lineItem.getPulItemUid());
                    if (product != null) {
                        lineItem.setProduct(product);
                    }
                    mPurchaseLineItemHashMap.put(lineItem.getPulItemUid(), lineItem);
                }
                goToFragment(null, PurchaseOperationFragments.DETAIL_FRAGMENT);
                setFooterCartTotal();
            } else {
                goToFragment(null, PurchaseOperationFragments.PRODUCT_FRAGMENT);
                setFooterCartTotal();
            }
        } else {
            // A saved purchase brings its lines through getPurchaseLineItems rather than getItems,
            // and always opens on the detail step.
            List<PurchaseLineItem> purchaseLineItems = mPurchase.getPurchaseLineItems();
            if (purchaseLineItems != null && !purchaseLineItems.isEmpty()) {
                for (PurchaseLineItem item : purchaseLineItems) {
                    mPurchaseLineItemHashMap.put(item.getPulItemUid(), item);
                }
            }
            goToFragment(null, PurchaseOperationFragments.DETAIL_FRAGMENT);
            setFooterCartTotal();
        }
    }

    /**
     * A null or zero color id gives the primary-color toolbar; any other id switches to the
     * drawable background. Every call in this class passes 0.
     */
    private void setActivityTitle(Integer backGroundColorId, Integer titleStringResourceId) {
        if (backGroundColorId == null || backGroundColorId == 0) {
            mToolbar.setBackgroundResource(R.color.colorPrimary);
        } else {
            mToolbar.setBackgroundResource(R.drawable.order_action_bar_bg);
        }
        mTitle.setText(getResources().getString(titleStringResourceId));
    }

    /**
     * Binds the content area and footer views and sets the two footer button listeners. This must
     * run before any goToFragment or setFooterCartTotal call, because both touch these views.
     */
    private void configView() {
        mFlContent = findViewById(R.id.flContent);
        layPurchaseFooter = (LinearLayout) findViewById(R.id.layPurchaseFooter);
        mLayPurchaseFooterTotal = (RelativeLayout) findViewById(R.id.layPurchaseFooterTotal);
        mLayPurchaseFooterTotalTax = (RelativeLayout) findViewById(R.id.layPurchaseFooterTotalTax);
        mTextPurchaseFooterTotal = (TextView) findViewById(R.id.txtPurchaseFooterTotal);
        mTextPurchaseFooterTotalTax = (TextView) findViewById(R.id.txtPurchaseFooterTotalTax);
        mButtonPurchaseFooterProceed = (RelativeLayout) findViewById(R.id.btnPurchaseFooterProceed);
        mButtonBillCreationFooterSave = (RelativeLayout) findViewById(R.id.btnPurchaseFooterSave);

        // Proceed moves forward from the step on top of the stack. Product to detail needs a
        // non-empty cart. Detail to final also needs every line quantity to be non-zero. On the
        // final step the button is hidden, and neither branch matches.
        mButtonPurchaseFooterProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragmentStack.lastElement().equals(PurchaseOperationFragments.PRODUCT_FRAGMENT)) {
                    if (validateCartEmpty()) {
                        goToFragment(null, PurchaseOperationFragments.DETAIL_FRAGMENT);
                    }
                } else if (fragmentStack.lastElement().equals(PurchaseOperationFragments.DETAIL_FRAGMENT)) {
                    if (validateCart()) {
                        goToFragment(null, PurchaseOperationFragments.FINAL);
                    }
                }
            }
        });
        // Save goes straight to postPurchase, which runs the full validation itself.
        // submitBillCreation triggers this same listener.
        mButtonBillCreationFooterSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postPurchase();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PURCHASE, mPurchase);
        outState.putSerializable(PURCHASE_LINE_ITEM, mPurchaseLineItemHashMap);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so these values replace the ones onCreate built from the
        // intent. The footer catches up in onPostResume, which runs later.
        super.onRestoreInstanceState(savedInstanceState);
        mPurchase = (Purchase) savedInstanceState.getSerializable(PURCHASE);
        mPurchaseLineItemHashMap = (HashMap<String, PurchaseLineItem>) savedInstanceState.getSerializable(PURCHASE_LINE_ITEM);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        setFooterCartTotal();
    }

    @Override
    public void onBackPressed() {
        try {
            fragmentStack.pop();
            if (fragmentStack.size() > 0) {
                goToFragment(null, fragmentStack.lastElement());
            } else {
                if (isTaskRoot()) {
                    Intent mainActivity = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(mainActivity);
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (EmptyStackException ex) {
            // Popping an already empty stack, as after the resets done once a save finishes, falls
            // into the same leave-the-screen handling.
            if (isTaskRoot()) {
                Intent mainActivity = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(mainActivity);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow works like back, but it checks the size instead of catching the
        // exception. It also never opens HomeActivity.
        switch (id) {
            case android.R.id.home:
                if (fragmentStack.size() > 0) {
                    fragmentStack.pop();
                }
                if (fragmentStack.size() > 0) {
                    goToFragment(null, fragmentStack.lastElement());
                } else {
                    super.onBackPressed();
                }
                return true;
            // Cancel closes the screen without saving; the cart goes away with the activity.
            case R.id.action_cancel:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void goToFragment(Bundle args, PurchaseOperationFragments purchaseOperationFragments) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (purchaseOperationFragments.equals(PurchaseOperationFragments.PRODUCT_FRAGMENT)) {
            Fragment fragment = new PurchaseProductFragment();
            if (args != null) fragment.setArguments(args);
            setActivityTitle(0, R.string.title_fragment_purchase_product);
            // The step's enum name doubles as the fragment tag.
            fragmentTransaction.replace(R.id.flContent, fragment, PurchaseOperationFragments.PRODUCT_FRAGMENT.toString());
            fragmentStack.clear();
            fragmentStack.push(PurchaseOperationFragments.PRODUCT_FRAGMENT);
            fragmentTransaction.commit();
        } else if (purchaseOperationFragments.equals(PurchaseOperationFragments.DETAIL_FRAGMENT)) {
            Fragment fragment = new PurchaseDetailFragment();
            if (args != null) fragment.setArguments(args);
            setActivityTitle(0, R.string.title_fragment_purchase_details);
            fragmentTransaction.replace(R.id.flContent, fragment, PurchaseOperationFragments.DETAIL_FRAGMENT.toString());
            fragmentStack.clear();
            fragmentStack.push(PurchaseOperationFragments.PRODUCT_FRAGMENT);
            fragmentStack.push(PurchaseOperationFragments.DETAIL_FRAGMENT);
            fragmentTransaction.commit();
            layPurchaseFooter.setVisibility(View.VISIBLE);
            mButtonPurchaseFooterProceed.setVisibility(View.VISIBLE);
            mButtonBillCreationFooterSave.setVisibility(View.GONE);
        } else if (purchaseOperationFragments.equals(PurchaseOperationFragments.FINAL)) {
            Fragment fragment = new PurchaseFinalFragment();
            if (args != null) fragment.setArguments(args);
            setActivityTitle(0, R.string.title_fragment_purchase_final);
            fragmentTransaction.replace(R.id.flContent, fragment, PurchaseOperationFragments.FINAL.toString());
            fragmentStack.clear();
            fragmentStack.push(PurchaseOperationFragments.PRODUCT_FRAGMENT);
            fragmentStack.push(PurchaseOperationFragments.DETAIL_FRAGMENT);
            fragmentStack.push(PurchaseOperationFragments.FINAL);
            fragmentTransaction.commit();
            layPurchaseFooter.setVisibility(View.VISIBLE);
            mButtonPurchaseFooterProceed.setVisibility(View.GONE);
            mButtonBillCreationFooterSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFooter(PurchaseOperationFragments purchaseOperationFragments) {
        if (purchaseOperationFragments.equals(PurchaseOperationFragments.PRODUCT_FRAGMENT)) {
            layPurchaseFooter.setVisibility(View.VISIBLE);
            mButtonPurchaseFooterProceed.setVisibility(View.VISIBLE);
            mButtonBillCreationFooterSave.setVisibility(View.GONE);
            mLayPurchaseFooterTotal.setVisibility(View.VISIBLE);
            mLayPurchaseFooterTotalTax.setVisibility(View.VISIBLE);
        } else if (purchaseOperationFragments.equals(PurchaseOperationFragments.DETAIL_FRAGMENT)) {
            layPurchaseFooter.setVisibility(View.VISIBLE);
            mButtonPurchaseFooterProceed.setVisibility(View.VISIBLE);
            mButtonBillCreationFooterSave.setVisibility(View.GONE);
            mLayPurchaseFooterTotal.setVisibility(View.VISIBLE);
            mLayPurchaseFooterTotalTax.setVisibility(View.VISIBLE);
        } else if (purchaseOperationFragments.equals(PurchaseOperationFragments.FINAL)) {
            layPurchaseFooter.setVisibility(View.VISIBLE);
            mButtonPurchaseFooterProceed.setVisibility(View.GONE);
            mButtonBillCreationFooterSave.setVisibility(View.VISIBLE);
            mLayPurchaseFooterTotal.setVisibility(View.VISIBLE);
            mLayPurchaseFooterTotalTax.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public Purchase getPurchase() {
        return mPurchase;
    }

    @Override
    public void setFooterCartTotal() {
        Double totalGrossAmount = 0.0,
                totalDiscount = 0.0,
                totalNetAmount = 0.0,
                totalTaxableAmount = 0.0,
                totalExempted = 0.0,
                totalTax = 0.0,
                totalKFCess = 0.0,
                totalCess = 0.0,
                totalAddCess = 0.0,
                totalAmount = 0.0;
        List<PurchaseLineItem> lineItems = new ArrayList<>();
        if (mPurchaseLineItemHashMap != null && !mPurchaseLineItemHashMap.isEmpty()) {
            lineItems = new ArrayList<>(mPurchaseLineItemHashMap.values());
        }
        if (lineItems != null && !lineItems.isEmpty()) {
            for (PurchaseLineItem lineItem : lineItems) {
                // Each line loses its database id and takes the purchase uid. That uid is still
                // null for a new purchase until postPurchase assigns one. These changes land on
                // the cart objects themselves.
                lineItem.setId(null);
                lineItem.setPulPurchaseUid(mPurchase.getPurUid());
                totalGrossAmount += lineItem.getPulGrossAmount() == null ? 0.0 : lineItem.getPulGrossAmount();
                totalDiscount += lineItem.getPulDiscount() == null ? 0.0 : lineItem.getPulDiscount();
                totalNetAmount += lineItem.getPulNetAmount() == null ? 0.0 : lineItem.getPulNetAmount();
                totalTaxableAmount += lineItem.getPulTaxableAmount() == null ? 0.0 : lineItem.getPulTaxableAmount();
                totalExempted += lineItem.getPulExempted() == null ? 0.0 : lineItem.getPulExempted();
                totalTax += lineItem.getPulTaxAmount() == null ? 0.0 : lineItem.getPulTaxAmount();
                totalKFCess += lineItem.getPulKFCessAmount() == null ? 0.0 : lineItem.getPulKFCessAmount();
                totalCess += lineItem.getPulCessAmount() == null ? 0.0 : lineItem.getPulCessAmount();
                totalAddCess += lineItem.getPulAddCessAmount() == null ? 0.0 : lineItem.getPulAddCessAmount();
                totalAmount += lineItem.getPulAmount() == null ? 0.0 : lineItem.getPulAmount();
            }
        }

        // Purchase-level charges are read with nulls as zero and then written back rounded, so
        // they are always stored in money format.
        Double billDiscount = mPurchase.getPurBillDiscount() == null ? 0.0 : mPurchase.getPurBillDiscount();
        Double otherExpense = mPurchase.getPurOtherExpense() == null ? 0.0 : mPurchase.getPurOtherExpense();
        Double freightCharge = mPurchase.getPurFreightCharge() == null ? 0.0 : mPurchase.getPurFreightCharge();
        Double rounOff = mPurchase.getPurRoundOff() == null ? 0.0 : mPurchase.getPurRoundOff();

        mPurchase.setPurGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, totalGrossAmount));
        mPurchase.setPurDiscount(GeneralMethods.roundToMoneyFormat(mContext, totalDiscount));
        mPurchase.setPurNetAmount(GeneralMethods.roundToMoneyFormat(mContext, totalNetAmount));
        mPurchase.setPurTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, totalTaxableAmount));
        mPurchase.setPurExempted(GeneralMethods.roundToMoneyFormat(mContext, totalExempted));
        mPurchase.setPurTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, totalTax));
        mPurchase.setPurKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, totalKFCess));
        mPurchase.setPurCessAmount(GeneralMethods.roundToMoneyFormat(mContext, totalCess));
        mPurchase.setPurAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAddCess));
        mPurchase.setPurAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));

        mPurchase.setPurBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
        mPurchase.setPurOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
        mPurchase.setPurFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));

        mPurchase.setItems(lineItems);

        // Bill discount lowers the total; other expense and freight raise it. For example, lines
        // of 1000.00 with bill discount 50.00, other expense 20.00 and freight 30.00 give 1000.00.
        totalAmount = totalAmount - billDiscount + otherExpense + freightCharge;
        Double price = 0.0,
                tax = 0.0;

        // Automatic round-off overrides any stored value. A total of 1234.56 rounds to 1235,
        // round-off becomes 0.44 and the total 1235.00; 1234.40 gives -0.40 and 1234.00. Otherwise
        // the purchase's existing round-off is added unchanged.
        if (isAutomaticRoundOff) {
            rounOff = Math.round(totalAmount) - totalAmount;
            totalAmount = Math.round(totalAmount) * 1.0;
        } else {
            totalAmount += rounOff;
        }

        mPurchase.setPurRoundOff(GeneralMethods.roundToMoneyFormat(mContext, rounOff));
        mPurchase.setPurTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));
        // The footer formats the unrounded sums with formatNumber, while the purchase holds the
        // money-rounded values.
        mTextPurchaseFooterTotalTax.setText(GeneralMethods.formatNumber(mContext, totalTax));
        mTextPurchaseFooterTotal.setText(GeneralMethods.formatNumber(mContext, totalAmount));
    }

    @Override
    protected void onDestroy() {
        if (bluetoothScale != null){
            bluetoothScale.disconnect();
            bluetoothScale.onStop();
        }
        super.onDestroy();
    }

    /**
     * Validates first; on failure a toast has already been shown and nothing else happens.
     * Otherwise it shows a spinner the user cannot dismiss, fills the first-save fields, and
     * recomputes totals exactly like setFooterCartTotal. It then stamps modifier and time and
     * saves on a background thread. Only onPostExecute closes the spinner.
     */
    public void postPurchase() {
        if (validatePurchase()) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Saving Purchase...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // These fields are set only while no uid exists, so editing a saved purchase keeps its
            // creator, company and device. A failed save keeps the uid made here, and a retry
            // reuses it.
            if(mPurchase.getPurUid() == null) {
                mPurchase.setPurUid(UUID.randomUUID().toString());
                mPurchase.setPurCreatedBy(mUser.getUid());
                mPurchase.setPurCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),
                        "yyyy-MM-dd'T'HH:mm:ss"));
                mPurchase.setPurCompanyUid(mUser.getCompanyUid());
                mPurchase.setPurDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
            }
            Double totalGrossAmount = 0.0,
                    totalDiscount = 0.0,
                    totalNetAmount = 0.0,
                    totalTaxableAmount = 0.0,
                    totalExempted = 0.0,
                    totalTax = 0.0,
                    totalKFCess = 0.0,
                    totalCess = 0.0,
                    totalAddCess = 0.0,
                    totalAmount = 0.0;

            // getPurchaseLineItems returns a fresh list of the same cart objects, so the purchase
            // uid set on each line here is also visible through the cart.
            List<PurchaseLineItem> purchaseLineItems = getPurchaseLineItems();
            if(purchaseLineItems != null && !purchaseLineItems.isEmpty()){
                for(PurchaseLineItem purchaseLineItem : purchaseLineItems){
                    purchaseLineItem.setId(null);
                    purchaseLineItem.setPulPurchaseUid(mPurchase.getPurUid());
                    totalGrossAmount += purchaseLineItem.getPulGrossAmount() == null ? 0.0 : purchaseLineItem.getPulGrossAmount();
                    totalDiscount += purchaseLineItem.getPulDiscount() == null ? 0.0 : purchaseLineItem.getPulDiscount();
                    totalNetAmount += purchaseLineItem.getPulNetAmount() == null ? 0.0 : purchaseLineItem.getPulNetAmount();
                    totalTaxableAmount += purchaseLineItem.getPulTaxableAmount() == null ? 0.0 : purchaseLineItem.getPulTaxableAmount();
                    totalExempted += purchaseLineItem.getPulExempted() == null ? 0.0 : purchaseLineItem.getPulExempted();
                    totalTax += purchaseLineItem.getPulTaxAmount() == null ? 0.0 : purchaseLineItem.getPulTaxAmount();
                    totalKFCess += purchaseLineItem.getPulKFCessAmount() == null ? 0.0 : purchaseLineItem.getPulKFCessAmount();
                    totalCess += purchaseLineItem.getPulCessAmount() == null ? 0.0 : purchaseLineItem.getPulCessAmount();
                    totalAddCess += purchaseLineItem.getPulAddCessAmount() == null ? 0.0 : purchaseLineItem.getPulAddCessAmount();
                    totalAmount += purchaseLineItem.getPulAmount() == null ? 0.0 : purchaseLineItem.getPulAmount();
                }
            }

            Double billDiscount = mPurchase.getPurBillDiscount() == null ? 0.0 : mPurchase.getPurBillDiscount();
            Double otherExpense = mPurchase.getPurOtherExpense() == null ? 0.0 : mPurchase.getPurOtherExpense();
            Double freightCharge = mPurchase.getPurFreightCharge() == null ? 0.0 : mPurchase.getPurFreightCharge();
            Double rounOff = mPurchase.getPurRoundOff() == null ? 0.0 : mPurchase.getPurRoundOff();

            mPurchase.setPurGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, totalGrossAmount));
            mPurchase.setPurDiscount(GeneralMethods.roundToMoneyFormat(mContext, totalDiscount));
            mPurchase.setPurNetAmount(GeneralMethods.roundToMoneyFormat(mContext, totalNetAmount));
            mPurchase.setPurTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, totalTaxableAmount));
            mPurchase.setPurExempted(GeneralMethods.roundToMoneyFormat(mContext, totalExempted));
            mPurchase.setPurTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, totalTax));
            mPurchase.setPurKFCessAmount(GeneralMethods.roundToMoneyFormat(mContext, totalKFCess));
            mPurchase.setPurCessAmount(GeneralMethods.roundToMoneyFormat(mContext, totalCess));
            mPurchase.setPurAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAddCess));
            mPurchase.setPurAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));

            mPurchase.setPurBillDiscount(GeneralMethods.roundToMoneyFormat(mContext, billDiscount));
            mPurchase.setPurOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
            mPurchase.setPurFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));

            mPurchase.setItems(purchaseLineItems);

            // Same order-independent sum as the footer: lines minus bill discount plus freight and
            // other expense, then round-off per isAutomaticRoundOff.
            totalAmount = totalAmount - billDiscount + freightCharge + otherExpense;
            Double price = 0.0,
                    tax = 0.0;

            if (isAutomaticRoundOff) {
                rounOff = Math.round(totalAmount) - totalAmount;
                totalAmount = Math.round(totalAmount) * 1.0;
            } else {
                totalAmount += rounOff;
            }

            mPurchase.setPurRoundOff(GeneralMethods.roundToMoneyFormat(mContext, rounOff));
            mPurchase.setPurTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));
            // Modifier and time are stamped on every save, the first one included.
            mPurchase.setPurModifiedBy(mUser.getUid());
            mPurchase.setPurModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(),
                    "yyyy-MM-dd'T'HH:mm:ss"));

            mPurchaseTask = new AsyncTask<Purchase, String, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Purchase... purchases) {
                    // The purchase passed to execute shadows the field here; it is the same
                    // object.
                    final Purchase mPurchase = purchases != null && purchases.length != 0 ? purchases[0] : null;

                    // The helper's Boolean becomes the task result that onPostExecute receives. A
                    // negative save result is turned into an exception so the helper treats it as
                    // a failure.
                    return OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                        @Override
                        public void manipulateInTransaction() throws Exception {
                            try {
                                long saved = purchaseService.save(mPurchase);
                                if(saved < 0){
                                    throw new Exception("Save operation failed");
                                }
                            } catch (Exception ex) {
                                // publishProgress lets onProgressUpdate show a toast on the main
                                // thread. The exception is rethrown so the helper still sees the
                                // failure.
                                publishProgress(ex.getMessage());
                                throw ex;
                            }
                        }
                    });
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                    // Shows a fixed failure text; the exception message passed in values is not
                    // displayed.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseSaveFailed), Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    // On success, the company setting decides between a confirmation popup and
                    // printing at once. The printer type comes from the device setting, and the
                    // paper size from company settings, defaulting to A4.
                    if (success) {
                        Boolean isConfirmationEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                        final String printModel = SettingService.getDevicePrinterType();
                        final String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PurchaseSavedSuccessfully), Toast.LENGTH_SHORT).show();
                        // The spinner is closed before any popup or print dialog opens.
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }

                        if (isConfirmationEnabled){
                            // Bottom-anchored popup that neither an outside touch nor back can
                            // dismiss, so one of its three buttons has to be chosen.
                            final Dialog dlgConfirmPopup = new Dialog(mContext, R.style.DialogStyle);
                            dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);

                            Button btnSubmitConfirmPrint = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
                            Button btnSubmitConfirmShare = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
                            Button btnSubmitConfirmClose = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);

                            btnSubmitConfirmPrint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlgConfirmPopup.dismiss();
                                    // A "REGULAR" printer goes through the Android print framework
                                    // with a PDF built from the purchase; any other type goes
                                    // through PrintUtil. A paper size of "A4" maps to ISO A4 and
                                    // any other value to ISO A5. After the framework print is
                                    // started, this branch does not finish the activity; the
                                    // adapter gets this activity as its callback.
                                    if (printModel.equals("REGULAR")) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            // Get a PrintManager instance
                                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                            try {
                                                RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                                String filePath = regularPrintUtil.generatePurchasePrint(mPurchase, null);
                                                // Set job name, which will be displayed in the print queue
                                                String jobName = "Document";
                                                // Start a print job, passing in a PrintDocumentAdapter implementation
                                                // to handle the generation of a print document
                                                printManager.print(jobName, new PdfDocumentAdapter(PurchaseActivity.this, filePath, PurchaseActivity.this, new HashMap<String, String>()),
                                                        new PrintAttributes.Builder().setMediaSize(printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 :
                                                                PrintAttributes.MediaSize.ISO_A5).build());
                                            } catch (Exception ex) {
                                                // If the PDF cannot be built or printed, the
                                                // purchase, stack and cart are reset and the screen
                                                // closes, since the save itself already succeeded.
                                                ex.printStackTrace();
                                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                                mPurchase = null;
                                                fragmentStack.clear();
                                                clearCart();
                                                finish();
                                            }
                                        } else {
                                            // Below KitKat the print framework is not available,
                                            // so this branch only resets and closes.
                                            mPurchase = null;
                                            fragmentStack.clear();
                                            clearCart();
                                            finish();
                                        }
                                    } else {
                                        // Other printer types print straight away, then the screen
                                        // resets and closes without waiting for the printer.
                                        PrintUtil.getInstance().printPurchase(mPurchase);
                                        mPurchase = null;
                                        fragmentStack.clear();
                                        clearCart();
                                        finish();
                                    }
                                }
                            });

                            // Share always builds an A4 PDF and offers it through a chooser. The
                            // popup stays open, so print or close can still be chosen afterwards.
                            btnSubmitConfirmShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                        String filePath = regularPrintUtil.generatePurchasePrint(mPurchase, "A4");

                                        File file = new File(filePath);
                                        Uri fileURI;

                                        // From Android N, file URIs cannot be passed to other
                                        // apps, so the file goes through a FileProvider. Its
                                        // authority, the package name plus ".provider", must match
                                        // the manifest.
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            fileURI =
                                                    FileProvider.getUriForFile(PurchaseActivity.this, getPackageName() + ".provider", file);
                                        } else {
                                            fileURI = Uri.fromFile(file);
                                        }

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("application/pdf");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
                                        startActivity(Intent.createChooser(shareIntent, "Share "));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // Close clears both the session cart and the local cart before
                            // leaving.
                            btnSubmitConfirmClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlgConfirmPopup.dismiss();
                                    sessionManager.clearCart();
                                    mPurchase = null;
                                    fragmentStack.clear();
                                    clearCart();
                                    finish();
                                }
                            });

                            dlgConfirmPopup.setCanceledOnTouchOutside(false);
                            dlgConfirmPopup.setCancelable(false);
                            dlgConfirmPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            dlgConfirmPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dlgConfirmPopup.getWindow().setGravity(Gravity.BOTTOM);
                            dlgConfirmPopup.show();
                        } else {
                            // Direct print with configured option
                            if (printModel.equals("REGULAR")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // Get a PrintManager instance
                                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                    try {
                                        RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                        String filePath = regularPrintUtil.generatePurchasePrint(mPurchase, null);
                                        // Set job name, which will be displayed in the print queue
                                        String jobName = "Document";
                                        // Start a print job, passing in a PrintDocumentAdapter implementation
                                        // to handle the generation of a print document
                                        printManager.print(jobName, new PdfDocumentAdapter(PurchaseActivity.this, filePath, PurchaseActivity.this, new HashMap<String, String>()),
                                                new PrintAttributes.Builder().setMediaSize(printPaperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 :
                                                        PrintAttributes.MediaSize.ISO_A5).build());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                        mPurchase = null;
                                        fragmentStack.clear();
                                        clearCart();
                                        finish();
                                    }
                                } else {
                                    mPurchase = null;
                                    fragmentStack.clear();
                                    clearCart();
                                    finish();
                                }
                            } else {
                                PrintUtil.getInstance().printPurchase(mPurchase);
                                mPurchase = null;
                                fragmentStack.clear();
                                clearCart();
                                finish();
                            }
                        }
                    } else if(dialog != null && dialog.isShowing()){
                        // On failure only the spinner is closed; the purchase and cart stay as
                        // they are for correction and another save.
                        dialog.dismiss();
                    }
                }
            };
            // Runs the task with the purchase object the field holds right now.
            mPurchaseTask.execute(mPurchase);
        }
    }

    /**
     * First gate, used by Proceed on product picking: the cart must hold at least one line.
     */
    public boolean validateCartEmpty() {
        if (mPurchaseLineItemHashMap == null || mPurchaseLineItemHashMap.isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.NoItemsInCart),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Second gate, used by Proceed on the detail step. It adds that no line may have a null or
     * zero quantity, names the first offending line in a toast and stops there.
     */
    public boolean validateCart() {
        if (mPurchaseLineItemHashMap == null || mPurchaseLineItemHashMap.isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.NoItemsInCart),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            List<PurchaseLineItem> lineItems = getPurchaseLineItems();
            for (PurchaseLineItem item : lineItems) {
                if (item.getPulQty() == null || item.getPulQty() == 0) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.ProductText) + item.getPulItemName() + getResources().getString(R.string.ZeroQtyText),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Full check before saving. After the same cart checks as validateCart, it checks vendor,
     * warehouse, invoice number and date in that order, stopping at the first failure with a
     * toast.
     */
    public boolean validatePurchase() {
        if (mPurchaseLineItemHashMap == null || mPurchaseLineItemHashMap.isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.NoItemsInCart),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            List<PurchaseLineItem> lineItems = getPurchaseLineItems();
            for (PurchaseLineItem item : lineItems) {
                if (item.getPulQty() == null || item.getPulQty() == 0) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.ProductText) + item.getPulItemName() + getResources().getString(R.string.ZeroQtyText),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // A vendor uid of "NA" is treated the same as no vendor.
            if (mPurchase.getPurVendorUid() == null || mPurchase.getPurVendorUid().isEmpty() || mPurchase.getPurVendorUid().equals("NA")) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.PleaseSelectValidVendor),
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (mPurchase.getPurWarehouseUid() == null) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.PleaseSelectValidWarehouse),
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (mPurchase.getPurNumber() == null || mPurchase.getPurNumber().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.PleaseEnterValidInvoiceNumber),
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if(mPurchase.getPurDate() == null || mPurchase.getPurDate().trim().isEmpty()){
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.PleaseEnterValidInvoiceNumber),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    @Override
    public Double getProductPrice(Product product) {
        return product.getPurchaseRate() == null ? 0.0 : product.getPurchaseRate();
    }

    @Override
    public void submitBillCreation() {
        mButtonBillCreationFooterSave.callOnClick();
    }

    /**
     * Empties the cart map in place without recomputing the footer, so it is only called just
     * before finishing.
     */
    public void clearCart() {
        if (mPurchaseLineItemHashMap != null && !mPurchaseLineItemHashMap.isEmpty()) {
            mPurchaseLineItemHashMap.clear();
        }
    }

    @Override
    public List<PurchaseLineItem> getPurchaseLineItems() {
        return mPurchaseLineItemHashMap != null && !mPurchaseLineItemHashMap.isEmpty() ?
                new ArrayList<>(mPurchaseLineItemHashMap.values()) : new ArrayList<>();
    }

    @Override
    public boolean updatePurchaseLineItem(PurchaseLineItem lineItem) {
        if(lineItem == null) return false;
        if(mPurchaseLineItemHashMap == null) mPurchaseLineItemHashMap = new HashMap<>();
        if(lineItem.getPulQty() <= 0.0){
            if(mPurchaseLineItemHashMap.containsKey(lineItem.getPulItemUid())){
                mPurchaseLineItemHashMap.remove(lineItem.getPulItemUid());
                // Update footer amount
                setFooterCartTotal();
            }
            return true;
        }
        mPurchaseLineItemHashMap.put(lineItem.getPulItemUid(), lineItem);
        // Update footer amount
        setFooterCartTotal();
        return true;
    }

    @Override
    public boolean saveCartItem(CartItem item) {
        if(item == null) return false;
        if(mPurchaseLineItemHashMap == null) mPurchaseLineItemHashMap = new HashMap<>();

        if(item.getItemQty() <= 0.0){
            if(mPurchaseLineItemHashMap.containsKey(item.getItemUid())){
                mPurchaseLineItemHashMap.remove(item.getItemUid());
                // Update footer amount
                setFooterCartTotal();
            }
            return true;
        }

        PurchaseLineItem lineItem = null;
        if(mPurchaseLineItemHashMap.containsKey(item.getItemUid())){
            lineItem = mPurchaseLineItemHashMap.get(item.getItemUid());
        } else {
            lineItem = new PurchaseLineItem();
            lineItem.setPulItemUid(item.getItemUid());
            lineItem.setPulItemCode(item.getItemCode());
            lineItem.setPulItemName(item.getItemName());
            lineItem.setProduct(item.getProduct());
        }

        // Every quantity, rate and amount from the cart item overwrites the line's values, nulls
        // included.
        lineItem.setPulQty(item.getItemQty());
        lineItem.setPulFreeQty(item.getFreeQty());
        lineItem.setPulRate(item.getItemUnitPrice());
        lineItem.setPulGrossAmount(item.getGrossAmount());
        lineItem.setPulDiscountPer(item.getDiscountPerc());
        lineItem.setPulDiscount(item.getDiscount());
        lineItem.setPulNetAmount(item.getNetAmount());
        lineItem.setPulTaxableAmount(item.getTaxableAmount());
        lineItem.setPulExempted(item.getExempted());
        lineItem.setPulTaxIncl(item.getSalesInc());
        lineItem.setPulTaxPer(item.getOutPutTax());
        lineItem.setPulTaxAmount(item.getTaxAmount());
        lineItem.setPulKFCessPer(item.getKfCessPerc());
        lineItem.setPulKFCessAmount(item.getKfCess());
        lineItem.setPulCessPer(item.getCessPerc());
        lineItem.setPulCessAmount(item.getCess());
        lineItem.setPulAddCessRate(item.getAddCessRate());
        lineItem.setPulAddCessAmount(item.getAddCess());
        lineItem.setPulAmount(item.getAmount());

        mPurchaseLineItemHashMap.put(lineItem.getPulItemUid(), lineItem);

        // Update footer amount
        setFooterCartTotal();
        return true;
    }

    @Override
    public CartItem getCartItem(Product product) {
        if(mPurchaseLineItemHashMap == null) return null;
        if(mPurchaseLineItemHashMap.containsKey(product.getUid())){
            PurchaseLineItem lineItem = mPurchaseLineItemHashMap.get(product.getUid());
            CartItem cartItem = new CartItem();
            cartItem.setItemUid(lineItem.getPulItemUid());
            cartItem.setItemCode(lineItem.getPulItemCode());
            cartItem.setItemName(lineItem.getPulItemName());
            cartItem.setItemQty(lineItem.getPulQty());
            cartItem.setFreeQty(lineItem.getPulFreeQty());
            cartItem.setItemUnitPrice(lineItem.getPulRate());
            cartItem.setDiscount(lineItem.getPulDiscount());
            cartItem.setDiscountPerc(lineItem.getPulDiscountPer());
            cartItem.setNetAmount(lineItem.getPulNetAmount());
            cartItem.setSalesInc(lineItem.getPulTaxIncl());
            cartItem.setOutPutTax(lineItem.getPulTaxPer());
            cartItem.setTaxAmount(lineItem.getPulTaxAmount());
            cartItem.setKfCessPerc(lineItem.getPulKFCessPer());
            cartItem.setKfCess(lineItem.getPulKFCessAmount());
            cartItem.setCessPerc(lineItem.getPulCessPer());
            cartItem.setCess(lineItem.getPulCessAmount());
            cartItem.setAddCess(lineItem.getPulAddCessAmount());
            return cartItem;
        }
        return null;
    }

    @Override
    public boolean removeItem(String itemUid) {
        if(mPurchaseLineItemHashMap == null) return true;
        if(mPurchaseLineItemHashMap.containsKey(itemUid)){
            mPurchaseLineItemHashMap.remove(itemUid);
            setFooterCartTotal();
        }
        return true;
    }

    @Override
    public Boolean isKFCessApplicable(Double purchaseRate) {
        return false;
    }

    @Override
    public void setVendor(Vendor vendor) {
        mPurchase.setPurVendorUid(vendor.getVenUid());
        mPurchase.setPurVendorName(vendor.getVenName());
    }

    @Override
    public void onFinish(HashMap<String, String> order) {
        sessionManager.clearCart();
        mPurchase = null;
        fragmentStack.clear();
        finish();
    }

    public void showAuthenticationDialog() {

    }

    @Override
    public String getWeightScale() {
        String output = null;
        try {
            output = lblWeightDisplay.getText().toString();
        } catch (Exception ex) {}
        return output;
    }

    /**
     * Connects to a scale through WeighingScaleUtil. The callbacks may arrive off the UI thread,
     * so they reach views only through the runOnUiThread helpers below.
     */
    private void initScale(){
        this.bluetoothScale = WeighingScaleUtil.getBluetoothWeightFromScale(mContext, new DeviceCallback() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                isScaleConnected = true;
                setWeightColor(isScaleConnected);
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device, String message) {
                isScaleConnected = false;
                setWeightColor(isScaleConnected);
            }

            @Override
            public void onMessage(String message) {
                // Keeps only digits, dots and minus signs; for example "ST,GS, 12.50 kg" becomes
                // "12.50". A message with none of those characters becomes empty and blanks the
                // label.
                if (!message.isEmpty()) {
                    message = message.replaceAll("[^0-9.-]", "");
                    setWeight(message);
                }
            }

            @Override
            public void onError(String message) {
                uiToast(message);
                setWeightColor(false);
            }

            @Override
            public void onConnectError(BluetoothDevice device, String message) {
                // Connect errors show a fixed text instead of the message received.
                uiToast("Scale Error -> Check Bluetooth Scale");
                setWeightColor(false);
            }
        });
        // The weight label is shown only when a scale object was returned.
        if (this.bluetoothScale == null) {
            lblWeightDisplay.setVisibility(View.GONE);
        }
        else {
            lblWeightDisplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Green for a connected scale, red for disconnected or any error.
     */
    private void setWeightColor(Boolean connected) {
        runOnUiThread(() -> {
            if (connected) {
                lblWeightDisplay.setTextColor(getResources().getColor(R.color.green_button_color));
            }
            else {
                lblWeightDisplay.setTextColor(getResources().getColor(R.color.danger_button_color));
            }

        });
    }

    private void setWeight(String Weight) {
        // Any reading also turns the label green, without changing isScaleConnected.
        runOnUiThread(() -> {
            setWeightColor(true);
            lblWeightDisplay.setText(Weight);
        });
    }

    /**
     * Shows a toast from any thread by posting it to the UI thread.
     */
    private void uiToast(String text) {
        runOnUiThread(() -> {
            ToastUtil.show(mContext, text.toString());
        });
    }


}
