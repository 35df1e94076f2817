/*
 * Binds the table_list_item layout to typed fields. Its root is a RelativeLayout, and it contains
 * two CardViews, the lblTableName and lblChair labels, edit and delete image buttons and a
 * LinearLayout. inflate builds the tree and hands it to bind, which looks up all seven children in
 * a fixed order. bind then builds the binding, or throws naming the first id it cannot find. The
 * constructor is private, so bind is the only place instances are made.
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

public final class TableListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView ButtonIcons;

  @NonNull
  public final ImageButton btnItemDelete;

  @NonNull
  public final ImageButton btnItemEdit;

  @NonNull
  public final CardView itemListData;

  @NonNull
  public final TextView lblChair;

  @NonNull
  public final TextView lblTableName;

  /**
   * This view is looked up under the id product_list_item_actions; the field name is its
   * camel-case form, so searching for the field name will not find the id.
   */
  @NonNull
  public final LinearLayout productListItemActions;

  private TableListItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView ButtonIcons,
      @NonNull ImageButton btnItemDelete, @NonNull ImageButton btnItemEdit,
      @NonNull CardView itemListData, @NonNull TextView lblChair, @NonNull TextView lblTableName,
      @NonNull LinearLayout productListItemActions) {
    this.rootView = rootView;
    this.ButtonIcons = ButtonIcons;
    this.btnItemDelete = btnItemDelete;
    this.btnItemEdit = btnItemEdit;
    this.itemListData = itemListData;
    this.lblChair = lblChair;
    this.lblTableName = lblTableName;
    this.productListItemActions = productListItemActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.table_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id still set to that lookup's id. The checks run
    // in field order, so if both btnItemEdit and lblChair were missing, only btnItemEdit would be
    // reported.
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

      id = R.id.itemListData;
      CardView itemListData = ViewBindings.findChildViewById(rootView, id);
      if (itemListData == null) {
        break missingId;
      }

      id = R.id.lblChair;
      TextView lblChair = ViewBindings.findChildViewById(rootView, id);
      if (lblChair == null) {
        break missingId;
      }

      id = R.id.lblTableName;
      TextView lblTableName = ViewBindings.findChildViewById(rootView, id);
      if (lblTableName == null) {
        break missingId;
      }

      id = R.id.product_list_item_actions;
      LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
      if (productListItemActions == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new TableListItemBinding((RelativeLayout) rootView, ButtonIcons, btnItemDelete,
          btnItemEdit, itemListData, lblChair, lblTableName, productListItemActions);
    }
    // Converts the missing id into its full resource name for the message, for example a name
    // ending in id/lblChair.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
