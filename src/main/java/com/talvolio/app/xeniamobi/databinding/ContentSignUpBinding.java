/*
 * Gives typed access to the fifteen named views of the content_sign_up layout, whose root is a
 * ScrollView. Code gets an instance by inflating the layout through either inflate overload or by
 * handing an existing tree to bind; both paths end in bind, which looks up each id in a fixed
 * order. The first id not found ends the search with a NullPointerException naming that id, so a
 * returned binding never holds a null view field.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentSignUpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final CountryCodePicker ccpUserCountry;

  @NonNull
  public final CountryCodePicker ccpUserPhoneCode;

  @NonNull
  public final TextView lblForgotPassword;

  @NonNull
  public final TextView lblTermAndPolicy;

  @NonNull
  public final MaterialEditText txtCompanyName;

  @NonNull
  public final MaterialEditText txtDealerCode;

  /**
   * txtFYFromDate and txtFYToDate are typed as plain EditText, unlike the MaterialEditText fields,
   * so any EditText in the layout satisfies their lookups.
   */
  @NonNull
  public final EditText txtFYFromDate;

  @NonNull
  public final EditText txtFYToDate;

  @NonNull
  public final MaterialEditText txtUserConfirmPassword;

  @NonNull
  public final MaterialEditText txtUserEmail;

  @NonNull
  public final MaterialEditText txtUserMobileNo;

  @NonNull
  public final MaterialEditText txtUserName;

  @NonNull
  public final MaterialEditText txtUserPassword;

  @NonNull
  public final MaterialEditText txtUserUsername;

  /**
   * Private; bind is the only caller, and it passes views only after each has passed its null
   * check.
   */
  private ContentSignUpBinding(@NonNull ScrollView rootView, @NonNull Button btnSignUp,
      @NonNull CountryCodePicker ccpUserCountry, @NonNull CountryCodePicker ccpUserPhoneCode,
      @NonNull TextView lblForgotPassword, @NonNull TextView lblTermAndPolicy,
      @NonNull MaterialEditText txtCompanyName, @NonNull MaterialEditText txtDealerCode,
      @NonNull EditText txtFYFromDate, @NonNull EditText txtFYToDate,
      @NonNull MaterialEditText txtUserConfirmPassword, @NonNull MaterialEditText txtUserEmail,
      @NonNull MaterialEditText txtUserMobileNo, @NonNull MaterialEditText txtUserName,
      @NonNull MaterialEditText txtUserPassword, @NonNull MaterialEditText txtUserUsername) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.ccpUserCountry = ccpUserCountry;
    this.ccpUserPhoneCode = ccpUserPhoneCode;
    this.lblForgotPassword = lblForgotPassword;
    this.lblTermAndPolicy = lblTermAndPolicy;
    this.txtCompanyName = txtCompanyName;
    this.txtDealerCode = txtDealerCode;
    this.txtFYFromDate = txtFYFromDate;
    this.txtFYToDate = txtFYToDate;
    this.txtUserConfirmPassword = txtUserConfirmPassword;
    this.txtUserEmail = txtUserEmail;
    this.txtUserMobileNo = txtUserMobileNo;
    this.txtUserName = txtUserName;
    this.txtUserPassword = txtUserPassword;
    this.txtUserUsername = txtUserUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is always false here because inflating with attach true would return parent
    // rather than the layout root; adding the root by hand below keeps root pointing at the
    // ScrollView that bind casts.
    View root = inflater.inflate(R.layout.content_sign_up, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView before any
    // lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSignUpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnSignUp;
      // Each lookup searches only below rootView and yields null when the id is absent; a view of
      // another class under the id throws ClassCastException at this assignment instead.
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.ccpUserCountry;
      CountryCodePicker ccpUserCountry = ViewBindings.findChildViewById(rootView, id);
      if (ccpUserCountry == null) {
        break missingId;
      }

      id = R.id.ccpUserPhoneCode;
      CountryCodePicker ccpUserPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (ccpUserPhoneCode == null) {
        break missingId;
      }

      id = R.id.lblForgotPassword;
      TextView lblForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (lblForgotPassword == null) {
        break missingId;
      }

      id = R.id.lblTermAndPolicy;
      TextView lblTermAndPolicy = ViewBindings.findChildViewById(rootView, id);
      if (lblTermAndPolicy == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      MaterialEditText txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txtDealerCode;
      MaterialEditText txtDealerCode = ViewBindings.findChildViewById(rootView, id);
      if (txtDealerCode == null) {
        break missingId;
      }

      id = R.id.txtFYFromDate;
      EditText txtFYFromDate = ViewBindings.findChildViewById(rootView, id);
      // Worked case: if the layout lacks txtFYFromDate, id is R.id.txtFYFromDate at the break, the
      // seven later lookups never run, and the message names txtFYFromDate alone.
      if (txtFYFromDate == null) {
        break missingId;
      }

      id = R.id.txtFYToDate;
      EditText txtFYToDate = ViewBindings.findChildViewById(rootView, id);
      if (txtFYToDate == null) {
        break missingId;
      }

      id = R.id.txtUserConfirmPassword;
      MaterialEditText txtUserConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtUserConfirmPassword == null) {
        break missingId;
      }

      id = R.id.txtUserEmail;
      MaterialEditText txtUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUserEmail == null) {
        break missingId;
      }

      id = R.id.txtUserMobileNo;
      MaterialEditText txtUserMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (txtUserMobileNo == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      MaterialEditText txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = R.id.txtUserPassword;
      MaterialEditText txtUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtUserPassword == null) {
        break missingId;
      }

      id = R.id.txtUserUsername;
      MaterialEditText txtUserUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUserUsername == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views; the argument order must
      // match the constructor's parameter order, since many arguments share a type and a swap
      // would still compile.
      return new ContentSignUpBinding((ScrollView) rootView, btnSignUp, ccpUserCountry,
          ccpUserPhoneCode, lblForgotPassword, lblTermAndPolicy, txtCompanyName, txtDealerCode,
          txtFYFromDate, txtFYToDate, txtUserConfirmPassword, txtUserEmail, txtUserMobileNo,
          txtUserName, txtUserPassword, txtUserUsername);
    }
    // Turns the numeric id into its full resource name for the message, for example
    // "com.talvolio.app.xeniamobi:id/txtUserEmail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
