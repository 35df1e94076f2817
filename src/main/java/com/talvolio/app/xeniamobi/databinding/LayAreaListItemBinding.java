/*
 * Holds typed references to the child views of one list row, so callers reach its card, label and
 * two image buttons without searching the tree again. The two inflate methods build the row from
 * its layout and then pass it to bind, and bind can also take a row that already exists. bind
 * finds each child by id in a fixed order and stops at the first one that is absent. Every
 * reference is final and is set once in the private constructor.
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

public final class LayAreaListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView ButtonIcons;

    @NonNull
    public final ImageButton btnAreaDelete;

    @NonNull
    public final ImageButton btnAreaEdit;

    @NonNull
    public final CardView itemListData;

    @NonNull
    public final TextView lblAreaName;

    @NonNull
    public final LinearLayout productListItemActions;

    private LayAreaListItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView ButtonIcons,
            @NonNull ImageButton btnAreaDelete, @NonNull ImageButton btnAreaEdit,
            @NonNull CardView itemListData, @NonNull TextView lblAreaName,
            @NonNull LinearLayout productListItemActions) {
        this.rootView = rootView;
        this.ButtonIcons = ButtonIcons;
        this.btnAreaDelete = btnAreaDelete;
        this.btnAreaEdit = btnAreaEdit;
        this.itemListData = itemListData;
        this.lblAreaName = lblAreaName;
        this.productListItemActions = productListItemActions;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given here, so the inflater has no container to build the root's layout params
     * from, and the row stays unattached.
     */
    @NonNull
    public static LayAreaListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayAreaListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. The parent, when present, only shapes the
        // layout params, and attaching happens in one explicit step below.
        View root = inflater.inflate(R.layout.lay_area_list_item, parent, false);
        if (attachToParent) {
            // This runs only when attachToParent is true. The parent must then be non-null despite
            // its Nullable mark, or this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This accepts any view built from this layout. The root must be a RelativeLayout, or the cast
     * on return throws ClassCastException.
     */
    @NonNull
    public static LayAreaListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
missingId: {
            id = R.id.ButtonIcons;
            CardView ButtonIcons = ViewBindings.findChildViewById(rootView, id);
            if (ButtonIcons == null) {
                break missingId;
            }

            id = R.id.btnAreaDelete;
            ImageButton btnAreaDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnAreaDelete == null) {
                break missingId;
            }

            id = R.id.btnAreaEdit;
            ImageButton btnAreaEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnAreaEdit == null) {
                break missingId;
            }

            id = R.id.itemListData;
            CardView itemListData = ViewBindings.findChildViewById(rootView, id);
            if (itemListData == null) {
                break missingId;
            }

            id = R.id.lblAreaName;
            TextView lblAreaName = ViewBindings.findChildViewById(rootView, id);
            if (lblAreaName == null) {
                break missingId;
            }

            id = R.id.product_list_item_actions;
            LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
            if (productListItemActions == null) {
                break missingId;
            }

            return new LayAreaListItemBinding((RelativeLayout) rootView, ButtonIcons, btnAreaDelete,
                    btnAreaEdit, itemListData, lblAreaName, productListItemActions);
        }
        // This is reached only by a break, so id holds the first id that was not found. For
        // example, if btnAreaEdit is absent, the two earlier lookups pass, id is R.id.btnAreaEdit,
        // and the message reads like "<package>:id/btnAreaEdit". The later views are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
