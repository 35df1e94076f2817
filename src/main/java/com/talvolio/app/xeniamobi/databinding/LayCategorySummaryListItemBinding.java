/*
 * Binds a three-label row under a LinearLayout root, giving direct references to its amount, name
 * and quantity text views. The inflate methods build the row and pass it to bind. bind checks the
 * three labels in a fixed order and throws, naming the id, at the first that is missing. The
 * fields are final, so one binding belongs to exactly one row view.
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

public final class LayCategorySummaryListItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. This is the view a caller attaches or reuses.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView lblCategorySummaryAmount;

    @NonNull
    public final TextView lblCategorySummaryName;

    @NonNull
    public final TextView lblCategorySummaryQty;

    private LayCategorySummaryListItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView lblCategorySummaryAmount, @NonNull TextView lblCategorySummaryName,
            @NonNull TextView lblCategorySummaryQty) {
        this.rootView = rootView;
        this.lblCategorySummaryAmount = lblCategorySummaryAmount;
        this.lblCategorySummaryName = lblCategorySummaryName;
        this.lblCategorySummaryQty = lblCategorySummaryQty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayCategorySummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching. The caller places getRoot wherever it
        // is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayCategorySummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is left to the addView step, so
        // bind always receives the inflated root itself.
        View root = inflater.inflate(R.layout.lay_category_summary_list_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout for the cast on return.
     */
    @NonNull
    public static LayCategorySummaryListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
missingId: {
            id = R.id.lblCategorySummaryAmount;
            TextView lblCategorySummaryAmount = ViewBindings.findChildViewById(rootView, id);
            if (lblCategorySummaryAmount == null) {
                break missingId;
            }

            id = R.id.lblCategorySummaryName;
            TextView lblCategorySummaryName = ViewBindings.findChildViewById(rootView, id);
            if (lblCategorySummaryName == null) {
                break missingId;
            }

            id = R.id.lblCategorySummaryQty;
            TextView lblCategorySummaryQty = ViewBindings.findChildViewById(rootView, id);
            if (lblCategorySummaryQty == null) {
                break missingId;
            }

            return new LayCategorySummaryListItemBinding((LinearLayout) rootView,
                    lblCategorySummaryAmount, lblCategorySummaryName, lblCategorySummaryQty);
        }
        // id is the first label not found. If only lblCategorySummaryQty is absent, both earlier
        // lookups pass and the message names the quantity id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
