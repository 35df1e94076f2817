package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.loader.app.LoaderManager;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.XeniaMobiApp;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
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

/**
 * Tablet point-of-sale screen. This activity is the callback target for its adapters, fragments,
 * dialogs, the cursor loader and the service callback.
 */
public class TabPOSActivity extends AppCompatActivity implements CartOperationCallback,
        SelectCustomerFragment.OnFragmentInteractionListener,
        PdfDocumentAdapter.PdfDocumentAdapterCallback, DinningTypeAdapter.OperationCallback,
        TableSelectAdapter.TableSelectCallback, ProductTabPOSAdapter.ProductGridCallback,
        SaleCashDeskFragment.OnFragmentInteractionListener,
        CameraScanProductFragment.OnFragmentInteractionListener,
        POSModifiersSelectDialogue.ModifierSelectListner, CategoryPosAdapter.OperationCallback,
        StaffFragment.OnFragmentInteractionListener, SaleTabCartProductsDialogue.SaleTabCartListner,
        LoaderManager.LoaderCallbacks<Cursor>, ServiceImplementation.MyAppCallBack {

    Activity mContext;
    private ProductTabPOSAdapter mProductTabPOSAdapter;
    /**
     * The scale setting is compared with 1 to decide whether weighing items show the weight reader
     * button.
     */
    Integer isWeighingScaleEnabled;

    /**
     * These flags are unboxed directly when the product dialog opens, so they must be set
     * beforehand.
     */
    Boolean isCompositSchemeEnabled;
    Boolean isKFCessEnabled;
    Boolean isCessEnabled;

    @Override
    public void productLongClicked(Product product, int position) {

        // Custom dialog for editing the selected product.
        Dialog dlgAddToCart = new Dialog(TabPOSActivity.this);
        dlgAddToCart.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgAddToCart.setContentView(R.layout.layout_sale_select_product_detailed);
        // The dialog takes 90% of the screen width, e.g. 972 px on a display 1080 px wide, and its
        // height wraps the content.
        int dialogWidth = (int) (XeniaMobiApp.getApplication().
                getResources().getDisplayMetrics().widthPixels * 0.90); // Width.
        dlgAddToCart.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT); // Layout
        ImageView imgSelectProductClose = dlgAddToCart.findViewById(R.id.imgSelectProductClose);
        imgSelectProductClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgAddToCart.dismiss();
            }
        });

        // Product Name.
        TextView lblProductName = dlgAddToCart.findViewById(R.id.lblProductName);
        TextView lblProductCategory = dlgAddToCart.findViewById(R.id.lblProductCategory);
        TextView lblProductStock = dlgAddToCart.findViewById(R.id.lblProductStock);

        // Quantity Inputs.
        TextView txtProductQty = dlgAddToCart.findViewById(R.id.txtProductQty);
        ImageView btnReduce = dlgAddToCart.findViewById(R.id.btnProductReduce);
        ImageView btnAdd = dlgAddToCart.findViewById(R.id.btnProductAdd);
        ImageView btnWeightRead = dlgAddToCart.findViewById(R.id.btnProductWeightRead);

        // Rate Input.
        EditText txtProductRate = dlgAddToCart.findViewById(R.id.txtProductRate);

        // Includes Taxes Switch.
        SwitchCompat swProductPriceIncludesTax = dlgAddToCart.findViewById(R.id.swProductPriceIncludesTax);

        // Tax Editors.
        EditText txtProductTaxPercentage = dlgAddToCart.findViewById(R.id.txtProductTaxPercentage);
        EditText txtProductTax = dlgAddToCart.findViewById(R.id.txtProductTax);

        // KFC Cess Editor
        EditText txtProductKFCessPercentage = dlgAddToCart.findViewById(R.id.txtProductKFCessPercentage);
        EditText txtProductKFCess = dlgAddToCart.findViewById(R.id.txtProductKFCess);

        // Discount Editors.
        EditText txtProductDiscPercentage = dlgAddToCart.findViewById(R.id.txtProductDiscPercentage);
        EditText txtProductDisc = dlgAddToCart.findViewById(R.id.txtProductDisc);

        // Tax Container
        RelativeLayout layTaxContainer = dlgAddToCart.findViewById(R.id.layTaxContainer);

        // KFCess and Cess Containers
        RelativeLayout layProductKFCess = dlgAddToCart.findViewById(R.id.layProductKFCess);
        RelativeLayout layProductCess = dlgAddToCart.findViewById(R.id.layProductCess);
        RelativeLayout layProductAddCess = dlgAddToCart.findViewById(R.id.layProductAddCess);


        // Every cess row starts hidden and rows are revealed by flag. The composite scheme check
        // below runs last so it can hide them again.
        layProductKFCess.setVisibility(View.GONE);
        layProductCess.setVisibility(View.GONE);
        layProductAddCess.setVisibility(View.GONE);

        // The tax percentage is display-only in this dialog.
        txtProductTaxPercentage.setEnabled(false);

        if (isKFCessEnabled) {
            layProductKFCess.setVisibility(View.VISIBLE);
        }
        if (isCessEnabled) {
            layProductCess.setVisibility(View.VISIBLE);
            layProductAddCess.setVisibility(View.VISIBLE);
        }

        // The composite scheme overrides both cess flags. It hides the tax switch, the tax
        // container and every cess row, even if they were made visible above.
        if (isCompositSchemeEnabled) {
            swProductPriceIncludesTax.setVisibility(View.GONE);
            layTaxContainer.setVisibility(View.GONE);
            layProductKFCess.setVisibility(View.GONE);
            layProductCess.setVisibility(View.GONE);
            layProductAddCess.setVisibility(View.GONE);
        }
        // Cess Editor
        EditText txtProductCessPercentage = dlgAddToCart.findViewById(R.id.txtProductCessPercentage);
        EditText txtProductCess = dlgAddToCart.findViewById(R.id.txtProductCess);
        EditText txtProductAddCessRate = dlgAddToCart.findViewById(R.id.txtProductAddCessRate);
        EditText txtProductAddCess = dlgAddToCart.findViewById(R.id.txtProductAddCess);


        // Buttons.
        Button btnAddItem = dlgAddToCart.findViewById(R.id.btnProductAddItem);
        Button btnDeleteItem = dlgAddToCart.findViewById(R.id.btnProductDeleteItem);

        final Dialog finalDlgAddToCart = dlgAddToCart;

        // The weight button is hidden by default so it stays hidden when product is null. Only a
        // weighing item with the scale setting equal to 1 shows it.
        btnWeightRead.setVisibility(View.GONE);

        // With a null product nothing is filled in, but the handlers below are still attached.
        if (product != null) {

            // Populate Basic Input Details.
            lblProductName.setText(product.getName());
            lblProductCategory.setText(product.getCategoryName());
            // A missing stock value is shown as 0.0.
            lblProductStock.setText(getResources().getString(R.string.AvailableStock) + (product.getStock() == null ? 0.0 : product.getStock()));
            Double productQty = 1.0;

            Double productRate = getProductPrice(product);
            txtProductQty.setText(productQty.toString());
            txtProductRate.setText(GeneralMethods.formatNumber(this, productRate));

            // A null flag is treated as prices not including tax.
            if (product.getSalesInc() == null) {
                swProductPriceIncludesTax.setChecked(false);
            } else if (product.getSalesInc()) {
                swProductPriceIncludesTax.setChecked(true);
            } else {
                swProductPriceIncludesTax.setChecked(false);
            }

            // Null values leave the field empty, and every calculation below reads an empty field
            // as 0.0.
            txtProductTaxPercentage.setText(product.getOutPutTax() == null ? "" : "" + product.getOutPutTax());
            txtProductDiscPercentage.setText(product.getDiscountPerc() == null ? "" : "" + product.getDiscountPerc());

            // The kfc Cess percentage is not read from the product. It is the global rate when the
            // feature is on and the product's tax qualifies, and 0.0 otherwise.
            if (isKFCessEnabled) {
                if (isKFCessApplicable(product.getOutPutTax())) { // Check whether to apply kfc Cess to this item or not.
                    txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                } else {
                    txtProductKFCessPercentage.setText("0.0");
                }
            } else {
                txtProductKFCessPercentage.setText("0.0");
            }
            if (isCessEnabled) {
                txtProductCessPercentage.setText(product.getCessPerc() == null ? "" : "" + product.getCessPerc());
                txtProductAddCessRate.setText(product.getAddCessRate() == null ? "" : "" + product.getAddCessRate());
            } else {
                txtProductCessPercentage.setText("0.0");
                txtProductAddCessRate.setText("0.0");
            }

            // This runs after the cess flags so that the composite scheme zeroes all percentages
            // whatever the flags set.
            if (isCompositSchemeEnabled) {
                txtProductTaxPercentage.setText("0.0");
                txtProductKFCessPercentage.setText("0.0");
                txtProductCessPercentage.setText("0.0");
                txtProductAddCessRate.setText("0.0");
            }

            // Weighing items use the weight reader instead of the add/reduce buttons.
            if (product.getIsWeighingItem()) {
                // A weighing item never gets the add and reduce buttons. When the scale setting is
                // not 1 it has no quantity button at all, and the quantity can only be typed.
                if (isWeighingScaleEnabled.equals(1)) {
                    btnWeightRead.setVisibility(View.VISIBLE);
                } else {
                    btnWeightRead.setVisibility(View.GONE);
                }
                btnAdd.setVisibility(View.GONE);
                btnReduce.setVisibility(View.GONE);
            } else {
                btnWeightRead.setVisibility(View.GONE);
                btnAdd.setVisibility(View.VISIBLE);
                btnReduce.setVisibility(View.VISIBLE);
            }

            // Check Item present in Cart or not.
            CartItem cartItem = getCartItem(product);

            // If item is available in Cart then update details of the item from Cart or not,
            // Load default props.
            if (cartItem != null) {

                // Make Delete item button visible and update content.
                btnDeleteItem.setVisibility(View.VISIBLE);
                txtProductQty.setText(cartItem.getItemQty() == null ? "" : "" + cartItem.getItemQty());
                // The cart unit price is shown unformatted, unlike the product price above.
                txtProductRate.setText(cartItem.getItemUnitPrice() == null ? "" : "" + cartItem.getItemUnitPrice());

                if (cartItem.getSalesInc() == null) {
                    swProductPriceIncludesTax.setChecked(false);
                } else if (cartItem.getSalesInc()) {
                    swProductPriceIncludesTax.setChecked(true);
                } else {
                    swProductPriceIncludesTax.setChecked(false);
                }

                txtProductTaxPercentage.setText(cartItem.getOutPutTax() == null ? "" : "" + cartItem.getOutPutTax());
                txtProductTax.setText(cartItem.getTaxAmount() == null ? "" : "" + cartItem.getTaxAmount());
                txtProductDiscPercentage.setText(cartItem.getDiscountPerc() == null ? "" : "" + cartItem.getDiscountPerc());  // Discount Percentage.

                // The kfc Cess percentage is derived again from the cart item's tax rather than
                // read from the cart item.
                if (isKFCessEnabled) {
                    if (isKFCessApplicable(cartItem.getOutPutTax())) { // Check whether to apply kfc Cess to this item or not.
                        txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                    } else {
                        txtProductKFCessPercentage.setText("0.0");
                    }
                } else {
                    txtProductKFCessPercentage.setText("0.0");
                }
                if (isCessEnabled) {
                    txtProductCessPercentage.setText(cartItem.getCessPerc() == null ? "" : "" + cartItem.getCessPerc());
                    txtProductAddCessRate.setText(cartItem.getAddCessRate() == null ? "" : "" + cartItem.getAddCessRate());
                } else {
                    txtProductCessPercentage.setText("0.0");
                    txtProductAddCessRate.setText("0.0");
                }

                // The zeroing is repeated because the cart values above overwrite the zeros set
                // for the product.
                if (isCompositSchemeEnabled) {
                    txtProductTaxPercentage.setText("0.0");
                    txtProductKFCessPercentage.setText("0.0");
                    txtProductCessPercentage.setText("0.0");
                    txtProductAddCessRate.setText("0.0");
                }
            } else {
                // No content to populate also hide the delete button.
                btnDeleteItem.setVisibility(View.GONE);
            }

            Double discountPercentage;
            Double qntyValue;
            Double ratePerUnitValue;
            Double taxPercentage;
            Double discountAmount;
            Double taxAmount;
            Double kfCessPercentage;
            Double cessPercentage;
            Double addCessRateValue;

            // The initial amounts use the default quantity and the product price.
            discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
            qntyValue = productQty;
            ratePerUnitValue = productRate;
            // Unlike quantity and rate, the percentages are read back from the fields, so they
            // reflect the cart item when one was loaded.
            taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
            kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());
            cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
            addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());

            taxAmount = 0.0;
            discountAmount = 0.0;
            Double basePrice = 0.0;
            Double kfCessAmount = 0.0;

            Double cessAmount = 0.0;
            Double addCessTotal = 0.0;

            // Additional cess is a fixed rate per unit, not a percentage, so it is computed before
            // the branch. The tax-inclusive branch removes it from the gross before stripping the
            // percentage taxes. For example, 2 units at an add cess rate of 1.5 give 3.0.
            addCessTotal = qntyValue * addCessRateValue;

            Double netLineAmount = 0.0;

            if (swProductPriceIncludesTax.isChecked()) {

                // With tax included, the fixed additional cess comes off the gross first. For
                // example, 2 × 100 − 3.0 = 197.0, and only that 197.0 is passed on to have the
                // percentage taxes taken out.
                basePrice = ((qntyValue * ratePerUnitValue) - addCessTotal); // sub total - Add Cess Total

                // Tax, kfc Cess and cess are taken out of the price in one call using their sum,
                // e.g. 18 + 1 + 0 = 19.
                Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together
                discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);
                netLineAmount = basePrice - discountAmount;
                // Discount comes off the base before tax, so tax is computed on the discounted
                // netLineAmount in both branches.
                taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);

            } else {
                basePrice = qntyValue * ratePerUnitValue;
                discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);
                netLineAmount = basePrice - discountAmount;
                taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
            }

            // Both cess amounts use netLineAmount, the amount after discount, in either branch.
            // They are not charged on the tax amount.
            kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
            cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);

            txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
            txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
            txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
            txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
            txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
        }// Product Check

        // Add button Implementation.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field counts as 0.0, so the first tap on an empty quantity gives 1.0.
                Double qntyValue = Double.valueOf(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString()) + 1.0;
                txtProductQty.setText(qntyValue.toString());

                Double discountPercentage;
                Double ratePerUnitValue;
                Double taxPercentage;
                Double discountAmount;
                Double taxAmount;
                Double kfCessPercentage;
                Double kfCessAmount;
                Double cessPercentage;
                Double addCessRateValue;

                Double cessAmount = 0.0;
                Double addCessTotal = 0.0;

                discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                // This is re-read from the field just written, so it holds the incremented value.
                qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());
                cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());
                taxAmount = 0.0;
                discountAmount = 0.0;
                kfCessAmount = 0.0;
                Double basePrice = 0.0;
                Double netLineAmount = 0.0;

                addCessTotal = qntyValue * addCessRateValue;
                if (swProductPriceIncludesTax.isChecked()) {

                    basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;
                    Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                    basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                    // Discount.
                    discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                    // Calculate Taxable Amount, Tax amount and net amount.
                    netLineAmount = basePrice - discountAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);

                } else {

                    basePrice = qntyValue * ratePerUnitValue;

                    // Discount.
                    discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                    // Calculate Taxable Amount, Tax amount and net amount.
                    netLineAmount = basePrice - discountAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                }// Includes Tax Checking

                kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);

                txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
                txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
                txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
            }
        });

        // Reduce button Implementation.
        btnReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Double qntyValue = Double.valueOf(txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());

                // The quantity is decremented by one only while it is positive. The amounts below
                // are recomputed either way.
                if (qntyValue > 0) {
                    qntyValue--;
                    txtProductQty.setText(qntyValue.toString());
                }

                Double discountPercentage;
                Double ratePerUnitValue;
                Double taxPercentage;
                Double discountAmount;
                Double taxAmount;
                Double kfCessPercentage;
                Double kfCessAmount;
                Double cessPercentage;
                Double addCessRateValue;

                Double cessAmount = 0.0;
                Double addCessTotal = 0.0;

                discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());
                cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());
                taxAmount = 0.0;
                discountAmount = 0.0;
                kfCessAmount = 0.0;
                Double basePrice = 0.0;
                Double netLineAmount = 0.0;

                addCessTotal = qntyValue * addCessRateValue;
                if (swProductPriceIncludesTax.isChecked()) {

                    basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;
                    Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                    basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                    // Discount.
                    discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                    // Calculate Taxable Amount, Tax amount and net amount.
                    netLineAmount = basePrice - discountAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);

                } else {

                    basePrice = qntyValue * ratePerUnitValue;

                    // Discount.
                    discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                    // Calculate Taxable Amount, Tax amount and net amount.
                    netLineAmount = basePrice - discountAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                }// Includes Tax Checking


                kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);

                txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
                txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
                txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
            }
        });

        // Quantity Value Listener.
        txtProductQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recompute only when the user is typing in this field. The add, reduce and weight
                // handlers also write into txtProductQty with setText, which fires this watcher.
                // The focus check stops those programmatic writes from running the calculation a
                // second time from here.
                if (txtProductQty.hasFocus()) {
                    Double discountPercentage;
                    Double qntyValue;
                    Double ratePerUnitValue;
                    Double taxPercentage;
                    Double discountAmount;
                    Double taxAmount;
                    Double kfCessPercentage;
                    Double kfCessAmount = 0.0;
                    Double cessAmount = 0.0;
                    Double cessPercentage;
                    Double addCessRateValue;
                    Double addCessTotal = 0.0;

                    discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                    qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                    ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                    taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                    kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());

                    cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                    addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());
                    taxAmount = 0.0;
                    discountAmount = 0.0;
                    Double basePrice = 0.0;
                    Double netLineAmount = 0.0;

                    addCessTotal = qntyValue * addCessRateValue;
                    if (swProductPriceIncludesTax.isChecked()) {

                        basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;
                        Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                        basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);

                    } else {

                        basePrice = qntyValue * ratePerUnitValue;

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    } // Includes Tax Checking


                    kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                    cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);

                    txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                    txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
                    txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
                    txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                    txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
                }
            }
        });

        // Rate Input Listener.
        txtProductRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This uses the same focus guard as the quantity watcher. Rate edits only update
                // the preview, and nothing reaches the cart until Add is pressed.
                if (txtProductRate.hasFocus()) {
                    Double discountPercentage;
                    Double qntyValue;
                    Double ratePerUnitValue;
                    Double taxPercentage;
                    Double discountAmount;
                    Double taxAmount;
                    Double kfCessPercentage;
                    Double kfCessAmount = 0.0;
                    Double cessAmount = 0.0;
                    Double cessPercentage;
                    Double addCessRateValue;
                    Double addCessTotal = 0.0;

                    discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                    qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                    ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                    taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                    kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());


                    cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                    addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());
                    taxAmount = 0.0;
                    discountAmount = 0.0;
                    Double basePrice = 0.0;
                    Double netLineAmount = 0.0;

                    addCessTotal = qntyValue * addCessRateValue;
                    if (swProductPriceIncludesTax.isChecked()) {

                        basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;
                        Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                        basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    } else {

                        basePrice = qntyValue * ratePerUnitValue;

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    }  // Includes Tax Checking

                    kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                    cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);

                    txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                    txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
                    txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
                    txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                    txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));

                }
            }
        });

        // Tax Percentage Input Listener.
        txtProductTaxPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtProductTaxPercentage.hasFocus()) {
                    Double discountPercentage;
                    Double qntyValue;
                    Double ratePerUnitValue;
                    Double taxPercentage;
                    Double discountAmount;
                    Double taxAmount;
                    Double kfCessPercentage;
                    Double kfCessAmount = 0.0;
                    Double cessAmount = 0.0;
                    Double cessPercentage;
                    Double addCessRateValue;
                    Double addCessTotal = 0.0;

                    discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                    qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                    ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                    taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());

                    // Refresh the kfc Cess percentage for the new tax percentage.
                    if (isKFCessEnabled) {
                        if (isKFCessApplicable(taxPercentage)) {
                            txtProductKFCessPercentage.setText("" + GeneralMethods.getKFCessPerc());
                        } else {
                            txtProductKFCessPercentage.setText("0.0");
                        }
                    } else {
                        txtProductKFCessPercentage.setText("0.0");
                    }

                    kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());

                    cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                    addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());

                    taxAmount = 0.0;
                    discountAmount = 0.0;
                    Double basePrice = 0.0;
                    Double netLineAmount = 0.0;

                    addCessTotal = qntyValue * addCessRateValue;
                    if (swProductPriceIncludesTax.isChecked()) {

                        basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;
                        Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                        basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    } else {

                        basePrice = qntyValue * ratePerUnitValue;

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    }// Includes Tax Checking

                    kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                    cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);

                    txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                    txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
                    txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));

                    txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                    txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));

                }
            }
        });

        // Discount Percentage Input Listener.
        txtProductDiscPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the percentage recomputes the discount amount shown in txtProductDisc,
                // which has its own watcher going the other way.
                if (txtProductDiscPercentage.hasFocus()) {
                    Double discountPercentage;
                    Double qntyValue;
                    Double ratePerUnitValue;
                    Double taxPercentage;
                    Double discountAmount;
                    Double taxAmount;
                    Double kfCessPercentage;
                    Double kfCessAmount = 0.0;
                    Double cessAmount = 0.0;
                    Double cessPercentage;
                    Double addCessRateValue;
                    Double addCessTotal = 0.0;

                    discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                    qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                    ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                    taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                    kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());

                    cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                    addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());

                    taxAmount = 0.0;
                    discountAmount = 0.0;
                    Double basePrice = 0.0;
                    Double netLineAmount = 0.0;

                    addCessTotal = qntyValue * addCessRateValue;
                    if (swProductPriceIncludesTax.isChecked()) {

                        basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;
                        Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                        basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    } else {

                        basePrice = qntyValue * ratePerUnitValue;

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    }// Includes Tax Checking

                    kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                    cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);


                    txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                    txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
                    txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
                    txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                    txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
                }
            }
        });

        // Discount Amount Input Listener.
        txtProductDisc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtProductDisc.hasFocus()) {
                    Double discountPercentage;
                    Double qntyValue;
                    Double ratePerUnitValue;
                    Double taxPercentage;
                    Double discountAmount;
                    Double taxAmount;
                    Double kfCessPercentage;
                    Double kfCessAmount = 0.0;
                    Double cessAmount = 0.0;
                    Double cessPercentage;
                    Double addCessRateValue;
                    Double addCessTotal = 0.0;

                    // Here the typed discount amount is the input and the percentage field is the
                    // output, the reverse of every other handler in this dialog.
                    discountAmount = GeneralMethods.getDoubleFromString(s.toString());
                    qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                    ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                    taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                    kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());

                    cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                    addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());

                    taxAmount = 0.0;
                    Double basePrice = 0.0;
                    Double netLineAmount = 0.0;

                    addCessTotal = qntyValue * addCessRateValue;
                    if (swProductPriceIncludesTax.isChecked()) {

                        basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;
                        Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                        basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                        // Discount percentage from the entered amount.
                        discountPercentage = (discountAmount * 100.0) / basePrice;

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    } else {

                        basePrice = qntyValue * ratePerUnitValue;

                        // Discount percentage from the entered amount.
                        discountPercentage = (discountAmount * 100.0) / basePrice;

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    }// Includes Tax Checking

                    kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                    cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);


                    txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                    // The derived percentage is written back while txtProductDisc holds focus. The
                    // discount percentage watcher therefore sees no focus and does not recompute
                    // the amount, so the two fields do not keep rewriting each other.
                    txtProductDiscPercentage.setText(GeneralMethods.formatNumber(mContext, discountPercentage));
                    txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
                    txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                    txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
                }
            }
        });

        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calculated Field Ref.
                Double discountPercentage;
                Double qntyValue;
                Double ratePerUnitValue;
                Double taxPercentage;
                Double kfCessPercentage;
                Double cessPercentage;
                Double addCessRateValue;

                Double discountAmount;
                Double taxAmount;
                Double basePrice;
                Double netLineAmount;

                Double cessAmount = 0.0;
                Double addCessTotal = 0.0;
                Double kfCessAmount = 0.0;

                discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());
                kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());
                cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());

                // A zero or negative quantity is rejected before any amount is computed, and the
                // dialog stays open. A quantity brought down to 0.0 with the reduce button
                // therefore cannot be saved.
                if (qntyValue <= 0) {
                    ToastUtil.show(mContext, getResources().getString(R.string.InvalidQnty));
                    return;
                }

                discountAmount = 0.0;
                taxAmount = 0.0;
                basePrice = 0.0;
                netLineAmount = 0.0;

                // In this handler the additional cess counts only when cess is enabled, so with
                // cess off the inclusive branch subtracts nothing. The preview handlers do not
                // check the flag. They reach the same result because the add cess rate field holds
                // 0.0 when cess is off.
                if (isCessEnabled) {
                    addCessTotal = qntyValue * addCessRateValue;
                }

                // Calculate form inputs.
                if (swProductPriceIncludesTax.isChecked()) {

                    basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;

                    Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                    basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together

                    // Discount.
                    discountAmount = GeneralMethods.roundToMoneyFormat(mContext, basePrice * (discountPercentage / 100.0));

                    // Calculate Taxable Amount, Tax amount and net amount.
                    netLineAmount = basePrice - discountAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                } else {

                    basePrice = qntyValue * ratePerUnitValue;

                    // Discount.
                    discountAmount = GeneralMethods.roundToMoneyFormat(mContext, basePrice * (discountPercentage / 100.0));

                    // Calculate Taxable Amount, Tax amount and net amount.
                    netLineAmount = basePrice - discountAmount;
                    taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                }
                // The switch state is read once, so the flag saved on the cart item matches the
                // branch used for the amounts above.
                Boolean swProductPriceIncludesTax2 = swProductPriceIncludesTax.isChecked();


                // Create Cart Item object for adding to cart.
                CartItem cartItem = new CartItem();
                cartItem.setItemUid(product.getUid());
                cartItem.setItemCode(product.getCode());
                cartItem.setItemName(product.getName());
                cartItem.setCategoryUid(product.getCategoryUid());
                cartItem.setCategoryName(product.getCategoryName());
                cartItem.setProduct(product);
                cartItem.setItemQty(qntyValue);
                cartItem.setItemUOM(product.getUnit());
                cartItem.setItemUnitPrice(ratePerUnitValue);
                cartItem.setGrossAmount(GeneralMethods.roundToMoneyFormat(mContext, basePrice));

                // Update Discount.
                cartItem.setDiscountPerc(discountPercentage);
                cartItem.setDiscount(GeneralMethods.roundToMoneyFormat(mContext, discountAmount));

                // Update Tax Amount.
                cartItem.setOutPutTax(taxPercentage);
                cartItem.setNetAmount(GeneralMethods.roundToMoneyFormat(mContext, netLineAmount));

                // A line with a positive tax rate counts its whole net amount as taxable. A
                // zero-rate line counts it as exempted instead. For example, a net of 90 at 0%
                // gives taxable 0.00 and exempted 90.00.
                if (taxPercentage > 0) {
                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, netLineAmount));
                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                } else {
                    cartItem.setTaxableAmount(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                    cartItem.setExempted(GeneralMethods.roundToMoneyFormat(mContext, netLineAmount));
                }

                cartItem.setSalesInc(swProductPriceIncludesTax2);
                cartItem.setOutPutTax(taxPercentage);
                cartItem.setTaxAmount(GeneralMethods.roundToMoneyFormat(mContext, taxAmount));

                // kfCessAmount stays 0.0 unless the feature is on and the entered tax qualifies.
                // That zero flows into the item amount below.
                if (isKFCessEnabled) {
                    if (isKFCessApplicable(taxPercentage)) { // Check whether to apply kfc Cess to this item or not.
                        kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                        cartItem.setKfCessPerc(kfCessPercentage);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, kfCessAmount));
                    } else {
                        cartItem.setKfCessPerc(0.0);
                        cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                    }
                } else {
                    cartItem.setKfCessPerc(0.0);
                    cartItem.setKfCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                }
                // Cess and additional cess are recalculated from the final quantity and net amount
                // for saving. When cess is off, both the percentages and the amounts are stored as
                // zero.
                if (isCessEnabled) {
                    cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);
                    addCessTotal = qntyValue * addCessRateValue;

                    cartItem.setCessPerc(cessPercentage);
                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, cessAmount));
                    cartItem.setAddCessRate(addCessRateValue);
                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, addCessTotal));
                } else {
                    cartItem.setCessPerc(0.0);
                    cartItem.setCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                    cartItem.setAddCessRate(0.0);
                    cartItem.setAddCess(GeneralMethods.roundToMoneyFormat(mContext, 0.0));
                }

                // The components are summed unrounded and only the total is rounded. For example,
                // net 90 + tax 16.2 + kfc Cess 0.9 + cess 0 + add cess 3 = 110.1.
                Double itemAmount = netLineAmount + taxAmount + kfCessAmount + cessAmount + addCessTotal;
                // Updates Completed amend net amount.
                cartItem.setAmount(GeneralMethods.roundToMoneyFormat(mContext, itemAmount));

                // Save Item Entry.
                if (saveCartItem(cartItem)) {

                    // The cart is read back after the save so that the add and reduce button
                    // states follow the stored quantity. Reduce is disabled when the stored
                    // quantity is not positive.
                    CartItem cartItem1 = getCartItem(product);
                    Double totalQty = 0.0;
                    Double totalAmount = getProductPrice(product);
                    if (cartItem1 != null) {
                        totalQty = cartItem1.getItemQty() == null ? 0.0 : cartItem1.getItemQty();
                        totalAmount = cartItem1.getItemUnitPrice() == null ? 0.0 : cartItem1.getItemUnitPrice();
                    }

                    // The product grid and the POS totals are refreshed so the cart change shows
                    // on screen.
                    mProductTabPOSAdapter.notifyDataSetChanged();
                    updatePOSItemDetails();

                    if (totalQty > 0) {
                        btnAdd.setEnabled(true);
                        btnReduce.setEnabled(true);
                    } else {
                        btnAdd.setEnabled(true);
                        btnReduce.setEnabled(false);
                    }

                    finalDlgAddToCart.dismiss();
                }
            }
        });

        // Delete Item Button Implementation.
        btnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The product is removed from the cart, and then the same refresh and button-state
                // steps as a save follow.
                removeFromCart(product);

                CartItem cartItem1 = getCartItem(product);
                Double totalQty = 0.0;
                Double totalAmount = getProductPrice(product);

                if (cartItem1 != null) {
                    totalQty = cartItem1.getItemQty() == null ? 0.0 : cartItem1.getItemQty();
                    totalAmount = cartItem1.getItemUnitPrice() == null ? 0.0 : cartItem1.getItemUnitPrice();
                }

                mProductTabPOSAdapter.notifyDataSetChanged();
                updatePOSItemDetails();

                if (totalQty > 0) {
                    btnAdd.setEnabled(true);
                    btnReduce.setEnabled(true);
                } else {
                    btnAdd.setEnabled(true);
                    btnReduce.setEnabled(false);
                }

                finalDlgAddToCart.dismiss();
            }
        });

        // Weight Reading Implementation
        btnWeightRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null reading leaves the dialog unchanged. Setting the quantity fires the
                // quantity watcher, which only recomputes when that field has focus, so the
                // amounts are recomputed here.
                Double qntyValueWeight = scanWeight();
                if (qntyValueWeight != null) {

                    // Update Quantity.
                    txtProductQty.setText(qntyValueWeight.toString());

                    Double discountPercentage;
                    Double qntyValue;
                    Double ratePerUnitValue;
                    Double taxPercentage;
                    Double discountAmount;
                    Double taxAmount;
                    Double kfCessPercentage;
                    Double kfCessAmount = 0.0;
                    Double cessAmount = 0.0;
                    Double cessPercentage;
                    Double addCessRateValue;
                    Double addCessTotal = 0.0;

                    discountPercentage = GeneralMethods.getDoubleFromString(txtProductDiscPercentage.getText().toString() == null || txtProductDiscPercentage.getText().toString().isEmpty() ? "0.0" : txtProductDiscPercentage.getText().toString());
                    qntyValue = GeneralMethods.getDoubleFromString(txtProductQty.getText().toString() == null || txtProductQty.getText().toString().isEmpty() ? "0.0" : txtProductQty.getText().toString());
                    ratePerUnitValue = GeneralMethods.getDoubleFromString(txtProductRate.getText().toString() == null || txtProductRate.getText().toString().isEmpty() ? "0.0" : txtProductRate.getText().toString());
                    taxPercentage = GeneralMethods.getDoubleFromString(txtProductTaxPercentage.getText().toString() == null || txtProductTaxPercentage.getText().toString().isEmpty() ? "0.0" : txtProductTaxPercentage.getText().toString());

                    kfCessPercentage = GeneralMethods.getDoubleFromString(txtProductKFCessPercentage.getText().toString() == null || txtProductKFCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductKFCessPercentage.getText().toString());
                    cessPercentage = GeneralMethods.getDoubleFromString(txtProductCessPercentage.getText().toString() == null || txtProductCessPercentage.getText().toString().isEmpty() ? "0.0" : txtProductCessPercentage.getText().toString());
                    addCessRateValue = GeneralMethods.getDoubleFromString(txtProductAddCessRate.getText().toString() == null || txtProductAddCessRate.getText().toString().isEmpty() ? "0.0" : txtProductAddCessRate.getText().toString());

                    taxAmount = 0.0;
                    discountAmount = 0.0;
                    Double basePrice = 0.0;
                    Double netLineAmount = 0.0;

                    addCessTotal = qntyValue * addCessRateValue;
                    if (swProductPriceIncludesTax.isChecked()) {

                        basePrice = (qntyValue * ratePerUnitValue) - addCessTotal;

                        Double totalTaxPerc = taxPercentage + kfCessPercentage + cessPercentage;
                        basePrice = GeneralMethods.getBasePrice(mContext, basePrice, totalTaxPerc, true);// Tax, kfc Cess and Cess percentages together
                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    } else {

                        basePrice = qntyValue * ratePerUnitValue;

                        // Discount.
                        discountAmount = GeneralMethods.getDiscountAmount(mContext, basePrice, discountPercentage);

                        // Calculate Taxable Amount, Tax amount and net amount.
                        netLineAmount = basePrice - discountAmount;
                        taxAmount = GeneralMethods.getTaxAmount(mContext, netLineAmount, taxPercentage, false);
                    }// Includes Tax Checking

                    kfCessAmount = GeneralMethods.getKFCess(mContext, netLineAmount, kfCessPercentage);
                    cessAmount = GeneralMethods.getCessAmount(mContext, netLineAmount, cessPercentage);

                    txtProductTax.setText(GeneralMethods.formatNumber(mContext, taxAmount));
                    txtProductDisc.setText(GeneralMethods.formatNumber(mContext, discountAmount));
                    txtProductKFCess.setText(GeneralMethods.formatNumber(mContext, kfCessAmount));
                    txtProductCess.setText(GeneralMethods.formatNumber(mContext, cessAmount));
                    txtProductAddCess.setText(GeneralMethods.formatNumber(mContext, addCessTotal));
                }
            }
        });

        // The dialog can only be closed through its own buttons.
        dlgAddToCart.setCanceledOnTouchOutside(false);
        dlgAddToCart.setCancelable(false);
        dlgAddToCart.show();
    }

}
