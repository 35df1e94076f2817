/*
 * Shows a full-screen picker that lists products from the local database and lets the host
 * screen's cart react to taps. onCreateView picks the sale or purchase adapter from the saved
 * flag. It hands that adapter, with the host's edit state, to ProductPicker.bind, which wires the
 * search box and category tabs and loads categories on a worker thread. Each search edit or tab
 * change runs fetchProducts, which builds a SQL filter, queries on a worker thread and posts the
 * rows back through a Handler into the list both adapters were given. Every adapter callback is
 * forwarded unchanged to the host attached in onAttach, so the fragment holds no cart state of its
 * own.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Category;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.resource.CartItem;
import com.talvolio.app.xeniamobi.model.service.CategoryService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.view.adpater.SelectProductListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SelectPurchaseProductListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Full-screen product picker shown over the sale order, sale return and purchase return screens.
 * Tapping a product opens the adapter's quantity/price dialog; the cart itself stays with the
 * host. new SelectProductFragment(true) prices and lists products for purchases.
 */
public class SelectProductFragment extends DialogFragment implements SelectProductListAdapter.SelectProductListCallback,
        SelectPurchaseProductListAdapter.SelectProductListCallback {

    /**
     * Argument key for the purchase flag; a missing key or missing arguments read as false, so the
     * no-argument constructor gives the sale mode.
     */
    private static final String IS_PURCHASE = "IS_PURCHASE";
    private OnFragmentInteractionListener mListener;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Created with the fragment, so its product list exists before onCreateView passes that same
     * list to the adapter.
     */
    private final ProductPicker mProductPicker = new ProductPicker();

    /**
     * Needed so the framework can recreate the fragment; the mode then comes back from the
     * restored arguments.
     */
    public SelectProductFragment() {}

    /**
     * The flag is kept in the arguments so that a recreated fragment keeps its mode.
     */
    public SelectProductFragment(boolean isPurchase) {
        Bundle args = new Bundle();
        args.putBoolean(IS_PURCHASE, isPurchase);
        setArguments(args);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it later, when it builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed on the fresh dialog because a window feature has to be
        // requested before any content is set on it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window size is applied here, once the dialog exists, and stretches it over the
            // whole screen; getDialog is null when the fragment is not shown as a dialog, so the
            // call is skipped then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_product, container, false);
        boolean isPurchase = getArguments() != null && getArguments().getBoolean(IS_PURCHASE);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.title_fragment_select_product));
        Context context = getActivity();
        HashMap<String, String> companySettingsMap = new CompanySettingService().findAllSettingsAsMap();
        // Both adapters get the picker's own list object; fetchProducts refills that list in
        // place, so the field must never be replaced by a new list.
        RecyclerView.Adapter<?> adapter = isPurchase
                ? new SelectPurchaseProductListAdapter(context, mProductPicker.mProducts, this, companySettingsMap)
                : new SelectProductListAdapter(context, mProductPicker.mProducts, this, companySettingsMap);
        // mListener is already set here because onAttach runs before onCreateView.
        mProductPicker.bind(context, rootView, adapter, isPurchase, mListener.isEdit());
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the host contract fails at once rather
        // than on the first callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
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
    public Double scanWeight() {
        return mListener.scanWeight();
    }

    @Override
    public Boolean isKFCessApplicable(Double taxPercentage) {
        return mListener.isKFCessApplicable(taxPercentage);
    }

    @Override
    public boolean saveCartItem(CartItem cartItem) {
        return mListener.saveCartItem(cartItem);
    }

    @Override
    public boolean removeItem(String uid) {
        return mListener.removeItem(uid);
    }

    @Override
    public Boolean getTaxIncl(Product product) {
        return mListener.getTaxIncl(product);
    }

    /**
     * Host contract: the cart, prices and scale belong to the host screen. isEdit is true for a
     * saved document, whose products are listed even when inactive.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        Boolean isEdit();
        CartItem getCartItem(Product product);
        Double getProductPrice(Product product);
        boolean saveCartItem(CartItem cartItem);
        boolean removeItem(String uid);
        Double scanWeight();
        Boolean isKFCessApplicable(Double taxPercentage);
        Boolean getTaxIncl(Product product);
    }

    /**
     * Category tabs (All first), a search box and the product query behind them, shared with
     * PurchaseProductFragment. Views: tabCategory, editProductSearch, lvProducts.
     */
    static class ProductPicker {
        /**
         * Shared with the adapter; it is only changed on the Handler's thread, right before
         * notifyDataSetChanged.
         */
        final ArrayList<Product> mProducts = new ArrayList<>();
        /**
         * Bound to the thread that builds the picker, which is where worker threads post their
         * results; mRequest and mProducts are only touched there.
         */
        final Handler mHandler = new Handler();
        ProductService productService = new ProductService();
        CategoryService categoryService = new CategoryService();
        TabLayout mTabCategory;
        EditText mEditProductSearch;
        RecyclerView.Adapter<?> mAdapter;
        /**
         * Null until a tab is selected; an unset category, or one without a uid, adds no category
         * filter.
         */
        Category mCategory;
        boolean isPurchase;
        boolean isEdit;
        /**
         * Number of the latest query; results of an older one are dropped.
         */
        int mRequest;

        void bind(final Context context, View rootView, RecyclerView.Adapter<?> adapter, boolean isPurchase, Boolean isEdit) {
            this.mAdapter = adapter;
            this.isPurchase = isPurchase;
            // A null edit flag from the host counts as false, which keeps inactive products out.
            this.isEdit = isEdit != null && isEdit;
            RecyclerView lvProducts = rootView.findViewById(R.id.lvProducts);
            lvProducts.setLayoutManager(new LinearLayoutManager(context));
            lvProducts.setAdapter(adapter);
            mEditProductSearch = rootView.findViewById(R.id.editProductSearch);
            // Every text change starts a new query; older ones are not cancelled but their results
            // are discarded through mRequest.
            mEditProductSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    fetchProducts();
                }
            });
            mTabCategory = rootView.findViewById(R.id.tabCategory);
            mTabCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab's tag is the Category object attached when the tab was built.
                    mCategory = (Category) tab.getTag();
                    fetchProducts();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {}

                @Override
                public void onTabReselected(TabLayout.Tab tab) {}
            });
            final String allText = context.getResources().getString(R.string.AllText);
            // Categories load off the main thread, but tabs may only be changed on it, hence the
            // post below.
            new Thread() {
                public void run() {
                    final List<Category> categories = new ArrayList<>();
                    Category allCategory = new Category();
                    allCategory.setName(allText);
                    categories.add(allCategory);
                    try {
                        // If the category query throws, the list keeps just the All entry, so the
                        // picker still works without category tabs.
                        categories.addAll(categoryService.findActiveCategories());
                    } catch (Exception ex) {
                        Log.e("YOUR_APP_LOG_TAG", "I got an error", ex);
                    }
                    // The tab rebuild runs on the Handler's thread, and clearing the tabs first
                    // keeps a repeated bind from duplicating them.
                    mHandler.post(new Runnable() {
                        public void run() {
                            // Adding the first tab selects it, which loads its products.
                            mTabCategory.removeAllTabs();
                            for (Category category : categories) {
                                mTabCategory.addTab(mTabCategory.newTab().setText(category.getName()).setTag(category));
                            }
                        }
                    });
                }
            }.start();
        }

        /**
         * Up to 1000 products of the selected category (none for All) whose code or name holds
         * the search text. Sales leave out raw material and service items, purchases leave out
         * sale-only and service items; a saved document also lists inactive products.
         */
        void fetchProducts() {
            // The trimmed text drives the filter, so a search of only spaces counts as no search.
            final String search = mEditProductSearch.getText().toString().trim();
            final List<String> args = new ArrayList<>();
            // The item-class clause always comes first; each later condition is appended with AND
            // and its values are pushed to args in the same order as its ? marks.
            StringBuilder where = new StringBuilder(isPurchase
                    ? "(ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'RAW_MATERIAL' OR ITEM_CLASS IS NULL)"
                    : "(ITEM_CLASS = 'GENERAL' OR ITEM_CLASS = 'SALE_ONLY' OR ITEM_CLASS IS NULL)");
            // Outside edit mode only rows whose active column matches "1" are kept.
            if (!isEdit) {
                where.append(" AND active = ?");
                args.add("1");
            }
            if (mCategory != null && mCategory.getUid() != null) {
                where.append(" AND category_Uid = ?");
                args.add(mCategory.getUid());
            }
            // Code matches as a prefix and name anywhere in the text: a search of "ri" keeps code
            // "RI200" and name "Brinjal", but not code "BRI1" unless its name also holds "ri".
            if (!search.isEmpty()) {
                where.append(" AND (CODE LIKE ? OR NAME LIKE ?)");
                args.add(search + "%");
                args.add("%" + search + "%");
            }
            // Example: typing "a" then "ab" issues requests 1 and 2; if request 1's rows arrive
            // after mRequest became 2, its post sees 1 != 2 and leaves the list alone.
            final int request = ++mRequest;
            new Thread() {
                public void run() {
                    final List<Product> products = new ArrayList<>();
                    try {
                        // Rows come sorted by name ascending and capped at 1000.
                        products.addAll(productService.findProductsWithStock(where.toString(), args.toArray(new String[0]), null, "name ASC", "1000"));
                    } catch (Exception ex) {
                        // A failed query yields an empty list, which still replaces the shown rows
                        // if this is the latest request.
                        Log.e("YOUR_APP_LOG_TAG", "I got an error", ex);
                    }
                    mHandler.post(new Runnable() {
                        public void run() {
                            if (request != mRequest) {
                                return;
                            }
                            mProducts.clear();
                            mProducts.addAll(products);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }.start();
        }
    }
}
