package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.session.SessionManager;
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
import com.talvolio.app.xeniamobi.view.helper.OperationFragments;

import java.io.File;
import java.util.HashMap;

public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback, SelectCustomerFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback, TableSelectAdapter.TableSelectCallback, ProductTabPOSAdapter.ProductGridCallback, SaleCashDeskFragment.OnFragmentInteractionListener, CameraScanProductFragment.OnFragmentInteractionListener, POSModifiersSelectDialogue.ModifierSelectListner, CategoryPosAdapter.OperationCallback, StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>, ServiceImplementation.MyAppCallBack {
    /**
     * context
     */
    Activity mContext;

    SessionManager sessionManager;
    private Sale mSale;
    private KOT mKot;
    HashMap<String, String> companySettingsMap;
    /**
     * Shows the sale-saved toast. If PRINT_CONFIRMATION is enabled, it opens a dialog offering
     * Print, Share and Close. Otherwise it prints right away using the configured printer type.
     */
    public void ShowPrintSaveBanner() {
        Boolean isConfirmPrint = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_CONFIRMATION");
        final String printModel = SettingService.getDevicePrinterType();
        final String PrintSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleSavedSuccessfully), Toast.LENGTH_SHORT).show();
        if (isConfirmPrint){
            final Dialog dlgConfirmPopup = new Dialog(this,R.style.DialogStyle);
            dlgConfirmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgConfirmPopup.setContentView(R.layout.layout_submit_confirm);

            Button btnPrint = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmPrint);
            Button btnShare = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmShare);
            Button btnClose = dlgConfirmPopup.findViewById(R.id.btnSubmitConfirmClose);

            btnPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgConfirmPopup.dismiss();
                    if (printModel.equals("REGULAR")){
                        // PrintManager exists only from KITKAT (API 19). On older versions nothing
                        // is printed and the sale is discarded.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager=(PrintManager) getSystemService(Context.PRINT_SERVICE);
                            // On this path the cart and sale are reset only when building or
                            // queueing the print throws. Once the job is handed to PrintManager
                            // they stay as they are.
                            try {
                                String path = new RegularPrintUtil(mContext).generateSaleInvoicePrint(mSale, null);
                                // The page size is ISO A4 only when PRINT_PAPER_SIZE is exactly
                                // "A4", which is also the default when the setting is absent. Any
                                // other value gives ISO A5.
                                printManager.print("Document", new PdfDocumentAdapter(TabPOSActivity.this, path, TabPOSActivity.this,new HashMap<>()),
                                        new PrintAttributes.Builder().setMediaSize(PrintSize.equals("A4") ?PrintAttributes.MediaSize.ISO_A4 :PrintAttributes.MediaSize.ISO_A5).build());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                                // This failure path resets the cart and sale but not the KOT, and
                                // it does not call initializeData.
                                sessionManager.clearCart();
                                mSale = new Sale();
                            }
                        }else{
                            sessionManager.clearCart();
                            mKot = new KOT();
                            mSale = new Sale();
                        }
                    }else{
                        // Every printer type other than "REGULAR" goes through the PrintUtil
                        // singleton. The new Sale is created after this call, so printSale
                        // receives the saved sale.
                        PrintUtil.getInstance().printSale(mSale);
                        mKot = new KOT();
                        sessionManager.clearCart();
                        mSale = new Sale();
                        initializeData();
                    }
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sharing always builds the invoice with "A4", whatever PRINT_PAPER_SIZE
                        // says. The dialog stays open and the sale is kept, so Print or Close can
                        // still follow.
                        String path=new RegularPrintUtil(mContext).generateSaleInvoicePrint(mSale,"A4");
                        Uri uri;
                        File file = new File(path);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(TabPOSActivity.this, TabPOSActivity.this.getPackageName() + ".provider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("application/pdf");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(intent, "Share "));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlgConfirmPopup.dismiss();
                    // Close discards the saved sale state: the KOT, cart and sale are reset before
                    // initializeData runs.
                    mKot = new KOT();
                    sessionManager.clearCart();
                    mSale = new Sale();
                    initializeData();
                }
            });
            // The dialog can be left only through its buttons, because back presses and outside
            // touches are ignored.
            dlgConfirmPopup.setCanceledOnTouchOutside(false);
            dlgConfirmPopup.setCancelable(false);
            // The animation is set on the window attributes before show() so that it applies to
            // this appearance.
            dlgConfirmPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dlgConfirmPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlgConfirmPopup.getWindow().setGravity(Gravity.BOTTOM);
            dlgConfirmPopup.show();
        }else{
            if (printModel.equals("REGULAR")){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    PrintManager printManager=(PrintManager) getSystemService(Context.PRINT_SERVICE);
                    try {
                        String path = new RegularPrintUtil(mContext).generateSaleInvoicePrint(mSale, null);
                        printManager.print("Document", new PdfDocumentAdapter(TabPOSActivity.this, path, TabPOSActivity.this,new HashMap<>()),
                                new PrintAttributes.Builder().setMediaSize(PrintSize.equals("A4") ?PrintAttributes.MediaSize.ISO_A4 :PrintAttributes.MediaSize.ISO_A5).build());
                    } catch (Exception ex) {
                        // Unlike the confirm-dialog path, a failure here also resets the KOT and
                        // calls initializeData.
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                        mKot = new KOT();
                        sessionManager.clearCart();
                        mSale = new Sale();
                        initializeData();
                    }
                }else{
                    // Without the print framework the sale is dropped unprinted, and the screen is
                    // reinitialized as after a successful print.
                    mKot = new KOT();
                    sessionManager.clearCart();
                    mSale = new Sale();
                    initializeData();
                }
            }else{
                PrintUtil.getInstance().printSale(mSale);
                mKot = new KOT();
                sessionManager.clearCart();
                mSale = new Sale();
                initializeData();
            }
        }
    }

    /**
     * These interface callbacks do nothing in this activity.
     */
    @Override
    public void showWaitingDialog() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void goToFragment(Bundle arg, OperationFragments f) {

    }

    @Override
    public void setFooter(OperationFragments f) {

    }
}
