/*
 * Wraps a layout whose root is a LinearLayout and exposes a ListView and a TextView as typed
 * fields for a USB device choice dialog. The inflate overloads create the tree and pass it to
 * bind, while bind alone wraps an existing tree. bind finds both children before building the
 * object, so neither field is ever null on a returned instance.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class DialogChooseUsbDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvDialogChooseUsbDevice;

  @NonNull
  public final TextView tvDialogChooseUsbDeviceEmpty;

  private DialogChooseUsbDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvDialogChooseUsbDevice, @NonNull TextView tvDialogChooseUsbDeviceEmpty) {
    this.rootView = rootView;
    this.lvDialogChooseUsbDevice = lvDialogChooseUsbDevice;
    this.tvDialogChooseUsbDeviceEmpty = tvDialogChooseUsbDeviceEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseUsbDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseUsbDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. A null parent together with
    // attachToParent true makes the later addView call throw.
    View root = inflater.inflate(R.layout.dialog_choose_usb_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseUsbDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Ids here use snake case, so lvDialogChooseUsbDevice comes from
      // R.id.lv_dialog_choose_usb_device. Renaming either the id or the field breaks this match.
      id = R.id.lv_dialog_choose_usb_device;
      ListView lvDialogChooseUsbDevice = ViewBindings.findChildViewById(rootView, id);
      if (lvDialogChooseUsbDevice == null) {
        break missingId;
      }

      // This lookup is reached only if the ListView was found. If this TextView is absent, id
      // keeps R.id.tv_dialog_choose_usb_device_empty, and that name goes into the exception.
      id = R.id.tv_dialog_choose_usb_device_empty;
      TextView tvDialogChooseUsbDeviceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogChooseUsbDeviceEmpty == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new DialogChooseUsbDeviceBinding((LinearLayout) rootView, lvDialogChooseUsbDevice,
          tvDialogChooseUsbDeviceEmpty);
    }
    // The exception is a NullPointerException that carries the resource name, not the raw numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
