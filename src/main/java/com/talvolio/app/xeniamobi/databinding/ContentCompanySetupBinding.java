/*
 * Gathers the views of the content_company_setup layout into typed final fields, so callers reach
 * each widget without their own lookups. A caller gets a binding either through one of the two
 * inflate methods, both of which end in bind, or by passing an already inflated view straight to
 * bind. bind finds every required view under the root and only calls the private constructor once
 * all are present. The first absent id ends the call with a NullPointerException that names it, so
 * no binding with a null field can exist. The root must be a RelativeLayout, and getRoot hands it
 * back to whoever shows or attaches the tree.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * The constructor is private, so instances come only from bind. All fields are final and set once,
 * so a binding holds the widgets of one inflated tree for its whole life.
 */
public final class ContentCompanySetupBinding implements ViewBinding {
  /**
   * This is the inflated layout's top view. bind casts the view it is given to RelativeLayout, so
   * a layout whose root has another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names match the layout ids exactly, mixed capitals included, because bind looks each one
   * up by the R.id of the same name. Renaming an id in the layout means renaming the field, the
   * local and the lookup here too.
   */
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

  /**
   * The view with this id must be a CountryCodePicker from the com.hbb20 library, or the typed
   * assignment in bind fails.
   */
  @NonNull
  public final CountryCodePicker ccpCompanyCountry;

  @NonNull
  public final ImageView imgCompanyLogo;

  @NonNull
  public final LinearLayout layCompanyLogo;

  @NonNull
  public final LinearLayout layDecimalPlaces;

  @NonNull
  public final LinearLayout layLocationType;

  @NonNull
  public final TextView lblCompanyLogo;

  @NonNull
  public final TextView paymentHEad;

  @NonNull
  public final TextView paymentHeadHint;

  @NonNull
  public final Spinner spnCompanyType;

  @NonNull
  public final Spinner spnLocationTypes;

  @NonNull
  public final Spinner spnTaxTypes;

  /**
   * Most text inputs are MaterialEditText views from the com.rengwuxian library. The view the
   * layout puts at each such id must be of that class.
   */
  @NonNull
  public final MaterialEditText txtBrandEmail;

  @NonNull
  public final MaterialEditText txtBrandName;

  @NonNull
  public final MaterialEditText txtBrandPhone;

  @NonNull
  public final MaterialEditText txtCompanyAddressLine1;

  @NonNull
  public final MaterialEditText txtCompanyAddressLine2;

  @NonNull
  public final MaterialEditText txtCompanyBankAccNo;

  @NonNull
  public final MaterialEditText txtCompanyBankIFSC;

  @NonNull
  public final MaterialEditText txtCompanyBankName;

  @NonNull
  public final MaterialEditText txtCompanyCity;

  /**
   * Unlike the other txtCompany fields, this one is a plain TextView. The view at this id only has
   * to be a TextView or a subclass.
   */
  @NonNull
  public final TextView txtCompanyCurrency;

  @NonNull
  public final MaterialEditText txtCompanyGSTNumber;

  @NonNull
  public final MaterialEditText txtCompanyName;

  @NonNull
  public final MaterialEditText txtCompanyPinCode;

  @NonNull
  public final MaterialEditText txtCompanyRegionalName;

  @NonNull
  public final MaterialEditText txtCompanyState;

  @NonNull
  public final MaterialEditText txtCompanyTaxLabel;

  @NonNull
  public final MaterialEditText txtCompanyTaxRegLabel;

  @NonNull
  public final MaterialEditText txtNoOfDecimals;

  @NonNull
  public final MaterialEditText txtUPIIDUserName;

  @NonNull
  public final MaterialEditText txtUPIidValue;

  /**
   * Takes every view after bind has checked it is non-null, in the same order as the fields. Many
   * parameters share a type, such as the MaterialEditText inputs, so swapping two of them would
   * not be caught by the types. Adding a view means extending the fields, this list, the
   * assignments and the bind call together, keeping that order.
   */
  private ContentCompanySetupBinding(@NonNull RelativeLayout rootView, @NonNull Button AddQRcode,
      @NonNull Button GenerateQRcode, @NonNull TextView PaymentOr, @NonNull ImageView UPIScanImage,
      @NonNull Button btnSave, @NonNull CountryCodePicker ccpCompanyCountry,
      @NonNull ImageView imgCompanyLogo, @NonNull LinearLayout layCompanyLogo,
      @NonNull LinearLayout layDecimalPlaces, @NonNull LinearLayout layLocationType,
      @NonNull TextView lblCompanyLogo, @NonNull TextView paymentHEad,
      @NonNull TextView paymentHeadHint, @NonNull Spinner spnCompanyType,
      @NonNull Spinner spnLocationTypes, @NonNull Spinner spnTaxTypes,
      @NonNull MaterialEditText txtBrandEmail, @NonNull MaterialEditText txtBrandName,
      @NonNull MaterialEditText txtBrandPhone, @NonNull MaterialEditText txtCompanyAddressLine1,
      @NonNull MaterialEditText txtCompanyAddressLine2,
      @NonNull MaterialEditText txtCompanyBankAccNo, @NonNull MaterialEditText txtCompanyBankIFSC,
      @NonNull MaterialEditText txtCompanyBankName, @NonNull MaterialEditText txtCompanyCity,
      @NonNull TextView txtCompanyCurrency, @NonNull MaterialEditText txtCompanyGSTNumber,
      @NonNull MaterialEditText txtCompanyName, @NonNull MaterialEditText txtCompanyPinCode,
      @NonNull MaterialEditText txtCompanyRegionalName, @NonNull MaterialEditText txtCompanyState,
      @NonNull MaterialEditText txtCompanyTaxLabel, @NonNull MaterialEditText txtCompanyTaxRegLabel,
      @NonNull MaterialEditText txtNoOfDecimals, @NonNull MaterialEditText txtUPIIDUserName,
      @NonNull MaterialEditText txtUPIidValue) {
    this.rootView = rootView;
    this.AddQRcode = AddQRcode;
    this.GenerateQRcode = GenerateQRcode;
    this.PaymentOr = PaymentOr;
    this.UPIScanImage = UPIScanImage;
    this.btnSave = btnSave;
    this.ccpCompanyCountry = ccpCompanyCountry;
    this.imgCompanyLogo = imgCompanyLogo;
    this.layCompanyLogo = layCompanyLogo;
    this.layDecimalPlaces = layDecimalPlaces;
    this.layLocationType = layLocationType;
    this.lblCompanyLogo = lblCompanyLogo;
    this.paymentHEad = paymentHEad;
    this.paymentHeadHint = paymentHeadHint;
    this.spnCompanyType = spnCompanyType;
    this.spnLocationTypes = spnLocationTypes;
    this.spnTaxTypes = spnTaxTypes;
    this.txtBrandEmail = txtBrandEmail;
    this.txtBrandName = txtBrandName;
    this.txtBrandPhone = txtBrandPhone;
    this.txtCompanyAddressLine1 = txtCompanyAddressLine1;
    this.txtCompanyAddressLine2 = txtCompanyAddressLine2;
    this.txtCompanyBankAccNo = txtCompanyBankAccNo;
    this.txtCompanyBankIFSC = txtCompanyBankIFSC;
    this.txtCompanyBankName = txtCompanyBankName;
    this.txtCompanyCity = txtCompanyCity;
    this.txtCompanyCurrency = txtCompanyCurrency;
    this.txtCompanyGSTNumber = txtCompanyGSTNumber;
    this.txtCompanyName = txtCompanyName;
    this.txtCompanyPinCode = txtCompanyPinCode;
    this.txtCompanyRegionalName = txtCompanyRegionalName;
    this.txtCompanyState = txtCompanyState;
    this.txtCompanyTaxLabel = txtCompanyTaxLabel;
    this.txtCompanyTaxRegLabel = txtCompanyTaxRegLabel;
    this.txtNoOfDecimals = txtNoOfDecimals;
    this.txtUPIIDUserName = txtUPIIDUserName;
    this.txtUPIidValue = txtUPIidValue;
  }

  /**
   * Returns the exact view that bind received, with every bound widget as a descendant of it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * from any view tree.
   */
  @NonNull
  public static ContentCompanySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate is always called with attachToRoot false, so a given parent only supplies
   * layout params for the root. Attaching, if requested, happens afterwards through addView.
   * Calling with attachToParent true and a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static ContentCompanySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root rather than the parent. bind needs that
    // root as its rootView, and the RelativeLayout cast depends on it.
    View root = inflater.inflate(R.layout.content_company_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id with ViewBindings.findChildViewById, which searches the views under rootView.
   * Lookups run in the fields' order, uppercase-initial ids first. So when several views are
   * missing, the earliest in that order is reported. For example, with both btnSave and
   * spnTaxTypes absent, the message names btnSave.
   */
  @NonNull
  public static ContentCompanySetupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    // The return statement at the end of this block is its only normal exit. Every break skips it
    // and falls through to the error code below.
    missingId: {
      id = R.id.AddQRcode;
      // findChildViewById is generic, so its result is cast on assignment. A view that has this id
      // but is not a Button raises a ClassCastException here instead of the missing-view error.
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

      id = R.id.ccpCompanyCountry;
      CountryCodePicker ccpCompanyCountry = ViewBindings.findChildViewById(rootView, id);
      if (ccpCompanyCountry == null) {
        break missingId;
      }

      id = R.id.imgCompanyLogo;
      ImageView imgCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgCompanyLogo == null) {
        break missingId;
      }

      id = R.id.layCompanyLogo;
      LinearLayout layCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (layCompanyLogo == null) {
        break missingId;
      }

      id = R.id.layDecimalPlaces;
      LinearLayout layDecimalPlaces = ViewBindings.findChildViewById(rootView, id);
      if (layDecimalPlaces == null) {
        break missingId;
      }

      id = R.id.layLocationType;
      LinearLayout layLocationType = ViewBindings.findChildViewById(rootView, id);
      if (layLocationType == null) {
        break missingId;
      }

      id = R.id.lblCompanyLogo;
      TextView lblCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (lblCompanyLogo == null) {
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

      id = R.id.spnCompanyType;
      Spinner spnCompanyType = ViewBindings.findChildViewById(rootView, id);
      if (spnCompanyType == null) {
        break missingId;
      }

      id = R.id.spnLocationTypes;
      Spinner spnLocationTypes = ViewBindings.findChildViewById(rootView, id);
      if (spnLocationTypes == null) {
        break missingId;
      }

      id = R.id.spnTaxTypes;
      Spinner spnTaxTypes = ViewBindings.findChildViewById(rootView, id);
      if (spnTaxTypes == null) {
        break missingId;
      }

      id = R.id.txtBrandEmail;
      MaterialEditText txtBrandEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtBrandEmail == null) {
        break missingId;
      }

      id = R.id.txtBrandName;
      MaterialEditText txtBrandName = ViewBindings.findChildViewById(rootView, id);
      if (txtBrandName == null) {
        break missingId;
      }

      id = R.id.txtBrandPhone;
      MaterialEditText txtBrandPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtBrandPhone == null) {
        break missingId;
      }

      id = R.id.txtCompanyAddressLine1;
      MaterialEditText txtCompanyAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyAddressLine1 == null) {
        break missingId;
      }

      id = R.id.txtCompanyAddressLine2;
      MaterialEditText txtCompanyAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyAddressLine2 == null) {
        break missingId;
      }

      id = R.id.txtCompanyBankAccNo;
      MaterialEditText txtCompanyBankAccNo = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyBankAccNo == null) {
        break missingId;
      }

      id = R.id.txtCompanyBankIFSC;
      MaterialEditText txtCompanyBankIFSC = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyBankIFSC == null) {
        break missingId;
      }

      id = R.id.txtCompanyBankName;
      MaterialEditText txtCompanyBankName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyBankName == null) {
        break missingId;
      }

      id = R.id.txtCompanyCity;
      MaterialEditText txtCompanyCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyCity == null) {
        break missingId;
      }

      id = R.id.txtCompanyCurrency;
      // This local is typed TextView to match its field, so any TextView subclass at this id
      // passes.
      TextView txtCompanyCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyCurrency == null) {
        break missingId;
      }

      id = R.id.txtCompanyGSTNumber;
      MaterialEditText txtCompanyGSTNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyGSTNumber == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      MaterialEditText txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txtCompanyPinCode;
      MaterialEditText txtCompanyPinCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyPinCode == null) {
        break missingId;
      }

      id = R.id.txtCompanyRegionalName;
      MaterialEditText txtCompanyRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyRegionalName == null) {
        break missingId;
      }

      id = R.id.txtCompanyState;
      MaterialEditText txtCompanyState = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyState == null) {
        break missingId;
      }

      id = R.id.txtCompanyTaxLabel;
      MaterialEditText txtCompanyTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyTaxLabel == null) {
        break missingId;
      }

      id = R.id.txtCompanyTaxRegLabel;
      MaterialEditText txtCompanyTaxRegLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyTaxRegLabel == null) {
        break missingId;
      }

      id = R.id.txtNoOfDecimals;
      MaterialEditText txtNoOfDecimals = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOfDecimals == null) {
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

      // Reached only when every lookup has returned a view. The cast needs rootView to be a
      // RelativeLayout, so a layout variant with another root type fails here with a
      // ClassCastException.
      return new ContentCompanySetupBinding((RelativeLayout) rootView, AddQRcode, GenerateQRcode,
          PaymentOr, UPIScanImage, btnSave, ccpCompanyCountry, imgCompanyLogo, layCompanyLogo,
          layDecimalPlaces, layLocationType, lblCompanyLogo, paymentHEad, paymentHeadHint,
          spnCompanyType, spnLocationTypes, spnTaxTypes, txtBrandEmail, txtBrandName, txtBrandPhone,
          txtCompanyAddressLine1, txtCompanyAddressLine2, txtCompanyBankAccNo, txtCompanyBankIFSC,
          txtCompanyBankName, txtCompanyCity, txtCompanyCurrency, txtCompanyGSTNumber,
          txtCompanyName, txtCompanyPinCode, txtCompanyRegionalName, txtCompanyState,
          txtCompanyTaxLabel, txtCompanyTaxRegLabel, txtNoOfDecimals, txtUPIIDUserName,
          txtUPIidValue);
    }
    // Reached only through a break, when id holds the first id that was not found. getResourceName
    // gives the package:type/entry form, e.g. "com.talvolio.app.xeniamobi:id/btnSave".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as a NullPointerException rather than returned as null, so callers
    // never get a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
