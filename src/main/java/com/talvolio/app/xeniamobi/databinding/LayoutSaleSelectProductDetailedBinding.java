/*
 * Gives typed, direct access to the views of the layout_sale_select_product_detailed layout, so
 * screen code can read and fill product, rate, quantity, tax, cess and discount fields without
 * calling findViewById itself. An instance is made in one way: inflate builds the view tree, bind
 * looks up each required child by ID, and only when all 42 are found does the private constructor
 * store them. The object holds no state beyond these final references and the root view. Callers
 * show the tree through getRoot and then work with the public fields directly.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Implementing ViewBinding is what obliges getRoot; every other member follows the same inflate,
 * bind and constructor chain.
 */
public final class LayoutSaleSelectProductDetailedBinding implements ViewBinding {
  /**
   * Kept as a plain View, unlike the other bindings here, because bind passes the root through
   * without a cast, so any root view type is accepted.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed as a CardView, not an image; the ImageView showing the picture is imgProductImage.
   */
  @NonNull
  public final CardView ProductImage;

  @NonNull
  public final ImageView btnProductAdd;

  @NonNull
  public final Button btnProductAddItem;

  @NonNull
  public final Button btnProductDeleteItem;

  @NonNull
  public final ImageView btnProductReduce;

  /**
   * The only ImageButton here; btnProductAdd and btnProductReduce are plain ImageViews, so a cast
   * to ImageButton would fail for those two.
   */
  @NonNull
  public final ImageButton btnProductWeightRead;

  @NonNull
  public final ImageView imgProductImage;

  @NonNull
  public final ImageView imgSelectProductClose;

  @NonNull
  public final LinearLayout layFooter;

  @NonNull
  public final RelativeLayout layHeader;

  @NonNull
  public final RelativeLayout layProductAddCess;

  @NonNull
  public final RelativeLayout layProductCess;

  @NonNull
  public final RelativeLayout layProductInvDiscPerc;

  @NonNull
  public final RelativeLayout layProductKFCess;

  /**
   * Despite the lay prefix used for containers elsewhere in this class, this one is a TextView, so
   * it carries text rather than child views.
   */
  @NonNull
  public final TextView laySelectProductTitle;

  @NonNull
  public final RelativeLayout layTaxContainer;

  @NonNull
  public final TextView lblProductAddCess;

  @NonNull
  public final TextView lblProductCategory;

  @NonNull
  public final TextView lblProductCessPerc;

  @NonNull
  public final TextView lblProductDiscPerc;

  @NonNull
  public final TextView lblProductInvDiscPerc;

  @NonNull
  public final TextView lblProductKFCessPerc;

  @NonNull
  public final TextView lblProductName;

  @NonNull
  public final TextView lblProductQuantity;

  @NonNull
  public final TextView lblProductRate;

  @NonNull
  public final TextView lblProductStock;

  @NonNull
  public final TextView lblProductTaxPerc;

  /**
   * Must be an androidx SwitchCompat in the layout; a platform Switch with this ID would fail the
   * typed lookup in bind.
   */
  @NonNull
  public final SwitchCompat swProductPriceIncludesTax;

  /**
   * Every txt field from here down is an EditText, so getText returns an Editable that callers
   * must convert and parse themselves before any arithmetic.
   */
  @NonNull
  public final EditText txtProductAddCess;

  @NonNull
  public final EditText txtProductAddCessRate;

  @NonNull
  public final EditText txtProductCess;

  @NonNull
  public final EditText txtProductCessPercentage;

  @NonNull
  public final EditText txtProductDisc;

  @NonNull
  public final EditText txtProductDiscPercentage;

  @NonNull
  public final EditText txtProductInvDisc;

  @NonNull
  public final EditText txtProductInvDiscPercentage;

  @NonNull
  public final EditText txtProductKFCess;

  @NonNull
  public final EditText txtProductKFCessPercentage;

  @NonNull
  public final EditText txtProductQty;

  @NonNull
  public final EditText txtProductRate;

  @NonNull
  public final EditText txtProductTax;

  @NonNull
  public final EditText txtProductTaxPercentage;

  /**
   * Private so that bind is the only way to get an instance, and it calls this only after all
   * lookups succeed, so no field can be null. The parameter order must match the argument list in
   * bind exactly. Adding a view means changing the field, this signature and that call together.
   */
  private LayoutSaleSelectProductDetailedBinding(@NonNull View rootView,
      @NonNull CardView ProductImage, @NonNull ImageView btnProductAdd,
      @NonNull Button btnProductAddItem, @NonNull Button btnProductDeleteItem,
      @NonNull ImageView btnProductReduce, @NonNull ImageButton btnProductWeightRead,
      @NonNull ImageView imgProductImage, @NonNull ImageView imgSelectProductClose,
      @NonNull LinearLayout layFooter, @NonNull RelativeLayout layHeader,
      @NonNull RelativeLayout layProductAddCess, @NonNull RelativeLayout layProductCess,
      @NonNull RelativeLayout layProductInvDiscPerc, @NonNull RelativeLayout layProductKFCess,
      @NonNull TextView laySelectProductTitle, @NonNull RelativeLayout layTaxContainer,
      @NonNull TextView lblProductAddCess, @NonNull TextView lblProductCategory,
      @NonNull TextView lblProductCessPerc, @NonNull TextView lblProductDiscPerc,
      @NonNull TextView lblProductInvDiscPerc, @NonNull TextView lblProductKFCessPerc,
      @NonNull TextView lblProductName, @NonNull TextView lblProductQuantity,
      @NonNull TextView lblProductRate, @NonNull TextView lblProductStock,
      @NonNull TextView lblProductTaxPerc, @NonNull SwitchCompat swProductPriceIncludesTax,
      @NonNull EditText txtProductAddCess, @NonNull EditText txtProductAddCessRate,
      @NonNull EditText txtProductCess, @NonNull EditText txtProductCessPercentage,
      @NonNull EditText txtProductDisc, @NonNull EditText txtProductDiscPercentage,
      @NonNull EditText txtProductInvDisc, @NonNull EditText txtProductInvDiscPercentage,
      @NonNull EditText txtProductKFCess, @NonNull EditText txtProductKFCessPercentage,
      @NonNull EditText txtProductQty, @NonNull EditText txtProductRate,
      @NonNull EditText txtProductTax, @NonNull EditText txtProductTaxPercentage) {
    // Plain assignments with no checks or listeners; any wiring of click or text handlers is left
    // to the caller.
    this.rootView = rootView;
    this.ProductImage = ProductImage;
    this.btnProductAdd = btnProductAdd;
    this.btnProductAddItem = btnProductAddItem;
    this.btnProductDeleteItem = btnProductDeleteItem;
    this.btnProductReduce = btnProductReduce;
    this.btnProductWeightRead = btnProductWeightRead;
    this.imgProductImage = imgProductImage;
    this.imgSelectProductClose = imgSelectProductClose;
    this.layFooter = layFooter;
    this.layHeader = layHeader;
    this.layProductAddCess = layProductAddCess;
    this.layProductCess = layProductCess;
    this.layProductInvDiscPerc = layProductInvDiscPerc;
    this.layProductKFCess = layProductKFCess;
    this.laySelectProductTitle = laySelectProductTitle;
    this.layTaxContainer = layTaxContainer;
    this.lblProductAddCess = lblProductAddCess;
    this.lblProductCategory = lblProductCategory;
    this.lblProductCessPerc = lblProductCessPerc;
    this.lblProductDiscPerc = lblProductDiscPerc;
    this.lblProductInvDiscPerc = lblProductInvDiscPerc;
    this.lblProductKFCessPerc = lblProductKFCessPerc;
    this.lblProductName = lblProductName;
    this.lblProductQuantity = lblProductQuantity;
    this.lblProductRate = lblProductRate;
    this.lblProductStock = lblProductStock;
    this.lblProductTaxPerc = lblProductTaxPerc;
    this.swProductPriceIncludesTax = swProductPriceIncludesTax;
    this.txtProductAddCess = txtProductAddCess;
    this.txtProductAddCessRate = txtProductAddCessRate;
    this.txtProductCess = txtProductCess;
    this.txtProductCessPercentage = txtProductCessPercentage;
    this.txtProductDisc = txtProductDisc;
    this.txtProductDiscPercentage = txtProductDiscPercentage;
    this.txtProductInvDisc = txtProductInvDisc;
    this.txtProductInvDiscPercentage = txtProductInvDiscPercentage;
    this.txtProductKFCess = txtProductKFCess;
    this.txtProductKFCessPercentage = txtProductKFCessPercentage;
    this.txtProductQty = txtProductQty;
    this.txtProductRate = txtProductRate;
    this.txtProductTax = txtProductTax;
    this.txtProductTaxPercentage = txtProductTaxPercentage;
  }

  /**
   * Returns the same view that was passed to bind, which for the inflate paths is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
   * must set layout params when adding the root somewhere.
   */
  @NonNull
  public static LayoutSaleSelectProductDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSaleSelectProductDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it, but attachment is
    // forced off. With attachment on, the inflater would return the parent instead of the new
    // root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.layout_sale_select_product_detailed, parent, false);
    // Attaching is done by hand after inflation; a true flag requires a non-null parent, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on its own for a view already inflated from this layout elsewhere, such as by
   * setContentView. It either returns a fully filled binding or throws; it never returns null.
   */
  @NonNull
  public static LayoutSaleSelectProductDetailedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below it, which skips the
    // return. Falling off the end of the block is impossible, because its last statement is the
    // return.
    missingId: {
      // The id is written before each lookup so that after a break it still holds the ID that
      // failed.
      id = R.id.ProductImage;
      // ViewBindings.findChildViewById searches beneath rootView, not rootView itself. The result
      // is cast to the local variable's type, so a view of another class under this ID throws
      // ClassCastException here rather than producing a null.
      CardView ProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ProductImage == null) {
        break missingId;
      }

      // Example: if ProductImage is found but this lookup returns null, the break leaves id equal
      // to R.id.btnProductAdd, and the remaining 40 lookups never run.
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

      id = R.id.btnProductDeleteItem;
      Button btnProductDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (btnProductDeleteItem == null) {
        break missingId;
      }

      id = R.id.btnProductReduce;
      ImageView btnProductReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnProductReduce == null) {
        break missingId;
      }

      id = R.id.btnProductWeightRead;
      ImageButton btnProductWeightRead = ViewBindings.findChildViewById(rootView, id);
      if (btnProductWeightRead == null) {
        break missingId;
      }

      id = R.id.imgProductImage;
      ImageView imgProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imgProductImage == null) {
        break missingId;
      }

      id = R.id.imgSelectProductClose;
      ImageView imgSelectProductClose = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectProductClose == null) {
        break missingId;
      }

      // Lookup order follows the field order, and so decides which ID the error names when several
      // views are absent: only the first missing one in this sequence is reported.
      id = R.id.layFooter;
      LinearLayout layFooter = ViewBindings.findChildViewById(rootView, id);
      if (layFooter == null) {
        break missingId;
      }

      id = R.id.layHeader;
      RelativeLayout layHeader = ViewBindings.findChildViewById(rootView, id);
      if (layHeader == null) {
        break missingId;
      }

      id = R.id.layProductAddCess;
      RelativeLayout layProductAddCess = ViewBindings.findChildViewById(rootView, id);
      if (layProductAddCess == null) {
        break missingId;
      }

      id = R.id.layProductCess;
      RelativeLayout layProductCess = ViewBindings.findChildViewById(rootView, id);
      if (layProductCess == null) {
        break missingId;
      }

      id = R.id.layProductInvDiscPerc;
      RelativeLayout layProductInvDiscPerc = ViewBindings.findChildViewById(rootView, id);
      if (layProductInvDiscPerc == null) {
        break missingId;
      }

      id = R.id.layProductKFCess;
      RelativeLayout layProductKFCess = ViewBindings.findChildViewById(rootView, id);
      if (layProductKFCess == null) {
        break missingId;
      }

      id = R.id.laySelectProductTitle;
      TextView laySelectProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (laySelectProductTitle == null) {
        break missingId;
      }

      id = R.id.layTaxContainer;
      RelativeLayout layTaxContainer = ViewBindings.findChildViewById(rootView, id);
      if (layTaxContainer == null) {
        break missingId;
      }

      id = R.id.lblProductAddCess;
      TextView lblProductAddCess = ViewBindings.findChildViewById(rootView, id);
      if (lblProductAddCess == null) {
        break missingId;
      }

      id = R.id.lblProductCategory;
      TextView lblProductCategory = ViewBindings.findChildViewById(rootView, id);
      if (lblProductCategory == null) {
        break missingId;
      }

      id = R.id.lblProductCessPerc;
      TextView lblProductCessPerc = ViewBindings.findChildViewById(rootView, id);
      if (lblProductCessPerc == null) {
        break missingId;
      }

      id = R.id.lblProductDiscPerc;
      TextView lblProductDiscPerc = ViewBindings.findChildViewById(rootView, id);
      if (lblProductDiscPerc == null) {
        break missingId;
      }

      id = R.id.lblProductInvDiscPerc;
      TextView lblProductInvDiscPerc = ViewBindings.findChildViewById(rootView, id);
      if (lblProductInvDiscPerc == null) {
        break missingId;
      }

      id = R.id.lblProductKFCessPerc;
      TextView lblProductKFCessPerc = ViewBindings.findChildViewById(rootView, id);
      if (lblProductKFCessPerc == null) {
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

      id = R.id.lblProductStock;
      TextView lblProductStock = ViewBindings.findChildViewById(rootView, id);
      if (lblProductStock == null) {
        break missingId;
      }

      id = R.id.lblProductTaxPerc;
      TextView lblProductTaxPerc = ViewBindings.findChildViewById(rootView, id);
      if (lblProductTaxPerc == null) {
        break missingId;
      }

      id = R.id.swProductPriceIncludesTax;
      SwitchCompat swProductPriceIncludesTax = ViewBindings.findChildViewById(rootView, id);
      if (swProductPriceIncludesTax == null) {
        break missingId;
      }

      id = R.id.txtProductAddCess;
      EditText txtProductAddCess = ViewBindings.findChildViewById(rootView, id);
      if (txtProductAddCess == null) {
        break missingId;
      }

      id = R.id.txtProductAddCessRate;
      EditText txtProductAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (txtProductAddCessRate == null) {
        break missingId;
      }

      id = R.id.txtProductCess;
      EditText txtProductCess = ViewBindings.findChildViewById(rootView, id);
      if (txtProductCess == null) {
        break missingId;
      }

      id = R.id.txtProductCessPercentage;
      EditText txtProductCessPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtProductCessPercentage == null) {
        break missingId;
      }

      id = R.id.txtProductDisc;
      EditText txtProductDisc = ViewBindings.findChildViewById(rootView, id);
      if (txtProductDisc == null) {
        break missingId;
      }

      id = R.id.txtProductDiscPercentage;
      EditText txtProductDiscPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtProductDiscPercentage == null) {
        break missingId;
      }

      id = R.id.txtProductInvDisc;
      EditText txtProductInvDisc = ViewBindings.findChildViewById(rootView, id);
      if (txtProductInvDisc == null) {
        break missingId;
      }

      id = R.id.txtProductInvDiscPercentage;
      EditText txtProductInvDiscPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtProductInvDiscPercentage == null) {
        break missingId;
      }

      id = R.id.txtProductKFCess;
      EditText txtProductKFCess = ViewBindings.findChildViewById(rootView, id);
      if (txtProductKFCess == null) {
        break missingId;
      }

      id = R.id.txtProductKFCessPercentage;
      EditText txtProductKFCessPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtProductKFCessPercentage == null) {
        break missingId;
      }

      id = R.id.txtProductQty;
      EditText txtProductQty = ViewBindings.findChildViewById(rootView, id);
      if (txtProductQty == null) {
        break missingId;
      }

      id = R.id.txtProductRate;
      EditText txtProductRate = ViewBindings.findChildViewById(rootView, id);
      if (txtProductRate == null) {
        break missingId;
      }

      id = R.id.txtProductTax;
      EditText txtProductTax = ViewBindings.findChildViewById(rootView, id);
      if (txtProductTax == null) {
        break missingId;
      }

      // Last of the 42 lookups; reaching the return below means every required view is present
      // with the expected type.
      id = R.id.txtProductTaxPercentage;
      EditText txtProductTaxPercentage = ViewBindings.findChildViewById(rootView, id);
      if (txtProductTaxPercentage == null) {
        break missingId;
      }

      // rootView goes through uncast, matching the View-typed field, and the arguments must stay
      // in the constructor's parameter order.
      return new LayoutSaleSelectProductDetailedBinding(rootView, ProductImage, btnProductAdd,
          btnProductAddItem, btnProductDeleteItem, btnProductReduce, btnProductWeightRead,
          imgProductImage, imgSelectProductClose, layFooter, layHeader, layProductAddCess,
          layProductCess, layProductInvDiscPerc, layProductKFCess, laySelectProductTitle,
          layTaxContainer, lblProductAddCess, lblProductCategory, lblProductCessPerc,
          lblProductDiscPerc, lblProductInvDiscPerc, lblProductKFCessPerc, lblProductName,
          lblProductQuantity, lblProductRate, lblProductStock, lblProductTaxPerc,
          swProductPriceIncludesTax, txtProductAddCess, txtProductAddCessRate, txtProductCess,
          txtProductCessPercentage, txtProductDisc, txtProductDiscPercentage, txtProductInvDisc,
          txtProductInvDiscPercentage, txtProductKFCess, txtProductKFCessPercentage, txtProductQty,
          txtProductRate, txtProductTax, txtProductTaxPercentage);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a package:type/entry
    // name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a partial binding keeps every public field non-null. The
    // message has the form "Missing required view with ID: " followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
