/*
 * Binds the views of the lay_sale_list_item layout, a CardView root with twelve required children,
 * to public final fields. Both inflate overloads inflate that layout, attach it to a parent if
 * asked, and hand the root to bind. bind can also be called directly on a view inflated elsewhere.
 * It resolves the children by id in the order the fields are declared and throws on the first one
 * that is absent, so a returned object always has every field set.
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

public final class LaySaleListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout LayButtons;

  /**
   * Typed as a LinearLayout, not a button. bind assigns the lookup result to a LinearLayout, so
   * the view with this id must be a LinearLayout, or the assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnCashCounter;

  @NonNull
  public final ImageButton btnSaleEdit;

  @NonNull
  public final ImageButton btnSaleMore;

  @NonNull
  public final ImageButton btnSalePrint;

  @NonNull
  public final ImageButton btnSaleShare;

  @NonNull
  public final TextView lblPaymentStatus;

  @NonNull
  public final TextView lblSaleAmount;

  @NonNull
  public final TextView lblSaleCustomer;

  @NonNull
  public final TextView lblSaleInvoiceDate;

  @NonNull
  public final TextView lblSaleInvoiceNumber;

  @NonNull
  public final RelativeLayout section1;

  /**
   * Called only from bind, after every argument has been checked to be non-null, so the
   * constructor simply stores them.
   */
  private LaySaleListItemBinding(@NonNull CardView rootView, @NonNull LinearLayout LayButtons,
      @NonNull LinearLayout btnCashCounter, @NonNull ImageButton btnSaleEdit,
      @NonNull ImageButton btnSaleMore, @NonNull ImageButton btnSalePrint,
      @NonNull ImageButton btnSaleShare, @NonNull TextView lblPaymentStatus,
      @NonNull TextView lblSaleAmount, @NonNull TextView lblSaleCustomer,
      @NonNull TextView lblSaleInvoiceDate, @NonNull TextView lblSaleInvoiceNumber,
      @NonNull RelativeLayout section1) {
    this.rootView = rootView;
    this.LayButtons = LayButtons;
    this.btnCashCounter = btnCashCounter;
    this.btnSaleEdit = btnSaleEdit;
    this.btnSaleMore = btnSaleMore;
    this.btnSalePrint = btnSalePrint;
    this.btnSaleShare = btnSaleShare;
    this.lblPaymentStatus = lblPaymentStatus;
    this.lblSaleAmount = lblSaleAmount;
    this.lblSaleCustomer = lblSaleCustomer;
    this.lblSaleInvoiceDate = lblSaleInvoiceDate;
    this.lblSaleInvoiceNumber = lblSaleInvoiceNumber;
    this.section1 = section1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LaySaleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaySaleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's role to supplying layout params, and keeps root as the
    // layout's own CardView, which bind casts.
    View root = inflater.inflate(R.layout.lay_sale_list_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaySaleListItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Example: if LayButtons and btnCashCounter are found but btnSaleEdit is missing, id holds
    // R.id.btnSaleEdit at the break, the remaining nine lookups are skipped, and the exception
    // names btnSaleEdit.
    missingId: {
      id = R.id.LayButtons;
      LinearLayout LayButtons = ViewBindings.findChildViewById(rootView, id);
      if (LayButtons == null) {
        break missingId;
      }

      id = R.id.btnCashCounter;
      LinearLayout btnCashCounter = ViewBindings.findChildViewById(rootView, id);
      if (btnCashCounter == null) {
        break missingId;
      }

      id = R.id.btnSaleEdit;
      ImageButton btnSaleEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleEdit == null) {
        break missingId;
      }

      id = R.id.btnSaleMore;
      ImageButton btnSaleMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleMore == null) {
        break missingId;
      }

      id = R.id.btnSalePrint;
      ImageButton btnSalePrint = ViewBindings.findChildViewById(rootView, id);
      if (btnSalePrint == null) {
        break missingId;
      }

      id = R.id.btnSaleShare;
      ImageButton btnSaleShare = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleShare == null) {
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

      id = R.id.lblSaleInvoiceDate;
      TextView lblSaleInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleInvoiceDate == null) {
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

      // Reached only after all twelve lookups succeed. The CardView cast happens last, so a
      // wrongly typed root whose children are all present fails with ClassCastException, not with
      // the missing-view message.
      return new LaySaleListItemBinding((CardView) rootView, LayButtons, btnCashCounter,
          btnSaleEdit, btnSaleMore, btnSalePrint, btnSaleShare, lblPaymentStatus, lblSaleAmount,
          lblSaleCustomer, lblSaleInvoiceDate, lblSaleInvoiceNumber, section1);
    }
    // Converts the id left by the break into its resource name, so the message identifies the view
    // by its layout id rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
