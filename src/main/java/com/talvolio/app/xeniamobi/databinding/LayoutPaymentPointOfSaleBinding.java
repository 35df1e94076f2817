/*
 * Gives typed access to the point of sale payment layout by resolving twenty-three child views
 * once and storing them in final public fields. These include buttons, two spinners, plain and
 * Material text inputs, and three LinearLayout containers. Inflation through either inflate
 * overload ends in bind, and bind can also wrap a tree inflated elsewhere. bind checks each view
 * in a fixed order and throws at the first one absent, so a holder exists only when every field is
 * non-null. The holder keeps no state beyond these references and the root.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvolio.app.xeniamobi.R;

public final class LayoutPaymentPointOfSaleBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot. Holding it as LinearLayout means bind rejects, through a cast
   * failure, any layout whose top element is a different view class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShowQRCode;

  @NonNull
  public final Button btnStaffAuthenticationCancel;

  @NonNull
  public final Button btnStaffAuthenticationDone;

  @NonNull
  public final LinearLayout layAuthenticationContainer;

  @NonNull
  public final LinearLayout layQrcode;

  @NonNull
  public final TextView layStaffAuthTitle;

  @NonNull
  public final LinearLayout layStaffAuthenticationFooter;

  @NonNull
  public final TextView lblCounterDeskBillTotal;

  @NonNull
  public final TextView lblStaffName;

  /**
   * bind only locates the spinners and sets no adapter, so until a caller sets one,
   * getSelectedItem returns null.
   */
  @NonNull
  public final Spinner spnPOSModeOfPayment;

  @NonNull
  public final Spinner spnPOSTaxType;

  /**
   * The four TextInputLayout fields are Material containers bound separately from the
   * TextInputEditText fields. Hint and error display are set on a container, while entered text is
   * read from an edit field.
   */
  @NonNull
  public final TextInputLayout tilCounterDeskCardReceived;

  @NonNull
  public final TextInputLayout tilCounterDeskCashReceived;

  @NonNull
  public final TextInputLayout tilCounterDeskChange;

  @NonNull
  public final TextInputLayout tiltxtCounterDeskCardTransactionNumber;

  @NonNull
  public final TextView txtCounterDeskBillTotal;

  /**
   * Declared as TextInputEditText rather than EditText, so the view with this id must be that
   * Material class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final TextInputEditText txtCounterDeskCardReceived;

  @NonNull
  public final TextInputEditText txtCounterDeskCardTransactionNumber;

  @NonNull
  public final TextInputEditText txtCounterDeskCashReceived;

  @NonNull
  public final TextInputEditText txtCounterDeskChange;

  /**
   * A plain EditText, unlike the four Material edit fields above. Its getText returns the editable
   * content, which is empty rather than null when nothing has been typed.
   */
  @NonNull
  public final EditText txtShippingAddress;

  @NonNull
  public final TextView txtStaffName;

  /**
   * Bound as a plain EditText. Whether its input is masked depends on the layout's attributes,
   * which this class never changes.
   */
  @NonNull
  public final EditText txtStaffPassword;

  /**
   * Receives the views in the same order bind looks them up. Several parameters share a type, so
   * swapping two arguments of the same type would compile yet put the wrong views in the fields.
   */
  private LayoutPaymentPointOfSaleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnShowQRCode, @NonNull Button btnStaffAuthenticationCancel,
      @NonNull Button btnStaffAuthenticationDone, @NonNull LinearLayout layAuthenticationContainer,
      @NonNull LinearLayout layQrcode, @NonNull TextView layStaffAuthTitle,
      @NonNull LinearLayout layStaffAuthenticationFooter,
      @NonNull TextView lblCounterDeskBillTotal, @NonNull TextView lblStaffName,
      @NonNull Spinner spnPOSModeOfPayment, @NonNull Spinner spnPOSTaxType,
      @NonNull TextInputLayout tilCounterDeskCardReceived,
      @NonNull TextInputLayout tilCounterDeskCashReceived,
      @NonNull TextInputLayout tilCounterDeskChange,
      @NonNull TextInputLayout tiltxtCounterDeskCardTransactionNumber,
      @NonNull TextView txtCounterDeskBillTotal,
      @NonNull TextInputEditText txtCounterDeskCardReceived,
      @NonNull TextInputEditText txtCounterDeskCardTransactionNumber,
      @NonNull TextInputEditText txtCounterDeskCashReceived,
      @NonNull TextInputEditText txtCounterDeskChange, @NonNull EditText txtShippingAddress,
      @NonNull TextView txtStaffName, @NonNull EditText txtStaffPassword) {
    this.rootView = rootView;
    this.btnShowQRCode = btnShowQRCode;
    this.btnStaffAuthenticationCancel = btnStaffAuthenticationCancel;
    this.btnStaffAuthenticationDone = btnStaffAuthenticationDone;
    this.layAuthenticationContainer = layAuthenticationContainer;
    this.layQrcode = layQrcode;
    this.layStaffAuthTitle = layStaffAuthTitle;
    this.layStaffAuthenticationFooter = layStaffAuthenticationFooter;
    this.lblCounterDeskBillTotal = lblCounterDeskBillTotal;
    this.lblStaffName = lblStaffName;
    this.spnPOSModeOfPayment = spnPOSModeOfPayment;
    this.spnPOSTaxType = spnPOSTaxType;
    this.tilCounterDeskCardReceived = tilCounterDeskCardReceived;
    this.tilCounterDeskCashReceived = tilCounterDeskCashReceived;
    this.tilCounterDeskChange = tilCounterDeskChange;
    this.tiltxtCounterDeskCardTransactionNumber = tiltxtCounterDeskCardTransactionNumber;
    this.txtCounterDeskBillTotal = txtCounterDeskBillTotal;
    this.txtCounterDeskCardReceived = txtCounterDeskCardReceived;
    this.txtCounterDeskCardTransactionNumber = txtCounterDeskCardTransactionNumber;
    this.txtCounterDeskCashReceived = txtCounterDeskCashReceived;
    this.txtCounterDeskChange = txtCounterDeskChange;
    this.txtShippingAddress = txtShippingAddress;
    this.txtStaffName = txtStaffName;
    this.txtStaffPassword = txtStaffPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentPointOfSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentPointOfSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. The inflater then uses
    // parent only to create layout parameters, and bind receives the layout's own root rather than
    // the parent. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_payment_point_of_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentPointOfSaleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView, not rootView itself. The twenty-three
      // checks run in field order, so the error always names the earliest missing view in this
      // sequence.
      id = R.id.btnShowQRCode;
      Button btnShowQRCode = ViewBindings.findChildViewById(rootView, id);
      if (btnShowQRCode == null) {
        break missingId;
      }

      id = R.id.btnStaffAuthenticationCancel;
      Button btnStaffAuthenticationCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnStaffAuthenticationCancel == null) {
        break missingId;
      }

      id = R.id.btnStaffAuthenticationDone;
      Button btnStaffAuthenticationDone = ViewBindings.findChildViewById(rootView, id);
      if (btnStaffAuthenticationDone == null) {
        break missingId;
      }

      id = R.id.layAuthenticationContainer;
      LinearLayout layAuthenticationContainer = ViewBindings.findChildViewById(rootView, id);
      if (layAuthenticationContainer == null) {
        break missingId;
      }

      id = R.id.layQrcode;
      LinearLayout layQrcode = ViewBindings.findChildViewById(rootView, id);
      if (layQrcode == null) {
        break missingId;
      }

      id = R.id.layStaffAuthTitle;
      TextView layStaffAuthTitle = ViewBindings.findChildViewById(rootView, id);
      if (layStaffAuthTitle == null) {
        break missingId;
      }

      id = R.id.layStaffAuthenticationFooter;
      LinearLayout layStaffAuthenticationFooter = ViewBindings.findChildViewById(rootView, id);
      if (layStaffAuthenticationFooter == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskBillTotal;
      TextView lblCounterDeskBillTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskBillTotal == null) {
        break missingId;
      }

      id = R.id.lblStaffName;
      TextView lblStaffName = ViewBindings.findChildViewById(rootView, id);
      if (lblStaffName == null) {
        break missingId;
      }

      // A view found under this id but of another class fails on the assignment to Spinner with a
      // ClassCastException, before the null check, so it is never reported as missing.
      id = R.id.spnPOSModeOfPayment;
      Spinner spnPOSModeOfPayment = ViewBindings.findChildViewById(rootView, id);
      if (spnPOSModeOfPayment == null) {
        break missingId;
      }

      id = R.id.spnPOSTaxType;
      Spinner spnPOSTaxType = ViewBindings.findChildViewById(rootView, id);
      if (spnPOSTaxType == null) {
        break missingId;
      }

      id = R.id.tilCounterDeskCardReceived;
      TextInputLayout tilCounterDeskCardReceived = ViewBindings.findChildViewById(rootView, id);
      if (tilCounterDeskCardReceived == null) {
        break missingId;
      }

      id = R.id.tilCounterDeskCashReceived;
      TextInputLayout tilCounterDeskCashReceived = ViewBindings.findChildViewById(rootView, id);
      if (tilCounterDeskCashReceived == null) {
        break missingId;
      }

      id = R.id.tilCounterDeskChange;
      TextInputLayout tilCounterDeskChange = ViewBindings.findChildViewById(rootView, id);
      if (tilCounterDeskChange == null) {
        break missingId;
      }

      id = R.id.tiltxtCounterDeskCardTransactionNumber;
      TextInputLayout tiltxtCounterDeskCardTransactionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tiltxtCounterDeskCardTransactionNumber == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskBillTotal;
      TextView txtCounterDeskBillTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskBillTotal == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskCardReceived;
      TextInputEditText txtCounterDeskCardReceived = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskCardReceived == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskCardTransactionNumber;
      TextInputEditText txtCounterDeskCardTransactionNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskCardTransactionNumber == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskCashReceived;
      TextInputEditText txtCounterDeskCashReceived = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskCashReceived == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskChange;
      TextInputEditText txtCounterDeskChange = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskChange == null) {
        break missingId;
      }

      id = R.id.txtShippingAddress;
      EditText txtShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtShippingAddress == null) {
        break missingId;
      }

      id = R.id.txtStaffName;
      TextView txtStaffName = ViewBindings.findChildViewById(rootView, id);
      if (txtStaffName == null) {
        break missingId;
      }

      // This is the last lookup, and passing it means all twenty-three views exist. For example, a
      // layout lacking only txtStaffPassword gets through twenty-two checks and then throws naming
      // txtStaffPassword.
      id = R.id.txtStaffPassword;
      EditText txtStaffPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtStaffPassword == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all lookups, so a wrongly typed root is
      // detected after the child checks, not before them.
      return new LayoutPaymentPointOfSaleBinding((LinearLayout) rootView, btnShowQRCode,
          btnStaffAuthenticationCancel, btnStaffAuthenticationDone, layAuthenticationContainer,
          layQrcode, layStaffAuthTitle, layStaffAuthenticationFooter, lblCounterDeskBillTotal,
          lblStaffName, spnPOSModeOfPayment, spnPOSTaxType, tilCounterDeskCardReceived,
          tilCounterDeskCashReceived, tilCounterDeskChange, tiltxtCounterDeskCardTransactionNumber,
          txtCounterDeskBillTotal, txtCounterDeskCardReceived, txtCounterDeskCardTransactionNumber,
          txtCounterDeskCashReceived, txtCounterDeskChange, txtShippingAddress, txtStaffName,
          txtStaffPassword);
    }
    // getResourceName gives the full package:type/entry form of id, so the message identifies the
    // missing view by name instead of by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning means callers never receive a holder with an absent
    // view. The message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
