/*
 * Binds the wifi_device_item layout, whose root is a single CheckedTextView with no children. The
 * root view itself serves as tvWifiDeviceName, so bind performs no id lookups and has no
 * missing-id path.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvolio.app.xeniamobi.R;

public final class WifiDeviceItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView tvWifiDeviceName;

  private WifiDeviceItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView tvWifiDeviceName) {
    this.rootView = rootView;
    this.tvWifiDeviceName = tvWifiDeviceName;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wifi_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDeviceItemBinding bind(@NonNull View rootView) {
    // This check throws NullPointerException with the message rootView before the casts below run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvWifiDeviceName and getRoot return the same object; the cast throws ClassCastException if
    // the view passed in is not a CheckedTextView.
    CheckedTextView tvWifiDeviceName = (CheckedTextView) rootView;

    return new WifiDeviceItemBinding((CheckedTextView) rootView, tvWifiDeviceName);
  }
}
