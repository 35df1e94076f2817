package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;
import com.talvolio.app.xeniamobi.model.dictionary.WeighingBarcode;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.CategoryNameComparator;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback, SelectCustomerFragment.OnFragmentInteractionListener, PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback, TableSelectAdapter.TableSelectCallback,ProductTabPOSAdapter.ProductGridCallback,SaleCashDeskFragment.OnFragmentInteractionListener,CameraScanProductFragment.OnFragmentInteractionListener,
        POSModifiersSelectDialogue.ModifierSelectListner, CategoryPosAdapter.OperationCallback, StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner, LoaderManager.LoaderCallbacks<Cursor>, ServiceImplementation.MyAppCallBack {

    Activity mContext;
    EditText mTxtPOSItemSearch;
    private Toolbar mToolbar;
    private EditText txtPOSScanBarcode;
    private EditText txtPOSCustomerName;
    ArrayList<Category> mCategories;
    List<Product> mProducts;
    Integer itemCodeDigitCount;
    String barcodePrefix;
    TextView btnSelectTable;
    CardView btnSelectCustomer;
    private Sale mSale;
    CategoryService categoryService = new CategoryService();
    ProductService productService = new ProductService();
    UserService userService;
    TableService tableService;
    List<RestaurantTable> mTablesList;
    String currentCategory;
    CategoryPosAdapter categoryPosAdapter;
    int page;
    RecyclerView rgPOSCategory;
    ProgressDialog dlgProgress;
    private ProductTabPOSAdapter mProductTabPOSAdapter;
    final Handler mHandler ;
    final Runnable mUpdateCategoryList;
    final Runnable mUpdateTableList;
    final Runnable mUpdateProductList;

    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup){
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }

    public void ProceedWithOrder(){
        postOrder(false,false);
    }

    public void showAuthenticationDialog(Boolean isPayNow,Boolean isPayOnCounter){
        final Dialog dlgStaffAuthentication = new Dialog(this);
        dlgStaffAuthentication.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgStaffAuthentication.setContentView(R.layout.layout_staff_authentication);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = (int)(displaymetrics.widthPixels * 0.90);
        dlgStaffAuthentication.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView txtStaffName = (TextView)dlgStaffAuthentication.findViewById(R.id.txtStaffName);
        final EditText txtStaffPassword = (EditText)dlgStaffAuthentication.findViewById(R.id.txtStaffPassword);
        final Button btnCancel = (Button)dlgStaffAuthentication.findViewById(R.id.btnStaffAuthenticationCancel);
        final Button btnDone = (Button)dlgStaffAuthentication.findViewById(R.id.btnStaffAuthenticationDone);

        txtStaffName.setText(mSale.getUserName() == null ? "" : mSale.getUserName());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgStaffAuthentication.dismiss();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _password = String.valueOf(txtStaffPassword.getText().toString());
                String userId = mSale.getUserId();
                if(userId != null && !userId.trim().isEmpty()){
                    if(_password != null && !_password.trim().isEmpty()){
                        User _user = userService.findByUid(userId);
                        if(_user == null){
                            Toast.makeText(TabPOSActivity.this, getResources().getString(R.string.InvalidUserResource), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(!_user.getPassword().equals(_password)){
                            txtStaffPassword.setError(getResources().getString(R.string.PleaseEnterValidCredential));
                            return;
                        }
                        dlgStaffAuthentication.dismiss();
                        postOrder(isPayNow,isPayOnCounter);
                        return;
                    }
                    //Show error password is mandatory
                    txtStaffPassword.setError(getResources().getString(R.string.PleaseEnterPassword));
                    return;
                }
                //Show error userId is mandatory
                Toast.makeText(TabPOSActivity.this, getResources().getString(R.string.InvalidUserResource), Toast.LENGTH_SHORT).show();
            }
        });
        dlgStaffAuthentication.setCanceledOnTouchOutside(false);
        dlgStaffAuthentication.setCancelable(false);
        dlgStaffAuthentication.show();
    }
    public void fetchTableList(int pageNumber, String name) {
        btnSelectTable.setEnabled(false);
        new Thread() {
            public void run() {
                try {
                    mTablesList.clear();
                    mTablesList = new ArrayList<>();;
                    mTablesList.addAll(tableService.findByDiningType("0,"+ pageNumber*100, name));
                    if(mTablesList!=null && !mTablesList.isEmpty()){
                        page=  (int) Math.ceil(mTablesList.size()/100.0);
                    }
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateTableList);
            }
        }.start();
    }


    /***************************************************************************************************************
     *
     *                                                      PRODUCT
     *
     **************************************************************************************************************/

    public void normalBarcodeScan(String code) {
        new AsyncTask<String, String, Product>() {

            @Override
            protected Product doInBackground(String... strings) {
                String code = strings != null && strings.length != 0 ? strings[0] : null;
                if (code != null && !code.isEmpty()) {
                    return productService.findByCode(code);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Product product) {
                if (product != null) {
                    increaseCartItem(product);
                    mProductTabPOSAdapter.notifyDataSetChanged();
                    txtPOSScanBarcode.setText("");
                    txtPOSScanBarcode.requestFocus();
                } else {
                    android.app.AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new android.app.AlertDialog.Builder(TabPOSActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new android.app.AlertDialog.Builder(TabPOSActivity.this);
                    }
                    builder.setTitle(getResources().getString(R.string.InfoText))
                            .setMessage(getResources().getString(R.string.ProductNotFound))
                            .setPositiveButton(getResources().getString(R.string.OKText), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    txtPOSScanBarcode.setText("");
                                    txtPOSScanBarcode.requestFocus();
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }


            }
        }.execute(code);

    }


    public void processWeighingBarcode(String _weighingBarcode){
        WeighingBarcode weighingBarcode = null;

        if(SettingService.getWMBarcodeFormat().equals(BarcodeFormats.EAN13.name())){
            weighingBarcode = WeighingScaleUtil.parseWeighingBarcodeEAN13(_weighingBarcode, barcodePrefix, itemCodeDigitCount, mContext);
        }else{
            weighingBarcode = WeighingScaleUtil.parseWeighingBarcodeEAN18(_weighingBarcode, barcodePrefix, itemCodeDigitCount, mContext);
        }

        if (weighingBarcode == null) {
            ToastUtil.show(mContext, getResources().getString(R.string.InvalidWeighingBarcode));
            return;
        }

        weighingBarcodeScan(weighingBarcode);
    }


    public void weighingBarcodeScan(final WeighingBarcode weighingBarcode) {
        new AsyncTask<String, String, Product>() {

            @Override
            protected Product doInBackground(String... strings) {
                String code = strings != null && strings.length != 0 ? strings[0] : null;
                if (code != null && !code.isEmpty()) {
                    return productService.findByCode(code);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Product product) {
                if (product != null) {
                    if(weighingBarcode.getBarcodeFormat().equals(BarcodeFormats.EAN18.name())){
                        Boolean isWeighingItem = product.getIsWeighingItem();
                        weighingBarcode.setWeighingItem(isWeighingItem);

                        if(isWeighingItem){
                            //convert quantity to kg
                            Double kg = 0D;
                            kg = weighingBarcode.getQuantity() / 1000;
                            weighingBarcode.setQuantity(kg);
                        }
                    }

                    increaseCartItemWithWeighingBarcode(product, weighingBarcode);
                    if(weighingBarcode.getPrice() != null && weighingBarcode.getPrice() > 0){
                        changeItemQuantityAndPrice(product, weighingBarcode.getQuantity(), weighingBarcode.getPrice());
                    }else{
                        changeQuantity(product, weighingBarcode.getQuantity());
                    }
                    updatePOSItemDetails();
                    txtPOSScanBarcode.setText("");
                    txtPOSScanBarcode.requestFocus();

                } else {
                    android.app.AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new android.app.AlertDialog.Builder(TabPOSActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new android.app.AlertDialog.Builder(TabPOSActivity.this);
                    }
                    builder.setTitle(getResources().getString(R.string.InfoText))
                            .setMessage(getResources().getString(R.string.ProductNotFound))
                            .setPositiveButton(getResources().getString(R.string.OKText), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    txtPOSScanBarcode.setText("");
                                    txtPOSScanBarcode.requestFocus();
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

            }
        }.execute(weighingBarcode.getItemCode());

    }

    public void showSelectCustomerDialog() {
        SelectCustomerFragment selectCustomerFragment = new SelectCustomerFragment();
        FragmentManager fm = getSupportFragmentManager();
        selectCustomerFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mSale.getCustomerUid() == null || mSale.getCustomerUid().isEmpty()){
                    txtPOSCustomerName.setEnabled(true);
                    btnSelectCustomer.setTag(false); //customer not exist
                }else{
                    txtPOSCustomerName.setEnabled(false);
                    btnSelectCustomer.setTag(true);//customer exist
                }
                txtPOSCustomerName.setText(mSale.getCustomerName());
                btnSelectCustomer.setEnabled(true);
                recalculateCart(true);
            }
        });
        selectCustomerFragment.show(fm, "Select Customer");
    }


    private void setActivityTitle(Integer newState, Integer previousState){
        if(newState != null && newState.intValue() != 0){
            mToolbar.setBackgroundResource(R.drawable.order_action_bar_bg);
        }else{
            mToolbar.setBackgroundResource(R.color.colorPrimary);
        }
    }

    protected void fetchCategoryList() {

        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching categories...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        new Thread() {
            public void run() {

                try {

                    mCategories.clear();
                    mCategories.addAll(categoryService.findActiveCategories());

                    Collections.sort(mCategories, new CategoryNameComparator());

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }

                mHandler.post(mUpdateCategoryList);


            }
        }.start();
    }

    protected void updateCategoryList() {
        currentCategory = "";
        if (mCategories == null || mCategories.isEmpty()) {

            mProducts.clear();
            updateProductList();
            dlgProgress.dismiss();
            return;
        }

        Category cat = new Category();
        cat.setUid("ALL");
        cat.setName("All");
        ArrayList<Category> tmp = new ArrayList<Category>(mCategories);
        mCategories.clear();
        mCategories.add(cat);
        mCategories.addAll(tmp);

        categoryPosAdapter = new CategoryPosAdapter(mContext, mCategories, this);

        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rgPOSCategory.setLayoutManager(manager);

        rgPOSCategory.setAdapter(categoryPosAdapter);

        if (mCategories.get(0) != null && !currentCategory.equals(mCategories.get(0).getUid())) {
            currentCategory = mCategories.get(0).getUid();
            fetchProductList(mCategories.get(0));
        }
        dlgProgress.dismiss();
    }

    protected void fetchProductList(final Category category) {
        new Thread() {
            public void run() {
                try {

                    mProducts.clear();


                    String where;
                    String[] whereArgs;

                    if (category == null || category.getUid() == null || category.getUid().equals("ALL")) {
                        where = "active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                        whereArgs = new String[]{ "1" };
                    } else {
                        where = "category_Uid = ? AND active = ? AND (ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL) ";
                        whereArgs = new String[]{ category.getUid(), "1" };
                    }
                    List<Product> mList = productService.findProductsWithStock(where, whereArgs, null, "name ASC", null);
                    mProducts.addAll(mList);

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }

                mHandler.post(mUpdateProductList);
            }
        }.start();



    }

    protected void updateProductList() {
        mProductTabPOSAdapter.getFilter().filter(mTxtPOSItemSearch.getText().toString());
    }


}
