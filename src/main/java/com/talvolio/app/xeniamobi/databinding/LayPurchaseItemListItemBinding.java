/*
 * Binds the purchase item list-item layout, a CardView holding fifteen child views, to typed
 * fields so callers can reach them without repeated lookups. The inflate overloads build the view
 * tree from R.layout.lay_purchase_item_list_item and pass its root to bind. bind finds every
 * required child by ID and hands them all to the private constructor. Instances can only come from
 * bind, and each public field refers to a view inside the tree returned by getRoot. A layout
 * lacking any expected ID makes bind throw rather than return a partial binding.
 */
package com.talvolio.app.xeniamobi.databinding;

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

public final class LayPurchaseItemListItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot so that callers get the
   * concrete CardView type rather than a plain View.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A LinearLayout found by ID under the root. Like every field here, it is set once in the
   * constructor and is never null once bind has succeeded.
   */
  @NonNull
  public final LinearLayout layPurchaseItemCess;

  /**
   * A RelativeLayout found the same way; it is the second ID checked, so it is reported missing
   * only when layPurchaseItemCess was found.
   */
  @NonNull
  public final RelativeLayout layPurchaseItemKFCess;

  /**
   * This and the TextView fields after it are stored references only: the class never sets their
   * text or visibility, so filling in values is left to callers.
   */
  @NonNull
  public final TextView lblPurchaseItemAddCessAmount;

  @NonNull
  public final TextView lblPurchaseItemAddCessRate;

  @NonNull
  public final TextView lblPurchaseItemCessAmount;

  @NonNull
  public final TextView lblPurchaseItemCessPer;

  @NonNull
  public final TextView lblPurchaseItemDisAmount;

  @NonNull
  public final TextView lblPurchaseItemDisPer;

  @NonNull
  public final TextView lblPurchaseItemKFCessAmount;

  @NonNull
  public final TextView lblPurchaseItemKFCessPer;

  @NonNull
  public final TextView lblPurchaseItemName;

  @NonNull
  public final TextView lblPurchaseItemSubTotal;

  @NonNull
  public final TextView lblPurchaseItemTaxAmount;

  @NonNull
  public final TextView lblPurchaseItemTaxPer;

  @NonNull
  public final TextView lblPurchaseItemTotal;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check.
   */
  private LayPurchaseItemListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout layPurchaseItemCess, @NonNull RelativeLayout layPurchaseItemKFCess,
      @NonNull TextView lblPurchaseItemAddCessAmount, @NonNull TextView lblPurchaseItemAddCessRate,
      @NonNull TextView lblPurchaseItemCessAmount, @NonNull TextView lblPurchaseItemCessPer,
      @NonNull TextView lblPurchaseItemDisAmount, @NonNull TextView lblPurchaseItemDisPer,
      @NonNull TextView lblPurchaseItemKFCessAmount, @NonNull TextView lblPurchaseItemKFCessPer,
      @NonNull TextView lblPurchaseItemName, @NonNull TextView lblPurchaseItemSubTotal,
      @NonNull TextView lblPurchaseItemTaxAmount, @NonNull TextView lblPurchaseItemTaxPer,
      @NonNull TextView lblPurchaseItemTotal) {
    // Plain assignments with no further checks, because bind has already rejected any missing view
    // before calling here.
    this.rootView = rootView;
    this.layPurchaseItemCess = layPurchaseItemCess;
    this.layPurchaseItemKFCess = layPurchaseItemKFCess;
    this.lblPurchaseItemAddCessAmount = lblPurchaseItemAddCessAmount;
    this.lblPurchaseItemAddCessRate = lblPurchaseItemAddCessRate;
    this.lblPurchaseItemCessAmount = lblPurchaseItemCessAmount;
    this.lblPurchaseItemCessPer = lblPurchaseItemCessPer;
    this.lblPurchaseItemDisAmount = lblPurchaseItemDisAmount;
    this.lblPurchaseItemDisPer = lblPurchaseItemDisPer;
    this.lblPurchaseItemKFCessAmount = lblPurchaseItemKFCessAmount;
    this.lblPurchaseItemKFCessPer = lblPurchaseItemKFCessPer;
    this.lblPurchaseItemName = lblPurchaseItemName;
    this.lblPurchaseItemSubTotal = lblPurchaseItemSubTotal;
    this.lblPurchaseItemTaxAmount = lblPurchaseItemTaxAmount;
    this.lblPurchaseItemTaxPer = lblPurchaseItemTaxPer;
    this.lblPurchaseItemTotal = lblPurchaseItemTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that parent only supplies layout params here. Attaching separately
    // keeps the returned view as the layout's own root, whereas an attaching inflate returns the
    // parent instead.
    View root = inflater.inflate(R.layout.lay_purchase_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree still goes through bind, so a layout missing an ID fails here too.
    return bind(root);
  }

  @NonNull
  public static LayPurchaseItemListItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // Labeled block: on success the method returns from inside it. The code after the block runs
    // only after a break, with id left holding the missing view's ID.
    missingId: {
      id = R.id.layPurchaseItemCess;
      LinearLayout layPurchaseItemCess = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseItemCess == null) {
        break missingId;
      }

      id = R.id.layPurchaseItemKFCess;
      RelativeLayout layPurchaseItemKFCess = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseItemKFCess == null) {
        break missingId;
      }

      // For example, if both layouts above are found but this label is not, id still equals
      // R.id.lblPurchaseItemAddCessAmount at the break, and the error names that view.
      id = R.id.lblPurchaseItemAddCessAmount;
      TextView lblPurchaseItemAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemAddCessRate;
      TextView lblPurchaseItemAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemAddCessRate == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemCessAmount;
      TextView lblPurchaseItemCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemCessPer;
      TextView lblPurchaseItemCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemCessPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemDisAmount;
      TextView lblPurchaseItemDisAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemDisAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemDisPer;
      TextView lblPurchaseItemDisPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemDisPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemKFCessAmount;
      TextView lblPurchaseItemKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemKFCessPer;
      TextView lblPurchaseItemKFCessPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemKFCessPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemName;
      TextView lblPurchaseItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemName == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemSubTotal;
      TextView lblPurchaseItemSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemSubTotal == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemTaxAmount;
      TextView lblPurchaseItemTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemTaxPer;
      TextView lblPurchaseItemTaxPer = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemTaxPer == null) {
        break missingId;
      }

      id = R.id.lblPurchaseItemTotal;
      TextView lblPurchaseItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseItemTotal == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type fails with
      // ClassCastException even when every child exists.
      return new LayPurchaseItemListItemBinding((CardView) rootView, layPurchaseItemCess,
          layPurchaseItemKFCess, lblPurchaseItemAddCessAmount, lblPurchaseItemAddCessRate,
          lblPurchaseItemCessAmount, lblPurchaseItemCessPer, lblPurchaseItemDisAmount,
          lblPurchaseItemDisPer, lblPurchaseItemKFCessAmount, lblPurchaseItemKFCessPer,
          lblPurchaseItemName, lblPurchaseItemSubTotal, lblPurchaseItemTaxAmount,
          lblPurchaseItemTaxPer, lblPurchaseItemTotal);
    }
    // Turns the numeric ID into its full resource name so the message identifies the missing view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers get no compile-time prompt to handle a layout that lacks
    // one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
