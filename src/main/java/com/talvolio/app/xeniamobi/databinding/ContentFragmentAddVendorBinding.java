/*
 * Holds typed references to the vendor entry form's views: one save button and thirteen
 * MaterialEditText fields under a RelativeLayout root. Callers either inflate the layout through
 * one of the two inflate methods or pass an already inflated view to bind. Both paths end in bind,
 * which looks up each child by id and hands the views to the private constructor. After
 * construction, an instance only exposes these fixed references and the root, so it holds no other
 * state and needs no further calls.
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

/**
 * Each public field is final and set once by the constructor, so a reference read from an instance
 * stays tied to the same view for that instance's whole life.
 */
public final class ContentFragmentAddVendorBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it already typed as
   * RelativeLayout.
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
   * Only bind calls this, and only after every lookup has returned a non-null view, so the NonNull
   * annotations on the fields hold for any instance that exists.
   */
  private ContentFragmentAddVendorBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull MaterialEditText txtVendorAddressLine1,
      @NonNull MaterialEditText txtVendorAddressLine2, @NonNull MaterialEditText txtVendorCity,
      @NonNull MaterialEditText txtVendorCompany,
      @NonNull MaterialEditText txtVendorContactPerson,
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

  /**
   * With no parent, the root is inflated without any parent layout params and is left detached.
   */
  @NonNull
  public static ContentFragmentAddVendorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater so the root can pick up layout params from it, while false is
   * always passed for attaching and the view is added by hand below instead.
   */
  @NonNull
  public static ContentFragmentAddVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_fragment_add_vendor, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fourteen child views in a fixed order, from the button first to the tax
   * registration field last. The first lookup that returns null ends the search, so only that one
   * id is reported even when several views are absent.
   */
  @NonNull
  public static ContentFragmentAddVendorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A labeled block with break gives an early exit. On success the return inside the block runs,
    // and the statements after the block are reached only through a break.
    missingId: {
      // id is assigned before each lookup, not after, so that after a break it still holds the id
      // whose view was not found.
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

      // findChildViewById searches below the root, so each field may sit at any depth inside the
      // RelativeLayout, not only as a direct child.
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

      id = R.id.txtVendorTaxRegNo;
      MaterialEditText txtVendorTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorTaxRegNo == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ContentFragmentAddVendorBinding((RelativeLayout) rootView, btnSave,
          txtVendorAddressLine1, txtVendorAddressLine2, txtVendorCity, txtVendorCompany,
          txtVendorContactPerson, txtVendorContactPersonPhone, txtVendorCountry, txtVendorEmail,
          txtVendorName, txtVendorPhone, txtVendorPinCode, txtVendorState, txtVendorTaxRegNo);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
