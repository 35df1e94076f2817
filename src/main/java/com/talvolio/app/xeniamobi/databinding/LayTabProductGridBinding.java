/*
 * Wraps the product grid tile layout so callers reach its views through typed fields instead of
 * repeated ID lookups. Both inflate methods build the view tree from lay_tab_product_grid and pass
 * it to bind. bind finds each required child, stops at the first absent one, and hands the rest to
 * the private constructor. The root card is stored twice, as rootView and as lalProduct, so both
 * references point to the same object.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayTabProductGridBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind passes the root for both this field and lalProduct, so they are
     * always the same card.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView ImageLay;

    @NonNull
    public final ImageView btnProductWeightRead;

    @NonNull
    public final ImageView imgProductImage;

    /**
     * This card is not found by ID: bind casts the root view itself. Styling it therefore also
     * changes what getRoot returns.
     */
    @NonNull
    public final CardView lalProduct;

    @NonNull
    public final RelativeLayout layCardBack;

    @NonNull
    public final RelativeLayout layReduceCart;

    @NonNull
    public final TextView txtProductName;

    @NonNull
    public final TextView txtProductPrice;

    @NonNull
    public final TextView txtProductQty;

    /**
     * The constructor is private, so instances come only from bind, which has checked every
     * argument for null before calling it.
     */
    private LayTabProductGridBinding(@NonNull CardView rootView, @NonNull CardView ImageLay,
            @NonNull ImageView btnProductWeightRead, @NonNull ImageView imgProductImage,
            @NonNull CardView lalProduct, @NonNull RelativeLayout layCardBack,
            @NonNull RelativeLayout layReduceCart, @NonNull TextView txtProductName,
            @NonNull TextView txtProductPrice, @NonNull TextView txtProductQty) {
        this.rootView = rootView;
        this.ImageLay = ImageLay;
        this.btnProductWeightRead = btnProductWeightRead;
        this.imgProductImage = imgProductImage;
        this.lalProduct = lalProduct;
        this.layCardBack = layCardBack;
        this.layReduceCart = layReduceCart;
        this.txtProductName = txtProductName;
        this.txtProductPrice = txtProductPrice;
        this.txtProductQty = txtProductQty;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayTabProductGridBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root gets no layout params from a container and
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayTabProductGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attachToRoot is false. This lets the inflater build layout
        // params from the parent while the returned view stays the layout root and not the parent.
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.lay_tab_product_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayTabProductGridBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id holding exactly
        // the first ID not found, and the code after the block reports it. Lookups run in the
        // listed order: if imgProductImage and txtProductQty are both absent, only imgProductImage
        // is reported.
        missingId: {
            id = R.id.ImageLay;
            CardView ImageLay = ViewBindings.findChildViewById(rootView, id);
            if (ImageLay == null) {
                break missingId;
            }

            id = R.id.btnProductWeightRead;
            ImageView btnProductWeightRead = ViewBindings.findChildViewById(rootView, id);
            if (btnProductWeightRead == null) {
                break missingId;
            }

            id = R.id.imgProductImage;
            ImageView imgProductImage = ViewBindings.findChildViewById(rootView, id);
            if (imgProductImage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a CardView. There is no null check here
            // because the root itself is used, not a lookup.
            CardView lalProduct = (CardView) rootView;

            id = R.id.layCardBack;
            RelativeLayout layCardBack = ViewBindings.findChildViewById(rootView, id);
            if (layCardBack == null) {
                break missingId;
            }

            id = R.id.layReduceCart;
            RelativeLayout layReduceCart = ViewBindings.findChildViewById(rootView, id);
            if (layReduceCart == null) {
                break missingId;
            }

            id = R.id.txtProductName;
            TextView txtProductName = ViewBindings.findChildViewById(rootView, id);
            if (txtProductName == null) {
                break missingId;
            }

            id = R.id.txtProductPrice;
            TextView txtProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtProductPrice == null) {
                break missingId;
            }

            id = R.id.txtProductQty;
            TextView txtProductQty = ViewBindings.findChildViewById(rootView, id);
            if (txtProductQty == null) {
                break missingId;
            }

            return new LayTabProductGridBinding((CardView) rootView, ImageLay,
                    btnProductWeightRead, imgProductImage, lalProduct, layCardBack, layReduceCart,
                    txtProductName, txtProductPrice, txtProductQty);
        }
        // getResourceName yields the full "package:id/entry" name, for example one ending in
        // "id/layCardBack", so the message names the element missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
