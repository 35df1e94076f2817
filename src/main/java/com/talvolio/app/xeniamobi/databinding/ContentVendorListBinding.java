/*
 * Binds the vendor list layout, rooted in a LinearLayout, and exposes a RecyclerView and a search
 * EditText. Both inflate overloads end in bind. bind looks up the two children by id in order and
 * returns a binding only when both exist; otherwise it throws a NullPointerException naming the
 * missing id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentVendorListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvVendorList;

  @NonNull
  public final EditText txtVendorSearch;

  /**
   * Receives views already checked by bind; nothing here validates them again.
   */
  private ContentVendorListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvVendorList, @NonNull EditText txtVendorSearch) {
    this.rootView = rootView;
    this.lvVendorList = lvVendorList;
    this.txtVendorSearch = txtVendorSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVendorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVendorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; adding to it is done below, so the result
    // is the layout root itself.
    View root = inflater.inflate(R.layout.content_vendor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVendorListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // If neither child exists, the reported id is this list's, since it is looked up first.
      id = R.id.lvVendorList;
      RecyclerView lvVendorList = ViewBindings.findChildViewById(rootView, id);
      if (lvVendorList == null) {
        break missingId;
      }

      id = R.id.txtVendorSearch;
      EditText txtVendorSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtVendorSearch == null) {
        break missingId;
      }

      return new ContentVendorListBinding((LinearLayout) rootView, lvVendorList, txtVendorSearch);
    }
    // Converts the numeric id into its full resource name for the message, for example
    // "com.talvolio.app.xeniamobi:id/txtVendorSearch" when only the search field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
