/*
 * Forwards every callback of the product-selection adapter to the host activity: cart line lookup,
 * price, save, remove, cess check and scale reading. The host must implement
 * OnFragmentInteractionListener. onAttach captures the host, and onCreateView then uses it to
 * switch the footer, build the adapter over the picker's product list, bind the picker to the
 * inflated view and refresh the total. onDetach clears the host again, so the delegating methods
 * only work between attach and detach.
 */
package com.talvolio.app.xeniamobi.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.SelectPurchaseProductListAdapter;
import com.talvolio.app.xeniamobi.view.helper.PurchaseOperationFragments;

/**
 * First step of a purchase: pick products by category or search and set quantity and rate in the
 * adapter's dialog. The lines are kept by the host activity, which also updates the footer total.
 */
public class PurchaseProductFragment extends Fragment implements SelectPurchaseProductListAdapter.SelectProductListCallback {

    /**
     * Set in onAttach and cleared in onDetach. Every delegating method dereferences it without a
     * check, so they must only be called while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private Context mContext;
    /**
     * The adapter is built over this picker's mProducts list, so the picker and the adapter share
     * one product list.
     */
    private final SelectProductFragment.ProductPicker mProductPicker = new SelectProductFragment.ProductPicker();

    public PurchaseProductFragment() {}

    public static PurchaseProductFragment newInstance() {
        return new PurchaseProductFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_purchase_product, container, false);
        // onAttach always runs before onCreateView, so mListener is set here. An unsuitable host
        // has already been rejected with an exception.
        mListener.setFooter(PurchaseOperationFragments.PRODUCT_FRAGMENT);
        SelectPurchaseProductListAdapter adapter = new SelectPurchaseProductListAdapter(mContext, mProductPicker.mProducts, this,
                new CompanySettingService().findAllSettingsAsMap());
        // A saved purchase also lists inactive products, as its lines may use them.
        mProductPicker.bind(mContext, rootView, adapter, true, mListener.getPurchase().getPurUid() != null);
        // Runs on every view creation, so the footer total is refreshed each time this step is
        // shown.
        mListener.setFooterCartTotal();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails at attach time rather than with a null dereference later in onCreateView or a
            // callback.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public CartItem getCartItem(Product product) {
        return mListener.getCartItem(product);
    }

    @Override
    public Double getProductPrice(Product product) {
        return mListener.getProductPrice(product);
    }

    @Override
    public boolean saveCartItem(CartItem cartItem) {
        return mListener.saveCartItem(cartItem);
    }

    @Override
    public boolean removeItem(String uid) {
        return mListener.removeItem(uid);
    }

    /**
     * Null, after a toast, when the scale shows nothing.
     */
    @Override
    public Double scanWeight() {
        String readWeight = mListener.getWeightScale();
        if (readWeight != null && !readWeight.isEmpty()) {
            // For example, "1.250" gives 1.25. Text that is not a number makes Double.valueOf
            // throw NumberFormatException, and nothing here catches it.
            return Double.valueOf(readWeight);
        }
        // Reached for both a null reading and an empty reading.
        ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
        return null;
    }

    @Override
    public Boolean isKFCessApplicable(Double taxPercentage) {
        return mListener.isKFCessApplicable(taxPercentage);
    }

    /**
     * Host contract (PurchaseActivity): it owns the purchase, its lines and the footer.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        void setFooter(PurchaseOperationFragments footer);
        void setFooterCartTotal();
        Purchase getPurchase();
        CartItem getCartItem(Product product);
        Double getProductPrice(Product product);
        boolean saveCartItem(CartItem cartItem);
        boolean removeItem(String itemUid);
        Boolean isKFCessApplicable(Double taxPercentage);
        String getWeightScale();
    }
}
