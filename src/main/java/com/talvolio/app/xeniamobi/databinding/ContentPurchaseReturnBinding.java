/*
 * Binds the purchase-return screen's widgets to typed, final fields so callers can reach each one
 * without repeated lookups. Both inflate overloads build the view tree from
 * R.layout.content_purchase_return and pass its root to bind. bind looks up every required child
 * id in a fixed order and either builds the binding or throws an exception naming the first id it
 * could not find. The root view must be a RelativeLayout, because bind casts it only after all
 * lookups succeed. The private constructor sets every field once, so a binding holds the views
 * that existed when bind ran and nothing else.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;

/**
 * Instances are created only through bind, directly or by way of inflate. No instance can exist
 * with a null widget field, because bind throws before the constructor runs if any lookup fails.
 */
public final class ContentPurchaseReturnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnAddMore;

  @NonNull
  public final ImageButton btnAddNewVendor;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSaveAndNew;

  @NonNull
  public final ImageView btnScanBarcode;

  /**
   * These containers are bound separately from the labels inside them, so a caller can show or
   * hide a whole row as a unit.
   */
  @NonNull
  public final LinearLayout layPurchaseReturnAddCessAmount;

  @NonNull
  public final LinearLayout layPurchaseReturnCessAmount;

  @NonNull
  public final LinearLayout layPurchaseReturnFooter;

  @NonNull
  public final LinearLayout layPurchaseReturnKFCessAmount;

  @NonNull
  public final LinearLayout layPurchaseReturnTaxAmount;

  /**
   * Label fields are plain TextViews; the binding only supplies the references, and callers write
   * any text into them.
   */
  @NonNull
  public final TextView lblPurchaseReturnAddCessAmount;

  @NonNull
  public final TextView lblPurchaseReturnCessAmount;

  @NonNull
  public final TextView lblPurchaseReturnDiscount;

  @NonNull
  public final TextView lblPurchaseReturnGrossAmount;

  @NonNull
  public final TextView lblPurchaseReturnKFCessAmount;

  @NonNull
  public final TextView lblPurchaseReturnPaymentMode;

  @NonNull
  public final TextView lblPurchaseReturnTaxAmount;

  @NonNull
  public final TextView lblPurchaseReturnTotalAmount;

  /**
   * Only the RecyclerView reference is bound here; its adapter and layout manager must be attached
   * by the caller before it displays anything.
   */
  @NonNull
  public final RecyclerView lvPurchaseReturnItemList;

  /**
   * The group and its two buttons are bound as three separate fields, so a caller can read the
   * checked id from the group or test either button directly.
   */
  @NonNull
  public final RadioGroup rbgPurchaseReturnPaymentMode;

  @NonNull
  public final RadioButton rbtnPurchaseReturnPaymentModeCash;

  @NonNull
  public final RadioButton rbtnPurchaseReturnPaymentModeCredit;

  /**
   * Typed as the app's own SearchableSpinner rather than a plain Spinner, so the view inflated at
   * this id must be that class or a subclass.
   */
  @NonNull
  public final SearchableSpinner spnPurchaseReturnVendors;

  @NonNull
  public final Spinner spnPurchaseReturnWarehouses;

  /**
   * Four of the entry fields are typed as MaterialEditText and the rest as EditText; each field's
   * type must match the widget class the layout declares at that id.
   */
  @NonNull
  public final MaterialEditText txtPurchaseReturnBillDiscount;

  @NonNull
  public final EditText txtPurchaseReturnDate;

  @NonNull
  public final MaterialEditText txtPurchaseReturnFreightCharge;

  @NonNull
  public final EditText txtPurchaseReturnInvoiceDate;

  @NonNull
  public final EditText txtPurchaseReturnInvoiceNumber;

  @NonNull
  public final EditText txtPurchaseReturnNo;

  @NonNull
  public final EditText txtPurchaseReturnNotes;

  @NonNull
  public final MaterialEditText txtPurchaseReturnOtherExpense;

  @NonNull
  public final MaterialEditText txtPurchaseReturnRoundOff;

  /**
   * Parameters are positional and several share a type, such as the three ImageViews and the two
   * Buttons. A swapped argument in bind's call would still compile but silently attach the wrong
   * widget to a field, so this order and the call at the end of bind must change together.
   */
  private ContentPurchaseReturnBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAddMore, @NonNull ImageButton btnAddNewVendor,
      @NonNull ImageView btnDelete, @NonNull Button btnSave, @NonNull Button btnSaveAndNew,
      @NonNull ImageView btnScanBarcode, @NonNull LinearLayout layPurchaseReturnAddCessAmount,
      @NonNull LinearLayout layPurchaseReturnCessAmount,
      @NonNull LinearLayout layPurchaseReturnFooter,
      @NonNull LinearLayout layPurchaseReturnKFCessAmount,
      @NonNull LinearLayout layPurchaseReturnTaxAmount,
      @NonNull TextView lblPurchaseReturnAddCessAmount,
      @NonNull TextView lblPurchaseReturnCessAmount, @NonNull TextView lblPurchaseReturnDiscount,
      @NonNull TextView lblPurchaseReturnGrossAmount,
      @NonNull TextView lblPurchaseReturnKFCessAmount,
      @NonNull TextView lblPurchaseReturnPaymentMode, @NonNull TextView lblPurchaseReturnTaxAmount,
      @NonNull TextView lblPurchaseReturnTotalAmount, @NonNull RecyclerView lvPurchaseReturnItemList,
      @NonNull RadioGroup rbgPurchaseReturnPaymentMode,
      @NonNull RadioButton rbtnPurchaseReturnPaymentModeCash,
      @NonNull RadioButton rbtnPurchaseReturnPaymentModeCredit,
      @NonNull SearchableSpinner spnPurchaseReturnVendors,
      @NonNull Spinner spnPurchaseReturnWarehouses,
      @NonNull MaterialEditText txtPurchaseReturnBillDiscount,
      @NonNull EditText txtPurchaseReturnDate,
      @NonNull MaterialEditText txtPurchaseReturnFreightCharge,
      @NonNull EditText txtPurchaseReturnInvoiceDate, @NonNull EditText txtPurchaseReturnInvoiceNumber,
      @NonNull EditText txtPurchaseReturnNo, @NonNull EditText txtPurchaseReturnNotes,
      @NonNull MaterialEditText txtPurchaseReturnOtherExpense,
      @NonNull MaterialEditText txtPurchaseReturnRoundOff) {
    this.rootView = rootView;
    this.btnAddMore = btnAddMore;
    this.btnAddNewVendor = btnAddNewVendor;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnSaveAndNew = btnSaveAndNew;
    this.btnScanBarcode = btnScanBarcode;
    this.layPurchaseReturnAddCessAmount = layPurchaseReturnAddCessAmount;
    this.layPurchaseReturnCessAmount = layPurchaseReturnCessAmount;
    this.layPurchaseReturnFooter = layPurchaseReturnFooter;
    this.layPurchaseReturnKFCessAmount = layPurchaseReturnKFCessAmount;
    this.layPurchaseReturnTaxAmount = layPurchaseReturnTaxAmount;
    this.lblPurchaseReturnAddCessAmount = lblPurchaseReturnAddCessAmount;
    this.lblPurchaseReturnCessAmount = lblPurchaseReturnCessAmount;
    this.lblPurchaseReturnDiscount = lblPurchaseReturnDiscount;
    this.lblPurchaseReturnGrossAmount = lblPurchaseReturnGrossAmount;
    this.lblPurchaseReturnKFCessAmount = lblPurchaseReturnKFCessAmount;
    this.lblPurchaseReturnPaymentMode = lblPurchaseReturnPaymentMode;
    this.lblPurchaseReturnTaxAmount = lblPurchaseReturnTaxAmount;
    this.lblPurchaseReturnTotalAmount = lblPurchaseReturnTotalAmount;
    this.lvPurchaseReturnItemList = lvPurchaseReturnItemList;
    this.rbgPurchaseReturnPaymentMode = rbgPurchaseReturnPaymentMode;
    this.rbtnPurchaseReturnPaymentModeCash = rbtnPurchaseReturnPaymentModeCash;
    this.rbtnPurchaseReturnPaymentModeCredit = rbtnPurchaseReturnPaymentModeCredit;
    this.spnPurchaseReturnVendors = spnPurchaseReturnVendors;
    this.spnPurchaseReturnWarehouses = spnPurchaseReturnWarehouses;
    this.txtPurchaseReturnBillDiscount = txtPurchaseReturnBillDiscount;
    this.txtPurchaseReturnDate = txtPurchaseReturnDate;
    this.txtPurchaseReturnFreightCharge = txtPurchaseReturnFreightCharge;
    this.txtPurchaseReturnInvoiceDate = txtPurchaseReturnInvoiceDate;
    this.txtPurchaseReturnInvoiceNumber = txtPurchaseReturnInvoiceNumber;
    this.txtPurchaseReturnNo = txtPurchaseReturnNo;
    this.txtPurchaseReturnNotes = txtPurchaseReturnNotes;
    this.txtPurchaseReturnOtherExpense = txtPurchaseReturnOtherExpense;
    this.txtPurchaseReturnRoundOff = txtPurchaseReturnRoundOff;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers get the
   * concrete layout class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's XML layout params then have no parent to
   * resolve against, and the caller must add getRoot() to a window or container itself.
   */
  @NonNull
  public static ContentPurchaseReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; with a null parent the addView call throws
   * NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ContentPurchaseReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams suited to that parent type. Passing
    // false keeps the return value as the layout's own root rather than the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.content_purchase_return, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation uses the LayoutParams produced above and still leaves
      // root as the view handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains all the required ids, not only a freshly inflated
   * one. rootView itself must be a RelativeLayout, otherwise the cast at the end throws
   * ClassCastException instead of the missing-id exception.
   */
  @NonNull
  public static ContentPurchaseReturnBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and updated before each lookup, so after a break it
    // still holds the id that failed, and the message below can name it.
    int id;
    // Each failed lookup breaks out of this block straight to the throw below. The return inside
    // is reached only when all 34 lookups find a view.
    missingId: {
      id = R.id.btnAddMore;
      // The lookup's generic result is cast to the local's declared type at this assignment. A
      // view with this id but of an unrelated class therefore fails with ClassCastException here,
      // whereas a missing view yields null.
      ImageView btnAddMore = ViewBindings.findChildViewById(rootView, id);
      // Checks run in declaration order and stop at the first failure. If both btnSave and
      // txtPurchaseReturnNotes were absent, only btnSave would be reported.
      if (btnAddMore == null) {
        break missingId;
      }

      id = R.id.btnAddNewVendor;
      ImageButton btnAddNewVendor = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewVendor == null) {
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

      id = R.id.layPurchaseReturnAddCessAmount;
      LinearLayout layPurchaseReturnAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnAddCessAmount == null) {
        break missingId;
      }

      id = R.id.layPurchaseReturnCessAmount;
      LinearLayout layPurchaseReturnCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnCessAmount == null) {
        break missingId;
      }

      id = R.id.layPurchaseReturnFooter;
      LinearLayout layPurchaseReturnFooter = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnFooter == null) {
        break missingId;
      }

      id = R.id.layPurchaseReturnKFCessAmount;
      LinearLayout layPurchaseReturnKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnKFCessAmount == null) {
        break missingId;
      }

      id = R.id.layPurchaseReturnTaxAmount;
      LinearLayout layPurchaseReturnTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (layPurchaseReturnTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnAddCessAmount;
      TextView lblPurchaseReturnAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnCessAmount;
      TextView lblPurchaseReturnCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnDiscount;
      TextView lblPurchaseReturnDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnDiscount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnGrossAmount;
      TextView lblPurchaseReturnGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnGrossAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnKFCessAmount;
      TextView lblPurchaseReturnKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnPaymentMode;
      TextView lblPurchaseReturnPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnPaymentMode == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnTaxAmount;
      TextView lblPurchaseReturnTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseReturnTotalAmount;
      TextView lblPurchaseReturnTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseReturnTotalAmount == null) {
        break missingId;
      }

      id = R.id.lvPurchaseReturnItemList;
      RecyclerView lvPurchaseReturnItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvPurchaseReturnItemList == null) {
        break missingId;
      }

      // The group and its buttons are each looked up from rootView, not from one another, so each
      // button only needs to sit somewhere under rootView to be found.
      id = R.id.rbgPurchaseReturnPaymentMode;
      RadioGroup rbgPurchaseReturnPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (rbgPurchaseReturnPaymentMode == null) {
        break missingId;
      }

      id = R.id.rbtnPurchaseReturnPaymentModeCash;
      RadioButton rbtnPurchaseReturnPaymentModeCash = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPurchaseReturnPaymentModeCash == null) {
        break missingId;
      }

      id = R.id.rbtnPurchaseReturnPaymentModeCredit;
      RadioButton rbtnPurchaseReturnPaymentModeCredit = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPurchaseReturnPaymentModeCredit == null) {
        break missingId;
      }

      id = R.id.spnPurchaseReturnVendors;
      // A plain Spinner at this id would pass the null check's lookup but fail the cast to
      // SearchableSpinner on this assignment.
      SearchableSpinner spnPurchaseReturnVendors = ViewBindings.findChildViewById(rootView, id);
      if (spnPurchaseReturnVendors == null) {
        break missingId;
      }

      id = R.id.spnPurchaseReturnWarehouses;
      Spinner spnPurchaseReturnWarehouses = ViewBindings.findChildViewById(rootView, id);
      if (spnPurchaseReturnWarehouses == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnBillDiscount;
      // The same cast rule applies to each MaterialEditText lookup: the inflated widget at this id
      // must be that class, not just any EditText.
      MaterialEditText txtPurchaseReturnBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnBillDiscount == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnDate;
      EditText txtPurchaseReturnDate = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnDate == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnFreightCharge;
      MaterialEditText txtPurchaseReturnFreightCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnFreightCharge == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnInvoiceDate;
      EditText txtPurchaseReturnInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnInvoiceDate == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnInvoiceNumber;
      EditText txtPurchaseReturnInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnNo;
      EditText txtPurchaseReturnNo = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnNo == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnNotes;
      EditText txtPurchaseReturnNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnNotes == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnOtherExpense;
      MaterialEditText txtPurchaseReturnOtherExpense = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnOtherExpense == null) {
        break missingId;
      }

      id = R.id.txtPurchaseReturnRoundOff;
      MaterialEditText txtPurchaseReturnRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseReturnRoundOff == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so each argument is non-null. The
      // RelativeLayout cast happens here, after the lookups, rather than at the start of bind.
      return new ContentPurchaseReturnBinding((RelativeLayout) rootView, btnAddMore,
          btnAddNewVendor, btnDelete, btnSave, btnSaveAndNew, btnScanBarcode,
          layPurchaseReturnAddCessAmount, layPurchaseReturnCessAmount, layPurchaseReturnFooter,
          layPurchaseReturnKFCessAmount, layPurchaseReturnTaxAmount, lblPurchaseReturnAddCessAmount,
          lblPurchaseReturnCessAmount, lblPurchaseReturnDiscount, lblPurchaseReturnGrossAmount,
          lblPurchaseReturnKFCessAmount, lblPurchaseReturnPaymentMode, lblPurchaseReturnTaxAmount,
          lblPurchaseReturnTotalAmount, lvPurchaseReturnItemList, rbgPurchaseReturnPaymentMode,
          rbtnPurchaseReturnPaymentModeCash, rbtnPurchaseReturnPaymentModeCredit,
          spnPurchaseReturnVendors, spnPurchaseReturnWarehouses, txtPurchaseReturnBillDiscount,
          txtPurchaseReturnDate, txtPurchaseReturnFreightCharge, txtPurchaseReturnInvoiceDate,
          txtPurchaseReturnInvoiceNumber, txtPurchaseReturnNo, txtPurchaseReturnNotes,
          txtPurchaseReturnOtherExpense, txtPurchaseReturnRoundOff);
    }
    // getResourceName returns the qualified name in package:type/entry form, for example
    // "com.talvolio.app.xeniamobi:id/btnSave", which identifies the absent view more readily than
    // the raw integer id. The id always comes from R.id, so the name lookup has a resource to
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries only the first missing view's name. A layout that lacks several required
    // ids needs repeated runs to uncover each one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
