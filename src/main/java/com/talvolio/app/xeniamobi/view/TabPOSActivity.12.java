package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.DinningTypes;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback,
        SelectCustomerFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback,
        DinningTypeAdapter.OperationCallback, TableSelectAdapter.TableSelectCallback,
        ProductTabPOSAdapter.ProductGridCallback, SaleCashDeskFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener, POSModifiersSelectDialogue.ModifierSelectListner,
        CategoryPosAdapter.OperationCallback, StaffFragment.OnFragmentInteractionListener,
        SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>,
        ServiceImplementation.MyAppCallBack {

    Activity mContext;
    RecyclerView rgPOSCategory;
    SessionManager sessionManager;
    DinningTypeAdapter mDinningTypeAdapter;
    Company mCompany;
    Stack<OperationFragments> fragmentStack;
    RelativeLayout flContent;
    List<String> mDateFilterTypes;
    RecyclerView lvDiningTypeList;
    LinearLayout laySaveSale;
    CardView layTableSelection;
    LinearLayout btnStaffSection;
    LinearLayout btnBillCreationFooterSave;
    RelativeLayout layDiningTypeSelection;
    LinearLayout layPayOnCounter;
    LinearLayout  layEditKOT;
    TextView  btnKOTSave;
    LinearLayout layRunningKOT;
    LinearLayout layButtonKOT;
    TextView btnPOSDelete;
    LinearLayout layDeleteInvoice;
    private ProductTabPOSAdapter mProductTabPOSAdapter;
    /**
     * Keyed by item uid; insertion order is the order lines are shown and stored in the session.
     */
    LinkedHashMap<String,CartItem> cartItemHashMap = new LinkedHashMap<>();
    Boolean isCessEnabled;
    Boolean isKFCessEnabled;
    Boolean isCompositSchemeEnabled;
    HashMap<String, String> companySettingsMap;
    private Sale mSale;
    private KOT mKot;
    private TextView lblWeightDisplay;

    @Override
    public void onBackPressed()
    {

        // When the cash desk is on top, Back closes it and returns to the cart view instead of
        // leaving the screen.
        if(fragmentStack.isEmpty() == false && fragmentStack != null)
        {
            if(fragmentStack.lastElement().equals(OperationFragments.CASH_DESK))
            {
                // Clearing the whole stack means nothing opened under the cash desk survives this
                // Back press.
                fragmentStack.clear();
                flContent.setVisibility(View.GONE);
                btnBillCreationFooterSave.setVisibility(View.GONE);
                btnStaffSection.setVisibility(View.GONE);
                laySaveSale.setVisibility(View.VISIBLE);
                // The restaurant controls are re-applied because the cash desk view changed footer
                // visibility.
                ModifyRestaurantView();
            }
            else
            {
                super.onBackPressed();
                finish();
            }
        }
        else
        {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The value passed in from the cart is the item's output tax rate, not a money amount. KF cess
     * applies only above 5 and only when the customer has no tax registration number: a rate of 5
     * gives false, 12 gives true, and a null rate gives false.
     */
    @Override
    public Boolean isKFCessApplicable(Double taxAmount) {
        // customers with a tax registration number are not charged KF cess
        if(mSale.getCustomerTaxRegNo()!=null && !mSale.getCustomerTaxRegNo().trim().isEmpty())
            return false;
        if(taxAmount!=null && taxAmount>5)
            return true;
        return false;
    }

    @Override
    public void recalculateCart(Boolean isRefreshPrice) {
        // This loops over a copy of the values while the loop body puts items back under the same
        // key. An empty cart returns early without touching the session, the totals or the grid.
        List<CartItem> mList = new ArrayList<>(cartItemHashMap.values());
        if(mList.isEmpty())
            return;
        for(CartItem mItem : mList) {
            Boolean isKFCessEnabled = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
            Double discountPerc = mItem.getDiscountPerc();
            mItem.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc());
            Double invoiceDiscountPerc = mItem.getInvoiceDiscountPerc();
            Double qty = mItem.getItemQty();
            Double unitPrice = mItem.getItemUnitPrice();
            // Only when asked, the unit price is re-read for the product. This is how a dining
            // type change reprices existing lines.
            if(isRefreshPrice){
                unitPrice = getProductPrice(mItem.getProduct());
                mItem.setItemUnitPrice(unitPrice);
            }
            Double cgstPerc = mItem.getOutPutTax();
            Double kfCessPerc = 0D;
            Double cessPerc = 0D;
            Double addCessPerc = 0D;
            Double grossAmt = 0D;
            Double discountAmt = 0D;
            Double invDiscountAmt = 0D;
            Double netAmount = 0D;
            Double taxAmt = 0D;
            Double cgstAmt = 0D;
            Double kfCessAmt = 0D;
            Double cessAmt = 0D;
            Double addCessAmt = 0D;
            //kf cess
            if (isKFCessEnabled) {
                boolean isKFCessEnable = isKFCessApplicable(mItem.getOutPutTax());
                if (isKFCessEnable) {
                    kfCessPerc = GeneralMethods.getKFCessPerc();
                }
            }
            // cess
            if(cessPerc!=null)
                cessPerc = mItem.getCessPerc();
            if(addCessPerc!=null)
                addCessPerc = mItem.getAddCessRate();
            addCessAmt = qty * addCessPerc;
            // if item is sales includes
            if(mItem.getSalesInc()){
                // Add-cess is a fixed amount per unit, so it is taken out of the inclusive price
                // before tax is backed out. For example, qty 3 at a rate of 2 removes 6 from the
                // line price.
                Double baseRate = (qty * unitPrice) - addCessAmt;
                // total tax
                Double totalTaxPerc = cgstPerc + kfCessPerc + cessPerc;
                grossAmt = GeneralMethods.getBasePrice(mContext,baseRate,totalTaxPerc,true);
                discountAmt = GeneralMethods.getDiscountAmount(mContext,grossAmt,discountPerc);
                // In the inclusive branch the net amount uses this unrounded invoice discount;
                // only the stored invoice discount is rounded. For example, gross 150 with a 10%
                // invoice discount gives 15.
                invDiscountAmt = grossAmt *  (invoiceDiscountPerc/100);
                netAmount = grossAmt - discountAmt - invDiscountAmt;
                cgstAmt = GeneralMethods.getTaxAmount(mContext,netAmount,cgstPerc,false);
                taxAmt = cgstAmt;
            }
            else{
                grossAmt = qty * unitPrice;
                discountAmt = GeneralMethods.getDiscountAmount(mContext,grossAmt,discountPerc);
                invDiscountAmt = grossAmt *  (invoiceDiscountPerc/100);
                // In the exclusive branch the invoice discount is rounded before it is subtracted,
                // so the net amount matches the stored discount.
                invDiscountAmt = GeneralMethods.roundToMoneyFormat(mContext,invDiscountAmt);
                netAmount = grossAmt - discountAmt - invDiscountAmt;

                cgstAmt = GeneralMethods.getTaxAmount(mContext, netAmount,cgstPerc,false);
                taxAmt = cgstAmt;

            }
            kfCessAmt = GeneralMethods.getKFCess(mContext,netAmount,kfCessPerc);
            cessAmt = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);

            Double itemTotalAmt = netAmount + taxAmt + kfCessAmt + cessAmt + addCessAmt;

            mItem.setGrossAmount(grossAmt);
            mItem.setDiscount(discountAmt);
            mItem.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, invDiscountAmt));
            mItem.setNetAmount(netAmount);
            // A line with a zero tax rate reports its whole net amount as exempted instead of
            // taxable. The two fields are never both non-zero.
            if (cgstPerc > 0) {
                mItem.setTaxableAmount(netAmount);
                mItem.setExempted(0D);
            } else {
                mItem.setTaxableAmount(0D);
                mItem.setExempted(netAmount);
            }
            mItem.setTaxAmount(taxAmt);
            mItem.setKfCessPerc(kfCessPerc);
            mItem.setKfCess(kfCessAmt);
            mItem.setCess(cessAmt);
            mItem.setAddCess(addCessAmt);
            mItem.setAmount(itemTotalAmt);
            // Putting under an existing key keeps the item's place in the LinkedHashMap, so
            // display order does not change on recalculation.
            cartItemHashMap.put(mItem.getItemUid(), mItem);
        }
        sessionManager.replaceCart(cartItemHashMap);
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();
    }

    // add items in cart
    @Override
    public Boolean addCartItems(List<CartItem> mList) {

        // An item whose uid is already in the cart is merged by adding quantities, not added as a
        // second line. The merged line is then fully recalculated from the new total quantity.
        for(CartItem item:mList) {
            // get item from cart
            CartItem mItem = cartItemHashMap.get(item.getItemUid());
            if (mItem == null) {
                // add items in cart
                mItem = item;
            }else{
                // update cart items
                Double qty = mItem.getItemQty() + item.getItemQty();
                mItem.setItemQty(qty);
            }
            // get invoice disc from main sale
            mItem.setInvoiceDiscountPerc(mSale.getInvoiceDiscountPerc());
            //apply data to cart item
            if (isCompositSchemeEnabled) {
                mItem.setOutPutTax(0D);
                mItem.setKfCessPerc(0D);
                mItem.setCessPerc(0D);
                mItem.setAddCessRate(0D);
            }
            // calculate price
            Double qty = mItem.getItemQty();
            Double unitPrice = mItem.getItemUnitPrice();
            // Missing percentages count as 0, so a product with no discount or tax data still
            // prices as plain qty × unit price.
            Double discPerc = mItem.getDiscountPerc() == null ? 0 : mItem.getDiscountPerc();
            Double invoiceDiscPerc = mItem.getInvoiceDiscountPerc() == null ? 0 : mItem.getInvoiceDiscountPerc();
            Double cgstPerc = mItem.getOutPutTax() == null ? 0 : mItem.getOutPutTax();
            Double kfCessPerc = mItem.getKfCessPerc() == null ? 0 : mItem.getKfCessPerc();
            Double cessPerc = mItem.getCessPerc() == null ? 0 : mItem.getCessPerc();
            Double addCessPerc = mItem.getAddCessRate() == null ? 0 : mItem.getAddCessRate();
            Double grossAmt = 0D;
            Double discountAmt = 0D;
            Double invDiscountAmt = 0D;
            Double netAmount = 0D;
            Double taxAmt = 0D;
            Double cgstAmt = 0D;
            Double kfCessAmt = 0D;
            Double cessAmt = 0D;
            Double addCessAmt = 0D;

            // if cess was enabled
            if(isCessEnabled){
                addCessAmt = qty * addCessPerc;
            }

            // if item is sales includes
            if(item.getSalesInc()){
                Double baseRate = (qty * unitPrice) - addCessAmt;
                // total tax
                Double totalTaxPerc = cgstPerc + kfCessPerc + cessPerc;
                // gross amount
                grossAmt = GeneralMethods.getBasePrice(mContext,baseRate,totalTaxPerc,true);
                // discount amount
                discountAmt = GeneralMethods.getDiscountAmount(mContext,grossAmt,discPerc);
                // invoice discount amount
                invDiscountAmt = GeneralMethods.getDiscountAmount(mContext,grossAmt,invoiceDiscPerc);
                // get net amount
                netAmount = grossAmt - discountAmt - invDiscountAmt;
                Double actualTaxableAmount = netAmount ;
                cgstAmt = taxAmt = GeneralMethods.getTaxAmount(mContext,actualTaxableAmount,cgstPerc,false);

            }
            // if item is sales Excludes
            else{
                grossAmt = qty * unitPrice;
                discountAmt = GeneralMethods.getDiscountAmount(mContext,grossAmt,discPerc);
                invDiscountAmt = GeneralMethods.getDiscountAmount(mContext,grossAmt,invoiceDiscPerc);
                netAmount = grossAmt - discountAmt - invDiscountAmt;
                Double actualTaxableAmount = netAmount;
                taxAmt = cgstAmt = GeneralMethods.getTaxAmount(mContext, actualTaxableAmount,cgstPerc,false);
            }
            // apply calculated data on cart
            mItem.setItemQty(qty);
            mItem.setItemUnitPrice(unitPrice);
            // Stored amounts are rounded one by one, but the line total below is summed from the
            // unrounded values. The rounded parts may therefore not add up exactly to the stored
            // total.
            mItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext,grossAmt));
            mItem.setDiscountPerc(discPerc);
            mItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext,discountAmt));
            mItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext,netAmount));

            if(cgstPerc > 0){
                mItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext,netAmount));
                mItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext,0.0));
            }else{
                mItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext,0.0));
                mItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext,netAmount));
            }
            mItem.setOutPutTax(cgstPerc);
            mItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext,taxAmt));
            // if kf cess was enabled
            kfCessAmt = GeneralMethods.getKFCess(mContext,netAmount,kfCessPerc);
            mItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext,kfCessAmt));
            if(isKFCessEnabled){

                boolean isKFCessEnable = isKFCessApplicable(mItem.getOutPutTax());
                if (isKFCessEnable) {
                    kfCessAmt = GeneralMethods.getKFCess(mContext,netAmount,kfCessPerc);
                    mItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext,kfCessAmt));
                }else{

                    kfCessAmt = 0D;
                    mItem.setKfCessPerc(0D);
                    mItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext,0.0));
                }

            }else{
                kfCessAmt = 0D;
                mItem.setKfCessPerc(0D);
                mItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext,0.0));
            }
            // if cess was enabled
            if(isCessEnabled){
                cessAmt = GeneralMethods.getCessAmount(mContext, netAmount, cessPerc);
                // Add-cess is recomputed here with the same qty × rate as earlier, so it stays
                // zero whenever cess is disabled.
                addCessAmt = qty * addCessPerc;
                mItem.setCess(GeneralMethods.roundToMoneyFormat(mContext,cessAmt));
                mItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext,addCessAmt));
            }else{
                mItem.setCess(GeneralMethods.roundToMoneyFormat(mContext,0.0));
                mItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext,0.0));
            }

            Double itemTotalAmt = netAmount + taxAmt + kfCessAmt + cessAmt + addCessAmt;
            mItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext,itemTotalAmt));
            cartItemHashMap.put(mItem.getItemUid(), mItem);
        }
        // Only the session copy is updated here. The grid and totals are not refreshed, so callers
        // must do that themselves.
        sessionManager.replaceCart(cartItemHashMap);
        return true;
    }

    // show barcode scanner fragment
    public void showCameraScanProductDialog() {
        CameraScanProductFragment mPickProductByCameraBarcodeScanFragment = new CameraScanProductFragment();
        FragmentManager fm = getSupportFragmentManager();
        // Not cancelable, so the scanner only closes through its own dismissal. Items scanned
        // while it was open are shown through the refresh on dismiss.
        mPickProductByCameraBarcodeScanFragment.setCancelable(false);
        mPickProductByCameraBarcodeScanFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProductTabPOSAdapter.notifyDataSetChanged();
                updatePOSItemDetails();
            }
        });
        mPickProductByCameraBarcodeScanFragment.show(fm, "Scan Barcode");
    }

    @Override
    public Boolean getTaxIncl(Product mProduct) {
        // The dining type picks which inclusive-price flag of the product applies; a null flag
        // counts as exclusive. Enum valueOf throws if the sale's dining type is null or not a
        // constant name.
        if(DinningTypes.DINNING_DELUXE == DinningTypes.valueOf(mSale.getSaleDinningType())){
            if(mProduct.getDeluxRateInc()!=null) {
                return mProduct.getDeluxRateInc();
            }else {
                return false;
            }
        }
        else if(DinningTypes.TAKE_AWAY == DinningTypes.valueOf(mSale.getSaleDinningType())){
            if(mProduct.getTakeawayInc()!=null) {
                return mProduct.getTakeawayInc();
            }else {
                return false;
            }
        }
        else if(DinningTypes.DOOR_DELIVERY == DinningTypes.valueOf(mSale.getSaleDinningType())){
            if(mProduct.getDeliveryInc()!=null) {
                return mProduct.getDeliveryInc();
            }else {
                return false;
            }
        }
        else{
            if(mProduct.getSalesInc()!=null) {
                return mProduct.getSalesInc();
            }else {
                return false;
            }
        }
    }

    @Override
    public Double scanWeight() {
        String weight = getWeightScale();
        if(weight!=null && !weight.isEmpty()){
            // Double.valueOf throws NumberFormatException if the display holds non-numeric text.
            // Only empty or null text gives the toast and a null result.
            return Double.valueOf(weight);
        }else{
            ToastUtil.show(mContext,getResources().getString(R.string.WeighingMachineReadGotFailed));
            return null;
        }
    }

    @Override
    public boolean scanWeightAndAddToCart(Product mItem) {
        String weight = getWeightScale();
        if(weight!=null && !weight.isEmpty()){
            Double qtyWeight = Double.parseDouble(weight);
            // A zero or negative weight adds nothing but still returns true; only an unreadable
            // display returns false.
            if(qtyWeight > 0){
                increaseCartItem(mItem,qtyWeight);
            }
        }else{
            ToastUtil.show(mContext,getResources().getString(R.string.WeighingMachineReadGotFailed));
            return false;
        }
        return true;
    }

    // read the weight shown on the weighing scale display
    @Override
    public String getWeightScale() {
        // Any failure to read the display is reported as null, which callers treat as a failed
        // scale read.
        try{
            return lblWeightDisplay.getText().toString();
        }catch (Exception e){
            return null;
        }
    }

    // adjust the POS layout for restaurant companies
    public void ModifyRestaurantView() {
        // check for restaurant
        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
            // rename button to delete kot
            btnPOSDelete.setText(mContext.getResources().getString(R.string.label_delete_kot));
            // check setting for dining filter is enable and set to visible
            if(SettingService.isDinningSelectionRequired().equals(1)) {
                layDiningTypeSelection.setVisibility(View.VISIBLE);
                if (SettingService.isDeluxeSelectionRequired().equals(1)) {
                    // The deluxe setting chooses between the two dining type lists.
                    mDateFilterTypes = Arrays.asList(mContext.getResources().getStringArray(R.array.DiningTypes));
                }else{
                    mDateFilterTypes = Arrays.asList(mContext.getResources().getStringArray(R.array.DiningNonTypes));
                }
                // check for table selection setting and set to visible
                if(SettingService.isTableSelectionRequired().equals(1))
                {
                    layTableSelection.setVisibility(View.VISIBLE);
                    fetchTableList(1,"0");
                }else {
                    layTableSelection.setVisibility(View.GONE);
                }
                mDinningTypeAdapter = new DinningTypeAdapter(mContext, mDateFilterTypes, this, mKot.getKotDinningType());
                // The column count equals the number of dining types, so all types sit on a single
                // row.
                lvDiningTypeList.setLayoutManager(new GridLayoutManager(TabPOSActivity.this, mDateFilterTypes.size()));
                lvDiningTypeList.setAdapter(mDinningTypeAdapter);
                // The saved dining type of the KOT is restored as the selection. Any failure while
                // restoring is ignored, so the screen still opens.
                if (mKot.getKotDinningType() != null) {
                    try{
                        isDinningSelected(mKot.getKotDinningType(), false);
                        mDinningTypeAdapter.selectedPosition = mKot.getKotDinningType();
                        mDinningTypeAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                    }
                }
            }else{
                layTableSelection.setVisibility(View.GONE);
                layDiningTypeSelection.setVisibility(View.GONE);
            }

            layButtonKOT.setVisibility(View.VISIBLE);
            layRunningKOT.setVisibility(View.VISIBLE);

            if (SettingService.isEnablesPayOnCounter().equals(1)) {
                layPayOnCounter.setVisibility(View.VISIBLE);
            } else {
                layPayOnCounter.setVisibility(View.GONE);
            }
            // check kot number status and change kot button name
            int status = mKot.getKotOrderStatus();
            // Once a bill has been generated from the KOT, the KOT buttons are hidden and the
            // category list is disabled, so only editing the KOT or saving the sale remains.
            if (status == KotOrderType.KOT_GENERATE_BILL){
                laySaveSale.setVisibility(View.VISIBLE);
                layEditKOT.setVisibility(View.VISIBLE);
                layButtonKOT.setVisibility(View.GONE);
                rgPOSCategory.setEnabled(false);
                rgPOSCategory.setClickable(false);
                btnKOTSave.setText(getResources().getString(R.string.Kot));
                disableEnableControls( false,rgPOSCategory);
                disableEnableControls( false,rgPOSCategory);
            }else if (status == KotOrderType.KOT_MODIFIED){
                laySaveSale.setVisibility(View.GONE);
                layEditKOT.setVisibility(View.GONE);
                layButtonKOT.setVisibility(View.VISIBLE);
                btnKOTSave.setText(getResources().getString(R.string.UpdateKOT));
            }else{
                laySaveSale.setVisibility(View.VISIBLE);
                layEditKOT.setVisibility(View.GONE);
                layButtonKOT.setVisibility(View.VISIBLE);
                btnKOTSave.setText(getResources().getString(R.string.Kot));
            }
        }else{
            // Non-restaurant companies never see dining, table, KOT or pay-on-counter controls.
            layTableSelection.setVisibility(View.GONE);
            layDiningTypeSelection.setVisibility(View.GONE);
            layPayOnCounter.setVisibility(View.GONE);
            layButtonKOT.setVisibility(View.GONE);
            layRunningKOT.setVisibility(View.GONE);
            layDeleteInvoice.setVisibility(View.GONE);
        }
    }

    // adding products in cart
    public boolean saveCartItem(CartItem mItem) {
        if(mItem == null)
            return false;
        if(cartItemHashMap == null)
            cartItemHashMap = new LinkedHashMap<>();
        // A quantity of zero or less means removal. It returns true even when the uid was not in
        // the cart.
        if(mItem.getItemQty()<=0)
        {
            if(cartItemHashMap.containsKey(mItem.getItemUid()))
            {
                cartItemHashMap.remove(mItem.getItemUid());
                updatePOSItemDetails();
                mProductTabPOSAdapter.notifyDataSetChanged();
            }
            return true;
        }
        // Put replaces a line with the same uid, keeping its position in the cart order.
        cartItemHashMap.put(mItem.getItemUid(),mItem);
        sessionManager.updateCart(mItem);
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();
        return true;
    }
    // reset to a new sale and clear the cart
    @Override
    public void onFinish(HashMap<String, String> data) {
        // The order here is stack, new sale, re-initialisation, then clearing the session cart.
        fragmentStack.clear();
        mSale = new Sale();
        initializeData();
        mProductTabPOSAdapter.notifyDataSetChanged();
        sessionManager.clearCart();
    }
}
