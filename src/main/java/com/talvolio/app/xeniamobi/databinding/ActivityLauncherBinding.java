/*
 * Binds the activity_launcher layout, whose root is a RelativeLayout rather than a
 * CoordinatorLayout, plus the ImageButton btnTapIcon. inflate loads the layout and passes it to
 * bind. bind looks up the button and returns the holder, or throws NullPointerException with the
 * ID's resource name if it is absent.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnTapIcon;

  private ActivityLauncherBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnTapIcon) {
    this.rootView = rootView;
    this.btnTapIcon = btnTapIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching happens only through addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnTapIcon;
      // A view under this ID that is not an ImageButton throws ClassCastException on assignment
      // instead of being reported missing.
      ImageButton btnTapIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnTapIcon == null) {
        break missingId;
      }

      // The cast targets RelativeLayout, so a root of any other class throws ClassCastException
      // once the button is found.
      return new ActivityLauncherBinding((RelativeLayout) rootView, btnTapIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
