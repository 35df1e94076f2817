/*
 * Wraps one list row whose root RelativeLayout contains two CardViews, two image buttons, an
 * image, a label and a LinearLayout, and exposes each as a final field. inflate creates the row
 * and hands it to bind, or a caller passes an existing row to bind directly. bind resolves the
 * seven children in declaration order, and the first absent one ends binding with an exception
 * naming that id. Nothing is looked up again after construction, so the fields reflect the tree at
 * bind time.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayCategoryListItemBinding implements ViewBinding {
    /**
     * The row's top-level view, returned by getRoot. It is the view to place in a container or
     * hand back as the item.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView ButtonIcons;

    @NonNull
    public final ImageButton btnItemDelete;

    @NonNull
    public final ImageButton btnItemEdit;

    /**
     * This is the one view here that the area row binding does not have. A layout without it fails
     * bind at this id even though the other six are present.
     */
    @NonNull
    public final ImageView imgCategoryImage;

    @NonNull
    public final CardView itemListData;

    @NonNull
    public final TextView lblCategoryName;

    /**
     * The field is camel-cased from the id product_list_item_actions, as the lookup below shows.
     * Searching for it by that field name as an id would find nothing.
     */
    @NonNull
    public final LinearLayout productListItemActions;

    private LayCategoryListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView ButtonIcons, @NonNull ImageButton btnItemDelete,
            @NonNull ImageButton btnItemEdit, @NonNull ImageView imgCategoryImage,
            @NonNull CardView itemListData, @NonNull TextView lblCategoryName,
            @NonNull LinearLayout productListItemActions) {
        this.rootView = rootView;
        this.ButtonIcons = ButtonIcons;
        this.btnItemDelete = btnItemDelete;
        this.btnItemEdit = btnItemEdit;
        this.imgCategoryImage = imgCategoryImage;
        this.itemListData = itemListData;
        this.lblCategoryName = lblCategoryName;
        this.productListItemActions = productListItemActions;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload uses a null parent and no attach, so the caller must add getRoot to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. The parent still supplies layout
        // params, and the attach, if asked for, is done below by addView.
        View root = inflater.inflate(R.layout.lay_category_list_item, parent, false);
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout. Each child found by findChildViewById is typed by the
     * variable it is assigned to, so a child of another class would fail with ClassCastException
     * at that assignment.
     */
    @NonNull
    public static LayCategoryListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
missingId: {
            id = R.id.ButtonIcons;
            CardView ButtonIcons = ViewBindings.findChildViewById(rootView, id);
            if (ButtonIcons == null) {
                break missingId;
            }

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

            id = R.id.imgCategoryImage;
            ImageView imgCategoryImage = ViewBindings.findChildViewById(rootView, id);
            if (imgCategoryImage == null) {
                break missingId;
            }

            id = R.id.itemListData;
            CardView itemListData = ViewBindings.findChildViewById(rootView, id);
            if (itemListData == null) {
                break missingId;
            }

            id = R.id.lblCategoryName;
            TextView lblCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (lblCategoryName == null) {
                break missingId;
            }

            id = R.id.product_list_item_actions;
            LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
            if (productListItemActions == null) {
                break missingId;
            }

            // All seven lookups returned non-null, so every NonNull field in the constructor is
            // satisfied.
            return new LayCategoryListItemBinding((RelativeLayout) rootView, ButtonIcons, btnItemDelete,
                    btnItemEdit, imgCategoryImage, itemListData, lblCategoryName,
                    productListItemActions);
        }
        // Only a break reaches this line, so id names the first missing child. With
        // imgCategoryImage absent, for example, three lookups pass, and itemListData and the two
        // after it are not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
