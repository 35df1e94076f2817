/*
 * Wraps an inflated layout whose root is a LinearLayout and keeps typed references to its two
 * required child LinearLayouts. Both inflate overloads build the view tree and pass it to bind,
 * and bind can also wrap a tree inflated elsewhere. An instance exists only after bind has found
 * both children.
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

public final class ContentWorldlineSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layConfigureNetwork;

  @NonNull
  public final LinearLayout layTerminalActivation;

  private ContentWorldlineSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layConfigureNetwork, @NonNull LinearLayout layTerminalActivation) {
    this.rootView = rootView;
    this.layConfigureNetwork = layConfigureNetwork;
    this.layTerminalActivation = layTerminalActivation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentWorldlineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentWorldlineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent supply layout params for the
    // root without adding it yet. The root is then added by hand only on request, so parent must
    // be non-null whenever attachToParent is true, or the addView call throws.
    View root = inflater.inflate(R.layout.content_worldline_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentWorldlineSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and the first null leaves the labeled block with id still
    // holding that view's id. For example, if only layTerminalActivation is absent, the exception
    // text ends with its resource name.
    missingId: {
      id = R.id.layConfigureNetwork;
      LinearLayout layConfigureNetwork = ViewBindings.findChildViewById(rootView, id);
      if (layConfigureNetwork == null) {
        break missingId;
      }

      id = R.id.layTerminalActivation;
      LinearLayout layTerminalActivation = ViewBindings.findChildViewById(rootView, id);
      if (layTerminalActivation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ContentWorldlineSettingBinding((LinearLayout) rootView, layConfigureNetwork,
          layTerminalActivation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
