/*
 * Binds the content_manufacturer_list layout, whose root is a LinearLayout, to its ListView and
 * search EditText. Either inflate leads to bind, which finds both children by ID and builds the
 * instance through the private constructor. If either child is missing, bind throws a
 * NullPointerException that names it.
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

public final class ContentManufacturerListBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvManufacturerList;

  @NonNull
  public final EditText txtManufacturerSearch;

  private ContentManufacturerListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvManufacturerList, @NonNull EditText txtManufacturerSearch) {
    this.rootView = rootView;
    this.lvManufacturerList = lvManufacturerList;
    this.txtManufacturerSearch = txtManufacturerSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentManufacturerListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller must attach getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentManufacturerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view; a parent only lends layout
    // parameters, and a true attach flag then needs that parent to be non-null.
    View root = inflater.inflate(R.layout.content_manufacturer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentManufacturerListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // The list is looked up before the search field, so if both are missing the list's ID is the
    // one reported.
    missingId: {
      id = R.id.lvManufacturerList;
      ListView lvManufacturerList = ViewBindings.findChildViewById(rootView, id);
      if (lvManufacturerList == null) {
        break missingId;
      }

      id = R.id.txtManufacturerSearch;
      EditText txtManufacturerSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtManufacturerSearch == null) {
        break missingId;
      }

      return new ContentManufacturerListBinding((LinearLayout) rootView, lvManufacturerList,
          txtManufacturerSearch);
    }
    // id still holds the ID of the lookup that returned null, and its full resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
