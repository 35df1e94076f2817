/*
 * Binds one voucher row from lay_voucher_list_item, giving callers four action buttons and four
 * text labels as typed fields. Callers reach bind either through the inflate overloads or by
 * passing an existing row view. bind looks up each child by ID in the listed order and stops at
 * the first that is absent. In that case it raises an exception naming the resource instead of
 * returning a partly filled holder.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayVoucherListItemBinding implements ViewBinding {
    /**
     * The top-level card returned by getRoot, taken from the view passed to bind rather than found
     * by ID.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageButton btnVoucherDelete;

    @NonNull
    public final ImageButton btnVoucherEdit;

    @NonNull
    public final ImageButton btnVoucherPrint;

    @NonNull
    public final ImageButton btnVoucherShare;

    @NonNull
    public final TextView lblVoucherDate;

    @NonNull
    public final TextView lblVoucherFrom;

    @NonNull
    public final TextView lblVoucherNo;

    @NonNull
    public final TextView lblVoucherTo;

    /**
     * Private, so instances exist only after bind has found all eight children.
     */
    private LayVoucherListItemBinding(@NonNull CardView rootView,
            @NonNull ImageButton btnVoucherDelete, @NonNull ImageButton btnVoucherEdit,
            @NonNull ImageButton btnVoucherPrint, @NonNull ImageButton btnVoucherShare,
            @NonNull TextView lblVoucherDate, @NonNull TextView lblVoucherFrom,
            @NonNull TextView lblVoucherNo, @NonNull TextView lblVoucherTo) {
        this.rootView = rootView;
        this.btnVoucherDelete = btnVoucherDelete;
        this.btnVoucherEdit = btnVoucherEdit;
        this.btnVoucherPrint = btnVoucherPrint;
        this.btnVoucherShare = btnVoucherShare;
        this.lblVoucherDate = lblVoucherDate;
        this.lblVoucherFrom = lblVoucherFrom;
        this.lblVoucherNo = lblVoucherNo;
        this.lblVoucherTo = lblVoucherTo;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayVoucherListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so no layout params from a container are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayVoucherListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added by addView rather than by the inflater, so bind always receives the
        // card root. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.lay_voucher_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayVoucherListItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID to id before searching. After a break, id therefore identifies
        // the one lookup that failed. For example, if btnVoucherPrint is missing, id equals
        // R.id.btnVoucherPrint and btnVoucherShare and the labels are never searched.
        missingId: {
            id = R.id.btnVoucherDelete;
            ImageButton btnVoucherDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnVoucherDelete == null) {
                break missingId;
            }

            id = R.id.btnVoucherEdit;
            ImageButton btnVoucherEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnVoucherEdit == null) {
                break missingId;
            }

            id = R.id.btnVoucherPrint;
            ImageButton btnVoucherPrint = ViewBindings.findChildViewById(rootView, id);
            if (btnVoucherPrint == null) {
                break missingId;
            }

            id = R.id.btnVoucherShare;
            ImageButton btnVoucherShare = ViewBindings.findChildViewById(rootView, id);
            if (btnVoucherShare == null) {
                break missingId;
            }

            id = R.id.lblVoucherDate;
            TextView lblVoucherDate = ViewBindings.findChildViewById(rootView, id);
            if (lblVoucherDate == null) {
                break missingId;
            }

            id = R.id.lblVoucherFrom;
            TextView lblVoucherFrom = ViewBindings.findChildViewById(rootView, id);
            if (lblVoucherFrom == null) {
                break missingId;
            }

            id = R.id.lblVoucherNo;
            TextView lblVoucherNo = ViewBindings.findChildViewById(rootView, id);
            if (lblVoucherNo == null) {
                break missingId;
            }

            id = R.id.lblVoucherTo;
            TextView lblVoucherTo = ViewBindings.findChildViewById(rootView, id);
            if (lblVoucherTo == null) {
                break missingId;
            }

            // The root must be a CardView or this cast throws ClassCastException. The cast is
            // reached only when all lookups succeed.
            return new LayVoucherListItemBinding((CardView) rootView, btnVoucherDelete,
                    btnVoucherEdit, btnVoucherPrint, btnVoucherShare, lblVoucherDate,
                    lblVoucherFrom, lblVoucherNo, lblVoucherTo);
        }
        // Resolves the failing ID to its full name, such as one ending in "id/lblVoucherNo", for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
