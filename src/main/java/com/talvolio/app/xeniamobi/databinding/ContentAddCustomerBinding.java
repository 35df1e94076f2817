/*
 * Binds the widgets of the content_add_customer layout, whose root is a RelativeLayout, to typed
 * final fields so callers reach each one without their own lookups. Both inflate overloads build
 * the view tree from that layout and hand its root to bind. bind looks up each required child by
 * id in a fixed order and builds an instance only when every lookup succeeds. The first id that is
 * not found stops the search, and bind throws a NullPointerException naming that id's resource. An
 * instance holds only view references, and getRoot returns the same root view that bind received.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * Every field is final and set once by the private constructor, so an instance can only come from
 * bind or an inflate overload, and its fields never switch to other views later.
 */
public final class ContentAddCustomerBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed as RelativeLayout because bind casts the view it
   * receives to that class before constructing the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnAddNewArea;

  @NonNull
  public final ImageButton btnPinLocation;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageButton btnViewMap;

  @NonNull
  public final LinearLayout layCustomerGender;

  @NonNull
  public final LinearLayout layCustomerLocationButtons;

  @NonNull
  public final LinearLayout layCustomerSpecialDates;

  @NonNull
  public final RadioGroup rbgCustomerGender;

  @NonNull
  public final RadioGroup rbgCustomerType;

  @NonNull
  public final RadioButton rbtnCustomerGenderFemale;

  @NonNull
  public final RadioButton rbtnCustomerGenderMale;

  @NonNull
  public final RadioButton rbtnCustomerTypeCompany;

  @NonNull
  public final RadioButton rbtnCustomerTypeIndividual;

  @NonNull
  public final Spinner spnAreas;

  @NonNull
  public final Spinner spnPriceList;

  /**
   * MaterialEditText comes from the com.rengwuxian.materialedittext library, while some other text
   * fields below are plain EditText or TextView; callers get only the methods of the declared type
   * without a cast.
   */
  @NonNull
  public final MaterialEditText txtCustomerAddressLine1;

  @NonNull
  public final MaterialEditText txtCustomerAddressLine2;

  /**
   * findChildViewById is generic, so the declared type here is enforced by the implicit cast at
   * the assignment in bind; a layout that gives this id a view of an unrelated class fails there
   * with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final EditText txtCustomerAnniversary;

  @NonNull
  public final EditText txtCustomerAreaSortOrder;

  @NonNull
  public final EditText txtCustomerBirthDay;

  @NonNull
  public final MaterialEditText txtCustomerCity;

  @NonNull
  public final MaterialEditText txtCustomerContactPerson;

  @NonNull
  public final MaterialEditText txtCustomerContactPersonPhone;

  @NonNull
  public final MaterialEditText txtCustomerCountry;

  @NonNull
  public final MaterialEditText txtCustomerCreditDays;

  @NonNull
  public final MaterialEditText txtCustomerCreditLimit;

  @NonNull
  public final MaterialEditText txtCustomerEmail;

  @NonNull
  public final MaterialEditText txtCustomerLandmark;

  /**
   * Latitude, location and longitude are declared as TextView rather than an editable field, so
   * code that fills them works through setText on a TextView.
   */
  @NonNull
  public final TextView txtCustomerLatitude;

  @NonNull
  public final TextView txtCustomerLocation;

  @NonNull
  public final TextView txtCustomerLongitude;

  @NonNull
  public final MaterialEditText txtCustomerName;

  @NonNull
  public final MaterialEditText txtCustomerPhone;

  @NonNull
  public final MaterialEditText txtCustomerPinCode;

  @NonNull
  public final EditText txtCustomerShippingAddress;

  @NonNull
  public final MaterialEditText txtCustomerState;

  @NonNull
  public final MaterialEditText txtCustomerTaxRegNo;

  private ContentAddCustomerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnAddNewArea, @NonNull ImageButton btnPinLocation,
      @NonNull Button btnSave, @NonNull ImageButton btnViewMap,
      @NonNull LinearLayout layCustomerGender, @NonNull LinearLayout layCustomerLocationButtons,
      @NonNull LinearLayout layCustomerSpecialDates, @NonNull RadioGroup rbgCustomerGender,
      @NonNull RadioGroup rbgCustomerType, @NonNull RadioButton rbtnCustomerGenderFemale,
      @NonNull RadioButton rbtnCustomerGenderMale, @NonNull RadioButton rbtnCustomerTypeCompany,
      @NonNull RadioButton rbtnCustomerTypeIndividual, @NonNull Spinner spnAreas,
      @NonNull Spinner spnPriceList, @NonNull MaterialEditText txtCustomerAddressLine1,
      @NonNull MaterialEditText txtCustomerAddressLine2, @NonNull EditText txtCustomerAnniversary,
      @NonNull EditText txtCustomerAreaSortOrder, @NonNull EditText txtCustomerBirthDay,
      @NonNull MaterialEditText txtCustomerCity,
      @NonNull MaterialEditText txtCustomerContactPerson,
      @NonNull MaterialEditText txtCustomerContactPersonPhone,
      @NonNull MaterialEditText txtCustomerCountry, @NonNull MaterialEditText txtCustomerCreditDays,
      @NonNull MaterialEditText txtCustomerCreditLimit, @NonNull MaterialEditText txtCustomerEmail,
      @NonNull MaterialEditText txtCustomerLandmark, @NonNull TextView txtCustomerLatitude,
      @NonNull TextView txtCustomerLocation, @NonNull TextView txtCustomerLongitude,
      @NonNull MaterialEditText txtCustomerName, @NonNull MaterialEditText txtCustomerPhone,
      @NonNull MaterialEditText txtCustomerPinCode,
      @NonNull EditText txtCustomerShippingAddress, @NonNull MaterialEditText txtCustomerState,
      @NonNull MaterialEditText txtCustomerTaxRegNo) {
    // Each assignment stores a reference to a view inside the root's tree, so the binding stays
    // valid only as long as that tree is the one on screen.
    this.rootView = rootView;
    this.btnAddNewArea = btnAddNewArea;
    this.btnPinLocation = btnPinLocation;
    this.btnSave = btnSave;
    this.btnViewMap = btnViewMap;
    this.layCustomerGender = layCustomerGender;
    this.layCustomerLocationButtons = layCustomerLocationButtons;
    this.layCustomerSpecialDates = layCustomerSpecialDates;
    this.rbgCustomerGender = rbgCustomerGender;
    this.rbgCustomerType = rbgCustomerType;
    this.rbtnCustomerGenderFemale = rbtnCustomerGenderFemale;
    this.rbtnCustomerGenderMale = rbtnCustomerGenderMale;
    this.rbtnCustomerTypeCompany = rbtnCustomerTypeCompany;
    this.rbtnCustomerTypeIndividual = rbtnCustomerTypeIndividual;
    this.spnAreas = spnAreas;
    this.spnPriceList = spnPriceList;
    this.txtCustomerAddressLine1 = txtCustomerAddressLine1;
    this.txtCustomerAddressLine2 = txtCustomerAddressLine2;
    this.txtCustomerAnniversary = txtCustomerAnniversary;
    this.txtCustomerAreaSortOrder = txtCustomerAreaSortOrder;
    this.txtCustomerBirthDay = txtCustomerBirthDay;
    this.txtCustomerCity = txtCustomerCity;
    this.txtCustomerContactPerson = txtCustomerContactPerson;
    this.txtCustomerContactPersonPhone = txtCustomerContactPersonPhone;
    this.txtCustomerCountry = txtCustomerCountry;
    this.txtCustomerCreditDays = txtCustomerCreditDays;
    this.txtCustomerCreditLimit = txtCustomerCreditLimit;
    this.txtCustomerEmail = txtCustomerEmail;
    this.txtCustomerLandmark = txtCustomerLandmark;
    this.txtCustomerLatitude = txtCustomerLatitude;
    this.txtCustomerLocation = txtCustomerLocation;
    this.txtCustomerLongitude = txtCustomerLongitude;
    this.txtCustomerName = txtCustomerName;
    this.txtCustomerPhone = txtCustomerPhone;
    this.txtCustomerPinCode = txtCustomerPinCode;
    this.txtCustomerShippingAddress = txtCustomerShippingAddress;
    this.txtCustomerState = txtCustomerState;
    this.txtCustomerTaxRegNo = txtCustomerTaxRegNo;
  }

  /**
   * Satisfies ViewBinding with the narrower RelativeLayout return type, so callers can use
   * RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. The root is therefore inflated without parent-derived layout params and is
   * not attached, so the caller must add binding.getRoot() to a window or container itself.
   */
  @NonNull
  public static ContentAddCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand afterwards. Passing parent
    // still lets the inflater build layout params for the root from it, and bind then receives the
    // layout's root, not the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.content_add_customer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root has just been inflated from content_add_customer, so bind fails only if that layout
    // no longer contains one of the ids below or gives one a different class.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids. After every lookup succeeds, rootView
   * itself must be a RelativeLayout, or the cast before the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static ContentAddCustomerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: each break jumps past the return to the error path with id still holding the
    // id that was just searched for. For example, if btnSave is absent, btnAddNewArea and
    // btnPinLocation are found and then discarded, and the exception names btnSave.
    missingId: {
      id = R.id.btnAddNewArea;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing matches, which is the only case that triggers the break.
      ImageButton btnAddNewArea = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewArea == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, so when several views are missing only
      // the first in that order is reported.
      id = R.id.btnPinLocation;
      ImageButton btnPinLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnPinLocation == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnViewMap;
      ImageButton btnViewMap = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMap == null) {
        break missingId;
      }

      id = R.id.layCustomerGender;
      LinearLayout layCustomerGender = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerGender == null) {
        break missingId;
      }

      id = R.id.layCustomerLocationButtons;
      LinearLayout layCustomerLocationButtons = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerLocationButtons == null) {
        break missingId;
      }

      id = R.id.layCustomerSpecialDates;
      LinearLayout layCustomerSpecialDates = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerSpecialDates == null) {
        break missingId;
      }

      id = R.id.rbgCustomerGender;
      RadioGroup rbgCustomerGender = ViewBindings.findChildViewById(rootView, id);
      if (rbgCustomerGender == null) {
        break missingId;
      }

      id = R.id.rbgCustomerType;
      RadioGroup rbgCustomerType = ViewBindings.findChildViewById(rootView, id);
      if (rbgCustomerType == null) {
        break missingId;
      }

      id = R.id.rbtnCustomerGenderFemale;
      RadioButton rbtnCustomerGenderFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCustomerGenderFemale == null) {
        break missingId;
      }

      id = R.id.rbtnCustomerGenderMale;
      RadioButton rbtnCustomerGenderMale = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCustomerGenderMale == null) {
        break missingId;
      }

      id = R.id.rbtnCustomerTypeCompany;
      RadioButton rbtnCustomerTypeCompany = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCustomerTypeCompany == null) {
        break missingId;
      }

      id = R.id.rbtnCustomerTypeIndividual;
      RadioButton rbtnCustomerTypeIndividual = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCustomerTypeIndividual == null) {
        break missingId;
      }

      id = R.id.spnAreas;
      Spinner spnAreas = ViewBindings.findChildViewById(rootView, id);
      if (spnAreas == null) {
        break missingId;
      }

      id = R.id.spnPriceList;
      Spinner spnPriceList = ViewBindings.findChildViewById(rootView, id);
      if (spnPriceList == null) {
        break missingId;
      }

      id = R.id.txtCustomerAddressLine1;
      MaterialEditText txtCustomerAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerAddressLine1 == null) {
        break missingId;
      }

      id = R.id.txtCustomerAddressLine2;
      MaterialEditText txtCustomerAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerAddressLine2 == null) {
        break missingId;
      }

      // Anniversary, area sort order and birthday are plain EditText, unlike the neighbouring
      // MaterialEditText fields; a lookup fails only if the layout's class for the id cannot be
      // cast to the declared one.
      id = R.id.txtCustomerAnniversary;
      EditText txtCustomerAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerAnniversary == null) {
        break missingId;
      }

      id = R.id.txtCustomerAreaSortOrder;
      EditText txtCustomerAreaSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerAreaSortOrder == null) {
        break missingId;
      }

      id = R.id.txtCustomerBirthDay;
      EditText txtCustomerBirthDay = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerBirthDay == null) {
        break missingId;
      }

      id = R.id.txtCustomerCity;
      MaterialEditText txtCustomerCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerCity == null) {
        break missingId;
      }

      id = R.id.txtCustomerContactPerson;
      MaterialEditText txtCustomerContactPerson = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerContactPerson == null) {
        break missingId;
      }

      id = R.id.txtCustomerContactPersonPhone;
      MaterialEditText txtCustomerContactPersonPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerContactPersonPhone == null) {
        break missingId;
      }

      id = R.id.txtCustomerCountry;
      MaterialEditText txtCustomerCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerCountry == null) {
        break missingId;
      }

      id = R.id.txtCustomerCreditDays;
      MaterialEditText txtCustomerCreditDays = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerCreditDays == null) {
        break missingId;
      }

      id = R.id.txtCustomerCreditLimit;
      MaterialEditText txtCustomerCreditLimit = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerCreditLimit == null) {
        break missingId;
      }

      id = R.id.txtCustomerEmail;
      MaterialEditText txtCustomerEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerEmail == null) {
        break missingId;
      }

      id = R.id.txtCustomerLandmark;
      MaterialEditText txtCustomerLandmark = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerLandmark == null) {
        break missingId;
      }

      // Latitude and longitude are looked up separately from the location text and its buttons, so
      // each of the three TextViews must exist on its own for bind to succeed.
      id = R.id.txtCustomerLatitude;
      TextView txtCustomerLatitude = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerLatitude == null) {
        break missingId;
      }

      id = R.id.txtCustomerLocation;
      TextView txtCustomerLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerLocation == null) {
        break missingId;
      }

      id = R.id.txtCustomerLongitude;
      TextView txtCustomerLongitude = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerLongitude == null) {
        break missingId;
      }

      id = R.id.txtCustomerName;
      MaterialEditText txtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerName == null) {
        break missingId;
      }

      id = R.id.txtCustomerPhone;
      MaterialEditText txtCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerPhone == null) {
        break missingId;
      }

      id = R.id.txtCustomerPinCode;
      MaterialEditText txtCustomerPinCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerPinCode == null) {
        break missingId;
      }

      id = R.id.txtCustomerShippingAddress;
      EditText txtCustomerShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerShippingAddress == null) {
        break missingId;
      }

      id = R.id.txtCustomerState;
      MaterialEditText txtCustomerState = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerState == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty-seven child views were found and
      // none of the locals passed on is null.
      id = R.id.txtCustomerTaxRegNo;
      MaterialEditText txtCustomerTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerTaxRegNo == null) {
        break missingId;
      }

      // Arguments are positional and many share a type (for example four ImageButton or Button
      // values and many MaterialEditText values), so this order must match the constructor's
      // parameter order exactly; swapping two of the same type still compiles but binds the wrong
      // widgets.
      return new ContentAddCustomerBinding((RelativeLayout) rootView, btnAddNewArea, btnPinLocation,
          btnSave, btnViewMap, layCustomerGender, layCustomerLocationButtons,
          layCustomerSpecialDates, rbgCustomerGender, rbgCustomerType, rbtnCustomerGenderFemale,
          rbtnCustomerGenderMale, rbtnCustomerTypeCompany, rbtnCustomerTypeIndividual, spnAreas,
          spnPriceList, txtCustomerAddressLine1, txtCustomerAddressLine2, txtCustomerAnniversary,
          txtCustomerAreaSortOrder, txtCustomerBirthDay, txtCustomerCity,
          txtCustomerContactPerson, txtCustomerContactPersonPhone, txtCustomerCountry,
          txtCustomerCreditDays, txtCustomerCreditLimit, txtCustomerEmail, txtCustomerLandmark,
          txtCustomerLatitude, txtCustomerLocation, txtCustomerLongitude, txtCustomerName,
          txtCustomerPhone, txtCustomerPinCode, txtCustomerShippingAddress, txtCustomerState,
          txtCustomerTaxRegNo);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, for example "com.talvolio.app.xeniamobi:id/btnSave", so the message shows which layout
    // entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException naming the id rather than returning null, so callers never
    // receive a binding with an unset field and must handle the failure when they inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
