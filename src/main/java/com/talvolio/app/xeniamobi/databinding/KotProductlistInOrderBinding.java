/*
 * Connects the kot_productlist_in_order layout, whose root is a RelativeLayout, to ten typed
 * fields: seven TextViews, two nested RelativeLayouts and a RecyclerView. Both inflate overloads
 * pass the inflated root to bind. bind looks up the ten views in field order and constructs the
 * object only when all ten are present. Otherwise it throws a NullPointerException that names the
 * first missing view.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class KotProductlistInOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names follow the layout ids as they are written, including the capitalised Lheading and
   * SkipText; renaming an id in the layout renames the field that callers use.
   */
  @NonNull
  public final TextView Lheading;

  @NonNull
  public final TextView SkipText;

  /**
   * The id detail_section, written with an underscore, becomes this camelCase field; bind still
   * looks it up as R.id.detail_section.
   */
  @NonNull
  public final RelativeLayout detailSection;

  @NonNull
  public final TextView lblKotAmount;

  @NonNull
  public final TextView lblKotCustomer;

  @NonNull
  public final TextView lblKotInvoiceNumber;

  @NonNull
  public final TextView lblKotSalesman;

  @NonNull
  public final TextView lblKotTableName;

  @NonNull
  public final RecyclerView lvKotProductList;

  /**
   * A nested RelativeLayout container bound like any other child; it is a separate object from
   * rootView.
   */
  @NonNull
  public final RelativeLayout section1;

  /**
   * Private; bind supplies all ten views after checking each one for null, and the constructor
   * only stores them.
   */
  private KotProductlistInOrderBinding(@NonNull RelativeLayout rootView, @NonNull TextView Lheading,
      @NonNull TextView SkipText, @NonNull RelativeLayout detailSection,
      @NonNull TextView lblKotAmount, @NonNull TextView lblKotCustomer,
      @NonNull TextView lblKotInvoiceNumber, @NonNull TextView lblKotSalesman,
      @NonNull TextView lblKotTableName, @NonNull RecyclerView lvKotProductList,
      @NonNull RelativeLayout section1) {
    this.rootView = rootView;
    this.Lheading = Lheading;
    this.SkipText = SkipText;
    this.detailSection = detailSection;
    this.lblKotAmount = lblKotAmount;
    this.lblKotCustomer = lblKotCustomer;
    this.lblKotInvoiceNumber = lblKotInvoiceNumber;
    this.lblKotSalesman = lblKotSalesman;
    this.lblKotTableName = lblKotTableName;
    this.lvKotProductList = lvKotProductList;
    this.section1 = section1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KotProductlistInOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KotProductlistInOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned and passed to bind; the view is
    // added to parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.kot_productlist_in_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KotProductlistInOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ten lookups run in field order, Lheading first and section1 last. If only section1 is
    // missing, nine lookups succeed and id ends as R.id.section1.
    missingId: {
      id = R.id.Lheading;
      TextView Lheading = ViewBindings.findChildViewById(rootView, id);
      if (Lheading == null) {
        break missingId;
      }

      id = R.id.SkipText;
      TextView SkipText = ViewBindings.findChildViewById(rootView, id);
      if (SkipText == null) {
        break missingId;
      }

      // Here the resource id (detail_section) and the local name (detailSection) differ, so an
      // error for this view shows the underscored resource name.
      id = R.id.detail_section;
      RelativeLayout detailSection = ViewBindings.findChildViewById(rootView, id);
      if (detailSection == null) {
        break missingId;
      }

      id = R.id.lblKotAmount;
      TextView lblKotAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblKotAmount == null) {
        break missingId;
      }

      id = R.id.lblKotCustomer;
      TextView lblKotCustomer = ViewBindings.findChildViewById(rootView, id);
      if (lblKotCustomer == null) {
        break missingId;
      }

      id = R.id.lblKotInvoiceNumber;
      TextView lblKotInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblKotInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.lblKotSalesman;
      TextView lblKotSalesman = ViewBindings.findChildViewById(rootView, id);
      if (lblKotSalesman == null) {
        break missingId;
      }

      id = R.id.lblKotTableName;
      TextView lblKotTableName = ViewBindings.findChildViewById(rootView, id);
      if (lblKotTableName == null) {
        break missingId;
      }

      id = R.id.lvKotProductList;
      // Declared as RecyclerView; a layout view of another class with this id throws
      // ClassCastException on assignment instead of being reported as missing.
      RecyclerView lvKotProductList = ViewBindings.findChildViewById(rootView, id);
      if (lvKotProductList == null) {
        break missingId;
      }

      id = R.id.section1;
      RelativeLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten children are found; any other root
      // class throws ClassCastException at this point.
      return new KotProductlistInOrderBinding((RelativeLayout) rootView, Lheading, SkipText,
          detailSection, lblKotAmount, lblKotCustomer, lblKotInvoiceNumber, lblKotSalesman,
          lblKotTableName, lvKotProductList, section1);
    }
    // Reports the missing view by resource name, e.g.
    // "com.talvolio.app.xeniamobi:id/lvKotProductList", not by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
