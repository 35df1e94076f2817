/*
 * Binds one list row with a RelativeLayout root and nine required children: four image buttons, a
 * CardView, three labels and a LinearLayout. The two inflate methods create the row from its
 * layout and funnel it into bind. bind is also usable on a row that already exists. bind resolves
 * the children one by one in a fixed order and builds the binding only when all nine are found.
 * Otherwise it throws, naming the first missing id. The references are final, so a new binding is
 * needed for each row view.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayCutomerListItemBinding implements ViewBinding {
    /**
     * The private root, exposed through getRoot. It is the only view here that is not looked up by
     * id.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton btnItemDelete;

    @NonNull
    public final ImageButton btnItemEdit;

    /**
     * This button and btnItemSelect must both exist in the layout. Either one missing makes bind
     * fail, even though the delete and edit buttons before them resolve.
     */
    @NonNull
    public final ImageButton btnItemMap;

    @NonNull
    public final ImageButton btnItemSelect;

    @NonNull
    public final CardView itemListData;

    @NonNull
    public final TextView lblCustomerBalance;

    @NonNull
    public final TextView lblCustomerName;

    @NonNull
    public final TextView lblCustomerPhone;

    /**
     * The field is camel-cased from the id product_list_item_actions.
     */
    @NonNull
    public final LinearLayout productListItemActions;

    private LayCutomerListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton btnItemDelete, @NonNull ImageButton btnItemEdit,
            @NonNull ImageButton btnItemMap, @NonNull ImageButton btnItemSelect,
            @NonNull CardView itemListData, @NonNull TextView lblCustomerBalance,
            @NonNull TextView lblCustomerName, @NonNull TextView lblCustomerPhone,
            @NonNull LinearLayout productListItemActions) {
        this.rootView = rootView;
        this.btnItemDelete = btnItemDelete;
        this.btnItemEdit = btnItemEdit;
        this.btnItemMap = btnItemMap;
        this.btnItemSelect = btnItemSelect;
        this.itemListData = itemListData;
        this.lblCustomerBalance = lblCustomerBalance;
        this.lblCustomerName = lblCustomerName;
        this.lblCustomerPhone = lblCustomerPhone;
        this.productListItemActions = productListItemActions;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayCutomerListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes cannot be resolved against a container,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayCutomerListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed, so the parent only drives layout params creation, and any attach
        // happens once, by addView below.
        View root = inflater.inflate(R.layout.lay_cutomer_list_item, parent, false);
        if (attachToParent) {
            // attachToParent set to true requires a non-null parent. A null one throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of the lookups below decides which id is reported when several are missing. The
     * root must also be a RelativeLayout for the final cast.
     */
    @NonNull
    public static LayCutomerListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
missingId: {
            // btnItemDelete is checked first, so a layout missing both it and lblCustomerPhone
            // reports the delete button.
            id = R.id.btnItemDelete;
            ImageButton btnItemDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnItemDelete == null) {
                break missingId;
            }

            id = R.id.btnItemEdit;
            ImageButton btnItemEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnItemEdit == null) {
                break missingId;
            }

            id = R.id.btnItemMap;
            ImageButton btnItemMap = ViewBindings.findChildViewById(rootView, id);
            if (btnItemMap == null) {
                break missingId;
            }

            id = R.id.btnItemSelect;
            ImageButton btnItemSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnItemSelect == null) {
                break missingId;
            }

            id = R.id.itemListData;
            CardView itemListData = ViewBindings.findChildViewById(rootView, id);
            if (itemListData == null) {
                break missingId;
            }

            id = R.id.lblCustomerBalance;
            TextView lblCustomerBalance = ViewBindings.findChildViewById(rootView, id);
            if (lblCustomerBalance == null) {
                break missingId;
            }

            id = R.id.lblCustomerName;
            TextView lblCustomerName = ViewBindings.findChildViewById(rootView, id);
            if (lblCustomerName == null) {
                break missingId;
            }

            id = R.id.lblCustomerPhone;
            TextView lblCustomerPhone = ViewBindings.findChildViewById(rootView, id);
            if (lblCustomerPhone == null) {
                break missingId;
            }

            id = R.id.product_list_item_actions;
            LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
            if (productListItemActions == null) {
                break missingId;
            }

            // All nine lookups succeeded. The root is cast only at this point, so a wrong root
            // type surfaces only after every child was found.
            return new LayCutomerListItemBinding((RelativeLayout) rootView, btnItemDelete, btnItemEdit,
                    btnItemMap, btnItemSelect, itemListData, lblCustomerBalance, lblCustomerName,
                    lblCustomerPhone, productListItemActions);
        }
        // id holds the failing lookup. For example, if lblCustomerBalance is absent, five lookups
        // pass, id is R.id.lblCustomerBalance, and the name and phone labels are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
