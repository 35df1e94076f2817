/*
 * Ties the five required views of the content_receipt_list layout to typed final fields. Inflating
 * goes through bind, which looks up the RecyclerView, the Spinner and three EditText fields in
 * order. It builds the object only when all five are present, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentReceiptListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvReceiptList;

  @NonNull
  public final Spinner spnDateFilterType;

  @NonNull
  public final EditText txtFromDateTime;

  @NonNull
  public final EditText txtReceiptSearch;

  @NonNull
  public final EditText txtToDateTime;

  /**
   * Private and reached only from bind, so each of the five fields is set exactly once with a
   * non-null view.
   */
  private ContentReceiptListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvReceiptList, @NonNull Spinner spnDateFilterType,
      @NonNull EditText txtFromDateTime, @NonNull EditText txtReceiptSearch,
      @NonNull EditText txtToDateTime) {
    this.rootView = rootView;
    this.lvReceiptList = lvReceiptList;
    this.spnDateFilterType = spnDateFilterType;
    this.txtFromDateTime = txtFromDateTime;
    this.txtReceiptSearch = txtReceiptSearch;
    this.txtToDateTime = txtToDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentReceiptListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is optional only while attachToParent is false; with the flag true and parent null, the
   * addView call throws a NullPointerException.
   */
  @NonNull
  public static ContentReceiptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_receipt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If lvReceiptList and txtReceiptSearch are both absent, the break at the first check leaves id
   * as lvReceiptList, so that is the id reported.
   */
  @NonNull
  public static ContentReceiptListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lvReceiptList;
      RecyclerView lvReceiptList = ViewBindings.findChildViewById(rootView, id);
      if (lvReceiptList == null) {
        break missingId;
      }

      id = R.id.spnDateFilterType;
      Spinner spnDateFilterType = ViewBindings.findChildViewById(rootView, id);
      if (spnDateFilterType == null) {
        break missingId;
      }

      id = R.id.txtFromDateTime;
      EditText txtFromDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDateTime == null) {
        break missingId;
      }

      id = R.id.txtReceiptSearch;
      EditText txtReceiptSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtReceiptSearch == null) {
        break missingId;
      }

      id = R.id.txtToDateTime;
      EditText txtToDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtToDateTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; any other root type throws
      // ClassCastException even after all lookups passed.
      return new ContentReceiptListBinding((LinearLayout) rootView, lvReceiptList,
          spnDateFilterType, txtFromDateTime, txtReceiptSearch, txtToDateTime);
    }
    // Turns the numeric id into its resource name, so the exception text reads like Missing
    // required view with ID: com.talvolio.app.xeniamobi:id/txtToDateTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
