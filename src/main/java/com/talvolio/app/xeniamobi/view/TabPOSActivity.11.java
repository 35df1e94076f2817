package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public class TabPOSActivity extends AppCompatActivity
        implements CartOperationCallback, SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback,
        TableSelectAdapter.TableSelectCallback, ProductTabPOSAdapter.ProductGridCallback, SaleCashDeskFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener, POSModifiersSelectDialogue.ModifierSelectListner,
        CategoryPosAdapter.OperationCallback, StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>, ServiceImplementation.MyAppCallBack {


    Activity mContext;


    User mUser;
    Company mCompany;


    private KOT mKot;
    private Sale mSale;


    RelativeLayout flContent;


    LinearLayout btnBillCreationFooterSave;

    SessionManager sessionManager;


    private ProductTabPOSAdapter mProductTabPOSAdapter;

    Boolean isAutomaticRoundOff;


    LinearLayout laySaveSale;
    TextView btnPOSSave;


    CardView btnSelectCustomer;

    private EditText txtPOSInvoiceNo, txtPOSInvoiceDate, txtPOSInvoiceTime, txtPOSCustomerName;

    LinearLayout btnStaffSection;

    LinearLayout layDeleteInvoice;

    /**
     * Keyed by item uid and kept in insertion order. Two line items with the same item uid leave
     * only the last one in this map, even though each is passed to the session cart.
     */
    LinkedHashMap<String, CartItem> cartItemHashMap = new LinkedHashMap<>();
    ProductService productService = new ProductService();
    /**
     * True when a saved sale or a KOT is loaded, false for a fresh sale.
     */
    boolean isEdit;

    Stack<OperationFragments> fragmentStack;


    /**
     * Rebuilds the POS screen for one of three cases: a new sale taken from a KOT (no sale uid,
     * KOT uid set), a fresh sale (neither uid set), or an existing sale (sale uid set). Clearing
     * the map, session cart and fragment stack first keeps repeated calls from stacking items.
     */
    public void initializeData() {
        cartItemHashMap.clear();
        sessionManager.clearCart();
        fragmentStack.clear();
        flContent.setVisibility(View.GONE);
        btnBillCreationFooterSave.setVisibility(View.GONE);
        btnStaffSection.setVisibility(View.GONE);
        laySaveSale.setVisibility(View.VISIBLE);


        if (mSale.getSaleUid() == null) {
            if (mKot.getKotUid() != null) {
                isEdit = true;

                CartItem cartItem;

                // Sale totals are rebuilt from the KOT's line items rather than copied from the
                // KOT header. A null line amount counts as zero, and a KOT with no lines leaves
                // every total at 0.0.
                Double cartTotalGross = 0.0;
                Double cartTotalItemDiscount = 0.0;
                Double cartTotalInvoiceDiscount = 0.0;
                Double cartTotalAmount = 0.0;
                Double cartTotalTaxable = 0.0;
                Double cartTotalExempted = 0.0;
                Double cartTotalTaxAmount = 0.0;
                Double cartTotalKFCessAmt = 0.0;
                Double cartTotalCessAmt = 0.0;
                Double cartTotalAddCessAmt = 0.0;
                Double cartTotalNetAmount = 0.0;


                List<KOTLineItem> kotLineItems = mKot.getKotLineItems();

                // A null or empty KOT line list adds nothing to the cart.
                if (kotLineItems != null && !kotLineItems.isEmpty()) {

                    for (KOTLineItem kotLineItem : kotLineItems) {
                        cartItem = new CartItem();
                        cartItem.setItemUid(kotLineItem.getItemUid());
                        cartItem.setItemCode(kotLineItem.getItemCode());
                        cartItem.setItemName(kotLineItem.getItemName());

                        cartItem.setCategoryUid(kotLineItem.getCategoryUid());
                        cartItem.setCategoryName(kotLineItem.getCategoryName());

                        cartItem.setItemQty(kotLineItem.getQty());
                        cartItem.setFreeQty(kotLineItem.getFreeQty());
                        cartItem.setItemUnitPrice(kotLineItem.getItemRate());
                        cartItem.setItemUOM(kotLineItem.getItemUnit());

                        cartItem.setGrossAmount(kotLineItem.getGrossAmount());

                        cartItem.setDiscountPerc(kotLineItem.getDiscountPerc());
                        cartItem.setDiscount(kotLineItem.getDiscount());

                        cartItem.setInvoiceDiscount(kotLineItem.getInvoiceDiscount());
                        cartItem.setInvoiceDiscountPerc(kotLineItem.getInvoiceDiscountPerc());

                        cartItem.setNetAmount(kotLineItem.getAmount());

                        cartItem.setTaxableAmount(kotLineItem.getTaxableAmount());
                        cartItem.setExempted(kotLineItem.getExempted());
                        cartItem.setSalesInc(kotLineItem.getSalesInc());
                        cartItem.setOutPutTax(kotLineItem.getTaxPer());
                        cartItem.setTaxAmount(kotLineItem.getTaxAmount());

                        cartItem.setKfCessPerc(kotLineItem.getKfCessPer());
                        cartItem.setKfCess(kotLineItem.getKfCessAmount());
                        cartItem.setCessPerc(kotLineItem.getCessPer());
                        cartItem.setCess(kotLineItem.getCessAmount());
                        cartItem.setAddCessRate(kotLineItem.getAddCessRate());
                        cartItem.setAddCess(kotLineItem.getAddCessAmount());
                        cartItem.setAmount(kotLineItem.getNetAmount());

                        cartItem.setItemNarration(kotLineItem.getNarration());

                        cartItem.setModifiers(kotLineItem.getModifiers());


                        cartTotalGross = cartTotalGross + (kotLineItem.getGrossAmount() == null ? 0 : kotLineItem.getGrossAmount());
                        cartTotalItemDiscount = cartTotalItemDiscount + (kotLineItem.getDiscount() == null ? 0 : kotLineItem.getDiscount());
                        cartTotalInvoiceDiscount = cartTotalInvoiceDiscount + (kotLineItem.getInvoiceDiscount() == null ? 0 : kotLineItem.getInvoiceDiscount());
                        cartTotalAmount = cartTotalAmount + (kotLineItem.getAmount() == null ? 0 : kotLineItem.getAmount());
                        cartTotalTaxable = cartTotalTaxable + (kotLineItem.getTaxableAmount() == null ? 0 : kotLineItem.getTaxableAmount());
                        cartTotalExempted = cartTotalExempted + (kotLineItem.getExempted() == null ? 0 : kotLineItem.getExempted());
                        cartTotalTaxAmount = cartTotalTaxAmount + (kotLineItem.getTaxAmount() == null ? 0 : kotLineItem.getTaxAmount());
                        cartTotalKFCessAmt = cartTotalKFCessAmt + (kotLineItem.getKfCessAmount() == null ? 0 : kotLineItem.getKfCessAmount());
                        cartTotalCessAmt = cartTotalCessAmt + (kotLineItem.getCessAmount() == null ? 0 : kotLineItem.getCessAmount());
                        cartTotalAddCessAmt = cartTotalAddCessAmt + (kotLineItem.getAddCessAmount() == null ? 0 : kotLineItem.getAddCessAmount());
                        cartTotalNetAmount = cartTotalNetAmount + (kotLineItem.getNetAmount() == null ? 0 : kotLineItem.getNetAmount());


                        // A line whose product is no longer found is still added to the cart, just
                        // without a Product attached.
                        Product product = productService.findByUid(kotLineItem.getItemUid());
                        if (product != null) {
                            cartItem.setProduct(product);
                        }
                        cartItemHashMap.put(cartItem.getItemUid(), cartItem);
                        sessionManager.updateCart(cartItem);
                    }
                }
                // Null header charges and a null stored round-off are taken as zero so the
                // arithmetic below never unboxes null.
                final Double discount = (mKot.getDiscount() == null ? 0 : mKot.getDiscount());
                final Double otherExpense = (mKot.getOtherExpense() == null ? 0 : mKot.getOtherExpense());
                final Double freightCharge = (mKot.getFreightCharge() == null ? 0 : mKot.getFreightCharge());
                Double roundOff = (mKot.getRoundOff() == null ? 0 : mKot.getRoundOff());

                // Sale's total amount receives the summed line gross, while its gross amount (set
                // below) receives the summed line net amounts.
                mSale.setTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalGross));
                mSale.setItemDiscount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalItemDiscount));
                mSale.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalInvoiceDiscount));
                mSale.setAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalAmount));
                mSale.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalTaxable));
                mSale.setExempted(GeneralMethods.roundToMoneyFormat(mContext, cartTotalExempted));
                mSale.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalTaxAmount));
                mSale.setKfCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalKFCessAmt));
                mSale.setCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalCessAmt));
                mSale.setAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalAddCessAmt));
                mSale.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, cartTotalNetAmount));
                mSale.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
                mSale.setOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
                mSale.setFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));

                // Uses the unrounded line-net total and the raw header charges, so rounding
                // happens once on the result. Example: net 101.50, discount 2.00, other expense 0,
                // freight 3.00 gives 102.50.
                Double calculatedAmount = cartTotalNetAmount - discount + otherExpense + freightCharge;

                Double netAmount = 0.0;
                Double finalRoundOffPrice = 0.0;
                Double finalRoundOffValue = 0.0;

                // Automatic round-off replaces the KOT's stored round-off with the computed difference
                if (isAutomaticRoundOff) {
                    finalRoundOffPrice = GeneralMethods.roundOfMoneyThreeFormat(mContext, calculatedAmount);
                    finalRoundOffValue = finalRoundOffPrice - calculatedAmount;
                    roundOff = finalRoundOffValue;
                    netAmount = finalRoundOffPrice;
                } else {
                    netAmount = calculatedAmount + roundOff;
                }

                // roundOff is stored as computed, without roundToMoneyFormat, unlike the other
                // sale amounts.
                mSale.setRoundOff(roundOff);
                mSale.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));


                // The modification stamp is set only when loading from a KOT. The timestamp uses
                // the same pattern as the stored sale dates.
                mSale.setModifiedBy(mUser.getUid());
                mSale.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

                String invoiceNo = null;

                if (mKot.getKotNo() == null) {
                    invoiceNo = String.valueOf(GeneralMethods.getVoucherNumber(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"), mUser.getCompanyUid()));
                } else {
                    invoiceNo = String.valueOf(mKot.getKotNo());
                }
                txtPOSInvoiceNo.setText(invoiceNo);
            } else {
                // A fresh sale is stamped with the current user. Its totals are not recomputed in
                // this branch.
                isEdit = false;
                mSale.setUserId(mUser.getUid());
                mSale.setUserName(mUser.getName());
                List<SaleLineItem> saleLineItems = mSale.getItems();
                if (saleLineItems != null && !saleLineItems.isEmpty()) {
                    for (SaleLineItem kotLineItem : saleLineItems) {
                        CartItem cartItem = new CartItem();
                        cartItem.setItemUid(kotLineItem.getItemUid());
                        cartItem.setItemCode(kotLineItem.getItemCode());
                        cartItem.setItemName(kotLineItem.getItemName());
                        cartItem.setCategoryUid(kotLineItem.getCategoryUid());
                        cartItem.setCategoryName(kotLineItem.getCategoryName());
                        cartItem.setItemQty(kotLineItem.getQty());
                        cartItem.setFreeQty(kotLineItem.getFreeQty());
                        cartItem.setItemUnitPrice(kotLineItem.getItemRate());
                        cartItem.setItemUOM(kotLineItem.getItemUnit());
                        cartItem.setGrossAmount(kotLineItem.getGrossAmount());
                        cartItem.setDiscountPerc(kotLineItem.getDiscountPerc());
                        cartItem.setDiscount(kotLineItem.getDiscount());
                        cartItem.setNetAmount(kotLineItem.getAmount());
                        cartItem.setTaxableAmount(kotLineItem.getTaxableAmount());
                        cartItem.setExempted(kotLineItem.getExempted());
                        cartItem.setSalesInc(kotLineItem.getSalesInc());
                        cartItem.setOutPutTax(kotLineItem.getTaxPer());
                        cartItem.setTaxAmount(kotLineItem.getTaxAmount());
                        cartItem.setKfCessPerc(kotLineItem.getKfCessPer());
                        cartItem.setKfCess(kotLineItem.getKfCessAmount());
                        cartItem.setCessPerc(kotLineItem.getCessPer());
                        cartItem.setCess(kotLineItem.getCessAmount());
                        cartItem.setAddCessRate(kotLineItem.getAddCessRate());
                        cartItem.setAddCess(kotLineItem.getAddCessAmount());
                        cartItem.setAmount(kotLineItem.getNetAmount());

                        cartItem.setItemNarration(kotLineItem.getNarration());
                        cartItem.setModifiers(kotLineItem.getModifiers());

                        Product product = productService.findByUid(kotLineItem.getItemUid());
                        if (product != null) {
                            cartItem.setProduct(product);
                        }

                        cartItemHashMap.put(cartItem.getItemUid(), cartItem);
                        sessionManager.updateCart(cartItem);
                    }
                } else {
                    // Staff selection is offered only for a fresh sale with no line items.
                    setStaff();
                }
                String invoiceNo = String.valueOf(GeneralMethods.getVoucherNumber(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"), mUser.getCompanyUid()));
                txtPOSInvoiceNo.setText(invoiceNo);

            }
        } else {
            // An existing sale is rebuilt into the cart from its saved lines. Its header totals
            // are kept as stored and are not recomputed.
            isEdit = true;

            List<SaleLineItem> saleLineItems = mSale.getSaleLineItems();
            if (saleLineItems != null && !saleLineItems.isEmpty()) {
                for (SaleLineItem kotLineItem : saleLineItems) {
                    CartItem cartItem = new CartItem();
                    cartItem.setItemUid(kotLineItem.getItemUid());
                    cartItem.setItemCode(kotLineItem.getItemCode());
                    cartItem.setItemName(kotLineItem.getItemName());
                    cartItem.setCategoryUid(kotLineItem.getCategoryUid());
                    cartItem.setCategoryName(kotLineItem.getCategoryName());
                    cartItem.setItemQty(kotLineItem.getQty());
                    cartItem.setFreeQty(kotLineItem.getFreeQty());
                    cartItem.setItemUnitPrice(kotLineItem.getItemRate());
                    cartItem.setItemUOM(kotLineItem.getItemUnit());
                    cartItem.setGrossAmount(kotLineItem.getGrossAmount());
                    cartItem.setDiscountPerc(kotLineItem.getDiscountPerc());
                    cartItem.setDiscount(kotLineItem.getDiscount());

                    cartItem.setInvoiceDiscount(kotLineItem.getInvoiceDiscount());
                    cartItem.setInvoiceDiscountPerc(kotLineItem.getInvoiceDiscountPerc());

                    cartItem.setNetAmount(kotLineItem.getAmount());
                    cartItem.setTaxableAmount(kotLineItem.getTaxableAmount());
                    cartItem.setExempted(kotLineItem.getExempted());
                    cartItem.setSalesInc(kotLineItem.getSalesInc());
                    cartItem.setOutPutTax(kotLineItem.getTaxPer());
                    cartItem.setTaxAmount(kotLineItem.getTaxAmount());
                    cartItem.setKfCessPerc(kotLineItem.getKfCessPer());
                    cartItem.setKfCess(kotLineItem.getKfCessAmount());
                    cartItem.setCessPerc(kotLineItem.getCessPer());
                    cartItem.setCess(kotLineItem.getCessAmount());
                    cartItem.setAddCessRate(kotLineItem.getAddCessRate());
                    cartItem.setAddCess(kotLineItem.getAddCessAmount());
                    cartItem.setAmount(kotLineItem.getNetAmount());

                    cartItem.setItemNarration(kotLineItem.getNarration());
                    cartItem.setModifiers(kotLineItem.getModifiers());

                    Product product = productService.findByUid(kotLineItem.getItemUid());
                    if (product != null) {
                        cartItem.setProduct(product);
                    }

                    cartItemHashMap.put(cartItem.getItemUid(), cartItem);
                    sessionManager.updateCart(cartItem);
                }
            }

        }

        String invoiceNumber = "";

        // The displayed number comes from the KOT when one is loaded, otherwise from the sale. A
        // null prefix or number becomes "" so the text never reads "null". Example: prefix "INV-"
        // and number 42 show "INV-42".
        if (mKot.getKotUid() != null) {
            invoiceNumber = (mKot.getKotNoPrefix() == null ? "" : mKot.getKotNoPrefix())
                    + (mKot.getKotNo() == null ? "" : mKot.getKotNo());
        } else {
            if (mSale.getSaleUid() == null) {
                // For an unsaved sale, a missing prefix or number falls back to the next SALE
                // voucher prefix or number for the user's company.
                invoiceNumber = (mSale.getSalesNoPrefix() == null ? GeneralMethods.getVoucherPrefix(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss")) : mSale.getSalesNoPrefix())
                        + (mSale.getSalesNo() == null ? GeneralMethods.getVoucherNumber(mContext, "SALE", GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"), mUser.getCompanyUid()) : mSale.getSalesNo());
            } else {
                invoiceNumber = (mSale.getSalesNoPrefix() == null ? "" : mSale.getSalesNoPrefix())
                        + (mSale.getSalesNo() == null ? "" : mSale.getSalesNo());
            }
        }

        txtPOSInvoiceNo.setText(invoiceNumber);


        // Stored dates use yyyy-MM-dd'T'HH:mm:ss. An empty or blank date falls back to the current
        // date and time.
        if (mSale.getSalesDate() != null && !mSale.getSalesDate().trim().isEmpty()) {
            txtPOSInvoiceDate.setText(GeneralMethods.convertDateFormat((mSale.getSalesDate()), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
            // Time is shown in 12-hour form with an AM/PM marker.
            txtPOSInvoiceTime.setText(GeneralMethods.convertDateFormat((mSale.getSalesDate()), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"));
        } else {
            txtPOSInvoiceDate.setText(GeneralMethods.getDateInSpecifiedFormat(new Date(), "dd-MM-yyyy"));
            txtPOSInvoiceTime.setText(GeneralMethods.getDateInSpecifiedFormat(new Date(), "hh:mm aa"));
        }

        try {
            // getType() is compared with equals, so a company without a type throws here and only
            // the toast is shown. The customer is copied from the KOT only for restaurant
            // companies with a non-empty customer uid.
            if (mCompany.getType().equals(CompanyType.RESTAURANT) && mKot.getCustomerUid() != null && !mKot.getCustomerUid().isEmpty()) {
                mSale.setCustomerUid(mKot.getCustomerUid());
                mSale.setCustomerName(mKot.getCustomerName());
                mSale.setCustomerTaxRegNo(mKot.getCustomerTaxRegNo());
                mSale.setPriceList(mKot.getPriceList());
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Please update your company details. It may affect your billing!..", Toast.LENGTH_SHORT).show();
        }


        // Once a customer is linked, the name field is locked. The button's tag records as a
        // Boolean whether a customer is attached.
        if (mSale.getCustomerUid() != null && !mSale.getCustomerUid().isEmpty()) {
            txtPOSCustomerName.setEnabled(false);
            btnSelectCustomer.setTag(true);
        } else {
            txtPOSCustomerName.setEnabled(true);
            btnSelectCustomer.setTag(false);
        }

        String customerName = mSale.getCustomerName();
        txtPOSCustomerName.setText(customerName != null ? customerName : "");

        // The delete option is hidden for new sales and is left unchanged when editing.
        if (!isEdit) {
            layDeleteInvoice.setVisibility(View.GONE);
        }

        btnPOSSave.setText("Bill");
        // Runs after the cart map is filled so the displayed totals reflect the loaded items.
        updatePOSItemDetails();

        //Update the Cart
        mProductTabPOSAdapter.notifyDataSetChanged();

        // Falls back to the session's logged-in user when no user was set by the branches above.
        if (mSale.getUserId() == null) {
            //Set user id
            mSale.setUserId(sessionManager.getLoggedInUser().getUid());
        }

        // isStaffSelectionRequired() is compared with equals, so 0 switches to the restaurant
        // layout and 1 (in setStaff) asks for staff. Any other value does neither.
        if (SettingService.isStaffSelectionRequired().equals(0)) {
            ModifyRestaurantView();
        }
    }

    /**
     * Only asks for staff when the setting is 1 and the user is not StoreStaff. A null role is
     * treated as non-staff.
     */
    private void setStaff() {
        //Check whether the staff selection is required or not
        if (mUser.getRole() == null || !mUser.getRole().equals(UserRole.StoreStaff)) {
            if (SettingService.isStaffSelectionRequired().equals(1)) {
                ShowStaffSelection();
                btnPOSSave.setText("Proceed");
            }
        }
    }




}
