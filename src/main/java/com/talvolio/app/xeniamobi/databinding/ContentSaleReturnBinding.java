/*
 * Binds the widgets of the content_sale_return layout to typed final fields, so screen code reads
 * and updates them without its own lookups. Callers get an instance from inflate, which builds the
 * layout and may attach it to a parent, or from bind, when the view tree already exists. Both
 * paths end in bind, which resolves 40 child views by id and passes them all to the private
 * constructor. The call succeeds completely or throws, so a caller never gets a binding with an
 * empty field, and the layout's root must be a RelativeLayout because bind casts it.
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

public final class ContentSaleReturnBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its static type is RelativeLayout because bind
   * casts the incoming root to that class before calling the constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView rather than Button, so callers attach click handling to a plain view;
   * btnSave and btnSaveAndNew below are real Buttons.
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
   * The lay fields are LinearLayout containers found under their own ids, separate from the lbl
   * TextViews with matching names, so showing or hiding a container and setting its label's text
   * are separate calls.
   */
  @NonNull
  public final LinearLayout laySaleReturnAddCessAmount;

  @NonNull
  public final LinearLayout laySaleReturnCessAmount;

  @NonNull
  public final LinearLayout laySaleReturnFooter;

  @NonNull
  public final LinearLayout laySaleReturnKFCessAmount;

  @NonNull
  public final LinearLayout laySaleReturnTaxAmount;

  /**
   * The lbl fields are plain TextViews; nothing in this class writes text to them, so the values
   * shown come from whatever screen code sets them.
   */
  @NonNull
  public final TextView lblPartyBalance;

  @NonNull
  public final TextView lblSaleReturnAddCessAmount;

  @NonNull
  public final TextView lblSaleReturnBalanceAmount;

  @NonNull
  public final TextView lblSaleReturnCessAmount;

  @NonNull
  public final TextView lblSaleReturnDiscount;

  @NonNull
  public final TextView lblSaleReturnGrossAmount;

  @NonNull
  public final TextView lblSaleReturnKFCessAmount;

  @NonNull
  public final TextView lblSaleReturnPaymentMode;

  @NonNull
  public final TextView lblSaleReturnTaxAmount;

  @NonNull
  public final TextView lblSaleReturnTotalAmount;

  @NonNull
  public final TextView lblSaleReturnType;

  /**
   * Only the RecyclerView reference is held here; the caller must give it a layout manager and an
   * adapter before any rows appear.
   */
  @NonNull
  public final RecyclerView lvSaleReturnItemList;

  /**
   * The two RadioGroups and the four RadioButtons below are each looked up by id from the root,
   * not through their group, so the binding does not record which button belongs to which group.
   */
  @NonNull
  public final RadioGroup rbgSaleReturnPaymentMode;

  @NonNull
  public final RadioGroup rbgSaleReturnType;

  @NonNull
  public final RadioButton rbtnSaleReturnDamageReturn;

  @NonNull
  public final RadioButton rbtnSaleReturnPaymentModeCash;

  @NonNull
  public final RadioButton rbtnSaleReturnPaymentModeCredit;

  @NonNull
  public final RadioButton rbtnSaleReturnSaleReturn;

  @NonNull
  public final EditText txtCustomerName;

  /**
   * Typed as MaterialEditText from the com.rengwuxian.materialedittext library, so callers can use
   * that class's extra methods without a cast; the other text inputs are plain EditText.
   */
  @NonNull
  public final MaterialEditText txtSaleReturnBillDiscount;

  @NonNull
  public final EditText txtSaleReturnDate;

  @NonNull
  public final MaterialEditText txtSaleReturnFreightCharge;

  @NonNull
  public final EditText txtSaleReturnInvoiceDate;

  @NonNull
  public final EditText txtSaleReturnInvoiceNumber;

  @NonNull
  public final EditText txtSaleReturnNo;

  @NonNull
  public final EditText txtSaleReturnNotes;

  @NonNull
  public final MaterialEditText txtSaleReturnOtherExpense;

  @NonNull
  public final MaterialEditText txtSaleReturnPaidAmount;

  @NonNull
  public final MaterialEditText txtSaleReturnRoundOff;

  /**
   * Private, so only bind creates instances. Arguments are positional and many share a type
   * (eleven TextViews, five LinearLayouts), so swapping two of them in the call at the end of bind
   * still compiles but wires a field to the wrong widget.
   */
  private ContentSaleReturnBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnAddMore,
      @NonNull ImageView btnDelete, @NonNull Button btnSave, @NonNull Button btnSaveAndNew,
      @NonNull ImageView btnScanBarcode, @NonNull ImageView btnSelectCustomer,
      @NonNull LinearLayout laySaleReturnAddCessAmount,
      @NonNull LinearLayout laySaleReturnCessAmount, @NonNull LinearLayout laySaleReturnFooter,
      @NonNull LinearLayout laySaleReturnKFCessAmount,
      @NonNull LinearLayout laySaleReturnTaxAmount, @NonNull TextView lblPartyBalance,
      @NonNull TextView lblSaleReturnAddCessAmount, @NonNull TextView lblSaleReturnBalanceAmount,
      @NonNull TextView lblSaleReturnCessAmount, @NonNull TextView lblSaleReturnDiscount,
      @NonNull TextView lblSaleReturnGrossAmount, @NonNull TextView lblSaleReturnKFCessAmount,
      @NonNull TextView lblSaleReturnPaymentMode, @NonNull TextView lblSaleReturnTaxAmount,
      @NonNull TextView lblSaleReturnTotalAmount, @NonNull TextView lblSaleReturnType,
      @NonNull RecyclerView lvSaleReturnItemList,
      @NonNull RadioGroup rbgSaleReturnPaymentMode, @NonNull RadioGroup rbgSaleReturnType,
      @NonNull RadioButton rbtnSaleReturnDamageReturn,
      @NonNull RadioButton rbtnSaleReturnPaymentModeCash,
      @NonNull RadioButton rbtnSaleReturnPaymentModeCredit,
      @NonNull RadioButton rbtnSaleReturnSaleReturn, @NonNull EditText txtCustomerName,
      @NonNull MaterialEditText txtSaleReturnBillDiscount, @NonNull EditText txtSaleReturnDate,
      @NonNull MaterialEditText txtSaleReturnFreightCharge,
      @NonNull EditText txtSaleReturnInvoiceDate,
      @NonNull EditText txtSaleReturnInvoiceNumber, @NonNull EditText txtSaleReturnNo,
      @NonNull EditText txtSaleReturnNotes, @NonNull MaterialEditText txtSaleReturnOtherExpense,
      @NonNull MaterialEditText txtSaleReturnPaidAmount,
      @NonNull MaterialEditText txtSaleReturnRoundOff) {
    // No null checks happen here; the constructor relies on bind having rejected any missing view
    // before it is called.
    this.rootView = rootView;
    this.btnAddMore = btnAddMore;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnSaveAndNew = btnSaveAndNew;
    this.btnScanBarcode = btnScanBarcode;
    this.btnSelectCustomer = btnSelectCustomer;
    this.laySaleReturnAddCessAmount = laySaleReturnAddCessAmount;
    this.laySaleReturnCessAmount = laySaleReturnCessAmount;
    this.laySaleReturnFooter = laySaleReturnFooter;
    this.laySaleReturnKFCessAmount = laySaleReturnKFCessAmount;
    this.laySaleReturnTaxAmount = laySaleReturnTaxAmount;
    this.lblPartyBalance = lblPartyBalance;
    this.lblSaleReturnAddCessAmount = lblSaleReturnAddCessAmount;
    this.lblSaleReturnBalanceAmount = lblSaleReturnBalanceAmount;
    this.lblSaleReturnCessAmount = lblSaleReturnCessAmount;
    this.lblSaleReturnDiscount = lblSaleReturnDiscount;
    this.lblSaleReturnGrossAmount = lblSaleReturnGrossAmount;
    this.lblSaleReturnKFCessAmount = lblSaleReturnKFCessAmount;
    this.lblSaleReturnPaymentMode = lblSaleReturnPaymentMode;
    this.lblSaleReturnTaxAmount = lblSaleReturnTaxAmount;
    this.lblSaleReturnTotalAmount = lblSaleReturnTotalAmount;
    this.lblSaleReturnType = lblSaleReturnType;
    this.lvSaleReturnItemList = lvSaleReturnItemList;
    this.rbgSaleReturnPaymentMode = rbgSaleReturnPaymentMode;
    this.rbgSaleReturnType = rbgSaleReturnType;
    this.rbtnSaleReturnDamageReturn = rbtnSaleReturnDamageReturn;
    this.rbtnSaleReturnPaymentModeCash = rbtnSaleReturnPaymentModeCash;
    this.rbtnSaleReturnPaymentModeCredit = rbtnSaleReturnPaymentModeCredit;
    this.rbtnSaleReturnSaleReturn = rbtnSaleReturnSaleReturn;
    this.txtCustomerName = txtCustomerName;
    this.txtSaleReturnBillDiscount = txtSaleReturnBillDiscount;
    this.txtSaleReturnDate = txtSaleReturnDate;
    this.txtSaleReturnFreightCharge = txtSaleReturnFreightCharge;
    this.txtSaleReturnInvoiceDate = txtSaleReturnInvoiceDate;
    this.txtSaleReturnInvoiceNumber = txtSaleReturnInvoiceNumber;
    this.txtSaleReturnNo = txtSaleReturnNo;
    this.txtSaleReturnNotes = txtSaleReturnNotes;
    this.txtSaleReturnOtherExpense = txtSaleReturnOtherExpense;
    this.txtSaleReturnPaidAmount = txtSaleReturnPaidAmount;
    this.txtSaleReturnRoundOff = txtSaleReturnRoundOff;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, which is the view a caller hands to
   * setContentView or returns from a fragment's view creation.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout_ attributes in the XML are not resolved
   * against any parent and the view is left detached.
   */
  @NonNull
  public static ContentSaleReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; when attachToParent is true the root is added to the
   * parent here, and bind then runs on it.
   */
  @NonNull
  public static ContentSaleReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed even though attach is false, so the inflater can build
    // LayoutParams of the parent's type for the root.
    View root = inflater.inflate(R.layout.content_sale_return, parent, false);
    // A true flag with a null parent reaches addView on null and throws NullPointerException
    // before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, the exception is thrown while the
    // root is already a child of the parent.
    return bind(root);
  }

  @NonNull
  public static ContentSaleReturnBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    // The labelled block ends in the return, so control only reaches the code after the block
    // through a break, that is, when a lookup failed.
    missingId: {
      // id is set before each lookup so that, at a break, it still holds the id that was not
      // found.
      id = R.id.btnAddMore;
      // findChildViewById searches the root's descendants. Its generic result takes the type of
      // the variable it is assigned to, so a view with the right id but the wrong class fails with
      // ClassCastException here, not with the missing-view message.
      ImageView btnAddMore = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMore == null) {
        break missingId;
      }

      // The order of lookups decides what is reported: if both btnDelete and txtSaleReturnNotes
      // were absent, the break at btnDelete happens first and only that id appears in the message.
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

      id = R.id.laySaleReturnAddCessAmount;
      LinearLayout laySaleReturnAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnAddCessAmount == null) {
        break missingId;
      }

      id = R.id.laySaleReturnCessAmount;
      LinearLayout laySaleReturnCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnCessAmount == null) {
        break missingId;
      }

      id = R.id.laySaleReturnFooter;
      LinearLayout laySaleReturnFooter = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnFooter == null) {
        break missingId;
      }

      id = R.id.laySaleReturnKFCessAmount;
      LinearLayout laySaleReturnKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnKFCessAmount == null) {
        break missingId;
      }

      id = R.id.laySaleReturnTaxAmount;
      LinearLayout laySaleReturnTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (laySaleReturnTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblPartyBalance;
      TextView lblPartyBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblPartyBalance == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnAddCessAmount;
      TextView lblSaleReturnAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnBalanceAmount;
      TextView lblSaleReturnBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnBalanceAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnCessAmount;
      TextView lblSaleReturnCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnDiscount;
      TextView lblSaleReturnDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnDiscount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnGrossAmount;
      TextView lblSaleReturnGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnGrossAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnKFCessAmount;
      TextView lblSaleReturnKFCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnKFCessAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnPaymentMode;
      TextView lblSaleReturnPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnPaymentMode == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnTaxAmount;
      TextView lblSaleReturnTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnTaxAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnTotalAmount;
      TextView lblSaleReturnTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnTotalAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleReturnType;
      TextView lblSaleReturnType = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleReturnType == null) {
        break missingId;
      }

      // A layout that declares some other list view under this id fails here with
      // ClassCastException rather than being reported as missing.
      id = R.id.lvSaleReturnItemList;
      RecyclerView lvSaleReturnItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleReturnItemList == null) {
        break missingId;
      }

      id = R.id.rbgSaleReturnPaymentMode;
      RadioGroup rbgSaleReturnPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (rbgSaleReturnPaymentMode == null) {
        break missingId;
      }

      id = R.id.rbgSaleReturnType;
      RadioGroup rbgSaleReturnType = ViewBindings.findChildViewById(rootView, id);
      if (rbgSaleReturnType == null) {
        break missingId;
      }

      id = R.id.rbtnSaleReturnDamageReturn;
      RadioButton rbtnSaleReturnDamageReturn = ViewBindings.findChildViewById(rootView, id);
      if (rbtnSaleReturnDamageReturn == null) {
        break missingId;
      }

      id = R.id.rbtnSaleReturnPaymentModeCash;
      RadioButton rbtnSaleReturnPaymentModeCash = ViewBindings.findChildViewById(rootView, id);
      if (rbtnSaleReturnPaymentModeCash == null) {
        break missingId;
      }

      id = R.id.rbtnSaleReturnPaymentModeCredit;
      RadioButton rbtnSaleReturnPaymentModeCredit = ViewBindings.findChildViewById(rootView, id);
      if (rbtnSaleReturnPaymentModeCredit == null) {
        break missingId;
      }

      id = R.id.rbtnSaleReturnSaleReturn;
      RadioButton rbtnSaleReturnSaleReturn = ViewBindings.findChildViewById(rootView, id);
      if (rbtnSaleReturnSaleReturn == null) {
        break missingId;
      }

      id = R.id.txtCustomerName;
      EditText txtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerName == null) {
        break missingId;
      }

      // This field and the four other MaterialEditText fields need that exact class in the layout;
      // a plain EditText under the same id would fail with a cast error at the assignment.
      id = R.id.txtSaleReturnBillDiscount;
      MaterialEditText txtSaleReturnBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnBillDiscount == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnDate;
      EditText txtSaleReturnDate = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnDate == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnFreightCharge;
      MaterialEditText txtSaleReturnFreightCharge = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnFreightCharge == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnInvoiceDate;
      EditText txtSaleReturnInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnInvoiceDate == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnInvoiceNumber;
      EditText txtSaleReturnInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnNo;
      EditText txtSaleReturnNo = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnNo == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnNotes;
      EditText txtSaleReturnNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnNotes == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnOtherExpense;
      MaterialEditText txtSaleReturnOtherExpense = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnOtherExpense == null) {
        break missingId;
      }

      id = R.id.txtSaleReturnPaidAmount;
      MaterialEditText txtSaleReturnPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnPaidAmount == null) {
        break missingId;
      }

      // This is the last check; getting past it means all 40 lookups returned views, and only then
      // is the constructor reached.
      id = R.id.txtSaleReturnRoundOff;
      MaterialEditText txtSaleReturnRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleReturnRoundOff == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a root of another class fails with
      // ClassCastException at this point, never with the missing-view message.
      return new ContentSaleReturnBinding((RelativeLayout) rootView, btnAddMore, btnDelete,
          btnSave, btnSaveAndNew, btnScanBarcode, btnSelectCustomer, laySaleReturnAddCessAmount,
          laySaleReturnCessAmount, laySaleReturnFooter, laySaleReturnKFCessAmount,
          laySaleReturnTaxAmount, lblPartyBalance, lblSaleReturnAddCessAmount,
          lblSaleReturnBalanceAmount, lblSaleReturnCessAmount, lblSaleReturnDiscount,
          lblSaleReturnGrossAmount, lblSaleReturnKFCessAmount, lblSaleReturnPaymentMode,
          lblSaleReturnTaxAmount, lblSaleReturnTotalAmount, lblSaleReturnType, lvSaleReturnItemList,
          rbgSaleReturnPaymentMode, rbgSaleReturnType, rbtnSaleReturnDamageReturn,
          rbtnSaleReturnPaymentModeCash, rbtnSaleReturnPaymentModeCredit, rbtnSaleReturnSaleReturn,
          txtCustomerName, txtSaleReturnBillDiscount, txtSaleReturnDate, txtSaleReturnFreightCharge,
          txtSaleReturnInvoiceDate, txtSaleReturnInvoiceNumber, txtSaleReturnNo, txtSaleReturnNotes,
          txtSaleReturnOtherExpense, txtSaleReturnPaidAmount, txtSaleReturnRoundOff);
    }
    // getResourceName gives the full name in package:type/entry form, for example
    // com.talvolio.app.xeniamobi:id/btnDelete, which is more useful in a crash report than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull contract; the message would read
    // "Missing required view with ID: " followed by that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
