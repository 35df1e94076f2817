/*
 * Wraps the select_piller_modifier view tree, a RelativeLayout root containing one required
 * TextView. The root doubles as the pillBackground field. bind casts the root first, then looks up
 * txtModifierName, and throws a NullPointerException naming that id if it is absent.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class SelectPillerModifierBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root: bind casts the root view itself instead of searching for a child,
   * so styling this view styles the whole item.
   */
  @NonNull
  public final RelativeLayout pillBackground;

  @NonNull
  public final TextView txtModifierName;

  private SelectPillerModifierBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout pillBackground, @NonNull TextView txtModifierName) {
    this.rootView = rootView;
    this.pillBackground = pillBackground;
    this.txtModifierName = txtModifierName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPillerModifierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPillerModifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards only when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.select_piller_modifier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPillerModifierBinding bind(@NonNull View rootView) {
    // This cast runs before any id lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException before the txtModifierName check.
    RelativeLayout pillBackground = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.txtModifierName;
      TextView txtModifierName = ViewBindings.findChildViewById(rootView, id);
      if (txtModifierName == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as pillBackground, so both fields
      // reference one view.
      return new SelectPillerModifierBinding((RelativeLayout) rootView, pillBackground,
          txtModifierName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
