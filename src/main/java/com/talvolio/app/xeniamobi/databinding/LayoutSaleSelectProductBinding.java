/*
 * Holds typed references to the views of the layout_sale_select_product layout, following the same
 * inflate-then-bind path as the purchase binding. inflate creates the tree from the layout
 * resource and passes it to bind; bind looks up eleven child views by ID, none of them for tax,
 * and constructs the object only if all are present. Otherwise it throws with the missing view's
 * resource name. The references are final after construction.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Implements ViewBinding, so code that only knows that interface can still get the root through
 * getRoot.
 */
public final class LayoutSaleSelectProductBinding implements ViewBinding {
  /**
   * Set from the root passed to bind after a cast to LinearLayout; a root of another type throws
   * ClassCastException at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnProductAdd;

  @NonNull
  public final Button btnProductAddItem;

  @NonNull
  public final ImageView btnProductReduce;

  @NonNull
  public final ImageView imgSelectProductClose;

  @NonNull
  public final TextView laySelectProductTitle;

  @NonNull
  public final TextView lblProductCategory;

  @NonNull
  public final TextView lblProductName;

  @NonNull
  public final TextView lblProductQuantity;

  @NonNull
  public final TextView lblProductRate;

  @NonNull
  public final EditText txtProductPurchaseRate;

  @NonNull
  public final EditText txtProductQty;

  /**
   * Private, so instances come only from bind, and only after all eleven lookups succeed.
   */
  private LayoutSaleSelectProductBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnProductAdd, @NonNull Button btnProductAddItem,
      @NonNull ImageView btnProductReduce, @NonNull ImageView imgSelectProductClose,
      @NonNull TextView laySelectProductTitle, @NonNull TextView lblProductCategory,
      @NonNull TextView lblProductName, @NonNull TextView lblProductQuantity,
      @NonNull TextView lblProductRate, @NonNull EditText txtProductPurchaseRate,
      @NonNull EditText txtProductQty) {
    this.rootView = rootView;
    this.btnProductAdd = btnProductAdd;
    this.btnProductAddItem = btnProductAddItem;
    this.btnProductReduce = btnProductReduce;
    this.imgSelectProductClose = imgSelectProductClose;
    this.laySelectProductTitle = laySelectProductTitle;
    this.lblProductCategory = lblProductCategory;
    this.lblProductName = lblProductName;
    this.lblProductQuantity = lblProductQuantity;
    this.lblProductRate = lblProductRate;
    this.txtProductPurchaseRate = txtProductPurchaseRate;
    this.txtProductQty = txtProductQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and attaching off, which yields a detached root.
   */
  @NonNull
  public static LayoutSaleSelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSaleSelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching disabled; the parent, if given, only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.layout_sale_select_product, parent, false);
    // Attaching is done by hand with addView, so parent must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere, provided its root is a LinearLayout with descendants
   * carrying every ID checked below.
   */
  @NonNull
  public static LayoutSaleSelectProductBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id set to the absent view's ID. Example: if
    // txtProductPurchaseRate is absent, the loop reaches its tenth check, id is
    // R.id.txtProductPurchaseRate, and the txtProductQty lookup never runs.
    missingId: {
      id = R.id.btnProductAdd;
      ImageView btnProductAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnProductAdd == null) {
        break missingId;
      }

      id = R.id.btnProductAddItem;
      Button btnProductAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btnProductAddItem == null) {
        break missingId;
      }

      id = R.id.btnProductReduce;
      ImageView btnProductReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnProductReduce == null) {
        break missingId;
      }

      id = R.id.imgSelectProductClose;
      ImageView imgSelectProductClose = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectProductClose == null) {
        break missingId;
      }

      id = R.id.laySelectProductTitle;
      TextView laySelectProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (laySelectProductTitle == null) {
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

      id = R.id.lblProductQuantity;
      TextView lblProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (lblProductQuantity == null) {
        break missingId;
      }

      id = R.id.lblProductRate;
      TextView lblProductRate = ViewBindings.findChildViewById(rootView, id);
      if (lblProductRate == null) {
        break missingId;
      }

      id = R.id.txtProductPurchaseRate;
      EditText txtProductPurchaseRate = ViewBindings.findChildViewById(rootView, id);
      if (txtProductPurchaseRate == null) {
        break missingId;
      }

      id = R.id.txtProductQty;
      EditText txtProductQty = ViewBindings.findChildViewById(rootView, id);
      if (txtProductQty == null) {
        break missingId;
      }

      // Runs only after every lookup returned non-null; the LinearLayout cast is the last step
      // that can still fail.
      return new LayoutSaleSelectProductBinding((LinearLayout) rootView, btnProductAdd,
          btnProductAddItem, btnProductReduce, imgSelectProductClose, laySelectProductTitle,
          lblProductCategory, lblProductName, lblProductQuantity, lblProductRate,
          txtProductPurchaseRate, txtProductQty);
    }
    // Resolves id to a resource name such as package:id/txtProductQty, so the NullPointerException
    // message identifies which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
