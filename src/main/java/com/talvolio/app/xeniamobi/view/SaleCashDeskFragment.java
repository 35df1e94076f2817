/*
 * Runs the cash-desk screen of a sale. It shows the bill summary and lets the user adjust
 * bill-level discounts, charges, round-off and the amounts paid, and choose the payment mode. Each
 * user edit is written straight into the Sale returned by the host's getSale. The fragment then
 * asks the host to refresh the footer and reads net amount, round-off and tax back from that same
 * Sale to redisplay them. The host must implement OnFragmentInteractionListener: onAttach stores
 * it, and onCreateView then loads company settings, asks for a cart recalculation and calls
 * configView, which binds views, attaches listeners and finally fills the fields through
 * initializeView. For a sale without a uid, the money watchers also recompute the change shown
 * from the payment mode, and UPI settings decide whether a QR code for the card amount can be
 * shown.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.QrCodeDialogueBinding;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SaleCashDeskFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SaleCashDeskFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SaleCashDeskFragment extends Fragment {

    /**
     * Copy of the session cart taken in onCreateView; getTotalAmount and getTotalTaxAmount read
     * the session cart directly rather than this list.
     */
    List<CartItem> cartItems = new ArrayList<>();

    /**
     * Host callback, set in onAttach and set to null in onDetach; every listener below
     * dereferences it without a check, so they assume the fragment is still attached.
     */
    private OnFragmentInteractionListener mListener;
    private LayoutInflater mCurrentInflater;
    private View mRootView;
    /**
     * Activity captured in onCreateView and used for number formatting, toasts, string resources
     * and the QR dialog.
     */
    private Context mContext;
    //----------Fragment Views----------//
    LinearLayout layOrderSummaryDetail;
    RelativeLayout layOrderSummaryHeader;
    TextView lblCounterDeskGrossAmount, lblCounterDeskDiscount, lblCounterDeskTaxAmount, lblCounterDeskTotalAmount,lblCounterDeskKFCessAmount,lblCounterDeskCessAmount,lblCounterDeskAddCessAmount;
    EditText txtCounterDeskBillDiscount, txtCounterDeskInvoiceDiscount, txtDeskInvoiceDiscountPercentage, txtCounterDeskFreightCharge, txtCounterDeskOtherExpense, txtCounterDeskRoundOff, txtCounterDeskCashReceived, txtCounterDeskChange, txtCounterDeskNotes, txtCounterDeskCardTransactionNumber,txtCounterDeskShippingAddress;
    MaterialEditText txtCounterDeskCardReceived;
    LinearLayout layCounterDeskChange, layCounterDeskCashReceived, layCounterDeskCardReceived;
    Button btnPayNow,btnQRCode;
    RadioGroup rbgCounterDeskPaymentMode;
    SessionManager sessionManager;
    //----------Others----------//
    private Sale mSale;
    /**
     * Loaded into companySettingsMap once per view creation; every setting check in configView and
     * in the QR click reads from that snapshot, so a setting changed elsewhere is seen only when
     * the view is recreated.
     */
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * When true, configView disables the round-off field, so the user cannot type a round-off and
     * the field only displays the sale's getRoundOff value.
     */
    Boolean isAutomaticRoundOff;
    StoreService storeService = new StoreService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanyService companyService = new CompanyService();
    /**
     * Chooses the base used to turn a typed invoice discount amount into a percentage: VAT uses
     * total plus tax, any other type uses the total alone.
     */
    TaxType CompanyTaxType;
    /**
     * Company of the logged-in user; supplies the UPI link and VPA when store-wise UPI is off.
     */
    Company mCompany;
    User mUser;
    /**
     * Store of this device, resolved only when UPI and store-wise UPI are both enabled and a
     * DeviceInfo row exists for the device id; otherwise it stays null.
     */
    Store mStore;
    public SaleCashDeskFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all state comes from the host activity, the session and the services.
     */
    public static SaleCashDeskFragment newInstance() {
        return new SaleCashDeskFragment();
    }

    /**
     * The order of steps is required. mListener must already be set by onAttach; mSale is captured
     * from it; the company tax type and settings are loaded before configView reads them; and
     * recalculateCart runs before configView, so initializeView displays freshly computed totals.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //----------Initialize Fragment Objects----------//
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        // mSale keeps the Sale returned at view creation; the listeners mostly call getSale again,
        // while the VAT branch of the invoice discount watcher and the Pay Now check in
        // initializeView use this captured reference.
        mSale = mListener.getSale();
        List<CartItem> cart = sessionManager.getCartContent();
        // The session may return no cart; only a non-null list is copied.
        if (cart != null) {
            cartItems.addAll(cart);
        }
        //----------------------------------------------//
        mCurrentInflater = inflater;
        mRootView = mCurrentInflater.inflate(R.layout.fragment_cash_desk, container, false);
        // The logged-in user is used without a null check here, so a session without a user fails
        // at the next line.
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());
        // A null or empty tax type falls back to GST. Any other value must match a TaxType
        // constant name exactly, or valueOf throws IllegalArgumentException.
        if(mCompany.getTaxType()!=null && !mCompany.getTaxType().isEmpty()){
            CompanyTaxType=TaxType.valueOf(mCompany.getTaxType());
        } else {
            CompanyTaxType=TaxType.GST;
        }
        // Tells the host which footer to show for this screen before the totals are calculated.
        mListener.setFooter(OperationFragments.CASH_DESK);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        isAutomaticRoundOff = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_AUTOMATIC_ROUND_OFF");
        // Calculate cart on fragment load
        mListener.recalculateCart(false);
        // Views exist only after the inflate above, so configView must run after it and before the
        // root view is returned.
        configView();
        return mRootView;
    }

    /**
     * Binds view references, wires listeners and calls initializeView last. The radio check made
     * there therefore runs the payment mode handler when it changes the checked button. The text
     * the method writes into fields is normally ignored by the watchers, because each watcher acts
     * only while its own field has focus.
     */
    public void configView() {
        //----------Initialize Views----------//
        layOrderSummaryHeader= mRootView.findViewById(R.id.layOrderSummaryHeader);
        layOrderSummaryDetail= mRootView.findViewById(R.id.layOrderSummaryDetail);
        // Tapping the header collapses or expands the summary details, with the tag remembering
        // the state.
        layOrderSummaryHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag ="";
                // An untagged layout is treated as an empty tag, so the first tap always expands
                // the details.
                if(layOrderSummaryDetail.getTag()==null){
                    tag="";
                } else {
                    tag = layOrderSummaryDetail.getTag().toString();
                }
                // Trace: tag "" shows the details and sets "TRUE"; the next tap sees "TRUE", hides
                // them and sets "FALSE"; the tap after that sees "FALSE" and shows them again.
                if(tag!=null && !tag.isEmpty() && tag!="FALSE"){
                    layOrderSummaryDetail.setVisibility(View.GONE);
                    layOrderSummaryDetail.setTag("FALSE");
                } else {
                    layOrderSummaryDetail.setVisibility(View.VISIBLE);
                    layOrderSummaryDetail.setTag("TRUE");
                }
            }
        });
        lblCounterDeskGrossAmount = mRootView.findViewById(R.id.lblCounterDeskGrossAmount);
        lblCounterDeskDiscount = mRootView.findViewById(R.id.lblCounterDeskDiscount);
        lblCounterDeskTaxAmount = mRootView.findViewById(R.id.lblCounterDeskTaxAmount);
        lblCounterDeskKFCessAmount = mRootView.findViewById(R.id.lblCounterDeskKFCessAmount);
        lblCounterDeskCessAmount=  mRootView.findViewById(R.id.lblCounterDeskCessAmount);
        lblCounterDeskAddCessAmount= mRootView.findViewById(R.id.lblCounterDeskAddCessAmount);
        lblCounterDeskTotalAmount = mRootView.findViewById(R.id.lblCounterDeskTotalAmount);
        txtCounterDeskBillDiscount = mRootView.findViewById(R.id.txtCounterDeskBillDiscount);
        txtCounterDeskInvoiceDiscount = mRootView.findViewById(R.id.txtCounterDeskInvoiceDiscount);
        txtDeskInvoiceDiscountPercentage = mRootView.findViewById(R.id.txtDeskInvoiceDiscountPercentage);
        txtCounterDeskFreightCharge = mRootView.findViewById(R.id.txtCounterDeskFreightCharge);
        txtCounterDeskOtherExpense = mRootView.findViewById(R.id.txtCounterDeskOtherExpense);
        txtCounterDeskRoundOff = mRootView.findViewById(R.id.txtCounterDeskRoundOff);
        txtCounterDeskCashReceived = mRootView.findViewById(R.id.txtCounterDeskCashReceived);
        txtCounterDeskCardReceived = mRootView.findViewById(R.id.txtCounterDeskCardReceived);
        txtCounterDeskChange = mRootView.findViewById(R.id.txtCounterDeskChange);
        txtCounterDeskNotes = mRootView.findViewById(R.id.txtCounterDeskNotes);

        txtCounterDeskShippingAddress= mRootView.findViewById(R.id.txtCounterDeskShippingAddress);
        txtCounterDeskCardTransactionNumber = mRootView.findViewById(R.id.txtCounterDeskCardTransactionNumber);
        // With automatic round-off the field is read-only, so its watcher below only ever runs
        // when automatic round-off is off.
        if (this.isAutomaticRoundOff) {
            txtCounterDeskRoundOff.setEnabled(false);
        } else {
            txtCounterDeskRoundOff.setEnabled(true);
        }
        layCounterDeskChange = mRootView.findViewById(R.id.layCounterDeskChange);
        layCounterDeskCardReceived = mRootView.findViewById(R.id.layCounterDeskCardReceived);
        layCounterDeskCashReceived = mRootView.findViewById(R.id.layCounterDeskCashReceived);
        btnPayNow = mRootView.findViewById(R.id.btnPayNow);
        rbgCounterDeskPaymentMode = mRootView.findViewById(R.id.rbgCounterDeskPaymentMode);
        btnQRCode=mRootView.findViewById(R.id.btnQRCode);
        // With UPI enabled, the QR button is shown and the link source is resolved now. Store-wise
        // mode follows device id to DeviceInfo to store uid into mStore; otherwise the company is
        // reloaded for the user. With UPI disabled the button is hidden and neither source is
        // refreshed.
        Boolean isUPI = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_UPI_PAYMENT");
        if(isUPI)
        {
            btnQRCode.setVisibility(View.VISIBLE);
            Boolean isStoreWise = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_STORE_VICE_UPI_PAYMENT");
            if(isStoreWise) {
                // If no DeviceInfo matches this device id, mStore stays null; the QR click then
                // treats the link as null, and setQRBarCodeUrl ends in its catch without touching
                // the sale.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null) {
                    mStore= storeService.findByUid(deviceInfo.getStoreUid());
                }
            } else {
                if(mUser!=null && mUser.getCompanyUid()!=null){
                    mCompany = companyService.findByUId(mUser.getCompanyUid());
                }
            }
        }
        else
        {
            btnQRCode.setVisibility(View.GONE);
        }
        //----------------------------------------------//
        //----------Add Events----------//

        rbgCounterDeskPaymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Each mode sets the sale's payment type, shows only the amount rows that apply and
            // zeroes amounts that no longer apply. It also moves the IME Done listener to the
            // field the user finishes on, and every branch ends with a footer refresh.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Cash: the cash and change rows are shown, the card row is hidden, and Done on
                // the cash field submits the bill.
                if (i == R.id.rbtnCounterDeskPaymentModeCash) {
                    mListener.getSale().setPaymentType(PaymentType.CASH);
                    layCounterDeskCashReceived.setVisibility(View.VISIBLE);
                    layCounterDeskCardReceived.setVisibility(View.GONE);
                    layCounterDeskChange.setVisibility(View.VISIBLE);
                    // A sale without a uid shows 0.00 in the hidden card field; a sale with a uid
                    // shows its stored card amount. In both cases the sale's card received is then
                    // set to zero.
                    if (mListener.getSale().getSaleUid() == null) {
                        txtCounterDeskCardReceived.setText("0.00");
                    } else {
                        Double netAmount = mListener.getSale().getCardReceived();
                        txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext, netAmount));
                    }
                    mListener.getSale().setCardReceived(Double.valueOf("0.0"));
                    txtCounterDeskCashReceived.setOnEditorActionListener(onEditorActionListener);
                    // No UPI payment is made in cash mode, so any UPI link stored on the sale is
                    // cleared.
                    mListener.getSale().setUpiPaymentLink("");
                } else if (i == R.id.rbtnCounterDeskPaymentModeCard) {
                    mListener.getSale().setPaymentType(PaymentType.CARD);
                    txtCounterDeskCardReceived.setEnabled(false);
                    layCounterDeskCardReceived.setVisibility(View.VISIBLE);
                    layCounterDeskCashReceived.setVisibility(View.GONE);
                    layCounterDeskChange.setVisibility(View.GONE);
                    txtCounterDeskCashReceived.setText("0.00");
                    // The card field is not focused here, so its watcher ignores this text; the
                    // next line stores the amount on the sale explicitly for that reason.
                    txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));
                    mListener.getSale().setCardReceived(Double.valueOf(mListener.getSale().getNetAmount())); //  Set Card received
                    txtCounterDeskChange.setText("0.00");
                    // In card mode Done is moved from the cash field to the card field.
                    txtCounterDeskCashReceived.setOnEditorActionListener(null);
                    txtCounterDeskCardReceived.setOnEditorActionListener(onEditorActionListener);
                    // Rebuilds the sale's UPI link using the card amount just written.
                    setQRBarCodeUrl();
                } else if (i == R.id.rbtnCounterDeskPaymentModeCredit) {
                    mListener.getSale().setPaymentType(PaymentType.CREDIT);
                    layCounterDeskCashReceived.setVisibility(View.GONE);
                    layCounterDeskCardReceived.setVisibility(View.GONE);
                    layCounterDeskChange.setVisibility(View.GONE);
                    txtCounterDeskCashReceived.setText("0.00");
                    txtCounterDeskCardReceived.setText("0.00");
                    mListener.getSale().setCardReceived(Double.valueOf("0.0")); // Set Card received
                    txtCounterDeskChange.setText("0.00");
                    mListener.getSale().setUpiPaymentLink("");
                } else if (i == R.id.rbtnCounterDeskPaymentModeBoth) {
                    mListener.getSale().setPaymentType(PaymentType.MIXED);
                    txtCounterDeskCardReceived.setEnabled(true);
                    layCounterDeskCardReceived.setVisibility(View.VISIBLE);
                    layCounterDeskCashReceived.setVisibility(View.VISIBLE);
                    layCounterDeskChange.setVisibility(View.VISIBLE);
                    txtCounterDeskCashReceived.setOnEditorActionListener(null);
                    txtCounterDeskCardReceived.setOnEditorActionListener(onEditorActionListener);
                    setQRBarCodeUrl();
                }
                mListener.setFooterCartTotal();
            }
        });

        // Percentage-driven invoice discount: the host recalculates the cart and the derived
        // amount is shown in the amount field.
        txtDeskInvoiceDiscountPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The focus check limits this watcher to user typing. Text set from code while
                // another field has focus, such as the percentage written by the amount watcher,
                // does not trigger it, so the two fields cannot feed each other in a loop.
                if (getActivity().getCurrentFocus() == txtDeskInvoiceDiscountPercentage) {
                    // With no total, a percentage has nothing to apply to, so a toast is shown and
                    // the percentage is not stored.
                    if (mListener.getSale().getTotalAmount() > 0) {
                        Double invoiceDiscountPerc = GeneralMethods.getDoubleFromString(txtDeskInvoiceDiscountPercentage.getText().toString());
                        mListener.getSale().setInvoiceDiscountPerc(invoiceDiscountPerc);
                        // recalculateCart is expected to derive the invoice discount amount from
                        // the percentage; the amount is read back only after that call.
                        mListener.recalculateCart(false);
                        txtCounterDeskInvoiceDiscount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getInvoiceDiscount()));
                        // Refreshes round-off, net, tax and change, which can all depend on the
                        // new discount.
                        InvoiceChangeSettings();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.NotApplicable), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Amount-driven invoice discount: the amount is converted to a percentage, stored, and the
        // cart is recalculated from that percentage.
        txtCounterDeskInvoiceDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (getActivity().getCurrentFocus() == txtCounterDeskInvoiceDiscount) {
                    Double invoiceDiscount = GeneralMethods.getDoubleFromString(txtCounterDeskInvoiceDiscount.getText().toString());
                    Double totalAmount = mListener.getSale().getTotalAmount();
                    // Example: discount 50 on total 1000 gives 5%. Under VAT with tax 50 the base
                    // is 1050, giving about 4.76%.
                    if (CompanyTaxType.equals(TaxType.VAT)){
                        totalAmount=mSale.getTotalAmount() + mSale.getTaxAmount();
                    } else {
                        totalAmount=mSale.getTotalAmount();
                    }
                    // A zero or negative base would make the division meaningless, so the toast is
                    // shown instead and the sale is left unchanged.
                    if (totalAmount > 0) {
                        Double invoiceDiscountPerc = (invoiceDiscount * 100) / totalAmount;
                        mListener.getSale().setInvoiceDiscountPerc(invoiceDiscountPerc);
                        mListener.recalculateCart(false);
                        // The percentage field is written from code while the amount field has
                        // focus, so the percentage watcher ignores it.
                        txtDeskInvoiceDiscountPercentage.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getInvoiceDiscountPerc()));
                        InvoiceChangeSettings();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.NotApplicable), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A bill discount is stored directly on the sale without a cart recalculation; the footer
        // refresh comes first and the round-off and net are read back after it.
        txtCounterDeskBillDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Acts only while this field has focus, so the text written into it by
                // initializeView is not stored back.
                if (getActivity().getCurrentFocus() == txtCounterDeskBillDiscount) {
                    Double billDiscount = GeneralMethods.getDoubleFromString(txtCounterDeskBillDiscount.getText().toString());
                    lblCounterDeskDiscount.setText(GeneralMethods.formatNumber(mContext, billDiscount));
                    mListener.getSale().setDiscount(billDiscount);
                    mListener.setFooterCartTotal();
                    txtCounterDeskRoundOff.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getRoundOff()));
                    lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));
                    // The change is recomputed only for a sale without a uid. Cash mode uses cash
                    // minus net; for example, cash 500 and net 432.50 show 67.50, and cash 400
                    // shows -32.50. A zero cash amount shows 0.00.
                    Integer saleType = mListener.getSale().getPaymentType();
                    Double cashReceived = mListener.getSale().getCashReceived();
                    Double cardReceived = mListener.getSale().getCardReceived();
                    if (mListener.getSale().getSaleUid() == null) {
                        if (saleType.equals(PaymentType.CASH)) {
                            if (cashReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cashReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else if (saleType.equals(PaymentType.CARD)) {
                            txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext,mListener.getSale().getNetAmount()));
                            if (cardReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else if (saleType.equals(PaymentType.MIXED)) {
                            if ((cashReceived + cardReceived) > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        }
                    }
                }
            }
        });

        txtCounterDeskFreightCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same flow as the bill discount watcher: the freight charge is stored, the footer
                // is refreshed, round-off and net are read back and the change is recomputed.
                if (getActivity().getCurrentFocus() == txtCounterDeskFreightCharge) {
                    Double fright = GeneralMethods.getDoubleFromString(txtCounterDeskFreightCharge.getText().toString());
                    mListener.getSale().setFreightCharge(fright);
                    mListener.setFooterCartTotal();
                    txtCounterDeskRoundOff.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getRoundOff()));
                    lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));
                    Integer saleType = mListener.getSale().getPaymentType();
                    Double cashReceived = mListener.getSale().getCashReceived();
                    Double cardReceived = mListener.getSale().getCardReceived();
                    if (mListener.getSale().getSaleUid() == null) {
                        if (saleType.equals(PaymentType.CASH)) {
                            if (cashReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cashReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else if (saleType.equals(PaymentType.CARD)) {
                            txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext,mListener.getSale().getNetAmount()));
                            if (cardReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else  if (saleType.equals(PaymentType.MIXED)) {
                            if ((cashReceived + cardReceived) > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        }
                    }
                }
            }
        });

        txtCounterDeskOtherExpense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same flow for other expenses, which are added to the bill through the sale's own
                // totals.
                if (getActivity().getCurrentFocus() == txtCounterDeskOtherExpense) {
                    Double otherExpense = GeneralMethods.getDoubleFromString(txtCounterDeskOtherExpense.getText().toString());
                    mListener.getSale().setOtherExpense(otherExpense);
                    mListener.setFooterCartTotal();
                    txtCounterDeskRoundOff.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getRoundOff()));
                    lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));
                    Integer saleType = mListener.getSale().getPaymentType();
                    Double cashReceived = mListener.getSale().getCashReceived();
                    Double cardReceived = mListener.getSale().getCardReceived();
                    if (mListener.getSale().getSaleUid() == null) {
                        if (saleType.equals(PaymentType.CASH)) {
                            if (cashReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cashReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else if (saleType.equals(PaymentType.CARD)) {
                            txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext,mListener.getSale().getNetAmount()));
                            if (cardReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else  if (saleType.equals(PaymentType.MIXED)) {
                            if ((cashReceived + cardReceived) > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        }
                    }
                }
            }
        });

        txtCounterDeskRoundOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A typed round-off replaces the sale's value. Because this field is the one being
                // edited, only the net and change are refreshed, not the round-off field itself.
                if (getActivity().getCurrentFocus() == txtCounterDeskRoundOff) {
                    Double roundOff = GeneralMethods.getDoubleFromString(txtCounterDeskRoundOff.getText().toString());
                    mListener.getSale().setRoundOff(roundOff);
                    mListener.setFooterCartTotal();
                    lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));
                    Integer saleType = mListener.getSale().getPaymentType();
                    Double cashReceived = mListener.getSale().getCashReceived();
                    Double cardReceived = mListener.getSale().getCardReceived();
                    if (mListener.getSale().getSaleUid() == null) {
                        if (saleType.equals(PaymentType.CASH)) {
                            if (cashReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cashReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else if (saleType.equals(PaymentType.CARD)) {
                            txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext,mListener.getSale().getNetAmount()));
                            if (cardReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else  if (saleType.equals(PaymentType.MIXED)) {
                            if ((cashReceived + cardReceived) > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        }
                    }
                }
            }
        });

        txtCounterDeskCashReceived.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cash typed by the user; the parsed value is used directly for the change rather
                // than being read back from the sale.
                if (getActivity().getCurrentFocus() == txtCounterDeskCashReceived) {
                    Double cashReceived = GeneralMethods.getDoubleFromString(txtCounterDeskCashReceived.getText().toString());
                    mListener.getSale().setCashReceived(cashReceived);
                    mListener.setFooterCartTotal();
                    lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));
                    Integer saleType = mListener.getSale().getPaymentType();
                    Double cardReceived = mListener.getSale().getCardReceived();
                    // In card mode the card field is rewritten with the net even though cash is
                    // being typed; the sale's card received is not changed here.
                    if (mListener.getSale().getSaleUid() == null) {
                        if (saleType.equals(PaymentType.CASH)) {
                            if (cashReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cashReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else if (saleType.equals(PaymentType.CARD)) {
                            txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext,mListener.getSale().getNetAmount()));
                            if (cardReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else  if (saleType.equals(PaymentType.MIXED)) {
                            if ((cashReceived + cardReceived) > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        }
                    }
                }
            }
        });
        txtCounterDeskCardReceived.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Card amount typed by the user, which is only possible in mixed mode because card
                // mode disables the field.
                if (getActivity().getCurrentFocus() == txtCounterDeskCardReceived) {
                    Double cardReceived = GeneralMethods.getDoubleFromString(txtCounterDeskCardReceived.getText().toString());
                    mListener.getSale().setCardReceived(cardReceived);
                    mListener.setFooterCartTotal();
                    lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));
                    Integer saleType = mListener.getSale().getPaymentType();
                    Double cashReceived = mListener.getSale().getCashReceived();
                    if (mListener.getSale().getSaleUid() == null) {
                        if (saleType.equals(PaymentType.CASH)) {
                            if (cashReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cashReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else if (saleType.equals(PaymentType.CARD)) {

                            // Unlike the other watchers, the card branch does not rewrite the card
                            // field, because it is the field being edited.
                            if (cardReceived > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        } else  if (saleType.equals(PaymentType.MIXED)) {
                            if ((cashReceived + cardReceived) > 0) {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - mListener.getSale().getNetAmount())));
                            } else {
                                txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                            }
                        }
                    }
                    // Rebuilds the UPI link on every keystroke so it always carries the amount
                    // currently typed.
                    setQRBarCodeUrl();
                }
            }
        });
        txtCounterDeskChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The user may override the computed change; the typed value becomes the sale's
                // returned amount and is not checked against the amounts paid.
                if (getActivity().getCurrentFocus() == txtCounterDeskChange) {
                    Double chnage = GeneralMethods.getDoubleFromString(txtCounterDeskChange.getText().toString());
                    mListener.getSale().setReturnedAmount(chnage);
                    mListener.setFooterCartTotal();
                }
            }
        });
        txtCounterDeskNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Notes and shipping address are copied verbatim on each keystroke, followed by a
                // footer refresh.
                if (getActivity().getCurrentFocus() == txtCounterDeskNotes) {
                    mListener.getSale().setNotes(txtCounterDeskNotes.getText().toString());
                    mListener.setFooterCartTotal();
                }
            }
        });

        txtCounterDeskCardTransactionNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The payment reference is stored without a footer refresh, because it does not
                // affect any total.
                if (getActivity().getCurrentFocus() == txtCounterDeskCardTransactionNumber) {
                    mListener.getSale().setPaymentRef(txtCounterDeskCardTransactionNumber.getText().toString());
                }
            }
        });

        txtCounterDeskShippingAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (getActivity().getCurrentFocus() == txtCounterDeskShippingAddress) {
                    mListener.getSale().setShippingAddress(txtCounterDeskShippingAddress.getText().toString());
                    mListener.setFooterCartTotal();
                }
            }
        });
        //----------------------------------------------//
        //----------Events----------//
        txtCounterDeskCashReceived.setOnEditorActionListener(onEditorActionListener);

        // Pay Now hands the card payment over to the host; initializeView decides whether the
        // button is visible.
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.payByCard();
            }
        });
        //----------------------------------------------//
        Boolean isEnableKFCess = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_KF_CESS");
        // The KF cess row is shown only when that setting is on; its label is filled either way by
        // initializeView.
        LinearLayout layKFCessAmount = mRootView.findViewById(R.id.layKFCessAmount);
        if(isEnableKFCess){
            layKFCessAmount.setVisibility(View.VISIBLE);
        } else {
            layKFCessAmount.setVisibility(View.GONE);
        }
        Boolean isEnableShipping = CompanySettingService.isSettingsEnabledFromMap(this.companySettingsMap, "ENABLE_SHIPPING_ADDRESS");
        // The shipping address field is hidden unless the setting is on, but a stored address is
        // still loaded into it.
        if(isEnableShipping){
            txtCounterDeskShippingAddress.setVisibility(View.VISIBLE);
        } else {
            txtCounterDeskShippingAddress.setVisibility(View.GONE);
        }
        // Runs after all listeners are attached, so the payment mode check inside it runs the mode
        // handler when it changes the checked button.
        initializeView();

        // The QR click resolves the link source again from the settings snapshot and shows the QR
        // dialog for the current card amount, or a warning toast.
        btnQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String UPILink;
                String VPALink;
                Boolean isStoreWise = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_STORE_VICE_UPI_PAYMENT");
                if(isStoreWise)
                {
                    // A missing store yields null link and VPA instead of a NullPointerException
                    // here.
                    UPILink=mStore!=null ? mStore.getUpiPaymentLink() : null;
                    VPALink=mStore!=null ? mStore.getVpaAddress() : null;
                } else {
                    UPILink=mCompany.getUpiPaymentLink();
                    VPALink=mCompany.getVpaAddress();
                }
                // An empty link triggers the UPI warning toast instead of a QR code.
                if(UPILink!=null && UPILink.equals("") && UPILink.length()<1)
                {
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.AddUPIWarning), Toast.LENGTH_SHORT).show();
                }
                else if(mListener.getSale().getPaymentType().equals(PaymentType.MIXED) && mListener.getSale().getCardReceived()<=0.0)
                {
                    Toast.makeText(mContext,getResources().getString(R.string.CardOrUPIvalueWarning), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The raw card text is passed so the dialog shows the amount exactly as typed.
                    // Any exception inside ShowBarcodeUPI, such as a null link reaching its
                    // contains call, is turned into the UPI warning toast.
                    try {
                        String CardReceivedValue=txtCounterDeskCardReceived.getText().toString();
                        ShowBarcodeUPI(CardReceivedValue,UPILink,VPALink);
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.AddUPIWarning), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Stores on the sale the UPI link, with the card amount appended, and the VPA, without showing
     * anything. Any exception, such as a null mStore in store-wise mode or a null link, leaves
     * both values on the sale as they were.
     */
    private  void setQRBarCodeUrl()
    {
        try{
            String UPILink;
            String VPALink;
            String UPINEWLink;
            // Reads the same setting as the QR click, so both use the same source for the link.
            Boolean isStoreWise = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_STORE_VICE_UPI_PAYMENT");
            if(isStoreWise)
            {
                UPILink=mStore.getUpiPaymentLink();
                VPALink=mStore.getVpaAddress();
            }
            else
            {
                UPILink=mCompany.getUpiPaymentLink();
                VPALink=mCompany.getVpaAddress();
            }
            if(UPILink.contains("upi://pay?"))
            {
                // Example: if the card text "250.00" parses to 250, the suffix becomes
                // "&am=250.0", because a Double is concatenated through Double.toString.
                UPINEWLink=UPILink+"&am="+ GeneralMethods.getDoubleFromString(txtCounterDeskCardReceived.getText().toString());
            }
            else
            {
                UPINEWLink=UPILink;
            }
            mListener.getSale().setUpiPaymentLink(UPINEWLink);
            mListener.getSale().setVpaAddress(VPALink);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Opens a bottom-anchored, non-cancelable dialog showing a QR code of the UPI link with the
     * amount appended. It also writes that link and the VPA onto the sale, so opening the dialog
     * updates the sale even if the payment is never completed.
     */
    public void ShowBarcodeUPI(String cardreceivedvalue,String link,String vpalink)
    {
        QrCodeDialogueBinding qrCodeDialogueBinding= QrCodeDialogueBinding.inflate(LayoutInflater.from(mContext));
        final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(qrCodeDialogueBinding.getRoot());
        qrCodeDialogueBinding.CloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        String UPIidvalue=link;
        // Here the raw text is appended as it is, so a card text of "250.00" gives "&am=250.00";
        // setQRBarCodeUrl appends the parsed number instead.
        if(link.contains("upi://pay?"))
        {
            UPIidvalue =UPIidvalue+"&am="+cardreceivedvalue;
        }
        mListener.getSale().setUpiPaymentLink(UPIidvalue);
        mListener.getSale().setVpaAddress(vpalink);
        // The QR code is encoded at 400 by 400 pixels. If encoding throws, the dialog still opens
        // with the ID and amount text but no image.
        try {
            BarcodeEncoder barcodeEncoder=new BarcodeEncoder();
            Bitmap bitmap=barcodeEncoder.encodeBitmap(UPIidvalue,BarcodeFormat.QR_CODE,400,400);
            qrCodeDialogueBinding.UPIScanImage.setImageBitmap(bitmap);
        }
        catch (Exception ex)
        {

        }
        qrCodeDialogueBinding.txtUPIidValue.setText(mContext.getResources().getString(R.string.UPIIDtext)+vpalink);
        qrCodeDialogueBinding.txtUPIAmountValue.setText(mContext.getResources().getString(R.string.AmountEqText)+cardreceivedvalue);
        // Back and outside taps do not close the dialog; only CloseButton dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows, slid
        // in from the bottom by the animation style.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Copies every stored value of the sale into the labels and fields, selects the radio button
     * for the payment mode and decides Pay Now visibility. It expects recalculateCart to have run
     * so that the totals are current.
     */
    public void initializeView() {

        Double totalAmount = mListener.getSale().getTotalAmount();
        lblCounterDeskGrossAmount.setText(GeneralMethods.formatNumber(mContext, totalAmount));

        // The discount label starts with the item-level discount, while the bill discount goes
        // into its own editable field below.
        Double discount = mListener.getSale().getItemDiscount();
        lblCounterDeskDiscount.setText(GeneralMethods.formatNumber(mContext, discount));

        Double taxAmount = mListener.getSale().getTaxAmount();
        lblCounterDeskTaxAmount.setText(GeneralMethods.formatNumber(mContext, taxAmount));

        Double kfCess = mListener.getSale().getKfCessAmount();
        lblCounterDeskKFCessAmount.setText(GeneralMethods.formatNumber(mContext, kfCess));

        Double cessAmount = mListener.getSale().getCessAmount();
        lblCounterDeskCessAmount.setText(GeneralMethods.formatNumber(mContext, cessAmount));

        Double addCessAmount = mListener.getSale().getAddCessAmount();
        lblCounterDeskAddCessAmount.setText(GeneralMethods.formatNumber(mContext, addCessAmount));

        Double billDiscount = mListener.getSale().getDiscount();
        txtCounterDeskBillDiscount.setText(GeneralMethods.formatNumber(mContext, billDiscount));

        Double distPer = mListener.getSale().getInvoiceDiscountPerc();
        txtDeskInvoiceDiscountPercentage.setText(GeneralMethods.formatNumber(mContext, distPer));

        Double invoiceDiscount = mListener.getSale().getInvoiceDiscount();
        txtCounterDeskInvoiceDiscount.setText(GeneralMethods.formatNumber(mContext, invoiceDiscount));

        Double fright = mListener.getSale().getFreightCharge();
        txtCounterDeskFreightCharge.setText(GeneralMethods.formatNumber(mContext, fright));

        Double otherExpense = mListener.getSale().getOtherExpense();
        txtCounterDeskOtherExpense.setText(GeneralMethods.formatNumber(mContext, otherExpense));

        Double roundOff = mListener.getSale().getRoundOff();
        txtCounterDeskRoundOff.setText(GeneralMethods.formatNumber(mContext, roundOff));

        Double netAmount = mListener.getSale().getNetAmount();
        lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, netAmount));

        Double cashReceived = mListener.getSale().getCashReceived();
        Double cardReceived = mListener.getSale().getCardReceived();
        Double change = mListener.getSale().getReturnedAmount();
        txtCounterDeskCashReceived.setText(GeneralMethods.formatNumber(mContext, cashReceived));
        txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext, cardReceived));
        Integer saleType = mListener.getSale().getPaymentType();
        if (mListener.getSale().getSaleUid() == null) {
            if (saleType == null || saleType.equals(PaymentType.CASH)) {
                if (cashReceived > 0) {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - netAmount)));
                } else {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                }
            } else if (saleType.equals(PaymentType.CARD)) {
                if (cardReceived > 0) {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - netAmount)));
                } else {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                }
            } else if (saleType.equals(PaymentType.MIXED)) {
                if ((cashReceived + cardReceived) > 0) {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - netAmount)));
                } else {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                }
            }
        }
        txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, change));

        // A sale without a payment type defaults to cash. When check changes the selection, the
        // mode handler runs and writes the type and amounts into the sale.
        if (mListener.getSale().getPaymentType() == null) {
            rbgCounterDeskPaymentMode.check(R.id.rbtnCounterDeskPaymentModeCash);
        } else if (mListener.getSale().getPaymentType().equals(PaymentType.CASH)) {
            rbgCounterDeskPaymentMode.check(R.id.rbtnCounterDeskPaymentModeCash);
        } else if (mListener.getSale().getPaymentType().equals(PaymentType.CARD)) {
            rbgCounterDeskPaymentMode.check(R.id.rbtnCounterDeskPaymentModeCard);
        } else if (mListener.getSale().getPaymentType().equals(PaymentType.CREDIT)) {
            rbgCounterDeskPaymentMode.check(R.id.rbtnCounterDeskPaymentModeCredit);
        } else if (mListener.getSale().getPaymentType().equals(PaymentType.MIXED)) {
            rbgCounterDeskPaymentMode.check(R.id.rbtnCounterDeskPaymentModeBoth);
        }

        // A null payment reference is shown as an empty field.
        txtCounterDeskCardTransactionNumber.setText((mListener.getSale().getPaymentRef() == null) ? "" : mListener.getSale().getPaymentRef());

        if (mListener.getSale().getNotes() != null) {
            txtCounterDeskNotes.setText(mListener.getSale().getNotes());
        } else {
            txtCounterDeskNotes.setText("");
        }
        if (mListener.getSale().getShippingAddress() != null) {
            txtCounterDeskShippingAddress.setText(mListener.getSale().getShippingAddress());
        } else {
            txtCounterDeskShippingAddress.setText("");
        }
        // Pay Now is offered only for a sale without a uid, and only when either of the two
        // SettingService payment flags equals IndicatorStatus.YES.
        if (mSale.getSaleUid() == null) {
            Integer enableWorldLinePayment = SettingService.isEnableWorldlinePayment();
            Integer enablePineLabsPayment = SettingService.isEnablePineLabsPayment();
            if(enableWorldLinePayment.equals(IndicatorStatus.YES) || enablePineLabsPayment.equals(IndicatorStatus.YES)){
                btnPayNow.setVisibility(View.VISIBLE);
            }else {
                btnPayNow.setVisibility(View.GONE);
            }
        } else {
            btnPayNow.setVisibility(View.GONE);
            // For a sale with a uid, a payment reference that is already recorded is locked; an
            // empty one can still be entered.
            if (mListener.getSale().getPaymentRef() != null && !mListener.getSale().getPaymentRef().isEmpty()) {
                txtCounterDeskCardTransactionNumber.setEnabled(false);
            } else {
                txtCounterDeskCardTransactionNumber.setEnabled(true);
            }
        }
    }

    /**
     * Shared Done handler that the payment mode handler moves between the cash and card fields.
     * Done submits the bill and consumes the action; any other action returns false, so the
     * default editor handling still runs.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.submitBillCreation();
                return true;
            }
            return false;
        }
    };

    /**
     * Forwards the URI only while a host is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Fails fast with a RuntimeException if the host does not implement the callback interface,
     * because every screen action goes through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Releasing the host here means listeners must not fire after detach, since they call
     * mListener without a null check.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called after an invoice discount change, once recalculateCart has run. It refreshes
     * round-off, net and tax from the sale and then recomputes the change in the same way as the
     * money watchers.
     */
    public void InvoiceChangeSettings() {
        /***********************
         * Set round off
         *******************/
        txtCounterDeskRoundOff.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getRoundOff()));

        /***********************
         * Set Total Amount
         *******************/
        lblCounterDeskTotalAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getNetAmount()));

        /***********************
         * Set Tax amount
         *******************/
        lblCounterDeskTaxAmount.setText(GeneralMethods.formatNumber(mContext, mListener.getSale().getTaxAmount()));

        Integer saleType = mListener.getSale().getPaymentType();
        Double cashReceived = mListener.getSale().getCashReceived();
        Double cardReceived = mListener.getSale().getCardReceived();
        // Only a sale without a uid gets its change recomputed; a sale with a uid keeps the change
        // it already has.
        if (mListener.getSale().getSaleUid() == null) {
            // Assumes the payment type is set; unlike initializeView, a null type is not checked
            // before equals is called.
            if (saleType.equals(PaymentType.CASH)) {
                if (cashReceived > 0) {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cashReceived - mListener.getSale().getNetAmount())));
                } else {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                }
            } else if (saleType.equals(PaymentType.CARD)) {
                txtCounterDeskCardReceived.setText(GeneralMethods.formatNumber(mContext,mListener.getSale().getNetAmount()));
                if (cardReceived > 0) {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, (cardReceived - mListener.getSale().getNetAmount())));
                } else {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                }
            } else if (saleType.equals(PaymentType.MIXED)) {
                if ((cashReceived + cardReceived) > 0) {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, ((cashReceived + cardReceived) - mListener.getSale().getNetAmount())));
                } else {
                    txtCounterDeskChange.setText(GeneralMethods.formatNumber(mContext, 0l));
                }
            }
        }
    }

    /**
     * Sums a base price over the session cart. For each line, unit price times quantity is passed
     * with the line's output tax and its salesInc value to getBasePrice; for example, 3 at 100
     * passes 300. The cart must not be null, because the for-each loop would throw on it.
     */
    public Double getTotalAmount() {
        List<CartItem> cart = sessionManager.getCartContent();
        Double totalAmount = 0d;
        for (CartItem item : cart) {
            Double priceWihOutDis = item.getItemUnitPrice() * item.getItemQty();
            Double thisProductItemDiscount= 0d;
            priceWihOutDis=priceWihOutDis - thisProductItemDiscount;
            // getBasePrice is given the line's output tax and salesInc flag, so any tax-inclusive
            // adjustment happens inside that helper.
            Double thisProductAmount = GeneralMethods.getBasePrice(mContext, priceWihOutDis, item.getOutPutTax(), item.getSalesInc());
            totalAmount = totalAmount + thisProductAmount;
        }
        return totalAmount;
    }

    /**
     * Same loop as getTotalAmount, but sums getTaxAmount for each line instead, so for the same
     * cart the two results describe the same line amounts.
     */
    public Double getTotalTaxAmount() {
        List<CartItem> cart = sessionManager.getCartContent();
        Double totalAmount = 0d;
        for (CartItem item : cart) {
            Double priceWihOutDis = item.getItemUnitPrice() * item.getItemQty();
            Double thisProductItemDiscount= 0d;
            priceWihOutDis=priceWihOutDis - thisProductItemDiscount;
            Double thisProductAmount = GeneralMethods.getTaxAmount(mContext, priceWihOutDis, item.getOutPutTax(), item.getSalesInc());
            totalAmount = totalAmount + thisProductAmount;
        }
        return totalAmount;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {

        void goToFragment(Bundle bundle, OperationFragments key);

        /**
         * Called once from onCreateView with CASH_DESK, before the cart is recalculated.
         */
        void setFooter(OperationFragments key);

        /**
         * Called after every edit and every mode change; the fragment reads the round-off and net
         * back from the sale after it.
         */
        void setFooterCartTotal();

        /**
         * Triggered by the IME Done action on whichever amount field currently holds the editor
         * listener.
         */
        void submitBillCreation();

        /**
         * Always called with false from this fragment: once at load and after each invoice
         * discount change, with the invoice discount amount read back afterwards.
         */
        void recalculateCart(Boolean forDiscount);

        /**
         * Returns the Sale that every listener reads and writes; the fragment mutates it in place
         * and never replaces it.
         */
        Sale getSale();

        /**
         * Invoked by Pay Now, which is visible only for a sale without a uid when a payment flag
         * is enabled.
         */
        void payByCard();

        void onFragmentInteraction(Uri uri);

        Double getProductPrice(Product product);
    }

}
