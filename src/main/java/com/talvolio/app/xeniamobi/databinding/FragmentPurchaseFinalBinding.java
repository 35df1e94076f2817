/*
 * Connects the fragment_purchase_final layout, whose root is a ScrollView, to 22 typed public
 * fields: one ImageButton, nine TextViews, a RadioGroup, two RadioButtons, two spinners and seven
 * text inputs. Both inflate overloads pass the inflated root to bind. bind looks up every view by
 * id before it calls the private constructor, so an instance exists only when all 22 views were
 * found. After construction nothing changes: callers read the final fields and attach getRoot() to
 * their screen.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;

/**
 * Every field is final and is assigned once by the constructor, so a binding always refers to the
 * views of the single layout tree it was built from.
 */
public final class FragmentPurchaseFinalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnAddNewVendor;

  @NonNull
  public final TextView lblPurchaseAddCessAmount;

  @NonNull
  public final TextView lblPurchaseAmount;

  @NonNull
  public final TextView lblPurchaseCessAmount;

  @NonNull
  public final TextView lblPurchaseDiscount;

  @NonNull
  public final TextView lblPurchaseGrossAmount;

  @NonNull
  public final TextView lblPurchaseKFCessAmount;

  @NonNull
  public final TextView lblPurchasePaymentMode;

  @NonNull
  public final TextView lblPurchaseTaxAmount;

  @NonNull
  public final TextView lblPurchaseTotalAmount;

  @NonNull
  public final RadioGroup rbgPurchasePaymentMode;

  @NonNull
  public final RadioButton rbtnPurchasePaymentModeCash;

  @NonNull
  public final RadioButton rbtnPurchasePaymentModeCredit;

  /**
   * Declared as the app's SearchableSpinner, while spnPurchaseWarehouses is a plain platform
   * Spinner. bind assigns each lookup result to these declared types, so a layout view of another
   * class fails with ClassCastException at that lookup.
   */
  @NonNull
  public final SearchableSpinner spnPurchaseVendors;

  @NonNull
  public final Spinner spnPurchaseWarehouses;

  /**
   * Four of the seven text inputs (bill discount, freight charge, other expense, round off) use
   * the MaterialEditText library class; the invoice date, invoice number and notes fields are
   * plain EditText.
   */
  @NonNull
  public final MaterialEditText txtPurchaseBillDiscount;

  @NonNull
  public final MaterialEditText txtPurchaseFreightCharge;

  @NonNull
  public final EditText txtPurchaseInvoiceDate;

  @NonNull
  public final EditText txtPurchaseInvoiceNumber;

  @NonNull
  public final EditText txtPurchaseNotes;

  @NonNull
  public final MaterialEditText txtPurchaseOtherExpense;

  @NonNull
  public final MaterialEditText txtPurchaseRoundOff;

  /**
   * Private, so bind is the only way to get an instance; it stores the views bind has already
   * checked for null and does no checks of its own.
   */
  private FragmentPurchaseFinalBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton btnAddNewVendor, @NonNull TextView lblPurchaseAddCessAmount,
      @NonNull TextView lblPurchaseAmount, @NonNull TextView lblPurchaseCessAmount,
      @NonNull TextView lblPurchaseDiscount, @NonNull TextView lblPurchaseGrossAmount,
      @NonNull TextView lblPurchaseKFCessAmount, @NonNull TextView lblPurchasePaymentMode,
      @NonNull TextView lblPurchaseTaxAmount, @NonNull TextView lblPurchaseTotalAmount,
      @NonNull RadioGroup rbgPurchasePaymentMode, @NonNull RadioButton rbtnPurchasePaymentModeCash,
      @NonNull RadioButton rbtnPurchasePaymentModeCredit,
      @NonNull SearchableSpinner spnPurchaseVendors, @NonNull Spinner spnPurchaseWarehouses,
      @NonNull MaterialEditText txtPurchaseBillDiscount,
      @NonNull MaterialEditText txtPurchaseFreightCharge, @NonNull EditText txtPurchaseInvoiceDate,
      @NonNull EditText txtPurchaseInvoiceNumber, @NonNull EditText txtPurchaseNotes,
      @NonNull MaterialEditText txtPurchaseOtherExpense,
      @NonNull MaterialEditText txtPurchaseRoundOff) {
    this.rootView = rootView;
    this.btnAddNewVendor = btnAddNewVendor;
    this.lblPurchaseAddCessAmount = lblPurchaseAddCessAmount;
    this.lblPurchaseAmount = lblPurchaseAmount;
    this.lblPurchaseCessAmount = lblPurchaseCessAmount;
    this.lblPurchaseDiscount = lblPurchaseDiscount;
    this.lblPurchaseGrossAmount = lblPurchaseGrossAmount;
    this.lblPurchaseKFCessAmount = lblPurchaseKFCessAmount;
    this.lblPurchasePaymentMode = lblPurchasePaymentMode;
    this.lblPurchaseTaxAmount = lblPurchaseTaxAmount;
    this.lblPurchaseTotalAmount = lblPurchaseTotalAmount;
    this.rbgPurchasePaymentMode = rbgPurchasePaymentMode;
    this.rbtnPurchasePaymentModeCash = rbtnPurchasePaymentModeCash;
    this.rbtnPurchasePaymentModeCredit = rbtnPurchasePaymentModeCredit;
    this.spnPurchaseVendors = spnPurchaseVendors;
    this.spnPurchaseWarehouses = spnPurchaseWarehouses;
    this.txtPurchaseBillDiscount = txtPurchaseBillDiscount;
    this.txtPurchaseFreightCharge = txtPurchaseFreightCharge;
    this.txtPurchaseInvoiceDate = txtPurchaseInvoiceDate;
    this.txtPurchaseInvoiceNumber = txtPurchaseInvoiceNumber;
    this.txtPurchaseNotes = txtPurchaseNotes;
    this.txtPurchaseOtherExpense = txtPurchaseOtherExpense;
    this.txtPurchaseRoundOff = txtPurchaseRoundOff;
  }

  /**
   * Returns the same ScrollView on every call, with the return type narrowed from ViewBinding's
   * View so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root element's layout_* attributes have no parent to build LayoutParams
   * from and are dropped; use the three-argument overload when they matter.
   */
  @NonNull
  public static FragmentPurchaseFinalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root and not
    // parent; parent is still used to build LayoutParams. The view is then added by hand when
    // asked, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.fragment_purchase_final, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all 22 ids, not only one from inflate. The root itself
   * must be a ScrollView, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentPurchaseFinalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and each sets id before it searches. For example, if the first 19
    // views are found and txtPurchaseNotes is not, id holds R.id.txtPurchaseNotes and the last two
    // lookups never run.
    missingId: {
      id = R.id.btnAddNewVendor;
      // Searches beneath rootView for the id and returns null when it finds nothing; that null is
      // the only signal bind uses.
      ImageButton btnAddNewVendor = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewVendor == null) {
        break missingId;
      }

      id = R.id.lblPurchaseAddCessAmount;
      TextView lblPurchaseAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseAmount;
      TextView lblPurchaseAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseCessAmount;
      TextView lblPurchaseCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseDiscount;
      TextView lblPurchaseDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseDiscount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseGrossAmount;
      TextView lblPurchaseGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseGrossAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseKFCessAmount;
      TextView lblPurchaseKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchasePaymentMode;
      TextView lblPurchasePaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchasePaymentMode == null) {
        break missingId;
      }

      id = R.id.lblPurchaseTaxAmount;
      TextView lblPurchaseTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseTotalAmount;
      TextView lblPurchaseTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseTotalAmount == null) {
        break missingId;
      }

      id = R.id.rbgPurchasePaymentMode;
      RadioGroup rbgPurchasePaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (rbgPurchasePaymentMode == null) {
        break missingId;
      }

      id = R.id.rbtnPurchasePaymentModeCash;
      RadioButton rbtnPurchasePaymentModeCash = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPurchasePaymentModeCash == null) {
        break missingId;
      }

      id = R.id.rbtnPurchasePaymentModeCredit;
      RadioButton rbtnPurchasePaymentModeCredit = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPurchasePaymentModeCredit == null) {
        break missingId;
      }

      id = R.id.spnPurchaseVendors;
      SearchableSpinner spnPurchaseVendors = ViewBindings.findChildViewById(rootView, id);
      if (spnPurchaseVendors == null) {
        break missingId;
      }

      id = R.id.spnPurchaseWarehouses;
      Spinner spnPurchaseWarehouses = ViewBindings.findChildViewById(rootView, id);
      if (spnPurchaseWarehouses == null) {
        break missingId;
      }

      id = R.id.txtPurchaseBillDiscount;
      MaterialEditText txtPurchaseBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseBillDiscount == null) {
        break missingId;
      }

      id = R.id.txtPurchaseFreightCharge;
      MaterialEditText txtPurchaseFreightCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseFreightCharge == null) {
        break missingId;
      }

      id = R.id.txtPurchaseInvoiceDate;
      EditText txtPurchaseInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseInvoiceDate == null) {
        break missingId;
      }

      id = R.id.txtPurchaseInvoiceNumber;
      EditText txtPurchaseInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.txtPurchaseNotes;
      EditText txtPurchaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseNotes == null) {
        break missingId;
      }

      id = R.id.txtPurchaseOtherExpense;
      MaterialEditText txtPurchaseOtherExpense = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseOtherExpense == null) {
        break missingId;
      }

      id = R.id.txtPurchaseRoundOff;
      MaterialEditText txtPurchaseRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchaseRoundOff == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded, so a missing id is
      // reported before a wrong root type.
      return new FragmentPurchaseFinalBinding((ScrollView) rootView, btnAddNewVendor,
          lblPurchaseAddCessAmount, lblPurchaseAmount, lblPurchaseCessAmount, lblPurchaseDiscount,
          lblPurchaseGrossAmount, lblPurchaseKFCessAmount, lblPurchasePaymentMode,
          lblPurchaseTaxAmount, lblPurchaseTotalAmount, rbgPurchasePaymentMode,
          rbtnPurchasePaymentModeCash, rbtnPurchasePaymentModeCredit, spnPurchaseVendors,
          spnPurchaseWarehouses, txtPurchaseBillDiscount, txtPurchaseFreightCharge,
          txtPurchaseInvoiceDate, txtPurchaseInvoiceNumber, txtPurchaseNotes,
          txtPurchaseOtherExpense, txtPurchaseRoundOff);
    }
    // Turns the numeric id into its resource name so the message names the view, e.g.
    // "com.talvolio.app.xeniamobi:id/txtPurchaseNotes".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a binding with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
