/*
 * Wraps the view tree of R.layout.content_payment_desk and exposes its buttons, containers,
 * labels, list, radio group, radio buttons and edit fields as final references, so callers need no
 * repeated findViewById calls. Control flows one way: either inflate overload builds the tree and
 * hands its root to bind, or a caller passes an existing root straight to bind. bind looks up
 * every child id in a fixed order and constructs the object only when all of them are found;
 * otherwise it throws and no instance exists. After construction the references never change, so
 * one instance belongs to one view tree for its whole life.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talvolio.app.xeniamobi.R;

/**
 * Every public field is assigned exactly once by the private constructor. That constructor is
 * reached only from bind after every lookup succeeds, so no field of a returned instance is null.
 */
public final class ContentPaymentDeskBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout. bind casts the view it is given to this type, so
   * binding a tree whose root is another kind of view fails with a ClassCastException, and only
   * after all child lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its prefix, this reference is a RelativeLayout, not a Button, and bind looks it up as
   * one. Any code that treats it as a Button has to change together with the layout.
   */
  @NonNull
  public final RelativeLayout btnItemBillingFooterSave;

  @NonNull
  public final Button btnPayNow;

  @NonNull
  public final Button btnQRCode;

  @NonNull
  public final LinearLayout layCounterDeskCardReceived;

  @NonNull
  public final LinearLayout layCounterDeskCashReceived;

  @NonNull
  public final LinearLayout layCounterDeskChange;

  @NonNull
  public final RelativeLayout layOrderDetails;

  @NonNull
  public final LinearLayout layOrderSummaryDetail;

  @NonNull
  public final RelativeLayout layPaymentSection;

  @NonNull
  public final RelativeLayout layProductList;

  @NonNull
  public final TextView lblCounterDeskAddCessAmount;

  @NonNull
  public final TextView lblCounterDeskCessAmount;

  @NonNull
  public final TextView lblCounterDeskDiscount;

  @NonNull
  public final TextView lblCounterDeskGrossAmount;

  @NonNull
  public final TextView lblCounterDeskPaymentMode;

  @NonNull
  public final TextView lblCounterDeskTaxAmount;

  /**
   * Held as a RecyclerView; this class only finds it and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView lvSaleLineItemList;

  @NonNull
  public final RadioGroup rbgCounterDeskPaymentMode;

  @NonNull
  public final RadioButton rbtnCounterDeskPaymentModeBoth;

  @NonNull
  public final RadioButton rbtnCounterDeskPaymentModeCard;

  @NonNull
  public final RadioButton rbtnCounterDeskPaymentModeCash;

  @NonNull
  public final RadioButton rbtnCounterDeskPaymentModeCredit;

  /**
   * The four MaterialEditText fields come from an external widget library. The layout must declare
   * that same class at these ids, or the lookup in bind returns a view of another class and the
   * assignment fails with a ClassCastException.
   */
  @NonNull
  public final MaterialEditText txtCounterDeskCardReceived;

  @NonNull
  public final MaterialEditText txtCounterDeskCardTransactionNumber;

  @NonNull
  public final MaterialEditText txtCounterDeskCashReceived;

  @NonNull
  public final MaterialEditText txtCounterDeskChange;

  @NonNull
  public final TextView txtItemsInOrder;

  @NonNull
  public final TextView txtOrderDetails;

  /**
   * Only bind calls this, passing the root plus one view per field in declaration order. It copies
   * the references without checks because bind has already rejected nulls.
   */
  private ContentPaymentDeskBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnItemBillingFooterSave, @NonNull Button btnPayNow,
      @NonNull Button btnQRCode, @NonNull LinearLayout layCounterDeskCardReceived,
      @NonNull LinearLayout layCounterDeskCashReceived, @NonNull LinearLayout layCounterDeskChange,
      @NonNull RelativeLayout layOrderDetails, @NonNull LinearLayout layOrderSummaryDetail,
      @NonNull RelativeLayout layPaymentSection, @NonNull RelativeLayout layProductList,
      @NonNull TextView lblCounterDeskAddCessAmount, @NonNull TextView lblCounterDeskCessAmount,
      @NonNull TextView lblCounterDeskDiscount, @NonNull TextView lblCounterDeskGrossAmount,
      @NonNull TextView lblCounterDeskPaymentMode, @NonNull TextView lblCounterDeskTaxAmount,
      @NonNull RecyclerView lvSaleLineItemList, @NonNull RadioGroup rbgCounterDeskPaymentMode,
      @NonNull RadioButton rbtnCounterDeskPaymentModeBoth,
      @NonNull RadioButton rbtnCounterDeskPaymentModeCard,
      @NonNull RadioButton rbtnCounterDeskPaymentModeCash,
      @NonNull RadioButton rbtnCounterDeskPaymentModeCredit,
      @NonNull MaterialEditText txtCounterDeskCardReceived,
      @NonNull MaterialEditText txtCounterDeskCardTransactionNumber,
      @NonNull MaterialEditText txtCounterDeskCashReceived,
      @NonNull MaterialEditText txtCounterDeskChange, @NonNull TextView txtItemsInOrder,
      @NonNull TextView txtOrderDetails) {
    this.rootView = rootView;
    this.btnItemBillingFooterSave = btnItemBillingFooterSave;
    this.btnPayNow = btnPayNow;
    this.btnQRCode = btnQRCode;
    this.layCounterDeskCardReceived = layCounterDeskCardReceived;
    this.layCounterDeskCashReceived = layCounterDeskCashReceived;
    this.layCounterDeskChange = layCounterDeskChange;
    this.layOrderDetails = layOrderDetails;
    this.layOrderSummaryDetail = layOrderSummaryDetail;
    this.layPaymentSection = layPaymentSection;
    this.layProductList = layProductList;
    this.lblCounterDeskAddCessAmount = lblCounterDeskAddCessAmount;
    this.lblCounterDeskCessAmount = lblCounterDeskCessAmount;
    this.lblCounterDeskDiscount = lblCounterDeskDiscount;
    this.lblCounterDeskGrossAmount = lblCounterDeskGrossAmount;
    this.lblCounterDeskPaymentMode = lblCounterDeskPaymentMode;
    this.lblCounterDeskTaxAmount = lblCounterDeskTaxAmount;
    this.lvSaleLineItemList = lvSaleLineItemList;
    this.rbgCounterDeskPaymentMode = rbgCounterDeskPaymentMode;
    this.rbtnCounterDeskPaymentModeBoth = rbtnCounterDeskPaymentModeBoth;
    this.rbtnCounterDeskPaymentModeCard = rbtnCounterDeskPaymentModeCard;
    this.rbtnCounterDeskPaymentModeCash = rbtnCounterDeskPaymentModeCash;
    this.rbtnCounterDeskPaymentModeCredit = rbtnCounterDeskPaymentModeCredit;
    this.txtCounterDeskCardReceived = txtCounterDeskCardReceived;
    this.txtCounterDeskCardTransactionNumber = txtCounterDeskCardTransactionNumber;
    this.txtCounterDeskCashReceived = txtCounterDeskCashReceived;
    this.txtCounterDeskChange = txtCounterDeskChange;
    this.txtItemsInOrder = txtItemsInOrder;
    this.txtOrderDetails = txtOrderDetails;
  }

  /**
   * Returns the view to place on screen: the same object bind received, not a copy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container, and the caller must add the returned root somewhere itself.
   */
  @NonNull
  public static ContentPaymentDeskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout parameters for the root; attaching
   * is always done here with addView instead. When attachToParent is true, parent must be
   * non-null, or parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ContentPaymentDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view and from returning the parent
    // instead of the new root. With true, bind would receive the parent and search the wrong tree.
    View root = inflater.inflate(R.layout.content_payment_desk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an id is missing, the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids. It inflates nothing, so it works for a
   * root produced elsewhere as well as one from inflate.
   */
  @NonNull
  public static ContentPaymentDeskBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. When the block below is left early, it still names the first
    // id that was not found, which the code after the block turns into a readable name.
    int id;
    // Each break jumps past the return to the throw, so lookups stop at the first missing view.
    // Example: if both btnPayNow and txtOrderDetails are absent, the search ends at the second
    // lookup with id equal to R.id.btnPayNow, and only that name appears in the message.
    missingId: {
      id = R.id.btnItemBillingFooterSave;
      RelativeLayout btnItemBillingFooterSave = ViewBindings.findChildViewById(rootView, id);
      if (btnItemBillingFooterSave == null) {
        break missingId;
      }

      id = R.id.btnPayNow;
      Button btnPayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPayNow == null) {
        break missingId;
      }

      id = R.id.btnQRCode;
      Button btnQRCode = ViewBindings.findChildViewById(rootView, id);
      if (btnQRCode == null) {
        break missingId;
      }

      id = R.id.layCounterDeskCardReceived;
      LinearLayout layCounterDeskCardReceived = ViewBindings.findChildViewById(rootView, id);
      if (layCounterDeskCardReceived == null) {
        break missingId;
      }

      id = R.id.layCounterDeskCashReceived;
      LinearLayout layCounterDeskCashReceived = ViewBindings.findChildViewById(rootView, id);
      if (layCounterDeskCashReceived == null) {
        break missingId;
      }

      id = R.id.layCounterDeskChange;
      LinearLayout layCounterDeskChange = ViewBindings.findChildViewById(rootView, id);
      if (layCounterDeskChange == null) {
        break missingId;
      }

      id = R.id.layOrderDetails;
      RelativeLayout layOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (layOrderDetails == null) {
        break missingId;
      }

      id = R.id.layOrderSummaryDetail;
      LinearLayout layOrderSummaryDetail = ViewBindings.findChildViewById(rootView, id);
      if (layOrderSummaryDetail == null) {
        break missingId;
      }

      id = R.id.layPaymentSection;
      RelativeLayout layPaymentSection = ViewBindings.findChildViewById(rootView, id);
      if (layPaymentSection == null) {
        break missingId;
      }

      id = R.id.layProductList;
      RelativeLayout layProductList = ViewBindings.findChildViewById(rootView, id);
      if (layProductList == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskAddCessAmount;
      TextView lblCounterDeskAddCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskAddCessAmount == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskCessAmount;
      TextView lblCounterDeskCessAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskCessAmount == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskDiscount;
      TextView lblCounterDeskDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskDiscount == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskGrossAmount;
      TextView lblCounterDeskGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskGrossAmount == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskPaymentMode;
      TextView lblCounterDeskPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskPaymentMode == null) {
        break missingId;
      }

      id = R.id.lblCounterDeskTaxAmount;
      TextView lblCounterDeskTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblCounterDeskTaxAmount == null) {
        break missingId;
      }

      id = R.id.lvSaleLineItemList;
      RecyclerView lvSaleLineItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleLineItemList == null) {
        break missingId;
      }

      id = R.id.rbgCounterDeskPaymentMode;
      RadioGroup rbgCounterDeskPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (rbgCounterDeskPaymentMode == null) {
        break missingId;
      }

      id = R.id.rbtnCounterDeskPaymentModeBoth;
      RadioButton rbtnCounterDeskPaymentModeBoth = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCounterDeskPaymentModeBoth == null) {
        break missingId;
      }

      id = R.id.rbtnCounterDeskPaymentModeCard;
      RadioButton rbtnCounterDeskPaymentModeCard = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCounterDeskPaymentModeCard == null) {
        break missingId;
      }

      id = R.id.rbtnCounterDeskPaymentModeCash;
      RadioButton rbtnCounterDeskPaymentModeCash = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCounterDeskPaymentModeCash == null) {
        break missingId;
      }

      id = R.id.rbtnCounterDeskPaymentModeCredit;
      RadioButton rbtnCounterDeskPaymentModeCredit = ViewBindings.findChildViewById(rootView, id);
      if (rbtnCounterDeskPaymentModeCredit == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskCardReceived;
      MaterialEditText txtCounterDeskCardReceived = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskCardReceived == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskCardTransactionNumber;
      MaterialEditText txtCounterDeskCardTransactionNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskCardTransactionNumber == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskCashReceived;
      MaterialEditText txtCounterDeskCashReceived = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskCashReceived == null) {
        break missingId;
      }

      id = R.id.txtCounterDeskChange;
      MaterialEditText txtCounterDeskChange = ViewBindings.findChildViewById(rootView, id);
      if (txtCounterDeskChange == null) {
        break missingId;
      }

      id = R.id.txtItemsInOrder;
      TextView txtItemsInOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtItemsInOrder == null) {
        break missingId;
      }

      id = R.id.txtOrderDetails;
      TextView txtOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderDetails == null) {
        break missingId;
      }

      // Casting rootView here is the only check on the root's type, and it runs after every child
      // lookup has succeeded.
      return new ContentPaymentDeskBinding((RelativeLayout) rootView, btnItemBillingFooterSave,
          btnPayNow, btnQRCode, layCounterDeskCardReceived, layCounterDeskCashReceived,
          layCounterDeskChange, layOrderDetails, layOrderSummaryDetail, layPaymentSection,
          layProductList, lblCounterDeskAddCessAmount, lblCounterDeskCessAmount,
          lblCounterDeskDiscount, lblCounterDeskGrossAmount, lblCounterDeskPaymentMode,
          lblCounterDeskTaxAmount, lvSaleLineItemList, rbgCounterDeskPaymentMode,
          rbtnCounterDeskPaymentModeBoth, rbtnCounterDeskPaymentModeCard,
          rbtnCounterDeskPaymentModeCash, rbtnCounterDeskPaymentModeCredit,
          txtCounterDeskCardReceived, txtCounterDeskCardTransactionNumber,
          txtCounterDeskCashReceived, txtCounterDeskChange, txtItemsInOrder, txtOrderDetails);
    }
    // getResourceName gives the package-qualified entry name, for example
    // "<package>:id/btnPayNow", instead of the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers relying on the
    // @NonNull result never see a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
