/*
 * Binds the select-customer layout to typed fields so that callers get direct references to its
 * views. inflate(inflater) delegates to the three-argument inflate, which builds the view tree
 * from R.layout.content_fragment_select_customer and hands its root to bind. bind looks up every
 * child view by id and passes them to the private constructor, which stores them in final fields.
 * Either all lookups succeed and a fully populated binding is returned, or the first missing id is
 * reported in a NullPointerException, so no instance ever holds a null view. Nothing is shared
 * between instances; each binding wraps exactly one inflated or supplied root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * Implements ViewBinding, so getRoot is the single entry point to the top-level view. All other
 * views are public final fields fixed at construction.
 */
public final class ContentFragmentSelectCustomerBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the supplied root to that class.
   * Callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddNewArea;

  @NonNull
  public final Button btnCustomerAddToOrder;

  @NonNull
  public final Button btnCustomerCancel;

  @NonNull
  public final Button btnLoadMore;

  @NonNull
  public final ImageButton btnPinLocation;

  @NonNull
  public final ImageButton btnViewMap;

  /**
   * Typed with the Material components FloatingActionButton rather than a plain framework button.
   * The layout must declare that class under this id, or the typed lookup in bind fails with a
   * cast error.
   */
  @NonNull
  public final FloatingActionButton fbtnAddNewCustomer;

  @NonNull
  public final RelativeLayout layCustomerAdd;

  @NonNull
  public final LinearLayout layCustomerAddAction;

  @NonNull
  public final LinearLayout layCustomerGender;

  @NonNull
  public final RelativeLayout layCustomerList;

  @NonNull
  public final LinearLayout layCustomerLocationButtons;

  @NonNull
  public final LinearLayout layCustomerSpecialDates;

  /**
   * Held as a RecyclerView, so any adapter assigned to it must extend RecyclerView.Adapter. A
   * framework list-view adapter will not fit this field.
   */
  @NonNull
  public final RecyclerView lvCustomerList;

  /**
   * Both radio groups are exposed separately from their buttons below. Callers can read the
   * checked id from the group or query each button directly.
   */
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
  public final Spinner spnCustomerAreas;

  @NonNull
  public final Spinner spnPriceList;

  /**
   * Most text inputs use MaterialEditText from the com.rengwuxian library. The anniversary,
   * birthday and search fields use plain EditText, and the latitude, location and longitude fields
   * are bound as TextView, which has no EditText-specific API.
   */
  @NonNull
  public final MaterialEditText txtCustomerAddressLine1;

  @NonNull
  public final MaterialEditText txtCustomerAddressLine2;

  @NonNull
  public final EditText txtCustomerAnniversary;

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
  public final EditText txtCustomerSearch;

  @NonNull
  public final MaterialEditText txtCustomerShippingAddress;

  @NonNull
  public final MaterialEditText txtCustomerState;

  @NonNull
  public final MaterialEditText txtCustomerTaxRegNo;

  private ContentFragmentSelectCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAddNewArea, @NonNull Button btnCustomerAddToOrder,
      @NonNull Button btnCustomerCancel, @NonNull Button btnLoadMore,
      @NonNull ImageButton btnPinLocation, @NonNull ImageButton btnViewMap,
      @NonNull FloatingActionButton fbtnAddNewCustomer, @NonNull RelativeLayout layCustomerAdd,
      @NonNull LinearLayout layCustomerAddAction, @NonNull LinearLayout layCustomerGender,
      @NonNull RelativeLayout layCustomerList, @NonNull LinearLayout layCustomerLocationButtons,
      @NonNull LinearLayout layCustomerSpecialDates, @NonNull RecyclerView lvCustomerList,
      @NonNull RadioGroup rbgCustomerGender, @NonNull RadioGroup rbgCustomerType,
      @NonNull RadioButton rbtnCustomerGenderFemale, @NonNull RadioButton rbtnCustomerGenderMale,
      @NonNull RadioButton rbtnCustomerTypeCompany,
      @NonNull RadioButton rbtnCustomerTypeIndividual, @NonNull Spinner spnAreas,
      @NonNull Spinner spnCustomerAreas, @NonNull Spinner spnPriceList,
      @NonNull MaterialEditText txtCustomerAddressLine1,
      @NonNull MaterialEditText txtCustomerAddressLine2,
      @NonNull EditText txtCustomerAnniversary, @NonNull EditText txtCustomerBirthDay,
      @NonNull MaterialEditText txtCustomerCity,
      @NonNull MaterialEditText txtCustomerContactPerson,
      @NonNull MaterialEditText txtCustomerContactPersonPhone,
      @NonNull MaterialEditText txtCustomerCountry,
      @NonNull MaterialEditText txtCustomerCreditDays,
      @NonNull MaterialEditText txtCustomerCreditLimit,
      @NonNull MaterialEditText txtCustomerEmail, @NonNull MaterialEditText txtCustomerLandmark,
      @NonNull TextView txtCustomerLatitude, @NonNull TextView txtCustomerLocation,
      @NonNull TextView txtCustomerLongitude, @NonNull MaterialEditText txtCustomerName,
      @NonNull MaterialEditText txtCustomerPhone, @NonNull MaterialEditText txtCustomerPinCode,
      @NonNull EditText txtCustomerSearch,
      @NonNull MaterialEditText txtCustomerShippingAddress,
      @NonNull MaterialEditText txtCustomerState,
      @NonNull MaterialEditText txtCustomerTaxRegNo) {
    // Each parameter is copied into the field of the same name. Many parameters share a type, for
    // example several Buttons and many MaterialEditTexts, so a swapped argument in the call from
    // bind would still compile but would bind the wrong view. Parameter order must match that call
    // exactly.
    this.rootView = rootView;
    this.btnAddNewArea = btnAddNewArea;
    this.btnCustomerAddToOrder = btnCustomerAddToOrder;
    this.btnCustomerCancel = btnCustomerCancel;
    this.btnLoadMore = btnLoadMore;
    this.btnPinLocation = btnPinLocation;
    this.btnViewMap = btnViewMap;
    this.fbtnAddNewCustomer = fbtnAddNewCustomer;
    this.layCustomerAdd = layCustomerAdd;
    this.layCustomerAddAction = layCustomerAddAction;
    this.layCustomerGender = layCustomerGender;
    this.layCustomerList = layCustomerList;
    this.layCustomerLocationButtons = layCustomerLocationButtons;
    this.layCustomerSpecialDates = layCustomerSpecialDates;
    this.lvCustomerList = lvCustomerList;
    this.rbgCustomerGender = rbgCustomerGender;
    this.rbgCustomerType = rbgCustomerType;
    this.rbtnCustomerGenderFemale = rbtnCustomerGenderFemale;
    this.rbtnCustomerGenderMale = rbtnCustomerGenderMale;
    this.rbtnCustomerTypeCompany = rbtnCustomerTypeCompany;
    this.rbtnCustomerTypeIndividual = rbtnCustomerTypeIndividual;
    this.spnAreas = spnAreas;
    this.spnCustomerAreas = spnCustomerAreas;
    this.spnPriceList = spnPriceList;
    this.txtCustomerAddressLine1 = txtCustomerAddressLine1;
    this.txtCustomerAddressLine2 = txtCustomerAddressLine2;
    this.txtCustomerAnniversary = txtCustomerAnniversary;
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
    this.txtCustomerSearch = txtCustomerSearch;
    this.txtCustomerShippingAddress = txtCustomerShippingAddress;
    this.txtCustomerState = txtCustomerState;
    this.txtCustomerTaxRegNo = txtCustomerTaxRegNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was passed to bind, not a copy. Attaching it to a container or
    // removing it affects the same view the fields live in.
    return rootView;
  }

  @NonNull
  public static ContentFragmentSelectCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes cannot be resolved against a
    // container. attachToParent is false here, which keeps the null parent from ever reaching
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFragmentSelectCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater, even when the caller asks to attach. Inflating with
    // attach set to true would return the parent instead of the layout root, and bind needs the
    // layout root. Passing parent still lets the root receive layout params suited to that
    // container.
    View root = inflater.inflate(R.layout.content_fragment_select_customer, parent, false);
    // When attachToParent is true, parent must be non-null. A null parent here throws a
    // NullPointerException from addView before bind runs.
    if (attachToParent) {
      // Adds the root after inflation, giving the same visual result as inflating with attach set
      // to true while keeping a handle to the root itself.
      parent.addView(root);
    }
    // Any view missing from the inflated layout surfaces here as the NullPointerException thrown
    // by bind.
    return bind(root);
  }

  /**
   * Precondition: rootView must be the root of this layout and must be a LinearLayout. A different
   * root class passes every lookup but fails with a ClassCastException at the cast in the return
   * statement. Views are found among rootView's descendants, so a view outside that subtree counts
   * as missing.
   */
  @NonNull
  public static ContentFragmentSelectCustomerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A labelled block replaces a chain of nested ifs. Any break skips the return at the end of
    // the block and falls through to the error code, with id still holding the id of the failed
    // lookup.
    missingId: {
      // Lookups run in the same order as the field declarations, which decides which missing view
      // is reported when several are absent. For example, if btnAddNewArea is found but
      // btnCustomerAddToOrder is not, the break leaves id equal to R.id.btnCustomerAddToOrder. The
      // message then names that view, and none of the later lookups run.
      id = R.id.btnAddNewArea;
      ImageButton btnAddNewArea = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewArea == null) {
        break missingId;
      }

      id = R.id.btnCustomerAddToOrder;
      Button btnCustomerAddToOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerAddToOrder == null) {
        break missingId;
      }

      id = R.id.btnCustomerCancel;
      Button btnCustomerCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerCancel == null) {
        break missingId;
      }

      id = R.id.btnLoadMore;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.btnPinLocation;
      ImageButton btnPinLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnPinLocation == null) {
        break missingId;
      }

      id = R.id.btnViewMap;
      ImageButton btnViewMap = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMap == null) {
        break missingId;
      }

      id = R.id.fbtnAddNewCustomer;
      // findChildViewById is generic and the target type is inferred from this declaration. If the
      // layout holds a view of another class under this id, the assignment throws a
      // ClassCastException rather than a NullPointerException.
      FloatingActionButton fbtnAddNewCustomer = ViewBindings.findChildViewById(rootView, id);
      if (fbtnAddNewCustomer == null) {
        break missingId;
      }

      id = R.id.layCustomerAdd;
      RelativeLayout layCustomerAdd = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerAdd == null) {
        break missingId;
      }

      id = R.id.layCustomerAddAction;
      LinearLayout layCustomerAddAction = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerAddAction == null) {
        break missingId;
      }

      id = R.id.layCustomerGender;
      LinearLayout layCustomerGender = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerGender == null) {
        break missingId;
      }

      id = R.id.layCustomerList;
      RelativeLayout layCustomerList = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerList == null) {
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

      id = R.id.lvCustomerList;
      // Only presence and class are checked; no adapter or layout manager is set. Callers must
      // configure this RecyclerView after bind returns.
      RecyclerView lvCustomerList = ViewBindings.findChildViewById(rootView, id);
      if (lvCustomerList == null) {
        break missingId;
      }

      id = R.id.rbgCustomerGender;
      // Each radio group is looked up before its buttons. If a group exists but one of its buttons
      // is missing, the error names the button id.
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
      // The three spinners are looked up independently. Finding one says nothing about the others.
      Spinner spnAreas = ViewBindings.findChildViewById(rootView, id);
      if (spnAreas == null) {
        break missingId;
      }

      id = R.id.spnCustomerAreas;
      Spinner spnCustomerAreas = ViewBindings.findChildViewById(rootView, id);
      if (spnCustomerAreas == null) {
        break missingId;
      }

      id = R.id.spnPriceList;
      Spinner spnPriceList = ViewBindings.findChildViewById(rootView, id);
      if (spnPriceList == null) {
        break missingId;
      }

      id = R.id.txtCustomerAddressLine1;
      // From here to the end, each lookup follows the same pattern: record the id, find the view,
      // and break on null. Adding a view means adding a step here, a field, a constructor
      // parameter and an argument in the same position in the final call.
      MaterialEditText txtCustomerAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerAddressLine1 == null) {
        break missingId;
      }

      id = R.id.txtCustomerAddressLine2;
      MaterialEditText txtCustomerAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerAddressLine2 == null) {
        break missingId;
      }

      id = R.id.txtCustomerAnniversary;
      // Bound as a plain EditText, so the MaterialEditText-specific API is not available through
      // this field.
      EditText txtCustomerAnniversary = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerAnniversary == null) {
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

      id = R.id.txtCustomerLatitude;
      // Bound as a TextView. A layout that declares an EditText here still binds, since EditText
      // extends TextView, but the field exposes only TextView methods.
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

      id = R.id.txtCustomerSearch;
      // The search field is a plain EditText, like the date fields above. Text listeners on it
      // must be attached by the caller.
      EditText txtCustomerSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerSearch == null) {
        break missingId;
      }

      id = R.id.txtCustomerShippingAddress;
      MaterialEditText txtCustomerShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerShippingAddress == null) {
        break missingId;
      }

      id = R.id.txtCustomerState;
      MaterialEditText txtCustomerState = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerState == null) {
        break missingId;
      }

      id = R.id.txtCustomerTaxRegNo;
      // This is the last lookup. Reaching the return below means every view was found and none of
      // the constructor arguments is null.
      MaterialEditText txtCustomerTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerTaxRegNo == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check on the root's class. It runs after all child
      // lookups, so a wrongly typed root is reported only once every child view has been found.
      return new ContentFragmentSelectCustomerBinding((LinearLayout) rootView, btnAddNewArea,
          btnCustomerAddToOrder, btnCustomerCancel, btnLoadMore, btnPinLocation, btnViewMap,
          fbtnAddNewCustomer, layCustomerAdd, layCustomerAddAction, layCustomerGender,
          layCustomerList, layCustomerLocationButtons, layCustomerSpecialDates, lvCustomerList,
          rbgCustomerGender, rbgCustomerType, rbtnCustomerGenderFemale, rbtnCustomerGenderMale,
          rbtnCustomerTypeCompany, rbtnCustomerTypeIndividual, spnAreas, spnCustomerAreas,
          spnPriceList, txtCustomerAddressLine1, txtCustomerAddressLine2, txtCustomerAnniversary,
          txtCustomerBirthDay, txtCustomerCity, txtCustomerContactPerson,
          txtCustomerContactPersonPhone, txtCustomerCountry, txtCustomerCreditDays,
          txtCustomerCreditLimit, txtCustomerEmail, txtCustomerLandmark, txtCustomerLatitude,
          txtCustomerLocation, txtCustomerLongitude, txtCustomerName, txtCustomerPhone,
          txtCustomerPinCode, txtCustomerSearch, txtCustomerShippingAddress, txtCustomerState,
          txtCustomerTaxRegNo);
    }
    // Turns the numeric id of the failed lookup into its resource name, typically in
    // package:type/entry form. This makes the error readable without looking up the id by hand.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException for a missing view, so callers that catch failures from bind or
    // inflate must catch this type and not a resource-specific exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
