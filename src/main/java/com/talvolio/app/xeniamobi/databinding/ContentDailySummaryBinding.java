/*
 * Holds typed references to the views of the content_daily_summary layout so callers can reach the
 * date filter inputs, the search button, the transaction tabs and the summary rows without
 * repeated lookups. Either inflate overload creates the layout and passes its root to bind. Bind
 * looks up every required child by id and builds the instance only when all thirty-six are found.
 * If any lookup returns null, bind stops at that point and throws a NullPointerException naming
 * that id. Every field is final, so the references never change after construction, and getRoot
 * returns the top-level ConstraintLayout.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;

public final class ContentDailySummaryBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot. Bind casts the
   * passed-in view to ConstraintLayout, so a root of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Button found under R.id.btnSearch; it is the first child bind looks up, so a layout without it
   * is reported before any other missing view.
   */
  @NonNull
  public final Button btnSearch;

  /**
   * A separate TextView from lblDailySummaryTaxGST below: the two are bound to different ids, so
   * changing one in the layout does not affect the other.
   */
  @NonNull
  public final TextView labelDailySummaryTaxGST;

  /**
   * One of two ScrollView children; the other is layDailySummaryShort, and each is looked up by
   * its own id.
   */
  @NonNull
  public final ScrollView layDailySummary;

  /**
   * The LinearLayout fields from here through laySaleSummaryHeader are containers resolved by id.
   * Callers that only show or hide a row work on these rather than on the TextViews inside them.
   */
  @NonNull
  public final LinearLayout layDailySummaryCardReceived;

  @NonNull
  public final LinearLayout layDailySummaryCashPaid;

  @NonNull
  public final LinearLayout layDailySummaryCashReceived;

  /**
   * Second ScrollView child; bind requires it just as strictly as layDailySummary, so both must
   * exist in the layout.
   */
  @NonNull
  public final ScrollView layDailySummaryShort;

  /**
   * Tax rows for CGST, GST, SGST and VAT each get their own LinearLayout, paired with matching
   * lblDailySummaryTax* TextViews further down.
   */
  @NonNull
  public final LinearLayout layDailySummaryTaxCGST;

  @NonNull
  public final LinearLayout layDailySummaryTaxGST;

  @NonNull
  public final LinearLayout layDailySummaryTaxSGST;

  @NonNull
  public final LinearLayout layDailySummaryTaxVAT;

  @NonNull
  public final LinearLayout laySaleSummaryHeader;

  /**
   * The lbl* TextViews from here through lblDailySummaryTotalAmount are the value and title labels
   * of the summary. Each is required by bind, so removing any of them from the layout makes
   * binding throw.
   */
  @NonNull
  public final TextView lblDailySummaryBillDiscount;

  @NonNull
  public final TextView lblDailySummaryCardReceived;

  @NonNull
  public final TextView lblDailySummaryCardTransactions;

  @NonNull
  public final TextView lblDailySummaryCashPaid;

  @NonNull
  public final TextView lblDailySummaryCashReceived;

  @NonNull
  public final TextView lblDailySummaryCashTransactions;

  @NonNull
  public final TextView lblDailySummaryCreditTransactions;

  @NonNull
  public final TextView lblDailySummaryGrossAmount;

  @NonNull
  public final TextView lblDailySummaryMixedTransactions;

  @NonNull
  public final TextView lblDailySummaryNetAmount;

  @NonNull
  public final TextView lblDailySummaryNoOfTransaction;

  @NonNull
  public final TextView lblDailySummaryRoundOff;

  @NonNull
  public final TextView lblDailySummaryShortAmount;

  @NonNull
  public final TextView lblDailySummaryShortNoOfTrans;

  @NonNull
  public final TextView lblDailySummaryTaxCGST;

  @NonNull
  public final TextView lblDailySummaryTaxGST;

  @NonNull
  public final TextView lblDailySummaryTaxSGST;

  /**
   * The only lbl* field bound to a title id rather than a value id; it sits beside
   * lblDailySummaryTaxSGST.
   */
  @NonNull
  public final TextView lblDailySummaryTaxSGSTTitle;

  @NonNull
  public final TextView lblDailySummaryTaxVAT;

  @NonNull
  public final TextView lblDailySummaryTotalAmount;

  /**
   * Spinner bound by id; its adapter and selection handling are set by whoever uses this binding,
   * not here.
   */
  @NonNull
  public final Spinner spnDateFilterType;

  /**
   * Material TabLayout found by id; bind needs only that the view exists, not that it has any
   * tabs.
   */
  @NonNull
  public final TabLayout tabLayTransactionType;

  /**
   * The two EditText fields, txtFromDateTime and txtToDateTime, are bound separately, and bind
   * checks the from field before the to field.
   */
  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private, so an instance can only come from bind, which passes a non-null view for every
   * parameter. The parameter order here must match the argument order at the call in bind, because
   * many arguments share a type and a swap would still compile.
   */
  private ContentDailySummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSearch,
      @NonNull TextView labelDailySummaryTaxGST, @NonNull ScrollView layDailySummary,
      @NonNull LinearLayout layDailySummaryCardReceived, @NonNull LinearLayout layDailySummaryCashPaid,
      @NonNull LinearLayout layDailySummaryCashReceived, @NonNull ScrollView layDailySummaryShort,
      @NonNull LinearLayout layDailySummaryTaxCGST, @NonNull LinearLayout layDailySummaryTaxGST,
      @NonNull LinearLayout layDailySummaryTaxSGST, @NonNull LinearLayout layDailySummaryTaxVAT,
      @NonNull LinearLayout laySaleSummaryHeader, @NonNull TextView lblDailySummaryBillDiscount,
      @NonNull TextView lblDailySummaryCardReceived, @NonNull TextView lblDailySummaryCardTransactions,
      @NonNull TextView lblDailySummaryCashPaid, @NonNull TextView lblDailySummaryCashReceived,
      @NonNull TextView lblDailySummaryCashTransactions,
      @NonNull TextView lblDailySummaryCreditTransactions, @NonNull TextView lblDailySummaryGrossAmount,
      @NonNull TextView lblDailySummaryMixedTransactions, @NonNull TextView lblDailySummaryNetAmount,
      @NonNull TextView lblDailySummaryNoOfTransaction, @NonNull TextView lblDailySummaryRoundOff,
      @NonNull TextView lblDailySummaryShortAmount, @NonNull TextView lblDailySummaryShortNoOfTrans,
      @NonNull TextView lblDailySummaryTaxCGST, @NonNull TextView lblDailySummaryTaxGST,
      @NonNull TextView lblDailySummaryTaxSGST, @NonNull TextView lblDailySummaryTaxSGSTTitle,
      @NonNull TextView lblDailySummaryTaxVAT, @NonNull TextView lblDailySummaryTotalAmount,
      @NonNull Spinner spnDateFilterType, @NonNull TabLayout tabLayTransactionType,
      @NonNull EditText txtFromDateTime, @NonNull EditText txtToDateTime) {
    // Each assignment stores one looked-up view; there is no further checking at this point.
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.labelDailySummaryTaxGST = labelDailySummaryTaxGST;
    this.layDailySummary = layDailySummary;
    this.layDailySummaryCardReceived = layDailySummaryCardReceived;
    this.layDailySummaryCashPaid = layDailySummaryCashPaid;
    this.layDailySummaryCashReceived = layDailySummaryCashReceived;
    this.layDailySummaryShort = layDailySummaryShort;
    this.layDailySummaryTaxCGST = layDailySummaryTaxCGST;
    this.layDailySummaryTaxGST = layDailySummaryTaxGST;
    this.layDailySummaryTaxSGST = layDailySummaryTaxSGST;
    this.layDailySummaryTaxVAT = layDailySummaryTaxVAT;
    this.laySaleSummaryHeader = laySaleSummaryHeader;
    this.lblDailySummaryBillDiscount = lblDailySummaryBillDiscount;
    this.lblDailySummaryCardReceived = lblDailySummaryCardReceived;
    this.lblDailySummaryCardTransactions = lblDailySummaryCardTransactions;
    this.lblDailySummaryCashPaid = lblDailySummaryCashPaid;
    this.lblDailySummaryCashReceived = lblDailySummaryCashReceived;
    this.lblDailySummaryCashTransactions = lblDailySummaryCashTransactions;
    this.lblDailySummaryCreditTransactions = lblDailySummaryCreditTransactions;
    this.lblDailySummaryGrossAmount = lblDailySummaryGrossAmount;
    this.lblDailySummaryMixedTransactions = lblDailySummaryMixedTransactions;
    this.lblDailySummaryNetAmount = lblDailySummaryNetAmount;
    this.lblDailySummaryNoOfTransaction = lblDailySummaryNoOfTransaction;
    this.lblDailySummaryRoundOff = lblDailySummaryRoundOff;
    this.lblDailySummaryShortAmount = lblDailySummaryShortAmount;
    this.lblDailySummaryShortNoOfTrans = lblDailySummaryShortNoOfTrans;
    this.lblDailySummaryTaxCGST = lblDailySummaryTaxCGST;
    this.lblDailySummaryTaxGST = lblDailySummaryTaxGST;
    this.lblDailySummaryTaxSGST = lblDailySummaryTaxSGST;
    this.lblDailySummaryTaxSGSTTitle = lblDailySummaryTaxSGSTTitle;
    this.lblDailySummaryTaxVAT = lblDailySummaryTaxVAT;
    this.lblDailySummaryTotalAmount = lblDailySummaryTotalAmount;
    this.spnDateFilterType = spnDateFilterType;
    this.tabLayTransactionType = tabLayTransactionType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtToDateTime = txtToDateTime;
  }

  /**
   * Returns the same ConstraintLayout that bind received. The caller uses it as the content view
   * or adds it to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the view gets no layout params from a container and stays detached
   * until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static ContentDailySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies the layout params for the inflated root. If attachToParent is
   * true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ContentDailySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root instead of parent.
    // That root is what bind must search, so attaching is done separately below.
    View root = inflater.inflate(R.layout.content_daily_summary, parent, false);
    if (attachToParent) {
      // addView appends root as the last child of parent.
      parent.addView(root);
    }
    // Binding runs after any attaching, so a missing view still throws even though root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout, such as one inflated elsewhere; each lookup
   * searches beneath rootView for the given id.
   */
  @NonNull
  public static ContentDailySummaryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block: a break jumps past the return to the error path, with id still holding the id
    // of the lookup that failed. For example, if btnSearch and labelDailySummaryTaxGST are found
    // but layDailySummary is not, the break leaves id equal to R.id.layDailySummary, and the
    // message names that id.
    missingId: {
      // Id is reassigned before every lookup so that, at a break, it always matches the check that
      // just failed.
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.labelDailySummaryTaxGST;
      TextView labelDailySummaryTaxGST = ViewBindings.findChildViewById(rootView, id);
      if (labelDailySummaryTaxGST == null) {
        break missingId;
      }

      id = R.id.layDailySummary;
      ScrollView layDailySummary = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummary == null) {
        break missingId;
      }

      id = R.id.layDailySummaryCardReceived;
      LinearLayout layDailySummaryCardReceived = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryCardReceived == null) {
        break missingId;
      }

      id = R.id.layDailySummaryCashPaid;
      LinearLayout layDailySummaryCashPaid = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryCashPaid == null) {
        break missingId;
      }

      id = R.id.layDailySummaryCashReceived;
      LinearLayout layDailySummaryCashReceived = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryCashReceived == null) {
        break missingId;
      }

      // As with every step, the local variable's static type (ScrollView here) fixes the type of
      // the lookup's result. A view of another type under this id fails with a ClassCastException,
      // not with the missing-view error.
      id = R.id.layDailySummaryShort;
      ScrollView layDailySummaryShort = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryShort == null) {
        break missingId;
      }

      id = R.id.layDailySummaryTaxCGST;
      LinearLayout layDailySummaryTaxCGST = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryTaxCGST == null) {
        break missingId;
      }

      id = R.id.layDailySummaryTaxGST;
      LinearLayout layDailySummaryTaxGST = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryTaxGST == null) {
        break missingId;
      }

      id = R.id.layDailySummaryTaxSGST;
      LinearLayout layDailySummaryTaxSGST = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryTaxSGST == null) {
        break missingId;
      }

      id = R.id.layDailySummaryTaxVAT;
      LinearLayout layDailySummaryTaxVAT = ViewBindings.findChildViewById(rootView, id);
      if (layDailySummaryTaxVAT == null) {
        break missingId;
      }

      id = R.id.laySaleSummaryHeader;
      LinearLayout laySaleSummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (laySaleSummaryHeader == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryBillDiscount;
      TextView lblDailySummaryBillDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryBillDiscount == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryCardReceived;
      TextView lblDailySummaryCardReceived = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryCardReceived == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryCardTransactions;
      TextView lblDailySummaryCardTransactions = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryCardTransactions == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryCashPaid;
      TextView lblDailySummaryCashPaid = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryCashPaid == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryCashReceived;
      TextView lblDailySummaryCashReceived = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryCashReceived == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryCashTransactions;
      TextView lblDailySummaryCashTransactions = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryCashTransactions == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryCreditTransactions;
      TextView lblDailySummaryCreditTransactions = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryCreditTransactions == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryGrossAmount;
      TextView lblDailySummaryGrossAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryGrossAmount == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryMixedTransactions;
      TextView lblDailySummaryMixedTransactions = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryMixedTransactions == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryNetAmount;
      TextView lblDailySummaryNetAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryNetAmount == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryNoOfTransaction;
      TextView lblDailySummaryNoOfTransaction = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryNoOfTransaction == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryRoundOff;
      TextView lblDailySummaryRoundOff = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryRoundOff == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryShortAmount;
      TextView lblDailySummaryShortAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryShortAmount == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryShortNoOfTrans;
      TextView lblDailySummaryShortNoOfTrans = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryShortNoOfTrans == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryTaxCGST;
      TextView lblDailySummaryTaxCGST = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryTaxCGST == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryTaxGST;
      TextView lblDailySummaryTaxGST = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryTaxGST == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryTaxSGST;
      TextView lblDailySummaryTaxSGST = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryTaxSGST == null) {
        break missingId;
      }

      // A title label is required just like the value labels; there is no optional lookup anywhere
      // in this chain.
      id = R.id.lblDailySummaryTaxSGSTTitle;
      TextView lblDailySummaryTaxSGSTTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryTaxSGSTTitle == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryTaxVAT;
      TextView lblDailySummaryTaxVAT = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryTaxVAT == null) {
        break missingId;
      }

      id = R.id.lblDailySummaryTotalAmount;
      TextView lblDailySummaryTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblDailySummaryTotalAmount == null) {
        break missingId;
      }

      // The last four lookups cover the spinner, the tab layout and the two date fields, in the
      // same order as the constructor parameters.
      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.tabLayTransactionType;
      TabLayout tabLayTransactionType = ViewBindings.findChildViewById(rootView, id);
      if (tabLayTransactionType == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // Reached only when all thirty-six lookups return non-null. The cast of rootView to
      // ConstraintLayout happens here, after the searches, so a missing child is reported ahead of
      // a wrong root type.
      return new ContentDailySummaryBinding((ConstraintLayout) rootView, btnSearch,
          labelDailySummaryTaxGST, layDailySummary, layDailySummaryCardReceived,
          layDailySummaryCashPaid, layDailySummaryCashReceived, layDailySummaryShort,
          layDailySummaryTaxCGST, layDailySummaryTaxGST, layDailySummaryTaxSGST,
          layDailySummaryTaxVAT, laySaleSummaryHeader, lblDailySummaryBillDiscount,
          lblDailySummaryCardReceived, lblDailySummaryCardTransactions, lblDailySummaryCashPaid,
          lblDailySummaryCashReceived, lblDailySummaryCashTransactions,
          lblDailySummaryCreditTransactions, lblDailySummaryGrossAmount,
          lblDailySummaryMixedTransactions, lblDailySummaryNetAmount, lblDailySummaryNoOfTransaction,
          lblDailySummaryRoundOff, lblDailySummaryShortAmount, lblDailySummaryShortNoOfTrans,
          lblDailySummaryTaxCGST, lblDailySummaryTaxGST, lblDailySummaryTaxSGST,
          lblDailySummaryTaxSGSTTitle, lblDailySummaryTaxVAT, lblDailySummaryTotalAmount,
          spnDateFilterType, tabLayTransactionType, txtFromDateTime, txtToDateTime);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. If
    // the id is unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose, so callers see a failure at bind time rather
    // than a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
