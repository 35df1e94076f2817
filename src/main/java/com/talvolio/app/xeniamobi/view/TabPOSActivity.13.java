package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import com.neostra.electronic.Electronic;
import com.neostra.electronic.ElectronicCallback;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.bluetooth.Bluetooth;
import com.talvolio.app.xeniamobi.bluetooth.DeviceCallback;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.WeighingBarcode;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.IminWeighingScaleUtil;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.utils.WeighingScaleUtil;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Tablet POS screen. The cart is kept in cartItemHashMap, keyed by product uid in order of first
 * addition, and mirrored to the session on every change.
 */
public class TabPOSActivity extends AppCompatActivity
        implements CartOperationCallback,
        SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback,
        DinningTypeAdapter.OperationCallback,
        TableSelectAdapter.TableSelectCallback,
        ProductTabPOSAdapter.ProductGridCallback,
        SaleCashDeskFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener,
        POSModifiersSelectDialogue.ModifierSelectListner,
        CategoryPosAdapter.OperationCallback,
        StaffFragment.OnFragmentInteractionListener,
        SaleTabCartProductsDialogue.SaleTabCartListner,
        LoaderManager.LoaderCallbacks<Cursor>,
        ServiceImplementation.MyAppCallBack {
    SessionManager sessionManager;
    LinkedHashMap<String,CartItem> cartItemHashMap = new LinkedHashMap<>();
    CardView layTableSelection;
    Boolean isCessEnabled;
    Boolean isKFCessEnabled;
    int DiningType;

    private Electronic mElectronic;
    Company mCompany;
    Activity mContext;
    private ProductTabPOSAdapter mProductTabPOSAdapter;
    private Sale mSale;
    private KOT mKot;
    Boolean isCompositSchemeEnabled;

    public boolean increaseCartItemWithWeighingBarcode(Product product,
                                                  WeighingBarcode weighingBarcode) {
        CartItem cartItem = null;
        // An existing line keeps the price, tax and discount captured when it was first added, and
        // only its quantity grows. A later barcode with a different embedded price does not change
        // the unit price.
        if(cartItemHashMap.containsKey(product.getUid())){
            cartItem = cartItemHashMap.get(product.getUid());
        }
        if(cartItem == null) {
            // add new product in cart
            cartItem = new CartItem();
            cartItem.setIndex((int) new Date().getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double productPrice = 0.0;
            // The price embedded in the barcode is used only when it is present and positive. A
            // null or zero price falls back to the product's own price.
            if(weighingBarcode.getPrice() != null && weighingBarcode.getPrice() > 0) {
                productPrice = weighingBarcode.getPrice();
            }else{
                 productPrice = getProductPrice(product);
            }
            Double tax = product.getOutPutTax();
            // Quantity starts at 0 so the shared code below adds the scanned quantity to both new
            // and existing lines the same way.
            cartItem.setItemQty(0.0);
            cartItem.setItemUnitPrice(productPrice);
            cartItem.setOutPutTax(tax);
            cartItem.setSalesInc(product.getSalesInc());
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0.0 :product. getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc() == null ? 0.0 : mSale.getInvoiceDiscountPerc());
            // isKFCessEnabled, isCessEnabled and isCompositSchemeEnabled are Boolean objects that
            // get unboxed. They must be assigned before any cart call.
            if(isKFCessEnabled) {
                if(isKFCessApplicable(product.getOutPutTax())) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                }else{
                    cartItem.setKfCessPerc(0.0);
                }
            }else{
                cartItem.setKfCessPerc(0.0);
            }
            if(isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0.0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0.0 : product.getAddCessRate());
            }else{
                cartItem.setCessPerc(0.0);
                cartItem.setAddCessRate(0.0);
            }
        }

        // The composition scheme zeroes every tax and cess rate on each call, existing cart lines
        // included, before the rates are read below. A line added before the scheme was switched
        // on therefore loses its tax on the next increase.
        if(isCompositSchemeEnabled) {
            cartItem.setOutPutTax(0.0);
            cartItem.setKfCessPerc(0.0);
            cartItem.setCessPerc(0.0);
            cartItem.setAddCessRate(0.0);
        }

        Double prevQty = cartItem.getItemQty();
        Double unitPrice = cartItem.getItemUnitPrice();
        Double quantity = prevQty + weighingBarcode.getQuantity();
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0.0 : cartItem.getDiscountPerc();
        Double invDiscPer = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
        Double taxPer = cartItem.getOutPutTax() == null ? 0.0 : cartItem.getOutPutTax();
        Double kfCessPer = cartItem.getKfCessPerc() == null ? 0.0 : cartItem.getKfCessPerc();
        Double cessPer = cartItem.getCessPerc() == null ? 0.0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0.0 : cartItem.getAddCessRate();
        Double grossAmount = 0.0;
        Double discount = 0.0;
        Double invoiceDiscount = 0.0;
        Double taxableAmount = 0.0;
        Double taxAmount = 0.0;
        Double kfCessAmount = 0.0;
        Double cessAmount = 0.0;
        Double addCess = 0.0;
        Double netAmount = 0.0;
        Double totalAddCess = 0.0;

        if(isCessEnabled) {
            totalAddCess = quantity * addCessRate;
        }

        if(cartItem.getSalesInc()) {
            // inclusive pricing
            Double amount = quantity * unitPrice;
            // Additional cess is a fixed amount per unit, so it is taken off the inclusive total
            // before the percentage rates are backed out. It is added back into the net amount at
            // the end.
            amount = amount - totalAddCess;

            // With inclusive pricing, the tax, KF cess and cess percentages are all backed out of
            // the price together. The tax amount then uses only taxPer, and KF cess and cess are
            // computed separately further down on the same taxable amount.
            Double taxPercent = taxPer + kfCessPer + cessPer;
            grossAmount = GeneralMethods.getBasePrice(mContext, amount, taxPercent, true);
            discount = grossAmount * (discountPerc / 100);
            discount = GeneralMethods.roundToMoneyFormat(mContext, discount);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invDiscPer);

            // The item discount and the invoice discount are both computed on the gross amount,
            // not one after the other.
            taxableAmount = grossAmount - discount - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, taxableAmount, taxPer, false);
        }else{
            // exclusive pricing
            grossAmount = quantity * unitPrice;
            // Exclusive example: qty 2 at 50 with a 10% discount gives gross 100 and discount 10.
            // The taxable amount is then 90 minus the invoice discount.
            discount = grossAmount * (discountPerc / 100);
            discount = GeneralMethods.roundToMoneyFormat(mContext, discount);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invDiscPer);
            taxableAmount = grossAmount - discount - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, taxableAmount, taxPer, false);
        }

        cartItem.setItemQty(quantity);
        cartItem.setItemUnitPrice(unitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
        // A zero tax rate moves the whole taxable amount into exempted. A taxed line reports
        // exempted as 0.
        if(taxPer > 0.0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
        }
        cartItem.setOutPutTax(taxPer);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if(isKFCessEnabled) {
            // Applicability is checked again against the product's own tax rate, not the rate
            // stored on the line. When it fails, the stored KF cess rate is cleared as well.
            if (isKFCessApplicable(product.getOutPutTax())) {
                kfCessAmount = GeneralMethods.getKFCess(mContext, taxableAmount, kfCessPer);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
            } else {
                cartItem.setKfCessPerc(0.0);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
        }else {
            cartItem.setKfCessPerc(0.0);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }

        if(isCessEnabled) {
            cessAmount = GeneralMethods.getCessAmount(mContext, taxableAmount, cessPer);
            addCess = quantity * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        // Net is taxable + tax + KF cess + cess + additional cess. kfCessAmount and cessAmount
        // stay 0 when their branches are skipped, so disabled or non-applicable charges never
        // reach the total.
        netAmount = taxableAmount + taxAmount + kfCessAmount + cessAmount + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));

        // Putting again under the same uid keeps the line's original position in the
        // LinkedHashMap, so the cart order follows first addition.
        cartItemHashMap.put(product.getUid(), cartItem);
        // The session copy is updated only after every amount on the line has been recomputed.
        sessionManager.updateCart((cartItem));
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();

        return true;
    }

    /**
     * Same calculation as the weighing-barcode path, except the product price is always used and
     * the unit of measure is stored. qty is added as given, and nothing here rejects zero or
     * negative values.
     */
    public boolean increaseCartItem(Product product,Double qty) {
        CartItem cartItem = null;
        if(cartItemHashMap.containsKey(product.getUid())){
            cartItem = cartItemHashMap.get(product.getUid());
        }
        if(cartItem == null) {
            // add new product in cart
            cartItem = new CartItem();
            cartItem.setIndex((int) new Date().getTime());
            cartItem.setProduct(product);
            cartItem.setItemUid(product.getUid());
            cartItem.setItemCode(product.getCode());
            cartItem.setItemName(product.getName());
            cartItem.setItemUOM(product.getUnit());
            cartItem.setCategoryUid(product.getCategoryUid());
            cartItem.setCategoryName(product.getCategoryName());
            Double productPrice = getProductPrice(product);
            Double tax = product.getOutPutTax();
            cartItem.setItemQty(0.0);
            cartItem.setItemUnitPrice(productPrice);
            cartItem.setOutPutTax(tax);
            cartItem.setSalesInc(product.getSalesInc());
            cartItem.setDiscountPerc(product.getDiscountPerc() == null ? 0.0 :product. getDiscountPerc());
            cartItem.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc() == null ? 0.0 : mSale.getInvoiceDiscountPerc());
            if(isKFCessEnabled) {
                if(isKFCessApplicable(product.getOutPutTax())) {
                    cartItem.setKfCessPerc(GeneralMethods.getKFCessPerc());
                }else{
                    cartItem.setKfCessPerc(0.0);
                }
            }else{
                cartItem.setKfCessPerc(0.0);
            }
            if(isCessEnabled) {
                cartItem.setCessPerc(product.getCessPerc() == null ? 0.0 : product.getCessPerc());
                cartItem.setAddCessRate(product.getAddCessRate() == null ? 0.0 : product.getAddCessRate());
            }else{
                cartItem.setCessPerc(0.0);
                cartItem.setAddCessRate(0.0);
            }
        }

        if(isCompositSchemeEnabled) {
            cartItem.setOutPutTax(0.0);
            cartItem.setKfCessPerc(0.0);
            cartItem.setCessPerc(0.0);
            cartItem.setAddCessRate(0.0);
        }

        Double prevQty = cartItem.getItemQty();
        Double unitPrice = cartItem.getItemUnitPrice();
        Double quantity = prevQty + qty;
        Double discountPerc = cartItem.getDiscountPerc() == null ? 0.0 : cartItem.getDiscountPerc();
        Double invDiscPer = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
        Double taxPer = cartItem.getOutPutTax() == null ? 0.0 : cartItem.getOutPutTax();
        Double kfCessPer = cartItem.getKfCessPerc() == null ? 0.0 : cartItem.getKfCessPerc();
        Double cessPer = cartItem.getCessPerc() == null ? 0.0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0.0 : cartItem.getAddCessRate();
        Double grossAmount = 0.0;
        Double discount = 0.0;
        Double invoiceDiscount = 0.0;
        Double taxableAmount = 0.0;
        Double taxAmount = 0.0;
        Double kfCessAmount = 0.0;
        Double cessAmount = 0.0;
        Double addCess = 0.0;
        Double netAmount = 0.0;
        Double totalAddCess = 0.0;

        if(isCessEnabled) {
            totalAddCess = quantity * addCessRate;
        }

        if(cartItem.getSalesInc()) {
            // inclusive pricing
            Double amount = quantity * unitPrice;
            amount = amount - totalAddCess;

            Double taxPercent = taxPer + kfCessPer + cessPer;
            grossAmount = GeneralMethods.getBasePrice(mContext, amount, taxPercent, true);
            discount = grossAmount * (discountPerc / 100);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invDiscPer);

            taxableAmount = grossAmount - discount - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, taxableAmount, taxPer, false);
        }else{
            // exclusive pricing
            grossAmount = quantity * unitPrice;
            discount = grossAmount * (discountPerc / 100);
            discount = GeneralMethods.roundToMoneyFormat(mContext, discount);
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, grossAmount, invDiscPer);
            taxableAmount = grossAmount - discount - invoiceDiscount;
            taxAmount = GeneralMethods.getTaxAmount(mContext, taxableAmount, taxPer, false);
        }

        cartItem.setItemQty(quantity);
        cartItem.setItemUOM(product.getUnit());
        cartItem.setItemUnitPrice(unitPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, grossAmount));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
        if(taxPer > 0.0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }else{
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, taxableAmount));
        }
        cartItem.setOutPutTax(taxPer);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if(isKFCessEnabled) {
            if (isKFCessApplicable(product.getOutPutTax())) {
                kfCessAmount = GeneralMethods.getKFCess(mContext, taxableAmount, kfCessPer);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
            } else {
                cartItem.setKfCessPerc(0.0);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
        }else {
            cartItem.setKfCessPerc(0.0);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }

        if(isCessEnabled) {
            cessAmount = GeneralMethods.getCessAmount(mContext, taxableAmount, cessPer);
            addCess = quantity * addCessRate;
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCess));
        }else {
            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }
        netAmount = taxableAmount + taxAmount + kfCessAmount + cessAmount + addCess;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));

        cartItemHashMap.put(product.getUid(), cartItem);
        sessionManager.updateCart((cartItem));
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();

        return true;
    }

    private Bluetooth bluetoothScale;
    LinearLayout layWeighingScale;
    private TextView lblWeightDisplay;
    private Boolean isScaleConnected;

    private void initScale() {
        if (SettingService.isWeighingMachineEnabled().equals(1))  {
            String connectionType = SettingService.getWMConnectionType();
            // Only "IMIN_RS232" uses the iMin serial scale. Any other connection type goes to the
            // Bluetooth scale.
            if (connectionType.equals("IMIN_RS232")) {
                mElectronic = IminWeighingScaleUtil.getIminWeightNoConFromScale(
                        mContext,
                        new ElectronicCallback() {
                            @Override
                            public void electronicStatus(String status, String weight) {
                                // Any status callback means the scale is answering, so the display
                                // turns green.
                                setWeightColor(true);
                                if (!status.isEmpty()) {
                                    // The reading is taken from status, not from weight.
                                    // Everything except digits, dot and minus is stripped, so "W:
                                    // -0.25 kg" shows as "-0.25".
                                    String weightValue = status.replaceAll("[^0-9.-]", "");
                                    setWeight(weightValue);
                                }
                            }
                        }
                );

                // tare button for the iMin scale
                Button btnTareButton = findViewById(R.id.btnTareButton);
                btnTareButton.setVisibility(View.VISIBLE);
                btnTareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The utility's return value is not checked above, so tare is skipped when
                        // no scale object exists.
                        if (mElectronic != null) {
                            mElectronic.turnZero();
                        }
                    }
                });
            }else {
                bluetoothScale = WeighingScaleUtil.getBluetoothWeightFromScale(mContext,
                        new DeviceCallback() {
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
                                if (!message.isEmpty()) {
                                    String msg = message.replaceAll("[^0-9.-]", "");
                                    setWeight(msg);
                                }
                            }

                            @Override
                            public void onError(String s) {
                                uiToast(s);
                                setWeightColor(false);
                            }

                            @Override
                            public void onConnectError(BluetoothDevice bluetoothDevice, String message) {
                                uiToast("Scale Error -> Check Bluetooth Scale");
                                setWeightColor(false);
                            }
                        }
                );

                // The weight panel is shown only when a Bluetooth scale object was created.
                if (bluetoothScale == null) {
                    layWeighingScale.setVisibility(View.GONE);
                } else {
                    layWeighingScale.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With the weighing machine setting off, the panel stays hidden and no scale is
            // opened.
            layWeighingScale.setVisibility(View.GONE);
        }
    }

    /**
     * Scale callbacks may arrive off the main thread, so view changes are posted to the UI thread.
     */
    private void setWeightColor(Boolean status) {
        runOnUiThread(() -> {
            if (status) {
                lblWeightDisplay.setTextColor(getResources().getColor(R.color.green_button_color));
            } else {
                lblWeightDisplay.setTextColor(getResources().getColor(R.color.danger_button_color));
            }
        });
    }

    private void setWeight(String message) {
        runOnUiThread(() -> {
            // Receiving a reading implies a live scale, so the colour is reset to green with each
            // value.
            setWeightColor(true);
            lblWeightDisplay.setText(message);
        });
    }

    private void uiToast(String message) {
        runOnUiThread(() -> ToastUtil.show(mContext, message.toString()));
    }

    @Override
    public void isDinningSelected(int dinningType, boolean isChecked) {
        if(SettingService.isTableSelectionRequired().equals(1)) {
            if(SettingService.isDeluxeSelectionRequired().equals(1)) {
                // With deluxe selection, types 0 and 1 both need a table. Without it, only type 0
                // does.
                if (dinningType != 0 && dinningType != 1) {
                    layTableSelection.setVisibility(View.GONE);
                }else{
                    layTableSelection.setVisibility(View.VISIBLE);
                    fetchTableList(1, String.valueOf(dinningType));
                }
            } else {
                if (dinningType != 0) {
                    layTableSelection.setVisibility(View.GONE);
                } else {
                    layTableSelection.setVisibility(View.VISIBLE);
                    fetchTableList(1, String.valueOf(dinningType));
                }
            }
        }
        DiningType = dinningType;
        // Without deluxe selection, types above 0 are stored on the sale shifted by one (1 becomes
        // 2), and 0 is unchanged. The sale therefore holds 1 only when deluxe selection is on.
        if(SettingService.isDeluxeSelectionRequired().equals(0)) {
            if(dinningType > 0) {
                mSale.setSaleDinningType(dinningType + 1);
            }
        }else{
            mSale.setSaleDinningType(dinningType);
        }
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            // The KOT always receives the type as selected, without the shift applied to the sale.
            mKot.setKotDinningType(dinningType);
        }
        // The cart is recalculated only when the type is being checked, not when it is cleared.
        if(isChecked)
            recalculateCart(true);
        mProductTabPOSAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isClickable() {
        if(mCompany.getType().equals(CompanyType.RESTAURANT)) {
            // In a restaurant, product taps are refused once the KOT has reached the generate-bill
            // status. A missing KOT leaves them clickable.
            if(mKot != null && mKot.getKotOrderStatus().intValue() == KotOrderType.KOT_GENERATE_BILL.intValue())
                return false;
        }
        return true;
    }
}
