/*
 * Binds the views of the lay_sale_return_item_list_item layout, whose root is a CardView, to typed
 * final fields so callers can reach each container and label without their own lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up every required
 * child by id in a fixed order and calls the private constructor only after all sixteen are found.
 * If any child is missing, bind throws an exception naming that id, so any instance that exists
 * holds every child view plus the root.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LaySaleReturnItemListItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public view field is final and is set once by the constructor from a view that bind has
   * already checked for null, so it never changes for the life of the binding.
   */
  @NonNull
  public final LinearLayout laySaleReturnItemCess;

  @NonNull
  public final RelativeLayout laySaleReturnItemKFCess;

  @NonNull
  public final RelativeLayout laySaleReturnTax;

  @NonNull
  public final TextView lblSaleReturnItemAddCessAmount;

  @NonNull
  public final TextView lblSaleReturnItemAddCessRate;

  @NonNull
  public final TextView lblSaleReturnItemCessAmount;

  @NonNull
  public final TextView lblSaleReturnItemCessPer;

  @NonNull
  public final TextView lblSaleReturnItemDisAmount;

  @NonNull
  public final TextView lblSaleReturnItemDisPer;

  @NonNull
  public final TextView lblSaleReturnItemKFCessAmount;

  @NonNull
  public final TextView lblSaleReturnItemKFCessPer;

  @NonNull
  public final TextView lblSaleReturnItemName;

  @NonNull
  public final TextView lblSaleReturnItemSubTotal;

  @NonNull
  public final TextView lblSaleReturnItemTaxAmount;

  @NonNull
  public final TextView lblSaleReturnItemTaxPer;

  @NonNull
  public final TextView lblSaleReturnItemTotal;

  /**
   * Private, so instances come only from bind or the inflate overloads, which pass it only views
   * that were actually found.
   */
  private LaySaleReturnItemListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout laySaleReturnItemCess, @NonNull RelativeLayout laySaleReturnItemKFCess,
      @NonNull RelativeLayout laySaleReturnTax, @NonNull TextView lblSaleReturnItemAddCessAmount,
      @NonNull TextView lblSaleReturnItemAddCessRate,
      @NonNull TextView lblSaleReturnItemCessAmount, @NonNull TextView lblSaleReturnItemCessPer,
      @NonNull TextView lblSaleReturnItemDisAmount, @NonNull TextView lblSaleReturnItemDisPer,
      @NonNull TextView lblSaleReturnItemKFCessAmount,
      @NonNull TextView lblSaleReturnItemKFCessPer, @NonNull TextView lblSaleReturnItemName,
      @NonNull TextView lblSaleReturnItemSubTotal, @NonNull TextView lblSaleReturnItemTaxAmount,
      @NonNull TextView lblSaleReturnItemTaxPer, @NonNull TextView lblSaleReturnItemTotal) {
    this.rootView = rootView;
    this.laySaleReturnItemCess = laySaleReturnItemCess;
    this.laySaleReturnItemKFCess = laySaleReturnItemKFCess;
    this.laySaleReturnTax = laySaleReturnTax;
    this.lblSaleReturnItemAddCessAmount = lblSaleReturnItemAddCessAmount;
    this.lblSaleReturnItemAddCessRate = lblSaleReturnItemAddCessRate;
    this.lblSaleReturnItemCessAmount = lblSaleReturnItemCessAmount;
    this.lblSaleReturnItemCessPer = lblSaleReturnItemCessPer;
    this.lblSaleReturnItemDisAmount = lblSaleReturnItemDisAmount;
    this.lblSaleReturnItemDisPer = lblSaleReturnItemDisPer;
    this.lblSaleReturnItemKFCessAmount = lblSaleReturnItemKFCessAmount;
    this.lblSaleReturnItemKFCessPer = lblSaleReturnItemKFCessPer;
    this.lblSaleReturnItemName = lblSaleReturnItemName;
    this.lblSaleReturnItemSubTotal = lblSaleReturnItemSubTotal;
    this.lblSaleReturnItemTaxAmount = lblSaleReturnItemTaxAmount;
    this.lblSaleReturnItemTaxPer = lblSaleReturnItemTaxPer;
    this.lblSaleReturnItemTotal = lblSaleReturnItemTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView object that was passed to bind, so setting listeners or tags on it
    // affects the live item view.
    return rootView;
  }

  @NonNull
  public static LaySaleReturnItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not create layout params from the root's layout
    // attributes, and the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySaleReturnItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here so that inflate returns the layout's own root
    // rather than the parent. The parent is still passed so the root gets layout params suited to
    // that parent type.
    View root = inflater.inflate(R.layout.lay_sale_return_item_list_item, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is raised with the root
    // already added to parent.
    return bind(root);
  }

  @SuppressLint("NonConstantResourceId")
  @NonNull
  public static LaySaleReturnItemListItemBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when the block is left early it names exactly the
    // view that was not found.
    int id;
    // A break out of this labeled block skips the return and falls through to the exception below;
    // only a pass in which every lookup succeeds reaches the constructor.
    missingId: {
      // Lookups run in field order, so when several ids are missing only the first in this order
      // is reported, starting with laySaleReturnItemCess.
      id = R.id.laySaleReturnItemCess;
      // findChildViewById searches below the root and returns null rather than throwing when no
      // view carries the id. Its generic return type is cast to LinearLayout at this assignment.
      LinearLayout laySaleReturnItemCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnItemCess == null) {
        break missingId;
      }

      id = R.id.laySaleReturnItemKFCess;
      RelativeLayout laySaleReturnItemKFCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnItemKFCess == null) {
        break missingId;
      }

      id = R.id.laySaleReturnTax;
      RelativeLayout laySaleReturnTax = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnTax == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemAddCessAmount;
      TextView lblSaleReturnItemAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemAddCessRate;
      TextView lblSaleReturnItemAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemAddCessRate == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemCessAmount;
      TextView lblSaleReturnItemCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemCessPer;
      TextView lblSaleReturnItemCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemDisAmount;
      TextView lblSaleReturnItemDisAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemDisAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemDisPer;
      TextView lblSaleReturnItemDisPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemDisPer == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemKFCessAmount;
      TextView lblSaleReturnItemKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemKFCessPer;
      TextView lblSaleReturnItemKFCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemKFCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemName;
      TextView lblSaleReturnItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemName == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemSubTotal;
      TextView lblSaleReturnItemSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemSubTotal == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemTaxAmount;
      TextView lblSaleReturnItemTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemTaxPer;
      TextView lblSaleReturnItemTaxPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemTaxPer == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnItemTotal;
      TextView lblSaleReturnItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnItemTotal == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root element is not a CardView. It
      // runs only after all sixteen child lookups have succeeded.
      return new LaySaleReturnItemListItemBinding((CardView) rootView, laySaleReturnItemCess,
          laySaleReturnItemKFCess, laySaleReturnTax, lblSaleReturnItemAddCessAmount,
          lblSaleReturnItemAddCessRate, lblSaleReturnItemCessAmount, lblSaleReturnItemCessPer,
          lblSaleReturnItemDisAmount, lblSaleReturnItemDisPer, lblSaleReturnItemKFCessAmount,
          lblSaleReturnItemKFCessPer, lblSaleReturnItemName, lblSaleReturnItemSubTotal,
          lblSaleReturnItemTaxAmount, lblSaleReturnItemTaxPer, lblSaleReturnItemTotal);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message shows the
    // readable id name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract on bind, and the message
    // carries the missing id for anyone who catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
