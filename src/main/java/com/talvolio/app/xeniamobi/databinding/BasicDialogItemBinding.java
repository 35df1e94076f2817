/*
 * Binds the basic_dialog_item layout, a RelativeLayout root holding one text view, to a holder
 * with a typed field for that view. The inflate overloads create the tree and hand it to bind,
 * which looks the child up once and throws at once if it is absent.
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

public final class BasicDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set only after bind has found it, so a built holder never carries a null here and callers need
   * no check.
   */
  @NonNull
  public final TextView tvBasicDialogItemText;

  private BasicDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvBasicDialogItemText) {
    this.rootView = rootView;
    this.tvBasicDialogItemText = tvBasicDialogItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params
    // while still returning the root itself; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.basic_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_basic_dialog_item_text;
      TextView tvBasicDialogItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvBasicDialogItemText == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or the cast throws ClassCastException before a holder
      // exists.
      return new BasicDialogItemBinding((RelativeLayout) rootView, tvBasicDialogItemText);
    }
    // With a single lookup the reported name can only be that of tv_basic_dialog_item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
