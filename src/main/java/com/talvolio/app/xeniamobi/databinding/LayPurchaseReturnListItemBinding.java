/*
 * Wraps one purchase-return list row whose root is a CardView, holding references to four image
 * buttons, five text labels and two RelativeLayout sections. The inflate overloads create the row
 * from R.layout.lay_purchase_return_list_item and pass it to bind. bind looks up each child by id
 * in a fixed order and builds the object only when all eleven are present. Otherwise it throws and
 * names the first missing id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayPurchaseReturnListItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot with the CardView type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The four buttons are stored as plain references and bind attaches no listeners to them, so any
   * click handling must be set by whoever holds this object.
   */
  @NonNull
  public final ImageButton btnPurchaseReturnDelete;

  @NonNull
  public final ImageButton btnPurchaseReturnEdit;

  @NonNull
  public final ImageButton btnPurchaseReturnPrint;

  @NonNull
  public final ImageButton btnPurchaseReturnShare;

  @NonNull
  public final TextView lblPurchaseReturnAmount;

  @NonNull
  public final TextView lblPurchaseReturnDate;

  @NonNull
  public final TextView lblPurchaseReturnNumber;

  @NonNull
  public final TextView lblPurchaseReturnVendorName;

  @NonNull
  public final TextView lblPurchaseReturnWarehouseName;

  /**
   * section1 and section2 are required like the other views; removing either id from the layout
   * makes bind throw, even if nothing reads these fields.
   */
  @NonNull
  public final RelativeLayout section1;

  @NonNull
  public final RelativeLayout section2;

  /**
   * Reachable only from bind, so each argument has already been checked for null; the body just
   * copies references.
   */
  private LayPurchaseReturnListItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnPurchaseReturnDelete, @NonNull ImageButton btnPurchaseReturnEdit,
      @NonNull ImageButton btnPurchaseReturnPrint, @NonNull ImageButton btnPurchaseReturnShare,
      @NonNull TextView lblPurchaseReturnAmount, @NonNull TextView lblPurchaseReturnDate,
      @NonNull TextView lblPurchaseReturnNumber, @NonNull TextView lblPurchaseReturnVendorName,
      @NonNull TextView lblPurchaseReturnWarehouseName, @NonNull RelativeLayout section1,
      @NonNull RelativeLayout section2) {
    this.rootView = rootView;
    this.btnPurchaseReturnDelete = btnPurchaseReturnDelete;
    this.btnPurchaseReturnEdit = btnPurchaseReturnEdit;
    this.btnPurchaseReturnPrint = btnPurchaseReturnPrint;
    this.btnPurchaseReturnShare = btnPurchaseReturnShare;
    this.lblPurchaseReturnAmount = lblPurchaseReturnAmount;
    this.lblPurchaseReturnDate = lblPurchaseReturnDate;
    this.lblPurchaseReturnNumber = lblPurchaseReturnNumber;
    this.lblPurchaseReturnVendorName = lblPurchaseReturnVendorName;
    this.lblPurchaseReturnWarehouseName = lblPurchaseReturnWarehouseName;
    this.section1 = section1;
    this.section2 = section2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseReturnListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseReturnListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root by hand, so the method returns the row rather
    // than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lay_purchase_return_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPurchaseReturnListItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the throw after the block can name the one that
    // failed.
    int id;
    missingId: {
      // Lookups search only rootView's children and follow the constructor's parameter order; only
      // the first failing id in this sequence is ever reported.
      id = R.id.btnPurchaseReturnDelete;
      ImageButton btnPurchaseReturnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseReturnDelete == null) {
        break missingId;
      }

      id = R.id.btnPurchaseReturnEdit;
      ImageButton btnPurchaseReturnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseReturnEdit == null) {
        break missingId;
      }

      id = R.id.btnPurchaseReturnPrint;
      ImageButton btnPurchaseReturnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseReturnPrint == null) {
        break missingId;
      }

      id = R.id.btnPurchaseReturnShare;
      ImageButton btnPurchaseReturnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseReturnShare == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnAmount;
      TextView lblPurchaseReturnAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnDate;
      TextView lblPurchaseReturnDate = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnDate == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnNumber;
      TextView lblPurchaseReturnNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnNumber == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnVendorName;
      TextView lblPurchaseReturnVendorName = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnVendorName == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnWarehouseName;
      TextView lblPurchaseReturnWarehouseName = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnWarehouseName == null) {
        break missingId;
      }

      id = R.id.section1;
      RelativeLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.section2;
      RelativeLayout section2 = ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a CardView, even
      // though every child was found.
      return new LayPurchaseReturnListItemBinding((CardView) rootView, btnPurchaseReturnDelete,
          btnPurchaseReturnEdit, btnPurchaseReturnPrint, btnPurchaseReturnShare,
          lblPurchaseReturnAmount, lblPurchaseReturnDate, lblPurchaseReturnNumber,
          lblPurchaseReturnVendorName, lblPurchaseReturnWarehouseName, section1, section2);
    }
    // For example, if the layout has all the buttons and labels but no section2, the last check
    // breaks with id equal to R.id.section2 and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
