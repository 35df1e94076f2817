package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Point-of-sale screen that builds a sale from the session cart, links it to an open KOT and saves
 * it. It also cancels sales and KOTs.
 */
public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback, SelectCustomerFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback, TableSelectAdapter.TableSelectCallback, ProductTabPOSAdapter.ProductGridCallback, SaleCashDeskFragment.OnFragmentInteractionListener, CameraScanProductFragment.OnFragmentInteractionListener, POSModifiersSelectDialogue.ModifierSelectListner, CategoryPosAdapter.OperationCallback, StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>, ServiceImplementation.MyAppCallBack {
    SaleService saleService = new SaleService();
    KOTService kotService = new KOTService();
    private KOT mKot;
    private ProductTabPOSAdapter mProductTabPOSAdapter;

    RecyclerView rgPOSCategory;
    Boolean isAutomaticRoundOff;
    SessionManager sessionManager;
    String creditLimitSettings;
    HashMap<String, String> companySettingsMap;
    Activity mContext;
    User mUser;
    Company mCompany;
    LinearLayout laySaveSale, layEditKOT;
    private Sale mSale;
    DeviceInfo mDeviceInfo;
    LinearLayout layButtonKOT;

    /**
     * Asks for confirmation. The sale is deleted only on the positive button.
     */
    public void cancelSale() {
        AlertDialog.Builder builder;
        // The Material alert theme exists only from API 21, so older devices use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteSale))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        deleteSale();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Deletes the current sale and resets the screen to a new, unsaved sale.
     */
    public void deleteSale() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting mSale...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        try {
            Long mRowsAffected = saleService.deleteSale(mSale, mUser.getUid());
            // More than zero affected rows counts as a successful delete.
            if (mRowsAffected > 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            // The reset happens whether or not rows were deleted, so the next post generates a new
            // uid and number.
            mSale = new Sale();
            initializeData();
            progressDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void cancelKot() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteKot))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        // The status is set to cancelled before deleting, so the KOT passed to the
                        // service and later printed carries it.
                        mKot.setKotOrderStatus(KotOrderType.KOT_CANCELED);
                        deleteKot();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Deletes the current KOT. On success it prints the KOT and returns the screen to new-order
     * mode.
     */
    public void deleteKot() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting KOT...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        try {
            Long rowsAffectedKot = kotService.deleteKOT(mKot, mUser.getUid());
            if (rowsAffectedKot > 0) {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.KotDeletedSuccessfully), Toast.LENGTH_SHORT).show();


                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                SettingService.getDevicePrinterType();
                CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // Printing must come before the reset below, because mKot is replaced with an
                // empty KOT right after.
                PrintUtil.getInstance().printKot(mKot, false);

                // A fresh sale and KOT have null uids, so the next post creates new records
                // instead of updating the cancelled ones.
                mSale = new Sale();
                mKot = new KOT();
                initializeData();
                mProductTabPOSAdapter.notifyDataSetChanged();
                // Restores the new-order buttons and re-enables category selection.
                laySaveSale.setVisibility(View.VISIBLE);
                layEditKOT.setVisibility(View.GONE);
                layButtonKOT.setVisibility(View.VISIBLE);
                rgPOSCategory.setEnabled(true);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.KotDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.KotDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the sale and its line items from the cart, then saves through triggerSaveOrder.
     * Nothing happens when validateCart fails.
     */
    public void postOrder(Boolean isPayNow, Boolean isKotOrder) {
        boolean isValidateInfo = validateCart();
        if (isValidateInfo) {
            // A null uid marks a sale not yet saved. Header fields, number and creation data are
            // assigned only then, so posting an existing sale again keeps its number and creator.
            if (mSale.getSaleUid() == null) {
                mSale.setSaleUid(UUID.randomUUID().toString());
                if (mDeviceInfo != null)
                    mSale.setStoreUid(mDeviceInfo.getStoreUid());
                mSale.setSalesDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                // Prefix and number are derived from the sales date, so the date must be set
                // first.
                mSale.setSalesNoPrefix(GeneralMethods.getVoucherPrefix(mContext, "SALE", mSale.getSalesDate()));
                mSale.setSalesNo(GeneralMethods.getVoucherNumber(mContext, "SALE", mSale.getSalesDate(), mUser.getCompanyUid()));
                mSale.setCreatedBy(mUser.getUid());
                mSale.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                mSale.setCompanyUid(mUser.getCompanyUid());
                mSale.setDeviceId(GeneralMethods.getAndroidSecureID(mContext));
            }
            // A sale opened from a KOT stores that KOT's uid as a one-element JSON array, and the
            // KOT is marked completed. This runs before the credit-limit check, so the KOT is
            // completed even when the save below is refused or declined.
            if (mKot.getKotUid() != null) {
                List<String> KotuidList = new ArrayList<>();
                KotuidList.add(mKot.getKotUid());
                Gson gson = new Gson();
                mSale.setSaleKotUid(gson.toJson(KotuidList));
                mKot.setKotOrderStatus(KotOrderType.KOT_COMPLETED);
                kotService.completeKOT(mKot, mUser.getUid());
            }

            // Prepare line items
            // Save all values before save sale
            Double vTotalAmount = 0.00;
            Double vItemDiscount = 0.00;
            Double vInvoiceDiscount = 0.00;
            Double vAmount = 0.00;
            Double vExempted = 0.00;
            Double vTaxableAmount = 0.00;
            Double vTaxAmount = 0.00;
            Double vKFCessAmount = 0.00;
            Double vCessAmount = 0.00;
            Double vAddCessAmount = 0.00;
            Double vGrossAmount = 0.00;

            // Get cart items
            List<SaleLineItem> mSaleLineItems;
            // A null or empty cart gives a sale with no items and all item totals zero.
            List<CartItem> mCartItemList = sessionManager.getCartContent();
            mSaleLineItems = new ArrayList<SaleLineItem>();

            // Prepare items
            if (mCartItemList != null && !mCartItemList.isEmpty()) {
                for (CartItem mItem : mCartItemList) {
                    SaleLineItem mSaleLineItem = new SaleLineItem();
                    mSaleLineItem.setSaleUid(mSale.getSaleUid());
                    mSaleLineItem.setItemUid(mItem.getItemUid());
                    mSaleLineItem.setItemCode(mItem.getItemCode());
                    mSaleLineItem.setItemName(mItem.getItemName());
                    mSaleLineItem.setCategoryUid(mItem.getCategoryUid());
                    mSaleLineItem.setCategoryName(mItem.getCategoryName());
                    mSaleLineItem.setInvoiceDiscountPerc(mItem.getInvoiceDiscountPerc());
                    mSaleLineItem.setInvoiceDiscount(mItem.getInvoiceDiscount());
                    mSaleLineItem.setQty(mItem.getItemQty());
                    mSaleLineItem.setFreeQty(mItem.getFreeQty());
                    mSaleLineItem.setItemRate(mItem.getItemUnitPrice());
                    mSaleLineItem.setGrossAmount(mItem.getGrossAmount());
                    mSaleLineItem.setDiscountPerc(mItem.getDiscountPerc());
                    mSaleLineItem.setDiscount(mItem.getDiscount());
                    // The line amount takes the cart net amount, and the line net amount takes the
                    // cart amount. The sale totals below follow these line fields.
                    mSaleLineItem.setAmount(mItem.getNetAmount());
                    mSaleLineItem.setItemUnit(mItem.getItemUOM());
                    mSaleLineItem.setTaxableAmount(mItem.getTaxableAmount());
                    mSaleLineItem.setExempted(mItem.getExempted());
                    mSaleLineItem.setSalesInc(mItem.getSalesInc());
                    mSaleLineItem.setTaxPer(mItem.getOutPutTax());
                    mSaleLineItem.setTaxAmount(mItem.getTaxAmount());
                    mSaleLineItem.setKfCessPer(mItem.getKfCessPerc());
                    mSaleLineItem.setKfCessAmount(mItem.getKfCess());
                    mSaleLineItem.setCessPer(mItem.getCessPerc());
                    mSaleLineItem.setCessAmount(mItem.getCess());
                    mSaleLineItem.setAddCessRate(mItem.getAddCessRate());
                    mSaleLineItem.setAddCessAmount(mItem.getAddCess());
                    mSaleLineItem.setNetAmount(mItem.getAmount());
                    mSaleLineItem.setNarration(mItem.getItemNarration());
                    mSaleLineItem.setModifiers(mItem.getModifiers());
                    // A null line field counts as zero, so one missing value never blocks the
                    // totals.
                    vGrossAmount = vGrossAmount + (mSaleLineItem.getGrossAmount() == null ? 0.00 : mSaleLineItem.getGrossAmount());
                    vItemDiscount = vItemDiscount + (mSaleLineItem.getDiscount() == null ? 0.00 : mSaleLineItem.getDiscount());
                    vInvoiceDiscount = vInvoiceDiscount + (mSaleLineItem.getInvoiceDiscount() == null ? 0.00 : mSaleLineItem.getInvoiceDiscount());
                    vAmount = vAmount + (mSaleLineItem.getAmount() == null ? 0.00 : mSaleLineItem.getAmount());
                    vTaxableAmount = vTaxableAmount + (mSaleLineItem.getTaxableAmount() == null ? 0.00 : mSaleLineItem.getTaxableAmount());
                    vExempted = vExempted + (mSaleLineItem.getExempted() == null ? 0.00 : mSaleLineItem.getExempted());
                    vTaxAmount = vTaxAmount + (mSaleLineItem.getTaxAmount() == null ? 0.00 : mSaleLineItem.getTaxAmount());
                    vKFCessAmount = vKFCessAmount + (mSaleLineItem.getKfCessAmount() == null ? 0.00 : mSaleLineItem.getKfCessAmount());
                    vCessAmount = vCessAmount + (mSaleLineItem.getCessAmount() == null ? 0.00 : mSaleLineItem.getCessAmount());
                    vAddCessAmount = vAddCessAmount + (mSaleLineItem.getAddCessAmount() == null ? 0.00 : mSaleLineItem.getAddCessAmount());
                    vTotalAmount = vTotalAmount + (mSaleLineItem.getNetAmount() == null ? 0.00 : mSaleLineItem.getNetAmount());
                    mSaleLineItems.add(mSaleLineItem);
                }
            }
            // Sale-level discount and charges are read before the totals are overwritten, so
            // values entered earlier on the sale survive reposting.
            Double vFinalDiscount = mSale.getDiscount() == null ? 0.00 : mSale.getDiscount();
            Double vOtherCharges = mSale.getOtherExpense() == null ? 0.00 : mSale.getOtherExpense();
            Double vFreightCharges = mSale.getFreightCharge() == null ? 0.00 : mSale.getFreightCharge();
            Double vRoundoff = mSale.getRoundOff() == null ? 0.00 : mSale.getRoundOff();

            // The sale total amount is the summed line gross, and the sale gross amount is the
            // summed line net amount.
            mSale.setTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, vGrossAmount));
            mSale.setItemDiscount(GeneralMethods.roundToMoneyFormat(mContext, vItemDiscount));
            mSale.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, vInvoiceDiscount));
            mSale.setAmount(GeneralMethods.roundToMoneyFormat(mContext, vAmount));
            mSale.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, vTaxableAmount));
            mSale.setExempted(GeneralMethods.roundToMoneyFormat(mContext, vExempted));
            mSale.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, vTaxAmount));
            mSale.setKfCessAmount(GeneralMethods.roundToMoneyFormat(mContext, vKFCessAmount));
            mSale.setCessAmount(GeneralMethods.roundToMoneyFormat(mContext, vCessAmount));
            mSale.setAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, vAddCessAmount));

            mSale.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, vTotalAmount));
            mSale.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, vFinalDiscount));
            mSale.setOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, vOtherCharges));
            mSale.setFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, vFreightCharges));
            mSale.setItems(mSaleLineItems);
            // Payable total before round-off is the summed line net amounts, minus the sale
            // discount, plus other and freight charges. Example: 100.40 - 5.00 + 2.00 + 0.00 =
            // 97.40.
            vTotalAmount = vTotalAmount - vFinalDiscount + vOtherCharges + vFreightCharges;
            // With automatic round-off, the stored round-off is the difference the helper
            // introduces. If the helper returned 97.00 for 97.40, round-off would be -0.40.
            // Otherwise the round-off already on the sale is added as entered.
            if (isAutomaticRoundOff) {
                vAmount = GeneralMethods.roundOfMoneyThreeFormat(mContext, vTotalAmount);
                vRoundoff = vAmount - vTotalAmount;
            } else {
                // Roundoff
                vAmount = vTotalAmount + vRoundoff;
            }
            mSale.setRoundOff(GeneralMethods.roundToMoneyFormat(mContext, vRoundoff));
            // Net amount is stored as computed here, without the money rounding applied to the
            // other totals.
            mSale.setNetAmount(vAmount);

            // With pay-on-counter enabled (value 1), nothing is recorded as received. Otherwise
            // payment type 0 clears card, 1 clears cash and 2 clears both. Any other type leaves
            // both as they are.
            if (SettingService.isEnablesPayOnCounter().equals(1)) {
                mSale.setCashReceived(0.0);
                mSale.setCardReceived(0.0);
            } else {
                if (mSale.getPaymentType().equals(0)) {
                    mSale.setCardReceived(0.0);
                } else if (mSale.getPaymentType().equals(1)) {
                    mSale.setCashReceived(0.0);
                } else if (mSale.getPaymentType().equals(2)) {
                    mSale.setCashReceived(0.0);
                    mSale.setCardReceived(0.0);
                }
            }
            // A sale stays unsettled only for a restaurant with pay-on-counter enabled when posted
            // as a KOT order. Every other case is settled at once.
            if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                if (SettingService.isEnablesPayOnCounter().equals(1)) {
                    if (isKotOrder) {
                        mSale.setIsSettled(false);
                    } else {
                        mSale.setIsSettled(true);
                    }
                } else {
                    mSale.setIsSettled(true);
                }
            } else {
                mSale.setIsSettled(true);
            }
            mSale.setModifiedBy(mUser.getUid());
            mSale.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            // Over the credit limit, "Allow" saves anyway and "Warning" saves only after the user
            // confirms. Any other setting refuses the save.
            if (saleService.isCreditLimitExceed(mSale)) {
                if (creditLimitSettings.equals("Allow")) {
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
                                    // continue
                                    dialog.dismiss();
                                    // Runs later from the dialog, after postOrder has returned,
                                    // using the sale already prepared above.
                                    triggerSaveOrder(isPayNow);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // In case of not allow but credit limit exceeded prevent save
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleSaveFailed), Toast.LENGTH_SHORT).show();
                }
            } else {
                triggerSaveOrder(isPayNow);
            }
        }
    }
}
