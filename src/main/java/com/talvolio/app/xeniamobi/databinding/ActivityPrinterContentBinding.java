/*
 * Binds four views of the activity_printer_content layout to typed fields, with the root narrowed
 * to RelativeLayout. The inflate methods build the layout and hand it to bind. bind checks each id
 * in turn and creates an instance only when all four are found; otherwise it throws, naming the
 * first missing id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;

public final class ActivityPrinterContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A FloatingActionButton from the Material components library, so its handlers are set on this
   * field directly.
   */
  @NonNull
  public final FloatingActionButton fbtnPtrCustomer;

  @NonNull
  public final LinearLayout laySearch;

  @NonNull
  public final RecyclerView rvPrinterList;

  @NonNull
  public final EditText txtItemSearch;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityPrinterContentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fbtnPtrCustomer, @NonNull LinearLayout laySearch,
      @NonNull RecyclerView rvPrinterList, @NonNull EditText txtItemSearch) {
    this.rootView = rootView;
    this.fbtnPtrCustomer = fbtnPtrCustomer;
    this.laySearch = laySearch;
    this.rvPrinterList = rvPrinterList;
    this.txtItemSearch = txtItemSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent can still supply layout params. Attaching happens
    // separately, only when asked; in that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_printer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block to the throw below. Because the checks run in
    // order, if laySearch and txtItemSearch are both missing, only laySearch is reported.
    missingId: {
      id = R.id.fbtnPtrCustomer;
      FloatingActionButton fbtnPtrCustomer = ViewBindings.findChildViewById(rootView, id);
      if (fbtnPtrCustomer == null) {
        break missingId;
      }

      id = R.id.laySearch;
      LinearLayout laySearch = ViewBindings.findChildViewById(rootView, id);
      if (laySearch == null) {
        break missingId;
      }

      id = R.id.rvPrinterList;
      RecyclerView rvPrinterList = ViewBindings.findChildViewById(rootView, id);
      if (rvPrinterList == null) {
        break missingId;
      }

      id = R.id.txtItemSearch;
      EditText txtItemSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSearch == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a RelativeLayout, even when all
      // four children exist.
      return new ActivityPrinterContentBinding((RelativeLayout) rootView, fbtnPtrCustomer,
          laySearch, rvPrinterList, txtItemSearch);
    }
    // id still holds the failed lookup's id, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
