/*
 * Ties the seventeen required views of the content_receipt layout to typed final fields: buttons,
 * an ImageView, two Spinners, TextView labels, and a mix of plain EditText and MaterialEditText
 * inputs. Both inflate overloads create the view tree and finish in bind, which checks each id in
 * turn and calls the private constructor only after all seventeen are found. A missing id ends
 * binding with a NullPointerException carrying its resource name, so no instance ever holds a null
 * view. The fields are final and set once, and getRoot returns the RelativeLayout that bind
 * received.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentReceiptBinding implements ViewBinding {
  /**
   * Stored from the cast in bind, which requires the bound root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPayNow;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSaveAndNew;

  /**
   * Typed as ImageView though the other btn fields are Button; the lookup in bind fails with a
   * ClassCastException if the view with this id is not an ImageView.
   */
  @NonNull
  public final ImageView btnSelectCustomer;

  @NonNull
  public final LinearLayout layReceiptFooter;

  @NonNull
  public final TextView lblCounterDeskPaymentMode;

  @NonNull
  public final TextView lblPartyBalance;

  @NonNull
  public final Spinner spnChequeStatus;

  @NonNull
  public final Spinner spnPaymentMode;

  @NonNull
  public final EditText txtCustomerName;

  @NonNull
  public final EditText txtReceiptAmount;

  /**
   * Like the other three MaterialEditText fields, this requires the view with its id to be that
   * class or a subclass, not a plain EditText.
   */
  @NonNull
  public final MaterialEditText txtReceiptChequeDate;

  @NonNull
  public final MaterialEditText txtReceiptChequeNo;

  @NonNull
  public final EditText txtReceiptDate;

  @NonNull
  public final MaterialEditText txtReceiptIssuingBank;

  @NonNull
  public final EditText txtReceiptNo;

  @NonNull
  public final MaterialEditText txtReceiptNotes;

  /**
   * Private; the only caller is bind, which passes seventeen non-null views in the declared order.
   * A change to the field list must therefore be made here and in bind together.
   */
  private ContentReceiptBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPayNow,
      @NonNull Button btnSave, @NonNull Button btnSaveAndNew, @NonNull ImageView btnSelectCustomer,
      @NonNull LinearLayout layReceiptFooter, @NonNull TextView lblCounterDeskPaymentMode,
      @NonNull TextView lblPartyBalance, @NonNull Spinner spnChequeStatus,
      @NonNull Spinner spnPaymentMode, @NonNull EditText txtCustomerName,
      @NonNull EditText txtReceiptAmount, @NonNull MaterialEditText txtReceiptChequeDate,
      @NonNull MaterialEditText txtReceiptChequeNo, @NonNull EditText txtReceiptDate,
      @NonNull MaterialEditText txtReceiptIssuingBank, @NonNull EditText txtReceiptNo,
      @NonNull MaterialEditText txtReceiptNotes) {
    this.rootView = rootView;
    this.btnPayNow = btnPayNow;
    this.btnSave = btnSave;
    this.btnSaveAndNew = btnSaveAndNew;
    this.btnSelectCustomer = btnSelectCustomer;
    this.layReceiptFooter = layReceiptFooter;
    this.lblCounterDeskPaymentMode = lblCounterDeskPaymentMode;
    this.lblPartyBalance = lblPartyBalance;
    this.spnChequeStatus = spnChequeStatus;
    this.spnPaymentMode = spnPaymentMode;
    this.txtCustomerName = txtCustomerName;
    this.txtReceiptAmount = txtReceiptAmount;
    this.txtReceiptChequeDate = txtReceiptChequeDate;
    this.txtReceiptChequeNo = txtReceiptChequeNo;
    this.txtReceiptDate = txtReceiptDate;
    this.txtReceiptIssuingBank = txtReceiptIssuingBank;
    this.txtReceiptNo = txtReceiptNo;
    this.txtReceiptNotes = txtReceiptNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the inflated root has no parent and
   * its XML layout parameters are not applied.
   */
  @NonNull
  public static ContentReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is left to the addView call below, so the value
    // handed to bind is the layout root and not parent.
    View root = inflater.inflate(R.layout.content_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the seventeen lookups in declaration order. Each step assigns id before its lookup, so on
   * failure id still holds the one that was not found. With btnSave and txtReceiptNotes both
   * absent, the error names btnSave.
   */
  @NonNull
  public static ContentReceiptBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnPayNow;
      // findChildViewById is generic, so its result is cast to the local's type on assignment. A
      // view of the wrong class under this id throws ClassCastException here instead of the
      // missing-view error.
      Button btnPayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPayNow == null) {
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

      id = R.id.btnSelectCustomer;
      ImageView btnSelectCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectCustomer == null) {
        break missingId;
      }

      id = R.id.layReceiptFooter;
      LinearLayout layReceiptFooter = ViewBindings.findChildViewById(rootView, id);
      if (layReceiptFooter == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskPaymentMode;
      TextView lblCounterDeskPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskPaymentMode == null) {
        break missingId;
      }

      id = R.id.lblPartyBalance;
      TextView lblPartyBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblPartyBalance == null) {
        break missingId;
      }

      id = R.id.spnChequeStatus;
      Spinner spnChequeStatus = ViewBindings.findChildViewById(rootView, id);
      if (spnChequeStatus == null) {
        break missingId;
      }

      id = R.id.spnPaymentMode;
      Spinner spnPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (spnPaymentMode == null) {
        break missingId;
      }

      id = R.id.txtCustomerName;
      EditText txtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerName == null) {
        break missingId;
      }

      id = R.id.txtReceiptAmount;
      EditText txtReceiptAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptAmount == null) {
        break missingId;
      }

      id = R.id.txtReceiptChequeDate;
      MaterialEditText txtReceiptChequeDate = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptChequeDate == null) {
        break missingId;
      }

      id = R.id.txtReceiptChequeNo;
      MaterialEditText txtReceiptChequeNo = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptChequeNo == null) {
        break missingId;
      }

      id = R.id.txtReceiptDate;
      EditText txtReceiptDate = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptDate == null) {
        break missingId;
      }

      id = R.id.txtReceiptIssuingBank;
      MaterialEditText txtReceiptIssuingBank = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptIssuingBank == null) {
        break missingId;
      }

      id = R.id.txtReceiptNo;
      EditText txtReceiptNo = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptNo == null) {
        break missingId;
      }

      id = R.id.txtReceiptNotes;
      MaterialEditText txtReceiptNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptNotes == null) {
        break missingId;
      }

      // Reached only if no break was taken; the RelativeLayout cast is the last point where
      // binding can fail.
      return new ContentReceiptBinding((RelativeLayout) rootView, btnPayNow, btnSave, btnSaveAndNew,
          btnSelectCustomer, layReceiptFooter, lblCounterDeskPaymentMode, lblPartyBalance,
          spnChequeStatus, spnPaymentMode, txtCustomerName, txtReceiptAmount,
          txtReceiptChequeDate, txtReceiptChequeNo, txtReceiptDate, txtReceiptIssuingBank,
          txtReceiptNo, txtReceiptNotes);
    }
    // getResourceName resolves the numeric id to its full name, for example
    // com.talvolio.app.xeniamobi:id/txtReceiptNo, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
