/*
 * Gives typed access to the views of one product list row whose root is a RelativeLayout. The row
 * holds an image, name, price and stock labels, and edit and delete buttons. Both inflate
 * overloads build the tree from R.layout.lay_items_list_item and pass its root to bind. bind looks
 * up each required child by id and either returns a binding with every field set or throws, naming
 * the first view it could not find. The constructor is private, so callers only ever get complete
 * bindings.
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

public final class LayItemsListItemBinding implements ViewBinding {
  /**
   * Root of the row and the value getRoot returns. bind casts whatever view it receives to
   * RelativeLayout, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView ButtonIcons;

  @NonNull
  public final ImageButton btnItemDelete;

  @NonNull
  public final ImageButton btnItemEdit;

  @NonNull
  public final ImageView imgProductImage;

  @NonNull
  public final CardView itemListData;

  @NonNull
  public final TextView lblProductName;

  @NonNull
  public final TextView lblProductPrice;

  @NonNull
  public final TextView lblProductStock;

  @NonNull
  public final TextView lblProductStockHead;

  @NonNull
  public final LinearLayout productListItemActions;

  private LayItemsListItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView ButtonIcons,
      @NonNull ImageButton btnItemDelete, @NonNull ImageButton btnItemEdit,
      @NonNull ImageView imgProductImage, @NonNull CardView itemListData,
      @NonNull TextView lblProductName, @NonNull TextView lblProductPrice,
      @NonNull TextView lblProductStock, @NonNull TextView lblProductStockHead,
      @NonNull LinearLayout productListItemActions) {
    this.rootView = rootView;
    this.ButtonIcons = ButtonIcons;
    this.btnItemDelete = btnItemDelete;
    this.btnItemEdit = btnItemEdit;
    this.imgProductImage = imgProductImage;
    this.itemListData = itemListData;
    this.lblProductName = lblProductName;
    this.lblProductPrice = lblProductPrice;
    this.lblProductStock = lblProductStock;
    this.lblProductStockHead = lblProductStockHead;
    this.productListItemActions = productListItemActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_* attributes, so the row keeps no size
   * or margin rules from its XML until it is added to a container.
   */
  @NonNull
  public static LayItemsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayItemsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // without attaching it. Attaching happens only through addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.lay_items_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so both paths go through the same
    // checks.
    return bind(root);
  }

  @NonNull
  public static LayItemsListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view; its id is then reported.
    int id;
    // Lookups run in this fixed order. If btnItemDelete and lblProductName were both absent, id
    // would still hold R.id.btnItemDelete when the block is left, so the message names only that
    // view.
    missingId: {
      id = R.id.ButtonIcons;
      // findChildViewById searches only the children of rootView, so the root itself never matches
      // these ids.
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

      id = R.id.imgProductImage;
      ImageView imgProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imgProductImage == null) {
        break missingId;
      }

      id = R.id.itemListData;
      CardView itemListData = ViewBindings.findChildViewById(rootView, id);
      if (itemListData == null) {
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

      id = R.id.lblProductStock;
      TextView lblProductStock = ViewBindings.findChildViewById(rootView, id);
      if (lblProductStock == null) {
        break missingId;
      }

      id = R.id.lblProductStockHead;
      TextView lblProductStockHead = ViewBindings.findChildViewById(rootView, id);
      if (lblProductStockHead == null) {
        break missingId;
      }

      // The resource id is product_list_item_actions while the field is productListItemActions, so
      // renaming one does not rename the other.
      id = R.id.product_list_item_actions;
      LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
      if (productListItemActions == null) {
        break missingId;
      }

      // The cast comes only after every lookup succeeds, so a wrong root type shows up as
      // ClassCastException, not as the missing-view error.
      return new LayItemsListItemBinding((RelativeLayout) rootView, ButtonIcons, btnItemDelete,
          btnItemEdit, imgProductImage, itemListData, lblProductName, lblProductPrice,
          lblProductStock, lblProductStockHead, productListItemActions);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
