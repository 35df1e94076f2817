package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.DinningTypes;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PaymentTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TaxTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback, SelectCustomerFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback,TableSelectAdapter.TableSelectCallback, ProductTabPOSAdapter.ProductGridCallback, SaleCashDeskFragment.OnFragmentInteractionListener, CameraScanProductFragment.OnFragmentInteractionListener, POSModifiersSelectDialogue.ModifierSelectListner, CategoryPosAdapter.OperationCallback, StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>, ServiceImplementation.MyAppCallBack {

    Activity mContext;

    private ProductTabPOSAdapter mProductTabPOSAdapter;
    private Sale mSale;
    private KOT mKot;

    /**
     * The cart, keyed by product uid. Insertion order is kept, and cartItems is rebuilt from its
     * values.
     */
    LinkedHashMap<String, CartItem> cartItemHashMap = new LinkedHashMap<>();
    Company mCompany;
    SessionManager sessionManager;
    Boolean isCompositSchemeEnabled;
    Boolean isAutomaticRoundOff;
    Boolean isCessEnabled;
    Boolean isKFCessEnabled;
    /**
     * This list is cleared and refilled in updatePOSItemDetails, so it must be assigned before
     * that first runs.
     */
    List<CartItem> cartItems;
    String FinalRate;

    TextView txtCartCount;

    TextView btnPOSSave;

    /**
     * Rebuilds the cart list from the cart map on a background thread,
     * then sorts it by index and refreshes the footer totals on the UI thread.
     */
    public void updatePOSItemDetails() {
        HandlerThread thread = new HandlerThread("NetworkOperation");
        thread.start();
        Handler backgroundHandler = new Handler(thread.getLooper());
        final Handler uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        Collections.sort(cartItems, new Comparator<CartItem>() {
                            public int compare(CartItem o1, CartItem o2) {
                                // Sorts ascending by each item's index.
                                return o1.getIndex()-o2.getIndex();
                            }
                        });
                        // The footer totals read the map, not cartItems, so they do not depend on
                        // this sort.
                        setFooterCartTotal();
                    }
                });
            }
        };
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    cartItems.clear();
                    ArrayList<CartItem> newlist = new ArrayList<>(cartItemHashMap.values());
                    cartItems.addAll(newlist);
                    Message message = new Message();
                    message.obj = "true";
                    // The message only signals that the copy is done; its content is not read.
                    uiHandler.sendMessage(message);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
            }
        });
    }

    /**
     * Lowers the product's quantity by one and recomputes every amount on its cart item. Returns
     * false only when the product's uid is not in the cart. An item that reaches zero stays in the
     * map with zero amounts, so it is still counted in txtCartCount.
     */
    @Override
    public boolean reduceFromCart(Product product) {
        CartItem cartItem = null;

        if (cartItemHashMap.containsKey(product.getUid())) {
            cartItem = (CartItem) cartItemHashMap.get(product.getUid());
        }
        if (cartItem == null) {

            return false;
        }
        // Under the composite scheme every tax and cess percentage is zeroed on the item before
        // being read below. The recalculation therefore yields no tax, and the zeroes stay on the
        // item for later changes.
        if (isCompositSchemeEnabled) {
            cartItem.setOutPutTax(0.0);
            cartItem.setKfCessPerc(0.0);
            cartItem.setCessPerc(0.0);
            cartItem.setAddCessRate(0.0);
        }
        Double rateQty = cartItem.getItemQty();
        Double sellPrice = cartItem.getItemUnitPrice();

        // The quantity never goes below zero. A quantity of 1 becomes 0, and 0.5 also becomes 0.0
        // rather than -0.5.
        rateQty = (rateQty - 1);
        if (rateQty > 0) {
            rateQty = rateQty;
        } else {
            rateQty = 0.0;
        }

        Double discountPerc = cartItem.getDiscountPerc() == null ? 0.0 : cartItem.getDiscountPerc();
        Double invoiceDiscountPerc = cartItem.getInvoiceDiscountPerc() == null ? 0.0 : cartItem.getInvoiceDiscountPerc();
        Double outputTaxPerc = cartItem.getOutPutTax() == null ? 0.0 : cartItem.getOutPutTax();
        Double kfCessPerc = cartItem.getKfCessPerc() == null ? 0.0 : cartItem.getKfCessPerc();
        Double cessPerc = cartItem.getCessPerc() == null ? 0.0 : cartItem.getCessPerc();
        Double addCessRate = cartItem.getAddCessRate() == null ? 0.0 : cartItem.getAddCessRate();

        Double itemDiscount = 0.0;
        Double invoiceDiscount = 0.0;
        Double taxAmount = 0.0;
        Double kFCess = 0.0;
        Double cessAmount = 0.0;
        Double addCessAmount = 0.0;
        Double netAmount = 0.0;
        Double basePrice = 0.0;

        Double equalRate = rateQty.doubleValue() * sellPrice.doubleValue();

        if (isCessEnabled){
            // Additional cess is a fixed rate per unit, not a percentage. For example, 3 units ×
            // 2.0 = 6.0.
            addCessAmount = rateQty.doubleValue() * addCessRate.doubleValue();
        }

        // For tax-inclusive prices the per-unit cess is taken out first. Then the combined tax, KF
        // cess and cess percentage is stripped by getBasePrice, so discounts apply to a tax-free
        // base.
        if (cartItem.getSalesInc()) {
            basePrice = equalRate.doubleValue() - addCessAmount.doubleValue();

            Double taxPerc = outputTaxPerc.doubleValue() + kfCessPerc.doubleValue() + cessPerc.doubleValue();
            basePrice = GeneralMethods.getBasePrice(mContext, basePrice, taxPerc, true);

            // The item discount is a plain percentage of the base. For example, 100 × 10 / 100 =
            // 10.
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, basePrice.doubleValue() * (discountPerc.doubleValue() / 100));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, basePrice, invoiceDiscountPerc);
            netAmount = basePrice - itemDiscount - invoiceDiscount;

            // The inclusive flag is false here because netAmount already excludes tax. In
            // getTotalTaxAmount the same position receives the item's getSalesInc().
            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTaxPerc, false);

        } else {
            // Exclusive prices use the line value directly as the base. Additional cess is not
            // subtracted on this path.
            basePrice = equalRate.doubleValue();
            itemDiscount = GeneralMethods.roundToMoneyFormat(mContext, basePrice.doubleValue() * (discountPerc.doubleValue() / 100));
            invoiceDiscount = GeneralMethods.getDiscountAmount(mContext, basePrice, invoiceDiscountPerc);
            netAmount = basePrice - itemDiscount - invoiceDiscount;

            taxAmount = GeneralMethods.getTaxAmount(mContext, netAmount, outputTaxPerc, false);
        }

        cartItem.setItemQty(rateQty);
        cartItem.setItemUnitPrice(sellPrice);
        cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));
        cartItem.setDiscountPerc(discountPerc);
        cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemDiscount));
        cartItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        // The net amount is reported once, either as taxable when the tax percentage is above
        // zero, or as exempted otherwise.
        if (outputTaxPerc > 0) {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        } else {
            cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netAmount));
        }

        cartItem.setOutPutTax(outputTaxPerc);
        cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

        if (isKFCessEnabled){
            // Applicability is checked against the product's plain output tax, not the dining-type
            // tax returned by getProductOutputTax.
            if (isKFCessApplicable(product.getOutPutTax())) {
                kFCess = GeneralMethods.getKFCess(mContext, netAmount, kfCessPerc);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kFCess));
            } else {
                // The percentage is cleared on the item so later recalculations also see no KF
                // cess.
                cartItem.setKfCessPerc(0.0);
                cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            }
        }else{
            cartItem.setKfCessPerc(0.0);
            cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }

        if(isCessEnabled) {
            cessAmount = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
            addCessAmount = rateQty * addCessRate;

            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCessAmount));
        } else {

            cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
            cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
        }

        // The final item amount is net + tax + KF cess + cess + additional cess. For example, 100
        // + 18 + 1 + 0 + 6 = 125.
        Double totalAmount = netAmount + taxAmount + kFCess + cessAmount + addCessAmount;
        cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, totalAmount));

        // Replacing the value of an existing key keeps the item's original position in the
        // LinkedHashMap.
        cartItemHashMap.put(product.getUid(), cartItem);

        sessionManager.updateCart(cartItem);

        // The footer is refreshed later, after the background copy. The product grid is redrawn
        // right away.
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public Double getProductPrice(Product product) {
        // A non-empty price list takes priority over dining-type rates. A product missing from
        // that list falls back to its plain rate, not its dining-type rate. A null price gives
        // 0.0.
        if (mSale.getPriceList() != null && mSale.getPriceList().getPriceListItems() != null && !mSale.getPriceList().getPriceListItems().isEmpty()) {
            for (PriceListItem priceListItem : mSale.getPriceList().getPriceListItems()) {
                if (priceListItem.getPliItemUid().equals(product.getUid())) {
                    return priceListItem.getPliPrice() != null ? priceListItem.getPliPrice() : 0.0;
                }
            }
            return product.getRate() != null ? product.getRate() : 0.0;
        } else {
            // DinningTypes.valueOf throws when the sale's dining type is null or not an enum name,
            // so the sale must carry a valid one.
            if (DinningTypes.DINNING_DELUXE == DinningTypes.valueOf(mSale.getSaleDinningType())) {
                return product.getDeluxeRate() != null ? product.getDeluxeRate() : 0.0;
            } else if (DinningTypes.TAKE_AWAY == DinningTypes.valueOf(mSale.getSaleDinningType())) {
                return product.getTakeawayRate() != null ? product.getTakeawayRate() : 0.0;
            } else if (DinningTypes.DOOR_DELIVERY == DinningTypes.valueOf(mSale.getSaleDinningType())) {
                return product.getDeliveryRate() != null ? product.getDeliveryRate() : 0.0;
            } else {
                return product.getRate() != null ? product.getRate() : 0.0;
            }
        }
    }

    @Override
    public Double getProductOutputTax(Product product) {
        // Tax always follows the dining type, whether or not a price list set the price.
        if (DinningTypes.DINNING_DELUXE == DinningTypes.valueOf(mSale.getSaleDinningType())) {
            return product.getDeluxeTax() != null ? product.getDeluxeTax() : 0.0;
        } else if (DinningTypes.TAKE_AWAY == DinningTypes.valueOf(mSale.getSaleDinningType())) {
            return product.getTakeawayTax() != null ? product.getTakeawayTax() : 0.0;
        } else if (DinningTypes.DOOR_DELIVERY == DinningTypes.valueOf(mSale.getSaleDinningType())) {
            return product.getDeliveryTax() != null ? product.getDeliveryTax() : 0.0;
        } else {
            return product.getOutPutTax() != null ? product.getOutPutTax() : 0.0;
        }
    }

    @Override
    public Sale getSale() {
        // Created on first use, so callers of getSale never receive null.
        if (mSale == null) {
            mSale = new Sale();
        }
        return mSale;
    }

    @Override
    public KOT getKot() {
        // Created on first use, so callers of getKot never receive null.
        if (mKot == null) {
            mKot = new KOT();
        }
        return mKot;
    }

    @Override
    public void onSelectCustomer(Customer customer) {
        mSale.setCustomerUid(customer.getCusUid());
        mSale.setCustomerName(customer.getCusName());
        mSale.setCustomerTaxRegNo(customer.getCusTaxRegNo());
        // The customer's price list replaces the sale's even when it is null, which sends pricing
        // back to the dining-type rates. A missing shipping address leaves the existing one in
        // place.
        mSale.setPriceList(customer.getPriceList());
        if (customer.getCusShippingAddress() != null) {
            mSale.setShippingAddress(customer.getCusShippingAddress());
        }

        // for restaurant
        if (mCompany.getType().equals(CompanyType.RESTAURANT)){
            // mKot is used directly here rather than through getKot, so it must already exist for
            // restaurant companies.
            mKot.setCustomerUid(customer.getCusUid());
            mKot.setCustomerName(customer.getCusName());
            mKot.setCustomerTaxRegNo(customer.getCusTaxRegNo());
            mKot.setPriceList(customer.getPriceList());
        }

    }

    @Override
    public void setFooterCartTotal() {

        Double saleGrossAmount = 0.0;
        Double itemGrossDiscount = 0.0;
        Double invoiceDiscount = 0.0;
        Double saleNetAmount = 0.0;
        Double saleTaxableAmount = 0.0;
        Double saleExempted = 0.0;
        Double saleTaxAmount = 0.0;
        Double saleKFCess = 0.0;
        Double saleCess = 0.0;
        Double saleAddCess = 0.0;
        Double saleAmount = 0.0;


        List<CartItem> cartItems = null;
        // Totals are built from the rounded values stored on each item, so the sale totals match
        // the sum of the item amounts shown.
        if (cartItemHashMap != null && !cartItemHashMap.isEmpty()) {
            cartItems = new ArrayList<>(cartItemHashMap.values());
        } else {
            cartItems = new ArrayList<>();
        }
        if (!cartItems.isEmpty()) {
            txtCartCount.setVisibility(View.VISIBLE);
            txtCartCount.setText(String.valueOf(cartItems.size()));
            for (CartItem cartItem : cartItems) {
                saleGrossAmount = saleGrossAmount + (cartItem.getGrossAmount() == null ? 0.0 : cartItem.getGrossAmount());
                itemGrossDiscount = itemGrossDiscount + (cartItem.getDiscount() == null ? 0.0 : cartItem.getDiscount());
                invoiceDiscount = invoiceDiscount + (cartItem.getInvoiceDiscount() == null ? 0.0 : cartItem.getInvoiceDiscount());
                saleNetAmount = saleNetAmount + (cartItem.getNetAmount() == null ? 0.0 : cartItem.getNetAmount());
                saleTaxableAmount = saleTaxableAmount + (cartItem.getTaxableAmount() == null ? 0.0 : cartItem.getTaxableAmount());
                saleExempted = saleExempted + (cartItem.getExempted() == null ? 0.0 : cartItem.getExempted());
                saleTaxAmount = saleTaxAmount + (cartItem.getTaxAmount() == null ? 0.0 : cartItem.getTaxAmount());
                saleKFCess = saleKFCess + (cartItem.getKfCess() == null ? 0.0 : cartItem.getKfCess());
                saleCess = saleCess + (cartItem.getCess() == null ? 0.0 : cartItem.getCess());
                saleAddCess = saleAddCess + (cartItem.getAddCess() == null ? 0.0 : cartItem.getAddCess());
                saleAmount = saleAmount + (cartItem.getAmount() == null ? 0.0 : cartItem.getAmount());
            }
        } else {
            txtCartCount.setVisibility(View.GONE);
        }

        Double saleDiscount = mSale.getDiscount() == null ? 0.0 : mSale.getDiscount();
        Double otherExpense = mSale.getOtherExpense() == null ? 0.0 : mSale.getOtherExpense();
        Double freightCharge = mSale.getFreightCharge() == null ? 0.0 : mSale.getFreightCharge();
        Double roundOff = mSale.getRoundOff() == null ? 0.0 : mSale.getRoundOff();

        // The sale's totalAmount gets the sum of item gross amounts, while the sale's grossAmount
        // gets the sum of item final amounts. The names are crossed compared with the item fields,
        // so readers of Sale must take each setter as written.
        mSale.setTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, saleGrossAmount));
        mSale.setItemDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemGrossDiscount));
        mSale.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invoiceDiscount));
        mSale.setAmount(GeneralMethods.roundToMoneyFormat(mContext, saleNetAmount));
        mSale.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, saleTaxableAmount));
        mSale.setExempted(GeneralMethods.roundToMoneyFormat(mContext, saleExempted));
        mSale.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, saleTaxAmount));
        mSale.setKfCessAmount(GeneralMethods.roundToMoneyFormat(mContext, saleKFCess));
        mSale.setCessAmount(GeneralMethods.roundToMoneyFormat(mContext, saleCess));
        mSale.setAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, saleAddCess));
        mSale.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, saleAmount));
        mSale.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, saleDiscount));
        mSale.setOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, otherExpense));
        mSale.setFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, freightCharge));

        // The bill total starts from the summed item amounts, minus the sale-level discount, plus
        // other expense and freight. For example, 250 - 10 + 5 + 0 = 245.
        Double netAmount = saleAmount - saleDiscount + otherExpense + freightCharge;
        Double payableAmount = 0.0;
        Double mBalanceAmount = 0.0;

        // With automatic round-off the stored roundOff is recomputed each time as payable minus
        // net. Without it, whatever roundOff the sale already holds is added unchanged. Either way
        // the unrounded difference is stored, not a money-formatted one.
        if (isAutomaticRoundOff) {
            payableAmount = GeneralMethods.roundOfMoneyThreeFormat(mContext, netAmount);
            roundOff = payableAmount - netAmount;

        } else {
            payableAmount = netAmount + roundOff;
        }
        mSale.setRoundOff(roundOff);
        mSale.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, payableAmount));

        // These values are unboxed in the branches below, so the payment type and the amounts its
        // branch uses must be set. Type 0 uses cash, 1 uses card, 3 uses both, and 2 uses neither.
        // Any other type leaves the balance at 0.
        Double cashReceived = mSale.getCashReceived();
        Double cardAmount = mSale.getCardReceived();
        Double amountToReturn = mSale.getReturnedAmount();
        Integer paymentType = mSale.getPaymentType();
         mBalanceAmount = 0.0;
        if (paymentType.equals(0)) {
            mBalanceAmount = cashReceived - payableAmount - amountToReturn;
        } else if (paymentType.equals(1)) {
            mBalanceAmount = cardAmount - payableAmount - amountToReturn;
        } else if (paymentType.equals(2)) {
            mBalanceAmount = payableAmount - amountToReturn;
        } else if (paymentType.equals(3)) {
            mBalanceAmount = cashReceived + cardAmount - payableAmount - amountToReturn;
        }

        // The button and FinalRate hold the same formatted payable amount.
        btnPOSSave.setText(mContext.getResources().getString(R.string.bill)+" "+GeneralMethods.formatNumber(mContext,payableAmount));

         FinalRate = GeneralMethods.formatNumber(mContext,payableAmount);

    }

    /*Sum of the base prices of all cart items*/
    public Double getTotalAmount() {

        Double total = 0.0;
        Double taxableAmount = 0.0;

        // Recomputes each line from unit price × quantity with the item's own inclusive flag,
        // ignoring discounts and cess.
        List<CartItem> listItems = new ArrayList<CartItem>(cartItemHashMap.values());
        for (CartItem c : listItems) {

            Double price = c.getItemUnitPrice();
            Double qty = c.getItemQty();
            Double sub_total = price *qty - taxableAmount;

            Double basePrice = GeneralMethods.getBasePrice(mContext, sub_total, c.getOutPutTax(), c.getSalesInc());
            total = total + basePrice;
        }
        return total;
    }
    /*Sum of the tax amounts of all cart items*/
    public Double getTotalTaxAmount() {

        Double total = 0.0;
        Double taxableAmount = 0.0;

        List<CartItem> listItems = new ArrayList<CartItem>(cartItemHashMap.values());
        for (CartItem c : listItems) {

            Double price = c.getItemUnitPrice();
            Double qty = c.getItemQty();
            Double sub_total = price *qty - taxableAmount;

            Double taxAmount = GeneralMethods.getTaxAmount(mContext, sub_total, c.getOutPutTax(), c.getSalesInc());
            total = total + taxAmount;
        }
        return total;
    }

    /**
     * A spinner without an adapter is left alone, a null value selects the first entry, and a
     * value with no equal entry leaves the selection unchanged.
     */
    public static void selectTaxTypeSpinnerItemByValue(Spinner spinner, TaxType taxType) {
        TaxTypeSpinnerAdapter adapter = (TaxTypeSpinnerAdapter) spinner.getAdapter();
        if (adapter == null) {
            return;
        }
        if (taxType == null) {
            spinner.setSelection(0);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(taxType)) {
                spinner.setSelection(i);
                return;
            }
        }
        return;
    }

    /**
     * Same rules as the tax-type helper. Entries are matched with equals against the Integer
     * payment type.
     */
    public static void selectPaymentTypeSpinnerItemByValue(Spinner spinner, Integer pType) {
        PaymentTypeSpinnerAdapter adapter = (PaymentTypeSpinnerAdapter) spinner.getAdapter();
        if (adapter == null) {
            return;
        }
        if (pType == null) {
            spinner.setSelection(0);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(pType)) {
                spinner.setSelection(i);
                return;
            }
        }
        return;
    }
}
