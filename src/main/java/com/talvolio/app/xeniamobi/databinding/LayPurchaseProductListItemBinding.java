/*
 * Binds a product list-item layout, whose root is a RelativeLayout, to one ImageView and three
 * TextViews. inflate builds the tree and calls bind. bind finds the four children by ID in a fixed
 * order and builds the binding only when all are present; otherwise it throws, naming the first
 * missing ID.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayPurchaseProductListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgProductImage;

  @NonNull
  public final TextView lblProductCategory;

  @NonNull
  public final TextView lblProductName;

  @NonNull
  public final TextView lblProductPrice;

  /**
   * Private so that bind, after its null checks, is the only way to create a binding.
   */
  private LayPurchaseProductListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgProductImage, @NonNull TextView lblProductCategory,
      @NonNull TextView lblProductName, @NonNull TextView lblProductPrice) {
    this.rootView = rootView;
    this.imgProductImage = imgProductImage;
    this.lblProductCategory = lblProductCategory;
    this.lblProductName = lblProductName;
    this.lblProductPrice = lblProductPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the view is returned detached, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; a true attachToParent
    // then adds it manually, which throws if parent is null.
    View root = inflater.inflate(R.layout.lay_purchase_product_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPurchaseProductListItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // Leaving this block by break is the only way to reach the error path, with id set to the
    // lookup that returned null.
    missingId: {
      id = R.id.imgProductImage;
      ImageView imgProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imgProductImage == null) {
        break missingId;
      }

      id = R.id.lblProductCategory;
      TextView lblProductCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblProductCategory == null) {
        break missingId;
      }

      id = R.id.lblProductName;
      TextView lblProductName = ViewBindings.findChildViewById(rootView, id);
      if (lblProductName == null) {
        break missingId;
      }

      // Checked last; if the image, category and name are all found but this is not, the message
      // names R.id.lblProductPrice.
      id = R.id.lblProductPrice;
      TextView lblProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblProductPrice == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other root view throws ClassCastException even
      // when all four children exist.
      return new LayPurchaseProductListItemBinding((RelativeLayout) rootView, imgProductImage,
          lblProductCategory, lblProductName, lblProductPrice);
    }
    // Resolves the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
