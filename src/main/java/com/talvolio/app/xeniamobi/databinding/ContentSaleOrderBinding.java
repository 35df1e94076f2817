/*
 * Binds the views of the content_sale_order layout to typed final fields, so calling code reaches
 * each widget without its own lookups. An instance comes from one of the two inflate overloads,
 * which inflate the layout and pass its root to bind, or from calling bind directly on a root
 * inflated elsewhere. bind looks up each required id in a fixed order. It then either hands all
 * thirty-one child views to the private constructor or throws, naming the first id it could not
 * find. Instances hold no state beyond these references, and getRoot returns the RelativeLayout
 * root.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * Implements ViewBinding so generic code can call getRoot on it like any other binding; the class
 * is final and its constructor private, so bind is the only place an instance is built.
 */
public final class ContentSaleOrderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and assigned once in the constructor from a lookup that was
   * checked for null, so code holding a binding can use any of them without its own null check.
   */
  @NonNull
  public final ImageView btnAddMore;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSaveAndNew;

  @NonNull
  public final ImageView btnScanBarcode;

  @NonNull
  public final ImageView btnSelectCustomer;

  /**
   * The five LinearLayout fields are containers rather than leaf widgets; changing the visibility
   * of one of them applies to all the views nested inside it.
   */
  @NonNull
  public final LinearLayout laySaleOrderAddCessAmount;

  @NonNull
  public final LinearLayout laySaleOrderCessAmount;

  @NonNull
  public final LinearLayout laySaleOrderFooter;

  @NonNull
  public final LinearLayout laySaleOrderKFCessAmount;

  @NonNull
  public final LinearLayout laySaleOrderTaxAmount;

  @NonNull
  public final TextView lblPartyBalance;

  @NonNull
  public final TextView lblSaleOrderAddCessAmount;

  @NonNull
  public final TextView lblSaleOrderCessAmount;

  @NonNull
  public final TextView lblSaleOrderDiscount;

  @NonNull
  public final TextView lblSaleOrderGrossAmount;

  @NonNull
  public final TextView lblSaleOrderKFCessAmount;

  @NonNull
  public final TextView lblSaleOrderPaymentMode;

  @NonNull
  public final TextView lblSaleOrderTaxAmount;

  @NonNull
  public final TextView lblSaleOrderTotalAmount;

  /**
   * Held as a RecyclerView, so it shows no rows until calling code sets an adapter and a layout
   * manager; the binding sets neither.
   */
  @NonNull
  public final RecyclerView lvSaleOrderItemList;

  /**
   * The radio group and one radio button are bound separately; the group tracks which of its
   * buttons is checked, while the binding exposes only this single RadioButton by its own id.
   */
  @NonNull
  public final RadioGroup rbgSaleOrderPaymentMode;

  @NonNull
  public final RadioButton rbtnSaleOrderPaymentModeCash;

  @NonNull
  public final EditText txtCustomerName;

  /**
   * Four input fields are typed as MaterialEditText and four as plain EditText; the declared type
   * fixes which API calling code can reach without a cast.
   */
  @NonNull
  public final MaterialEditText txtSaleOrderBillDiscount;

  @NonNull
  public final EditText txtSaleOrderDate;

  @NonNull
  public final MaterialEditText txtSaleOrderFreightCharge;

  @NonNull
  public final EditText txtSaleOrderNo;

  @NonNull
  public final EditText txtSaleOrderNotes;

  @NonNull
  public final MaterialEditText txtSaleOrderOtherExpense;

  @NonNull
  public final MaterialEditText txtSaleOrderRoundOff;

  /**
   * Private so that only bind can build an instance, after every view has been found; it only
   * stores the references and does no lookup or checking of its own.
   */
  private ContentSaleOrderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnAddMore,
      @NonNull ImageView btnDelete, @NonNull Button btnSave, @NonNull Button btnSaveAndNew,
      @NonNull ImageView btnScanBarcode, @NonNull ImageView btnSelectCustomer,
      @NonNull LinearLayout laySaleOrderAddCessAmount, @NonNull LinearLayout laySaleOrderCessAmount,
      @NonNull LinearLayout laySaleOrderFooter, @NonNull LinearLayout laySaleOrderKFCessAmount,
      @NonNull LinearLayout laySaleOrderTaxAmount, @NonNull TextView lblPartyBalance,
      @NonNull TextView lblSaleOrderAddCessAmount, @NonNull TextView lblSaleOrderCessAmount,
      @NonNull TextView lblSaleOrderDiscount, @NonNull TextView lblSaleOrderGrossAmount,
      @NonNull TextView lblSaleOrderKFCessAmount, @NonNull TextView lblSaleOrderPaymentMode,
      @NonNull TextView lblSaleOrderTaxAmount, @NonNull TextView lblSaleOrderTotalAmount,
      @NonNull RecyclerView lvSaleOrderItemList, @NonNull RadioGroup rbgSaleOrderPaymentMode,
      @NonNull RadioButton rbtnSaleOrderPaymentModeCash, @NonNull EditText txtCustomerName,
      @NonNull MaterialEditText txtSaleOrderBillDiscount, @NonNull EditText txtSaleOrderDate,
      @NonNull MaterialEditText txtSaleOrderFreightCharge, @NonNull EditText txtSaleOrderNo,
      @NonNull EditText txtSaleOrderNotes, @NonNull MaterialEditText txtSaleOrderOtherExpense,
      @NonNull MaterialEditText txtSaleOrderRoundOff) {
    // The parameters are positional and many share a type, so swapping two arguments in bind would
    // still compile but wire the wrong view into a field.
    this.rootView = rootView;
    this.btnAddMore = btnAddMore;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnSaveAndNew = btnSaveAndNew;
    this.btnScanBarcode = btnScanBarcode;
    this.btnSelectCustomer = btnSelectCustomer;
    this.laySaleOrderAddCessAmount = laySaleOrderAddCessAmount;
    this.laySaleOrderCessAmount = laySaleOrderCessAmount;
    this.laySaleOrderFooter = laySaleOrderFooter;
    this.laySaleOrderKFCessAmount = laySaleOrderKFCessAmount;
    this.laySaleOrderTaxAmount = laySaleOrderTaxAmount;
    this.lblPartyBalance = lblPartyBalance;
    this.lblSaleOrderAddCessAmount = lblSaleOrderAddCessAmount;
    this.lblSaleOrderCessAmount = lblSaleOrderCessAmount;
    this.lblSaleOrderDiscount = lblSaleOrderDiscount;
    this.lblSaleOrderGrossAmount = lblSaleOrderGrossAmount;
    this.lblSaleOrderKFCessAmount = lblSaleOrderKFCessAmount;
    this.lblSaleOrderPaymentMode = lblSaleOrderPaymentMode;
    this.lblSaleOrderTaxAmount = lblSaleOrderTaxAmount;
    this.lblSaleOrderTotalAmount = lblSaleOrderTotalAmount;
    this.lvSaleOrderItemList = lvSaleOrderItemList;
    this.rbgSaleOrderPaymentMode = rbgSaleOrderPaymentMode;
    this.rbtnSaleOrderPaymentModeCash = rbtnSaleOrderPaymentModeCash;
    this.txtCustomerName = txtCustomerName;
    this.txtSaleOrderBillDiscount = txtSaleOrderBillDiscount;
    this.txtSaleOrderDate = txtSaleOrderDate;
    this.txtSaleOrderFreightCharge = txtSaleOrderFreightCharge;
    this.txtSaleOrderNo = txtSaleOrderNo;
    this.txtSaleOrderNotes = txtSaleOrderNotes;
    this.txtSaleOrderOtherExpense = txtSaleOrderOtherExpense;
    this.txtSaleOrderRoundOff = txtSaleOrderRoundOff;
  }

  /**
   * Returns the root view passed to bind, typed as RelativeLayout because bind cast it to that
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with a null parent, LayoutInflater
   * builds no LayoutParams for the root, so its layout_ size attributes are ignored.
   */
  @NonNull
  public static ContentSaleOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static ContentSaleOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout root itself rather
    // than parent, while a non-null parent still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.content_sale_order, parent, false);
    // Attaching by hand afterwards keeps the value passed to bind the layout root; with
    // attachToParent true, the root is added as the last child of parent and the binding still
    // wraps the root, not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated view, not only one from inflate; the view must be a RelativeLayout that
   * contains every required id, or this throws.
   */
  @NonNull
  public static ContentSaleOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with a
    // single break, instead of nesting thirty-one ifs.
    missingId: {
      // id is set before each lookup so that, when a lookup fails and the block is left, id still
      // names that view; for example, if btnAddMore and btnDelete are found but btnSave is not, id
      // holds R.id.btnSave and the remaining lookups are skipped.
      id = R.id.btnAddMore;
      // ViewBindings.findChildViewById searches the views beneath rootView for the id and returns
      // null when none matches, which is what triggers the break.
      ImageView btnAddMore = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMore == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSaveAndNew;
      Button btnSaveAndNew = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAndNew == null) {
        break missingId;
      }

      id = R.id.btnScanBarcode;
      ImageView btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanBarcode == null) {
        break missingId;
      }

      id = R.id.btnSelectCustomer;
      ImageView btnSelectCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectCustomer == null) {
        break missingId;
      }

      id = R.id.laySaleOrderAddCessAmount;
      LinearLayout laySaleOrderAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderAddCessAmount == null) {
        break missingId;
      }

      id = R.id.laySaleOrderCessAmount;
      LinearLayout laySaleOrderCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderCessAmount == null) {
        break missingId;
      }

      id = R.id.laySaleOrderFooter;
      LinearLayout laySaleOrderFooter = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderFooter == null) {
        break missingId;
      }

      id = R.id.laySaleOrderKFCessAmount;
      LinearLayout laySaleOrderKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderKFCessAmount == null) {
        break missingId;
      }

      id = R.id.laySaleOrderTaxAmount;
      LinearLayout laySaleOrderTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleOrderTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblPartyBalance;
      TextView lblPartyBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblPartyBalance == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderAddCessAmount;
      TextView lblSaleOrderAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderCessAmount;
      TextView lblSaleOrderCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderDiscount;
      TextView lblSaleOrderDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderDiscount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderGrossAmount;
      TextView lblSaleOrderGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderGrossAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderKFCessAmount;
      TextView lblSaleOrderKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderPaymentMode;
      TextView lblSaleOrderPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderPaymentMode == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderTaxAmount;
      TextView lblSaleOrderTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleOrderTotalAmount;
      TextView lblSaleOrderTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleOrderTotalAmount == null) {
        break missingId;
      }

      id = R.id.lvSaleOrderItemList;
      RecyclerView lvSaleOrderItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleOrderItemList == null) {
        break missingId;
      }

      id = R.id.rbgSaleOrderPaymentMode;
      RadioGroup rbgSaleOrderPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (rbgSaleOrderPaymentMode == null) {
        break missingId;
      }

      id = R.id.rbtnSaleOrderPaymentModeCash;
      RadioButton rbtnSaleOrderPaymentModeCash = ViewBindings.findChildViewById(rootView, id);
      if (rbtnSaleOrderPaymentModeCash == null) {
        break missingId;
      }

      id = R.id.txtCustomerName;
      EditText txtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerName == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderBillDiscount;
      MaterialEditText txtSaleOrderBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderBillDiscount == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderDate;
      EditText txtSaleOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderDate == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderFreightCharge;
      MaterialEditText txtSaleOrderFreightCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderFreightCharge == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderNo;
      EditText txtSaleOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderNo == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderNotes;
      EditText txtSaleOrderNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderNotes == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderOtherExpense;
      MaterialEditText txtSaleOrderOtherExpense = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderOtherExpense == null) {
        break missingId;
      }

      id = R.id.txtSaleOrderRoundOff;
      MaterialEditText txtSaleOrderRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleOrderRoundOff == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded; the cast throws ClassCastException if
      // the root given to bind is not a RelativeLayout, which none of the lookups check.
      return new ContentSaleOrderBinding((RelativeLayout) rootView, btnAddMore, btnDelete, btnSave,
          btnSaveAndNew, btnScanBarcode, btnSelectCustomer, laySaleOrderAddCessAmount,
          laySaleOrderCessAmount, laySaleOrderFooter, laySaleOrderKFCessAmount,
          laySaleOrderTaxAmount, lblPartyBalance, lblSaleOrderAddCessAmount, lblSaleOrderCessAmount,
          lblSaleOrderDiscount, lblSaleOrderGrossAmount, lblSaleOrderKFCessAmount,
          lblSaleOrderPaymentMode, lblSaleOrderTaxAmount, lblSaleOrderTotalAmount,
          lvSaleOrderItemList, rbgSaleOrderPaymentMode, rbtnSaleOrderPaymentModeCash,
          txtCustomerName, txtSaleOrderBillDiscount, txtSaleOrderDate, txtSaleOrderFreightCharge,
          txtSaleOrderNo, txtSaleOrderNotes, txtSaleOrderOtherExpense, txtSaleOrderRoundOff);
    }
    // Runs only after a break, so id is the first missing view in lookup order; getResourceName
    // turns it into a name of the form package:id/entry, so the message points at the layout entry
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning a binding with a null field, keeps the non-null promise
    // made by every field annotation.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
