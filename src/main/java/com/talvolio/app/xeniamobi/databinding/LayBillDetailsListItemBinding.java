/*
 * Binds a row layout whose root LinearLayout holds two image controls, three text labels and one
 * editable text field, and exposes them as final public fields. Both inflate methods end in bind,
 * and bind may also be called on a row that already exists. The root is stored twice, once
 * privately for getRoot and once as layOrderDetailItemContainer, so the two always refer to the
 * same object. A missing child makes bind throw, and that exception names the first absent id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayBillDetailsListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnProductAddToCart;

    @NonNull
    public final ImageView btnProductReduceFromCart;

    /**
     * This is the same object as rootView, not a separate child, so a layout or padding change
     * made through it applies to the whole row.
     */
    @NonNull
    public final LinearLayout layOrderDetailItemContainer;

    @NonNull
    public final TextView txtOrderDetailItemAmount;

    @NonNull
    public final TextView txtOrderDetailItemName;

    @NonNull
    public final TextView txtOrderDetailItemQty;

    /**
     * An EditText rather than a TextView, so the user can change this value. Reading it back is
     * left to the caller.
     */
    @NonNull
    public final EditText txtOrderDetailItemRate;

    private LayBillDetailsListItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btnProductAddToCart, @NonNull ImageView btnProductReduceFromCart,
            @NonNull LinearLayout layOrderDetailItemContainer,
            @NonNull TextView txtOrderDetailItemAmount, @NonNull TextView txtOrderDetailItemName,
            @NonNull TextView txtOrderDetailItemQty, @NonNull EditText txtOrderDetailItemRate) {
        this.rootView = rootView;
        this.btnProductAddToCart = btnProductAddToCart;
        this.btnProductReduceFromCart = btnProductReduceFromCart;
        this.layOrderDetailItemContainer = layOrderDetailItemContainer;
        this.txtOrderDetailItemAmount = txtOrderDetailItemAmount;
        this.txtOrderDetailItemName = txtOrderDetailItemName;
        this.txtOrderDetailItemQty = txtOrderDetailItemQty;
        this.txtOrderDetailItemRate = txtOrderDetailItemRate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayBillDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent. The root's layout_* attributes then have no
        // container to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayBillDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. The parent is used only for layout
        // params here, and the attach is done separately so that the same root view goes on to
        // bind.
        View root = inflater.inflate(R.layout.lay_bill_details_list_item, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, because it is cast twice below. A different root type
     * throws ClassCastException even when every child id is present.
     */
    @NonNull
    public static LayBillDetailsListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
missingId: {
            id = R.id.btnProductAddToCart;
            ImageView btnProductAddToCart = ViewBindings.findChildViewById(rootView, id);
            if (btnProductAddToCart == null) {
                break missingId;
            }

            id = R.id.btnProductReduceFromCart;
            ImageView btnProductReduceFromCart = ViewBindings.findChildViewById(rootView, id);
            if (btnProductReduceFromCart == null) {
                break missingId;
            }

            // findChildViewById searches only below the root and never matches the root itself. So
            // the container, which is the root, is taken by cast and does not change id.
            LinearLayout layOrderDetailItemContainer = (LinearLayout) rootView;

            id = R.id.txtOrderDetailItemAmount;
            TextView txtOrderDetailItemAmount = ViewBindings.findChildViewById(rootView, id);
            if (txtOrderDetailItemAmount == null) {
                break missingId;
            }

            id = R.id.txtOrderDetailItemName;
            TextView txtOrderDetailItemName = ViewBindings.findChildViewById(rootView, id);
            if (txtOrderDetailItemName == null) {
                break missingId;
            }

            id = R.id.txtOrderDetailItemQty;
            TextView txtOrderDetailItemQty = ViewBindings.findChildViewById(rootView, id);
            if (txtOrderDetailItemQty == null) {
                break missingId;
            }

            id = R.id.txtOrderDetailItemRate;
            EditText txtOrderDetailItemRate = ViewBindings.findChildViewById(rootView, id);
            if (txtOrderDetailItemRate == null) {
                break missingId;
            }

            return new LayBillDetailsListItemBinding((LinearLayout) rootView, btnProductAddToCart,
                    btnProductReduceFromCart, layOrderDetailItemContainer, txtOrderDetailItemAmount,
                    txtOrderDetailItemName, txtOrderDetailItemQty, txtOrderDetailItemRate);
        }
        // id still holds the lookup that failed. If txtOrderDetailItemQty is absent, for example,
        // the name and amount lookups have passed, the rate field is never searched, and the
        // message names the quantity id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
