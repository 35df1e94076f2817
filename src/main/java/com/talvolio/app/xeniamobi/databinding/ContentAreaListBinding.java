/*
 * Binds the content_area_list layout: bind finds a ListView and an EditText under the LinearLayout
 * root and wraps them, and the inflate methods build that tree first. A binding is returned only
 * when both views are present; otherwise a NullPointerException names the absent one.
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

public final class ContentAreaListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvAreaList;

  @NonNull
  public final EditText txtAreaSearch;

  private ContentAreaListBinding(@NonNull LinearLayout rootView, @NonNull ListView lvAreaList,
      @NonNull EditText txtAreaSearch) {
    this.rootView = rootView;
    this.lvAreaList = lvAreaList;
    this.txtAreaSearch = txtAreaSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAreaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAreaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the root, not the parent, is bound; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_area_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAreaListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.lvAreaList;
      ListView lvAreaList = ViewBindings.findChildViewById(rootView, id);
      if (lvAreaList == null) {
        break missingId;
      }

      // Reached only after lvAreaList was found; if this lookup fails, id is R.id.txtAreaSearch
      // and the found list is dropped.
      id = R.id.txtAreaSearch;
      EditText txtAreaSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtAreaSearch == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ContentAreaListBinding((LinearLayout) rootView, lvAreaList, txtAreaSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
