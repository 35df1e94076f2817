/*
 * Binds the printing progress layout, a LinearLayout containing a ProgressBar. The inflate
 * overloads build the tree from layout_custom_printing_progress and call bind. bind requires the
 * progress bar to be present and otherwise throws an exception naming its ID. The root layout and
 * the bar are exposed separately: callers place the root and drive the bar.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayoutCustomPrintingProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by ID inside the root, not taken from the root itself.
     */
    @NonNull
    public final ProgressBar pbPrintingProgress;

    private LayoutCustomPrintingProgressBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar pbPrintingProgress) {
        this.rootView = rootView;
        this.pbPrintingProgress = pbPrintingProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomPrintingProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomPrintingProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater and adding the view afterwards keeps the returned view as
        // the layout root. A null parent with attachToParent true throws a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.layout_custom_printing_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomPrintingProgressBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break here can only mean pbPrintingProgress is absent, and id
        // already holds its value for the message.
        missingId: {
            id = R.id.pbPrintingProgress;
            ProgressBar pbPrintingProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbPrintingProgress == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException after the bar
            // was found.
            return new LayoutCustomPrintingProgressBinding((LinearLayout) rootView,
                    pbPrintingProgress);
        }
        // The message gives the full resource name, ending in "id/pbPrintingProgress".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
