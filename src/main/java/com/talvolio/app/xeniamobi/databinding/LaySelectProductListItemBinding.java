/*
 * Binds the lay_select_product_list_item layout, whose root is a RelativeLayout, to typed fields
 * for a CardView, an ImageView, a container layout and six TextViews. The inflate overloads
 * inflate that layout, attach it to a parent if asked, and hand the root to bind. bind checks each
 * id in a fixed order and builds the binding only when all nine children exist; otherwise it
 * throws naming the first missing id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.annotation.SuppressLint;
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

public final class LaySelectProductListItemBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ProductCard is found by id below the root rather than being the root itself, so it and getRoot
   * are different views.
   */
  @NonNull
  public final CardView ProductCard;

  @NonNull
  public final ImageView imgProductImage;

  @NonNull
  public final RelativeLayout layProductContainer;

  @NonNull
  public final TextView lblProductCategory;

  @NonNull
  public final TextView lblProductCode;

  @NonNull
  public final TextView lblProductHSNCode;

  @NonNull
  public final TextView lblProductName;

  @NonNull
  public final TextView lblProductPrice;

  @NonNull
  public final TextView txtProductQty;

  /**
   * Private so that every instance comes from bind with all nine children already resolved.
   */
  private LaySelectProductListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView ProductCard, @NonNull ImageView imgProductImage,
      @NonNull RelativeLayout layProductContainer, @NonNull TextView lblProductCategory,
      @NonNull TextView lblProductCode, @NonNull TextView lblProductHSNCode,
      @NonNull TextView lblProductName, @NonNull TextView lblProductPrice,
      @NonNull TextView txtProductQty) {
    this.rootView = rootView;
    this.ProductCard = ProductCard;
    this.imgProductImage = imgProductImage;
    this.layProductContainer = layProductContainer;
    this.lblProductCategory = lblProductCategory;
    this.lblProductCode = lblProductCode;
    this.lblProductHSNCode = lblProductHSNCode;
    this.lblProductName = lblProductName;
    this.lblProductPrice = lblProductPrice;
    this.txtProductQty = txtProductQty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySelectProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its layout attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySelectProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. Passing parent lets the root's
    // layout params match that parent.
    View root = inflater.inflate(R.layout.lay_select_product_list_item, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("NonConstantResourceId")
  @NonNull
  public static LaySelectProductListItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, which after a break names the missing view.
    int id;
    missingId: {
      // Lookups start with ProductCard, so if it is missing it is reported even when later ids are
      // missing too.
      id = R.id.ProductCard;
      // Each lookup returns null instead of throwing when the id is absent, and the null check
      // then breaks to the error path.
      CardView ProductCard = ViewBindings.findChildViewById(rootView, id);
      if (ProductCard == null) {
        break missingId;
      }

      id = R.id.imgProductImage;
      ImageView imgProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imgProductImage == null) {
        break missingId;
      }

      id = R.id.layProductContainer;
      RelativeLayout layProductContainer = ViewBindings.findChildViewById(rootView, id);
      if (layProductContainer == null) {
        break missingId;
      }

      id = R.id.lblProductCategory;
      TextView lblProductCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblProductCategory == null) {
        break missingId;
      }

      id = R.id.lblProductCode;
      TextView lblProductCode = ViewBindings.findChildViewById(rootView, id);
      if (lblProductCode == null) {
        break missingId;
      }

      id = R.id.lblProductHSNCode;
      TextView lblProductHSNCode = ViewBindings.findChildViewById(rootView, id);
      if (lblProductHSNCode == null) {
        break missingId;
      }

      id = R.id.lblProductName;
      TextView lblProductName = ViewBindings.findChildViewById(rootView, id);
      if (lblProductName == null) {
        break missingId;
      }

      id = R.id.lblProductPrice;
      TextView lblProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblProductPrice == null) {
        break missingId;
      }

      id = R.id.txtProductQty;
      // The txtProductQty view is bound as a plain TextView, so only TextView methods are
      // available on it through this binding.
      TextView txtProductQty = ViewBindings.findChildViewById(rootView, id);
      if (txtProductQty == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, otherwise a
      // ClassCastException is thrown after all lookups pass.
      return new LaySelectProductListItemBinding((RelativeLayout) rootView, ProductCard,
          imgProductImage, layProductContainer, lblProductCategory, lblProductCode,
          lblProductHSNCode, lblProductName, lblProductPrice, txtProductQty);
    }
    // getResourceName turns the saved id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
