/*
 * Gives typed access to the views of one order line whose root is a LinearLayout. The line has
 * name, quantity and amount labels, an editable rate field and three image views for add, reduce
 * and remove actions. inflate builds the tree from R.layout.lay_pos_details_list_item and passes
 * the root to bind. bind resolves seven required children in order and returns a complete binding
 * or throws, naming the first view not found.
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

public final class LayPosDetailsListItemBinding implements ViewBinding {
  /**
   * Root of the line. bind casts its input to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The add, reduce and remove controls are plain ImageView, not ImageButton, so any click
   * handling is attached as on any View.
   */
  @NonNull
  public final ImageView btnProductAddToCart;

  @NonNull
  public final ImageView btnProductReduceFromCart;

  @NonNull
  public final ImageView btnProductRemoveFromCart;

  @NonNull
  public final TextView txtOrderDetailItemAmount;

  @NonNull
  public final TextView txtOrderDetailItemName;

  @NonNull
  public final TextView txtOrderDetailItemQty;

  /**
   * The only editable field in this row. The other text fields are read-only TextView, so the rate
   * is the value a user can type into here.
   */
  @NonNull
  public final EditText txtOrderDetailItemRate;

  /**
   * Private, so instances exist only after bind has found all seven views non-null.
   */
  private LayPosDetailsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnProductAddToCart, @NonNull ImageView btnProductReduceFromCart,
      @NonNull ImageView btnProductRemoveFromCart, @NonNull TextView txtOrderDetailItemAmount,
      @NonNull TextView txtOrderDetailItemName, @NonNull TextView txtOrderDetailItemQty,
      @NonNull EditText txtOrderDetailItemRate) {
    this.rootView = rootView;
    this.btnProductAddToCart = btnProductAddToCart;
    this.btnProductReduceFromCart = btnProductReduceFromCart;
    this.btnProductRemoveFromCart = btnProductRemoveFromCart;
    this.txtOrderDetailItemAmount = txtOrderDetailItemAmount;
    this.txtOrderDetailItemName = txtOrderDetailItemName;
    this.txtOrderDetailItemQty = txtOrderDetailItemQty;
    this.txtOrderDetailItemRate = txtOrderDetailItemRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPosDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPosDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root without attaching it. addView below attaches it
    // only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.lay_pos_details_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPosDetailsListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view; its id is then reported.
    int id;
    // Lookups run in the order written. If btnProductRemoveFromCart and txtOrderDetailItemQty were
    // both absent, id would hold R.id.btnProductRemoveFromCart when the block is left, and only
    // that view would be named.
    missingId: {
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

      id = R.id.btnProductRemoveFromCart;
      ImageView btnProductRemoveFromCart = ViewBindings.findChildViewById(rootView, id);
      if (btnProductRemoveFromCart == null) {
        break missingId;
      }

      id = R.id.txtOrderDetailItemAmount;
      TextView txtOrderDetailItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDetailItemAmount == null) {
        break missingId;
      }

      id = R.id.txtOrderDetailItemName;
      TextView txtOrderDetailItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDetailItemName == null) {
        break missingId;
      }

      id = R.id.txtOrderDetailItemQty;
      TextView txtOrderDetailItemQty = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDetailItemQty == null) {
        break missingId;
      }

      id = R.id.txtOrderDetailItemRate;
      // This lookup expects an EditText. A view with this id of another class would make the
      // assignment fail with ClassCastException, not return null.
      EditText txtOrderDetailItemRate = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDetailItemRate == null) {
        break missingId;
      }

      // The cast runs after all lookups pass, so a wrong root type is reported as
      // ClassCastException, not as the missing-view error.
      return new LayPosDetailsListItemBinding((LinearLayout) rootView, btnProductAddToCart,
          btnProductReduceFromCart, btnProductRemoveFromCart, txtOrderDetailItemAmount,
          txtOrderDetailItemName, txtOrderDetailItemQty, txtOrderDetailItemRate);
    }
    // Reached only by break. getResourceName renders the failing id as package:type/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
