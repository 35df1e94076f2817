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
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.TableListDialogueBinding;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.DetailResponse;
import com.talvolio.app.xeniamobi.pinelabs.DoTransactionRequest;
import com.talvolio.app.xeniamobi.pinelabs.HeaderRequest;
import com.talvolio.app.xeniamobi.pinelabs.PaymentModeEnum;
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
import java.text.DecimalFormat;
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

    /**
     * Both flags are static, so every instance shares them and they outlive the activity. They
     * stay "false", which blocks onClickPayCard, until onLoadFinished reads a row that says
     * otherwise.
     */
    public static String sim_status = "false",param_status="false";
    Dialog TableSelectDialogue;
    LinearLayout btnBillCreationFooterSave;
    TextView btnSelectTable;
    LinearLayout btnStaffSection;
    CursorLoader cursorLoader;
    ProgressDialog dlgProgress;
    RelativeLayout flContent;
    Fragment fragment;
    FragmentManager fragmentManager;
    LinearLayout layButtonKOT;
    LinearLayout layDeleteInvoice;
    LinearLayout layEditKOT;
    LinearLayout layPayOnCounter;
    LinearLayout layRunningKOT;
    LinearLayout laySaveSale;
    CardView layTableSelection;
    TextView lblTableSelected;
    Company mCompany;
    Activity mContext;
    private KOT mKot;
    private ProductTabPOSAdapter mProductTabPOSAdapter;
    private Sale mSale;
    AsyncTask<Sale, String, Boolean> mSaleTask;
    private ServiceImplementation serviceImplementation;
    SessionManager sessionManager;
    SaleService saleService = new SaleService();
    String package_name = "";
    LinkedHashMap<String, CartItem> cartItemHashMap = new LinkedHashMap<>();
    List<CartItem> cartItems;
    Stack<OperationFragments> fragmentStack;

    private void ShowTableDialogue(List<RestaurantTable> tableList) {
        TableListDialogueBinding binding = TableListDialogueBinding.inflate(LayoutInflater.from(mContext));
        TableSelectDialogue = new Dialog(mContext, R.style.DialogStyle);
        TableSelectDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TableSelectDialogue.setContentView(binding.getRoot());
        TableSelectAdapter adapter = new TableSelectAdapter(mContext, tableList, this);
        // Tables are laid out in a grid four columns wide.
        binding.lvTableList.setLayoutManager(new GridLayoutManager(mContext, 4));
        binding.lvTableList.setAdapter(adapter);
        TableSelectDialogue.setCancelable(true);
        TableSelectDialogue.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TableSelectDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TableSelectDialogue.getWindow().setGravity(Gravity.BOTTOM);
        TableSelectDialogue.show();
    }

    @Override
    public void onTableSelected(RestaurantTable table) {
        lblTableSelected.setText(table.getTblName());
        TableSelectDialogue.dismiss();
        // For restaurants the table is also kept on the KOT, which updateTableList later reads to
        // restore the selection.
        mSale.setSaleTableId(table.getTblUid());
        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
            mKot.setKotTableId(table.getTblUid());
            mKot.setKotTableName(table.getTblName());
        }
    }

    protected void updateTableList() {
        btnSelectTable.setEnabled(true);
        // The label is cleared first, so it stays empty unless a restaurant KOT already has a
        // table id.
        lblTableSelected.setText("");
        if (mCompany.getType().equals(CompanyType.RESTAURANT) && mKot.getKotTableId() != null) {
            lblTableSelected.setText(mKot.getKotTableName());
            mSale.setSaleTableId(mKot.getKotTableId());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public boolean updateSaleLineItem(CartItem item) {
        // Entries are keyed by item uid, so an item already in the cart is replaced, not added
        // again. LinkedHashMap keeps its original position.
        cartItemHashMap.put(item.getItemUid(), item);
        sessionManager.updateCart(item);
        updatePOSItemDetails();
        mProductTabPOSAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onModifierClicked(String modifiers, int position, String itemUid) {
        // position indexes cartItems, not cartItemHashMap, and must be within its bounds.
        cartItems.get(position).setModifiers(modifiers);
    }

    @Override
    public void onModifierClicked(int position, String itemUid) {
        // A null modifier string is passed on as "", so the dialog always gets a non-null value.
        String modifiers = cartItems.get(position).getModifiers() != null ? cartItems.get(position).getModifiers() : "";
        // The cast requires mContext to be a TabPOSActivity.
        new POSModifiersSelectDialogue(mContext, position, modifiers, cartItems.get(position).getItemUid())
                .show(((TabPOSActivity) mContext).getSupportFragmentManager(), "dialog");
    }

    public void onModifierClicked(int position) {
        String modifiers = cartItems.get(position).getModifiers() != null ? cartItems.get(position).getModifiers() : "";
        new POSModifiersSelectDialogue(mContext, position, modifiers, cartItems.get(position).getItemUid())
                .show(((TabPOSActivity) mContext).getSupportFragmentManager(), "dialog");
    }

    /**
     * Clearing the stack makes the cash desk its only entry. All sale action panels are hidden and
     * only the save footer is shown.
     */
    public void ShowCashDesk() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = new SaleCashDeskFragment();
        transaction.replace(R.id.flContent, fragment, OperationFragments.CASH_DESK.toString());
        fragmentStack.clear();
        fragmentStack.push(OperationFragments.CASH_DESK);
        transaction.commit();
        btnBillCreationFooterSave.setVisibility(View.VISIBLE);
        flContent.setVisibility(View.VISIBLE);
        layPayOnCounter.setVisibility(View.GONE);
        layDeleteInvoice.setVisibility(View.GONE);
        layButtonKOT.setVisibility(View.GONE);
        layRunningKOT.setVisibility(View.GONE);
        layTableSelection.setVisibility(View.GONE);
        layEditKOT.setVisibility(View.GONE);
        laySaveSale.setVisibility(View.GONE);
    }

    public void ShowStaffSelection() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = new StaffFragment();
        setActivityTitle(0, R.string.title_fragment_cash_desk);
        // The staff fragment is added under the CASH_DESK tag, so a tag lookup must use that name,
        // while the stack records STAFF_FRAGMENT.
        transaction.replace(R.id.flContent, fragment, OperationFragments.CASH_DESK.toString());
        fragmentStack.clear();
        fragmentStack.push(OperationFragments.STAFF_FRAGMENT);
        transaction.commit();
        btnBillCreationFooterSave.setVisibility(View.GONE);
        btnStaffSection.setVisibility(View.VISIBLE);
        flContent.setVisibility(View.VISIBLE);
        layPayOnCounter.setVisibility(View.GONE);
        layDeleteInvoice.setVisibility(View.GONE);
        layButtonKOT.setVisibility(View.GONE);
        layRunningKOT.setVisibility(View.GONE);
        layTableSelection.setVisibility(View.GONE);
        layEditKOT.setVisibility(View.GONE);
        laySaveSale.setVisibility(View.GONE);
    }

    @Override
    public void submitBillCreation() {
        ProceedWithOrder();
    }

    @Override
    public void payByCard() {
        // A customer is needed when it is mandatory or the payment type is credit
        if (mSale != null && mSale.getPaymentType() != null
                && (SettingService.isEnableCustomerMandatory().equals(1) || mSale.getPaymentType().equals(2))
                && (mSale.getCustomerUid() == null || mSale.getCustomerUid().isEmpty())) {
            showSelectCustomerDialog();
        } else if (SettingService.isStaffAuthenticationRequired().equals(1)) {
            showAuthenticationDialog(true, false);
        } else {
            postOrder(true, false);
        }
    }

    /**
     * isCardPayment is unboxed, so it must not be null. If both card options are enabled,
     * Worldline wins; if neither is, a card payment does nothing and no order is saved.
     */
    public void triggerSaveOrder(Boolean isCardPayment) {
        if (isCardPayment) {
            Integer enableWorldlinePayment = SettingService.isEnableWorldlinePayment();
            Integer enablePineLabsPayment = SettingService.isEnablePineLabsPayment();
            if (enableWorldlinePayment.equals(1)) {
                onClickPayCard();
            } else if (enablePineLabsPayment.equals(1)) {
                callPineLabPlutusSmart();
            }
        } else {
            saveOrder();
        }
    }

    // POS MAKE PAYMENT BY CARD BY PINE PAY
    private void callPineLabPlutusSmart() {
        callMyAppService(PaymentModeEnum.SaleD.getRequest());
    }

    private void callMyAppService(HeaderRequest<DoTransactionRequest> request) {
        DoTransactionRequest detail = request.getDetail();
        if (detail == null) {
            Toast.makeText(getApplicationContext(), R.string.INTERNAL_ERROR, Toast.LENGTH_SHORT).show();
        } else {
            // The amount is first rounded to two decimals as a string, for example 12.5 to
            // "12.50", before it is turned into a long.
            long paymentAmount = GeneralMethods.formatToLongValue(getConvertDoubleVal(mSale.getNetAmount().toString()));
            // This reference is prefix plus number, the same string sendResult stores as the
            // payment ref and functionPaybyCard sends as transaction_id. The three stay equal only
            // while they are built the same way.
            detail.setBillingRefNo(mSale.getSalesNoPrefix() + mSale.getSalesNo());
            detail.setPaymentAmount(paymentAmount);
            serviceImplementation.callMyAppService(request);
        }
    }

    @Override
    public void showToast(String gString_msg) {
        Toast.makeText(TabPOSActivity.this, R.string.PINE_CONNECT, Toast.LENGTH_LONG).show();
    }

    @Override
    public void connectAgain() {
        Toast.makeText(TabPOSActivity.this, R.string.PINE_RECONNECT, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendResult(final DetailResponse response) {
        // A null response is ignored with no message. Only a successful response stores the
        // payment ref and saves the order.
        if (response != null) {
            if (response.getResponse().isSuccess()) {
                String billRefNumber = mSale.getSalesNoPrefix() + mSale.getSalesNo();
                mSale.setPaymentRef(billRefNumber);
                saveOrder();

            } else {
                Toast.makeText(mContext, response.getResponse().getResponseMsg(), Toast.LENGTH_LONG).show();
            }
        }

    }

    // Onclick Pay By Card
    public void onClickPayCard(){
        if (sim_status.equalsIgnoreCase("true")){
            if (param_status.equalsIgnoreCase("true")){
                functionPaybyCard(mSale.getNetAmount().toString(),"SALE");
            }else{
                Toast.makeText(this, getResources().getString(R.string.PleaseDoTerminalActivation), Toast.LENGTH_SHORT).show();

            }
        }else{
            Toast.makeText(this, getResources().getString(R.string.PleaseConfigureWifi), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // This queries an outside content provider whose rows must have sim_status and
        // param_status columns, which onLoadFinished reads.
        cursorLoader = new CursorLoader(this,
                Uri.parse("content://com.example.menusample.provider.InAppProvider/cte"), null, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor throws NullPointerException on moveToFirst; it is caught, and the flags
        // keep their earlier values.
        try {
            data.moveToFirst();
            while (!data.isAfterLast()) {
                // Every row overwrites both flags, so the last row wins. An empty cursor leaves
                // the earlier values in place, because isAfterLast is already true after
                // moveToFirst.
                sim_status = data.getString(data.getColumnIndex("sim_status"));
                param_status = data.getString(data.getColumnIndex("param_status"));
                data.moveToNext();

            }

        } catch (NullPointerException nu) {

        }
    }

    /**
     * An empty string is treated as zero. Values are formatted to two decimals, for example "" to
     * "0.00", "7" to "7.00" and "3.456" to "3.46". Any other text that is not a number makes
     * parseDouble throw.
     */
    public String getConvertDoubleVal(String value){
        Log.e("tag", "print amount"+value);
        String newVal="";
        if (value.length()==0){
            value = "0";
        }
        double doubleVal=Double.parseDouble(value);
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");
        newVal = decimalFormat.format(doubleVal);
        Log.e("tag", "print new amount"+newVal);
        return newVal;

    }

    public void  functionPaybyCard(String amount,String txn_type){

        amount= getConvertDoubleVal(amount);
        String trancationId=mSale.getSalesNoPrefix()+mSale.getSalesNo();
        package_name = "com.talvolio.app.xeniamobi.pos";
        String receipt=getResources().getString(R.string.YESTExt);
        Intent dialogIntent = new Intent();
        dialogIntent.setAction("cn.desert.newpos.payui.master.YOUR_ACTION");

        // All extras are strings, and the amount is already two-decimal text.
        dialogIntent.putExtra("amount",amount);
        dialogIntent.putExtra("action","inApp");
        dialogIntent.putExtra("txn_type",txn_type);
        dialogIntent.putExtra("transaction_id",trancationId);
        dialogIntent.putExtra("package",package_name);
        dialogIntent.putExtra("receipt",receipt);
        startActivity(dialogIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 600) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.ReceivedAmount), Toast.LENGTH_LONG).show();
        }
    }

    public void saveOrder() {

        mSaleTask = new AsyncTask<Sale, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dlgProgress = new ProgressDialog(TabPOSActivity.this);
                dlgProgress.setMessage("Saving sales...");
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setIndeterminate(true);
                dlgProgress.show();
            }

            @Override
            protected Boolean doInBackground(Sale... sales) {
                // The sale is the argument given to execute, which is mSale at the time saveOrder
                // runs. Later changes to the field do not switch which object is saved.
                final Sale saveSale = sales != null && sales.length != 0 ? sales[0] : null;
                Boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                    @Override
                    public void manipulateInTransaction() throws Exception {
                        // Any exception here rolls back the transaction. publishProgress shows the
                        // message on the UI thread before it is rethrown.
                        try {
                            Long updatedSaleId = saleService.save(saveSale);
                            if (updatedSaleId == null) {
                                throw new Exception("Save operation failed");
                            }
                            // The id is written back onto the same Sale object, so code that later
                            // uses mSale sees the saved id.
                            saveSale.setId(updatedSaleId);
                        } catch (Exception e) {
                            publishProgress(e.getMessage());
                            throw e;
                        }
                    }
                });
                return status;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                String lastError = values != null && values.length != 0 ? values[0] : "";
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.BillSaveFailed) + lastError, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // The progress dialog is dismissed on both branches. On success the print banner
                // is shown first.
                if (success) {
                    ShowPrintSaveBanner();
                    dlgProgress.dismiss();
                } else {
                    dlgProgress.dismiss();
                }
            }
        };
        mSaleTask.execute(mSale);
    }
}
