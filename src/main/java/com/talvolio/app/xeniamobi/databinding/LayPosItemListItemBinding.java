/*
 * Gives typed access to the views of one cart line whose root is a LinearLayout. The line has
 * name, quantity, rate and amount labels and image views for add, minus, modifier and remove
 * actions. inflate builds the tree from R.layout.lay_pos_item_list_item and passes the root to
 * bind. bind resolves eight children by id in order, takes layItemList from the root itself, and
 * returns a complete binding or throws, naming the first view not found.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayPosItemListItemBinding implements ViewBinding {
  /**
   * Root of the line. The same object is also exposed as layItemList.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnProductRemoveFromCart;

  @NonNull
  public final ImageView imgCartAdd;

  @NonNull
  public final ImageView imgCartMinus;

  @NonNull
  public final ImageView imgCartModifier;

  /**
   * The same view as rootView, not a child, so changes made through either reference affect one
   * object.
   */
  @NonNull
  public final LinearLayout layItemList;

  @NonNull
  public final TextView txtOrderDetailItemAmount;

  @NonNull
  public final TextView txtOrderDetailItemName;

  @NonNull
  public final TextView txtOrderDetailItemQty;

  /**
   * A TextView here, while the row in LayPosDetailsListItemBinding uses an EditText with the same
   * id name, so the rate is not editable in this row.
   */
  @NonNull
  public final TextView txtOrderDetailItemRate;

  /**
   * Private, so instances come only from bind after every child lookup has succeeded.
   */
  private LayPosItemListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnProductRemoveFromCart, @NonNull ImageView imgCartAdd,
      @NonNull ImageView imgCartMinus, @NonNull ImageView imgCartModifier,
      @NonNull LinearLayout layItemList, @NonNull TextView txtOrderDetailItemAmount,
      @NonNull TextView txtOrderDetailItemName, @NonNull TextView txtOrderDetailItemQty,
      @NonNull TextView txtOrderDetailItemRate) {
    this.rootView = rootView;
    this.btnProductRemoveFromCart = btnProductRemoveFromCart;
    this.imgCartAdd = imgCartAdd;
    this.imgCartMinus = imgCartMinus;
    this.imgCartModifier = imgCartModifier;
    this.layItemList = layItemList;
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
  public static LayPosItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPosItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used to build the root's layout params but not to attach it. addView attaches it
    // only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.lay_pos_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPosItemListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view; its id is then reported.
    int id;
    // Order decides the report. An absent imgCartMinus is named only when btnProductRemoveFromCart
    // and imgCartAdd were found before it.
    missingId: {
      id = R.id.btnProductRemoveFromCart;
      ImageView btnProductRemoveFromCart = ViewBindings.findChildViewById(rootView, id);
      if (btnProductRemoveFromCart == null) {
        break missingId;
      }

      id = R.id.imgCartAdd;
      ImageView imgCartAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgCartAdd == null) {
        break missingId;
      }

      id = R.id.imgCartMinus;
      ImageView imgCartMinus = ViewBindings.findChildViewById(rootView, id);
      if (imgCartMinus == null) {
        break missingId;
      }

      id = R.id.imgCartModifier;
      ImageView imgCartModifier = ViewBindings.findChildViewById(rootView, id);
      if (imgCartModifier == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and would never return the root, so this
      // field is filled by casting rootView directly. That also means a non-LinearLayout root
      // fails here with ClassCastException, partway through the lookups.
      LinearLayout layItemList = (LinearLayout) rootView;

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
      TextView txtOrderDetailItemRate = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDetailItemRate == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field. Both fields end up referring to the
      // same LinearLayout.
      return new LayPosItemListItemBinding((LinearLayout) rootView, btnProductRemoveFromCart,
          imgCartAdd, imgCartMinus, imgCartModifier, layItemList, txtOrderDetailItemAmount,
          txtOrderDetailItemName, txtOrderDetailItemQty, txtOrderDetailItemRate);
    }
    // Reached only by break, with id holding the first id whose lookup returned null.
    // getResourceName turns it into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
