/*
 * Binds the add-table layout, whose root must be a LinearLayout, to two nested bindings, one for
 * the content area and one for the toolbar. inflate builds the view and passes it to bind, which
 * finds each child by id and wraps it with that child binding's own bind, so those checks also
 * run.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ActivityAddTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentAddTableBinding layAddContent;

  @NonNull
  public final CustomToolBarBinding toolbarContent;

  private ActivityAddTableBinding(@NonNull LinearLayout rootView,
      @NonNull ContentAddTableBinding layAddContent,
      @NonNull CustomToolBarBinding toolbarContent) {
    this.rootView = rootView;
    this.layAddContent = layAddContent;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTableBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.lay_add_content;
      View layAddContent = ViewBindings.findChildViewById(rootView, id);
      if (layAddContent == null) {
        break missingId;
      }
      // The content child is wrapped before the toolbar is looked up, so any error from
      // ContentAddTableBinding.bind is raised ahead of a missing toolbar.
      ContentAddTableBinding binding_layAddContent = ContentAddTableBinding.bind(layAddContent);

      id = R.id.toolbar_content;
      View toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }
      CustomToolBarBinding binding_toolbarContent = CustomToolBarBinding.bind(toolbarContent);

      return new ActivityAddTableBinding((LinearLayout) rootView, binding_layAddContent,
          binding_toolbarContent);
    }
    // getResourceName gives the package:type/name form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
