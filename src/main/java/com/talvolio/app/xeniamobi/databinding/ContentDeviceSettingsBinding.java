/*
 * Binds the content_device_settings layout by turning an inflated view tree into one object whose
 * public final fields point at its 41 child views. Callers either use one of the two inflate
 * methods, which both end in bind, or call bind on a view tree they already hold. bind looks up
 * each ID in a fixed order and passes the results to the private constructor. It fails on the
 * first ID it cannot find, so a returned instance never holds a null field. The class neither
 * reads nor writes any widget state; switches, spinners and radio buttons are left for the code
 * holding the binding to wire up.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Implements ViewBinding so getRoot can be reached through that interface; every field is final
 * and set only in the constructor, so an instance never changes after bind returns it.
 */
public final class ContentDeviceSettingsBinding implements ViewBinding {
  /**
   * Held as ScrollView rather than the plain View that bind receives, so getRoot returns that type
   * and callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Named after its layout ID R.id.HeaderLay, capital first letter included; bind finds the view
   * by that ID, never by the field name.
   */
  @NonNull
  public final LinearLayout HeaderLay;

  @NonNull
  public final ImageView imgDownArrow;

  @NonNull
  public final LinearLayout layConfigurePaymentTerminal;

  @NonNull
  public final LinearLayout layConfigurePrinter;

  @NonNull
  public final RelativeLayout layDeluxeSelection;

  @NonNull
  public final RelativeLayout layDinningSelection;

  @NonNull
  public final RelativeLayout layEnableAutoSearch;

  @NonNull
  public final RelativeLayout layEnableCashSaleOnly;

  @NonNull
  public final RelativeLayout layEnableCustomerMandatory;

  @NonNull
  public final RelativeLayout layEnablePineLabsPayment;

  @NonNull
  public final RelativeLayout layEnableWorldlinePayment;

  @NonNull
  public final RelativeLayout layKotPrinter;

  /**
   * Its layout ID is lay_normal_pos rather than a camel-case form, so searching the layout for
   * layNormalPos finds nothing; laySinglePos and layTabPos follow the same pattern with
   * lay_single_pos and lay_tab_pos.
   */
  @NonNull
  public final RelativeLayout layNormalPos;

  @NonNull
  public final RelativeLayout layPayOnCounter;

  @NonNull
  public final RelativeLayout layPrintTheme;

  @NonNull
  public final RelativeLayout layPrinterMode;

  @NonNull
  public final RelativeLayout layScreenSelection;

  @NonNull
  public final RelativeLayout laySinglePos;

  @NonNull
  public final RelativeLayout laySingleScreenPOS;

  @NonNull
  public final RelativeLayout layStaffAuthentication;

  @NonNull
  public final RelativeLayout layStaffSelection;

  @NonNull
  public final RelativeLayout layTabPos;

  @NonNull
  public final RelativeLayout layTableSelection;

  /**
   * First of three radio buttons; this class neither checks nor unchecks any of them, so the
   * selection starts as the layout declares it.
   */
  @NonNull
  public final RadioButton rdbNormal;

  @NonNull
  public final RadioButton rdbSingle;

  @NonNull
  public final RadioButton rdbTab;

  /**
   * This class sets no adapter, listener or selection on any of the three spinners; only the view
   * reference is provided.
   */
  @NonNull
  public final Spinner spnKotPrinter;

  @NonNull
  public final Spinner spnPrintTheme;

  @NonNull
  public final Spinner spnPrinterMode;

  /**
   * First of the eleven switches; bind only finds them, so each checked state is whatever the
   * layout declares until other code changes it.
   */
  @NonNull
  public final Switch swDeluxeSelection;

  @NonNull
  public final Switch swDinningSelection;

  @NonNull
  public final Switch swEnableAutoSearch;

  @NonNull
  public final Switch swEnableCashSaleOnly;

  @NonNull
  public final Switch swEnableCustomerMandatory;

  @NonNull
  public final Switch swEnablePineLabsPayment;

  @NonNull
  public final Switch swEnableWorldlinePayment;

  @NonNull
  public final Switch swEnablesPayOnCounterPOS;

  @NonNull
  public final Switch swStaffAuthentication;

  @NonNull
  public final Switch swStaffSelection;

  @NonNull
  public final Switch swTableSelection;

  /**
   * Bound like the other views; nothing in this class writes its text.
   */
  @NonNull
  public final TextView txtThemeType;

  /**
   * Private, so bind is the only way to build an instance; each argument arrives in the order bind
   * looked it up and is stored unchanged.
   */
  private ContentDeviceSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout HeaderLay, @NonNull ImageView imgDownArrow,
      @NonNull LinearLayout layConfigurePaymentTerminal,
      @NonNull LinearLayout layConfigurePrinter, @NonNull RelativeLayout layDeluxeSelection,
      @NonNull RelativeLayout layDinningSelection, @NonNull RelativeLayout layEnableAutoSearch,
      @NonNull RelativeLayout layEnableCashSaleOnly,
      @NonNull RelativeLayout layEnableCustomerMandatory,
      @NonNull RelativeLayout layEnablePineLabsPayment,
      @NonNull RelativeLayout layEnableWorldlinePayment,
      @NonNull RelativeLayout layKotPrinter, @NonNull RelativeLayout layNormalPos,
      @NonNull RelativeLayout layPayOnCounter, @NonNull RelativeLayout layPrintTheme,
      @NonNull RelativeLayout layPrinterMode, @NonNull RelativeLayout layScreenSelection,
      @NonNull RelativeLayout laySinglePos, @NonNull RelativeLayout laySingleScreenPOS,
      @NonNull RelativeLayout layStaffAuthentication, @NonNull RelativeLayout layStaffSelection,
      @NonNull RelativeLayout layTabPos, @NonNull RelativeLayout layTableSelection,
      @NonNull RadioButton rdbNormal, @NonNull RadioButton rdbSingle, @NonNull RadioButton rdbTab,
      @NonNull Spinner spnKotPrinter, @NonNull Spinner spnPrintTheme,
      @NonNull Spinner spnPrinterMode, @NonNull Switch swDeluxeSelection,
      @NonNull Switch swDinningSelection, @NonNull Switch swEnableAutoSearch,
      @NonNull Switch swEnableCashSaleOnly, @NonNull Switch swEnableCustomerMandatory,
      @NonNull Switch swEnablePineLabsPayment, @NonNull Switch swEnableWorldlinePayment,
      @NonNull Switch swEnablesPayOnCounterPOS, @NonNull Switch swStaffAuthentication,
      @NonNull Switch swStaffSelection, @NonNull Switch swTableSelection,
      @NonNull TextView txtThemeType) {
    // No checks here: non-null arguments are guaranteed by the null tests in bind, not by the
    // @NonNull annotations, which the runtime does not enforce.
    this.rootView = rootView;
    this.HeaderLay = HeaderLay;
    this.imgDownArrow = imgDownArrow;
    this.layConfigurePaymentTerminal = layConfigurePaymentTerminal;
    this.layConfigurePrinter = layConfigurePrinter;
    this.layDeluxeSelection = layDeluxeSelection;
    this.layDinningSelection = layDinningSelection;
    this.layEnableAutoSearch = layEnableAutoSearch;
    this.layEnableCashSaleOnly = layEnableCashSaleOnly;
    this.layEnableCustomerMandatory = layEnableCustomerMandatory;
    this.layEnablePineLabsPayment = layEnablePineLabsPayment;
    this.layEnableWorldlinePayment = layEnableWorldlinePayment;
    this.layKotPrinter = layKotPrinter;
    this.layNormalPos = layNormalPos;
    this.layPayOnCounter = layPayOnCounter;
    this.layPrintTheme = layPrintTheme;
    this.layPrinterMode = layPrinterMode;
    this.layScreenSelection = layScreenSelection;
    this.laySinglePos = laySinglePos;
    this.laySingleScreenPOS = laySingleScreenPOS;
    this.layStaffAuthentication = layStaffAuthentication;
    this.layStaffSelection = layStaffSelection;
    this.layTabPos = layTabPos;
    this.layTableSelection = layTableSelection;
    this.rdbNormal = rdbNormal;
    this.rdbSingle = rdbSingle;
    this.rdbTab = rdbTab;
    this.spnKotPrinter = spnKotPrinter;
    this.spnPrintTheme = spnPrintTheme;
    this.spnPrinterMode = spnPrinterMode;
    this.swDeluxeSelection = swDeluxeSelection;
    this.swDinningSelection = swDinningSelection;
    this.swEnableAutoSearch = swEnableAutoSearch;
    this.swEnableCashSaleOnly = swEnableCashSaleOnly;
    this.swEnableCustomerMandatory = swEnableCustomerMandatory;
    this.swEnablePineLabsPayment = swEnablePineLabsPayment;
    this.swEnableWorldlinePayment = swEnableWorldlinePayment;
    this.swEnablesPayOnCounterPOS = swEnablesPayOnCounterPOS;
    this.swStaffAuthentication = swStaffAuthentication;
    this.swStaffSelection = swStaffSelection;
    this.swTableSelection = swTableSelection;
    this.txtThemeType = txtThemeType;
  }

  /**
   * Returns the same ScrollView on every call; this is the view to place in a window or parent,
   * while the fields reach its children without further lookups.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the tree is built with no parent, so it takes no
   * layout params from one and is not attached anywhere.
   */
  @NonNull
  public static ContentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it and a null parent throws NullPointerException.
   */
  @NonNull
  public static ContentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, because with true LayoutInflater returns parent itself
    // and bind would then search and cast the wrong view; parent still supplies layout params, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.content_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so when a view is missing the tree is already inside parent
    // at the moment the exception is thrown.
    return bind(root);
  }

  /**
   * Finds all 41 child views before building anything, so a failure never leaves a half-filled
   * binding. An ID that exists but sits on a view of another type fails with ClassCastException at
   * that assignment, because the generic lookup result is cast to the declared local type.
   */
  @NonNull
  public static ContentDeviceSettingsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept in "id" for the error below.
    int id;
    // Each lookup sets id first and breaks out of the block on null; only the final return leaves
    // the block normally, so reaching the code after it always means a lookup failed.
    missingId: {
      // Lookups follow the constructor's parameter order. Adding a view means adding a field, a
      // constructor parameter with its assignment, a lookup block here and an argument in the
      // matching position of the return call.
      id = R.id.HeaderLay;
      // Searches only inside rootView, so a view with this ID elsewhere in the window is not
      // found.
      LinearLayout HeaderLay = ViewBindings.findChildViewById(rootView, id);
      if (HeaderLay == null) {
        break missingId;
      }

      id = R.id.imgDownArrow;
      ImageView imgDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.layConfigurePaymentTerminal;
      LinearLayout layConfigurePaymentTerminal = ViewBindings.findChildViewById(rootView, id);
      if (layConfigurePaymentTerminal == null) {
        break missingId;
      }

      id = R.id.layConfigurePrinter;
      LinearLayout layConfigurePrinter = ViewBindings.findChildViewById(rootView, id);
      if (layConfigurePrinter == null) {
        break missingId;
      }

      id = R.id.layDeluxeSelection;
      RelativeLayout layDeluxeSelection = ViewBindings.findChildViewById(rootView, id);
      if (layDeluxeSelection == null) {
        break missingId;
      }

      id = R.id.layDinningSelection;
      RelativeLayout layDinningSelection = ViewBindings.findChildViewById(rootView, id);
      if (layDinningSelection == null) {
        break missingId;
      }

      id = R.id.layEnableAutoSearch;
      RelativeLayout layEnableAutoSearch = ViewBindings.findChildViewById(rootView, id);
      if (layEnableAutoSearch == null) {
        break missingId;
      }

      id = R.id.layEnableCashSaleOnly;
      RelativeLayout layEnableCashSaleOnly = ViewBindings.findChildViewById(rootView, id);
      if (layEnableCashSaleOnly == null) {
        break missingId;
      }

      id = R.id.layEnableCustomerMandatory;
      RelativeLayout layEnableCustomerMandatory = ViewBindings.findChildViewById(rootView, id);
      if (layEnableCustomerMandatory == null) {
        break missingId;
      }

      id = R.id.layEnablePineLabsPayment;
      RelativeLayout layEnablePineLabsPayment = ViewBindings.findChildViewById(rootView, id);
      if (layEnablePineLabsPayment == null) {
        break missingId;
      }

      id = R.id.layEnableWorldlinePayment;
      RelativeLayout layEnableWorldlinePayment = ViewBindings.findChildViewById(rootView, id);
      if (layEnableWorldlinePayment == null) {
        break missingId;
      }

      id = R.id.layKotPrinter;
      RelativeLayout layKotPrinter = ViewBindings.findChildViewById(rootView, id);
      if (layKotPrinter == null) {
        break missingId;
      }

      id = R.id.lay_normal_pos;
      RelativeLayout layNormalPos = ViewBindings.findChildViewById(rootView, id);
      if (layNormalPos == null) {
        break missingId;
      }

      id = R.id.layPayOnCounter;
      RelativeLayout layPayOnCounter = ViewBindings.findChildViewById(rootView, id);
      if (layPayOnCounter == null) {
        break missingId;
      }

      id = R.id.layPrintTheme;
      RelativeLayout layPrintTheme = ViewBindings.findChildViewById(rootView, id);
      if (layPrintTheme == null) {
        break missingId;
      }

      id = R.id.layPrinterMode;
      RelativeLayout layPrinterMode = ViewBindings.findChildViewById(rootView, id);
      if (layPrinterMode == null) {
        break missingId;
      }

      id = R.id.layScreenSelection;
      RelativeLayout layScreenSelection = ViewBindings.findChildViewById(rootView, id);
      if (layScreenSelection == null) {
        break missingId;
      }

      id = R.id.lay_single_pos;
      RelativeLayout laySinglePos = ViewBindings.findChildViewById(rootView, id);
      if (laySinglePos == null) {
        break missingId;
      }

      id = R.id.laySingleScreenPOS;
      RelativeLayout laySingleScreenPOS = ViewBindings.findChildViewById(rootView, id);
      if (laySingleScreenPOS == null) {
        break missingId;
      }

      id = R.id.layStaffAuthentication;
      RelativeLayout layStaffAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (layStaffAuthentication == null) {
        break missingId;
      }

      id = R.id.layStaffSelection;
      RelativeLayout layStaffSelection = ViewBindings.findChildViewById(rootView, id);
      if (layStaffSelection == null) {
        break missingId;
      }

      id = R.id.lay_tab_pos;
      RelativeLayout layTabPos = ViewBindings.findChildViewById(rootView, id);
      if (layTabPos == null) {
        break missingId;
      }

      id = R.id.layTableSelection;
      RelativeLayout layTableSelection = ViewBindings.findChildViewById(rootView, id);
      if (layTableSelection == null) {
        break missingId;
      }

      id = R.id.rdbNormal;
      RadioButton rdbNormal = ViewBindings.findChildViewById(rootView, id);
      if (rdbNormal == null) {
        break missingId;
      }

      id = R.id.rdbSingle;
      RadioButton rdbSingle = ViewBindings.findChildViewById(rootView, id);
      if (rdbSingle == null) {
        break missingId;
      }

      id = R.id.rdbTab;
      RadioButton rdbTab = ViewBindings.findChildViewById(rootView, id);
      if (rdbTab == null) {
        break missingId;
      }

      id = R.id.spnKotPrinter;
      Spinner spnKotPrinter = ViewBindings.findChildViewById(rootView, id);
      if (spnKotPrinter == null) {
        break missingId;
      }

      id = R.id.spnPrintTheme;
      Spinner spnPrintTheme = ViewBindings.findChildViewById(rootView, id);
      if (spnPrintTheme == null) {
        break missingId;
      }

      id = R.id.spnPrinterMode;
      Spinner spnPrinterMode = ViewBindings.findChildViewById(rootView, id);
      if (spnPrinterMode == null) {
        break missingId;
      }

      id = R.id.swDeluxeSelection;
      Switch swDeluxeSelection = ViewBindings.findChildViewById(rootView, id);
      if (swDeluxeSelection == null) {
        break missingId;
      }

      id = R.id.swDinningSelection;
      Switch swDinningSelection = ViewBindings.findChildViewById(rootView, id);
      if (swDinningSelection == null) {
        break missingId;
      }

      id = R.id.swEnableAutoSearch;
      Switch swEnableAutoSearch = ViewBindings.findChildViewById(rootView, id);
      if (swEnableAutoSearch == null) {
        break missingId;
      }

      id = R.id.swEnableCashSaleOnly;
      Switch swEnableCashSaleOnly = ViewBindings.findChildViewById(rootView, id);
      if (swEnableCashSaleOnly == null) {
        break missingId;
      }

      id = R.id.swEnableCustomerMandatory;
      Switch swEnableCustomerMandatory = ViewBindings.findChildViewById(rootView, id);
      if (swEnableCustomerMandatory == null) {
        break missingId;
      }

      id = R.id.swEnablePineLabsPayment;
      Switch swEnablePineLabsPayment = ViewBindings.findChildViewById(rootView, id);
      if (swEnablePineLabsPayment == null) {
        break missingId;
      }

      id = R.id.swEnableWorldlinePayment;
      Switch swEnableWorldlinePayment = ViewBindings.findChildViewById(rootView, id);
      if (swEnableWorldlinePayment == null) {
        break missingId;
      }

      id = R.id.swEnablesPayOnCounterPOS;
      Switch swEnablesPayOnCounterPOS = ViewBindings.findChildViewById(rootView, id);
      if (swEnablesPayOnCounterPOS == null) {
        break missingId;
      }

      id = R.id.swStaffAuthentication;
      Switch swStaffAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (swStaffAuthentication == null) {
        break missingId;
      }

      id = R.id.swStaffSelection;
      Switch swStaffSelection = ViewBindings.findChildViewById(rootView, id);
      if (swStaffSelection == null) {
        break missingId;
      }

      id = R.id.swTableSelection;
      Switch swTableSelection = ViewBindings.findChildViewById(rootView, id);
      if (swTableSelection == null) {
        break missingId;
      }

      id = R.id.txtThemeType;
      TextView txtThemeType = ViewBindings.findChildViewById(rootView, id);
      if (txtThemeType == null) {
        break missingId;
      }

      // This cast is checked only here, after every lookup has succeeded, so a layout whose root
      // is not a ScrollView passes all 41 lookups and then throws ClassCastException.
      return new ContentDeviceSettingsBinding((ScrollView) rootView, HeaderLay, imgDownArrow,
          layConfigurePaymentTerminal, layConfigurePrinter, layDeluxeSelection, layDinningSelection,
          layEnableAutoSearch, layEnableCashSaleOnly, layEnableCustomerMandatory,
          layEnablePineLabsPayment, layEnableWorldlinePayment, layKotPrinter, layNormalPos,
          layPayOnCounter, layPrintTheme, layPrinterMode, layScreenSelection, laySinglePos,
          laySingleScreenPOS, layStaffAuthentication, layStaffSelection, layTabPos,
          layTableSelection, rdbNormal, rdbSingle, rdbTab, spnKotPrinter, spnPrintTheme,
          spnPrinterMode, swDeluxeSelection, swDinningSelection, swEnableAutoSearch,
          swEnableCashSaleOnly, swEnableCustomerMandatory, swEnablePineLabsPayment,
          swEnableWorldlinePayment, swEnablesPayOnCounterPOS, swStaffAuthentication,
          swStaffSelection, swTableSelection, txtThemeType);
    }
    // Example: if HeaderLay and imgDownArrow are found but layConfigurePaymentTerminal is not, id
    // still holds R.id.layConfigurePaymentTerminal and getResourceName gives
    // com.talvolio.app.xeniamobi:id/layConfigurePaymentTerminal. Later IDs are never checked, so
    // only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so a log shows which ID
    // was absent without mapping a number back to R.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
