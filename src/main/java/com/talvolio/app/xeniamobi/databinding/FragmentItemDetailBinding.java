/*
 * Inflates the fragment_item_detail layout, or wraps a view already inflated from it, and keeps a
 * final typed reference to each of 20 child views found by id under a RelativeLayout root. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor, so every
 * instance has all fields set. bind checks the ids one by one in a fixed order and stops at the
 * first one it cannot find. In that case it throws with that id's resource name and never returns
 * a partly filled object. Callers read the public fields directly and use getRoot as the view to
 * display.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;

public final class FragmentItemDetailBinding implements ViewBinding {
  /**
   * The view that bind received, cast to RelativeLayout; getRoot returns it, and it is not among
   * the looked-up children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSelectCustomer;

  @NonNull
  public final CardView layItemBillingDetails;

  @NonNull
  public final CardView layItemBillingHeader;

  @NonNull
  public final TextView lblItemBillingBillNo;

  @NonNull
  public final TextView lblItemBillingCusTaxRegNo;

  @NonNull
  public final TextView lblItemBillingCustomer;

  @NonNull
  public final TextView lblItemBillingDate;

  @NonNull
  public final TextView lblItemBillingExtras;

  @NonNull
  public final TextView lblItemBillingRate;

  @NonNull
  public final TextView lblItemBillingUnit;

  /**
   * The cast in bind needs the view at this id to be a Material Components TabLayout or a subclass
   * of it.
   */
  @NonNull
  public final TabLayout tabItemBillingProduct;

  /**
   * Label and value fields share a suffix, but the value views differ in type. BillNo, Date and
   * Unit are plain TextView, while Amount, CusTaxRegNo, Customer, Extras, Qty and Rate are
   * EditText, so only the latter return an Editable from getText.
   */
  @NonNull
  public final EditText txtItemBillingAmount;

  @NonNull
  public final TextView txtItemBillingBillNo;

  @NonNull
  public final EditText txtItemBillingCusTaxRegNo;

  @NonNull
  public final EditText txtItemBillingCustomer;

  @NonNull
  public final TextView txtItemBillingDate;

  @NonNull
  public final EditText txtItemBillingExtras;

  @NonNull
  public final EditText txtItemBillingQty;

  @NonNull
  public final EditText txtItemBillingRate;

  @NonNull
  public final TextView txtItemBillingUnit;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only copies references.
   */
  private FragmentItemDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSelectCustomer,
      @NonNull CardView layItemBillingDetails, @NonNull CardView layItemBillingHeader,
      @NonNull TextView lblItemBillingBillNo, @NonNull TextView lblItemBillingCusTaxRegNo,
      @NonNull TextView lblItemBillingCustomer, @NonNull TextView lblItemBillingDate,
      @NonNull TextView lblItemBillingExtras, @NonNull TextView lblItemBillingRate,
      @NonNull TextView lblItemBillingUnit, @NonNull TabLayout tabItemBillingProduct,
      @NonNull EditText txtItemBillingAmount, @NonNull TextView txtItemBillingBillNo,
      @NonNull EditText txtItemBillingCusTaxRegNo, @NonNull EditText txtItemBillingCustomer,
      @NonNull TextView txtItemBillingDate, @NonNull EditText txtItemBillingExtras,
      @NonNull EditText txtItemBillingQty, @NonNull EditText txtItemBillingRate,
      @NonNull TextView txtItemBillingUnit) {
    this.rootView = rootView;
    this.btnSelectCustomer = btnSelectCustomer;
    this.layItemBillingDetails = layItemBillingDetails;
    this.layItemBillingHeader = layItemBillingHeader;
    this.lblItemBillingBillNo = lblItemBillingBillNo;
    this.lblItemBillingCusTaxRegNo = lblItemBillingCusTaxRegNo;
    this.lblItemBillingCustomer = lblItemBillingCustomer;
    this.lblItemBillingDate = lblItemBillingDate;
    this.lblItemBillingExtras = lblItemBillingExtras;
    this.lblItemBillingRate = lblItemBillingRate;
    this.lblItemBillingUnit = lblItemBillingUnit;
    this.tabItemBillingProduct = tabItemBillingProduct;
    this.txtItemBillingAmount = txtItemBillingAmount;
    this.txtItemBillingBillNo = txtItemBillingBillNo;
    this.txtItemBillingCusTaxRegNo = txtItemBillingCusTaxRegNo;
    this.txtItemBillingCustomer = txtItemBillingCustomer;
    this.txtItemBillingDate = txtItemBillingDate;
    this.txtItemBillingExtras = txtItemBillingExtras;
    this.txtItemBillingQty = txtItemBillingQty;
    this.txtItemBillingRate = txtItemBillingRate;
    this.txtItemBillingUnit = txtItemBillingUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater gives the root no parent-derived layout params and does not
   * attach it; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build the root's layout params
    // for that parent type, and leaves attaching to the explicit addView below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, the root may already be inside parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Can also be called directly on a view inflated elsewhere. A root that is not a ViewGroup fails
   * at the first lookup, because findChildViewById then returns null. A ViewGroup of another class
   * fails at the RelativeLayout cast in the return.
   */
  @NonNull
  public static FragmentItemDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in 'id' for the error message.
    int id;
    // Only the return at the end of this block yields a binding; every break falls through to the
    // error path below.
    missingId: {
      id = R.id.btnSelectCustomer;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself. The result is cast to Button on assignment, so an id placed on a view of another
      // class throws ClassCastException before the null check.
      Button btnSelectCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectCustomer == null) {
        break missingId;
      }

      id = R.id.layItemBillingDetails;
      CardView layItemBillingDetails = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingDetails == null) {
        break missingId;
      }

      id = R.id.layItemBillingHeader;
      CardView layItemBillingHeader = ViewBindings.findChildViewById(rootView, id);
      if (layItemBillingHeader == null) {
        break missingId;
      }

      id = R.id.lblItemBillingBillNo;
      TextView lblItemBillingBillNo = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingBillNo == null) {
        break missingId;
      }

      id = R.id.lblItemBillingCusTaxRegNo;
      TextView lblItemBillingCusTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingCusTaxRegNo == null) {
        break missingId;
      }

      id = R.id.lblItemBillingCustomer;
      TextView lblItemBillingCustomer = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingCustomer == null) {
        break missingId;
      }

      id = R.id.lblItemBillingDate;
      TextView lblItemBillingDate = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingDate == null) {
        break missingId;
      }

      id = R.id.lblItemBillingExtras;
      TextView lblItemBillingExtras = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingExtras == null) {
        break missingId;
      }

      id = R.id.lblItemBillingRate;
      TextView lblItemBillingRate = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingRate == null) {
        break missingId;
      }

      id = R.id.lblItemBillingUnit;
      TextView lblItemBillingUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblItemBillingUnit == null) {
        break missingId;
      }

      id = R.id.tabItemBillingProduct;
      TabLayout tabItemBillingProduct = ViewBindings.findChildViewById(rootView, id);
      if (tabItemBillingProduct == null) {
        break missingId;
      }

      id = R.id.txtItemBillingAmount;
      EditText txtItemBillingAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingAmount == null) {
        break missingId;
      }

      id = R.id.txtItemBillingBillNo;
      TextView txtItemBillingBillNo = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingBillNo == null) {
        break missingId;
      }

      id = R.id.txtItemBillingCusTaxRegNo;
      EditText txtItemBillingCusTaxRegNo = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingCusTaxRegNo == null) {
        break missingId;
      }

      id = R.id.txtItemBillingCustomer;
      EditText txtItemBillingCustomer = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingCustomer == null) {
        break missingId;
      }

      id = R.id.txtItemBillingDate;
      TextView txtItemBillingDate = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingDate == null) {
        break missingId;
      }

      id = R.id.txtItemBillingExtras;
      EditText txtItemBillingExtras = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingExtras == null) {
        break missingId;
      }

      id = R.id.txtItemBillingQty;
      EditText txtItemBillingQty = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingQty == null) {
        break missingId;
      }

      id = R.id.txtItemBillingRate;
      EditText txtItemBillingRate = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingRate == null) {
        break missingId;
      }

      id = R.id.txtItemBillingUnit;
      TextView txtItemBillingUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtItemBillingUnit == null) {
        break missingId;
      }

      return new FragmentItemDetailBinding((RelativeLayout) rootView, btnSelectCustomer,
          layItemBillingDetails, layItemBillingHeader, lblItemBillingBillNo,
          lblItemBillingCusTaxRegNo, lblItemBillingCustomer, lblItemBillingDate,
          lblItemBillingExtras, lblItemBillingRate, lblItemBillingUnit, tabItemBillingProduct,
          txtItemBillingAmount, txtItemBillingBillNo, txtItemBillingCusTaxRegNo,
          txtItemBillingCustomer, txtItemBillingDate, txtItemBillingExtras, txtItemBillingQty,
          txtItemBillingRate, txtItemBillingUnit);
    }
    // getResourceName turns the int id back into its full package:type/entry name for the message.
    // Only the first missing view in lookup order is reported: if lblItemBillingDate and
    // txtItemBillingQty are both absent, the message names lblItemBillingDate.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException, so a caller that wants to catch a layout mismatch must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
