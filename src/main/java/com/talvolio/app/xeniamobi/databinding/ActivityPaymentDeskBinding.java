/*
 * Binds the payment desk screen, a RelativeLayout root with two included sub-layouts: a content
 * area and a toolbar. inflate loads activity_payment_desk and calls bind. bind finds each
 * sub-layout by id and wraps it with ContentPaymentDeskBinding.bind or CustomToolBarBinding.bind.
 * The content area is resolved first, so if both are absent the error names lay_add_content.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ActivityPaymentDeskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContentPaymentDeskBinding layAddContent;

  @NonNull
  public final CustomToolBarBinding toolbarContent;

  private ActivityPaymentDeskBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentPaymentDeskBinding layAddContent,
      @NonNull CustomToolBarBinding toolbarContent) {
    this.rootView = rootView;
    this.layAddContent = layAddContent;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentDeskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentDeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_desk, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentDeskBinding bind(@NonNull View rootView) {
    // Looks up each required child view and reports the first one that is missing.
    int id;
    missingId: {
      id = R.id.lay_add_content;
      // The id is lay_add_content while the field is layAddContent; only the wrapped binding is
      // stored, not this raw View.
      View layAddContent = ViewBindings.findChildViewById(rootView, id);
      if (layAddContent == null) {
        break missingId;
      }
      ContentPaymentDeskBinding binding_layAddContent = ContentPaymentDeskBinding.bind(layAddContent);

      // Reached only after the content binding was built; any exception from that nested bind ends
      // the method before this lookup.
      id = R.id.toolbar_content;
      View toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }
      CustomToolBarBinding binding_toolbarContent = CustomToolBarBinding.bind(toolbarContent);

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new ActivityPaymentDeskBinding((RelativeLayout) rootView, binding_layAddContent,
          binding_toolbarContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
