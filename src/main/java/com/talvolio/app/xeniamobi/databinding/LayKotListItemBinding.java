/*
 * Gives typed access to the views of one list row whose root is a CardView. The row holds
 * salesman, table name, payment status, amount, customer and invoice labels, plus edit, delete,
 * info and print buttons and a cash counter area. The inflate overloads build the tree from
 * R.layout.lay_kot_list_item and pass its root to bind. bind resolves thirteen required children
 * in a fixed order and either returns a fully populated binding or throws, naming the first view
 * it could not find.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayKotListItemBinding implements ViewBinding {
  /**
   * Root of the row and the value getRoot returns. bind casts its input to CardView, so any other
   * root type fails with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout LayButtons;

  /**
   * Typed as a LinearLayout, not an ImageButton, so only View and LinearLayout methods are
   * available on it, even though its name reads like a button.
   */
  @NonNull
  public final LinearLayout btnCashCounter;

  @NonNull
  public final ImageButton btnEditKot;

  @NonNull
  public final ImageButton btnKotDelete;

  @NonNull
  public final ImageButton btnKotInfo;

  @NonNull
  public final ImageButton btnKotPrint;

  @NonNull
  public final TextView lblKotSalesman;

  @NonNull
  public final TextView lblKotTableName;

  @NonNull
  public final TextView lblPaymentStatus;

  @NonNull
  public final TextView lblSaleAmount;

  @NonNull
  public final TextView lblSaleCustomer;

  @NonNull
  public final TextView lblSaleInvoiceNumber;

  /**
   * A RelativeLayout child found by id. Unlike the other fields, it is a container, not a label or
   * button.
   */
  @NonNull
  public final RelativeLayout section1;

  /**
   * Private, so the only way to get an instance is through bind, after all thirteen views have
   * been found non-null.
   */
  private LayKotListItemBinding(@NonNull CardView rootView, @NonNull LinearLayout LayButtons,
      @NonNull LinearLayout btnCashCounter, @NonNull ImageButton btnEditKot,
      @NonNull ImageButton btnKotDelete, @NonNull ImageButton btnKotInfo,
      @NonNull ImageButton btnKotPrint, @NonNull TextView lblKotSalesman,
      @NonNull TextView lblKotTableName, @NonNull TextView lblPaymentStatus,
      @NonNull TextView lblSaleAmount, @NonNull TextView lblSaleCustomer,
      @NonNull TextView lblSaleInvoiceNumber, @NonNull RelativeLayout section1) {
    this.rootView = rootView;
    this.LayButtons = LayButtons;
    this.btnCashCounter = btnCashCounter;
    this.btnEditKot = btnEditKot;
    this.btnKotDelete = btnKotDelete;
    this.btnKotInfo = btnKotInfo;
    this.btnKotPrint = btnKotPrint;
    this.lblKotSalesman = lblKotSalesman;
    this.lblKotTableName = lblKotTableName;
    this.lblPaymentStatus = lblPaymentStatus;
    this.lblSaleAmount = lblSaleAmount;
    this.lblSaleCustomer = lblSaleCustomer;
    this.lblSaleInvoiceNumber = lblSaleInvoiceNumber;
    this.section1 = section1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayKotListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayKotListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view while still using parent to build
    // the root's layout params. addView below attaches it only when requested, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.lay_kot_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayKotListItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view; its id is then reported.
    int id;
    // With thirteen sequential lookups, an absent lblSaleAmount is reported only if the nine views
    // before it were all found. A later absent view is not named until that one exists.
    missingId: {
      id = R.id.LayButtons;
      // findChildViewById looks under the children of rootView, so a root that itself carried one
      // of these ids would not count as a match.
      LinearLayout LayButtons = ViewBindings.findChildViewById(rootView, id);
      if (LayButtons == null) {
        break missingId;
      }

      id = R.id.btnCashCounter;
      LinearLayout btnCashCounter = ViewBindings.findChildViewById(rootView, id);
      if (btnCashCounter == null) {
        break missingId;
      }

      id = R.id.btnEditKot;
      ImageButton btnEditKot = ViewBindings.findChildViewById(rootView, id);
      if (btnEditKot == null) {
        break missingId;
      }

      id = R.id.btnKotDelete;
      ImageButton btnKotDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnKotDelete == null) {
        break missingId;
      }

      id = R.id.btnKotInfo;
      ImageButton btnKotInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnKotInfo == null) {
        break missingId;
      }

      id = R.id.btnKotPrint;
      ImageButton btnKotPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnKotPrint == null) {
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

      id = R.id.lblPaymentStatus;
      TextView lblPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblPaymentStatus == null) {
        break missingId;
      }

      id = R.id.lblSaleAmount;
      TextView lblSaleAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleAmount == null) {
        break missingId;
      }

      id = R.id.lblSaleCustomer;
      TextView lblSaleCustomer = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleCustomer == null) {
        break missingId;
      }

      id = R.id.lblSaleInvoiceNumber;
      TextView lblSaleInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.section1;
      RelativeLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      // The cast runs after every lookup has passed, so a non-CardView root raises
      // ClassCastException, not the missing-view exception.
      return new LayKotListItemBinding((CardView) rootView, LayButtons, btnCashCounter, btnEditKot,
          btnKotDelete, btnKotInfo, btnKotPrint, lblKotSalesman, lblKotTableName, lblPaymentStatus,
          lblSaleAmount, lblSaleCustomer, lblSaleInvoiceNumber, section1);
    }
    // Reached only by break. At that point id holds the first id whose lookup returned null, and
    // getResourceName gives its package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
