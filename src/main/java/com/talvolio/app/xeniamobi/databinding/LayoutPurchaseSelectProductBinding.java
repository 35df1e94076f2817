/*
 * Holds typed references to the views of the layout_purchase_select_product layout so callers can
 * reach them without repeated ID lookups. An instance comes from inflate, which builds the view
 * tree from that layout resource and passes it to bind, or from bind directly when the tree is
 * already inflated. bind resolves all fourteen child views by ID and builds the object only when
 * every lookup succeeds; otherwise it throws. Once constructed, every reference is final and never
 * reassigned.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayoutPurchaseSelectProductBinding implements ViewBinding {
  /**
   * The top-level view of the layout, kept private and exposed through getRoot; bind casts the
   * root it receives to LinearLayout, so any other root type throws ClassCastException.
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
  public final TextView lblProductTaxPerc;

  /**
   * Declared as the framework Switch, so the element with this ID in the layout must be assignable
   * to Switch, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Switch swProductPriceIncludesTax;

  @NonNull
  public final EditText txtProductPurchaseRate;

  @NonNull
  public final EditText txtProductQty;

  @NonNull
  public final EditText txtProductTaxPercentage;

  /**
   * Private, so instances come only from bind, which checks that every argument was found; the
   * constructor only stores the references.
   */
  private LayoutPurchaseSelectProductBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnProductAdd, @NonNull Button btnProductAddItem,
      @NonNull ImageView btnProductReduce, @NonNull ImageView imgSelectProductClose,
      @NonNull TextView laySelectProductTitle, @NonNull TextView lblProductCategory,
      @NonNull TextView lblProductName, @NonNull TextView lblProductQuantity,
      @NonNull TextView lblProductRate, @NonNull TextView lblProductTaxPerc,
      @NonNull Switch swProductPriceIncludesTax, @NonNull EditText txtProductPurchaseRate,
      @NonNull EditText txtProductQty, @NonNull EditText txtProductTaxPercentage) {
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
    this.lblProductTaxPerc = lblProductTaxPerc;
    this.swProductPriceIncludesTax = swProductPriceIncludesTax;
    this.txtProductPurchaseRate = txtProductPurchaseRate;
    this.txtProductQty = txtProductQty;
    this.txtProductTaxPercentage = txtProductTaxPercentage;
  }

  /**
   * Returns the same root view that bind received, which fulfils the ViewBinding contract.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attaching off, so the returned root is detached and gets no
   * layout params from any container.
   */
  @NonNull
  public static LayoutPurchaseSelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchaseSelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can use its layout params; attaching is always off
    // here and is done separately below.
    View root = inflater.inflate(R.layout.layout_purchase_select_product, parent, false);
    // When attachToParent is true, addView is called on parent, so a null parent is only valid
    // together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, a LinearLayout whose descendants carry every ID
   * checked below.
   */
  @NonNull
  public static LayoutPurchaseSelectProductBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets a failed lookup jump straight past construction while id still holds
    // the ID that was not found. Example: if btnProductAddItem is absent, id equals
    // R.id.btnProductAddItem, the twelve later lookups are skipped, and control resumes after the
    // block.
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

      id = R.id.lblProductTaxPerc;
      TextView lblProductTaxPerc = ViewBindings.findChildViewById(rootView, id);
      if (lblProductTaxPerc == null) {
        break missingId;
      }

      id = R.id.swProductPriceIncludesTax;
      Switch swProductPriceIncludesTax = ViewBindings.findChildViewById(rootView, id);
      if (swProductPriceIncludesTax == null) {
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

      id = R.id.txtProductTaxPercentage;
      EditText txtProductTaxPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtProductTaxPercentage == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, so every constructor argument
      // meets its @NonNull annotation.
      return new LayoutPurchaseSelectProductBinding((LinearLayout) rootView, btnProductAdd,
          btnProductAddItem, btnProductReduce, imgSelectProductClose, laySelectProductTitle,
          lblProductCategory, lblProductName, lblProductQuantity, lblProductRate,
          lblProductTaxPerc, swProductPriceIncludesTax, txtProductPurchaseRate, txtProductQty,
          txtProductTaxPercentage);
    }
    // Converts the numeric ID into its resource name, of the form package:id/entry, so the
    // exception message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
