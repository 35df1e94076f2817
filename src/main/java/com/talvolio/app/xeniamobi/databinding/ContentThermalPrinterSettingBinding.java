/*
 * Wraps the inflated thermal printer settings layout, whose root is a ScrollView, and gives
 * callers typed references to its test button, three spinners, two switches, the copy-count field
 * and the container layouts around them. Both inflate overloads end in bind. bind looks up each
 * child by resource id in a fixed order and builds an instance only after every lookup has
 * succeeded. The first lookup that returns null ends the search and becomes a NullPointerException
 * naming that id. The binding holds only final references, so it points at the view tree as it was
 * when bind ran.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * once an instance exists.
 */
public final class ContentThermalPrinterSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View return type of ViewBinding to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnTestPrint;

  @NonNull
  public final RelativeLayout layConnectionInfo;

  @NonNull
  public final LinearLayout layConnectionType;

  @NonNull
  public final RelativeLayout layItemTableInclusive;

  @NonNull
  public final LinearLayout layPrintingSize;

  @NonNull
  public final RelativeLayout laySharedPrinterEnabled;

  @NonNull
  public final TextView lblConnectSpinner;

  @NonNull
  public final Spinner spnConnectionType;

  @NonNull
  public final Spinner spnPrinterModel;

  @NonNull
  public final Spinner spnPrintingSize;

  @NonNull
  public final Switch swItemTableInclusive;

  @NonNull
  public final Switch swSharedPrinter;

  @NonNull
  public final TextInputEditText txtNoOfPrint;

  /**
   * Stores the views exactly as bind found them and checks nothing itself, so the non-null
   * guarantee rests entirely on bind.
   */
  private ContentThermalPrinterSettingBinding(@NonNull ScrollView rootView, @NonNull Button btnTestPrint,
      @NonNull RelativeLayout layConnectionInfo, @NonNull LinearLayout layConnectionType,
      @NonNull RelativeLayout layItemTableInclusive, @NonNull LinearLayout layPrintingSize,
      @NonNull RelativeLayout laySharedPrinterEnabled, @NonNull TextView lblConnectSpinner,
      @NonNull Spinner spnConnectionType, @NonNull Spinner spnPrinterModel,
      @NonNull Spinner spnPrintingSize, @NonNull Switch swItemTableInclusive,
      @NonNull Switch swSharedPrinter, @NonNull TextInputEditText txtNoOfPrint) {
    this.rootView = rootView;
    this.btnTestPrint = btnTestPrint;
    this.layConnectionInfo = layConnectionInfo;
    this.layConnectionType = layConnectionType;
    this.layItemTableInclusive = layItemTableInclusive;
    this.layPrintingSize = layPrintingSize;
    this.laySharedPrinterEnabled = laySharedPrinterEnabled;
    this.lblConnectSpinner = lblConnectSpinner;
    this.spnConnectionType = spnConnectionType;
    this.spnPrinterModel = spnPrinterModel;
    this.spnPrintingSize = spnPrintingSize;
    this.swItemTableInclusive = swItemTableInclusive;
    this.swSharedPrinter = swSharedPrinter;
    this.txtNoOfPrint = txtNoOfPrint;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentThermalPrinterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentThermalPrinterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attachToParent is true, so the inflater never adds
    // the view itself; the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.content_thermal_printer_setting, parent, false);
    // Attaching by hand after inflating keeps the returned view the layout root rather than the
    // parent; with attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so when a required child is missing the root has already been
    // added to parent by the time the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ContentThermalPrinterSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // Lookups run in this order; when several views are absent, only the first in this order is
      // reported.
      id = R.id.btnTestPrint;
      Button btnTestPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnTestPrint == null) {
        break missingId;
      }

      id = R.id.layConnectionInfo;
      RelativeLayout layConnectionInfo = ViewBindings.findChildViewById(rootView, id);
      if (layConnectionInfo == null) {
        break missingId;
      }

      id = R.id.layConnectionType;
      LinearLayout layConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (layConnectionType == null) {
        break missingId;
      }

      id = R.id.layItemTableInclusive;
      RelativeLayout layItemTableInclusive = ViewBindings.findChildViewById(rootView, id);
      if (layItemTableInclusive == null) {
        break missingId;
      }

      id = R.id.layPrintingSize;
      LinearLayout layPrintingSize = ViewBindings.findChildViewById(rootView, id);
      if (layPrintingSize == null) {
        break missingId;
      }

      id = R.id.laySharedPrinterEnabled;
      RelativeLayout laySharedPrinterEnabled = ViewBindings.findChildViewById(rootView, id);
      if (laySharedPrinterEnabled == null) {
        break missingId;
      }

      id = R.id.lblConnectSpinner;
      TextView lblConnectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lblConnectSpinner == null) {
        break missingId;
      }

      id = R.id.spnConnectionType;
      Spinner spnConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (spnConnectionType == null) {
        break missingId;
      }

      id = R.id.spnPrinterModel;
      Spinner spnPrinterModel = ViewBindings.findChildViewById(rootView, id);
      if (spnPrinterModel == null) {
        break missingId;
      }

      id = R.id.spnPrintingSize;
      Spinner spnPrintingSize = ViewBindings.findChildViewById(rootView, id);
      if (spnPrintingSize == null) {
        break missingId;
      }

      id = R.id.swItemTableInclusive;
      Switch swItemTableInclusive = ViewBindings.findChildViewById(rootView, id);
      if (swItemTableInclusive == null) {
        break missingId;
      }

      id = R.id.swSharedPrinter;
      Switch swSharedPrinter = ViewBindings.findChildViewById(rootView, id);
      if (swSharedPrinter == null) {
        break missingId;
      }

      id = R.id.txtNoOfPrint;
      TextInputEditText txtNoOfPrint = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOfPrint == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; a root of another type throws
      // ClassCastException here even though every child was found.
      return new ContentThermalPrinterSettingBinding((ScrollView) rootView, btnTestPrint,
          layConnectionInfo, layConnectionType, layItemTableInclusive, layPrintingSize,
          laySharedPrinterEnabled, lblConnectSpinner, spnConnectionType, spnPrinterModel,
          spnPrintingSize, swItemTableInclusive, swSharedPrinter, txtNoOfPrint);
    }
    // getResourceName gives the full form, e.g.
    // "com.talvolio.app.xeniamobi:id/spnPrinterModel" when only that spinner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
