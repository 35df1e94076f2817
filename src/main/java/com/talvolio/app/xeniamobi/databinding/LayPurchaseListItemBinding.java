/*
 * Binds the purchase list-item layout to typed public fields. Its root is a CardView, and it holds
 * four ImageButtons, five TextViews and a RelativeLayout. Both inflate overloads produce the view
 * tree and delegate to bind, which looks up each child by ID and only then calls the private
 * constructor, so a returned binding always has every field set. getRoot hands back the same
 * CardView that bind received.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayPurchaseListItemBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot with its CardView type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The four buttons are stored only; no click listeners are attached here, so any handling is set
   * up by callers.
   */
  @NonNull
  public final ImageButton btnPurchaseEdit;

  @NonNull
  public final ImageButton btnPurchaseMore;

  @NonNull
  public final ImageButton btnPurchasePrint;

  @NonNull
  public final ImageButton btnPurchaseShare;

  @NonNull
  public final TextView lblPurchaseAmount;

  @NonNull
  public final TextView lblPurchaseInvoiceDate;

  @NonNull
  public final TextView lblPurchaseInvoiceNumber;

  @NonNull
  public final TextView lblPurchaseSource;

  @NonNull
  public final TextView lblPurchaseVendor;

  /**
   * Looked up by ID like the others but checked last, so it is reported missing only when all nine
   * earlier views were found.
   */
  @NonNull
  public final RelativeLayout section1;

  /**
   * Private so that instances come only from bind, after every argument has been null-checked.
   */
  private LayPurchaseListItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnPurchaseEdit, @NonNull ImageButton btnPurchaseMore,
      @NonNull ImageButton btnPurchasePrint, @NonNull ImageButton btnPurchaseShare,
      @NonNull TextView lblPurchaseAmount, @NonNull TextView lblPurchaseInvoiceDate,
      @NonNull TextView lblPurchaseInvoiceNumber, @NonNull TextView lblPurchaseSource,
      @NonNull TextView lblPurchaseVendor, @NonNull RelativeLayout section1) {
    this.rootView = rootView;
    this.btnPurchaseEdit = btnPurchaseEdit;
    this.btnPurchaseMore = btnPurchaseMore;
    this.btnPurchasePrint = btnPurchasePrint;
    this.btnPurchaseShare = btnPurchaseShare;
    this.lblPurchaseAmount = lblPurchaseAmount;
    this.lblPurchaseInvoiceDate = lblPurchaseInvoiceDate;
    this.lblPurchaseInvoiceNumber = lblPurchaseInvoiceNumber;
    this.lblPurchaseSource = lblPurchaseSource;
    this.lblPurchaseVendor = lblPurchaseVendor;
    this.section1 = section1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayPurchaseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayPurchaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the parent only supplies layout params; attaching below keeps
    // the returned view as this layout's root.
    View root = inflater.inflate(R.layout.lay_purchase_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayPurchaseListItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // Labeled block that is left only by break; falling out of it means id holds the view that was
    // not found.
    missingId: {
      // If btnPurchaseEdit is absent, the block exits right after this lookup with id equal to
      // R.id.btnPurchaseEdit, and none of the other nine lookups run.
      id = R.id.btnPurchaseEdit;
      ImageButton btnPurchaseEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseEdit == null) {
        break missingId;
      }

      id = R.id.btnPurchaseMore;
      ImageButton btnPurchaseMore = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseMore == null) {
        break missingId;
      }

      id = R.id.btnPurchasePrint;
      ImageButton btnPurchasePrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchasePrint == null) {
        break missingId;
      }

      id = R.id.btnPurchaseShare;
      ImageButton btnPurchaseShare = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseShare == null) {
        break missingId;
      }

      id = R.id.lblPurchaseAmount;
      TextView lblPurchaseAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseAmount == null) {
        break missingId;
      }

      id = R.id.lblPurchaseInvoiceDate;
      TextView lblPurchaseInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseInvoiceDate == null) {
        break missingId;
      }

      id = R.id.lblPurchaseInvoiceNumber;
      TextView lblPurchaseInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.lblPurchaseSource;
      TextView lblPurchaseSource = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseSource == null) {
        break missingId;
      }

      id = R.id.lblPurchaseVendor;
      TextView lblPurchaseVendor = ViewBindings.findChildViewById(rootView, id);
      if (lblPurchaseVendor == null) {
        break missingId;
      }

      id = R.id.section1;
      RelativeLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException here.
      return new LayPurchaseListItemBinding((CardView) rootView, btnPurchaseEdit, btnPurchaseMore,
          btnPurchasePrint, btnPurchaseShare, lblPurchaseAmount, lblPurchaseInvoiceDate,
          lblPurchaseInvoiceNumber, lblPurchaseSource, lblPurchaseVendor, section1);
    }
    // Converts the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
