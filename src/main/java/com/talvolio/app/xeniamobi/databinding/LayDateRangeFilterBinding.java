/*
 * Binds a filter panel whose root is a CardView holding a spinner and two editable text fields, so
 * callers can read and set those views directly. inflate builds the panel and passes it to bind,
 * or bind is given an existing panel. bind resolves the three children in order and throws at the
 * first one that is missing.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayDateRangeFilterBinding implements ViewBinding {
    /**
     * Unlike the row bindings, the root here is a CardView, and getRoot returns it with that type.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Spinner spnDateFilterType;

    @NonNull
    public final EditText txtFromDateTime;

    @NonNull
    public final EditText txtToDateTime;

    private LayDateRangeFilterBinding(@NonNull CardView rootView,
            @NonNull Spinner spnDateFilterType, @NonNull EditText txtFromDateTime,
            @NonNull EditText txtToDateTime) {
        this.rootView = rootView;
        this.spnDateFilterType = spnDateFilterType;
        this.txtFromDateTime = txtFromDateTime;
        this.txtToDateTime = txtToDateTime;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayDateRangeFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so nothing is attached, and the root's layout params are not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayDateRangeFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never delegated to the inflater. addView below does it only when asked.
        View root = inflater.inflate(R.layout.lay_date_range_filter, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a CardView, or the cast on return throws ClassCastException.
     */
    @NonNull
    public static LayDateRangeFilterBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
missingId: {
            id = R.id.spnDateFilterType;
            Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
            if (spnDateFilterType == null) {
                break missingId;
            }

            id = R.id.txtFromDateTime;
            EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
            if (txtFromDateTime == null) {
                break missingId;
            }

            id = R.id.txtToDateTime;
            EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
            if (txtToDateTime == null) {
                break missingId;
            }

            return new LayDateRangeFilterBinding((CardView) rootView, spnDateFilterType,
                    txtFromDateTime, txtToDateTime);
        }
        // id names the first absent view. If only txtToDateTime is missing, the spinner and
        // from-date lookups pass and the message names the to-date id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
