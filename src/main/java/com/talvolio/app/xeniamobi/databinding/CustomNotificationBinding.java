/*
 * Wraps a layout whose root is a RelativeLayout and keeps typed references to its two ImageViews
 * and two TextViews, so callers can set images and text without repeated lookups. The inflate
 * overloads create the tree and pass it to bind, while bind alone wraps a tree that already
 * exists. The private constructor is reached only after bind has found all four children, so every
 * public field on a returned instance is non-null.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class CustomNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imagenotileft;

  @NonNull
  public final ImageView imagenotiright;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtNotificationMessage;

  private CustomNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imagenotileft, @NonNull ImageView imagenotiright, @NonNull TextView title,
      @NonNull TextView txtNotificationMessage) {
    this.rootView = rootView;
    this.imagenotileft = imagenotileft;
    this.imagenotiright = imagenotiright;
    this.title = title;
    this.txtNotificationMessage = txtNotificationMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView runs only when attachToParent is
    // true, and then a null parent throws.
    View root = inflater.inflate(R.layout.custom_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The four lookups run in declared order and stop at the first one that returns null. If both
    // images are found but title is missing, id holds R.id.title and the message names title,
    // without trying txtNotificationMessage.
    missingId: {
      id = R.id.imagenotileft;
      ImageView imagenotileft = ViewBindings.findChildViewById(rootView, id);
      if (imagenotileft == null) {
        break missingId;
      }

      id = R.id.imagenotiright;
      ImageView imagenotiright = ViewBindings.findChildViewById(rootView, id);
      if (imagenotiright == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtNotificationMessage;
      TextView txtNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationMessage == null) {
        break missingId;
      }

      return new CustomNotificationBinding((RelativeLayout) rootView, imagenotileft, imagenotiright,
          title, txtNotificationMessage);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
