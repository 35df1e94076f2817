package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.pinelabs.ServiceImplementation;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.CategoryPosAdapter;
import com.talvolio.app.xeniamobi.view.adpater.DinningTypeAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductTabPOSAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TableSelectAdapter;
import com.talvolio.app.xeniamobi.view.callback.CartOperationCallback;
import com.talvolio.app.xeniamobi.view.dialog.POSModifiersSelectDialogue;
import com.talvolio.app.xeniamobi.view.dialog.SaleTabCartProductsDialogue;

public class TabPOSActivity extends AppCompatActivity implements
        CartOperationCallback,
        SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback,
        DinningTypeAdapter.OperationCallback,
        TableSelectAdapter.TableSelectCallback,
        ProductTabPOSAdapter.ProductGridCallback,
        SaleCashDeskFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener,
        POSModifiersSelectDialogue.ModifierSelectListner,
        CategoryPosAdapter.OperationCallback,
        StaffFragment.OnFragmentInteractionListener ,
        SaleTabCartProductsDialogue.SaleTabCartListner,
        LoaderManager.LoaderCallbacks<Cursor>,
        ServiceImplementation.MyAppCallBack {

    private ProductTabPOSAdapter mProductTabPOSAdapter;

    String currentCategory;

    ImageView imgDownArrow;
    RelativeLayout layRecyclerView;

    Integer isWeighingScaleEnabled;

    private Sale mSale;
    Boolean isSingleScClose;

    Company mCompany;

    Activity mContext;
    private void processCashDesk(){
        // A customer is required when the mandatory-customer setting is 1 or the payment type is
        // 2; otherwise, or once a customer uid is set, the sale can go ahead.
        if (!(SettingService.isEnableCustomerMandatory().equals(1) || mSale.getPaymentType().equals(2))
                || (mSale.getCustomerUid()!=null && !mSale.getCustomerUid().isEmpty())) {

            // Only restaurants with pay-on-counter enabled skip the cash desk and post the order
            // directly, after staff authentication if that setting is 1.
            if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                if(SettingService.isEnablesPayOnCounter().equals(1)){
                    if (SettingService.isStaffAuthenticationRequired().equals(1)) {
                        showAuthenticationDialog(false,true);
                    } else {
                        postOrder(false,true);
                    }
                }else{
                    ShowCashDesk();
                }
            } else {
                ShowCashDesk();
            }

        } else {
            showSelectCustomerDialog();
        }
    }

    /**
     * Expands the strip only when it is closed and isActive is true; when open it always collapses
     * to 50dp, whatever isActive is. isSingleScClose must be set before the first call.
     */
    private void downArrowClicked(boolean isActive)
    {
        if(isSingleScClose)
        {
            if(isActive)
            {
                imgDownArrow.setRotation (180);
                ViewGroup.LayoutParams lp = layRecyclerView.getLayoutParams();
                // Expanded height follows the content; collapsed height is a fixed 50dp.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                layRecyclerView.setLayoutParams(lp);
                isSingleScClose=false;
            }
        }
        else
        {
            imgDownArrow.setRotation (0);

            ViewGroup.LayoutParams lp = layRecyclerView.getLayoutParams();
            lp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            lp.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            layRecyclerView.setLayoutParams(lp);
            isSingleScClose=true;
        }
    }

    @Override
    public void onCategoryClick(Category category) {
        if(isClickable()) {
            if (category != null) {
                // currentCategory must be non-null here. Clicking the already selected category
                // neither reloads products nor collapses the strip.
                if (!currentCategory.equals(category.getUid())) {
                    currentCategory = category.getUid();
                    fetchProductList(category);
                    // Passing false only collapses an open strip and never expands it.
                    downArrowClicked(false);
                }
            }
        }
        else
        {
            Toast.makeText(mContext, "Please open KOT in edit mode", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void productClicked(Product product, int position) {
        if(isClickable()) {
            // Weighing items are added only with a positive weight read from the scale; a null or
            // zero reading is rejected.
            if (product.getIsWeighingItem()) {
                if (isWeighingScaleEnabled.equals(1)) {
                    Double w = scanWeight();
                    if (w != null && w > 0) {
                        increaseCartItem(product, w);
                    } else {
                        ToastUtil.show(mContext, getResources().getString(R.string.ValidWeight));
                    }
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.LongPressToEnterWeightOfTheProduct));
                }
            } else {
                increaseCartItem(product);
            }
        }
        else
        {
            Toast.makeText(mContext, "Please open KOT in edit mode", Toast.LENGTH_LONG).show();
        }
        // This runs even when the click is blocked or the weight is rejected, so the cell is
        // always redrawn.
        mProductTabPOSAdapter.notifyItemChanged(position);
    }
}
