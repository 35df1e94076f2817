/*
 * Wraps the content_company_setting layout, exposing its ScrollView root and twenty-two child
 * views: eleven RelativeLayouts, two Spinners and nine SwitchCompat toggles. Either inflate
 * overload builds the view tree and passes it to bind, and bind can also be called directly on an
 * existing tree. bind looks up every child by ID and calls the private constructor only when all
 * twenty-two are found. Otherwise it throws NullPointerException with the first missing ID. The
 * resulting object holds fixed references and adds no behaviour of its own beyond getRoot.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Every public field is set once from bind's checked lookups and never reassigned, so callers can
 * read them without null checks.
 */
public final class ContentCompanySettingBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the passed root to that class; getRoot hands back the
   * same instance.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The eleven RelativeLayout fields that follow are all required by bind, and their lookups run
   * before the spinners and switches, so a missing container is reported ahead of a missing
   * control.
   */
  @NonNull
  public final RelativeLayout layCompositeSchemeType;

  @NonNull
  public final RelativeLayout layCreditLimit;

  @NonNull
  public final RelativeLayout layEnableAutomaticRoundOff;

  @NonNull
  public final RelativeLayout layEnableCess;

  @NonNull
  public final RelativeLayout layEnableCompositeScheme;

  @NonNull
  public final RelativeLayout layEnableKFCess;

  @NonNull
  public final RelativeLayout layEnableRegionalName;

  @NonNull
  public final RelativeLayout layEnableShippingAddress;

  @NonNull
  public final RelativeLayout layEnableStoresUPIPayment;

  @NonNull
  public final RelativeLayout laysEnableDynamicBarcode;

  @NonNull
  public final RelativeLayout layswDisableProductImage;

  /**
   * Both spinners are cast to Spinner on lookup; a layout using another widget class under these
   * IDs fails with ClassCastException in bind.
   */
  @NonNull
  public final Spinner spnCompositeSchemeType;

  @NonNull
  public final Spinner spnCreditLimit;

  /**
   * The nine switches are typed SwitchCompat, so the layout must declare that class or a subclass
   * under each ID, not a framework Switch.
   */
  @NonNull
  public final SwitchCompat swDisableProductImage;

  @NonNull
  public final SwitchCompat swEnableAutomaticRoundOff;

  @NonNull
  public final SwitchCompat swEnableCess;

  @NonNull
  public final SwitchCompat swEnableCompositeScheme;

  @NonNull
  public final SwitchCompat swEnableDynamicBarcode;

  @NonNull
  public final SwitchCompat swEnableKFCess;

  @NonNull
  public final SwitchCompat swEnableRegionalName;

  @NonNull
  public final SwitchCompat swEnableShippingAddress;

  @NonNull
  public final SwitchCompat swEnableStoreUPI;

  /**
   * Twenty-three parameters, many of the same type, are matched by position only; bind must pass
   * them in this order, because swapping two SwitchCompat arguments compiles and silently binds
   * each field to the other toggle.
   */
  private ContentCompanySettingBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout layCompositeSchemeType, @NonNull RelativeLayout layCreditLimit,
      @NonNull RelativeLayout layEnableAutomaticRoundOff, @NonNull RelativeLayout layEnableCess,
      @NonNull RelativeLayout layEnableCompositeScheme, @NonNull RelativeLayout layEnableKFCess,
      @NonNull RelativeLayout layEnableRegionalName,
      @NonNull RelativeLayout layEnableShippingAddress,
      @NonNull RelativeLayout layEnableStoresUPIPayment,
      @NonNull RelativeLayout laysEnableDynamicBarcode,
      @NonNull RelativeLayout layswDisableProductImage, @NonNull Spinner spnCompositeSchemeType,
      @NonNull Spinner spnCreditLimit, @NonNull SwitchCompat swDisableProductImage,
      @NonNull SwitchCompat swEnableAutomaticRoundOff, @NonNull SwitchCompat swEnableCess,
      @NonNull SwitchCompat swEnableCompositeScheme, @NonNull SwitchCompat swEnableDynamicBarcode,
      @NonNull SwitchCompat swEnableKFCess, @NonNull SwitchCompat swEnableRegionalName,
      @NonNull SwitchCompat swEnableShippingAddress, @NonNull SwitchCompat swEnableStoreUPI) {
    this.rootView = rootView;
    this.layCompositeSchemeType = layCompositeSchemeType;
    this.layCreditLimit = layCreditLimit;
    this.layEnableAutomaticRoundOff = layEnableAutomaticRoundOff;
    this.layEnableCess = layEnableCess;
    this.layEnableCompositeScheme = layEnableCompositeScheme;
    this.layEnableKFCess = layEnableKFCess;
    this.layEnableRegionalName = layEnableRegionalName;
    this.layEnableShippingAddress = layEnableShippingAddress;
    this.layEnableStoresUPIPayment = layEnableStoresUPIPayment;
    this.laysEnableDynamicBarcode = laysEnableDynamicBarcode;
    this.layswDisableProductImage = layswDisableProductImage;
    this.spnCompositeSchemeType = spnCompositeSchemeType;
    this.spnCreditLimit = spnCreditLimit;
    this.swDisableProductImage = swDisableProductImage;
    this.swEnableAutomaticRoundOff = swEnableAutomaticRoundOff;
    this.swEnableCess = swEnableCess;
    this.swEnableCompositeScheme = swEnableCompositeScheme;
    this.swEnableDynamicBarcode = swEnableDynamicBarcode;
    this.swEnableKFCess = swEnableKFCess;
    this.swEnableRegionalName = swEnableRegionalName;
    this.swEnableShippingAddress = swEnableShippingAddress;
    this.swEnableStoreUPI = swEnableStoreUPI;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView exactly as received by bind, not a new view.
    return rootView;
  }

  @NonNull
  public static ContentCompanySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCompanySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches; the optional parent only supplies layout
    // params for the new root.
    View root = inflater.inflate(R.layout.content_company_setting, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException, since
    // nothing guards that combination.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent when bind runs, so a bind failure here leaves that view
    // attached.
    return bind(root);
  }

  @NonNull
  public static ContentCompanySettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block.
    int id;
    // Lookups run in field order, so when several IDs are missing the message names the earliest;
    // for example, lacking both layCreditLimit and swEnableStoreUPI reports layCreditLimit.
    missingId: {
      id = R.id.layCompositeSchemeType;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when
      // the ID is absent, which drives the breaks below.
      RelativeLayout layCompositeSchemeType = ViewBindings.findChildViewById(rootView, id);
      if (layCompositeSchemeType == null) {
        break missingId;
      }

      id = R.id.layCreditLimit;
      RelativeLayout layCreditLimit = ViewBindings.findChildViewById(rootView, id);
      if (layCreditLimit == null) {
        break missingId;
      }

      id = R.id.layEnableAutomaticRoundOff;
      RelativeLayout layEnableAutomaticRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (layEnableAutomaticRoundOff == null) {
        break missingId;
      }

      id = R.id.layEnableCess;
      RelativeLayout layEnableCess = ViewBindings.findChildViewById(rootView, id);
      if (layEnableCess == null) {
        break missingId;
      }

      id = R.id.layEnableCompositeScheme;
      RelativeLayout layEnableCompositeScheme = ViewBindings.findChildViewById(rootView, id);
      if (layEnableCompositeScheme == null) {
        break missingId;
      }

      id = R.id.layEnableKFCess;
      RelativeLayout layEnableKFCess = ViewBindings.findChildViewById(rootView, id);
      if (layEnableKFCess == null) {
        break missingId;
      }

      id = R.id.layEnableRegionalName;
      RelativeLayout layEnableRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (layEnableRegionalName == null) {
        break missingId;
      }

      id = R.id.layEnableShippingAddress;
      RelativeLayout layEnableShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (layEnableShippingAddress == null) {
        break missingId;
      }

      id = R.id.layEnableStoresUPIPayment;
      RelativeLayout layEnableStoresUPIPayment = ViewBindings.findChildViewById(rootView, id);
      if (layEnableStoresUPIPayment == null) {
        break missingId;
      }

      id = R.id.laysEnableDynamicBarcode;
      RelativeLayout laysEnableDynamicBarcode = ViewBindings.findChildViewById(rootView, id);
      if (laysEnableDynamicBarcode == null) {
        break missingId;
      }

      id = R.id.layswDisableProductImage;
      RelativeLayout layswDisableProductImage = ViewBindings.findChildViewById(rootView, id);
      if (layswDisableProductImage == null) {
        break missingId;
      }

      // Spinner lookups follow all eleven RelativeLayout lookups; moving them changes only which
      // ID gets reported first, not the outcome.
      id = R.id.spnCompositeSchemeType;
      Spinner spnCompositeSchemeType = ViewBindings.findChildViewById(rootView, id);
      if (spnCompositeSchemeType == null) {
        break missingId;
      }

      id = R.id.spnCreditLimit;
      Spinner spnCreditLimit = ViewBindings.findChildViewById(rootView, id);
      if (spnCreditLimit == null) {
        break missingId;
      }

      // From here the nine SwitchCompat lookups run in alphabetical order of their IDs, matching
      // the field order.
      id = R.id.swDisableProductImage;
      SwitchCompat swDisableProductImage = ViewBindings.findChildViewById(rootView, id);
      if (swDisableProductImage == null) {
        break missingId;
      }

      id = R.id.swEnableAutomaticRoundOff;
      SwitchCompat swEnableAutomaticRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (swEnableAutomaticRoundOff == null) {
        break missingId;
      }

      id = R.id.swEnableCess;
      SwitchCompat swEnableCess = ViewBindings.findChildViewById(rootView, id);
      if (swEnableCess == null) {
        break missingId;
      }

      id = R.id.swEnableCompositeScheme;
      SwitchCompat swEnableCompositeScheme = ViewBindings.findChildViewById(rootView, id);
      if (swEnableCompositeScheme == null) {
        break missingId;
      }

      id = R.id.swEnableDynamicBarcode;
      SwitchCompat swEnableDynamicBarcode = ViewBindings.findChildViewById(rootView, id);
      if (swEnableDynamicBarcode == null) {
        break missingId;
      }

      id = R.id.swEnableKFCess;
      SwitchCompat swEnableKFCess = ViewBindings.findChildViewById(rootView, id);
      if (swEnableKFCess == null) {
        break missingId;
      }

      id = R.id.swEnableRegionalName;
      SwitchCompat swEnableRegionalName = ViewBindings.findChildViewById(rootView, id);
      if (swEnableRegionalName == null) {
        break missingId;
      }

      id = R.id.swEnableShippingAddress;
      SwitchCompat swEnableShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (swEnableShippingAddress == null) {
        break missingId;
      }

      id = R.id.swEnableStoreUPI;
      SwitchCompat swEnableStoreUPI = ViewBindings.findChildViewById(rootView, id);
      if (swEnableStoreUPI == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null; the ScrollView cast then fails
      // with ClassCastException if the layout's top-level view is another class.
      return new ContentCompanySettingBinding((ScrollView) rootView, layCompositeSchemeType,
          layCreditLimit, layEnableAutomaticRoundOff, layEnableCess, layEnableCompositeScheme,
          layEnableKFCess, layEnableRegionalName, layEnableShippingAddress,
          layEnableStoresUPIPayment, laysEnableDynamicBarcode, layswDisableProductImage,
          spnCompositeSchemeType, spnCreditLimit, swDisableProductImage, swEnableAutomaticRoundOff,
          swEnableCess, swEnableCompositeScheme, swEnableDynamicBarcode, swEnableKFCess,
          swEnableRegionalName, swEnableShippingAddress, swEnableStoreUPI);
    }
    // id still holds the ID whose lookup failed, and getResourceName converts it into the full
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it; a layout missing a
    // required view fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
