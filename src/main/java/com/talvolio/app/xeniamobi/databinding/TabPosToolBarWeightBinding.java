/*
 * Binds the views of the tab_pos_tool_bar_weight layout, whose root is an AppBarLayout, to typed
 * fields, so callers reach the toolbar, cart, tare button, weight display and invoice fields
 * without doing their own id lookups. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up every required child by id and either constructs the binding or throws,
 * naming the first id it could not find. The constructor is private, so instances come only from
 * bind.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talvolio.app.xeniamobi.R;

public final class TabPosToolBarWeightBinding implements ViewBinding {
  /**
   * Returned through getRoot; it is the view passed to bind, cast to AppBarLayout.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final RelativeLayout btnCart;

  @NonNull
  public final Button btnTareButton;

  @NonNull
  public final LinearLayout layWeighingScale;

  @NonNull
  public final TextView lblWeightDisplay;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView txtCartCount;

  @NonNull
  public final EditText txtPOSInvoiceDate;

  @NonNull
  public final EditText txtPOSInvoiceNo;

  @NonNull
  public final EditText txtPOSInvoiceTime;

  private TabPosToolBarWeightBinding(@NonNull AppBarLayout rootView,
      @NonNull RelativeLayout btnCart, @NonNull Button btnTareButton,
      @NonNull LinearLayout layWeighingScale, @NonNull TextView lblWeightDisplay,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView txtCartCount,
      @NonNull EditText txtPOSInvoiceDate, @NonNull EditText txtPOSInvoiceNo,
      @NonNull EditText txtPOSInvoiceTime) {
    this.rootView = rootView;
    this.btnCart = btnCart;
    this.btnTareButton = btnTareButton;
    this.layWeighingScale = layWeighingScale;
    this.lblWeightDisplay = lblWeightDisplay;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtCartCount = txtCartCount;
    this.txtPOSInvoiceDate = txtPOSInvoiceDate;
    this.txtPOSInvoiceNo = txtPOSInvoiceNo;
    this.txtPOSInvoiceTime = txtPOSInvoiceTime;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPosToolBarWeightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPosToolBarWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params from
    // parent, while adding is left to the next step. With attachToParent true, parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.tab_pos_tool_bar_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPosToolBarWeightBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // The checks run in the order below and stop at the first null, so if btnCart and toolbar were
    // both absent, only btnCart would be reported.
    missingId: {
      id = R.id.btnCart;
      RelativeLayout btnCart = ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      id = R.id.btnTareButton;
      Button btnTareButton = ViewBindings.findChildViewById(rootView, id);
      if (btnTareButton == null) {
        break missingId;
      }

      id = R.id.layWeighingScale;
      LinearLayout layWeighingScale = ViewBindings.findChildViewById(rootView, id);
      if (layWeighingScale == null) {
        break missingId;
      }

      id = R.id.lblWeightDisplay;
      TextView lblWeightDisplay = ViewBindings.findChildViewById(rootView, id);
      if (lblWeightDisplay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.txtCartCount;
      TextView txtCartCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCartCount == null) {
        break missingId;
      }

      id = R.id.txtPOSInvoiceDate;
      EditText txtPOSInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSInvoiceDate == null) {
        break missingId;
      }

      id = R.id.txtPOSInvoiceNo;
      EditText txtPOSInvoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSInvoiceNo == null) {
        break missingId;
      }

      id = R.id.txtPOSInvoiceTime;
      EditText txtPOSInvoiceTime = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSInvoiceTime == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not an AppBarLayout.
      return new TabPosToolBarWeightBinding((AppBarLayout) rootView, btnCart, btnTareButton,
          layWeighingScale, lblWeightDisplay, toolbar, toolbarTitle, txtCartCount,
          txtPOSInvoiceDate, txtPOSInvoiceNo, txtPOSInvoiceTime);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view, for example ending in id/txtCartCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
