/*
 * Binds the content_add_vendor layout, which holds a save Button and thirteen MaterialEditText
 * fields. inflate creates the view tree from that layout and hands the root to bind. bind finds
 * each child by id in a fixed order and only then calls the private constructor, so a returned
 * binding has all fourteen fields non-null. If any lookup fails, bind stops at it and throws a
 * NullPointerException carrying that view's resource name; getRoot gives back the RelativeLayout
 * passed to bind.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentAddVendorBinding implements ViewBinding {
  /**
   * The same view object given to bind, cast to RelativeLayout; the fields below are its
   * descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final MaterialEditText txtVendorAddressLine1;

  @NonNull
  public final MaterialEditText txtVendorAddressLine2;

  @NonNull
  public final MaterialEditText txtVendorCity;

  @NonNull
  public final MaterialEditText txtVendorCompany;

  @NonNull
  public final MaterialEditText txtVendorContactPerson;

  @NonNull
  public final MaterialEditText txtVendorContactPersonPhone;

  @NonNull
  public final MaterialEditText txtVendorCountry;

  @NonNull
  public final MaterialEditText txtVendorEmail;

  @NonNull
  public final MaterialEditText txtVendorName;

  @NonNull
  public final MaterialEditText txtVendorPhone;

  @NonNull
  public final MaterialEditText txtVendorPinCode;

  @NonNull
  public final MaterialEditText txtVendorState;

  @NonNull
  public final MaterialEditText txtVendorTaxRegNo;

  /**
   * Private, so bind is the only way in; it relies on bind to have checked each argument and
   * stores them in order.
   */
  private ContentAddVendorBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull MaterialEditText txtVendorAddressLine1,
      @NonNull MaterialEditText txtVendorAddressLine2, @NonNull MaterialEditText txtVendorCity,
      @NonNull MaterialEditText txtVendorCompany, @NonNull MaterialEditText txtVendorContactPerson,
      @NonNull MaterialEditText txtVendorContactPersonPhone,
      @NonNull MaterialEditText txtVendorCountry, @NonNull MaterialEditText txtVendorEmail,
      @NonNull MaterialEditText txtVendorName, @NonNull MaterialEditText txtVendorPhone,
      @NonNull MaterialEditText txtVendorPinCode, @NonNull MaterialEditText txtVendorState,
      @NonNull MaterialEditText txtVendorTaxRegNo) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.txtVendorAddressLine1 = txtVendorAddressLine1;
    this.txtVendorAddressLine2 = txtVendorAddressLine2;
    this.txtVendorCity = txtVendorCity;
    this.txtVendorCompany = txtVendorCompany;
    this.txtVendorContactPerson = txtVendorContactPerson;
    this.txtVendorContactPersonPhone = txtVendorContactPersonPhone;
    this.txtVendorCountry = txtVendorCountry;
    this.txtVendorEmail = txtVendorEmail;
    this.txtVendorName = txtVendorName;
    this.txtVendorPhone = txtVendorPhone;
    this.txtVendorPinCode = txtVendorPinCode;
    this.txtVendorState = txtVendorState;
    this.txtVendorTaxRegNo = txtVendorTaxRegNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddVendorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even with a parent, so the view returned is always the layout
    // root; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.content_add_vendor, parent, false);
    // addView is called on parent, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddVendorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several are absent: with both
      // txtVendorEmail and txtVendorTaxRegNo absent, the break at txtVendorEmail ends the block
      // first, and only its name appears in the message.
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.txtVendorAddressLine1;
      MaterialEditText txtVendorAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorAddressLine1 == null) {
        break missingId;
      }

      id = R.id.txtVendorAddressLine2;
      MaterialEditText txtVendorAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorAddressLine2 == null) {
        break missingId;
      }

      id = R.id.txtVendorCity;
      MaterialEditText txtVendorCity = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorCity == null) {
        break missingId;
      }

      id = R.id.txtVendorCompany;
      MaterialEditText txtVendorCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorCompany == null) {
        break missingId;
      }

      id = R.id.txtVendorContactPerson;
      MaterialEditText txtVendorContactPerson = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorContactPerson == null) {
        break missingId;
      }

      // Each lookup is by exact id, so txtVendorContactPersonPhone and txtVendorPhone are distinct
      // views despite the shared suffix.
      id = R.id.txtVendorContactPersonPhone;
      MaterialEditText txtVendorContactPersonPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorContactPersonPhone == null) {
        break missingId;
      }

      id = R.id.txtVendorCountry;
      MaterialEditText txtVendorCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorCountry == null) {
        break missingId;
      }

      id = R.id.txtVendorEmail;
      MaterialEditText txtVendorEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorEmail == null) {
        break missingId;
      }

      id = R.id.txtVendorName;
      MaterialEditText txtVendorName = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorName == null) {
        break missingId;
      }

      id = R.id.txtVendorPhone;
      MaterialEditText txtVendorPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorPhone == null) {
        break missingId;
      }

      id = R.id.txtVendorPinCode;
      MaterialEditText txtVendorPinCode = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorPinCode == null) {
        break missingId;
      }

      id = R.id.txtVendorState;
      MaterialEditText txtVendorState = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorState == null) {
        break missingId;
      }

      // Last lookup; a failure here still discards the thirteen views already found, since the
      // binding is built only after it.
      id = R.id.txtVendorTaxRegNo;
      MaterialEditText txtVendorTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorTaxRegNo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ContentAddVendorBinding((RelativeLayout) rootView, btnSave, txtVendorAddressLine1,
          txtVendorAddressLine2, txtVendorCity, txtVendorCompany, txtVendorContactPerson,
          txtVendorContactPersonPhone, txtVendorCountry, txtVendorEmail, txtVendorName,
          txtVendorPhone, txtVendorPinCode, txtVendorState, txtVendorTaxRegNo);
    }
    // Only a break lands here, and id still holds the failing lookup's id; getResourceName maps it
    // to a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
