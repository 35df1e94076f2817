/*
 * Runs the billing screen for one sale. It loads an incoming Sale into the SessionManager cart and
 * swaps the staff, item-detail and cash-desk fragments in one container. It also keeps the footer
 * totals in step with the cart. The fragments call back through the listener methods to read
 * mSale, recalculate cart lines and refresh totals, and recalculateCart and setFooterCartTotal
 * write the derived amounts back to both the cart items and mSale. Saving runs from the Save
 * button through optional customer and staff-password dialogs to postOrder, which builds line
 * items and checks the credit limit, then to saveOrder's background transaction and finally to
 * print, share or close. Card payment first launches an external payment intent; the result comes
 * back through onNewIntent, which saves the order, and two static flags filled by a cursor loader
 * decide whether that card route may start at all.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

/**
 * Implements the listener interfaces of the cash-desk, staff, item-detail and customer fragments
 * so they can read and change mSale and ask for recalculation. It also implements the PDF adapter
 * callback, whose onFinish closes the bill after a regular print, and the loader callbacks for the
 * terminal status query.
 */
public class ItemBillingActivity extends AppCompatActivity
        implements SaleCashDeskFragment.OnFragmentInteractionListener,
        StaffFragment.OnFragmentInteractionListener,
        ItemDetailFragment.OnFragmentInteractionListener,
        SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Path of billing steps that leads to the current screen. goToFragment clears and rebuilds it
     * on every switch instead of only pushing, and back handling pops the top entry to find which
     * step to show next.
     */
    Stack<OperationFragments> fragmentStack = new Stack<>();
    /**
     * Declared for product data but not read or written by any method shown in this class.
     */
    List<Product> mProducts;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private Toolbar mToolbar;
    private TextView mTitle;
    private LinearLayout layItemBillingFooter;
    private RelativeLayout layItemBillingFooterTotal;
    private RelativeLayout layItemBillingFooterTotalTax;
    private RelativeLayout layItemBillingFooterBalance;
    private RelativeLayout btnItemBillingFooterProceed;
    private RelativeLayout btnItemBillingFooterSave;
    private TextView txtItemBillingFooterTotal;
    private TextView txtItemBillingFooterTotalTax;
    private TextView txtItemBillingFooterBalance;
    /**
     * The sale being edited. It is set in onCreate, replaced in onRestoreInstanceState and set to
     * null by every path that saves and then closes the screen; getSale hands this same instance
     * to the fragments.
     */
    Sale mSale;
    Activity mContext;
    ProductService productService = new ProductService();
    CategoryService categoryService = new CategoryService();
    UserService userService = new UserService();
    User mUser;
    SaleService saleService = new SaleService();
    ProgressDialog dlgProgress;
    /**
     * Holds the most recent save task started by saveOrder; a new call replaces the reference.
     */
    AsyncTask<Sale, String, Boolean> mSaleTask;
    SessionManager mSessionManager;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    DeviceInfo mDeviceInfo;
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Filled once in onCreate from the company settings and later read by saveOrder for the print
     * settings and by recalculateCart for the KF cess switch.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Read in onCreate before setFooterCartTotal or postOrder unbox it; when true, the net amount
     * is rounded to a whole number and any stored round-off is overwritten.
     */
    Boolean isAutomaticRoundOff;

    /**
     * Takes the values "Allow", "Warning" or anything else, with "Allow" as the default. postOrder
     * saves silently on "Allow", asks first on "Warning" and refuses the save on any other value
     * once the limit is exceeded.
     */
    String creditLimitSettings;
    CursorLoader cursorLoader;
    /**
     * Set by functionPaybyCard and sent as the "package" extra so the payment app can address its
     * reply to this package.
     */
    String package_name = "";

    /**
     * Both flags are static, so every instance shares them; onLoadFinished overwrites them from
     * the loader rows. They start as "false", so onClickPayCard refuses card payment until the
     * loader has reported "true" for both.
     */
    public static String param_status = "false";
    public static String sim_status = "false";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_bill_creation, menu);
        // The cancel action is shown only for a sale that already has a uid, meaning an existing
        // bill opened for editing; a new bill hides it.
        if (mSale != null && mSale.getSaleUid() != null) {
            menu.findItem(R.id.action_cancel).setVisible(true);
        } else {
            menu.findItem(R.id.action_cancel).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: settings come first because later steps read the
        // round-off flag, views are bound before footer totals are written, and the cart is
        // cleared before it is rebuilt from the sale.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_billing);

        mContext = this;

        // Loading the map here sets isAutomaticRoundOff and creditLimitSettings before
        // setFooterCartTotal runs later in this method, which unboxes isAutomaticRoundOff.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        isAutomaticRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_AUTOMATIC_ROUND_OFF");
        creditLimitSettings = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_CREDIT_LIMIT", "Allow");

        mSessionManager = new SessionManager(mContext);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        // The print helper is set up with this activity before saveOrder may call printSale on it.
        PrintUtil.getInstance().initialize(mContext);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActivityTitle(0, R.string.title_activity_item_billing);

        mUser = mSessionManager.getLoggedInUser();
        // Looks up the device record by the Android secure id. A null result is allowed, and
        // postOrder then leaves the store uid unset.
        mDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        // Starts loader id 1. Its rows arrive in onLoadFinished and set the static sim_status and
        // param_status flags used by onClickPayCard.
        getSupportLoaderManager().initLoader(1, null, this);
        // The caller passes the sale under the key "SALE", the same key onSaveInstanceState uses;
        // a missing extra starts a blank Sale.
        Sale sale = (Sale) getIntent().getSerializableExtra("SALE");
        if (sale == null) {
            sale = new Sale();
        } else {
            // A new sale, one with no uid, is checked through getItems, while an existing one is
            // checked through getSaleLineItems. When either list holds more than one entry, the
            // cart is cleared and finishTheActivity is called.
            if (sale.getSaleUid() == null) {
                if (sale.getItems() != null && sale.getItems().size() > 1) {
                    mSessionManager.clearCart();
                    mSale = null;
                    fragmentStack.clear();
                    finishTheActivity();
                }
            } else {
                if (sale.getSaleLineItems() != null && sale.getSaleLineItems().size() > 1) {
                    mSessionManager.clearCart();
                    mSale = null;
                    fragmentStack.clear();
                    finishTheActivity();
                }
            }
        }
        // configView must run after this assignment, because the footer button listeners it
        // installs read mSale when clicked.
        mSale = sale;
        configView();
        // Empties whatever the session cart held from an earlier bill, so the loop below adds only
        // this sale's lines.
        mSessionManager.clearCart();

        // A new sale gets the logged-in user as its staff and company; the staff step and the
        // password dialog later read getUserId from here.
        if (mSale.getSaleUid() == null) {
            mSale.setUserId(mUser.getUid());
            mSale.setUserName(mUser.getName());
            mSale.setCompanyUid(mUser.getCompanyUid());
            List<SaleLineItem> saleLineItems = mSale.getItems();
            if (saleLineItems != null && !saleLineItems.isEmpty()) {
                for (SaleLineItem item :
                        saleLineItems) {
                    // Copies a saved line into a cart entry. The amounts cross over: the line's
                    // amount becomes the cart's netAmount, and the line's netAmount becomes the
                    // cart's amount. postOrder maps them back the same way, so a line keeps its
                    // values across an edit.
                    CartItem cartItem = new CartItem();
                    cartItem.setItemUid(item.getItemUid());
                    cartItem.setItemCode(item.getItemCode());
                    cartItem.setItemName(item.getItemName());
                    cartItem.setCategoryUid(item.getCategoryUid());
                    cartItem.setCategoryName(item.getCategoryName());
                    cartItem.setItemQty(item.getQty());
                    cartItem.setFreeQty(item.getFreeQty());
                    cartItem.setItemUnitPrice(item.getItemRate());
                    cartItem.setItemUOM(item.getItemUnit());
                    cartItem.setGrossAmount(item.getGrossAmount());
                    cartItem.setDiscountPerc(item.getDiscountPerc());
                    cartItem.setDiscount(item.getDiscount());
                    cartItem.setNetAmount(item.getAmount());
                    cartItem.setTaxableAmount(item.getTaxableAmount());
                    cartItem.setExempted(item.getExempted());
                    cartItem.setSalesInc(item.getSalesInc());
                    cartItem.setOutPutTax(item.getTaxPer());
                    cartItem.setTaxAmount(item.getTaxAmount());
                    cartItem.setKfCessPerc(item.getKfCessPer());
                    cartItem.setKfCess(item.getKfCessAmount());
                    cartItem.setCessPerc(item.getCessPer());
                    cartItem.setCess(item.getCessAmount());
                    cartItem.setAddCessRate(item.getAddCessRate());
                    cartItem.setAddCess(item.getAddCessAmount());
                    cartItem.setAmount(item.getNetAmount());
                    cartItem.setItemNarration(item.getNarration());
                    // The product is attached only when it is still found by uid. recalculateCart
                    // later passes item.getProduct() to getProductPrice when it re-prices the
                    // lines.
                    Product product = productService.findByUid(item.getItemUid());
                    if (product != null) {
                        cartItem.setProduct(product);
                    }
                    mSessionManager.updateCart(cartItem);
                }
                setFooterCartTotal();
                // A new sale that arrives with lines skips staff selection and opens the item list
                // directly.
                goToFragment(null, OperationFragments.ITEM_DETAIL_FRAGMENT);
            } else {
                setFooterCartTotal();
                // Store staff always bill as themselves. Other roles see the staff picker first
                // only when the staff-selection setting is YES.
                if (mUser.getRole() != null && mUser.getRole().equals(UserRole.StoreStaff)) {
                    goToFragment(null, OperationFragments.ITEM_DETAIL_FRAGMENT);
                } else {
                    if (SettingService.isStaffSelectionRequired().equals(IndicatorStatus.YES)) {
                        goToFragment(null, OperationFragments.STAFF_FRAGMENT);
                    } else {
                        goToFragment(null, OperationFragments.ITEM_DETAIL_FRAGMENT);
                    }
                }
            }
        } else {
            // Editing an existing sale rebuilds the cart from its saved line items with the same
            // field mapping, then always opens the item list.
            List<SaleLineItem> saleLineItems = mSale.getSaleLineItems();

            if (saleLineItems != null && !saleLineItems.isEmpty()) {
                for (SaleLineItem item :
                        saleLineItems) {
                    CartItem cartItem = new CartItem();
                    cartItem.setItemUid(item.getItemUid());
                    cartItem.setItemCode(item.getItemCode());
                    cartItem.setItemName(item.getItemName());
                    cartItem.setCategoryUid(item.getCategoryUid());
                    cartItem.setCategoryName(item.getCategoryName());
                    cartItem.setItemQty(item.getQty());
                    cartItem.setFreeQty(item.getFreeQty());
                    cartItem.setItemUnitPrice(item.getItemRate());
                    cartItem.setItemUOM(item.getItemUnit());
                    cartItem.setGrossAmount(item.getGrossAmount());
                    cartItem.setDiscountPerc(item.getDiscountPerc());
                    cartItem.setDiscount(item.getDiscount());
                    cartItem.setNetAmount(item.getAmount());
                    cartItem.setTaxableAmount(item.getTaxableAmount());
                    cartItem.setExempted(item.getExempted());
                    cartItem.setSalesInc(item.getSalesInc());
                    cartItem.setOutPutTax(item.getTaxPer());
                    cartItem.setTaxAmount(item.getTaxAmount());
                    cartItem.setKfCessPerc(item.getKfCessPer());
                    cartItem.setKfCess(item.getKfCessAmount());
                    cartItem.setCessPerc(item.getCessPer());
                    cartItem.setCess(item.getCessAmount());
                    cartItem.setAddCessRate(item.getAddCessRate());
                    cartItem.setAddCess(item.getAddCessAmount());
                    cartItem.setAmount(item.getNetAmount());
                    cartItem.setItemNarration(item.getNarration());
                    Product product = productService.findByUid(item.getItemUid());
                    if (product != null) {
                        cartItem.setProduct(product);
                    }
                    mSessionManager.updateCart(cartItem);
                }
            }
            setFooterCartTotal();
            goToFragment(null, OperationFragments.ITEM_DETAIL_FRAGMENT);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so the getIntent calls below read the payment app's reply
        // and not the intent that first opened the screen.
        setIntent(intent);
        String s = intent.getAction();
        String name;
        // A reply with no action or with the cancel action is ignored, which leaves the bill
        // unsaved on screen; only the success action goes on to save.
        if (s != null &&
                !intent.getAction().equals("com.talvolio.app.xeniamobi.billing.CANCEL_ACTION")) {
            if (intent.getAction().equals("com.talvolio.app.xeniamobi.billing.YOUR_ACTION")) {
                // Each of these extras is converted with toString, so the success reply has to
                // carry every one of them or this method throws.
                name = getIntent().getStringExtra("message").toString();
                String amt = getIntent().getStringExtra("amount").toString();
                String dat = getIntent().getStringExtra("in_app_date").toString();
                String rcNo = getIntent().getStringExtra("invoice").toString();
                String rrn = getIntent().getStringExtra("rrn").toString();
                String cardNo = getIntent().getStringExtra("card_no").toString();
                String cardType = getIntent().getStringExtra("card_type").toString();
                String auth = getIntent().getStringExtra("auth_code").toString();
                String last4digits = "";
                if (!cardNo.isEmpty()) {
                    last4digits = cardNo.substring(cardNo.length() - 4, cardNo.length());
                }
                // Of the reply fields, only the invoice value is stored on the sale, as its
                // payment reference, before saveOrder persists the whole sale.
                mSale.setPaymentRef(rcNo);
                saveOrder();
            }
        }

    }

    /**
     * A null or 0 flag gives the primary-colour toolbar, and any other value gives the drawable
     * background. Every call in this class passes 0.
     */
    private void setActivityTitle(Integer flagBackground, Integer titleID) {
        if (flagBackground == null || flagBackground == 0) {
            mToolbar.setBackgroundResource(R.color.colorPrimary);
        } else {
            mToolbar.setBackgroundResource(R.drawable.order_action_bar_bg);
        }
        mTitle.setText(getResources().getString(titleID));
    }

    public void configView() {
        layItemBillingFooter = findViewById(R.id.layItemBillingFooter);
        layItemBillingFooterTotal = findViewById(R.id.layItemBillingFooterTotal);
        layItemBillingFooterTotalTax = findViewById(R.id.layItemBillingFooterTotalTax);
        layItemBillingFooterBalance = findViewById(R.id.layItemBillingFooterBalance);
        txtItemBillingFooterTotal = findViewById(R.id.txtItemBillingFooterTotal);
        txtItemBillingFooterTotalTax = findViewById(R.id.txtItemBillingFooterTotalTax);
        txtItemBillingFooterBalance = findViewById(R.id.txtItemBillingFooterBalance);
        btnItemBillingFooterProceed = findViewById(R.id.btnItemBillingFooterProceed);
        btnItemBillingFooterSave = findViewById(R.id.btnItemBillingFooterSave);
        // Proceed moves forward one step. From the staff step it requires a chosen staff id. From
        // the item list it requires a valid cart, and it opens the cash desk only when the sale is
        // not cash-only.
        btnItemBillingFooterProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current step from the top of fragmentStack without popping it.
                if (fragmentStack.lastElement().equals(OperationFragments.STAFF_FRAGMENT)) {
                    if (validateStaffSelection()) {
                        goToFragment(null, OperationFragments.ITEM_DETAIL_FRAGMENT);
                    }
                } else if (fragmentStack.lastElement().equals(OperationFragments.ITEM_DETAIL_FRAGMENT)) {
                    if (validateCart()) {
                        if (SettingService.isCashSaleOnly().equals(IndicatorStatus.NO)) {
                            goToFragment(null, OperationFragments.CASH_DESK);
                        }
                    }
                }
            }
        });

        // Save checks its rules in order. First, a customer must be chosen when customers are
        // mandatory or the payment is credit. Next, a mixed payment needs a positive card amount.
        // Last, the staff password is asked for when that setting is on.
        btnItemBillingFooterSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPaymentType is dereferenced here and in setFooterCartTotal, so the sale must
                // always carry a payment type.
                if ((SettingService.isEnableCustomerMandatory().equals(IndicatorStatus.YES) || mSale.getPaymentType().equals(PaymentType.CREDIT)) && (mSale.getCustomerUid() == null || mSale.getCustomerUid().isEmpty())) {
                    showSelectCustomerDialog();
                } else {
                    if (mSale.getPaymentType().equals(PaymentType.MIXED) && mSale.getCardReceived() <= 0) {
                        Toast
                                .makeText(mContext, getResources().getString(R.string.CardOrUPIvalueWarning), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (SettingService.isStaffAuthenticationRequired().equals(IndicatorStatus.YES)) {
                            showAuthenticationDialog(false);
                        } else {
                            // false marks a plain save, so triggerSaveOrder goes straight to
                            // saveOrder instead of the card-payment route.
                            postOrder(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "SALE" key as the launching extra, so both paths read the sale the
        // same way.
        outState.putSerializable("SALE", mSale);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has rebuilt the cart from the launching intent's sale, so mSale
        // is swapped here but the cart entries stay as onCreate built them.
        mSale = (Sale) savedInstanceState.getSerializable("SALE");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Refreshes the footer each time the screen comes back to the front, for example after the
        // payment app or the customer picker returns.
        setFooterCartTotal();
    }

    @Override
    public void onBackPressed() {
        try {
            // Removes the current step. If a step remains, it is shown again through goToFragment,
            // which rebuilds the stack for that step.
            fragmentStack.pop();
            if (fragmentStack.size() > 0) {
                goToFragment(null, fragmentStack.lastElement());
            } else {
                // on below line we are checking if the activity is task
                if (this.isTaskRoot()) {

                    /*on below line we are creating an intent and starting
                    the  main activity*/
                    Intent i = new Intent(this.getApplicationContext(), HomeActivity.class);
                    startActivity(i);

                    // on below line we are finishing the activity.
                    finish();
                } else {

                    // if the activity is not a task root we are simply closing the activity
                    super.onBackPressed();
                }
            }
        } catch (EmptyStackException es) {
            // on below line we are checking if the activity is task/taskroot
            if (this.isTaskRoot()) {

                /*on below line we are creating an intent and starting
                    the  main activity*/
                Intent i = new Intent(this.getApplicationContext(), HomeActivity.class);
                startActivity(i);

                // on below line we are finishing the activity.
                finish();
            } else {

                // if the activity is not a task root we are simply closing the activity
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The size check keeps pop from throwing here. When nothing is left, this path
                // calls super.onBackPressed directly, without the task-root check that the back
                // button makes.
                if (fragmentStack.size() > 0)
                    fragmentStack.pop();
                if (fragmentStack.size() > 0) {
                    goToFragment(null, fragmentStack.lastElement());
                } else {
                    super.onBackPressed();
                }
                return true;
            case R.id.action_cancel:
                // Cancel discards the screen through finishTheActivity without clearing the cart
                // or saving.
                finishTheActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void goToFragment(Bundle bundle, OperationFragments fragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment.equals(OperationFragments.STAFF_FRAGMENT)) {
            StaffFragment staffFragment = new StaffFragment();
            if (bundle != null) {
                staffFragment.setArguments(bundle);
            }
            setActivityTitle(0, R.string.title_activity_staff_selection);
            fragmentTransaction.replace(R.id.flContent, staffFragment, OperationFragments.STAFF_FRAGMENT.toString());
            // The staff step is always the first step, so the stack holds only itself and back
            // from it leaves the screen.
            fragmentStack.clear();
            fragmentStack.push(OperationFragments.STAFF_FRAGMENT);
            fragmentTransaction.commit();
        } else if (fragment.equals(OperationFragments.ITEM_DETAIL_FRAGMENT)) {
            ItemDetailFragment itemDetailFragment = new ItemDetailFragment();
            if (bundle != null) {
                itemDetailFragment.setArguments(bundle);
            }
            setActivityTitle(0, R.string.title_activity_item_billing);
            fragmentTransaction.replace(R.id.flContent, itemDetailFragment, OperationFragments.ITEM_DETAIL_FRAGMENT.toString());
            fragmentStack.clear();
            // Back from the item list returns to the staff picker only when that picker applies,
            // meaning a non-store-staff user with staff selection on. Otherwise the stack holds
            // just this step and back leaves the screen.
            if (mUser.getRole() == null || !mUser.getRole().equals(UserRole.StoreStaff)) {
                if (SettingService.isStaffSelectionRequired().equals(IndicatorStatus.YES))
                    fragmentStack.push(OperationFragments.STAFF_FRAGMENT);
            }
            fragmentStack.push(OperationFragments.ITEM_DETAIL_FRAGMENT);
            fragmentTransaction.commit();

            // Sets the default footer for the item list; setFooter can later change which button
            // shows, for example on cash-only sales.
            layItemBillingFooter.setVisibility(View.VISIBLE);
            btnItemBillingFooterProceed.setVisibility(View.VISIBLE);
            btnItemBillingFooterSave.setVisibility(View.GONE);
        } else if (fragment.equals(OperationFragments.CASH_DESK)) {
            SaleCashDeskFragment cashDeskFragment = new SaleCashDeskFragment();
            if (bundle != null) {
                cashDeskFragment.setArguments(bundle);
            }
            setActivityTitle(0, R.string.title_fragment_cash_desk);
            fragmentTransaction.replace(R.id.flContent, cashDeskFragment, OperationFragments.CASH_DESK.toString());
            fragmentStack.clear();
            // The cash desk always gets the path product, item detail, cash desk. Back pops to
            // ITEM_DETAIL_FRAGMENT, and goToFragment then rebuilds the stack for that step, so the
            // product entry is dropped at that point.
            fragmentStack.push(OperationFragments.PRODUCT_FRAGMENT);
            fragmentStack.push(OperationFragments.ITEM_DETAIL_FRAGMENT);
            fragmentStack.push(OperationFragments.CASH_DESK);
            fragmentTransaction.commit();

            layItemBillingFooter.setVisibility(View.VISIBLE);
            btnItemBillingFooterProceed.setVisibility(View.GONE);
            btnItemBillingFooterSave.setVisibility(View.VISIBLE);
        }
    }

    //    Fragment Interface method
    @Override
    public void setFooter(OperationFragments fragment) {
        // Sets the footer for each step. The product and item-detail steps show total and tax,
        // while the cash desk hides them and shows the balance, and each step shows either Proceed
        // or Save.
        if (fragment.equals(OperationFragments.PRODUCT_FRAGMENT)) {
            layItemBillingFooter.setVisibility(View.VISIBLE);
            btnItemBillingFooterProceed.setVisibility(View.VISIBLE);
            btnItemBillingFooterSave.setVisibility(View.GONE);
            layItemBillingFooterTotal.setVisibility(View.VISIBLE);
            layItemBillingFooterTotalTax.setVisibility(View.VISIBLE);
            layItemBillingFooterBalance.setVisibility(View.GONE);
        } else if (fragment.equals(OperationFragments.ITEM_DETAIL_FRAGMENT)) {
            layItemBillingFooter.setVisibility(View.VISIBLE);
            // Cash-only sales have no cash-desk step, so the item list shows Save directly instead
            // of Proceed.
            if (SettingService.isCashSaleOnly().equals(IndicatorStatus.YES)) {
                btnItemBillingFooterProceed.setVisibility(View.GONE);
                btnItemBillingFooterSave.setVisibility(View.VISIBLE);
            } else {
                btnItemBillingFooterProceed.setVisibility(View.VISIBLE);
                btnItemBillingFooterSave.setVisibility(View.GONE);
            }
            layItemBillingFooterTotal.setVisibility(View.VISIBLE);
            layItemBillingFooterTotalTax.setVisibility(View.VISIBLE);
            layItemBillingFooterBalance.setVisibility(View.GONE);
        } else if (fragment.equals(OperationFragments.CASH_DESK)) {
            layItemBillingFooter.setVisibility(View.VISIBLE);
            btnItemBillingFooterProceed.setVisibility(View.GONE);
            btnItemBillingFooterSave.setVisibility(View.VISIBLE);
            layItemBillingFooterTotal.setVisibility(View.GONE);
            layItemBillingFooterTotalTax.setVisibility(View.GONE);
            layItemBillingFooterBalance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Sale getSale() {
        // Returns the live sale, not a copy, so changes made through it show up in the next totals
        // computed here.
        return mSale;
    }

    @Override
    public KOT getKot() {
        // This screen bills sales only, so it always answers null for a kitchen order.
        return null;
    }

    @Override
    public void onSelectCustomer(Customer customer) {
        // Copies the customer onto the sale. The tax registration number decides
        // isKFCessApplicable, and the price list feeds getProductPrice the next time
        // recalculateCart runs with setPriceAgain true.
        mSale.setCustomerUid(customer.getCusUid());
        mSale.setCustomerName(customer.getCusName());
        mSale.setCustomerTaxRegNo(customer.getCusTaxRegNo());
        mSale.setPriceList(customer.getPriceList());
        // An existing shipping address is kept when the chosen customer has none.
        if (customer.getCusShippingAddress() != null) {
            mSale.setShippingAddress(customer.getCusShippingAddress());
        }
    }

    @Override
    public void setFooterCartTotal() {
        List<CartItem> cartItems = mSessionManager.getCartContent();
        Double totalAmount = 0.0, itemDiscount = 0.0, amount = 0.0, kfCessAmount = 0.0, taxableAmount = 0.0, invoiceDiscount = 0.0,
                exempted = 0.0, taxAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0, grossAmount = 0.0, tempVal = 0.0;
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem item :
                    cartItems) {
                totalAmount += item.getGrossAmount() == null ? 0 : item.getGrossAmount();
                itemDiscount += item.getDiscount() == null ? 0 : item.getDiscount();
                invoiceDiscount += item.getInvoiceDiscount() == null ? 0 : item.getInvoiceDiscount();
                amount += item.getNetAmount() == null ? 0 : item.getNetAmount();
                taxableAmount += item.getTaxableAmount() == null ? 0 : item.getTaxableAmount();
                exempted += item.getExempted() == null ? 0 : item.getExempted();
                taxAmount += item.getTaxAmount() == null ? 0 : item.getTaxAmount();
                kfCessAmount += item.getKfCess() == null ? 0 : item.getKfCess();
                cessAmount += item.getCess() == null ? 0 : item.getCess();
                addCessAmount += item.getAddCess() == null ? 0 : item.getAddCess();
                grossAmount += item.getAmount() == null ? 0 : item.getAmount();
            }
        }

        // Sale-level discount, other expense, freight and a manual round-off are read from the
        // sale, with null read as 0.
        Double discount = mSale.getDiscount() == null ? 0 : mSale.getDiscount();
        Double otherExpense = mSale.getOtherExpense() == null ? 0 : mSale.getOtherExpense();
        Double freightCharge = mSale.getFreightCharge() == null ? 0 : mSale.getFreightCharge();
        Double roundOff = mSale.getRoundOff() == null ? 0 : mSale.getRoundOff();
        mSale.setTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));
        mSale.setItemDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemDiscount));
        mSale.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        mSale.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
        mSale.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
        mSale.setExempted(GeneralMethods.roundToMoneyFormat(mContext, exempted));
        mSale.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
        mSale.setKfCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
        mSale.setCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
        mSale.setAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
        mSale.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
        mSale.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        mSale.setOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
        mSale.setFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));

        // For example, lines totalling 152.70 with a sale discount of 10 and freight of 10 give
        // 152.70.
        Double netAmount = grossAmount - discount + otherExpense + freightCharge;
        Double balance = 0.0, cashReceived = 0.0, cardReceived = 0.0, returnedAmount = 0.0;
        tempVal = 0.0;
        // With automatic round-off, 152.70 rounds to 153 and the round-off becomes 0.30. Without
        // it, the round-off already stored on the sale is added unchanged.
        if (isAutomaticRoundOff) {
            tempVal = (double) Math.round(netAmount);
            roundOff = tempVal - netAmount;
            netAmount = tempVal;
        } else {
            netAmount = netAmount + roundOff;
        }
        mSale.setRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOff));
        mSale.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        cashReceived = mSale.getCashReceived() == null ? 0 : mSale.getCashReceived();
        cardReceived = mSale.getCardReceived() == null ? 0 : mSale.getCardReceived();
        returnedAmount = mSale.getReturnedAmount() == null ? 0 : mSale.getReturnedAmount();
        // Balance depends on the payment type. With cash, 200 received against 153 with nothing
        // returned leaves 47. For credit, the balance is the full net amount less any returned
        // amount. A type outside these four leaves the balance at 0.
        if (mSale.getPaymentType().equals(PaymentType.CASH)) {
            balance = cashReceived - netAmount - returnedAmount;
        } else if (mSale.getPaymentType().equals(PaymentType.CARD)) {
            balance = cardReceived - netAmount - returnedAmount;
        } else if (mSale.getPaymentType().equals(PaymentType.CREDIT)) {
            balance = netAmount - returnedAmount;
        } else if (mSale.getPaymentType().equals(PaymentType.MIXED)) {
            balance = cashReceived + cardReceived - netAmount - returnedAmount;
        }
        // The footer shows the rounded net amount, the tax sum, which excludes the cess amounts,
        // and the balance.
        txtItemBillingFooterTotal.setText(GeneralMethods.formatNumber(mContext, netAmount));
        txtItemBillingFooterTotalTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
        txtItemBillingFooterBalance.setText(GeneralMethods.formatNumber(mContext, balance));
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Asks for the password of the staff member recorded on the sale, not the logged-in user, and
     * continues to postOrder with the same isPayNow flag once the password matches. The dialog
     * takes 90% of the screen width and closes only through its own buttons.
     */
    public void showAuthenticationDialog(Boolean isPayNow) {
        final Dialog dlgStaffAuthentication = new Dialog(this);
        dlgStaffAuthentication.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgStaffAuthentication.setContentView(R.layout.layout_staff_authentication);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dlgStaffAuthentication.getWindow().setLayout(width, height);

        final TextView txtStaffName = dlgStaffAuthentication.findViewById(R.id.txtStaffName);
        final EditText txtStaffPassword = dlgStaffAuthentication.findViewById(R.id.txtStaffPassword);
        final Button btnStaffAuthenticationCancel = dlgStaffAuthentication.findViewById(R.id.btnStaffAuthenticationCancel);
        final Button btnStaffAuthenticationDone = dlgStaffAuthentication.findViewById(R.id.btnStaffAuthenticationDone);

        txtStaffName.setText(mSale.getUserName() == null ? "" : mSale.getUserName());
        btnStaffAuthenticationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgStaffAuthentication.dismiss();
            }
        });

        btnStaffAuthenticationDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = txtStaffPassword.getText().toString();
                String uid = mSale.getUserId();
                // Checks in order: a staff id on the sale, a non-blank password, a stored user for
                // that id and finally an exact password match. Each failure shows its own message
                // and keeps the dialog open.
                if (uid != null && !uid.trim().isEmpty()) {
                    if (password != null && !password.trim().isEmpty()) {
                        User user = userService.findByUid(uid);
                        if (user != null) {
                            // Compares the typed text with the stored password exactly, including
                            // case and surrounding spaces.
                            if (user.getPassword().equals(password)) {
                                dlgStaffAuthentication.dismiss();
                                postOrder(isPayNow);
                            } else {
                                txtStaffPassword.setError(getResources().getString(R.string.PleaseEnterValidCredential));
                            }
                        } else {
                            Toast
                                    .makeText(ItemBillingActivity.this, getResources().getString(R.string.InvalidUser), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        txtStaffPassword.setError(getResources().getString(R.string.PleaseEnterPassword));
                    }
                } else {
                    Toast
                            .makeText(ItemBillingActivity.this, getResources().getString(R.string.InvalidUser), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        dlgStaffAuthentication.setCanceledOnTouchOutside(false);
        dlgStaffAuthentication.setCancelable(false);
        dlgStaffAuthentication.show();
    }

    public void postOrder(Boolean isPayNow) {
        // Nothing is saved unless every cart line has a non-zero quantity; validateCart shows the
        // reason.
        if (validateCart()) {
            // Identity, store, timestamp and voucher prefix and number are assigned only on the
            // first save. An edited sale keeps its original uid and number, and only its modified
            // fields change below.
            if (mSale.getSaleUid() == null) {
                mSale.setSaleUid(UUID.randomUUID().toString());
                if (mDeviceInfo != null) {
                    mSale.setStoreUid(mDeviceInfo.getStoreUid());
                }
                mSale.setSalesDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                mSale.setSalesNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE", mSale.getSalesDate()));
                // The voucher number is derived from the sale date and the company, so the date
                // must be set on the line above first.
                mSale.setSalesNo(GeneralMethods.getVoucherNumber(mContext, "SALE", mSale.getSalesDate(), mUser.getCompanyUid()));
                mSale.setCreatedBy(mUser.getUid());
                mSale.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                mSale.setCompanyUid(mUser.getCompanyUid());
                mSale.setDeviceId(GeneralMethods.getAndroidSecureID(mContext));
            }
            Double totalAmount = 0.0, discount = 0.0, itemDiscount = 0.0, amount = 0.0, taxableAmount = 0.0, exempted = 0.0,
                    taxAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0, addCessAmount = 0.0,
                    grossAmount = 0.0, netAmount = 0.0, roundOff = 0.0, otherExpense = 0.0, freightCharge = 0.0;
            List<CartItem> cartItems = mSessionManager.getCartContent();
            List<SaleLineItem> items = new ArrayList<>();
            if (cartItems != null && !cartItems.isEmpty()) {
                for (CartItem item :
                        cartItems) {
                    // Builds a fresh line list from the cart, mapping the amount and netAmount
                    // fields back the same way onCreate crossed them over. The sums repeat
                    // setFooterCartTotal, so the saved header matches what the footer showed.
                    SaleLineItem lineItem = new SaleLineItem();
                    lineItem.setSaleUid(mSale.getSaleUid());
                    lineItem.setItemUid(item.getItemUid());
                    lineItem.setItemCode(item.getItemCode());
                    lineItem.setItemName(item.getItemName());
                    lineItem.setCategoryUid(item.getCategoryUid());
                    lineItem.setCategoryName(item.getCategoryName());
                    lineItem.setQty(item.getItemQty());
                    lineItem.setFreeQty(item.getFreeQty());
                    lineItem.setItemUnit(item.getItemUOM());
                    lineItem.setItemRate(item.getItemUnitPrice());
                    lineItem.setGrossAmount(item.getGrossAmount());
                    lineItem.setDiscountPerc(item.getDiscountPerc());
                    lineItem.setDiscount(item.getDiscount());
                    lineItem.setAmount(item.getNetAmount());
                    lineItem.setTaxableAmount(item.getTaxableAmount());
                    lineItem.setExempted(item.getExempted());
                    lineItem.setSalesInc(item.getSalesInc());
                    lineItem.setTaxPer(item.getOutPutTax());
                    lineItem.setTaxAmount(item.getTaxAmount());
                    lineItem.setKfCessPer(item.getKfCessPerc());
                    lineItem.setKfCessAmount(item.getKfCess());
                    lineItem.setCessPer(item.getCessPerc());
                    lineItem.setCessAmount(item.getCess());
                    lineItem.setAddCessRate(item.getAddCessRate());
                    lineItem.setAddCessAmount(item.getAddCess());
                    lineItem.setNetAmount(item.getAmount());
                    lineItem.setNarration(item.getItemNarration());
                    totalAmount += lineItem.getGrossAmount() == null ? 0 : lineItem.getGrossAmount();
                    itemDiscount += lineItem.getDiscount() == null ? 0 : lineItem.getDiscount();
                    amount += lineItem.getAmount() == null ? 0 : lineItem.getAmount();
                    taxableAmount += lineItem.getTaxableAmount() == null ? 0 : lineItem.getTaxableAmount();
                    exempted += lineItem.getExempted() == null ? 0 : lineItem.getExempted();
                    taxAmount += lineItem.getTaxAmount() == null ? 0 : lineItem.getTaxAmount();
                    kfCessAmount += lineItem.getKfCessAmount() == null ? 0 : lineItem.getKfCessAmount();
                    cessAmount += lineItem.getCessAmount() == null ? 0 : lineItem.getCessAmount();
                    addCessAmount += lineItem.getAddCessAmount() == null ? 0 : lineItem.getAddCessAmount();
                    grossAmount += lineItem.getNetAmount() == null ? 0 : lineItem.getNetAmount();
                    items.add(lineItem);
                }
            }
            discount = mSale.getDiscount() == null ? 0 : mSale.getDiscount();
            otherExpense = mSale.getOtherExpense() == null ? 0 : mSale.getOtherExpense();
            freightCharge = mSale.getFreightCharge() == null ? 0 : mSale.getFreightCharge();
            roundOff = mSale.getRoundOff() == null ? 0 : mSale.getRoundOff();
            mSale.setTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));
            mSale.setItemDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemDiscount));
            mSale.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
            mSale.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
            mSale.setExempted(GeneralMethods.roundToMoneyFormat(mContext, exempted));
            mSale.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
            mSale.setKfCessAmount(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
            mSale.setCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
            mSale.setAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
            mSale.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
            mSale.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
            mSale.setOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
            mSale.setFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));
            mSale.setItems(items);
            // The net amount and round-off use the same rule as setFooterCartTotal. With automatic
            // round-off, a stored 0.30 is recomputed from the fresh totals and not reused.
            netAmount = grossAmount - discount + otherExpense + freightCharge;
            Double tempVal = 0.0d;
            if (isAutomaticRoundOff) {
                tempVal = (double) Math.round(netAmount);
                roundOff = tempVal - netAmount;
                netAmount = tempVal;
            } else {
                netAmount = netAmount + roundOff;
            }

            mSale.setRoundOff(GeneralMethods.roundToMoneyFormat(mContext, roundOff));
            mSale.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            // Clears the receipt amounts the payment type cannot use. A mixed payment keeps both
            // cash and card.
            if (mSale.getPaymentType().equals(PaymentType.CASH)) {
                mSale.setCardReceived(0.0);
            } else if (mSale.getPaymentType().equals(PaymentType.CARD)) {
                mSale.setCashReceived(0.0);

            } else if (mSale.getPaymentType().equals(PaymentType.CREDIT)) {
                mSale.setCashReceived(0.0);
                mSale.setCardReceived(0.0);
            }

            mSale.setModifiedBy(mUser.getUid());
            mSale.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            // The credit check gets the fully totalled sale; creditLimitSettings then decides
            // whether to save, ask or refuse.
            if (saleService.isCreditLimitExceed(mSale)) {
                //Customer credit limit details, if exceed the system should show warning message to users .
                //If users choose to save the same the system shall save the sales.
                if (creditLimitSettings.equals("Allow")) {
                    // Under the "Allow" setting an exceeded limit changes nothing and the sale is
                    // saved.
                    triggerSaveOrder(isPayNow);
                } else if (creditLimitSettings.equals("Warning")) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle(getResources().getString(R.string.CreditLimitExceed))
                            .setMessage(getResources().getString(R.string.CreditLimitWarningToast))
                            .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // proceed with the sale despite the warning
                                    dialog.dismiss();
                                    triggerSaveOrder(isPayNow);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // don't do anything
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // disallow
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleSaveFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                // allow sale to proceed
                triggerSaveOrder(isPayNow);
            }
        }
    }

    /**
     * The card route does not save here. It starts the payment app, and saveOrder runs later from
     * onNewIntent when the success reply arrives.
     */
    public void triggerSaveOrder(Boolean isPayNow) {
        if (isPayNow) {
            onClickPayCard();
        } else
        saveOrder();
    }

    public void saveOrder() {
        // The save runs off the main thread behind a spinner; the progress and result callbacks
        // run on the main thread, where they show toasts and dialogs.
        mSaleTask = new AsyncTask<Sale, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dlgProgress = new ProgressDialog(ItemBillingActivity.this);
                dlgProgress.setMessage("Saving sales...");
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setIndeterminate(true);
                dlgProgress.show();
            }

            @Override
            protected Boolean doInBackground(Sale... sales) {
                // The sale is the one passed to execute, which is mSale at the moment saveOrder
                // was called.
                final Sale saleToSave = (sales == null || sales.length == 0) ? null : sales[0];

                // The save runs inside a transaction helper. The value returned from it is used as
                // the success flag in onPostExecute.
                Boolean val = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                    @Override
                    public void manipulateInTransaction() throws Exception {
                        try {
                            Long id = saleService.save(saleToSave);
                            // A null id is turned into an exception so it goes down the same
                            // failure path as a thrown error.
                            if (id == null) {
                                throw new Exception("Save operation failed");
                            }
                            saleToSave.setId(id);
                        } catch (Exception e) {
                            // Reports the error text to onProgressUpdate on the main thread, then
                            // rethrows so the transaction sees the failure.
                            publishProgress(e.getMessage());
                            throw e;
                        }
                    }
                });
                return val;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                String message = "";
                message = values == null || values.length == 0 ? "" : values[0];
                // The failure toast is the resource text followed by the exception message, or by
                // nothing when there is no message.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.BillSaveFailed) + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPostExecute(Boolean status) {
                super.onPostExecute(status);
                // On success, the printer type and paper size are read now. Any paper size other
                // than "A4" prints as A5.
                if (status) {
                    Boolean isConfirmBillPrint = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                    final String printModel = SettingService.getDevicePrinterType();
                    final String printPaperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleSavedSuccessfully), Toast.LENGTH_SHORT).show();
                    dlgProgress.dismiss();
                    // With print confirmation on, a bottom sheet offers Print, Share and Close.
                    // Without it, printing starts at once along the same printer branches.
                    if (isConfirmBillPrint) {
                        final Dialog dlgConfirmPopup = new Dialog(mContext, R.style.DialogStyle);
                        dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);
                        dlgConfirmPopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        final Button btnSubmitConfirmPrint = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
                        final Button btnSubmitConfirmShare = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
                        final Button btnSubmitConfirmClose = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);
                        btnSubmitConfirmPrint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The regular printer type renders the sale to a PDF and hands it
                                // to the system print service. Any other type prints through
                                // PrintUtil and closes the screen right away.
                                dlgConfirmPopup.dismiss();
                                if (printModel.equals("REGULAR")) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                        try {
                                            RegularPrintUtil printUtil = new RegularPrintUtil(mContext);
                                            String pdfFilePath = "";
                                            pdfFilePath = printUtil.generateSaleInvoicePrint(mSale, null);
                                            // On a successful handoff the screen stays open here.
                                            // onFinish, reached through the PdfDocumentAdapter
                                            // callback, clears the cart and closes it.
                                            printManager.print("Document", new PdfDocumentAdapter(ItemBillingActivity.this, pdfFilePath, ItemBillingActivity.this, new HashMap<String, String>()), new android.print.PrintAttributes.Builder().setMediaSize(printPaperSize.equals("A4") ? android.print.PrintAttributes.MediaSize.ISO_A4 : android.print.PrintAttributes.MediaSize.ISO_A5).build());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                            mSessionManager.clearCart();
                                            mSale = null;
                                            fragmentStack.clear();
                                            finishTheActivity();
                                        }
                                    } else {
                                        mSessionManager.clearCart();
                                        mSale = null;
                                        fragmentStack.clear();
                                        finishTheActivity();
                                    }
                                } else {
                                    PrintUtil.getInstance().printSale(mSale);
                                    mSessionManager.clearCart();
                                    mSale = null;
                                    fragmentStack.clear();
                                    finishTheActivity();
                                }
                            }
                        });

                        btnSubmitConfirmShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Share always renders an A4 PDF and offers it through a chooser.
                                // It leaves the sheet open, so Print or Close must still be
                                // pressed to end the bill.
                                try {
                                    RegularPrintUtil printUtil = new RegularPrintUtil(mContext);
                                    String pdfFilePath = printUtil.generateSaleInvoicePrint(mSale, "A4");
                                    File file = new File(pdfFilePath);
                                    Uri uri = null;
                                    // From Android N on, the file is exposed through the app's
                                    // FileProvider authority, package name plus ".provider"; older
                                    // versions use a plain file URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(ItemBillingActivity.this, getPackageName() + ".provider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    final Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("application/pdf");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(shareIntent, "Share "));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        btnSubmitConfirmClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Close ends the bill without printing. The cart is cleared and
                                // mSale nulled so nothing from this sale carries into the next
                                // screen.
                                dlgConfirmPopup.dismiss();
                                mSessionManager.clearCart();
                                mSale = null;
                                fragmentStack.clear();
                                finishTheActivity();
                            }
                        });

                        dlgConfirmPopup.setCanceledOnTouchOutside(false);
                        dlgConfirmPopup.setCancelable(false);
                        // The sheet sits at the bottom of the screen on a transparent background
                        // and slides in with the dialog animation.
                        dlgConfirmPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dlgConfirmPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dlgConfirmPopup.getWindow().setGravity(Gravity.BOTTOM);
                        dlgConfirmPopup.show();
                    } else {
                        if (printModel.equals("REGULAR")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                try {
                                    RegularPrintUtil printUtil = new RegularPrintUtil(mContext);
                                    String pdfFilePath = "";
                                    pdfFilePath = printUtil.generateSaleInvoicePrint(mSale, null);
                                    printManager.print("Document", new PdfDocumentAdapter(ItemBillingActivity.this, pdfFilePath, ItemBillingActivity.this, new HashMap<String, String>()), new android.print.PrintAttributes.Builder().setMediaSize(printPaperSize.equals("A4") ? android.print.PrintAttributes.MediaSize.ISO_A4 : android.print.PrintAttributes.MediaSize.ISO_A5).build());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                    mSessionManager.clearCart();
                                    mSale = null;
                                    fragmentStack.clear();
                                    finishTheActivity();
                                }
                            } else {
                                mSessionManager.clearCart();
                                mSale = null;
                                fragmentStack.clear();
                                finishTheActivity();
                            }
                        } else {
                            PrintUtil.getInstance().printSale(mSale);
                            mSessionManager.clearCart();
                            mSale = null;
                            fragmentStack.clear();
                            finishTheActivity();
                        }
                    }
                } else {
                    // On failure only the spinner is dismissed; the cart and mSale stay as they
                    // were so the save can be tried again.
                    dlgProgress.dismiss();
                }
            }
        }.execute(mSale);
    }

    public boolean validateStaffSelection() {
        String staffId = mSale.getUserId();
        // The staff step counts as done when the sale has a non-empty user id; onCreate already
        // fills it for new sales.
        return (staffId != null && !staffId.equals(""));
    }

    public boolean validateCart() {
        List<CartItem> cartItems = mSessionManager.getCartContent();
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem item :
                    cartItems) {
                // Stops at the first line with a null or zero quantity and names that product in
                // the toast. An empty or missing cart fails with its own message.
                if (item.getItemQty() == null || item.getItemQty() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.ProductText) + item.getItemName() + getResources().getString(R.string.ZeroQtyText), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.NoItemsInCart), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public Double getProductPrice(Product product) {
        // A usable price list wins. With no price list, or an empty one, the product's own rate is
        // used, and a null rate becomes 0.
        if (mSale.getPriceList() == null ||
                mSale.getPriceList().getPriceListItems() == null ||
                mSale.getPriceList().getPriceListItems().isEmpty()) {
            return product.getRate() != null ? product.getRate() : 0.0;
        } else {
            List<PriceListItem> priceListItems = mSale.getPriceList().getPriceListItems();
            // The first price-list entry whose item uid matches the product gives the price, and a
            // null list price counts as 0. With no match, the method falls back to the product
            // rate.
            for (PriceListItem item : priceListItems) {
                if (item.getPliItemUid().equals(product.getUid())) {
                    return item.getPliPrice() != null ? item.getPliPrice() : 0.0;
                }
            }
            return product.getRate() != null ? product.getRate() : 0.0;
        }
    }

    /**
     * Sums the base price of unit price times quantity for each line, worked out by getBasePrice
     * from the line's tax rate and its tax-inclusive flag.
     */
    public Double getTotalAmount() {
        List<CartItem> cartItems = mSessionManager.getCartContent();
        Double amount = 0.0, tax = 0.0, sum = 0.0;
        for (CartItem item :
                cartItems) {
            // tax is set only once, to 0.0, so amount is unit price times quantity.
            amount = item.getItemUnitPrice() * item.getItemQty() - tax;
            Double totalAmount = GeneralMethods.getBasePrice(mContext, amount, item.getOutPutTax(), item.getSalesInc());
            sum = sum + totalAmount;
        }
        return sum;
    }

    public Double getTotalTaxAmount() {
        List<CartItem> cartItems = mSessionManager.getCartContent();
        Double amount = 0.0, totalAmount = 0.0;
        for (CartItem item :
                cartItems) {
            // Adds up the tax that getTaxAmount derives from price times quantity, taking each
            // line's tax-inclusive flag into account.
            amount = item.getItemUnitPrice() * item.getItemQty();
            Double taxAmount = GeneralMethods.getTaxAmount(mContext, amount, item.getOutPutTax(), item.getSalesInc());
            totalAmount = totalAmount + taxAmount;
        }
        return totalAmount;
    }

    @Override
    public void submitBillCreation() {
        // Triggers the Save button's own listener, so a fragment's submit goes through the same
        // customer, mixed-payment and authentication checks.
        btnItemBillingFooterSave.callOnClick();
    }

    public void showSelectCustomerDialog() {
        //on below line use a fragment manager.
        SelectCustomerFragment fragr = new SelectCustomerFragment();
        FragmentManager fm = getSupportFragmentManager();
        // The dismiss listener does nothing, so after a customer is picked through
        // onSelectCustomer, Save must be pressed again.
        fragr.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        fragr.show(fm, "Select Customer");
    }

    @Override
    public void onFinish(HashMap<String, String> params) {
        // The PDF print flow reports completion here. The saved bill is cleared and the screen
        // closes as on the other print paths.
        mSessionManager.clearCart();
        mSale = null;
        fragmentStack.clear();
        finishTheActivity();
    }

    @Override
    public Boolean isKFCessApplicable(Double taxRate) {
        // KF cess applies only to buyers with no tax registration number and to tax rates above 5.
        // A rate of exactly 5, or any registered customer, gets false.
        if (mSale.getCustomerTaxRegNo() == null || mSale.getCustomerTaxRegNo().trim().isEmpty()) {
            if (taxRate != null && taxRate > 5) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void recalculateCart(Boolean setPriceAgain) {
        List<CartItem> cartItems = mSessionManager.getCartContent();
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem item :
                    cartItems) {
                // Read again for each line, so clearing it for a line that does not qualify does
                // not switch KF cess off for the lines after it.
                Boolean isKFCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Double itemDiscPerc = item.getDiscountPerc();
                // The sale-level invoice discount percent is copied onto every line before use.
                // Changing it on the sale and recalculating spreads it over all lines.
                item.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc());
                Double invoiceDiscPerc = item.getInvoiceDiscountPerc();
                Double qty = item.getItemQty();
                Double price = item.getItemUnitPrice();
                if (setPriceAgain) {
                    price = getProductPrice(item.getProduct());
                    item.setItemUnitPrice(price);
                }
                Double tax = item.getOutPutTax();
                Double kfCess, isKFCessTax = 0.0;
                // KF cess uses the rate from getKFCessPerc only when the company setting is on and
                // isKFCessApplicable accepts the line's tax rate; otherwise the line's KF cess
                // rate is 0.
                if (isKFCess) {
                    if (isKFCessApplicable(item.getOutPutTax())) {
                        isKFCessTax = (double) GeneralMethods.getKFCessPerc();
                        kfCess = (double) GeneralMethods.getKFCessPerc();
                    } else {
                        isKFCess = false;
                        isKFCessTax = 0.0;
                        kfCess = isKFCessTax;
                    }
                } else {
                    kfCess = isKFCessTax;
                }
                Double cess = item.getCessPerc();
                Double addCess = item.getAddCessRate();
                Double total = 0.0, taxableAmount = 0.0, exempted = 0.0, ht = 0.0, discAmount = 0.0, discInvoiceAmount = 0.0;
                Double taxAmount = 0.0, kfCessAmount = 0.0, cessAmount = 0.0, addCessTotal = 0.0, amount = 0.0, finalAmount = 0.0;
                // The additional cess is an amount per unit, not a percentage. A rate of 2 on a
                // quantity of 3 gives 6, which is added back whole at the end.
                addCessTotal = addCess * qty;
                // Tax-inclusive prices first have the per-unit cess removed. The base price is
                // then extracted using the combined tax, KF cess and cess rate, and both discounts
                // are taken from that base.
                if (item.getSalesInc()) {
                    amount = qty * price - addCessTotal;
                    Double totalTax = tax + kfCess + cess;
                    ht = GeneralMethods.getBasePrice(mContext, amount, totalTax, true);
                    discAmount = GeneralMethods.roundToMoneyFormat(mContext, ht * (itemDiscPerc / 100));
                    discInvoiceAmount = GeneralMethods.roundToMoneyFormat(mContext, ht * (invoiceDiscPerc / 100));
                    taxableAmount = ht - discAmount - discInvoiceAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, taxableAmount, item.getOutPutTax(), false);
                    total = ht;
                } else {
                    // Tax-exclusive prices take the discounts from price times quantity. For
                    // example, qty 2 at 100 with a 10% item discount and a 5% invoice discount
                    // gives 200 - 20 - 10 = 170 taxable.
                    amount = qty * price;
                    discAmount = GeneralMethods.roundToMoneyFormat(mContext, amount * (itemDiscPerc / 100));
                    discInvoiceAmount = GeneralMethods.roundToMoneyFormat(mContext, amount * (invoiceDiscPerc / 100));
                    total = amount;
                    taxableAmount = total - discAmount - discInvoiceAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, taxableAmount, item.getOutPutTax(), false);
                }
                // KF cess, cess and tax are all computed on the taxable amount that remains after
                // both discounts.
                kfCessAmount = GeneralMethods.getKFCess(mContext, taxableAmount, kfCess);
                cessAmount = GeneralMethods.getCessAmount(mContext, taxableAmount, cess);
                // The line total is the taxable value plus tax, KF cess, cess and the flat
                // additional cess. For example, 170 taxable plus those amounts gives the total
                // stored as the cart amount.
                finalAmount = taxableAmount + taxAmount + kfCessAmount + cessAmount + addCessTotal;
                item.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, total));
                item.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discAmount));
                item.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, discInvoiceAmount));
                // netAmount holds the pre-tax taxable value and amount holds the final total;
                // setFooterCartTotal and postOrder read them in that sense.
                item.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
                // A line with a positive tax rate books its value as taxable. A zero-rate line
                // books the same value as exempted instead, so 170 at 0% gives taxable 0 and
                // exempted 170.
                if (tax > 0) {
                    item.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
                    item.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0d));
                } else {
                    item.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0d));
                    item.setExempted(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
                }
                item.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
                item.setKfCessPerc(kfCess);
                item.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                item.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                item.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCessTotal));
                item.setAmount(GeneralMethods.roundToMoneyFormat(mContext, finalAmount));
                // Each recalculated line is written back to the session cart, which is the store
                // that setFooterCartTotal reads after the loop.
                mSessionManager.updateCart(item);
            }
            setFooterCartTotal();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        final Uri simStatus = Uri.parse("content://com.example.menusample.provider.InAppProvider/cte");
        cursorLoader = new CursorLoader(this, simStatus, null, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        try {
            // Walks all rows and copies the two status columns into the static flags, so the last
            // row's values win. A null cursor throws here and is swallowed, which leaves the
            // previous flag values in place.
            data.moveToFirst();
            while (!data.isAfterLast()) {
                String sim_statuss = data.getString(data.getColumnIndex("sim_status"));
                sim_status = sim_statuss;

                String terminal_status = data.getString(data.getColumnIndex("param_status"));
                param_status = terminal_status;

                data.moveToNext();
            }
        } catch (NullPointerException n) {

        }

    }

    //payCardCheckContion
    @Override
    public void payByCard() {
        if (mSale != null && mSale.getPaymentType() != null
                && (SettingService.isEnableCustomerMandatory().equals(IndicatorStatus.YES) || mSale.getPaymentType().equals(PaymentType.CREDIT)) && (mSale.getCustomerUid() == null ||
                    mSale.getCustomerUid().isEmpty())) {
            showSelectCustomerDialog();
        } else {
            if (SettingService.isStaffAuthenticationRequired().equals(IndicatorStatus.YES)) {
                showAuthenticationDialog(true);
            } else {
                postOrder(true);
            }
        }
    }

    public void onClickPayCard() {
        // Both loader flags must read "true", ignoring case, before a payment request is sent. The
        // SIM check comes first, so its message is the one shown when both fail.
        if (sim_status.equalsIgnoreCase("true")) {
            if (param_status.equalsIgnoreCase("true")) {
                // Sends the rounded net amount that postOrder has just stored on the sale.
                String amt = mSale.getNetAmount().toString();
                functionPaybyCard(amt, "SALE");
            } else {
                Toast.makeText(this, getResources().getString(R.string.PleaseDoTerminalActivation), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.PleaseConfigureWifi), Toast.LENGTH_SHORT).show();
        }
    }

    // formats the amount with two decimal places
    public String getConvertDoubleVal(String amount){
        // Turns an empty string into 0.00 and formats any number to two decimals, so "153.0"
        // becomes "153.00"; text that is not numeric throws NumberFormatException.
        Log.e("tag", "print amount" + amount);
        String amt = amount.length() == 0 ? "0" : amount;
        DecimalFormat df = new DecimalFormat("#0.00");
        String orderValue = df.format(Double.parseDouble(amt));
        Log.e("tag", "print new amount" + orderValue);
        return orderValue;
    }
    //pay By Card function
    public void functionPaybyCard(String amount, String txntype) {
        String orderValue = getConvertDoubleVal(amount);
        // The transaction id joins the voucher prefix and number that postOrder assigns on a first
        // save, so postOrder must run before this method.
        String transactionId = mSale.getSalesNoPrefix() + mSale.getSalesNo();
        package_name = "com.talvolio.app.xeniamobi.billing";
        String receipt = getResources().getString(R.string.YESTExt);
        final Intent intent = new Intent();
        // Opens the payment app through an implicit intent action. Its reply is expected back in
        // onNewIntent with this package's success or cancel action.
        intent.setAction("cn.desert.newpos.payui.master.YOUR_ACTION");
        intent.putExtra("amount", orderValue);
        intent.putExtra("action", "inApp");
        intent.putExtra("txn_type", txntype);
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("package", package_name);
        intent.putExtra("receipt", receipt);
        startActivity(intent);
        // Overrides the default transition with the slide animations when the payment screen
        // opens.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void finishTheActivity() {
        // When no other activity lies below in the task, the home screen is started first, so
        // finishing billing does not close the whole app.
        if (this.isTaskRoot()) {

            /*on below line we are creating an intent and starting
                    the  main activity*/
            Intent i = new Intent(this.getApplicationContext(), HomeActivity.class);
            startActivity(i);

        }
        finish();
    }
}
