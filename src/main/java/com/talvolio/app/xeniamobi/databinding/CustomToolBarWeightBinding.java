/*
 * Wraps a layout whose root is an AppBarLayout with fourteen required child views: a Toolbar and
 * title, a Button, a LinearLayout, a TextView named lblWeightDisplay, and three footer groups of
 * one RelativeLayout and two TextViews each. Both inflate overloads create the tree and pass it to
 * bind, and bind can also wrap a tree inflated elsewhere. bind finds every child in a fixed order
 * before the private constructor runs, so each public field of a returned instance is non-null.
 * Callers then read and update these views through the fields instead of repeating id lookups.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class CustomToolBarWeightBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Field and id share the same capitalised spelling, R.id.HeaderPriceSection, which is why the
   * field starts with a capital letter.
   */
  @NonNull
  public final LinearLayout HeaderPriceSection;

  @NonNull
  public final Button btnTareButton;

  /**
   * The three lay fields share their suffixes Balance, Total and TotalTax with the matching lbl
   * and txt TextViews. bind checks all three RelativeLayouts before any of those TextViews.
   */
  @NonNull
  public final RelativeLayout layBillCreationFooterBalance;

  @NonNull
  public final RelativeLayout layBillCreationFooterTotal;

  @NonNull
  public final RelativeLayout layBillCreationFooterTotalTax;

  @NonNull
  public final TextView lblBillCreationFooterBalance;

  @NonNull
  public final TextView lblBillCreationFooterTotal;

  @NonNull
  public final TextView lblBillCreationFooterTotalTax;

  @NonNull
  public final TextView lblWeightDisplay;

  /**
   * toolbarTitle below is bound from R.id.toolbar_title, not from an id spelled like the field.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView txtBillCreationFooterBalance;

  @NonNull
  public final TextView txtBillCreationFooterTotal;

  @NonNull
  public final TextView txtBillCreationFooterTotalTax;

  /**
   * The parameters follow the same order as the fields and as bind's lookups. Many adjacent
   * parameters are TextViews, so swapping two arguments would still compile but would attach the
   * wrong view to a field.
   */
  private CustomToolBarWeightBinding(@NonNull AppBarLayout rootView,
      @NonNull LinearLayout HeaderPriceSection, @NonNull Button btnTareButton,
      @NonNull RelativeLayout layBillCreationFooterBalance,
      @NonNull RelativeLayout layBillCreationFooterTotal,
      @NonNull RelativeLayout layBillCreationFooterTotalTax,
      @NonNull TextView lblBillCreationFooterBalance, @NonNull TextView lblBillCreationFooterTotal,
      @NonNull TextView lblBillCreationFooterTotalTax, @NonNull TextView lblWeightDisplay,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull TextView txtBillCreationFooterBalance, @NonNull TextView txtBillCreationFooterTotal,
      @NonNull TextView txtBillCreationFooterTotalTax) {
    this.rootView = rootView;
    this.HeaderPriceSection = HeaderPriceSection;
    this.btnTareButton = btnTareButton;
    this.layBillCreationFooterBalance = layBillCreationFooterBalance;
    this.layBillCreationFooterTotal = layBillCreationFooterTotal;
    this.layBillCreationFooterTotalTax = layBillCreationFooterTotalTax;
    this.lblBillCreationFooterBalance = lblBillCreationFooterBalance;
    this.lblBillCreationFooterTotal = lblBillCreationFooterTotal;
    this.lblBillCreationFooterTotalTax = lblBillCreationFooterTotalTax;
    this.lblWeightDisplay = lblWeightDisplay;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.txtBillCreationFooterBalance = txtBillCreationFooterBalance;
    this.txtBillCreationFooterTotal = txtBillCreationFooterTotal;
    this.txtBillCreationFooterTotalTax = txtBillCreationFooterTotalTax;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolBarWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolBarWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the root is added with
    // parent.addView only after it has been inflated.
    View root = inflater.inflate(R.layout.custom_tool_bar_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolBarWeightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The fourteen lookups run top to bottom, and the first null exits the block with id naming
    // that view. For example, if the first thirteen are found but txtBillCreationFooterTotalTax is
    // missing, those thirteen results are dropped and the message names
    // txtBillCreationFooterTotalTax. Only one missing view is reported for each call.
    missingId: {
      id = R.id.HeaderPriceSection;
      LinearLayout HeaderPriceSection = ViewBindings.findChildViewById(rootView, id);
      if (HeaderPriceSection == null) {
        break missingId;
      }

      id = R.id.btnTareButton;
      Button btnTareButton = ViewBindings.findChildViewById(rootView, id);
      if (btnTareButton == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterBalance;
      RelativeLayout layBillCreationFooterBalance = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooterBalance == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotal;
      RelativeLayout layBillCreationFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooterTotal == null) {
        break missingId;
      }

      id = R.id.layBillCreationFooterTotalTax;
      RelativeLayout layBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (layBillCreationFooterTotalTax == null) {
        break missingId;
      }

      // The three lbl TextViews are checked after all three lay containers and before
      // lblWeightDisplay.
      id = R.id.lblBillCreationFooterBalance;
      TextView lblBillCreationFooterBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblBillCreationFooterBalance == null) {
        break missingId;
      }

      id = R.id.lblBillCreationFooterTotal;
      TextView lblBillCreationFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblBillCreationFooterTotal == null) {
        break missingId;
      }

      id = R.id.lblBillCreationFooterTotalTax;
      TextView lblBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (lblBillCreationFooterTotalTax == null) {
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

      // The txt TextViews come last in this order, so they are checked only after the toolbar and
      // title are found.
      id = R.id.txtBillCreationFooterBalance;
      TextView txtBillCreationFooterBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBillCreationFooterBalance == null) {
        break missingId;
      }

      id = R.id.txtBillCreationFooterTotal;
      TextView txtBillCreationFooterTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtBillCreationFooterTotal == null) {
        break missingId;
      }

      id = R.id.txtBillCreationFooterTotalTax;
      TextView txtBillCreationFooterTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (txtBillCreationFooterTotalTax == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an AppBarLayout. The arguments are
      // passed in constructor order.
      return new CustomToolBarWeightBinding((AppBarLayout) rootView, HeaderPriceSection,
          btnTareButton, layBillCreationFooterBalance, layBillCreationFooterTotal,
          layBillCreationFooterTotalTax, lblBillCreationFooterBalance, lblBillCreationFooterTotal,
          lblBillCreationFooterTotalTax, lblWeightDisplay, toolbar, toolbarTitle,
          txtBillCreationFooterBalance, txtBillCreationFooterTotal, txtBillCreationFooterTotalTax);
    }
    // This line is reached only through a break. getResourceName gives the package:type/entry name
    // for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
