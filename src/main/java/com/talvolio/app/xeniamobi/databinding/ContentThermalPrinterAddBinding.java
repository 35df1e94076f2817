/*
 * Binds the thermal printer add layout to typed references to its twelve views under a ScrollView
 * root. These are a Button, two RelativeLayouts, two LinearLayouts, a TextView, three Spinners, a
 * Switch, a Material components TextInputEditText and a rengwuxian MaterialEditText. Each inflate
 * overload ends in bind, which finds the children by id in declaration order and constructs the
 * instance only when none is missing. The instance stores these references and nothing else.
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
import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

public final class ContentThermalPrinterAddBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ScrollView, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnTestPrint;

  /**
   * Container views are bound too: this, layItemTableInclusive and the two LinearLayout fields are
   * ViewGroups, found by the same id search as the widgets inside them.
   */
  @NonNull
  public final RelativeLayout layConnectionInfo;

  @NonNull
  public final LinearLayout layConnectionType;

  @NonNull
  public final RelativeLayout layItemTableInclusive;

  @NonNull
  public final LinearLayout layPrintingSize;

  @NonNull
  public final TextView lblConnectSpinner;

  @NonNull
  public final Spinner spnConnectionType;

  @NonNull
  public final Spinner spnPrinterModel;

  @NonNull
  public final Spinner spnPrintingSize;

  /**
   * A framework android.widget.Switch; a view under this id of any other class would fail the cast
   * at its assignment in bind.
   */
  @NonNull
  public final Switch swItemTableInclusive;

  /**
   * The only field from the Material components library; txtPrinterName below is a
   * MaterialEditText from a different library.
   */
  @NonNull
  public final TextInputEditText txtNoOfPrint;

  @NonNull
  public final MaterialEditText txtPrinterName;

  /**
   * Private; runs only from bind after all twelve lookups passed their null checks.
   */
  private ContentThermalPrinterAddBinding(@NonNull ScrollView rootView,
      @NonNull Button btnTestPrint, @NonNull RelativeLayout layConnectionInfo,
      @NonNull LinearLayout layConnectionType, @NonNull RelativeLayout layItemTableInclusive,
      @NonNull LinearLayout layPrintingSize, @NonNull TextView lblConnectSpinner,
      @NonNull Spinner spnConnectionType, @NonNull Spinner spnPrinterModel,
      @NonNull Spinner spnPrintingSize, @NonNull Switch swItemTableInclusive,
      @NonNull TextInputEditText txtNoOfPrint, @NonNull MaterialEditText txtPrinterName) {
    this.rootView = rootView;
    this.btnTestPrint = btnTestPrint;
    this.layConnectionInfo = layConnectionInfo;
    this.layConnectionType = layConnectionType;
    this.layItemTableInclusive = layItemTableInclusive;
    this.layPrintingSize = layPrintingSize;
    this.lblConnectSpinner = lblConnectSpinner;
    this.spnConnectionType = spnConnectionType;
    this.spnPrinterModel = spnPrinterModel;
    this.spnPrintingSize = spnPrintingSize;
    this.swItemTableInclusive = swItemTableInclusive;
    this.txtNoOfPrint = txtNoOfPrint;
    this.txtPrinterName = txtPrinterName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentThermalPrinterAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached, with no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentThermalPrinterAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is asked never to attach; the parent, if any, only informs the root's layout
    // params. The addView below does the attaching and throws NullPointerException if the flag is
    // true and parent is null.
    View root = inflater.inflate(R.layout.content_thermal_printer_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentThermalPrinterAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters only for the error: with spnPrinterModel and txtPrinterName both missing,
      // seven lookups succeed, the eighth breaks out, and the message names spnPrinterModel.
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
      // findChildViewById returns a generic type, so a view under this id that is not a Switch
      // throws ClassCastException here rather than breaking out.
      Switch swItemTableInclusive = ViewBindings.findChildViewById(rootView, id);
      if (swItemTableInclusive == null) {
        break missingId;
      }

      id = R.id.txtNoOfPrint;
      TextInputEditText txtNoOfPrint = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOfPrint == null) {
        break missingId;
      }

      id = R.id.txtPrinterName;
      MaterialEditText txtPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterName == null) {
        break missingId;
      }

      return new ContentThermalPrinterAddBinding((ScrollView) rootView, btnTestPrint,
          layConnectionInfo, layConnectionType, layItemTableInclusive, layPrintingSize,
          lblConnectSpinner, spnConnectionType, spnPrinterModel, spnPrintingSize,
          swItemTableInclusive, txtNoOfPrint, txtPrinterName);
    }
    // The thrown message uses getResourceName's package:type/entry form, ending in
    // id/spnPrinterModel for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
