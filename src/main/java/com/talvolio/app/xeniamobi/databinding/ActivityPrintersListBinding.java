/*
 * Holds direct references to the views of the printers-list layout, whose root is a LinearLayout,
 * with its two included sections wrapped in their own binding objects. Both inflate overloads end
 * in bind, which can also be called on a view inflated elsewhere. bind looks up each required
 * child in a fixed order and throws on the first missing one, so an instance exists only when
 * every lookup succeeded.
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

public final class ActivityPrintersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActivityPrinterContentBinding printerContent;

  @NonNull
  public final CustomToolBarBinding toolbarContent;

  private ActivityPrintersListBinding(@NonNull LinearLayout rootView,
      @NonNull ActivityPrinterContentBinding printerContent,
      @NonNull CustomToolBarBinding toolbarContent) {
    this.rootView = rootView;
    this.printerContent = printerContent;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root without attaching it; the
    // attach happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_printers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintersListBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a required view is missing.
    int id;
    // A break skips the return and reaches the throw with id left on the failed lookup: if
    // printerContent is found but toolbar_content is not, the message names toolbar_content.
    missingId: {
      id = R.id.printerContent;
      View printerContent = ViewBindings.findChildViewById(rootView, id);
      if (printerContent == null) {
        break missingId;
      }
      ActivityPrinterContentBinding binding_printerContent = ActivityPrinterContentBinding.bind(printerContent);

      id = R.id.toolbar_content;
      View toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }
      CustomToolBarBinding binding_toolbarContent = CustomToolBarBinding.bind(toolbarContent);

      return new ActivityPrintersListBinding((LinearLayout) rootView, binding_printerContent,
          binding_toolbarContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
