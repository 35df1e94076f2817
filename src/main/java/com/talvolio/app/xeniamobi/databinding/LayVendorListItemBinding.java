/*
 * Holds typed references to the views of one vendor row inflated from lay_vendor_list_item. Both
 * inflate methods delegate to bind, which checks seven required children by ID in a fixed order.
 * If every child is found, bind returns a new holder. On the first miss it throws an exception
 * naming that ID, so a layout that drops or renames one of these IDs fails when the row is bound,
 * not later when a field is used.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayVendorListItemBinding implements ViewBinding {
    /**
     * The card at the top of the row and the value of getRoot. It is distinct from itemListData,
     * which is a card found inside it.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageButton btnItemDelete;

    @NonNull
    public final ImageButton btnItemEdit;

    @NonNull
    public final CardView itemListData;

    @NonNull
    public final TextView lblVendorBalance;

    @NonNull
    public final TextView lblVendorName;

    @NonNull
    public final TextView lblVendorPhone;

    @NonNull
    public final LinearLayout productListItemActions;

    /**
     * Private: bind is the only caller, so every field is guaranteed non-null once an instance
     * exists.
     */
    private LayVendorListItemBinding(@NonNull CardView rootView,
            @NonNull ImageButton btnItemDelete, @NonNull ImageButton btnItemEdit,
            @NonNull CardView itemListData, @NonNull TextView lblVendorBalance,
            @NonNull TextView lblVendorName, @NonNull TextView lblVendorPhone,
            @NonNull LinearLayout productListItemActions) {
        this.rootView = rootView;
        this.btnItemDelete = btnItemDelete;
        this.btnItemEdit = btnItemEdit;
        this.itemListData = itemListData;
        this.lblVendorBalance = lblVendorBalance;
        this.lblVendorName = lblVendorName;
        this.lblVendorPhone = lblVendorPhone;
        this.productListItemActions = productListItemActions;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayVendorListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller places the returned root
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayVendorListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the inflater returns the row root. Attaching is then
        // done by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.lay_vendor_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayVendorListItemBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block carries the failing ID in id to the throw below. The success
        // path returns from inside the block and never reaches that code.
        missingId: {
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

            id = R.id.itemListData;
            CardView itemListData = ViewBindings.findChildViewById(rootView, id);
            if (itemListData == null) {
                break missingId;
            }

            id = R.id.lblVendorBalance;
            TextView lblVendorBalance = ViewBindings.findChildViewById(rootView, id);
            if (lblVendorBalance == null) {
                break missingId;
            }

            id = R.id.lblVendorName;
            TextView lblVendorName = ViewBindings.findChildViewById(rootView, id);
            if (lblVendorName == null) {
                break missingId;
            }

            id = R.id.lblVendorPhone;
            TextView lblVendorPhone = ViewBindings.findChildViewById(rootView, id);
            if (lblVendorPhone == null) {
                break missingId;
            }

            // This ID is spelled with underscores, unlike the camel-case IDs above. The field
            // productListItemActions is its converted form.
            id = R.id.product_list_item_actions;
            LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
            if (productListItemActions == null) {
                break missingId;
            }

            // Casting the root to CardView throws ClassCastException if the layout's top element
            // is another type. This happens only after all lookups have passed.
            return new LayVendorListItemBinding((CardView) rootView, btnItemDelete, btnItemEdit,
                    itemListData, lblVendorBalance, lblVendorName, lblVendorPhone,
                    productListItemActions);
        }
        // The message carries the full "package:id/entry" name of the first absent view, for
        // example one ending in "id/lblVendorPhone".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
