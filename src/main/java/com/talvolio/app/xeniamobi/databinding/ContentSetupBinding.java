/*
 * Wraps the content_setup layout in an object whose final fields hold its twenty named child
 * views, so callers reach each widget without their own lookups. Either inflate overload builds
 * the view tree and hands its root to bind, which is the only caller of the private constructor.
 * bind searches for each id in a fixed order and stops at the first absent one, throwing
 * NullPointerException with that id's resource name, so any instance that exists has every field
 * set. getRoot returns the same root that bind was given.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ContentSetupBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast in bind from the View passed in; getRoot exposes it under the
   * ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is set once in the constructor from a lookup result already checked for
   * null, and is never reassigned.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final CountryCodePicker ccpCompanyCountry;

  @NonNull
  public final LinearLayout layLocationType;

  @NonNull
  public final Spinner spnCompanyType;

  @NonNull
  public final Spinner spnLocationTypes;

  @NonNull
  public final Spinner spnTaxTypes;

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
  public final MaterialEditText txtCompanyCity;

  @NonNull
  public final TextView txtCompanyCurrency;

  @NonNull
  public final MaterialEditText txtCompanyGSTNumber;

  @NonNull
  public final MaterialEditText txtCompanyName;

  @NonNull
  public final MaterialEditText txtCompanyPinCode;

  @NonNull
  public final MaterialEditText txtCompanyState;

  @NonNull
  public final MaterialEditText txtCompanyTaxLabel;

  @NonNull
  public final MaterialEditText txtCompanyTaxRegLabel;

  @NonNull
  public final MaterialEditText txtStoreName;

  /**
   * Private so that the null checks in bind cannot be skipped; arguments arrive in the same order
   * as the lookups in bind.
   */
  private ContentSetupBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull CountryCodePicker ccpCompanyCountry, @NonNull LinearLayout layLocationType,
      @NonNull Spinner spnCompanyType, @NonNull Spinner spnLocationTypes,
      @NonNull Spinner spnTaxTypes, @NonNull MaterialEditText txtBrandEmail,
      @NonNull MaterialEditText txtBrandName, @NonNull MaterialEditText txtBrandPhone,
      @NonNull MaterialEditText txtCompanyAddressLine1,
      @NonNull MaterialEditText txtCompanyAddressLine2,
      @NonNull MaterialEditText txtCompanyCity, @NonNull TextView txtCompanyCurrency,
      @NonNull MaterialEditText txtCompanyGSTNumber, @NonNull MaterialEditText txtCompanyName,
      @NonNull MaterialEditText txtCompanyPinCode, @NonNull MaterialEditText txtCompanyState,
      @NonNull MaterialEditText txtCompanyTaxLabel,
      @NonNull MaterialEditText txtCompanyTaxRegLabel, @NonNull MaterialEditText txtStoreName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.ccpCompanyCountry = ccpCompanyCountry;
    this.layLocationType = layLocationType;
    this.spnCompanyType = spnCompanyType;
    this.spnLocationTypes = spnLocationTypes;
    this.spnTaxTypes = spnTaxTypes;
    this.txtBrandEmail = txtBrandEmail;
    this.txtBrandName = txtBrandName;
    this.txtBrandPhone = txtBrandPhone;
    this.txtCompanyAddressLine1 = txtCompanyAddressLine1;
    this.txtCompanyAddressLine2 = txtCompanyAddressLine2;
    this.txtCompanyCity = txtCompanyCity;
    this.txtCompanyCurrency = txtCompanyCurrency;
    this.txtCompanyGSTNumber = txtCompanyGSTNumber;
    this.txtCompanyName = txtCompanyName;
    this.txtCompanyPinCode = txtCompanyPinCode;
    this.txtCompanyState = txtCompanyState;
    this.txtCompanyTaxLabel = txtCompanyTaxLabel;
    this.txtCompanyTaxRegLabel = txtCompanyTaxRegLabel;
    this.txtStoreName = txtStoreName;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the layout's own type
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the tree is built without a parent and left
   * detached, so the caller must attach getRoot itself.
   */
  @NonNull
  public static ContentSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it;
   * with a null parent that call throws NullPointerException.
   */
  @NonNull
  public static ContentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachRoot false lets LayoutInflater derive the root's layout params
    // from parent while leaving the adding to the step below, so bind always receives the layout's
    // own root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.content_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere; rootView must be a RelativeLayout or the cast before
   * the constructor fails with ClassCastException, which can happen only after all twenty views
   * are found.
   */
  @NonNull
  public static ContentSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnSave;
      // findChildViewById looks only under rootView and returns null when no view carries the id;
      // because of the typed assignment, a view of another class under this id fails with
      // ClassCastException rather than taking the null path.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ccpCompanyCountry;
      CountryCodePicker ccpCompanyCountry = ViewBindings.findChildViewById(rootView, id);
      // Worked case: if btnSave is found but this lookup returns null, id still holds
      // R.id.ccpCompanyCountry at the break, the remaining eighteen lookups are skipped and the
      // exception names this id only.
      if (ccpCompanyCountry == null) {
        break missingId;
      }

      id = R.id.layLocationType;
      LinearLayout layLocationType = ViewBindings.findChildViewById(rootView, id);
      if (layLocationType == null) {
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

      id = R.id.txtCompanyCity;
      MaterialEditText txtCompanyCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyCity == null) {
        break missingId;
      }

      // Declared as a plain TextView, unlike the MaterialEditText fields around it, so any
      // TextView subclass in the layout satisfies this lookup.
      id = R.id.txtCompanyCurrency;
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

      id = R.id.txtStoreName;
      MaterialEditText txtStoreName = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreName == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded, so every constructor argument is non-null.
      return new ContentSetupBinding((RelativeLayout) rootView, btnSave, ccpCompanyCountry,
          layLocationType, spnCompanyType, spnLocationTypes, spnTaxTypes, txtBrandEmail, txtBrandName,
          txtBrandPhone, txtCompanyAddressLine1, txtCompanyAddressLine2, txtCompanyCity,
          txtCompanyCurrency, txtCompanyGSTNumber, txtCompanyName, txtCompanyPinCode,
          txtCompanyState, txtCompanyTaxLabel, txtCompanyTaxRegLabel, txtStoreName);
    }
    // getResourceName returns the full name, for example
    // "com.talvolio.app.xeniamobi:id/btnSave" for btnSave, so the message points to the
    // exact id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
