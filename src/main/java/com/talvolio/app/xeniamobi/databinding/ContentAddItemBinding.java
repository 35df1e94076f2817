/*
 * Binds the views of the content_add_item layout to typed fields, so callers read fields instead
 * of looking views up themselves. Callers enter through either inflate overload, which builds the
 * view tree and passes it to bind, or call bind directly on a tree that is already inflated. bind
 * looks up each id under the root in a fixed order and passes all the results to the private
 * constructor. If any lookup returns null, bind throws a NullPointerException naming that id, so
 * no binding object is ever created with a missing view. The root must be a ScrollView, and
 * getRoot returns it.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * The only way to get an instance is bind, directly or through inflate, because the constructor is
 * private; every field is final and set exactly once there.
 */
public final class ContentAddItemBinding implements ViewBinding {
  /**
   * The top of the inflated tree; bind casts it to ScrollView, and getRoot hands it back to be
   * used as content or added to a parent.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the view found under the root by the R.id of the same name. bind
   * assigns the result of the generic ViewBindings.findChildViewById to a local of the field's
   * type, so a layout view of a different class fails with ClassCastException in bind rather than
   * later.
   */
  @NonNull
  public final TextView DineInACHeading;

  /**
   * DineInACLay, DoorDeliveryLay and TakeAwayLay are RelativeLayout containers, each paired with a
   * heading TextView of the same prefix.
   */
  @NonNull
  public final RelativeLayout DineInACLay;

  @NonNull
  public final TextView DoorDeliveryHeading;

  @NonNull
  public final RelativeLayout DoorDeliveryLay;

  @NonNull
  public final TextView GeneralHeading;

  @NonNull
  public final TextView TakeAwayHeading;

  @NonNull
  public final RelativeLayout TakeAwayLay;

  @NonNull
  public final ImageButton btnAddNewCategory;

  @NonNull
  public final ImageButton btnAddNewManufacturer;

  @NonNull
  public final ImageButton btnAddNewModifier;

  @NonNull
  public final Button btnItemSave;

  @NonNull
  public final ImageView btnScanBarcode;

  /**
   * Each of the five CheckBox fields sits beside the price and tax inputs sharing its prefix; only
   * the layout and callers give them meaning.
   */
  @NonNull
  public final CheckBox chkDineInACItemSaleInc;

  @NonNull
  public final CheckBox chkDoorDeliveryItemSaleInc;

  @NonNull
  public final CheckBox chkItemPurchaseInc;

  @NonNull
  public final CheckBox chkItemSaleInc;

  @NonNull
  public final CheckBox chkTakeAwayItemSaleInc;

  @NonNull
  public final LinearLayout generalLay;

  @NonNull
  public final ImageView imgItemImage;

  @NonNull
  public final RelativeLayout layEnableWeighingMachine;

  @NonNull
  public final RelativeLayout layItemImage;

  @NonNull
  public final RelativeLayout layModifier;

  @NonNull
  public final TextView lblItemImage;

  /**
   * A RecyclerView from androidx, not a platform widget, so a caller must attach an adapter and
   * layout manager before it shows rows.
   */
  @NonNull
  public final RecyclerView mLvModifiersList;

  @NonNull
  public final Spinner spnCategories;

  @NonNull
  public final Spinner spnItemClass;

  @NonNull
  public final Spinner spnManufactures;

  /**
   * Uses the platform android.widget.Switch, so the layout must declare that class and not a
   * support or material variant, or the assignment in bind fails.
   */
  @NonNull
  public final Switch swEnableWeighingMachine;

  /**
   * MaterialEditText comes from the com.rengwuxian materialedittext library; all txt fields use it
   * except txtModifier, which is a plain TextView.
   */
  @NonNull
  public final MaterialEditText txtDineInACItemOutPutTax;

  @NonNull
  public final MaterialEditText txtDineInACItemPrice;

  @NonNull
  public final MaterialEditText txtDoorDeliveryItemOutPutTax;

  @NonNull
  public final MaterialEditText txtDoorDeliveryItemPrice;

  @NonNull
  public final MaterialEditText txtItemAddCessRate;

  @NonNull
  public final MaterialEditText txtItemCessPer;

  @NonNull
  public final MaterialEditText txtItemCode;

  @NonNull
  public final MaterialEditText txtItemDescription;

  @NonNull
  public final MaterialEditText txtItemDiscPer;

  @NonNull
  public final MaterialEditText txtItemHsnCode;

  @NonNull
  public final MaterialEditText txtItemName;

  @NonNull
  public final MaterialEditText txtItemOutPutTax;

  @NonNull
  public final MaterialEditText txtItemPrice;

  @NonNull
  public final MaterialEditText txtItemPurchasePrice;

  @NonNull
  public final MaterialEditText txtItemRegionalName;

  @NonNull
  public final MaterialEditText txtItemUnit;

  @NonNull
  public final TextView txtModifier;

  @NonNull
  public final MaterialEditText txtTakeAwayItemOutPutTax;

  @NonNull
  public final MaterialEditText txtTakeAwayItemPrice;

  /**
   * Performs no checks of its own and relies on bind having rejected every null. The arguments
   * follow the field order, so adding a view means updating this signature, the assignments and
   * the call in bind together.
   */
  private ContentAddItemBinding(@NonNull ScrollView rootView, @NonNull TextView DineInACHeading,
      @NonNull RelativeLayout DineInACLay, @NonNull TextView DoorDeliveryHeading,
      @NonNull RelativeLayout DoorDeliveryLay, @NonNull TextView GeneralHeading,
      @NonNull TextView TakeAwayHeading, @NonNull RelativeLayout TakeAwayLay,
      @NonNull ImageButton btnAddNewCategory, @NonNull ImageButton btnAddNewManufacturer,
      @NonNull ImageButton btnAddNewModifier, @NonNull Button btnItemSave,
      @NonNull ImageView btnScanBarcode, @NonNull CheckBox chkDineInACItemSaleInc,
      @NonNull CheckBox chkDoorDeliveryItemSaleInc, @NonNull CheckBox chkItemPurchaseInc,
      @NonNull CheckBox chkItemSaleInc, @NonNull CheckBox chkTakeAwayItemSaleInc,
      @NonNull LinearLayout generalLay, @NonNull ImageView imgItemImage,
      @NonNull RelativeLayout layEnableWeighingMachine, @NonNull RelativeLayout layItemImage,
      @NonNull RelativeLayout layModifier, @NonNull TextView lblItemImage,
      @NonNull RecyclerView mLvModifiersList, @NonNull Spinner spnCategories,
      @NonNull Spinner spnItemClass, @NonNull Spinner spnManufactures,
      @NonNull Switch swEnableWeighingMachine, @NonNull MaterialEditText txtDineInACItemOutPutTax,
      @NonNull MaterialEditText txtDineInACItemPrice,
      @NonNull MaterialEditText txtDoorDeliveryItemOutPutTax,
      @NonNull MaterialEditText txtDoorDeliveryItemPrice,
      @NonNull MaterialEditText txtItemAddCessRate, @NonNull MaterialEditText txtItemCessPer,
      @NonNull MaterialEditText txtItemCode, @NonNull MaterialEditText txtItemDescription,
      @NonNull MaterialEditText txtItemDiscPer, @NonNull MaterialEditText txtItemHsnCode,
      @NonNull MaterialEditText txtItemName, @NonNull MaterialEditText txtItemOutPutTax,
      @NonNull MaterialEditText txtItemPrice, @NonNull MaterialEditText txtItemPurchasePrice,
      @NonNull MaterialEditText txtItemRegionalName, @NonNull MaterialEditText txtItemUnit,
      @NonNull TextView txtModifier, @NonNull MaterialEditText txtTakeAwayItemOutPutTax,
      @NonNull MaterialEditText txtTakeAwayItemPrice) {
    this.rootView = rootView;
    this.DineInACHeading = DineInACHeading;
    this.DineInACLay = DineInACLay;
    this.DoorDeliveryHeading = DoorDeliveryHeading;
    this.DoorDeliveryLay = DoorDeliveryLay;
    this.GeneralHeading = GeneralHeading;
    this.TakeAwayHeading = TakeAwayHeading;
    this.TakeAwayLay = TakeAwayLay;
    this.btnAddNewCategory = btnAddNewCategory;
    this.btnAddNewManufacturer = btnAddNewManufacturer;
    this.btnAddNewModifier = btnAddNewModifier;
    this.btnItemSave = btnItemSave;
    this.btnScanBarcode = btnScanBarcode;
    this.chkDineInACItemSaleInc = chkDineInACItemSaleInc;
    this.chkDoorDeliveryItemSaleInc = chkDoorDeliveryItemSaleInc;
    this.chkItemPurchaseInc = chkItemPurchaseInc;
    this.chkItemSaleInc = chkItemSaleInc;
    this.chkTakeAwayItemSaleInc = chkTakeAwayItemSaleInc;
    this.generalLay = generalLay;
    this.imgItemImage = imgItemImage;
    this.layEnableWeighingMachine = layEnableWeighingMachine;
    this.layItemImage = layItemImage;
    this.layModifier = layModifier;
    this.lblItemImage = lblItemImage;
    this.mLvModifiersList = mLvModifiersList;
    this.spnCategories = spnCategories;
    this.spnItemClass = spnItemClass;
    this.spnManufactures = spnManufactures;
    this.swEnableWeighingMachine = swEnableWeighingMachine;
    this.txtDineInACItemOutPutTax = txtDineInACItemOutPutTax;
    this.txtDineInACItemPrice = txtDineInACItemPrice;
    this.txtDoorDeliveryItemOutPutTax = txtDoorDeliveryItemOutPutTax;
    this.txtDoorDeliveryItemPrice = txtDoorDeliveryItemPrice;
    this.txtItemAddCessRate = txtItemAddCessRate;
    this.txtItemCessPer = txtItemCessPer;
    this.txtItemCode = txtItemCode;
    this.txtItemDescription = txtItemDescription;
    this.txtItemDiscPer = txtItemDiscPer;
    this.txtItemHsnCode = txtItemHsnCode;
    this.txtItemName = txtItemName;
    this.txtItemOutPutTax = txtItemOutPutTax;
    this.txtItemPrice = txtItemPrice;
    this.txtItemPurchasePrice = txtItemPurchasePrice;
    this.txtItemRegionalName = txtItemRegionalName;
    this.txtItemUnit = txtItemUnit;
    this.txtModifier = txtModifier;
    this.txtTakeAwayItemOutPutTax = txtTakeAwayItemOutPutTax;
    this.txtTakeAwayItemPrice = txtTakeAwayItemPrice;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ScrollView, so callers get the concrete
   * type without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater creates no LayoutParams for the root, so layout_ attributes on
   * the root element have no effect until the view is added to a container.
   */
  @NonNull
  public static ContentAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so LayoutInflater returns the new root itself rather than the parent.
    // The parent is still passed so LayoutInflater can build LayoutParams that fit it.
    View root = inflater.inflate(R.layout.content_add_item, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException, so callers
    // that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookup path serves both inflate and bind callers, so missing views are reported the
    // same way either way.
    return bind(root);
  }

  /**
   * rootView must be the root of a tree inflated from content_add_item or one with the same ids
   * and view classes, and it must itself be a ScrollView.
   */
  @NonNull
  public static ContentAddItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for the message below.
    int id;
    // Each break jumps past the return to the throw that follows the block. Lookups run in the
    // order written, so only the first missing view is reported: if txtItemCode and txtItemName
    // were both absent, the message would name txtItemCode.
    missingId: {
      id = R.id.DineInACHeading;
      // findChildViewById returns the view with this id found under rootView, or null if none
      // exists; the null check right after it turns absence into a break.
      TextView DineInACHeading = ViewBindings.findChildViewById(rootView, id);
      if (DineInACHeading == null) {
        break missingId;
      }

      id = R.id.DineInACLay;
      RelativeLayout DineInACLay = ViewBindings.findChildViewById(rootView, id);
      if (DineInACLay == null) {
        break missingId;
      }

      id = R.id.DoorDeliveryHeading;
      TextView DoorDeliveryHeading = ViewBindings.findChildViewById(rootView, id);
      if (DoorDeliveryHeading == null) {
        break missingId;
      }

      id = R.id.DoorDeliveryLay;
      RelativeLayout DoorDeliveryLay = ViewBindings.findChildViewById(rootView, id);
      if (DoorDeliveryLay == null) {
        break missingId;
      }

      id = R.id.GeneralHeading;
      TextView GeneralHeading = ViewBindings.findChildViewById(rootView, id);
      if (GeneralHeading == null) {
        break missingId;
      }

      id = R.id.TakeAwayHeading;
      TextView TakeAwayHeading = ViewBindings.findChildViewById(rootView, id);
      if (TakeAwayHeading == null) {
        break missingId;
      }

      id = R.id.TakeAwayLay;
      RelativeLayout TakeAwayLay = ViewBindings.findChildViewById(rootView, id);
      if (TakeAwayLay == null) {
        break missingId;
      }

      id = R.id.btnAddNewCategory;
      ImageButton btnAddNewCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewCategory == null) {
        break missingId;
      }

      id = R.id.btnAddNewManufacturer;
      ImageButton btnAddNewManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewManufacturer == null) {
        break missingId;
      }

      id = R.id.btnAddNewModifier;
      ImageButton btnAddNewModifier = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewModifier == null) {
        break missingId;
      }

      id = R.id.btnItemSave;
      Button btnItemSave = ViewBindings.findChildViewById(rootView, id);
      if (btnItemSave == null) {
        break missingId;
      }

      // Looked up as an ImageView, matching the field type, so the layout may use ImageView or any
      // subclass here.
      id = R.id.btnScanBarcode;
      ImageView btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanBarcode == null) {
        break missingId;
      }

      id = R.id.chkDineInACItemSaleInc;
      CheckBox chkDineInACItemSaleInc = ViewBindings.findChildViewById(rootView, id);
      if (chkDineInACItemSaleInc == null) {
        break missingId;
      }

      id = R.id.chkDoorDeliveryItemSaleInc;
      CheckBox chkDoorDeliveryItemSaleInc = ViewBindings.findChildViewById(rootView, id);
      if (chkDoorDeliveryItemSaleInc == null) {
        break missingId;
      }

      id = R.id.chkItemPurchaseInc;
      CheckBox chkItemPurchaseInc = ViewBindings.findChildViewById(rootView, id);
      if (chkItemPurchaseInc == null) {
        break missingId;
      }

      id = R.id.chkItemSaleInc;
      CheckBox chkItemSaleInc = ViewBindings.findChildViewById(rootView, id);
      if (chkItemSaleInc == null) {
        break missingId;
      }

      id = R.id.chkTakeAwayItemSaleInc;
      CheckBox chkTakeAwayItemSaleInc = ViewBindings.findChildViewById(rootView, id);
      if (chkTakeAwayItemSaleInc == null) {
        break missingId;
      }

      id = R.id.generalLay;
      LinearLayout generalLay = ViewBindings.findChildViewById(rootView, id);
      if (generalLay == null) {
        break missingId;
      }

      id = R.id.imgItemImage;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      id = R.id.layEnableWeighingMachine;
      RelativeLayout layEnableWeighingMachine = ViewBindings.findChildViewById(rootView, id);
      if (layEnableWeighingMachine == null) {
        break missingId;
      }

      id = R.id.layItemImage;
      RelativeLayout layItemImage = ViewBindings.findChildViewById(rootView, id);
      if (layItemImage == null) {
        break missingId;
      }

      id = R.id.layModifier;
      RelativeLayout layModifier = ViewBindings.findChildViewById(rootView, id);
      if (layModifier == null) {
        break missingId;
      }

      id = R.id.lblItemImage;
      TextView lblItemImage = ViewBindings.findChildViewById(rootView, id);
      if (lblItemImage == null) {
        break missingId;
      }

      // If the layout does not declare the androidx RecyclerView class, the assignment fails with
      // ClassCastException rather than breaking to the missing-id path.
      id = R.id.mLvModifiersList;
      RecyclerView mLvModifiersList = ViewBindings.findChildViewById(rootView, id);
      if (mLvModifiersList == null) {
        break missingId;
      }

      id = R.id.spnCategories;
      Spinner spnCategories = ViewBindings.findChildViewById(rootView, id);
      if (spnCategories == null) {
        break missingId;
      }

      id = R.id.spnItemClass;
      Spinner spnItemClass = ViewBindings.findChildViewById(rootView, id);
      if (spnItemClass == null) {
        break missingId;
      }

      id = R.id.spnManufactures;
      Spinner spnManufactures = ViewBindings.findChildViewById(rootView, id);
      if (spnManufactures == null) {
        break missingId;
      }

      // The last non-text lookup. From here on every lookup except txtModifier is a
      // MaterialEditText, so those views must be declared with that library class in the layout.
      id = R.id.swEnableWeighingMachine;
      Switch swEnableWeighingMachine = ViewBindings.findChildViewById(rootView, id);
      if (swEnableWeighingMachine == null) {
        break missingId;
      }

      id = R.id.txtDineInACItemOutPutTax;
      MaterialEditText txtDineInACItemOutPutTax = ViewBindings.findChildViewById(rootView, id);
      if (txtDineInACItemOutPutTax == null) {
        break missingId;
      }

      id = R.id.txtDineInACItemPrice;
      MaterialEditText txtDineInACItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtDineInACItemPrice == null) {
        break missingId;
      }

      id = R.id.txtDoorDeliveryItemOutPutTax;
      MaterialEditText txtDoorDeliveryItemOutPutTax = ViewBindings.findChildViewById(rootView, id);
      if (txtDoorDeliveryItemOutPutTax == null) {
        break missingId;
      }

      id = R.id.txtDoorDeliveryItemPrice;
      MaterialEditText txtDoorDeliveryItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtDoorDeliveryItemPrice == null) {
        break missingId;
      }

      id = R.id.txtItemAddCessRate;
      MaterialEditText txtItemAddCessRate = ViewBindings.findChildViewById(rootView, id);
      if (txtItemAddCessRate == null) {
        break missingId;
      }

      id = R.id.txtItemCessPer;
      MaterialEditText txtItemCessPer = ViewBindings.findChildViewById(rootView, id);
      if (txtItemCessPer == null) {
        break missingId;
      }

      id = R.id.txtItemCode;
      MaterialEditText txtItemCode = ViewBindings.findChildViewById(rootView, id);
      if (txtItemCode == null) {
        break missingId;
      }

      id = R.id.txtItemDescription;
      MaterialEditText txtItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtItemDescription == null) {
        break missingId;
      }

      id = R.id.txtItemDiscPer;
      MaterialEditText txtItemDiscPer = ViewBindings.findChildViewById(rootView, id);
      if (txtItemDiscPer == null) {
        break missingId;
      }

      id = R.id.txtItemHsnCode;
      MaterialEditText txtItemHsnCode = ViewBindings.findChildViewById(rootView, id);
      if (txtItemHsnCode == null) {
        break missingId;
      }

      id = R.id.txtItemName;
      MaterialEditText txtItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtItemName == null) {
        break missingId;
      }

      id = R.id.txtItemOutPutTax;
      MaterialEditText txtItemOutPutTax = ViewBindings.findChildViewById(rootView, id);
      if (txtItemOutPutTax == null) {
        break missingId;
      }

      id = R.id.txtItemPrice;
      MaterialEditText txtItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPrice == null) {
        break missingId;
      }

      id = R.id.txtItemPurchasePrice;
      MaterialEditText txtItemPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPurchasePrice == null) {
        break missingId;
      }

      id = R.id.txtItemRegionalName;
      MaterialEditText txtItemRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (txtItemRegionalName == null) {
        break missingId;
      }

      id = R.id.txtItemUnit;
      MaterialEditText txtItemUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtItemUnit == null) {
        break missingId;
      }

      // Unlike its txt neighbours, this one is looked up as a TextView, so a MaterialEditText in
      // the layout would also pass, being an EditText and so a TextView.
      id = R.id.txtModifier;
      TextView txtModifier = ViewBindings.findChildViewById(rootView, id);
      if (txtModifier == null) {
        break missingId;
      }

      id = R.id.txtTakeAwayItemOutPutTax;
      MaterialEditText txtTakeAwayItemOutPutTax = ViewBindings.findChildViewById(rootView, id);
      if (txtTakeAwayItemOutPutTax == null) {
        break missingId;
      }

      id = R.id.txtTakeAwayItemPrice;
      MaterialEditText txtTakeAwayItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtTakeAwayItemPrice == null) {
        break missingId;
      }

      // Reached only after all 48 lookups succeeded. The ScrollView cast is the last check, and a
      // root of another type fails here with ClassCastException instead of the missing-view
      // message.
      return new ContentAddItemBinding((ScrollView) rootView, DineInACHeading, DineInACLay,
          DoorDeliveryHeading, DoorDeliveryLay, GeneralHeading, TakeAwayHeading, TakeAwayLay,
          btnAddNewCategory, btnAddNewManufacturer, btnAddNewModifier, btnItemSave, btnScanBarcode,
          chkDineInACItemSaleInc, chkDoorDeliveryItemSaleInc, chkItemPurchaseInc, chkItemSaleInc,
          chkTakeAwayItemSaleInc, generalLay, imgItemImage, layEnableWeighingMachine, layItemImage,
          layModifier, lblItemImage, mLvModifiersList, spnCategories, spnItemClass, spnManufactures,
          swEnableWeighingMachine, txtDineInACItemOutPutTax, txtDineInACItemPrice,
          txtDoorDeliveryItemOutPutTax, txtDoorDeliveryItemPrice, txtItemAddCessRate,
          txtItemCessPer, txtItemCode, txtItemDescription, txtItemDiscPer, txtItemHsnCode,
          txtItemName, txtItemOutPutTax, txtItemPrice, txtItemPurchasePrice, txtItemRegionalName,
          txtItemUnit, txtModifier, txtTakeAwayItemOutPutTax, txtTakeAwayItemPrice);
    }
    // Reached only when a lookup returned null. getResourceName turns the int id into its
    // package:type/entry form, so a missing name field yields
    // "com.talvolio.app.xeniamobi:id/txtItemName" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the @NonNull return of bind holds. The message joins
    // the fixed prefix with the resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
