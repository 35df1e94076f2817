/*
 * Gives typed access to the views of one list row with a RelativeLayout root, a name label and
 * edit and delete buttons. inflate builds the tree from R.layout.lay_manufacturer_list_item and
 * hands the root to bind. bind checks six required children in order and returns a complete
 * binding or throws, naming the first view not found. Several ids here (ButtonIcons, itemListData,
 * product_list_item_actions) also appear in LayItemsListItemBinding. Each binding searches only
 * its own root, so the shared names do not clash.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayManufacturerListItemBinding implements ViewBinding {
  /**
   * Root of the row. bind casts its input to RelativeLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView ButtonIcons;

  @NonNull
  public final ImageButton btnManufacturerDelete;

  @NonNull
  public final ImageButton btnManufacturerEdit;

  @NonNull
  public final CardView itemListData;

  @NonNull
  public final TextView lblManufacturerName;

  @NonNull
  public final LinearLayout productListItemActions;

  /**
   * Reachable only from bind, so every field is set to a view that was found.
   */
  private LayManufacturerListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView ButtonIcons, @NonNull ImageButton btnManufacturerDelete,
      @NonNull ImageButton btnManufacturerEdit, @NonNull CardView itemListData,
      @NonNull TextView lblManufacturerName, @NonNull LinearLayout productListItemActions) {
    this.rootView = rootView;
    this.ButtonIcons = ButtonIcons;
    this.btnManufacturerDelete = btnManufacturerDelete;
    this.btnManufacturerEdit = btnManufacturerEdit;
    this.itemListData = itemListData;
    this.lblManufacturerName = lblManufacturerName;
    this.productListItemActions = productListItemActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayManufacturerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayManufacturerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here. Attachment happens through addView when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.lay_manufacturer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayManufacturerListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view; its id is then reported.
    int id;
    // Order matters for reporting. If both btnManufacturerEdit and lblManufacturerName are absent,
    // the exception names btnManufacturerEdit because its lookup comes first.
    missingId: {
      id = R.id.ButtonIcons;
      CardView ButtonIcons = ViewBindings.findChildViewById(rootView, id);
      if (ButtonIcons == null) {
        break missingId;
      }

      id = R.id.btnManufacturerDelete;
      ImageButton btnManufacturerDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnManufacturerDelete == null) {
        break missingId;
      }

      id = R.id.btnManufacturerEdit;
      ImageButton btnManufacturerEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnManufacturerEdit == null) {
        break missingId;
      }

      id = R.id.itemListData;
      CardView itemListData = ViewBindings.findChildViewById(rootView, id);
      if (itemListData == null) {
        break missingId;
      }

      id = R.id.lblManufacturerName;
      TextView lblManufacturerName = ViewBindings.findChildViewById(rootView, id);
      if (lblManufacturerName == null) {
        break missingId;
      }

      // The layout id uses underscores while the field is camelCase, so the two must be kept in
      // step by hand.
      id = R.id.product_list_item_actions;
      LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
      if (productListItemActions == null) {
        break missingId;
      }

      // The root cast happens after all six lookups, so a wrong root type yields
      // ClassCastException, not the missing-view error.
      return new LayManufacturerListItemBinding((RelativeLayout) rootView, ButtonIcons,
          btnManufacturerDelete, btnManufacturerEdit, itemListData, lblManufacturerName,
          productListItemActions);
    }
    // Reached only by break, with id set to the first id whose lookup returned null.
    // getResourceName turns it into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
