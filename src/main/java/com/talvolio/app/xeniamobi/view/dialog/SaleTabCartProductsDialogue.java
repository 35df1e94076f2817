/*
 * Shows the cart lines of the current sale in a full-width panel at the bottom of the screen, with
 * the invoice number, the customer name and the net total above the list. The host activity must
 * implement SaleTabCartListner. It supplies the Sale when the view is built and receives every
 * edit made in the list. Each edit reported by SaleItemListAdapter is first applied to
 * cartItemList and the adapter is refreshed. The call is then forwarded to the host, and the
 * host's answer is returned. If the host also implements DialogInterface.OnDismissListener, it is
 * told when the dialog closes.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.KotProductlistInOrderBinding;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.view.adpater.SaleItemListAdapter;

import java.util.HashMap;
import java.util.List;

public class SaleTabCartProductsDialogue extends DialogFragment implements SaleItemListAdapter.SaleItemListCallback {

    private KotProductlistInOrderBinding binding;
    /**
     * Holds mActivity cast to the listener type, set in onCreateView. Every callback below goes
     * through it, so none may run before the view is created.
     */
    SaleTabCartListner saleTabCartListner;
    ProductService productService = new ProductService();
    Activity mActivity;
    View mView;
    /**
     * This is the caller's list reference, not a copy, so updates and removals made here also
     * change the caller's list.
     */
    List<CartItem> cartItemList;
    HashMap<String, String> companySettingsMap;
    String invoiceNumber;
    Configuration config;
    Sale sale;
    SaleItemListAdapter mSaleItemListAdapter;

    public SaleTabCartProductsDialogue() {}

    /**
     * Use this constructor for normal display. mActivity must implement SaleTabCartListner, or the
     * cast in onCreateView throws ClassCastException.
     */
    public SaleTabCartProductsDialogue(Activity mActivity, List<CartItem> cartItemList, HashMap<String, String> companySettingsMap, String invoiceNumber) {
        this.mActivity = mActivity;
        this.cartItemList = cartItemList;
        this.companySettingsMap = companySettingsMap;
        this.invoiceNumber = invoiceNumber;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = KotProductlistInOrderBinding.inflate(inflater, container, false);
        mView = binding.getRoot();
        // Recreated by the framework, the dialog has no cart list to show, so it closes.
        if (cartItemList == null) {
            dismissAllowingStateLoss();
            return mView;
        }

        saleTabCartListner = (SaleTabCartListner) mActivity;
        // The sale is read once when the view is built, so the customer and total show the values
        // from the moment the dialog opened. The sale must be non-null, because initData
        // dereferences it.
        sale = saleTabCartListner.getSale();

        // InitializeData is empty, so initData does all the setup.
        InitializeData();
        initData();

        return mView;
    }

    private void initData() {
        config = new Configuration();

        LinearLayoutManager linearManager = new LinearLayoutManager(mActivity);
        binding.lvKotProductList.setLayoutManager(linearManager);
        mSaleItemListAdapter = new SaleItemListAdapter(mActivity, cartItemList, this, companySettingsMap);
        binding.lvKotProductList.setAdapter(mSaleItemListAdapter);

        // A missing customer name is shown as blank text rather than "null".
        String customerName = (sale.getCustomerName() == null) ? "" : sale.getCustomerName();

        binding.lblKotInvoiceNumber.setText("Invoice No: " + invoiceNumber);
        binding.lblKotTableName.setVisibility(View.GONE);
        binding.lblKotSalesman.setVisibility(View.GONE);
        binding.lblKotCustomer.setText(customerName);
        binding.Lheading.setText("Sale Info");
        // The total label is the label_total string followed by the net amount formatted by
        // GeneralMethods.formatNumber. The net amount must not be null.
        binding.lblKotAmount.setText(mActivity.getResources().getString(R.string.label_total) + GeneralMethods.formatNumber(mActivity, sale.getNetAmount().doubleValue()));

        // Skip only closes the dialog; no change is sent to the host.
        binding.SkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns the dialog window into a bottom panel: the app's dialog animation, a transparent
        // background, full width, and height wrapped to the content.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Called when the dialog is dismissed.
     *
     * @param dialog the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        // After detach getActivity() is null, the instanceof test fails, and nothing is forwarded.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean updateSaleLineItem(CartItem cartItem) {
        // Every entry whose item uid matches is replaced and redrawn alone. For example, with uids
        // [A, B], updating B replaces index 1 and calls notifyItemChanged(1). With no match the
        // list is unchanged, but the host is still called.
        for (int i = 0; i < cartItemList.size(); i++) {
            if (cartItem.getItemUid().equals(cartItemList.get(i).getItemUid())) {
                cartItemList.set(i, cartItem);
                mSaleItemListAdapter.notifyItemChanged(i);
            }
        }
        return saleTabCartListner.updateSaleLineItem(cartItem);
    }

    @Override
    public boolean removeFromCart(Product product) {
        // Entries whose item uid equals the product uid are removed and the whole list is redrawn.
        // The host then removes the product from its own cart, and its result is returned.
        for (int i = 0; i < cartItemList.size(); i++) {
            if (product.getUid().equals(cartItemList.get(i).getItemUid())) {
                cartItemList.remove(i);
                mSaleItemListAdapter.notifyDataSetChanged();
            }
        }

        return saleTabCartListner.removeFromCart(product);
    }

    /**
     * The next five methods only pass the adapter's call to the host and return its answer.
     */
    @Override
    public Boolean isKFCessApplicable(Double cessAmount) {
        return saleTabCartListner.isKFCessApplicable(cessAmount);
    }

    @Override
    public Double scanWeight() {
        return saleTabCartListner.scanWeight();
    }

    @Override
    public boolean isClickable() {
        return saleTabCartListner.isClickable();
    }

    @Override
    public boolean scanWeightAndAddToCart(Product product) {
        return saleTabCartListner.scanWeightAndAddToCart(product);
    }

    @Override
    public void onModifierClicked(int position, String productId) {
        saleTabCartListner.onModifierClicked(position, productId);
    }

    /**
     * Empty hook, called just before initData.
     */
    public void InitializeData() {
    }

    /**
     * The contract the host activity must fulfil. It supplies the Sale and performs the cart
     * changes and weight scans asked for from the list.
     */
    public interface SaleTabCartListner {
        Sale getSale();

        boolean updateSaleLineItem(CartItem cartItem);

        boolean removeFromCart(Product product);

        Boolean isKFCessApplicable(Double cessAmount);

        Double scanWeight();

        boolean isClickable();

        boolean scanWeightAndAddToCart(Product product);

        void onModifierClicked(int position, String productName);
    }
}
