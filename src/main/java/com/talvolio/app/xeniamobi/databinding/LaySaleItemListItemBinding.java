/*
 * Holds typed references to the views of the lay_sale_item_list_item layout, whose root is a
 * CardView. Callers either use one of the two inflate overloads, which both end in bind, or pass
 * an already inflated root straight to bind. bind looks up each of the seventeen required children
 * by id in a fixed order and builds the object only once all are found; otherwise it throws,
 * naming the first id it could not find. Every field is final, so a binding stays tied to the one
 * view tree it was built from.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LaySaleItemListItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, which returns
   * it already typed as CardView so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgCartModifier;

  @NonNull
  public final LinearLayout laySaleItemCess;

  @NonNull
  public final RelativeLayout laySaleItemKFCess;

  @NonNull
  public final RelativeLayout layTaxContainer;

  @NonNull
  public final TextView lblSaleItemAddCessAmount;

  @NonNull
  public final TextView lblSaleItemAddCessRate;

  @NonNull
  public final TextView lblSaleItemCessAmount;

  @NonNull
  public final TextView lblSaleItemCessPer;

  @NonNull
  public final TextView lblSaleItemDisAmount;

  @NonNull
  public final TextView lblSaleItemDisPer;

  @NonNull
  public final TextView lblSaleItemKFCessAmount;

  @NonNull
  public final TextView lblSaleItemKFCessPer;

  @NonNull
  public final TextView lblSaleItemName;

  @NonNull
  public final TextView lblSaleItemSubTotal;

  @NonNull
  public final TextView lblSaleItemTaxAmount;

  @NonNull
  public final TextView lblSaleItemTaxPer;

  @NonNull
  public final TextView lblSaleItemTotal;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is a
   * non-null view found under rootView. The constructor does no checking of its own and only
   * stores the references.
   */
  private LaySaleItemListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView imgCartModifier, @NonNull LinearLayout laySaleItemCess,
      @NonNull RelativeLayout laySaleItemKFCess, @NonNull RelativeLayout layTaxContainer,
      @NonNull TextView lblSaleItemAddCessAmount, @NonNull TextView lblSaleItemAddCessRate,
      @NonNull TextView lblSaleItemCessAmount, @NonNull TextView lblSaleItemCessPer,
      @NonNull TextView lblSaleItemDisAmount, @NonNull TextView lblSaleItemDisPer,
      @NonNull TextView lblSaleItemKFCessAmount, @NonNull TextView lblSaleItemKFCessPer,
      @NonNull TextView lblSaleItemName, @NonNull TextView lblSaleItemSubTotal,
      @NonNull TextView lblSaleItemTaxAmount, @NonNull TextView lblSaleItemTaxPer,
      @NonNull TextView lblSaleItemTotal) {
    this.rootView = rootView;
    this.imgCartModifier = imgCartModifier;
    this.laySaleItemCess = laySaleItemCess;
    this.laySaleItemKFCess = laySaleItemKFCess;
    this.layTaxContainer = layTaxContainer;
    this.lblSaleItemAddCessAmount = lblSaleItemAddCessAmount;
    this.lblSaleItemAddCessRate = lblSaleItemAddCessRate;
    this.lblSaleItemCessAmount = lblSaleItemCessAmount;
    this.lblSaleItemCessPer = lblSaleItemCessPer;
    this.lblSaleItemDisAmount = lblSaleItemDisAmount;
    this.lblSaleItemDisPer = lblSaleItemDisPer;
    this.lblSaleItemKFCessAmount = lblSaleItemKFCessAmount;
    this.lblSaleItemKFCessPer = lblSaleItemKFCessPer;
    this.lblSaleItemName = lblSaleItemName;
    this.lblSaleItemSubTotal = lblSaleItemSubTotal;
    this.lblSaleItemTaxAmount = lblSaleItemTaxAmount;
    this.lblSaleItemTaxPer = lblSaleItemTaxPer;
    this.lblSaleItemTotal = lblSaleItemTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to be resolved
   * against and the view is not attached anywhere.
   */
  @NonNull
  public static LaySaleItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySaleItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent is used only to build the root's layout
    // params. Attaching, when asked for, is done by hand on the next lines so that root stays the
    // layout's own root and not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.lay_sale_item_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaySaleItemListItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Each step stores the id it is about to look up before searching, so after any break, id
    // names the view that was not found. Example: if imgCartModifier is found but laySaleItemCess
    // is not, id equals R.id.laySaleItemCess at the break and the fifteen later lookups never run.
    missingId: {
      id = R.id.imgCartModifier;
      ImageView imgCartModifier = ViewBindings.findChildViewById(rootView, id);
      if (imgCartModifier == null) {
        break missingId;
      }

      id = R.id.laySaleItemCess;
      LinearLayout laySaleItemCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleItemCess == null) {
        break missingId;
      }

      id = R.id.laySaleItemKFCess;
      RelativeLayout laySaleItemKFCess = ViewBindings.findChildViewById(rootView, id);
      if (laySaleItemKFCess == null) {
        break missingId;
      }

      id = R.id.layTaxContainer;
      RelativeLayout layTaxContainer = ViewBindings.findChildViewById(rootView, id);
      if (layTaxContainer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemAddCessAmount;
      TextView lblSaleItemAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemAddCessRate;
      TextView lblSaleItemAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemAddCessRate == null) {
        break missingId;
      }

      id = R.id.lblSaleItemCessAmount;
      TextView lblSaleItemCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemCessPer;
      TextView lblSaleItemCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemDisAmount;
      TextView lblSaleItemDisAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemDisAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemDisPer;
      TextView lblSaleItemDisPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemDisPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemKFCessAmount;
      TextView lblSaleItemKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemKFCessPer;
      TextView lblSaleItemKFCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemKFCessPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemName;
      TextView lblSaleItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemName == null) {
        break missingId;
      }

      id = R.id.lblSaleItemSubTotal;
      TextView lblSaleItemSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemSubTotal == null) {
        break missingId;
      }

      id = R.id.lblSaleItemTaxAmount;
      TextView lblSaleItemTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleItemTaxPer;
      TextView lblSaleItemTaxPer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemTaxPer == null) {
        break missingId;
      }

      id = R.id.lblSaleItemTotal;
      TextView lblSaleItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleItemTotal == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast of rootView to CardView comes
      // after the lookups, so a root of another type whose children are all present fails here
      // with ClassCastException rather than with the missing-view message.
      return new LaySaleItemListItemBinding((CardView) rootView, imgCartModifier, laySaleItemCess,
          laySaleItemKFCess, layTaxContainer, lblSaleItemAddCessAmount, lblSaleItemAddCessRate,
          lblSaleItemCessAmount, lblSaleItemCessPer, lblSaleItemDisAmount, lblSaleItemDisPer,
          lblSaleItemKFCessAmount, lblSaleItemKFCessPer, lblSaleItemName, lblSaleItemSubTotal,
          lblSaleItemTaxAmount, lblSaleItemTaxPer, lblSaleItemTotal);
    }
    // getResourceName turns the numeric id into its full package:type/entry resource name, so the
    // message names the missing view by its layout id. Throwing instead of returning null means
    // callers never receive a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
