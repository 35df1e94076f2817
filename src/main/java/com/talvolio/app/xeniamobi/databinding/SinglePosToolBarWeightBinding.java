/*
 * Wraps the single_pos_tool_bar_weight view tree, an AppBarLayout root holding a Toolbar, a title,
 * a tare button, a weight label and three edit fields. inflate builds the tree from
 * R.layout.single_pos_tool_bar_weight and passes it to bind. bind checks seven ids in a fixed
 * order and stops at the first absent one with a NullPointerException naming it. The constructor
 * runs only when all seven are found, so every field of a returned binding is non-null.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talvolio.app.xeniamobi.R;

public final class SinglePosToolBarWeightBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Button btnTareButton;

  @NonNull
  public final TextView lblWeightDisplay;

  /**
   * Only bound here. Installing it as an activity's action bar is left to the caller.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The field name is toolbarTitle but its id is toolbar_title, so lookups and layout edits must
   * use the underscored R.id name.
   */
  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final EditText txtPOSInvoiceDate;

  @NonNull
  public final EditText txtPOSInvoiceNo;

  @NonNull
  public final EditText txtPOSInvoiceTime;

  /**
   * Reached only from bind after all seven lookups succeed.
   */
  private SinglePosToolBarWeightBinding(@NonNull AppBarLayout rootView,
      @NonNull Button btnTareButton, @NonNull TextView lblWeightDisplay, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull EditText txtPOSInvoiceDate,
      @NonNull EditText txtPOSInvoiceNo, @NonNull EditText txtPOSInvoiceTime) {
    this.rootView = rootView;
    this.btnTareButton = btnTareButton;
    this.lblWeightDisplay = lblWeightDisplay;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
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
  public static SinglePosToolBarWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglePosToolBarWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and is never attached during inflation. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.single_pos_tool_bar_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglePosToolBarWeightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is updated before each lookup, so a failed lookup leaves the matching id for the
      // error message. With several ids missing, the earliest in this sequence is the one
      // reported.
      id = R.id.btnTareButton;
      Button btnTareButton = ViewBindings.findChildViewById(rootView, id);
      if (btnTareButton == null) {
        break missingId;
      }

      id = R.id.lblWeightDisplay;
      TextView lblWeightDisplay = ViewBindings.findChildViewById(rootView, id);
      if (lblWeightDisplay == null) {
        break missingId;
      }

      // The Toolbar is looked up before its title text. If both are missing, the message names
      // toolbar, not toolbar_title.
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

      // The AppBarLayout cast comes last, so a root of another type passes every id check and then
      // throws ClassCastException.
      return new SinglePosToolBarWeightBinding((AppBarLayout) rootView, btnTareButton,
          lblWeightDisplay, toolbar, toolbarTitle, txtPOSInvoiceDate, txtPOSInvoiceNo,
          txtPOSInvoiceTime);
    }
    // getResourceName converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
