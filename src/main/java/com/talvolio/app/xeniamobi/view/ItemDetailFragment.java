/*
 * Runs the item-entry step of a sale. It loads products on a worker thread, shows them as tabs,
 * and keeps one cart line in session storage in step with the selected tab and the rate, quantity
 * and amount fields. Adding a new product's line first clears the cart. A tab selection (outside
 * tab rebuilding and edit mode) or a focused edit of amount, quantity or rate finds or creates the
 * line for the current product. Each then recomputes gross, discount, net, tax and cess with
 * GeneralMethods, saves the line through SessionManager.updateCart and asks the host to refresh
 * the footer total. The host activity must implement OnFragmentInteractionListener, which supplies
 * the sale, prices and cess rules.
 */
package com.talvolio.app.xeniamobi.view;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.WordUtil;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ItemDetailFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ItemDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ItemDetailFragment extends Fragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach. onCreateView and the listeners call
     * it, so it must be attached before the view is created.
     */
    private OnFragmentInteractionListener mListener;
    private View mRootView;
    private LayoutInflater mCurrentInflater;
    private Context mContext;
    /**
     * Sale fetched from the host in onCreateView. A non-null sale uid marks edit mode, which
     * changes product filtering, tab handling and how the bill number is built.
     */
    private Sale mSale;
    //Product fetching
    ProductService productService = new ProductService();
    /**
     * One tab per fetched product, each carrying its Product as the tab tag. Selecting a tab
     * drives onProductTabSelected.
     */
    private TabLayout tabItemBillingProduct;
    private TextView txtItemBillingBillNo;
    private TextView txtItemBillingDate;
    private EditText txtItemBillingCustomer;
    private EditText txtItemBillingCusTaxRegNo;
    private EditText txtItemBillingExtras;
    /**
     * Although only a TextView, it gets a text watcher below, and its edits count only while it
     * holds focus.
     */
    private TextView txtItemBillingRate;
    private TextView txtItemBillingUnit;
    /**
     * Amount and quantity derive each other. Typing an amount sets the quantity to amount divided
     * by unit price, and typing a quantity or a rate rewrites the amount as quantity times unit
     * price.
     */
    private EditText txtItemBillingAmount;
    private EditText txtItemBillingQty;

    /**
     * Cleared and filled on the fetch thread, then read on the main thread once mUpdateProductList
     * runs.
     */
    List<Product> mProducts;
    /**
     * Indeterminate dialog shown by fetchProductList and dismissed on both branches of
     * updateProductList.
     */
    ProgressDialog dlgProgress;

    /**
     * Holds the cart. Each calculation reads the line for the current product from here and writes
     * it back with updateCart.
     */
    SessionManager sessionManager;
    List<CartItem> cartItems = new ArrayList<>();
    /**
     * Set when the sale already has a uid. While true, onProductTabSelected leaves the cart
     * untouched, so the lines loaded for that sale are not replaced.
     */
    public boolean isFirstTimeOnEdit = false;
    /**
     * True only while updateProductList rebuilds the tabs, so the selection that adding tabs
     * triggers does not change the cart. initializeData resets it.
     */
    public boolean disableTabLayout = false;
    /**
     * Its tag holds a Boolean. False means no customer is linked and a click opens the picker;
     * true means a click clears the linked customer.
     */
    Button btnSelectCustomer;

    /**
     * Company-setting flags read once in onCreateView. The watchers and the tab handler read them
     * on every calculation, so they must be set before configView attaches those listeners.
     */
    Boolean isKFCessEnabled;
    Boolean isCessEnabled;
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * When enabled, each calculation first zeroes the line's output tax and all cess rates, so the
     * line is worked out without tax.
     */
    Boolean isCompositSchemeEnabled = false;

    public ItemDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments. The fragment gets its sale from the host listener, not from a bundle.
     */
    public static ItemDetailFragment newInstance() {
        ItemDetailFragment fragment = new ItemDetailFragment();
        return fragment;
    }

    /**
     * Created on the thread that constructs the fragment, so posts from the fetch thread run
     * updateProductList on that thread's looper.
     */
    final Handler mHandler = new Handler();
    /**
     * Posted by the fetch thread when loading ends, whether or not loading failed.
     */
    final Runnable mUpdateProductList = new Runnable() {
        public void run() {
            updateProductList();
        }
    };

    /**
     * Order matters here. The listener must already be attached for getSale, the setting flags
     * must be read before configView attaches the watchers that use them, and configView must bind
     * the views before fetchProductList, whose callback fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        sessionManager = new SessionManager(getActivity());
        // The fragment keeps this reference for edit-mode checks and header data, while the
        // watchers call mListener.getSale() each time.
        mSale = this.mListener.getSale();

        mProducts = new ArrayList<>();
        mCurrentInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_item_detail, container, false);
        mRootView = view;
        //get KFCess Applicable or not
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                "ENABLE_KF_CESS");

        isCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");

        isCompositSchemeEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,
                "ENABLE_COMPOSIT_SCHEME");
        // Passes this fragment's identifier to the host's setFooter.
        this.mListener.setFooter(OperationFragments.ITEM_DETAIL_FRAGMENT);
        // An existing sale uid means edit mode. The flag stops tab selections from rebuilding the
        // cart loaded for that sale.
        if (this.mSale.getSaleUid() != null) {
            this.isFirstTimeOnEdit = true;
        }
        configView();
        //fetch product list
        fetchProductList();
        // Refreshes the footer total from the current cart before the product list arrives.
        this.mListener.setFooterCartTotal();
        return mRootView;
    }

    /**
     * Binds all views and attaches their listeners. It must finish before the fetch callback
     * touches these fields.
     */
    public void configView() {
        tabItemBillingProduct = (TabLayout) mRootView.findViewById(R.id.tabItemBillingProduct);
        txtItemBillingBillNo = (TextView) mRootView.findViewById(R.id.txtItemBillingBillNo);
        txtItemBillingDate = (TextView) mRootView.findViewById(R.id.txtItemBillingDate);
        txtItemBillingCustomer = (EditText) mRootView.findViewById(R.id.txtItemBillingCustomer);
        txtItemBillingCusTaxRegNo = (EditText) mRootView.findViewById(R.id.txtItemBillingCusTaxRegNo);
        txtItemBillingExtras = (EditText) mRootView.findViewById(R.id.txtItemBillingExtras);
        txtItemBillingRate = (TextView) mRootView.findViewById(R.id.txtItemBillingRate);
        txtItemBillingUnit = (TextView) mRootView.findViewById(R.id.txtItemBillingUnit);
        txtItemBillingAmount = (EditText) mRootView.findViewById(R.id.txtItemBillingAmount);
        txtItemBillingQty = (EditText) mRootView.findViewById(R.id.txtItemBillingQty);

        // Only selection matters; unselect and reselect do nothing, so choosing the current tab
        // again recomputes nothing. initializeTab handles that case by calling
        // onProductTabSelected directly.
        tabItemBillingProduct.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onProductTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // These three watchers copy the field's full text into the host's sale on every change,
        // programmatic setText calls included.
        txtItemBillingCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListener.getSale().setCustomerName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtItemBillingCusTaxRegNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListener.getSale().setCustomerTaxRegNo(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtItemBillingExtras.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListener.getSale().setExtras(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Amount-driven entry: from a typed amount it derives the quantity, recomputes every
        // figure of the line and saves it.
        txtItemBillingAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Acting only while this field has focus keeps setText calls made by the quantity
                // and rate watchers, and by the restore code, from feeding back into this
                // calculation.
                if (getActivity().getCurrentFocus() == txtItemBillingAmount) {
                    Double inputAmount = GeneralMethods.getDoubleFromString(s.toString());
                    // Looks up the cart line for the product of the last selected tab.
                    CartItem cartItem = sessionManager.getCartContentForProduct(mProduct);

                    // With no line for this product the whole cart is cleared first, so the new
                    // line replaces any other product's line.
                    if (cartItem == null) {
                        sessionManager.clearCart();
                        cartItem = new CartItem();
                        // The index is the current time in milliseconds narrowed to int. Only its
                        // low 32 bits are kept, so the value can be negative.
                        cartItem.setIndex((int) new Date().getTime());
                        cartItem.setProduct(mProduct);

                        cartItem.setItemUid(mProduct.getUid());
                        cartItem.setItemCode(mProduct.getCode());
                        cartItem.setItemName(mProduct.getName());
                        cartItem.setCategoryUid(mProduct.getCategoryUid());
                        cartItem.setCategoryName(mProduct.getCategoryName());

                        Double taxRate = mProduct.getOutPutTax();
                        Double quantity = 0D;

                        cartItem.setItemQty(quantity);
                        // The unit price comes from the host's getProductPrice, not straight from
                        // the product. The quantity starts at 0 and is replaced below.
                        Double unitPrice = mListener.getProductPrice(mProduct);
                        cartItem.setItemUnitPrice(unitPrice);
                        cartItem.setOutPutTax(taxRate);
                        //setSalesInc to cartItem
                        cartItem.setSalesInc(mProduct.getSalesInc());
                        //setUOM
                        cartItem.setItemUOM(mProduct.getUnit());
                        //prepare discount
                        cartItem.setDiscountPerc(mProduct.getDiscountPerc() == null ? 0 : mProduct.getDiscountPerc());
                        ///calculate KF cess percentage.
                        if (isKFCessEnabled) {
                            if (mListener.isKFCessApplicable(mProduct.getOutPutTax())) {
                                // The KF cess percentage is set only when the setting is on and
                                // the host rules it applicable to this product's output tax;
                                // otherwise it is 0.
                                cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                            } else {
                                cartItem.setKfCessPerc(0D);
                            }
                        } else {
                            cartItem.setKfCessPerc(0D);
                        }
                        //calculate Cess
                        if (isCessEnabled) {
                            // Missing cess figures on the product count as 0, and both are forced
                            // to 0 when cess is disabled.
                            cartItem.setCessPerc(mProduct.getCessPerc() == null ? 0D : mProduct.getCessPerc());
                            cartItem.setAddCessRate(mProduct.getAddCessRate() == null ? 0D : mProduct.getAddCessRate());
                        } else {
                            cartItem.setCessPerc(0D);
                            cartItem.setAddCessRate(0D);
                        }
                    }

                    // A stored null unit price counts as 0.
                    Double unitPrice = cartItem.getItemUnitPrice() == null ? 0D : cartItem.getItemUnitPrice();
                    // Example: typing 250 with a unit price of 50 gives 250 / 50 = 5, which goes
                    // through formatQuantity into the quantity field. That setText does not rerun
                    // the quantity calculation, because this field, not the quantity field, has
                    // focus.
                    Double quantity = GeneralMethods.formatQuantity((inputAmount / unitPrice));
                    txtItemBillingQty.setText(GeneralMethods.formatQtyToString(quantity));

                    // Applied after any creation, so an existing line is also recomputed without
                    // tax or cess. The zeroed rate is saved back through setOutPutTax below.
                    if(isCompositSchemeEnabled) {
                        cartItem.setOutPutTax(0D);
                        cartItem.setKfCessPerc(0D);
                        cartItem.setCessPerc(0D);
                        cartItem.setAddCessRate(0D);
                    }
                    Double amount;
                    Double grossAmount;
                    // From here on, every rate read from the line treats null as 0.
                    Double discountPerc = cartItem.getDiscountPerc() == null ? 0D : cartItem.getDiscountPerc();
                    Double taxRate = cartItem.getOutPutTax() == null ? 0D : cartItem.getOutPutTax();
                    Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0D : cartItem.getKfCessPerc();
                    Double cessRate = cartItem.getCessPerc() == null ? 0D : cartItem.getCessPerc();
                    Double addCessRate = cartItem.getAddCessRate() == null ? 0D : cartItem.getAddCessRate();

                    Double kfCessAmount = 0D;
                    Double cessAmount = 0D;

                    Double discountAmount;
                    Double netAmount;
                    Double taxAmount;
                    Double addCess = 0D;
                    // The fixed cess is per unit: quantity 2 with an add-cess rate of 1.5 gives 3.
                    // It is computed before the branch because the tax-inclusive path needs it.
                    if (isCessEnabled) {
                        addCess = quantity * addCessRate;
                    }

                    // Tax-inclusive pricing removes the fixed cess from quantity times price, then
                    // getBasePrice strips the combined percentage. Example: quantity 2 at 59 with
                    // an add cess of 3 gives 115 before stripping, and tax 12, KF cess 1 and cess
                    // 0 give a taxPerc of 13.
                    if (cartItem.getSalesInc()) {
                        //This amount will have tax Calculated Price, in this case.
                        grossAmount = (quantity * unitPrice) - addCess; //Only include base selling price, discount not calculated at this point.
                        Double taxPerc = taxRate + kfCessPerc + cessRate;
                        grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, taxPerc, true); //Now the Gross amount will have base selling price

                        // Discount and tax are then worked on that base, and the tax uses only the
                        // output tax rate. KF cess and cess amounts are computed separately
                        // further down.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                        netAmount = grossAmount - discountAmount;

                        //Ready for the TAX Calculation
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                    } else {
                        //Without Base Price calculation
                        grossAmount = quantity * unitPrice;

                        // Tax-exclusive pricing: the discount comes off quantity times price, and
                        // tax is charged on the discounted net.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                        netAmount = grossAmount - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                    }

                    // Only now is the new quantity stored; gross, discount and net are rounded to
                    // money format as they are saved.
                    cartItem.setItemQty(quantity);

                    cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
                    cartItem.setDiscountPerc(discountPerc);
                    cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
                    cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    // Net goes to the taxable amount when the tax rate is above 0, otherwise all
                    // of it is exempted. With a rate of 0, as under the composit scheme, a net of
                    // 100 gives taxable 0 and exempted 100.
                    if (taxRate > 0) {
                        cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                        cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    } else {
                        cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    }

                    cartItem.setOutPutTax(taxRate);
                    cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
                    //KF Cess Calculation
                    if (isKFCessEnabled) {
                        // Applicability is checked again against the line's current output tax,
                        // which can differ from the product's after the composit-scheme zeroing.
                        // When it fails, both the stored percentage and the amount are reset to 0.
                        if (isKFCessApplicable(cartItem.getOutPutTax())) {

                            kfCessAmount = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                        } else {
                            cartItem.setKfCessPerc(0D);
                            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        }
                    } else {
                        cartItem.setKfCessPerc(0D);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    }
                    //calculate Cess
                    if (isCessEnabled) {
                        // Both cess amounts are based on the net and the quantity. addCess is
                        // recomputed from the same quantity and rate, so it equals the earlier
                        // value.
                        cessAmount = GeneralMethods.getCessAmount(mContext, netAmount, cessRate);
                        addCess = quantity * addCessRate;
                        cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                        cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
                    } else {
                        cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    }

                    // The line total adds every charge to the net: net 100, tax 12, KF cess 1,
                    // cess 0 and add cess 3 give 116. The unrounded parts are summed and only the
                    // result is rounded.
                    amount = netAmount + taxAmount + kfCessAmount + cessAmount + addCess;
                    cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
                    //Update session storage
                    sessionManager.updateCart(cartItem);


                    // The host recomputes the footer total after each saved change.
                    mListener.setFooterCartTotal();
                }
            }
        });

        // Quantity-driven entry: the same line calculation as the amount watcher, but the quantity
        // is typed and the amount field is rewritten from it.
        txtItemBillingQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check keeps the amount watcher's setText on this field from running
                // this calculation again.
                if (getActivity().getCurrentFocus() == txtItemBillingQty) {
                    Double quantity = GeneralMethods.getDoubleFromString(s.toString());
                    CartItem cartItem = sessionManager.getCartContentForProduct(mProduct);
                    if (cartItem == null) {
                        sessionManager.clearCart();
                        cartItem = new CartItem();
                        cartItem.setIndex((int) new Date().getTime());
                        cartItem.setProduct(mProduct);

                        cartItem.setItemUid(mProduct.getUid());
                        cartItem.setItemCode(mProduct.getCode());
                        cartItem.setItemName(mProduct.getName());
                        cartItem.setCategoryUid(mProduct.getCategoryUid());
                        cartItem.setCategoryName(mProduct.getCategoryName());

                        Double taxRate = mProduct.getOutPutTax();
                        Double quantity1 = 0D;

                        cartItem.setItemQty(quantity1);
                        Double unitPrice = mListener.getProductPrice(mProduct);

                        cartItem.setItemUnitPrice(unitPrice);
                        cartItem.setOutPutTax(taxRate);
                        //setSalesInc
                        cartItem.setSalesInc(mProduct.getSalesInc());
                        //setUOM
                        cartItem.setItemUOM(mProduct.getUnit());
                        //prepare discount
                        cartItem.setDiscountPerc(mProduct.getDiscountPerc() == null ? 0 : mProduct.getDiscountPerc());
                        ///calculate KF cess percentage.
                        if (isKFCessEnabled) {
                            if (mListener.isKFCessApplicable(mProduct.getOutPutTax())) {
                                cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                            } else {
                                cartItem.setKfCessPerc(0D);
                            }
                        } else {
                            cartItem.setKfCessPerc(0D);
                        }
                        //calculate Cess
                        if (isCessEnabled) {
                            cartItem.setCessPerc(mProduct.getCessPerc() == null ? 0D : mProduct.getCessPerc());
                            cartItem.setAddCessRate(mProduct.getAddCessRate() == null ? 0D : mProduct.getAddCessRate());
                        } else {
                            cartItem.setCessPerc(0D);
                            cartItem.setAddCessRate(0D);
                        }
                    }

                    // Runs for new and existing lines alike, before any rate is read from the
                    // line.
                    if(isCompositSchemeEnabled) {
                        cartItem.setOutPutTax(0D);
                        cartItem.setKfCessPerc(0D);
                        cartItem.setCessPerc(0D);
                        cartItem.setAddCessRate(0D);
                    }

                    Double unitPrice = cartItem.getItemUnitPrice() == null ? 0D : cartItem.getItemUnitPrice();
                    Double amount;
                    Double grossAmount;
                    Double discountPerc = cartItem.getDiscountPerc() == null ? 0D : cartItem.getDiscountPerc();
                    Double taxRate = cartItem.getOutPutTax() == null ? 0D : cartItem.getOutPutTax();
                    Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0D : cartItem.getKfCessPerc();
                    Double cessRate = cartItem.getCessPerc() == null ? 0D : cartItem.getCessPerc();
                    Double addCessRate = cartItem.getAddCessRate() == null ? 0D : cartItem.getAddCessRate();

                    Double kfCessAmount = 0D;
                    Double cessAmount = 0D;

                    Double discountAmount;
                    Double netAmount;
                    Double taxAmount;
                    Double addCess = 0D;
                    if (isCessEnabled) {
                        addCess = quantity * addCessRate;
                    }
                    // Same tax-inclusive and tax-exclusive branches as the amount watcher. A typed
                    // quantity of 3 at a price of 40 gives a pre-strip gross of 120 minus any add
                    // cess.
                    if (cartItem.getSalesInc()) {
                        //This amount will have tax Calculated Price, in this case.
                        grossAmount = (quantity * unitPrice) - addCess; //Only include base selling price, discount not calculated at this point.

                        Double taxPerc = taxRate + kfCessPerc + cessRate;
                        grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, taxPerc, true); //Now the Gross amount will have base selling price

                        discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                        netAmount = grossAmount - discountAmount;

                        //Ready for the TAX Calculation
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                    } else {
                        //Without Base Price calculation
                        grossAmount = quantity * unitPrice;

                        discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                        netAmount = grossAmount - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                    }

                    // Stores the typed quantity; the unit price stays as the line already had it.
                    cartItem.setItemQty(quantity);
                    cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
                    cartItem.setDiscountPerc(discountPerc);
                    cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
                    cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    if (taxRate > 0) {
                        cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                        cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    } else {
                        cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    }

                    cartItem.setOutPutTax(taxRate);
                    cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
                    //KF Cess Calculation
                    if (isKFCessEnabled) {
                        if (isKFCessApplicable(cartItem.getOutPutTax())) {

                            kfCessAmount = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                        } else {
                            cartItem.setKfCessPerc(0D);
                            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        }
                    } else {
                        cartItem.setKfCessPerc(0D);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    }

                    //calculate Cess
                    if (isCessEnabled) {
                        cessAmount = GeneralMethods.getCessAmount(mContext, netAmount, cessRate);
                        addCess = quantity * addCessRate;
                        cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                        cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
                    } else {
                        cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    }

                    amount = netAmount + taxAmount + kfCessAmount + cessAmount + addCess;

                    cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));

                    // Shows quantity times unit price before discount, tax and cess, not the saved
                    // line amount. Quantity 3 at 40 shows 120 even when the line total is higher.
                    txtItemBillingAmount.setText(GeneralMethods.formatNumber(mContext, (quantity * unitPrice)));
                    //Update session storage
                    sessionManager.updateCart(cartItem);

                    mListener.setFooterCartTotal();
                }
            }
        });

        // Rate-driven entry: the typed unit price replaces the line's price and the stored
        // quantity is kept.
        txtItemBillingRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check ignores the setText calls from tab selection and the restore
                // code, which also write this field.
                if (getActivity().getCurrentFocus() == txtItemBillingRate) {
                    Double unitPrice = GeneralMethods.getDoubleFromString(s.toString());
                    CartItem cartItem = sessionManager.getCartContentForProduct(mProduct);
                    if (cartItem == null) {
                        sessionManager.clearCart();
                        cartItem = new CartItem();
                        cartItem.setIndex((int) new Date().getTime());
                        cartItem.setProduct(mProduct);

                        cartItem.setItemUid(mProduct.getUid());
                        cartItem.setItemCode(mProduct.getCode());
                        cartItem.setItemName(mProduct.getName());
                        cartItem.setCategoryUid(mProduct.getCategoryUid());
                        cartItem.setCategoryName(mProduct.getCategoryName());

                        Double taxRate = mProduct.getOutPutTax();
                        Double quantity1 = 0D;

                        cartItem.setItemQty(quantity1);
                        // A new line takes the host price first, but the typed rate replaces it
                        // below, so only the typed value is saved.
                        Double unitPrice1 = mListener.getProductPrice(mProduct);

                        cartItem.setItemUnitPrice(unitPrice1);
                        cartItem.setOutPutTax(taxRate);
                        //setSalesInc
                        cartItem.setSalesInc(mProduct.getSalesInc());
                        //setUOM
                        cartItem.setItemUOM(mProduct.getUnit());
                        //prepare discount
                        cartItem.setDiscountPerc(mProduct.getDiscountPerc() == null ? 0 : mProduct.getDiscountPerc());
                        ///calculate KF cess percentage.
                        if (isKFCessEnabled) {
                            if (mListener.isKFCessApplicable(mProduct.getOutPutTax())) {
                                cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                            } else {
                                cartItem.setKfCessPerc(0D);
                            }
                        } else {
                            cartItem.setKfCessPerc(0D);
                        }

                        //calculate Cess
                        if (isCessEnabled) {
                            cartItem.setCessPerc(mProduct.getCessPerc() == null ? 0D : mProduct.getCessPerc());
                            cartItem.setAddCessRate(mProduct.getAddCessRate() == null ? 0D : mProduct.getAddCessRate());
                        } else {
                            cartItem.setCessPerc(0D);
                            cartItem.setAddCessRate(0D);
                        }
                    }

                    if(isCompositSchemeEnabled) {
                        cartItem.setOutPutTax(0D);
                        cartItem.setKfCessPerc(0D);
                        cartItem.setCessPerc(0D);
                        cartItem.setAddCessRate(0D);
                    }


                    // Quantity is taken from the line, so on a freshly created line it is 0, and
                    // the tax-exclusive path then starts from a gross of 0.
                    Double quantity = cartItem.getItemQty() == null ? 0D : cartItem.getItemQty();
                    Double amount;
                    Double grossAmount;
                    Double discountPerc = cartItem.getDiscountPerc() == null ? 0D : cartItem.getDiscountPerc();
                    Double taxRate = cartItem.getOutPutTax() == null ? 0D : cartItem.getOutPutTax();
                    Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0D : cartItem.getKfCessPerc();
                    Double cessRate = cartItem.getCessPerc() == null ? 0D : cartItem.getCessPerc();
                    Double addCessRate = cartItem.getAddCessRate() == null ? 0D : cartItem.getAddCessRate();

                    Double kfCessAmount = 0D;
                    Double cessAmount = 0D;

                    Double discountAmount;
                    Double netAmount;
                    Double taxAmount;
                    Double addCess = 0D;
                    if (isCessEnabled) {
                        addCess = quantity * addCessRate;
                    }

                    if (cartItem.getSalesInc()) {
                        //This amount will have tax Calculated Price, in this case.
                        grossAmount = (quantity * unitPrice) - addCess; //Only include base selling price, discount not calculated at this point.

                        Double taxPerc = taxRate + kfCessPerc + cessRate;
                        grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, taxPerc, true); //Now the Gross amount will have base selling price

                        discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                        netAmount = grossAmount - discountAmount;

                        //Ready for the TAX Calculation
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                    } else {
                        //Without Base Price calculation
                        grossAmount = quantity * unitPrice;

                        discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                        netAmount = grossAmount - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                    }

                    // The typed rate is saved only after the figures have been worked out with it.
                    cartItem.setItemUnitPrice(unitPrice);
                    cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
                    cartItem.setDiscountPerc(discountPerc);
                    cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
                    cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    if (taxRate > 0) {
                        cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                        cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    } else {
                        cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    }

                    cartItem.setOutPutTax(taxRate);
                    cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
                    //KF Cess Calculation
                    if (isKFCessEnabled) {
                        if (isKFCessApplicable(cartItem.getOutPutTax())) {

                            kfCessAmount = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                        } else {
                            cartItem.setKfCessPerc(0D);
                            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        }
                    } else {
                        cartItem.setKfCessPerc(0D);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    }
                    //calculate Cess
                    if (isCessEnabled) {
                        cessAmount = GeneralMethods.getCessAmount(mContext, netAmount, cessRate);
                        addCess = quantity * addCessRate;
                        cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                        cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
                    } else {
                        cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                        cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    }

                    amount = netAmount + taxAmount + kfCessAmount + cessAmount + addCess;
                    cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
                    // Rewrites the amount field as stored quantity times the new rate: quantity 4
                    // at a rate of 25 shows 100.
                    txtItemBillingAmount.setText(GeneralMethods.formatNumber(mContext, (quantity * unitPrice)));
                    //Update session storage
                    sessionManager.updateCart(cartItem);

                    mListener.setFooterCartTotal();
                }
            }
        });

        // The button toggles between picking and clearing a customer, chosen by the Boolean tag
        // set in initializeData and in the picker's dismiss listener.
        btnSelectCustomer = (Button) mRootView.findViewById(R.id.btnSelectCustomer);
        btnSelectCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the action finishes. The clear branch re-enables it below, and
                // the picker's dismiss listener re-enables it for the other branch.
                btnSelectCustomer.setEnabled(false);
                // equals(false) compares against a boxed Boolean, so the tag must be Boolean false
                // to open the picker. Any other tag goes to the clear branch.
                if (btnSelectCustomer.getTag().equals(false)) {
                    showSelectCustomerDialog();
                } else {
                    // Clearing removes the customer link and the customer-bound details, including
                    // the price list, from the host's sale.
                    mListener.getSale().setCustomerUid(null);
                    mListener.getSale().setCustomerName("");
                    mListener.getSale().setCustomerTaxRegNo(null);
                    mListener.getSale().setShippingAddress(null);
                    mListener.getSale().setPriceList(null);

                    // The field and button are re-synced from the sale after the clear.
                    if (mListener.getSale().getCustomerUid() != null && !mListener.getSale().getCustomerUid().isEmpty()) {
                        txtItemBillingCustomer.setEnabled(false);
                        btnSelectCustomer.setTag(true);
                        btnSelectCustomer.setText(getActivity().getResources().getString(R.string.clear_customer_label));

                    } else {
                        txtItemBillingCustomer.setEnabled(true);
                        btnSelectCustomer.setTag(false);
                        btnSelectCustomer.setText(getActivity().getResources().getString(R.string.select_customer_label));

                    }

                    // Setting the name also fires the customer watcher, which writes the same text
                    // back into the sale.
                    String customerName = mListener.getSale().getCustomerName();
                    txtItemBillingCustomer.setText(customerName == null ? "" : customerName);
                    btnSelectCustomer.setEnabled(true);

                    // The host recalculates the cart after the customer change, and the fields
                    // below are then refreshed from the saved line.
                    mListener.recalculateCart(true);

                    List<CartItem> cartItemList = sessionManager.getCartContent();
                    if (cartItemList != null && cartItemList.size() == 1) {
                        CartItem cartItem = cartItemList.get(0);
                        // The tab is selected before the fields are filled. If the selection fires
                        // onProductTabSelected, that method blanks the quantity and amount fields,
                        // so the values must be set afterwards.
                        selectTabFromTabLayout(tabItemBillingProduct, cartItem.getItemUid());
                        txtItemBillingRate.setText(cartItem.getItemUnitPrice() + "");
                        txtItemBillingUnit.setText(cartItem.getItemUOM() + "");
                        txtItemBillingQty.setText(cartItem.getItemQty() == null ? "" : GeneralMethods.formatQtyToString(cartItem.getItemQty()));
                        txtItemBillingAmount.setText(cartItem.getAmount() == null ? "" : GeneralMethods.formatNumber(mContext, cartItem.getAmount()));
                    }
                }
            }
        });
    }

    /**
     * Product of the most recently selected tab. The amount, quantity and rate watchers look up
     * and build the cart line for it, and it is updated even when the guard below skips the cart
     * work.
     */
    Product mProduct = null;

    /**
     * Makes the tab's product the current one. Outside tab rebuilding and edit mode, it also
     * recomputes that product's cart line at its stored quantity and shows its rate and unit.
     */
    void onProductTabSelected(TabLayout.Tab tab) {
        Product product = (Product) tab.getTag();
        mProduct = product;
        if (disableTabLayout == false && isFirstTimeOnEdit == false) { //To ensure it does not overwrite the edit fresh list.
            // Tabs without a Product tag change nothing here.
            if (product != null) {
                CartItem cartItem = sessionManager.getCartContentForProduct(product);
                // Selecting a product that has no line clears the cart and starts a new one, so
                // switching tabs replaces the previous product's line.
                if (cartItem == null) {
                    sessionManager.clearCart();
                    cartItem = new CartItem();
                    cartItem.setIndex((int) new Date().getTime());
                    cartItem.setProduct(product);

                    cartItem.setItemUid(product.getUid());
                    cartItem.setItemCode(product.getCode());
                    cartItem.setItemName(product.getName());
                    cartItem.setCategoryUid(product.getCategoryUid());
                    cartItem.setCategoryName(product.getCategoryName());

                    Double taxRate = product.getOutPutTax();
                    Double quantity = 0D;

                    cartItem.setItemQty(quantity);
                    Double unitPrice = mListener.getProductPrice(product);

                    cartItem.setItemUnitPrice(unitPrice);
                    cartItem.setOutPutTax(taxRate);
                    //setSalesInc
                    cartItem.setSalesInc(product.getSalesInc());
                    //setUOM
                    cartItem.setItemUOM(product.getUnit());
                    //prepare discount
                    cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0 : product.getDiscountPerc());
                    ///calculate KF cess percentage.
                    if (isKFCessEnabled) {
                        if (mListener.isKFCessApplicable(product.getOutPutTax())) {
                            cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                        } else {
                            cartItem.setKfCessPerc(0D);
                        }
                    } else {
                        cartItem.setKfCessPerc(0D);
                    }
                    //calculate Cess
                    if (isCessEnabled) {
                        cartItem.setCessPerc(product.getCessPerc() == null ? 0D : product.getCessPerc());
                        cartItem.setAddCessRate(product.getAddCessRate() == null ? 0D : product.getAddCessRate());
                    } else {
                        cartItem.setCessPerc(0D);
                        cartItem.setAddCessRate(0D);
                    }
                }

                if(isCompositSchemeEnabled) {
                    cartItem.setOutPutTax(0D);
                    cartItem.setKfCessPerc(0D);
                    cartItem.setCessPerc(0D);
                    cartItem.setAddCessRate(0D);
                }

                // An existing line keeps its quantity and price; a new one starts at quantity 0
                // with the host price.
                Double quantity = cartItem.getItemQty();
                Double unitPrice = cartItem.getItemUnitPrice();
                // Rate shows the line's unit price through string concatenation, while the unit
                // comes from the product, not the line.
                txtItemBillingRate.setText(unitPrice + "");
                txtItemBillingUnit.setText(product.getUnit());

                Double amount;
                Double grossAmount;
                Double discountPerc = cartItem.getDiscountPerc() == null ? 0D : cartItem.getDiscountPerc();
                Double taxRate = cartItem.getOutPutTax() == null ? 0D : cartItem.getOutPutTax();
                Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0D : cartItem.getKfCessPerc();
                Double cessRate = cartItem.getCessPerc() == null ? 0D : cartItem.getCessPerc();
                Double addCessRate = cartItem.getAddCessRate() == null ? 0D : cartItem.getAddCessRate();

                Double kfCessAmount = 0D;
                Double cessAmount = 0D;

                Double discountAmount;
                Double netAmount;
                Double taxAmount;
                Double addCess = 0D;
                if (isCessEnabled) {
                    addCess = quantity * addCessRate;
                }
                if (cartItem.getSalesInc()) {
                    //This amount will have tax Calculated Price, in this case.
                    grossAmount = (quantity * unitPrice) - addCess; //Only include base selling price, discount not calculated at this point.

                    Double taxPerc = taxRate + kfCessPerc + cessRate;
                    grossAmount = GeneralMethods.getBasePrice(mContext, grossAmount, taxPerc, true); //Now the Gross amount will have base selling price

                    discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                    netAmount = grossAmount - discountAmount;

                    //Ready for the TAX Calculation
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                } else {
                    //Without Base Price calculation
                    grossAmount = quantity * unitPrice;

                    discountAmount = GeneralMethods.getDiscountAmount(mContext, grossAmount, discountPerc);
                    netAmount = grossAmount - discountAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, taxRate, false);
                }

                cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
                cartItem.setDiscountPerc(discountPerc);
                cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));
                cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                if (taxRate > 0) {
                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                } else {
                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
                }

                cartItem.setOutPutTax(taxRate);
                cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));
                //KF Cess Calculation
                if (isKFCessEnabled) {
                    if (isKFCessApplicable(cartItem.getOutPutTax())) {

                        kfCessAmount = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                    } else {
                        cartItem.setKfCessPerc(0D);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    }
                } else {
                    cartItem.setKfCessPerc(0D);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                }
                //calculate Cess
                if (isCessEnabled) {
                    cessAmount = GeneralMethods.getCessAmount(mContext, netAmount, cessRate);
                    addCess = quantity * addCessRate;
                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
                } else {
                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0D));
                }

                amount = netAmount + taxAmount + kfCessAmount + cessAmount + addCess;
                cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, amount));
                // Quantity and amount are blanked after each selection for fresh input, while the
                // saved line keeps its stored values.
                txtItemBillingAmount.setText("");
                txtItemBillingQty.setText("");
                //Update session storage
                sessionManager.updateCart(cartItem);

                mListener.setFooterCartTotal();
            }
        }
    }

    /**
     * Shows a progress dialog and loads up to 1000 products ordered by name on a new thread. It
     * then hands the result to the main thread through mHandler.
     */
    protected void fetchProductList() {
        dlgProgress = new ProgressDialog(getActivity());
        dlgProgress.setMessage("Fetching products...");
        dlgProgress.setProgressStyle(0);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        // mProducts is cleared and filled on this thread, and updateProductList reads it only
        // after the post below.
        Thread t = new Thread() {

            public void run() {
                try {
                    mProducts.clear();
                    String selection = null;
                    String selectionArgs[] = null;

                    // New sales list only rows matching active = 1. An existing sale lists every
                    // product, so a line whose product is no longer active can still get its tab.
                    if (mSale.getSaleUid() == null) {
                        selection = "active = ? ";
                        selectionArgs = new String[]{"1"};
                    }
                    // The call passes the selection, its arguments, a null third argument, the
                    // order clause and the limit as a string.
                    mProducts.addAll(productService.findProductsWithStock(selection, selectionArgs, null, "name ASC", "1000"));
                } catch (Exception e) {
                    // A failure is only logged. The post below still runs, so the dialog is
                    // dismissed and tabs are built from whatever the list holds.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateProductList);
            }
        };
        t.start();
    }

    /**
     * Runs on the handler's thread after the fetch. It rebuilds the product tabs from mProducts
     * and then fills the form through initializeData.
     */
    protected void updateProductList() {
        // Removing and adding tabs fires the selection listener, since the first tab added to an
        // empty layout becomes selected. This flag keeps those events from changing the cart.
        disableTabLayout = true;
        tabItemBillingProduct.removeAllTabs();

        if (mProducts != null && !mProducts.isEmpty()) {
            for (Product item : mProducts) {
                TabLayout.Tab tab = tabItemBillingProduct.newTab();
                tab.setText(WordUtil.capitalize(item.getName()));
                tab.setTag(item);
                tabItemBillingProduct.addTab(tab);
            }
            tabItemBillingProduct.setTabGravity(TabLayout.GRAVITY_FILL);

            // Both branches run initializeData and dismiss the dialog, so an empty product list
            // still shows the sale header.
            initializeData();
            dlgProgress.dismiss();
        } else {
            initializeData();
            dlgProgress.dismiss();
        }

    }

    /**
     * Fills the form from the sale and cart. A single cart line selects its product and shows its
     * rate, unit, quantity and amount; otherwise a default tab is chosen. It then writes bill
     * number, date, customer, tax registration and extras.
     */
    public void initializeData() {
        // Cleared first so that the tab selections made below reach onProductTabSelected.
        disableTabLayout = false;
        List<CartItem> cartItemList = sessionManager.getCartContent();
        // Only a one-line cart is restored into the fields; an empty cart or several lines fall
        // through to initializeTab.
        if (cartItemList != null && cartItemList.size() == 1) {
            CartItem cartItem = cartItemList.get(0);
            // Selection comes before the setText calls, so the blanking done by
            // onProductTabSelected cannot wipe the restored quantity and amount.
            selectTabFromTabLayout(tabItemBillingProduct, cartItem.getItemUid());
            Double unitPrice = cartItem.getItemUnitPrice() == null ? 0D : cartItem.getItemUnitPrice();
            Double quantity = cartItem.getItemQty();
            txtItemBillingRate.setText(unitPrice + "");
            txtItemBillingUnit.setText(cartItem.getItemUOM() + "");
            txtItemBillingQty.setText(quantity == null ? "" : GeneralMethods.formatQtyToString(quantity));
            // The amount field gets quantity times unit price, the same pre-discount figure the
            // quantity watcher writes.
            txtItemBillingAmount.setText(quantity == null ? "" : GeneralMethods.formatNumber(mContext, (quantity * unitPrice)));
        } else {
            initializeTab(tabItemBillingProduct);
        }

        String billNo;
        // New sale: a missing prefix is generated from the SALE type and the current time, and a
        // missing number is replaced by a fixed literal. Prefix P with number 42 gives P42, shown
        // as ": P42".
        if (mSale.getSaleUid() == null) {
            // The voucher prefix is generated only when the sale has none of its own
            billNo = new StringBuilder().append(this.mSale.getSalesNoPrefix() == null ? GeneralMethods.getVoucherPrefix(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss")) : this.mSale.getSalesNoPrefix()).append(this.mSale.getSalesNo() == null ? "XXXXXXXX" : this.mSale.getSalesNo()).toString();
        } else {
            // Existing sale: a missing prefix or number becomes empty, so with both missing the
            // label shows only ": ".
            billNo = new StringBuilder().append(this.mSale.getSalesNoPrefix() == null ? "" : this.mSale.getSalesNoPrefix()).append(this.mSale.getSalesNo() == null ? "" : this.mSale.getSalesNo()).toString();
        }
        txtItemBillingBillNo.setText(": " + billNo);
        // A null or blank sale date shows the current time. A stored date is parsed in its stored
        // pattern and shown in the 12-hour display pattern.
        if (this.mSale.getSalesDate() == null || this.mSale.getSalesDate().trim().isEmpty()) {
            txtItemBillingDate.setText(": " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa"));
        } else {
            //load record in edit mode
            txtItemBillingDate.setText(": " + GeneralMethods.convertDateFormat(this.mSale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
        }

        // A linked customer locks the name field and turns the button into a clear action with tag
        // true. With none, the field is editable and the tag is false.
        if (this.mSale.getCustomerUid() != null && !this.mSale.getCustomerUid().isEmpty()) {
            txtItemBillingCustomer.setEnabled(false);
            btnSelectCustomer.setTag(true);
            btnSelectCustomer.setText(getActivity().getResources().getString(R.string.clear_customer_label));
        } else {
            txtItemBillingCustomer.setEnabled(true);
            btnSelectCustomer.setTag(false);
            btnSelectCustomer.setText(getActivity().getResources().getString(R.string.select_customer_label));
        }

        // Each setText below fires its watcher, which writes the value back into the sale, so a
        // null field on the sale becomes an empty string.
        String customerName = this.mSale.getCustomerName();
        txtItemBillingCustomer.setText(customerName == null ? "" : customerName);

        String customerTaxId = this.mSale.getCustomerTaxRegNo();
        txtItemBillingCusTaxRegNo.setText(customerTaxId == null ? "" : customerTaxId);

        String extras = this.mSale.getExtras();
        txtItemBillingExtras.setText(extras == null ? "" : extras);
    }

    /**
     * Selects every tab whose Product uid equals the given uid, so if several match, the last one
     * stays selected. Selecting a different tab fires onProductTabSelected, while selecting the
     * current one only counts as a reselect.
     */
    public void selectTabFromTabLayout(TabLayout tabLayout, String productUid) {
        int count = tabLayout.getTabCount();

        // Tabs are checked from first to last without stopping at the first match.
        for (int otr = 0; otr < count; otr++) {
            TabLayout.Tab tab = tabLayout.getTabAt(otr);
            if (tab != null) {
                Product prodItem = (Product) tab.getTag();
                if (prodItem != null && prodItem.getUid().equals(productUid)) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Ensures the current product's line is built. With nothing selected it selects the first tab
     * and lets the listener do the work; with a selection it calls onProductTabSelected directly,
     * since reselecting would not fire it.
     */
    public void initializeTab(TabLayout tabLayout) {
        //Set Default TAB selection
        int tabCount = tabLayout.getTabCount();
        // With no tabs, nothing is selected and mProduct keeps its earlier value.
        if (tabCount > 0) {
            tabLayout.getSelectedTabPosition();
            if (tabLayout.getSelectedTabPosition() == -1) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.select();
            } else {

                // Right after a rebuild with products, the first added tab is already selected, so
                // this branch is the one that runs.
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                if (tab != null) {
                    onProductTabSelected(tab);
                }
            }
        }
    }

    /**
     * Forwards a URI to the host while one is attached, and does nothing after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws if the host does not implement the listener, so the failure comes
        // before onCreateView needs getSale.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no host reference once detached.
        mListener = null;
    }

    /**
     * Contract the host activity fulfils. The fragment reads the sale, prices and cess rules
     * through it and reports footer and cart changes back.
     */
    public interface OnFragmentInteractionListener {
        void goToFragment(Bundle bundle, OperationFragments fragment);

        void onFragmentInteraction(Uri uri);

        /**
         * Called with true after a customer is picked or cleared.
         */
        void recalculateCart(Boolean isCustomerSelected);

        void setFooter(OperationFragments fragment);

        void setFooterCartTotal();

        /**
         * Decides by tax rate whether KF cess applies; used both when a line is created and when
         * it is recomputed.
         */
        Boolean isKFCessApplicable(Double taxRate);

        /**
         * Unit price given to a newly created cart line.
         */
        Double getProductPrice(Product product);

        /**
         * Returns the sale being edited; the watchers write the customer, tax registration and
         * extras fields into it on every change.
         */
        Sale getSale();
    }

    /**
     * Opens the customer picker. When it closes, the button and name field are re-synced, the cart
     * is recalculated, and a single cart line, if there is one, is shown again.
     */
    public void showSelectCustomerDialog() {
        SelectCustomerFragment selectCustomerFragment = new SelectCustomerFragment();
        // The cast requires the host to be an AppCompatActivity.
        FragmentManager mFragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        selectCustomerFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The button state follows whether the sale now has a non-empty customer uid, the
                // same rule initializeData uses.
                if (mListener.getSale().getCustomerUid() != null && !mListener.getSale().getCustomerUid().isEmpty()) {
                    txtItemBillingCustomer.setEnabled(false);
                    btnSelectCustomer.setTag(true);
                    btnSelectCustomer.setText(getActivity().getResources().getString(R.string.clear_customer_label));

                } else {
                    txtItemBillingCustomer.setEnabled(true);
                    btnSelectCustomer.setTag(false);
                    btnSelectCustomer.setText(getActivity().getResources().getString(R.string.select_customer_label));

                }
                // Sets the name straight from the sale, and the customer watcher writes it back.
                txtItemBillingCustomer.setText(mListener.getSale().getCustomerName());
                btnSelectCustomer.setEnabled(true);
                // Passes true, as the clear path does.
                mListener.recalculateCart(true);

                List<CartItem> cartItemList = sessionManager.getCartContent();
                if (cartItemList != null && cartItemList.size() == 1) {
                    CartItem cartItem = cartItemList.get(0);
                    // Tab first, then fields, as in the clear path, so a tab change cannot blank
                    // the values set after it.
                    selectTabFromTabLayout(tabItemBillingProduct, cartItem.getItemUid());
                    txtItemBillingRate.setText(cartItem.getItemUnitPrice() + "");
                    txtItemBillingUnit.setText(cartItem.getItemUOM() + "");
                    txtItemBillingQty.setText(cartItem.getItemQty() == null ? "" : GeneralMethods.formatQtyToString(cartItem.getItemQty()));
                    txtItemBillingAmount.setText(cartItem.getAmount() == null ? "" : GeneralMethods.formatNumber(mContext, cartItem.getAmount()));
                }
            }
        });

        selectCustomerFragment.show(mFragmentManager, "Select Customer");
    }

    /**
     * Delegates to the host. The watchers call it when recomputing a line, while line creation
     * calls the host directly.
     */
    public Boolean isKFCessApplicable(Double taxRate) {
        return mListener.isKFCessApplicable(taxRate);
    }
}
