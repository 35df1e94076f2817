package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Tablet POS screen that builds a KOT from the cart, saves it in a background transaction, then
 * prints, shares or just resets for the next order. It acts as the callback target for its
 * adapters, dialogs, fragments and loader.
 */
public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback,
        SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback,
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

    private Sale mSale;
    private KOT mKot;
    ProgressDialog dlgPrintingProgress;
    KOTService kotService = new KOTService();
    /**
     * Insertion order is kept, so the KOT lines come out in the order the items were added to the
     * cart.
     */
    LinkedHashMap<String, CartItem> cartItemHashMap = new LinkedHashMap<>();
    private ProductTabPOSAdapter mProductTabPOSAdapter;
    DeviceInfo mDeviceInfo;
    User mUser;
    Activity mContext;
    CompanySettingService companySettingService;
    HashMap<String,String> companySettingsMap;
    Boolean isAutomaticRoundOff;

    AsyncTask<KOT,String,Boolean> mKotTask;
    /**
     * Does nothing when validateCart() fails. Otherwise mKot is filled on the UI thread, saved off
     * it, and the screen is reset only after a successful save.
     */
    public  void postKOTOrder(){

        boolean shouldSaveCart=validateCart();
        if(shouldSaveCart==false)
            return;

        mKotTask  = new AsyncTask<KOT, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dlgPrintingProgress = new ProgressDialog(mContext);
                dlgPrintingProgress.setMessage("Saving kot...");
                dlgPrintingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgPrintingProgress.setIndeterminate(true);
                dlgPrintingProgress.show();
                //Populate KOT Object
                if(mKot.getKotUid() == null){
                    mKot.setKotUid(UUID.randomUUID().toString());//Generate a random guid
                    mKot.setKotDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                    // Prefix and number are both derived from the KOT date set just above, so that
                    // date must be set first.
                    mKot.setKotNoPrefix(GeneralMethods.getVoucherPrefix(TabPOSActivity.this.mContext, "KOT",mKot.getKotDate()));
                    mKot.setKotNo(GeneralMethods.getVoucherNumber(TabPOSActivity.this.mContext,"KOT",mKot.getKotDate(), TabPOSActivity.this.mUser.getCompanyUid()));
                    mKot.setCreatedBy(TabPOSActivity.this.mUser.getUid());
                    mKot.setCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                    mKot.setCompanyUid(TabPOSActivity.this.mUser.getCompanyUid());
                    mKot.setKotOrderStatus(KotOrderType.KOT_RUNNING);
                    mKot.setKotActive(true);
                    mKot.setIsModifiedOrder(false);
                    if (TabPOSActivity.this.mDeviceInfo != null) {
                        mKot.setStoreUid(TabPOSActivity.this.mDeviceInfo.getStoreUid());

                    }
                    mKot.setDeviceId(GeneralMethods.getAndroidSecureID(TabPOSActivity.this.mContext));


                }else
                    mKot.setIsModifiedOrder(true);
                /*
                    Create kot items from cart
                */
                    //Calculate total Values
                    Double itemTotalProductValue = 0.0;
                    Double itemTotalDiscount = 0.0;
                    Double itemTotalInvoiceDiscount = 0.0;
                    Double itemTotalAmount = 0.0;
                    Double itemTotalTaxableAmount = 0.0;
                    Double itemTotalExcemptedAmount = 0.0;
                    Double itemTotalTaxAmount = 0.0;
                    Double itemTotalKfcCessAmount = 0.0;
                    Double itemTotalCessAmount = 0.0;
                    Double itemTotalAddCessAmount = 0.0;
                    Double itemTotalNetAmount = 0.0;

                    // Header-level discount, expenses, freight and round-off are read before the
                    // totals below overwrite anything. A null value counts as 0.
                    Double kotTotalDiscount = mKot.getDiscount() == null ? 0.0 : mKot.getDiscount();
                    Double kotTotalOtherExpenses = mKot.getOtherExpense() == null ? 0.0 : mKot.getOtherExpense();
                    Double kotTotalFreightCharges = mKot.getFreightCharge() == null ? 0.0 : mKot.getFreightCharge();
                    Double roundOff = mKot.getRoundOff() == null ? 0.0 : mKot.getRoundOff();
                    List<CartItem> cartItems = null;



                if (cartItemHashMap != null && !cartItemHashMap.isEmpty()) {
                    cartItems = new ArrayList<>(cartItemHashMap.values());
                } else
                    cartItems = new ArrayList<>();

                List<KOTLineItem> kotLineItems = new ArrayList<>();
                if (!cartItems.isEmpty()) {
                    for (CartItem item : cartItems) {
                        KOTLineItem kotLineItem = new KOTLineItem();
                        // Every save gives each line a fresh uid, including saves of a modified
                        // order.
                        kotLineItem.setUid(UUID.randomUUID().toString());
                        kotLineItem.setKotUid(mKot.getKotUid());
                        kotLineItem.setItemUid(item.getItemUid());
                        kotLineItem.setItemCode(item.getItemCode());
                        kotLineItem.setItemName(item.getItemName());
                        kotLineItem.setCategoryUid(item.getCategoryUid());
                        kotLineItem.setCategoryName(item.getCategoryName());
                        kotLineItem.setQty(item.getItemQty());
                        kotLineItem.setFreeQty(item.getFreeQty());
                        kotLineItem.setItemRate(item.getItemUnitPrice());
                        kotLineItem.setGrossAmount(item.getGrossAmount());
                        kotLineItem.setDiscountPerc(item.getDiscountPerc());
                        kotLineItem.setDiscount(item.getDiscount());
                        kotLineItem.setInvoiceDiscountPerc(item.getInvoiceDiscountPerc());
                        kotLineItem.setInvoiceDiscount(item.getInvoiceDiscount());
                        kotLineItem.setAmount(item.getNetAmount());
                        kotLineItem.setTaxableAmount(item.getTaxableAmount());
                        kotLineItem.setExempted(item.getExempted());
                        kotLineItem.setSalesInc(item.getSalesInc());
                        kotLineItem.setTaxPer(item.getOutPutTax());
                        kotLineItem.setTaxAmount(item.getTaxAmount());
                        kotLineItem.setKfCessPer(item.getKfCessPerc());
                        kotLineItem.setKfCessAmount(item.getKfCess());
                        kotLineItem.setCessPer(item.getCessPerc());
                        kotLineItem.setCessAmount(item.getCess());
                        kotLineItem.setAddCessRate(item.getAddCessRate());
                        kotLineItem.setAddCessAmount(item.getAddCess());
                        kotLineItem.setNetAmount(item.getAmount());
                        kotLineItem.setNarration(item.getItemNarration());
                        kotLineItem.setModifiers(item.getModifiers());


                        //Calculate Values
                        itemTotalProductValue += kotLineItem.getGrossAmount() == null ? 0.0 : kotLineItem.getGrossAmount();
                        itemTotalDiscount    += kotLineItem.getDiscount() == null ? 0.0 : kotLineItem.getDiscount();
                        itemTotalInvoiceDiscount += kotLineItem.getInvoiceDiscount() == null ? 0.0 : kotLineItem.getInvoiceDiscount();
                        itemTotalAmount += kotLineItem.getAmount() == null ? 0.0 : kotLineItem.getAmount();
                        itemTotalTaxableAmount += kotLineItem.getTaxableAmount() == null ? 0.0 : kotLineItem.getTaxableAmount();
                        itemTotalExcemptedAmount += kotLineItem.getExempted() == null ? 0.0 : kotLineItem.getExempted();
                        itemTotalTaxAmount += kotLineItem.getTaxAmount() == null ? 0.0 : kotLineItem.getTaxAmount();
                        itemTotalKfcCessAmount += kotLineItem.getKfCessAmount() == null ? 0.0 : kotLineItem.getKfCessAmount();
                        itemTotalCessAmount += kotLineItem.getCessAmount() == null ? 0.0: kotLineItem.getCessAmount();
                        itemTotalAddCessAmount += kotLineItem.getAddCessAmount() == null ? 0.0 : kotLineItem.getAddCessAmount();
                        itemTotalNetAmount += kotLineItem.getNetAmount() == null ? 0.0 : kotLineItem.getNetAmount();
                        kotLineItems.add(kotLineItem);
                    }
                }
                //Set calculative values to Object
                mKot.setTotalAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalProductValue));
                mKot.setItemDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalDiscount));
                mKot.setInvoiceDiscount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalInvoiceDiscount));
                mKot.setAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalAmount));
                mKot.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalTaxableAmount));
                mKot.setExempted(GeneralMethods.roundToMoneyFormat(mContext, itemTotalExcemptedAmount));
                mKot.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalTaxAmount));
                mKot.setKfCessAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalKfcCessAmount));
                mKot.setCessAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalCessAmount));
                mKot.setAddCessAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalAddCessAmount));
                mKot.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, itemTotalNetAmount));

                mKot.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, kotTotalDiscount));
                mKot.setOtherExpense(GeneralMethods.roundToMoneyFormat(mContext, kotTotalOtherExpenses));
                mKot.setFreightCharge(GeneralMethods.roundToMoneyFormat(mContext, kotTotalFreightCharges));
                mKot.setItems(kotLineItems);

                // Calculate sales Derived values
                Double netAmount =  itemTotalNetAmount-kotTotalDiscount + kotTotalOtherExpenses + kotTotalFreightCharges;
                Double afterRoundOffNetAmount = 0.0;
                Double beforeRoundOffNetAmount = 0.0;
                // isAutomaticRoundOff is unboxed here, so it must be set before a KOT is posted.
                if(isAutomaticRoundOff) {
                    afterRoundOffNetAmount = GeneralMethods.roundOfMoneyThreeFormat(mContext, netAmount);
                    // In automatic mode the round-off is whatever the rounding added. If 99.70
                    // rounds to 100.00, the round-off is 0.30.
                    roundOff = afterRoundOffNetAmount-netAmount;
                }else
                    afterRoundOffNetAmount = netAmount+roundOff;

                // The round-off is stored unrounded, while the net amount is rounded to money
                // format.
                mKot.setRoundOff(roundOff);
                mKot.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, afterRoundOffNetAmount));
                mKot.setModifiedBy(TabPOSActivity.this.mUser.getUid());
                mKot.setModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
            }

            @Override
            protected Boolean doInBackground(KOT... kots) {
                final KOT kotToSave = kots ==null || kots.length==0 ? null : kots[0];

                // The helper's result becomes operationSuccess in onPostExecute. Rethrowing below
                // is what makes a failed save report false.
                return  OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback(){

                    @Override
                    public void manipulateInTransaction() throws Exception {
                        try {
                            //Save KOT
                            Long kotId = kotService.save(kotToSave);
                            // A null id is treated as a failed save, so it never counts as
                            // success.
                            if(kotId==null)
                                throw  new Exception("Save operation failed");
                            kotToSave.setId(kotId);

                        } catch (Exception ex) {
                            String[] messages={ex.getMessage()};
                            // Progress updates serve only as the failure channel. They run on the
                            // UI thread, where the toast can be shown.
                            publishProgress(messages);
                            throw  ex;
                        }
                    }
                });


            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // The message passed in is ignored, and a generic failure text is shown instead.
                Toast.makeText(getApplicationContext(),getResources().getString( R.string.BillSaveFailed),Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPostExecute(Boolean operationSuccess) {
                super.onPostExecute(operationSuccess);
                // The spinner is dismissed on both paths, before any printing or dialog appears.
                if(operationSuccess)
                {
                    Boolean isBillPrintDialogueEnabled=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
                    String printerType=SettingService.getDevicePrinterType();
                    String posPrintPageSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                    Toast.makeText(getApplicationContext(),getResources().getString( R.string.KotSavedSuccessfully),Toast.LENGTH_SHORT).show();
                    dlgPrintingProgress.dismiss();
                    if(!isBillPrintDialogueEnabled) {
                        // Printing has to happen before the reset, because the reset replaces
                        // mKot.
                        PrintUtil.getInstance().printKot(mKot, false);

                        // Fresh Sale and KOT objects, so the next order gets a new uid and number.
                        mSale = new Sale();
                        mKot  = new KOT();
                        initializeData();
                        mProductTabPOSAdapter.notifyDataSetChanged();
                    }else
                    {
                        /*****SubmitConfirmPopupDialog********/
                        final Dialog dlgConfirmPopup = new Dialog(TabPOSActivity.this);
                        dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);
                        // Despite its name, scale holds the screen width in pixels. The dialog
                        // takes 90% of it. On a 1280 px table-top screen that is 1152, capped to
                        // 600.
                        float scale=getResources().getDisplayMetrics().widthPixels;
                        int dlgWidth=(int)(scale * 0.9);
						if(SettingService.getPOSTheme_Type()==POSType.POS_TABLE_TOP ) {
							if(dlgWidth>600)
								dlgWidth=600;
						}
                        // setLayout is called after setContentView so that the width applies to
                        // the inflated layout.
                        dlgConfirmPopup.getWindow().setLayout(dlgWidth, WindowManager.LayoutParams.WRAP_CONTENT);

                        Button btnConfirmPrint=(Button)dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
                        Button btnConfirmShare=(Button)dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
                        Button btnConfirmClose=(Button)dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);
                        btnConfirmPrint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlgConfirmPopup.dismiss();
                                PrintUtil.getInstance().printKot(mKot, false);

                                mSale = new Sale();
                                mKot  = new KOT();
                                initializeData();
                                mProductTabPOSAdapter.notifyDataSetChanged();
                            }
                        });
                        // Sharing leaves the dialog open and the order in place. Only Print or
                        // Close reset the screen.
                        btnConfirmShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    RegularPrintUtil regularPrintUtil = new RegularPrintUtil(mContext);
                                    String path = regularPrintUtil.generateSaleInvoicePrint(mSale, "A4");
                                    File file = new File(path);
                                    Uri pdfUri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        pdfUri = FileProvider.getUriForFile(TabPOSActivity.this, getPackageName() + ".provider", file);
                                    } else {
                                        pdfUri = Uri.fromFile(file);
                                    }

                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    share.setType("application/pdf");
                                    share.putExtra(Intent.EXTRA_STREAM, pdfUri);
                                    startActivity(Intent.createChooser(share, "Share "));
                                }catch (Exception err)
                                {
                                    err.printStackTrace();
                                    // Any failure while building or sharing the file is reported
                                    // as a print failure.
                                    Toast.makeText(getApplicationContext(),getResources().getString( R.string.PrintFailed),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        btnConfirmClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlgConfirmPopup.dismiss();
                                mSale = new Sale();
                                mKot  = new KOT();
                                initializeData();
                                mProductTabPOSAdapter.notifyDataSetChanged();
                            }
                        });
                        // With both outside taps and back disabled, the user has to pick Print or
                        // Close, and both of those reset the screen.
                        dlgConfirmPopup.setCanceledOnTouchOutside(false);
                        dlgConfirmPopup.setCancelable(false);
                        dlgConfirmPopup.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
                        dlgConfirmPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dlgConfirmPopup.getWindow().setGravity(Gravity.BOTTOM);
                        dlgConfirmPopup.show();

                    }

                }else {
                    dlgPrintingProgress.dismiss();
                }

            }
        };

        // The same mKot instance is passed in that onPreExecute fills, so doInBackground saves the
        // populated object.
        mKotTask .execute(mKot);


    }

    /**
     * Returns false with a toast when the cart is empty or when any item has a null or zero
     * quantity. Only the first such item is named.
     */
    public  boolean validateCart(){
        // cartItemHashMap must be non-null here.
        List<CartItem> cartItems = new ArrayList<>(cartItemHashMap.values());
        if(cartItems.isEmpty()){
            Toast.makeText(getApplicationContext(), getResources().getString( R.string.NoItemsInCart), Toast.LENGTH_SHORT).show();

            return false;
        }
        for(CartItem item: cartItems){
            if(item.getItemQty()==null || item.getItemQty() == 0){
                Toast.makeText(getApplicationContext(), getResources().getString( R.string.ProductText)+item.getItemName()+getResources().getString( R.string.ZeroQtyText), Toast.LENGTH_SHORT).show();

                return false;
            }
        }
        return true;
    }
}
