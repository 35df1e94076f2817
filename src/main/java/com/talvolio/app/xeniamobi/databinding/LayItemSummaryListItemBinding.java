/*
 * Binds a row under a LinearLayout root with four text labels, for amount, name, price and
 * quantity, and exposes each as a final field. Both inflate overloads end in bind, which can also
 * wrap an existing row. bind looks up the labels in the declared order, builds the binding once
 * all four are found, and otherwise throws naming the first absent id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayItemSummaryListItemBinding implements ViewBinding {
    /**
     * The row's root, returned by getRoot for the caller to attach or hand on.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView lblItemSummaryAmount;

    @NonNull
    public final TextView lblItemSummaryName;

    /**
     * This label is the one this binding has that the category summary binding does not. A layout
     * without lblItemSummaryPrice fails bind at that id.
     */
    @NonNull
    public final TextView lblItemSummaryPrice;

    @NonNull
    public final TextView lblItemSummaryQty;

    private LayItemSummaryListItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView lblItemSummaryAmount, @NonNull TextView lblItemSummaryName,
            @NonNull TextView lblItemSummaryPrice, @NonNull TextView lblItemSummaryQty) {
        this.rootView = rootView;
        this.lblItemSummaryAmount = lblItemSummaryAmount;
        this.lblItemSummaryName = lblItemSummaryName;
        this.lblItemSummaryPrice = lblItemSummaryPrice;
        this.lblItemSummaryQty = lblItemSummaryQty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayItemSummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attach. The caller adds getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayItemSummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only informs layout params. Attachment stays a separate step, so
        // bind gets the inflated root.
        View root = inflater.inflate(R.layout.lay_item_summary_list_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, or the cast on return throws ClassCastException after all
     * four lookups pass.
     */
    @NonNull
    public static LayItemSummaryListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
missingId: {
            id = R.id.lblItemSummaryAmount;
            TextView lblItemSummaryAmount = ViewBindings.findChildViewById(rootView, id);
            if (lblItemSummaryAmount == null) {
                break missingId;
            }

            id = R.id.lblItemSummaryName;
            TextView lblItemSummaryName = ViewBindings.findChildViewById(rootView, id);
            if (lblItemSummaryName == null) {
                break missingId;
            }

            id = R.id.lblItemSummaryPrice;
            TextView lblItemSummaryPrice = ViewBindings.findChildViewById(rootView, id);
            if (lblItemSummaryPrice == null) {
                break missingId;
            }

            id = R.id.lblItemSummaryQty;
            TextView lblItemSummaryQty = ViewBindings.findChildViewById(rootView, id);
            if (lblItemSummaryQty == null) {
                break missingId;
            }

            return new LayItemSummaryListItemBinding((LinearLayout) rootView, lblItemSummaryAmount,
                    lblItemSummaryName, lblItemSummaryPrice, lblItemSummaryQty);
        }
        // This is reached only through a break, so id is the first missing label. With
        // lblItemSummaryPrice absent, for example, amount and name resolve, quantity is never
        // searched, and the price id is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
