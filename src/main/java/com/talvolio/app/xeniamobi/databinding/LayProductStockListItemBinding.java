/*
 * Holds direct references to the views of the lay_product_stock_list_item layout: a CardView root
 * holding a LinearLayout and five text views. Both inflate overloads create the tree and pass it
 * to bind, which looks up each child by id in a fixed order. The private constructor runs only
 * when every child is present, so all fields of a returned binding are non-null. getRoot hands
 * back the card for placement in a list or screen.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayProductStockListItemBinding implements ViewBinding {
  /**
   * Holds the same object given to bind, after the cast to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout layProductStock;

  @NonNull
  public final TextView lblProductCategory;

  @NonNull
  public final TextView lblProductCode;

  @NonNull
  public final TextView lblProductHSNCode;

  @NonNull
  public final TextView lblProductName;

  @NonNull
  public final TextView lblProductStock;

  private LayProductStockListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout layProductStock, @NonNull TextView lblProductCategory,
      @NonNull TextView lblProductCode, @NonNull TextView lblProductHSNCode,
      @NonNull TextView lblProductName, @NonNull TextView lblProductStock) {
    this.rootView = rootView;
    this.layProductStock = layProductStock;
    this.lblProductCategory = lblProductCategory;
    this.lblProductCode = lblProductCode;
    this.lblProductHSNCode = lblProductHSNCode;
    this.lblProductName = lblProductName;
    this.lblProductStock = lblProductStock;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayProductStockListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container-derived layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayProductStockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params here. When
    // attachToParent is true, addView below is called on parent, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.lay_product_stock_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayProductStockListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.layProductStock;
      // Setting id before each search means a break leaves it on the first absent view. If
      // lblProductCode and lblProductStock are both missing, only lblProductCode is reported.
      LinearLayout layProductStock = ViewBindings.findChildViewById(rootView, id);
      if (layProductStock == null) {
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

      id = R.id.lblProductStock;
      TextView lblProductStock = ViewBindings.findChildViewById(rootView, id);
      if (lblProductStock == null) {
        break missingId;
      }

      // Reached only after all six children are found. A root that is not a CardView makes this
      // cast throw ClassCastException.
      return new LayProductStockListItemBinding((CardView) rootView, layProductStock,
          lblProductCategory, lblProductCode, lblProductHSNCode, lblProductName, lblProductStock);
    }
    // The numeric id is converted to its package:type/entry name so the message identifies the
    // missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
