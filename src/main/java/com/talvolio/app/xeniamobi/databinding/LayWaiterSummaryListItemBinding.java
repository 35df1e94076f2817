/*
 * Binds a two-label list row from lay_waiter_summary_list_item: a name and an amount under a
 * LinearLayout root. The inflate overloads build the row and pass it to bind. bind requires both
 * labels and throws an exception naming whichever is absent first, checking the amount label
 * before the name label.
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

public final class LayWaiterSummaryListItemBinding implements ViewBinding {
    /**
     * The row's top view, which bind casts to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView lblWaiterSummaryAmount;

    @NonNull
    public final TextView lblWaiterSummaryName;

    private LayWaiterSummaryListItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView lblWaiterSummaryAmount, @NonNull TextView lblWaiterSummaryName) {
        this.rootView = rootView;
        this.lblWaiterSummaryAmount = lblWaiterSummaryAmount;
        this.lblWaiterSummaryName = lblWaiterSummaryName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayWaiterSummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayWaiterSummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the row root, not the parent, reaches bind. When
        // attachToParent is true, the parent must be non-null.
        View root = inflater.inflate(R.layout.lay_waiter_summary_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayWaiterSummaryListItemBinding bind(@NonNull View rootView) {
        int id;
        // The amount label is searched first. If both labels are absent, the message names
        // lblWaiterSummaryAmount only.
        missingId: {
            id = R.id.lblWaiterSummaryAmount;
            TextView lblWaiterSummaryAmount = ViewBindings.findChildViewById(rootView, id);
            if (lblWaiterSummaryAmount == null) {
                break missingId;
            }

            id = R.id.lblWaiterSummaryName;
            TextView lblWaiterSummaryName = ViewBindings.findChildViewById(rootView, id);
            if (lblWaiterSummaryName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even when both labels
            // were found.
            return new LayWaiterSummaryListItemBinding((LinearLayout) rootView,
                    lblWaiterSummaryAmount, lblWaiterSummaryName);
        }
        // The message ends with the full resource name of the missing label, for example one
        // ending in "id/lblWaiterSummaryName".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
