/*
 * Binds the content_assign_to_store layout, holding a ListView and an EditText found under its
 * LinearLayout root. inflate produces that tree from the layout, and bind checks both views before
 * the private constructor stores them, so neither field is ever null. A lookup that fails raises a
 * NullPointerException with the view's resource name.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentAssignToStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvStoreList;

  @NonNull
  public final EditText txtStoreSearch;

  private ContentAssignToStoreBinding(@NonNull LinearLayout rootView, @NonNull ListView lvStoreList,
      @NonNull EditText txtStoreSearch) {
    this.rootView = rootView;
    this.lvStoreList = lvStoreList;
    this.txtStoreSearch = txtStoreSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAssignToStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller gets a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAssignToStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching below keeps the returned view the
    // root; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.content_assign_to_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAssignToStoreBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // lvStoreList is checked first, so when both views are absent the message names it.
      id = R.id.lvStoreList;
      ListView lvStoreList = ViewBindings.findChildViewById(rootView, id);
      if (lvStoreList == null) {
        break missingId;
      }

      id = R.id.txtStoreSearch;
      EditText txtStoreSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreSearch == null) {
        break missingId;
      }

      return new ContentAssignToStoreBinding((LinearLayout) rootView, lvStoreList, txtStoreSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
