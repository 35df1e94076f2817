/*
 * Binds the store setup layout to typed references to its twenty-one views under a RelativeLayout
 * root: three Buttons, one ImageView, three TextViews and fourteen MaterialEditText fields.
 * Callers create it through an inflate overload or by calling bind on an existing view. Inflate
 * always ends in bind, which looks the views up one by one and throws as soon as one is missing.
 * Once built, the instance only hands out the stored references; it keeps no other state and reads
 * nothing from the views.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentStoreSetupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button AddQRcode;

  @NonNull
  public final Button GenerateQRcode;

  @NonNull
  public final TextView PaymentOr;

  @NonNull
  public final ImageView UPIScanImage;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView paymentHEad;

  @NonNull
  public final TextView paymentHeadHint;

  /**
   * This and the thirteen fields after it are MaterialEditText views from the rengwuxian library;
   * bind looks them up in the same order they are declared.
   */
  @NonNull
  public final MaterialEditText txtStoreAddressLine1;

  @NonNull
  public final MaterialEditText txtStoreAddressLine2;

  @NonNull
  public final MaterialEditText txtStoreBankAccNo;

  @NonNull
  public final MaterialEditText txtStoreBankIFSC;

  @NonNull
  public final MaterialEditText txtStoreBankName;

  @NonNull
  public final MaterialEditText txtStoreCity;

  @NonNull
  public final MaterialEditText txtStoreEmail;

  @NonNull
  public final MaterialEditText txtStoreGSTNumber;

  @NonNull
  public final MaterialEditText txtStoreName;

  @NonNull
  public final MaterialEditText txtStorePhone;

  @NonNull
  public final MaterialEditText txtStorePinCode;

  @NonNull
  public final MaterialEditText txtStoreState;

  @NonNull
  public final MaterialEditText txtUPIIDUserName;

  @NonNull
  public final MaterialEditText txtUPIidValue;

  private ContentStoreSetupBinding(@NonNull RelativeLayout rootView, @NonNull Button AddQRcode,
      @NonNull Button GenerateQRcode, @NonNull TextView PaymentOr, @NonNull ImageView UPIScanImage,
      @NonNull Button btnSave, @NonNull TextView paymentHEad, @NonNull TextView paymentHeadHint,
      @NonNull MaterialEditText txtStoreAddressLine1, @NonNull MaterialEditText txtStoreAddressLine2,
      @NonNull MaterialEditText txtStoreBankAccNo, @NonNull MaterialEditText txtStoreBankIFSC,
      @NonNull MaterialEditText txtStoreBankName, @NonNull MaterialEditText txtStoreCity,
      @NonNull MaterialEditText txtStoreEmail, @NonNull MaterialEditText txtStoreGSTNumber,
      @NonNull MaterialEditText txtStoreName, @NonNull MaterialEditText txtStorePhone,
      @NonNull MaterialEditText txtStorePinCode, @NonNull MaterialEditText txtStoreState,
      @NonNull MaterialEditText txtUPIIDUserName, @NonNull MaterialEditText txtUPIidValue) {
    this.rootView = rootView;
    this.AddQRcode = AddQRcode;
    this.GenerateQRcode = GenerateQRcode;
    this.PaymentOr = PaymentOr;
    this.UPIScanImage = UPIScanImage;
    this.btnSave = btnSave;
    this.paymentHEad = paymentHEad;
    this.paymentHeadHint = paymentHeadHint;
    this.txtStoreAddressLine1 = txtStoreAddressLine1;
    this.txtStoreAddressLine2 = txtStoreAddressLine2;
    this.txtStoreBankAccNo = txtStoreBankAccNo;
    this.txtStoreBankIFSC = txtStoreBankIFSC;
    this.txtStoreBankName = txtStoreBankName;
    this.txtStoreCity = txtStoreCity;
    this.txtStoreEmail = txtStoreEmail;
    this.txtStoreGSTNumber = txtStoreGSTNumber;
    this.txtStoreName = txtStoreName;
    this.txtStorePhone = txtStorePhone;
    this.txtStorePinCode = txtStorePinCode;
    this.txtStoreState = txtStoreState;
    this.txtUPIIDUserName = txtUPIIDUserName;
    this.txtUPIidValue = txtUPIidValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStoreSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a detached root with no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStoreSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; passing parent lets the inflater derive the root's layout params
    // from it. Attaching, when asked, is done separately by addView, which appends the root as the
    // parent's last child and throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.content_store_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown only once the
    // root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ContentStoreSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss: with both btnSave and
      // txtStoreCity absent, the four lookups before btnSave succeed, the break happens at
      // btnSave, and only that id is reported.
      id = R.id.AddQRcode;
      // findChildViewById is generic, so a view found under this id but of another class throws
      // ClassCastException at this assignment instead of returning null.
      Button AddQRcode = ViewBindings.findChildViewById(rootView, id);
      if (AddQRcode == null) {
        break missingId;
      }

      id = R.id.GenerateQRcode;
      Button GenerateQRcode = ViewBindings.findChildViewById(rootView, id);
      if (GenerateQRcode == null) {
        break missingId;
      }

      id = R.id.PaymentOr;
      TextView PaymentOr = ViewBindings.findChildViewById(rootView, id);
      if (PaymentOr == null) {
        break missingId;
      }

      id = R.id.UPIScanImage;
      ImageView UPIScanImage = ViewBindings.findChildViewById(rootView, id);
      if (UPIScanImage == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.paymentHEad;
      TextView paymentHEad = ViewBindings.findChildViewById(rootView, id);
      if (paymentHEad == null) {
        break missingId;
      }

      id = R.id.paymentHeadHint;
      TextView paymentHeadHint = ViewBindings.findChildViewById(rootView, id);
      if (paymentHeadHint == null) {
        break missingId;
      }

      id = R.id.txtStoreAddressLine1;
      MaterialEditText txtStoreAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreAddressLine1 == null) {
        break missingId;
      }

      id = R.id.txtStoreAddressLine2;
      MaterialEditText txtStoreAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreAddressLine2 == null) {
        break missingId;
      }

      id = R.id.txtStoreBankAccNo;
      MaterialEditText txtStoreBankAccNo = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreBankAccNo == null) {
        break missingId;
      }

      id = R.id.txtStoreBankIFSC;
      MaterialEditText txtStoreBankIFSC = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreBankIFSC == null) {
        break missingId;
      }

      id = R.id.txtStoreBankName;
      MaterialEditText txtStoreBankName = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreBankName == null) {
        break missingId;
      }

      id = R.id.txtStoreCity;
      MaterialEditText txtStoreCity = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreCity == null) {
        break missingId;
      }

      id = R.id.txtStoreEmail;
      MaterialEditText txtStoreEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreEmail == null) {
        break missingId;
      }

      id = R.id.txtStoreGSTNumber;
      MaterialEditText txtStoreGSTNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreGSTNumber == null) {
        break missingId;
      }

      id = R.id.txtStoreName;
      MaterialEditText txtStoreName = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreName == null) {
        break missingId;
      }

      id = R.id.txtStorePhone;
      MaterialEditText txtStorePhone = ViewBindings.findChildViewById(rootView, id);
      if (txtStorePhone == null) {
        break missingId;
      }

      id = R.id.txtStorePinCode;
      MaterialEditText txtStorePinCode = ViewBindings.findChildViewById(rootView, id);
      if (txtStorePinCode == null) {
        break missingId;
      }

      id = R.id.txtStoreState;
      MaterialEditText txtStoreState = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreState == null) {
        break missingId;
      }

      id = R.id.txtUPIIDUserName;
      MaterialEditText txtUPIIDUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUPIIDUserName == null) {
        break missingId;
      }

      id = R.id.txtUPIidValue;
      MaterialEditText txtUPIidValue = ViewBindings.findChildViewById(rootView, id);
      if (txtUPIidValue == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeeded; the cast of rootView happens here,
      // after the lookups, so a missing child is reported before a wrong root type.
      return new ContentStoreSetupBinding((RelativeLayout) rootView, AddQRcode, GenerateQRcode,
          PaymentOr, UPIScanImage, btnSave, paymentHEad, paymentHeadHint, txtStoreAddressLine1,
          txtStoreAddressLine2, txtStoreBankAccNo, txtStoreBankIFSC, txtStoreBankName, txtStoreCity,
          txtStoreEmail, txtStoreGSTNumber, txtStoreName, txtStorePhone, txtStorePinCode,
          txtStoreState, txtUPIIDUserName, txtUPIidValue);
    }
    // getResourceName gives the package:type/entry form, so the message ends with the full name of
    // the id left in id, such as one ending in id/btnSave for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
