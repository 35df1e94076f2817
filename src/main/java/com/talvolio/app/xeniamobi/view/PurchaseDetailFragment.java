/*
 * A fragment that shows the current purchase's line items in a vertical list with dividers, and
 * lets the user add, edit or remove them. The hosting activity owns the items and must implement
 * OnFragmentInteractionListener. The adapter reports each edit to this fragment through
 * PurchaseItemListCallback, and the fragment forwards it to the host. When the host accepts the
 * change, the fragment refills its local list from the host and notifies the adapter. onAttach
 * must run before onCreateView, because view creation calls the listener.
 */
package com.talvolio.app.xeniamobi.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.PurchaseItemListAdapter;
import com.talvolio.app.xeniamobi.view.helper.PurchaseOperationFragments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseDetailFragment extends Fragment implements PurchaseItemListAdapter.PurchaseItemListCallback {

    private Context mContext;

    PurchaseLineItem mPurchaseLineItemSelected;

    SessionManager sessionManager;

    PurchaseItemListAdapter mPurchaseItemListAdapter;

    /**
     * The adapter is built with this list object. It is refilled in place with clear and addAll
     * rather than replaced, so the object handed to the adapter is the one that changes.
     */
    List<PurchaseLineItem> purchaseLineItems = new ArrayList<PurchaseLineItem>();

    RelativeLayout btnPurchaseDetailItemAdd;

    RecyclerView lvPurchaseDetailsList;

    CompanySettingService companySettingService = new CompanySettingService();

    HashMap<String, String> companySettingsMap = new HashMap<>();

    public PurchaseDetailFragment() {}

    public static PurchaseDetailFragment newInstance() {
        return new PurchaseDetailFragment();
    }

    private View mRootView;
    private OnFragmentInteractionListener mListener;
    private LayoutInflater mCurrentInflater;
    private Sale mSale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        sessionManager = new SessionManager(getActivity());
        // Copies the host's current items into the local list. This needs mListener, which
        // onAttach has already set.
        purchaseLineItems.addAll(mListener.getPurchaseLineItems());
        this.mCurrentInflater = inflater;
        mRootView = mCurrentInflater.inflate(R.layout.fragment_purchase_detail, container, false);
        mListener.setFooter(PurchaseOperationFragments.DETAIL_FRAGMENT);
        // Settings are loaded before configView because the adapter is constructed with this map.
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        configView();
        // The cart total in the footer is set only after the list and footer mode are configured.
        mListener.setFooterCartTotal();
        return mRootView;
    }

    public void configView() {

        btnPurchaseDetailItemAdd = (RelativeLayout) mRootView.findViewById(R.id.btnPurchaseDetailItemAdd);
        btnPurchaseDetailItemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment moves to product selection with no arguments, which is why the
                // bundle is null.
                mListener.goToFragment(null, PurchaseOperationFragments.PRODUCT_FRAGMENT);
            }
        });

        lvPurchaseDetailsList = mRootView.findViewById(R.id.lvPurchaseDetailsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The divider follows the layout manager's orientation, which is vertical by default, so a
        // line is drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(lvPurchaseDetailsList.getContext(), linearLayoutManager.getOrientation());
        lvPurchaseDetailsList.addItemDecoration(dividerItemDecoration);
        lvPurchaseDetailsList.setLayoutManager(linearLayoutManager);
        mPurchaseItemListAdapter = new PurchaseItemListAdapter(mContext, purchaseLineItems, this, companySettingsMap);
        lvPurchaseDetailsList.setAdapter(mPurchaseItemListAdapter);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, the fragment fails at attach time instead
        // of later at its first callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()+ " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the listener is null. Only onButtonPressed checks for that.
        mListener = null;
    }

    @Override
    public boolean updatePurchaseLineItem(PurchaseLineItem purchaseLineItem) {
        // The host decides whether the update is accepted. On false the local list and adapter are
        // left untouched, and false is returned to the adapter.
        boolean isUpdated = mListener.updatePurchaseLineItem(purchaseLineItem);
        if (isUpdated) {
            purchaseLineItems.clear();
            purchaseLineItems.addAll(mListener.getPurchaseLineItems());
            mPurchaseItemListAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeItem(String itemId) {
        // Uses the same accept-then-resync pattern as updatePurchaseLineItem, keyed by the item's
        // id string.
        boolean isRemoved = mListener.removeItem(itemId);
        if (isRemoved) {
            purchaseLineItems.clear();
            purchaseLineItems.addAll(mListener.getPurchaseLineItems());
            mPurchaseItemListAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Boolean isKFCessApplicable(Double rate) {
        return mListener.isKFCessApplicable(rate);
    }

    @Override
    public Double scanWeight() {
        String readWeight = mListener.getWeightScale();
        // A null or empty reading shows a failure toast and yields null. A reading such as "2.5"
        // is parsed to 2.5. Double.valueOf throws NumberFormatException on non-numeric text.
        if (readWeight != null && !readWeight.isEmpty()) {
            return Double.valueOf(readWeight);
        } else {
            ToastUtil.show(mContext, getResources().getString(R.string.WeighingMachineReadGotFailed));
        }
        return null;
    }

    /**
     * Everything the fragment needs from its host: the item list, navigation, footer control, item
     * mutation, the cess check and the scale reading.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        List<PurchaseLineItem> getPurchaseLineItems();

        Double getProductPrice(Product product);

        void setFooter(PurchaseOperationFragments toolbarMode);

        void goToFragment(Bundle bundle, PurchaseOperationFragments lastPurchaseFragment);

        void setFooterCartTotal();

        boolean updatePurchaseLineItem(PurchaseLineItem purchaseLineItem);

        boolean removeItem(String itemId);

        Boolean isKFCessApplicable(Double amount);

        String getWeightScale();
    }
}
