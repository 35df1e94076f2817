/*
 * Shows and edits the sale being billed: its bill number, date, customer, dining type and table,
 * plus a list of cart lines. The host activity, reached through OnFragmentInteractionListener,
 * owns the Sale and KOT objects and does cart recalculation and footer totals. SessionManager
 * holds the cart. After every change, the fragment copies that cart into the list the line-item
 * adapter displays. The three adapters call back into this fragment for line edits, removals,
 * weights, dining type and table picks. Table lists load on a worker thread and reach the UI
 * through a Handler, so the host must be attached before the view is built.
 */
package com.talvolio.app.xeniamobi.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.TableListDialogueBinding;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleItemListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SaleDetailFragment extends Fragment
        implements SaleItemListAdapter.SaleItemListCallback, DinningTypeAdapter.OperationCallback, TableSelectAdapter.TableSelectCallback {

    /**
     * Set in onAttach and cleared in onDetach; callbacks that can run after detach check it for
     * null before use.
     */
    private OnFragmentInteractionListener mListener;

    private View mRootView;

    /**
     * Read once from the host when the view is created; later code reads the sale through
     * mListener.getSale() each time.
     */
    private Sale mSale;

    private Activity mContext;
    User user;

    SaleItemListAdapter mSaleItemListAdapter;
    DinningTypeAdapter mDinningTypeAdapter;
    /**
     * The same list object is handed to SaleItemListAdapter, so refreshes clear and refill it in
     * place rather than reassigning it, otherwise the adapter would keep showing the old list.
     */
    List<CartItem> cartItems = new ArrayList<>();

    TextView txtBillDetailBillNo;
    TextView txtBillDetailDate;
    EditText editBillDetailCustomer;
    ImageView btnSelectCustomer;
    ImageView btnAddMore;
    ImageView btnScanBarcode;
    RecyclerView lvSaleLineItemList;
    RecyclerView lvDiningTypeList;
    RelativeLayout layDiningTypeSelection, layTableSelection;
    LinearLayout layHeaderSection;
    SessionManager sessionManager;
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String,String> companySettingsMap = new HashMap<>();
    Company mCompany;
    CompanyService companyService= new CompanyService();
    ImageView btnSelectTable;
    TextView lblTableSelected;
    /**
     * Kept as a field so onTableSelected can dismiss the dialog built by ShowTableDialogue.
     */
    Dialog TableSelectDialogue;
    /**
     * Replaced and filled by the worker thread in fetchTableList while holding the fragment's
     * monitor, and read on the UI thread when the table dialog opens.
     */
    List<RestaurantTable> mTablesList = new ArrayList<>();
    TableService tableService = new TableService();
    int page = 1;
    /**
     * Labels of the dining types shown in lvDiningTypeList; a label's position is the id passed to
     * isDinningSelected.
     */
    List<String> mDateFilterTypes;

    public SaleDetailFragment() {
    }

    public static SaleDetailFragment newInstance() {
        SaleDetailFragment fragment = new SaleDetailFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: mListener must already be set by onAttach, and mCompany, mSale
        // and companySettingsMap must be filled before configView, which reads all three.
        mRootView = inflater.inflate(R.layout.fragment_bill_detail, container, false);
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        user = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(user.getCompanyUid());
        mSale = mListener.getSale();
        List<CartItem> cartContent = sessionManager.getCartContent();
        if(cartContent != null) {
            cartItems.addAll(cartContent);
        }
        mListener.setFooter(OperationFragments.DETAIL_FRAGMENT);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        configView();
        // For a restaurant, the customer and price list already on the KOT are copied onto the
        // sale first, so the customer check just after sees them.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            if (mListener.getKot().getCustomerUid() != null && !mListener.getKot().getCustomerUid().isEmpty()) {
                mListener.getSale().setCustomerUid(mListener.getKot().getCustomerUid());
                mListener.getSale().setCustomerName(mListener.getKot().getCustomerName());
                mListener.getSale().setCustomerTaxRegNo(mListener.getKot().getCustomerTaxRegNo());
                mListener.getSale().setPriceList(mListener.getKot().getPriceList());
            }
        }
        // The Boolean tag on btnSelectCustomer records whether a customer is attached: true locks
        // the name field and makes the button remove the customer, false leaves free-text entry
        // and makes the button open the picker.
        if(mListener.getSale().getCustomerUid() != null && !mListener.getSale().getCustomerUid().isEmpty()) {
            editBillDetailCustomer.setEnabled(false);
            btnSelectCustomer.setTag(true);
            btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
        } else {
            editBillDetailCustomer.setEnabled(true);
            btnSelectCustomer.setTag(false);
            btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
        }
        String customerName = mListener.getSale().getCustomerName();
        editBillDetailCustomer.setText(customerName == null ? "" : customerName);
        mListener.setFooterCartTotal();
        return mRootView;
    }

    /**
     * Configure view
     */
    public void configView() {
        txtBillDetailBillNo = (TextView) mRootView.findViewById(R.id.txtBillDetailBillNo);
        txtBillDetailDate = (TextView) mRootView.findViewById(R.id.txtBillDetailDate);
        editBillDetailCustomer = (EditText) mRootView.findViewById(R.id.editBillDetailCustomer);
        btnSelectCustomer = (ImageView) mRootView.findViewById(R.id.btnSelectCustomer);

        lvDiningTypeList=(RecyclerView)mRootView.findViewById(R.id.lvDiningTypeList);
        layTableSelection=(RelativeLayout)mRootView.findViewById(R.id.layTableSelection);
        layHeaderSection=(LinearLayout)mRootView.findViewById(R.id.layHeaderSection);
        layDiningTypeSelection=(RelativeLayout) mRootView.findViewById(R.id.layDiningTypeSelection);
        lblTableSelected=(TextView)mRootView.findViewById(R.id.lblTableSelected);
        btnSelectTable=(ImageView) mRootView.findViewById(R.id.btnSelectTable);

        // Animates size changes of the header when the dining and table sections are shown or
        // hidden; this needs the header layout to carry a LayoutTransition, or getLayoutTransition
        // returns null.
        layHeaderSection.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Changing the customer is allowed only while the host reports the KOT is in edit mode;
        // otherwise a toast is shown.
        btnSelectCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClickable()) {
                    selectCustomer();
                } else {
                    Toast.makeText(mContext, "Please open KOT in edit mode", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnAddMore = (ImageView) mRootView.findViewById(R.id.btnAddMore);
        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the host to the product screen with no arguments.
                mListener.goToFragment(null, OperationFragments.PRODUCT_FRAGMENT);
            }
        });

        btnScanBarcode = (ImageView) mRootView.findViewById(R.id.btnScanBarcode);
        btnScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isClickable()) {
                    showCameraScanProductDialog();
                } else {
                    Toast.makeText(mContext, "Please open KOT in edit mode", Toast.LENGTH_LONG).show();
                }
            }
        });

        editBillDetailCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke writes the typed text straight onto the sale's customer name. A
                // programmatic setText also runs through here and writes the same name back.
                mListener.getSale().setCustomerName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Bill number cases. A new sale (no saleUid) in a restaurant uses the KOT number, or a
        // freshly generated SALE voucher number if the KOT has none. A new sale elsewhere uses
        // prefix plus number, each taken from the sale if present, else generated for now. A saved
        // sale joins its stored prefix and number, with nulls read as empty. For example, prefix S
        // and number 42 display as ": S42".
        String billNo = null;
        if(mSale.getSaleUid() == null) {
            if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
                if(mListener.getKot().getKotNo() == null) {
                    Long voucherNo = GeneralMethods.getVoucherNumber(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"), user.getCompanyUid());
                    billNo = String.valueOf(voucherNo);
                } else {
                    billNo = String.valueOf(mListener.getKot().getKotNo());
                }
            } else {
                String voucherPrefix = mSale.getSalesNoPrefix() == null ? GeneralMethods.getVoucherPrefix(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss")) : mSale.getSalesNoPrefix();
                Long voucherNo = mSale.getSalesNo() == null ? GeneralMethods.getVoucherNumber(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"), mSale.getCompanyUid()) : mSale.getSalesNo();
                billNo = (voucherPrefix + voucherNo).toString();
            }
        } else {
            billNo = ((mSale.getSalesNoPrefix() == null ? "" : mSale.getSalesNoPrefix()) + (mSale.getSalesNo() != null ? mSale.getSalesNo() : "")).toString();
        }
        billNo = ": " + billNo;
        txtBillDetailBillNo.setText(billNo);

        String billDate = null;
        // A stored sale date is reformatted from the ISO-like form to a 12-hour display form; a
        // blank or missing date shows the current time instead.
        if(mSale.getSalesDate() != null && !mSale.getSalesDate().trim().isEmpty()) {
            billDate = ": " + GeneralMethods.convertDateFormat(mSale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
            txtBillDetailDate.setText(billDate);
        } else {
            billDate = ": " + GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
            txtBillDetailDate.setText(billDate);
        }
        lvSaleLineItemList = (RecyclerView) mRootView.findViewById(R.id.lvSaleLineItemList);
        lvSaleLineItemList.setNestedScrollingEnabled(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        lvSaleLineItemList.setLayoutManager(mLinearLayoutManager);
        mSaleItemListAdapter = new SaleItemListAdapter(mContext, this.cartItems, this, companySettingsMap);
        lvSaleLineItemList.setAdapter(mSaleItemListAdapter);

        btnSelectTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isClickable()) {
                    ShowTableDialogue(mTablesList);
                } else {
                    Toast.makeText(mContext, "Please open KOT in edit mode", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The dining and table sections appear only for a restaurant whose settings require dining
        // selection. The table section also needs table selection required. With the deluxe
        // setting on, the longer DiningTypes list is used.
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            if (SettingService.isDinningSelectionRequired().equals(IndicatorStatus.YES)) {
                layDiningTypeSelection.setVisibility(View.VISIBLE);
                if(SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.YES)) {
                    mDateFilterTypes = Arrays.asList(mContext.getResources().getStringArray(R.array.DiningTypes));
                } else {
                    mDateFilterTypes = Arrays.asList(mContext.getResources().getStringArray(R.array.DiningNonTypes));
                }
                if(SettingService.isTableSelectionRequired().equals(IndicatorStatus.YES)) {
                    layTableSelection.setVisibility(View.VISIBLE);
                    // Loads tables for dining type 0 up front, so the list is ready before any
                    // type is picked.
                    fetchTableList(1,"0");
                } else  {
                    layTableSelection.setVisibility(View.GONE);
                }
                mDinningTypeAdapter = new DinningTypeAdapter(mContext, mDateFilterTypes, this, mListener.getSale().getSaleDinningType());
                // The span count equals the number of dining types, so all of them sit in one row.
                lvDiningTypeList.setLayoutManager(new GridLayoutManager(mContext, mDateFilterTypes.size()));
                lvDiningTypeList.setAdapter(mDinningTypeAdapter);
                // Restores the KOT's saved dining type without recalculating the cart, and marks
                // it as selected in the adapter. An exception thrown during the restore is caught
                // and ignored.
                if(mListener.getKot().getKotDinningType() != null) {
                    try {
                        isDinningSelected(mListener.getKot().getKotDinningType(), false);
                        mDinningTypeAdapter.selectedPosition = mListener.getKot().getKotDinningType();
                        mDinningTypeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            } else {
                layTableSelection.setVisibility(View.GONE);
                layDiningTypeSelection.setVisibility(View.GONE);
            }
        } else {
            layTableSelection.setVisibility(View.GONE);
            layDiningTypeSelection.setVisibility(View.GONE);
        }

    }

    /**
     * The button stays disabled until the work finishes: here for removal, or in the picker's
     * onDismiss for selection, which blocks a second tap from opening two pickers.
     */
    private void selectCustomer() {
        btnSelectCustomer.setEnabled(false);
        if(btnSelectCustomer.getTag().equals(false)) {
            showSelectCustomerDialog();
        } else {
            // Removing a customer also clears the tax number, shipping address and price list.
            // Since the uid is now null, the check below always takes the free-text branch.
            mListener.getSale().setCustomerUid(null);
            mListener.getSale().setCustomerName("");
            mListener.getSale().setCustomerTaxRegNo(null);
            mListener.getSale().setShippingAddress(null);
            mListener.getSale().setPriceList(null);
            if(mListener.getSale().getCustomerUid() != null && !mListener.getSale().getCustomerUid().isEmpty()) {
                editBillDetailCustomer.setEnabled(false);
                btnSelectCustomer.setTag(true);
                btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
            } else {
                editBillDetailCustomer.setEnabled(true);
                btnSelectCustomer.setTag(false);
                btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
            }
            String customerName = mListener.getSale().getCustomerName();
            editBillDetailCustomer.setText(customerName == null ? "" : customerName);
            btnSelectCustomer.setEnabled(true);
            // The cart is recalculated because the price list changed, then the displayed lines
            // are reloaded from the session cart.
            mListener.recalculateCart(true);
            this.cartItems.clear();
            List<CartItem> cartContent = sessionManager.getCartContent();
            if(cartContent != null) {
                this.cartItems.addAll(cartContent);
            }
            mSaleItemListAdapter.notifyDataSetChanged();
        }
    }

    // shows the KOT's table once the table list has loaded
    protected void updateTableList() {
        // Re-enables the table button that fetchTableList disabled while loading. It then shows
        // the KOT's table, if any, and copies its id onto the sale.
        btnSelectTable.setEnabled(true);
        lblTableSelected.setText("");
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            if (mListener.getKot().getKotTableId() != null) {
                lblTableSelected.setText(mListener.getKot().getKotTableName());
                mListener.getSale().setSaleTableId(mListener.getKot().getKotTableId());
            }
        }
    }

    // table dialogue, on table selection
    private void ShowTableDialogue(List<RestaurantTable> mTableList) {

        // A new dialog and adapter are built on each call, over whatever mTablesList holds at that
        // moment. Tables are laid out four per row, and the dialog is pinned to the bottom of the
        // screen.
        TableListDialogueBinding tableDialogueBinding = TableListDialogueBinding.inflate(LayoutInflater.from(mContext));

        TableSelectDialogue = new Dialog(mContext,R.style.DialogStyle);
        TableSelectDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TableSelectDialogue.setContentView(tableDialogueBinding.getRoot());

        TableSelectAdapter tableSelectAdapter = new TableSelectAdapter(mContext, mTableList, this);

        tableDialogueBinding.lvTableList.setLayoutManager(new GridLayoutManager(mContext, 4));
        tableDialogueBinding.lvTableList.setAdapter(tableSelectAdapter);

        TableSelectDialogue.setCancelable(true);
        TableSelectDialogue.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TableSelectDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TableSelectDialogue.getWindow().setGravity(Gravity.BOTTOM);
        TableSelectDialogue.show();
    }


    @Override
    public void onTableSelected(RestaurantTable restaurantTable) {
        lblTableSelected.setText(restaurantTable.getTblName());
        TableSelectDialogue.dismiss();
        // The sale always takes the chosen table id; the KOT's table id and name are updated only
        // for a restaurant company.
        mListener.getSale().setSaleTableId(restaurantTable.getTblUid());
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            mListener.getKot().setKotTableId(restaurantTable.getTblUid());
            mListener.getKot().setKotTableName(restaurantTable.getTblName());
        }
    }

    /**
     * Loads tables for one dining type off the UI thread. The range string is "0," followed by pNo
     * times 100, so page 1 asks for "0,100". The table button is disabled until updateTableList
     * runs.
     */
    public void fetchTableList(final int pNo,final String pDiningType ) {
        btnSelectTable.setEnabled(false);
        // The service call runs on a plain thread. Errors are logged and the UI update is still
        // posted, so the button is always re-enabled.
        new Thread() {
            public void run() {
                try {
                    // Holding the fragment's monitor keeps two overlapping fetches, such as a
                    // dining-type change during the first load, from filling the list at the same
                    // time.
                    synchronized (SaleDetailFragment.this) {
                        mTablesList.clear();
                        mTablesList = new ArrayList<>();
                        mTablesList.addAll(tableService.findByDiningType("0," + (pNo * 100), pDiningType));
                        if (mTablesList != null && !mTablesList.isEmpty()) {
                            // page is the number of 100-row pages the result fills: 37 tables give
                            // 1, 150 would give 2.
                            page = (int) Math.ceil(mTablesList.size() / 100.0);
                        }
                    }
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // publish the results to the UI thread
                mHandler.post(mUpdateTableList);
            }
        }.start();
    }
    /**
     * Created with the no-arg constructor, so it posts to the Looper of the thread that builds the
     * fragment.
     */
    final Handler mHandler = new Handler();

    // table list
    final Runnable mUpdateTableList = new Runnable() {
        public void run() {
            // The fetch can finish after the fragment is detached; skipping then avoids calling
            // into a null host.
            if(mListener == null) return;
            updateTableList();
        }
    };

    @Override
    public void isDinningSelected(int id, boolean recalculate) {
        // Deciding the table section: with deluxe on, ids 0 and 1 show tables; without it, only id
        // 0 does. For example, id 1 shows tables only with deluxe on. When tables are shown, they
        // are reloaded for that id.
        if(SettingService.isTableSelectionRequired().equals(IndicatorStatus.YES)) {
            boolean isToShowTableList = false;
            if(SettingService.isDeluxeSelectionRequired().equals(IndicatorStatus.YES)) {
                if(id == 0 || id == 1) {
                    isToShowTableList = true;
                }
            } else {
                if(id == 0) {
                    isToShowTableList = true;
                }
            }
            if(isToShowTableList) {
                layTableSelection.setVisibility(View.VISIBLE);
                fetchTableList(1,String.valueOf(id));
            } else {
                layTableSelection.setVisibility(View.GONE);
            }
        }
        // The chosen type is written to both the sale and the KOT. The cart lines are reloaded
        // even when no recalculation is asked for.
        mListener.getSale().setSaleDinningType(id);
        mListener.getKot().setKotDinningType(id);
        if(recalculate) {
            mListener.recalculateCart(true);
        }
        this.cartItems.clear();
        List<CartItem> cartContent = sessionManager.getCartContent();
        if(cartContent != null) {
            this.cartItems.addAll(cartContent);
        }
        mSaleItemListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isClickable() {
        // Gates customer selection, barcode scanning and table selection on the host's KOT edit
        // mode.
        return mListener.isKotInEditMode();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails at attach time with a
        // RuntimeException.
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
        mListener = null;
    }

    /**
     * Contract the host activity must meet: it owns the current Sale and KOT, prices and taxes
     * products, recalculates the cart, updates the footer, reads the weighing scale and handles
     * navigation.
     */
    public interface OnFragmentInteractionListener {
        boolean isKotInEditMode();
        void setFooter(OperationFragments fragmentName);
        void setFooterCartTotal();
        Sale getSale();
        KOT getKot();
        void goToFragment(Bundle bundle, OperationFragments fragmentName);
        void onFragmentInteraction(Uri uri);
        Double getProductPrice(Product product);
        Double getProductOutputTax(Product product);
        void recalculateCart(final Boolean isCartUnavailable);
        Boolean isKFCessApplicable(Double grandTotal);
        Boolean getTaxIncl(Product product);
        String getWeightScale();

        void onModifierClicked(int productIndex, String currentModifierCost);
    }

    @Override
    public boolean removeFromCart(Product product) {
        // A product not in the session cart leaves everything untouched and still reports success.
        if(sessionManager.getCartContentForProduct(product) == null) {
            return true;
        }
        // After removal, the list is reloaded from the session and the footer total refreshed;
        // true is returned in every case.
        sessionManager.removeProductFromCart(product);
        List<CartItem> cartContent = sessionManager.getCartContent();
        this.cartItems.clear();
        if(cartContent != null) {
            this.cartItems.addAll(cartContent);
        }
        mSaleItemListAdapter.notifyDataSetChanged();
        mListener.setFooterCartTotal();
        return true;
    }

    @Override
    public Boolean isKFCessApplicable(Double grandTotal) {
        // Passed straight to the host, which decides the cess from the grand total.
        return mListener.isKFCessApplicable(grandTotal);
    }

    @Override
    public Double scanWeight() {
        // A non-empty reading is parsed with Double.valueOf, which throws NumberFormatException if
        // it is not numeric. An empty or null reading shows a toast and returns null.
        String weightString = mListener.getWeightScale();
        if(weightString != null && !weightString.isEmpty()) {
            return Double.valueOf(weightString);
        } else {
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
        }
        return null;
    }

    @Override
    public boolean scanWeightAndAddToCart(Product product) {
        // Shows the failed-read toast when the scale returns nothing. False is returned in every
        // case, and no item is added here.
        String weightString = mListener.getWeightScale();
        if(weightString == null || weightString.isEmpty()) {
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
        }
        return false;
    }

    @Override
    public void onModifierClicked(int productIndex, String currentModifierCost) {
        // Passed straight to the host with the line's index and current modifier cost.
        mListener.onModifierClicked(productIndex, currentModifierCost);
    }

    /**
     * Opens the customer picker as a dialog fragment in the host's fragment manager. Its onDismiss
     * re-reads the sale's customer, resets the tag, icon and name field, re-enables the button,
     * recalculates the cart and reloads the lines.
     */
    public void showSelectCustomerDialog() {
        SelectCustomerFragment fragment = new SelectCustomerFragment();
        FragmentManager fm = ((AppCompatActivity)mContext).getSupportFragmentManager();
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mListener == null) return;
                if(mListener.getSale().getCustomerUid() != null && !mListener.getSale().getCustomerUid().isEmpty()) {
                    editBillDetailCustomer.setEnabled(false);
                    btnSelectCustomer.setTag(true);
                    btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
                } else {
                    editBillDetailCustomer.setEnabled(true);
                    btnSelectCustomer.setTag(false);
                    btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
                }
                editBillDetailCustomer.setText(mListener.getSale().getCustomerName());
                btnSelectCustomer.setEnabled(true);
                mListener.recalculateCart(true);
                SaleDetailFragment.this.cartItems.clear();
                List<CartItem> cartContent = sessionManager.getCartContent();
                if(cartContent != null) {
                    SaleDetailFragment.this.cartItems.addAll(cartContent);
                }
                mSaleItemListAdapter.notifyDataSetChanged();
            }
        });
        fragment.show(fm, "Select Customer");
    }

    /**
     * Runs the same steps as the picker's onDismiss, with no listener null check, so the host can
     * resync the customer section after changing the sale's customer itself.
     */
    public void initializeCustomerSelection() {
        if(mListener.getSale().getCustomerUid() != null && !mListener.getSale().getCustomerUid().isEmpty()) {
            editBillDetailCustomer.setEnabled(false);
            btnSelectCustomer.setTag(true);
            btnSelectCustomer.setImageResource(R.drawable.icon_delete_user);
        } else {
            editBillDetailCustomer.setEnabled(true);
            btnSelectCustomer.setTag(false);
            btnSelectCustomer.setImageResource(R.drawable.icon_user_button);
        }
        editBillDetailCustomer.setText(mListener.getSale().getCustomerName());
        btnSelectCustomer.setEnabled(true);
        mListener.recalculateCart(true);
        this.cartItems.clear();
        List<CartItem> cartContent = sessionManager.getCartContent();
        if(cartContent != null) {
            this.cartItems.addAll(cartContent);
        }
        mSaleItemListAdapter.notifyDataSetChanged();
    }

    /**
     * The scanner dialog cannot be cancelled by back or outside touch. When it closes, the lines
     * are reloaded from the session cart so cart changes made meanwhile appear.
     */
    public void showCameraScanProductDialog() {
        CameraScanProductFragment fragment = new CameraScanProductFragment();
        FragmentManager fm = ((AppCompatActivity)mContext).getSupportFragmentManager();
        fragment.setCancelable(false);
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SaleDetailFragment.this.cartItems.clear();
                List<CartItem> cartContent = sessionManager.getCartContent();
                if(cartContent != null) {
                    SaleDetailFragment.this.cartItems.addAll(cartContent);
                }
                mSaleItemListAdapter.notifyDataSetChanged();
            }
        });
        fragment.show(fm, "Scan Barcode");
    }

    @Override
    public boolean updateSaleLineItem(CartItem cartItem) {
        // Writes the edited line to the session cart, reloads the displayed list and refreshes the
        // footer total; true is returned in every case.
        sessionManager.updateCart(cartItem);
        List<CartItem> cartContent = sessionManager.getCartContent();
        this.cartItems.clear();
        if(cartContent != null) {
            this.cartItems.addAll(cartContent);
        }
        mSaleItemListAdapter.notifyDataSetChanged();
        mListener.setFooterCartTotal();
        return true;
    }
}
