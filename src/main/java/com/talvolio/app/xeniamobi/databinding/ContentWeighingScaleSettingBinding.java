/*
 * Binds the weighing scale settings layout, whose root is a ScrollView, to eighteen typed views.
 * These are two images, two enable switches, two spinners, two text fields, a label and the
 * containers grouping the weighing machine and barcode sections. inflate creates the layout,
 * optionally adds it to a parent, then hands it to bind. bind resolves every child by id in one
 * fixed order and builds the binding only when all are found. The first absent view stops the
 * search and is reported by its full resource name in a NullPointerException.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

/**
 * Instances exist only through bind, since the constructor is private; any instance therefore
 * holds all eighteen views, none of them null.
 */
public final class ContentWeighingScaleSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from R.id.BarTypeInfo; it is the first view looked up, so its absence is reported before
   * that of any other view.
   */
  @NonNull
  public final ImageView BarTypeInfo;

  @NonNull
  public final ImageView imgBarcodeFormat;

  @NonNull
  public final RelativeLayout layEnableWeighingBarcode;

  @NonNull
  public final RelativeLayout layEnableWeighingMachine;

  @NonNull
  public final LinearLayout layWMBarcodeContent;

  @NonNull
  public final RelativeLayout layWMBarcodeItemDigitCount;

  @NonNull
  public final RelativeLayout layWMBarcodePrefix;

  @NonNull
  public final RelativeLayout layWMBarcodetype;

  @NonNull
  public final RelativeLayout layWMConnectionInfo;

  @NonNull
  public final RelativeLayout layWMConnectionType;

  @NonNull
  public final LinearLayout layWeighingMachineContent;

  @NonNull
  public final TextView lblWMConnectSpinner;

  @NonNull
  public final Spinner spnBarcodeFormat;

  @NonNull
  public final Spinner spnWMConnectionType;

  /**
   * Typed as the AppCompat SwitchCompat, so code using this field must work with that class rather
   * than android.widget.Switch, which the printer settings binding uses.
   */
  @NonNull
  public final SwitchCompat swEnableWeighingBarcode;

  @NonNull
  public final SwitchCompat swEnableWeighingMachine;

  @NonNull
  public final EditText txtWMBarcodeItemDigitCount;

  @NonNull
  public final EditText txtWMBarcodePrefix;

  /**
   * Parameter order must stay aligned with the call at the end of bind; nine parameters are
   * layouts and seven of those share RelativeLayout, so a swapped pair would compile and silently
   * wire the wrong containers.
   */
  private ContentWeighingScaleSettingBinding(@NonNull ScrollView rootView,
      @NonNull ImageView BarTypeInfo, @NonNull ImageView imgBarcodeFormat,
      @NonNull RelativeLayout layEnableWeighingBarcode,
      @NonNull RelativeLayout layEnableWeighingMachine,
      @NonNull LinearLayout layWMBarcodeContent,
      @NonNull RelativeLayout layWMBarcodeItemDigitCount,
      @NonNull RelativeLayout layWMBarcodePrefix, @NonNull RelativeLayout layWMBarcodetype,
      @NonNull RelativeLayout layWMConnectionInfo, @NonNull RelativeLayout layWMConnectionType,
      @NonNull LinearLayout layWeighingMachineContent, @NonNull TextView lblWMConnectSpinner,
      @NonNull Spinner spnBarcodeFormat, @NonNull Spinner spnWMConnectionType,
      @NonNull SwitchCompat swEnableWeighingBarcode, @NonNull SwitchCompat swEnableWeighingMachine,
      @NonNull EditText txtWMBarcodeItemDigitCount, @NonNull EditText txtWMBarcodePrefix) {
    this.rootView = rootView;
    this.BarTypeInfo = BarTypeInfo;
    this.imgBarcodeFormat = imgBarcodeFormat;
    this.layEnableWeighingBarcode = layEnableWeighingBarcode;
    this.layEnableWeighingMachine = layEnableWeighingMachine;
    this.layWMBarcodeContent = layWMBarcodeContent;
    this.layWMBarcodeItemDigitCount = layWMBarcodeItemDigitCount;
    this.layWMBarcodePrefix = layWMBarcodePrefix;
    this.layWMBarcodetype = layWMBarcodetype;
    this.layWMConnectionInfo = layWMConnectionInfo;
    this.layWMConnectionType = layWMConnectionType;
    this.layWeighingMachineContent = layWeighingMachineContent;
    this.lblWMConnectSpinner = lblWMConnectSpinner;
    this.spnBarcodeFormat = spnBarcodeFormat;
    this.spnWMConnectionType = spnWMConnectionType;
    this.swEnableWeighingBarcode = swEnableWeighingBarcode;
    this.swEnableWeighingMachine = swEnableWeighingMachine;
    this.txtWMBarcodeItemDigitCount = txtWMBarcodeItemDigitCount;
    this.txtWMBarcodePrefix = txtWMBarcodePrefix;
  }

  /**
   * Returns the same ScrollView that bind received, typed as ScrollView instead of the plain View
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentWeighingScaleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentWeighingScaleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added below, so the returned root
    // stays the layout root.
    View root = inflater.inflate(R.layout.content_weighing_scale_setting, parent, false);
    // addView throws if parent is null while attachToParent is true; it also runs before bind, so
    // a layout with a missing child is already attached when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentWeighingScaleSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // Each lookup first stores its id, so at any break id names exactly the view that failed;
      // for instance, if spnBarcodeFormat is absent, id holds R.id.spnBarcodeFormat and later
      // views are never looked up.
      id = R.id.BarTypeInfo;
      ImageView BarTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (BarTypeInfo == null) {
        break missingId;
      }

      id = R.id.imgBarcodeFormat;
      ImageView imgBarcodeFormat = ViewBindings.findChildViewById(rootView, id);
      if (imgBarcodeFormat == null) {
        break missingId;
      }

      id = R.id.layEnableWeighingBarcode;
      RelativeLayout layEnableWeighingBarcode = ViewBindings.findChildViewById(rootView, id);
      if (layEnableWeighingBarcode == null) {
        break missingId;
      }

      id = R.id.layEnableWeighingMachine;
      RelativeLayout layEnableWeighingMachine = ViewBindings.findChildViewById(rootView, id);
      if (layEnableWeighingMachine == null) {
        break missingId;
      }

      id = R.id.layWMBarcodeContent;
      LinearLayout layWMBarcodeContent = ViewBindings.findChildViewById(rootView, id);
      if (layWMBarcodeContent == null) {
        break missingId;
      }

      id = R.id.layWMBarcodeItemDigitCount;
      RelativeLayout layWMBarcodeItemDigitCount = ViewBindings.findChildViewById(rootView, id);
      if (layWMBarcodeItemDigitCount == null) {
        break missingId;
      }

      id = R.id.layWMBarcodePrefix;
      RelativeLayout layWMBarcodePrefix = ViewBindings.findChildViewById(rootView, id);
      if (layWMBarcodePrefix == null) {
        break missingId;
      }

      id = R.id.layWMBarcodetype;
      RelativeLayout layWMBarcodetype = ViewBindings.findChildViewById(rootView, id);
      if (layWMBarcodetype == null) {
        break missingId;
      }

      id = R.id.layWMConnectionInfo;
      RelativeLayout layWMConnectionInfo = ViewBindings.findChildViewById(rootView, id);
      if (layWMConnectionInfo == null) {
        break missingId;
      }

      id = R.id.layWMConnectionType;
      RelativeLayout layWMConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (layWMConnectionType == null) {
        break missingId;
      }

      id = R.id.layWeighingMachineContent;
      LinearLayout layWeighingMachineContent = ViewBindings.findChildViewById(rootView, id);
      if (layWeighingMachineContent == null) {
        break missingId;
      }

      id = R.id.lblWMConnectSpinner;
      TextView lblWMConnectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lblWMConnectSpinner == null) {
        break missingId;
      }

      id = R.id.spnBarcodeFormat;
      Spinner spnBarcodeFormat = ViewBindings.findChildViewById(rootView, id);
      if (spnBarcodeFormat == null) {
        break missingId;
      }

      id = R.id.spnWMConnectionType;
      Spinner spnWMConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (spnWMConnectionType == null) {
        break missingId;
      }

      id = R.id.swEnableWeighingBarcode;
      SwitchCompat swEnableWeighingBarcode = ViewBindings.findChildViewById(rootView, id);
      if (swEnableWeighingBarcode == null) {
        break missingId;
      }

      id = R.id.swEnableWeighingMachine;
      SwitchCompat swEnableWeighingMachine = ViewBindings.findChildViewById(rootView, id);
      if (swEnableWeighingMachine == null) {
        break missingId;
      }

      id = R.id.txtWMBarcodeItemDigitCount;
      EditText txtWMBarcodeItemDigitCount = ViewBindings.findChildViewById(rootView, id);
      if (txtWMBarcodeItemDigitCount == null) {
        break missingId;
      }

      id = R.id.txtWMBarcodePrefix;
      EditText txtWMBarcodePrefix = ViewBindings.findChildViewById(rootView, id);
      if (txtWMBarcodePrefix == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; another root type throws ClassCastException, but only
      // after all eighteen lookups have succeeded.
      return new ContentWeighingScaleSettingBinding((ScrollView) rootView, BarTypeInfo,
          imgBarcodeFormat, layEnableWeighingBarcode, layEnableWeighingMachine, layWMBarcodeContent,
          layWMBarcodeItemDigitCount, layWMBarcodePrefix, layWMBarcodetype, layWMConnectionInfo,
          layWMConnectionType, layWeighingMachineContent, lblWMConnectSpinner, spnBarcodeFormat,
          spnWMConnectionType, swEnableWeighingBarcode, swEnableWeighingMachine,
          txtWMBarcodeItemDigitCount, txtWMBarcodePrefix);
    }
    // Only reached through a break, so id is always one of the eighteen ids just looked up, and
    // the root's Resources can turn it back into a name.
    String missingId = rootView.getResources().getResourceName(id);
    // Message example: "Missing required view with ID:
    // com.talvolio.app.xeniamobi:id/txtWMBarcodePrefix".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
