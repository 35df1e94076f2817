/*
 * Holds direct references to the views of the lay_purchase_details_list_item layout. Its
 * LinearLayout root contains two image views, three text views and one editable text field. Both
 * inflate overloads create the tree and pass it to bind, which finds six children by id. bind uses
 * the root itself as the container field instead of looking it up. The constructor runs only when
 * every lookup succeeds, so all fields are non-null. getRoot and layPurchaseDetailItemContainer
 * refer to the same LinearLayout.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayPurchaseDetailsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnProductAddToCart;

  @NonNull
  public final ImageView btnProductReduceFromCart;

  @NonNull
  public final LinearLayout layPurchaseDetailItemContainer;

  @NonNull
  public final TextView txtPurchaseDetailItemAmount;

  @NonNull
  public final TextView txtPurchaseDetailItemName;

  @NonNull
  public final TextView txtPurchaseDetailItemQty;

  @NonNull
  public final EditText txtPurchaseDetailItemRate;

  private LayPurchaseDetailsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnProductAddToCart, @NonNull ImageView btnProductReduceFromCart,
      @NonNull LinearLayout layPurchaseDetailItemContainer,
      @NonNull TextView txtPurchaseDetailItemAmount, @NonNull TextView txtPurchaseDetailItemName,
      @NonNull TextView txtPurchaseDetailItemQty, @NonNull EditText txtPurchaseDetailItemRate) {
    this.rootView = rootView;
    this.btnProductAddToCart = btnProductAddToCart;
    this.btnProductReduceFromCart = btnProductReduceFromCart;
    this.layPurchaseDetailItemContainer = layPurchaseDetailItemContainer;
    this.txtPurchaseDetailItemAmount = txtPurchaseDetailItemAmount;
    this.txtPurchaseDetailItemName = txtPurchaseDetailItemName;
    this.txtPurchaseDetailItemQty = txtPurchaseDetailItemQty;
    this.txtPurchaseDetailItemRate = txtPurchaseDetailItemRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container while it is
    // inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and parent only supplies layout params. When attachToParent is
    // true, addView below is called on parent, so parent must be non-null then.
    View root = inflater.inflate(R.layout.lay_purchase_details_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new tree goes through bind's checks before a binding is returned.
    return bind(root);
  }

  @NonNull
  public static LayPurchaseDetailsListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The id is set before each search, so a break leaves it on the first child that was not
      // found. If both image views are missing, btnProductAddToCart is reported.
      id = R.id.btnProductAddToCart;
      ImageView btnProductAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnProductAddToCart == null) {
        break missingId;
      }

      id = R.id.btnProductReduceFromCart;
      ImageView btnProductReduceFromCart = ViewBindings.findChildViewById(rootView, id);
      if (btnProductReduceFromCart == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup and no missing-id check for it.
      // The cast runs after the two image lookups, so a non-LinearLayout root fails here with
      // ClassCastException once those two are found.
      LinearLayout layPurchaseDetailItemContainer = (LinearLayout) rootView;

      id = R.id.txtPurchaseDetailItemAmount;
      TextView txtPurchaseDetailItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseDetailItemAmount == null) {
        break missingId;
      }

      id = R.id.txtPurchaseDetailItemName;
      TextView txtPurchaseDetailItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseDetailItemName == null) {
        break missingId;
      }

      id = R.id.txtPurchaseDetailItemQty;
      TextView txtPurchaseDetailItemQty = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseDetailItemQty == null) {
        break missingId;
      }

      id = R.id.txtPurchaseDetailItemRate;
      EditText txtPurchaseDetailItemRate = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseDetailItemRate == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The root is passed both as rootView and as the
      // container, so the two fields share one object.
      return new LayPurchaseDetailsListItemBinding((LinearLayout) rootView, btnProductAddToCart,
          btnProductReduceFromCart, layPurchaseDetailItemContainer, txtPurchaseDetailItemAmount,
          txtPurchaseDetailItemName, txtPurchaseDetailItemQty, txtPurchaseDetailItemRate);
    }
    // The id left by the failing search is turned into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
