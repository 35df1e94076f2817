/*
 * Binds the printer_list_adapter layout, a RelativeLayout root holding two CardViews, two
 * ImageButtons, two TextViews and a LinearLayout. Both inflate overloads and direct calls to bind
 * end in the same lookup. bind searches the root's descendants for each of the seven ids in turn
 * and returns a binding when all of them exist. Otherwise it throws a NullPointerException with
 * the resource name of the first missing id. Field names match their ids, except
 * productListItemActions, whose id is product_list_item_actions.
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

public final class PrinterListAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public field name starts with a capital letter to match the id R.id.ButtonIcons it is
   * looked up by.
   */
  @NonNull
  public final CardView ButtonIcons;

  @NonNull
  public final ImageButton btnItemDelete;

  @NonNull
  public final ImageButton btnItemEdit;

  @NonNull
  public final CardView itemListData;

  @NonNull
  public final TextView lblPrinterName;

  @NonNull
  public final TextView lblPrinterType;

  @NonNull
  public final LinearLayout productListItemActions;

  private PrinterListAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView ButtonIcons, @NonNull ImageButton btnItemDelete,
      @NonNull ImageButton btnItemEdit, @NonNull CardView itemListData,
      @NonNull TextView lblPrinterName, @NonNull TextView lblPrinterType,
      @NonNull LinearLayout productListItemActions) {
    this.rootView = rootView;
    this.ButtonIcons = ButtonIcons;
    this.btnItemDelete = btnItemDelete;
    this.btnItemEdit = btnItemEdit;
    this.itemListData = itemListData;
    this.lblPrinterName = lblPrinterName;
    this.lblPrinterType = lblPrinterType;
    this.productListItemActions = productListItemActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's top view; the parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.printer_list_adapter, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterListAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The seven lookups run in a fixed order and each sets id before searching; a break leaves id
    // on the view that was not found.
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

      id = R.id.lblPrinterName;
      TextView lblPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (lblPrinterName == null) {
        break missingId;
      }

      id = R.id.lblPrinterType;
      TextView lblPrinterType = ViewBindings.findChildViewById(rootView, id);
      if (lblPrinterType == null) {
        break missingId;
      }

      // The underscored id maps to the camel-case field productListItemActions.
      id = R.id.product_list_item_actions;
      LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
      if (productListItemActions == null) {
        break missingId;
      }

      // Reached only when all seven views are found; the root must be a RelativeLayout for the
      // cast to succeed.
      return new PrinterListAdapterBinding((RelativeLayout) rootView, ButtonIcons, btnItemDelete,
          btnItemEdit, itemListData, lblPrinterName, lblPrinterType, productListItemActions);
    }
    // For example, if ButtonIcons, btnItemDelete and btnItemEdit are found but itemListData is
    // not, id is R.id.itemListData, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
