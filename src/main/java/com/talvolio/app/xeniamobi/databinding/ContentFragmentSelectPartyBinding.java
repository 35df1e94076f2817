/*
 * Wraps the views of the content_fragment_select_party layout so that callers reach each one
 * through a typed final field instead of repeated findViewById calls. A caller either inflates the
 * layout through one of the two inflate overloads, which both end in bind, or passes an already
 * inflated root straight to bind. bind looks up every required view by its R.id and stops at the
 * first one it cannot find, throwing with that view's resource name. When all are found, it hands
 * them to the private constructor. A built instance holds no other state, and every field refers
 * to a view inside the tree returned by getRoot.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * Instances come only from bind through the private constructor, so a holder of one knows that
 * every field below was found in the same inflated tree and none is null.
 */
public final class ContentFragmentSelectPartyBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it receives to LinearLayout, so
   * the layout's top element must be one or binding fails with ClassCastException.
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

  /**
   * This is typed as the Material Components floating button rather than a platform widget, so its
   * field exposes that library's API.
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
  public final LinearLayout layCustomerSpecialDates;

  /**
   * The binding sets neither an adapter nor a layout manager on this list, so both must come from
   * the caller.
   */
  @NonNull
  public final RecyclerView lvCustomerList;

  /**
   * bind looks up this group and the four RadioButton fields below each by their own id, and it
   * does not check which group a button sits in.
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

  /**
   * None of the three Spinner fields gets an adapter from the binding, so their items are supplied
   * by whoever uses it.
   */
  @NonNull
  public final Spinner spnAreas;

  @NonNull
  public final Spinner spnCustomerAreas;

  @NonNull
  public final Spinner spnPriceList;

  /**
   * Most text fields are MaterialEditText from the com.rengwuxian.materialedittext library.
   * txtCustomerAnniversary, txtCustomerBirthDay and txtCustomerSearch are plain EditText, so
   * library-specific calls work only on the others.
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
  public final MaterialEditText txtCustomerName;

  @NonNull
  public final MaterialEditText txtCustomerPhone;

  @NonNull
  public final MaterialEditText txtCustomerPinCode;

  /**
   * This is a plain EditText, unlike most of the form fields around it.
   */
  @NonNull
  public final EditText txtCustomerSearch;

  @NonNull
  public final MaterialEditText txtCustomerShippingAddress;

  @NonNull
  public final MaterialEditText txtCustomerState;

  @NonNull
  public final MaterialEditText txtCustomerTaxRegNo;

  /**
   * Stores each argument as given and does no null checks of its own. It relies on bind having
   * rejected every missing view before it gets here.
   */
  private ContentFragmentSelectPartyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAddNewArea, @NonNull Button btnCustomerAddToOrder,
      @NonNull Button btnCustomerCancel, @NonNull Button btnLoadMore,
      @NonNull FloatingActionButton fbtnAddNewCustomer, @NonNull RelativeLayout layCustomerAdd,
      @NonNull LinearLayout layCustomerAddAction, @NonNull LinearLayout layCustomerGender,
      @NonNull RelativeLayout layCustomerList, @NonNull LinearLayout layCustomerSpecialDates,
      @NonNull RecyclerView lvCustomerList, @NonNull RadioGroup rbgCustomerGender,
      @NonNull RadioGroup rbgCustomerType, @NonNull RadioButton rbtnCustomerGenderFemale,
      @NonNull RadioButton rbtnCustomerGenderMale, @NonNull RadioButton rbtnCustomerTypeCompany,
      @NonNull RadioButton rbtnCustomerTypeIndividual, @NonNull Spinner spnAreas,
      @NonNull Spinner spnCustomerAreas, @NonNull Spinner spnPriceList,
      @NonNull MaterialEditText txtCustomerAddressLine1,
      @NonNull MaterialEditText txtCustomerAddressLine2, @NonNull EditText txtCustomerAnniversary,
      @NonNull EditText txtCustomerBirthDay, @NonNull MaterialEditText txtCustomerCity,
      @NonNull MaterialEditText txtCustomerContactPerson,
      @NonNull MaterialEditText txtCustomerContactPersonPhone,
      @NonNull MaterialEditText txtCustomerCountry,
      @NonNull MaterialEditText txtCustomerCreditDays,
      @NonNull MaterialEditText txtCustomerCreditLimit, @NonNull MaterialEditText txtCustomerEmail,
      @NonNull MaterialEditText txtCustomerLandmark, @NonNull MaterialEditText txtCustomerName,
      @NonNull MaterialEditText txtCustomerPhone, @NonNull MaterialEditText txtCustomerPinCode,
      @NonNull EditText txtCustomerSearch,
      @NonNull MaterialEditText txtCustomerShippingAddress,
      @NonNull MaterialEditText txtCustomerState,
      @NonNull MaterialEditText txtCustomerTaxRegNo) {
    this.rootView = rootView;
    this.btnAddNewArea = btnAddNewArea;
    this.btnCustomerAddToOrder = btnCustomerAddToOrder;
    this.btnCustomerCancel = btnCustomerCancel;
    this.btnLoadMore = btnLoadMore;
    this.fbtnAddNewCustomer = fbtnAddNewCustomer;
    this.layCustomerAdd = layCustomerAdd;
    this.layCustomerAddAction = layCustomerAddAction;
    this.layCustomerGender = layCustomerGender;
    this.layCustomerList = layCustomerList;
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
    this.txtCustomerName = txtCustomerName;
    this.txtCustomerPhone = txtCustomerPhone;
    this.txtCustomerPinCode = txtCustomerPinCode;
    this.txtCustomerSearch = txtCustomerSearch;
    this.txtCustomerShippingAddress = txtCustomerShippingAddress;
    this.txtCustomerState = txtCustomerState;
    this.txtCustomerTaxRegNo = txtCustomerTaxRegNo;
  }

  /**
   * The return type is narrowed from View to LinearLayout, so callers can use LinearLayout methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent to build LayoutParams from. The layout_
   * attributes on the root element are then not applied until the caller adds the root to a
   * container.
   */
  @NonNull
  public static ContentFragmentSelectPartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFragmentSelectPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false. The inflater uses it only to create the root's
    // LayoutParams and returns the root itself. With true, it would return parent instead, which
    // bind could not use.
    View root = inflater.inflate(R.layout.content_fragment_select_party, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Takes the root of an already inflated content_fragment_select_party tree, such as the one
   * produced by inflate above. It returns a binding, or throws NullPointerException naming the
   * first required id it cannot find.
   */
  @NonNull
  public static ContentFragmentSelectPartyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump to the shared throw below. id is assigned
    // before every lookup, so when control leaves by break, id still holds the id of the view that
    // was not found. The block cannot end normally, since its last statement is a return.
    missingId: {
      // There are 39 lookups, run in field order. If both btnAddNewArea and txtCustomerTaxRegNo
      // were absent, the exception would name btnAddNewArea only.
      id = R.id.btnAddNewArea;
      // findChildViewById searches the views under rootView. Its result type is taken from the
      // declared local, so a view with this id but of another class fails here with
      // ClassCastException rather than reaching the null check.
      ImageButton btnAddNewArea = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView has this id, as when bind is given a tree
      // inflated from a different layout.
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

      id = R.id.fbtnAddNewCustomer;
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

      id = R.id.layCustomerSpecialDates;
      LinearLayout layCustomerSpecialDates = ViewBindings.findChildViewById(rootView, id);
      if (layCustomerSpecialDates == null) {
        break missingId;
      }

      // The result is assigned as a RecyclerView, so the view with this id in the layout must be
      // one, or a subclass of one.
      id = R.id.lvCustomerList;
      RecyclerView lvCustomerList = ViewBindings.findChildViewById(rootView, id);
      if (lvCustomerList == null) {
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

      // Each radio button is found independently of the groups looked up above, so a layout that
      // moved a button out of its group would still bind.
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

      // From here on, most lookups expect MaterialEditText, so a layout that swapped one of these
      // for a plain EditText would fail at the cast in the matching assignment.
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

      // The anniversary and birthday fields are looked up as plain EditText, matching their field
      // types.
      id = R.id.txtCustomerAnniversary;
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

      // The search field is a plain EditText, in the same way as the two date fields.
      id = R.id.txtCustomerSearch;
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

      // This is the last of the 39 lookups. Passing its check is the only way to reach the
      // constructor call.
      id = R.id.txtCustomerTaxRegNo;
      MaterialEditText txtCustomerTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (txtCustomerTaxRegNo == null) {
        break missingId;
      }

      // This is reached only when every lookup returned non-null. The cast of rootView to
      // LinearLayout is the one check here that is not about a missing id.
      return new ContentFragmentSelectPartyBinding((LinearLayout) rootView, btnAddNewArea,
          btnCustomerAddToOrder, btnCustomerCancel, btnLoadMore, fbtnAddNewCustomer, layCustomerAdd,
          layCustomerAddAction, layCustomerGender, layCustomerList, layCustomerSpecialDates,
          lvCustomerList, rbgCustomerGender, rbgCustomerType, rbtnCustomerGenderFemale,
          rbtnCustomerGenderMale, rbtnCustomerTypeCompany, rbtnCustomerTypeIndividual, spnAreas,
          spnCustomerAreas, spnPriceList, txtCustomerAddressLine1, txtCustomerAddressLine2,
          txtCustomerAnniversary, txtCustomerBirthDay, txtCustomerCity, txtCustomerContactPerson,
          txtCustomerContactPersonPhone, txtCustomerCountry, txtCustomerCreditDays,
          txtCustomerCreditLimit, txtCustomerEmail, txtCustomerLandmark, txtCustomerName,
          txtCustomerPhone, txtCustomerPinCode, txtCustomerSearch, txtCustomerShippingAddress,
          txtCustomerState, txtCustomerTaxRegNo);
    }
    // getResourceName turns the int id into its full name, of the form package:type/entry, for
    // example com.talvolio.app.xeniamobi:id/btnLoadMore. This makes the message readable. The
    // local may share the label's name because labels and variables use separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, keeping the @NonNull return type. A caller that must
    // survive a mismatched layout has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
