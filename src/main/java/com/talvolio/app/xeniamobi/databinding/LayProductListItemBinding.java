/*
 * Holds direct references to the views of the lay_product_list_item layout. Its RelativeLayout
 * root contains a nested RelativeLayout and a second RelativeLayout container, four image views,
 * two text views, one editable text field and a LinearLayout. Both inflate overloads build the
 * tree and pass it to bind, which checks eleven child ids in a fixed order. The instance is built
 * only after every id is found, so callers can use any field without a null check. getRoot returns
 * the outer RelativeLayout for adding to a list or screen.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayProductListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ProductsLay;

  @NonNull
  public final ImageView btnProductAddToCart;

  @NonNull
  public final ImageView btnProductReduceFromCart;

  @NonNull
  public final ImageView btnProductWeightRead;

  @NonNull
  public final ImageView imgCartModifier;

  @NonNull
  public final ImageView imgProductImage;

  @NonNull
  public final RelativeLayout layProductContainer;

  @NonNull
  public final TextView lblProductName;

  @NonNull
  public final EditText lblProductOrderedQty;

  @NonNull
  public final TextView lblProductPrice;

  @NonNull
  public final LinearLayout productListItemActions;

  private LayProductListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ProductsLay, @NonNull ImageView btnProductAddToCart,
      @NonNull ImageView btnProductReduceFromCart, @NonNull ImageView btnProductWeightRead,
      @NonNull ImageView imgCartModifier, @NonNull ImageView imgProductImage,
      @NonNull RelativeLayout layProductContainer, @NonNull TextView lblProductName,
      @NonNull EditText lblProductOrderedQty, @NonNull TextView lblProductPrice,
      @NonNull LinearLayout productListItemActions) {
    this.rootView = rootView;
    this.ProductsLay = ProductsLay;
    this.btnProductAddToCart = btnProductAddToCart;
    this.btnProductReduceFromCart = btnProductReduceFromCart;
    this.btnProductWeightRead = btnProductWeightRead;
    this.imgCartModifier = imgCartModifier;
    this.imgProductImage = imgProductImage;
    this.layProductContainer = layProductContainer;
    this.lblProductName = lblProductName;
    this.lblProductOrderedQty = lblProductOrderedQty;
    this.lblProductPrice = lblProductPrice;
    this.productListItemActions = productListItemActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout params from a container.
    // Code that adds the row to a list should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params. Attaching
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.lay_product_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whatever was inflated must still pass every id check in bind before a binding is returned.
    return bind(root);
  }

  @NonNull
  public static LayProductListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The id is assigned before each search, so a break leaves id pointing at the first view
      // that was not found. If btnProductWeightRead and lblProductPrice are both absent, only
      // btnProductWeightRead is reported, because the order below decides which one.
      id = R.id.ProductsLay;
      RelativeLayout ProductsLay = ViewBindings.findChildViewById(rootView, id);
      if (ProductsLay == null) {
        break missingId;
      }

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

      id = R.id.btnProductWeightRead;
      ImageView btnProductWeightRead = ViewBindings.findChildViewById(rootView, id);
      if (btnProductWeightRead == null) {
        break missingId;
      }

      id = R.id.imgCartModifier;
      ImageView imgCartModifier = ViewBindings.findChildViewById(rootView, id);
      if (imgCartModifier == null) {
        break missingId;
      }

      id = R.id.imgProductImage;
      ImageView imgProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imgProductImage == null) {
        break missingId;
      }

      id = R.id.layProductContainer;
      RelativeLayout layProductContainer = ViewBindings.findChildViewById(rootView, id);
      if (layProductContainer == null) {
        break missingId;
      }

      id = R.id.lblProductName;
      TextView lblProductName = ViewBindings.findChildViewById(rootView, id);
      if (lblProductName == null) {
        break missingId;
      }

      id = R.id.lblProductOrderedQty;
      EditText lblProductOrderedQty = ViewBindings.findChildViewById(rootView, id);
      if (lblProductOrderedQty == null) {
        break missingId;
      }

      id = R.id.lblProductPrice;
      TextView lblProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblProductPrice == null) {
        break missingId;
      }

      // This layout id uses an underscore name while the field uses productListItemActions. The
      // error message would show the underscore form.
      id = R.id.product_list_item_actions;
      LinearLayout productListItemActions = ViewBindings.findChildViewById(rootView, id);
      if (productListItemActions == null) {
        break missingId;
      }

      // Runs only after all eleven lookups return non-null. The root must be a RelativeLayout, or
      // this cast throws ClassCastException rather than the missing-view error.
      return new LayProductListItemBinding((RelativeLayout) rootView, ProductsLay,
          btnProductAddToCart, btnProductReduceFromCart, btnProductWeightRead, imgCartModifier,
          imgProductImage, layProductContainer, lblProductName, lblProductOrderedQty,
          lblProductPrice, productListItemActions);
    }
    // getResourceName gives the full package:type/entry name of the id that stopped the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
