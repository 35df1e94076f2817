/*
 * Holds direct references to the views of the lay_product_grid_item layout, whose root is a
 * CardView holding two image views, one plain View and three text views. Both inflate overloads
 * build the view tree and pass it to bind. bind can also be called on its own with a view that is
 * already inflated. bind finds each required child by id and only then calls the private
 * constructor, so a binding that exists always has every field set. getRoot returns the card so it
 * can be added to a screen or list row.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayProductGridItemBinding implements ViewBinding {
  /**
   * Holds the same view object that was passed to bind, cast to CardView, and getRoot returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnProductWeightRead;

  @NonNull
  public final ImageView imgProductImage;

  @NonNull
  public final View layBackBlur;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView txtProductPrice;

  @NonNull
  public final TextView txtProductQty;

  private LayProductGridItemBinding(@NonNull CardView rootView,
      @NonNull ImageView btnProductWeightRead, @NonNull ImageView imgProductImage,
      @NonNull View layBackBlur, @NonNull TextView txtProductName,
      @NonNull TextView txtProductPrice, @NonNull TextView txtProductQty) {
    this.rootView = rootView;
    this.btnProductWeightRead = btnProductWeightRead;
    this.imgProductImage = imgProductImage;
    this.layBackBlur = layBackBlur;
    this.txtProductName = txtProductName;
    this.txtProductPrice = txtProductPrice;
    this.txtProductQty = txtProductQty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayProductGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // keeps only what the layout itself declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayProductGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent is used only to build layout params.
    // Attaching is done by addView below, so a true attachToParent needs a non-null parent or the
    // call fails there.
    View root = inflater.inflate(R.layout.lay_product_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new tree goes through the same checks as any view passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static LayProductGridItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The id is set before each lookup, so after a break it still holds the view that was
      // missing. If imgProductImage and txtProductQty were both absent, only imgProductImage would
      // be reported, because it is checked first.
      id = R.id.btnProductWeightRead;
      ImageView btnProductWeightRead = ViewBindings.findChildViewById(rootView, id);
      if (btnProductWeightRead == null) {
        break missingId;
      }

      id = R.id.imgProductImage;
      ImageView imgProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imgProductImage == null) {
        break missingId;
      }

      id = R.id.layBackBlur;
      View layBackBlur = ViewBindings.findChildViewById(rootView, id);
      if (layBackBlur == null) {
        break missingId;
      }

      id = R.id.txtProductName;
      TextView txtProductName = ViewBindings.findChildViewById(rootView, id);
      if (txtProductName == null) {
        break missingId;
      }

      id = R.id.txtProductPrice;
      TextView txtProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtProductPrice == null) {
        break missingId;
      }

      id = R.id.txtProductQty;
      TextView txtProductQty = ViewBindings.findChildViewById(rootView, id);
      if (txtProductQty == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root must itself be a CardView, or this
      // cast throws ClassCastException instead of the missing-view error.
      return new LayProductGridItemBinding((CardView) rootView, btnProductWeightRead,
          imgProductImage, layBackBlur, txtProductName, txtProductPrice, txtProductQty);
    }
    // The id is turned into its full package:type/entry resource name so the message says which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
