/*
 * Binds the Wi-Fi device chooser dialog layout to typed fields. inflate loads
 * R.layout.dialog_choose_wifi_device and passes the root to bind. bind looks up nine child views
 * by id and hands them, with the root, to the private constructor. The views are two EditTexts, a
 * FrameLayout, two LinearLayouts, a ListView, a ProgressBar and two TextViews. bind is the only
 * path to the constructor and returns only after every lookup succeeds, so each public field is
 * non-null for the object's whole life.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class DialogChooseWifiDeviceBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as LinearLayout
   * rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDialogChooseWifiDeviceIp;

  @NonNull
  public final EditText etDialogChooseWifiDevicePort;

  @NonNull
  public final FrameLayout flDialogChooseWifiDeviceClickToChoose;

  @NonNull
  public final LinearLayout llDialogChooseWifiDeviceRadioChoose;

  @NonNull
  public final LinearLayout llDialogChooseWifiDeviceRadioEdit;

  @NonNull
  public final ListView lvDialogChooseWifiDeviceFoundDevices;

  @NonNull
  public final ProgressBar pbDialogChooseWifiDeviceProgressBar;

  @NonNull
  public final TextView tvDialogChooseWifiDeviceClickToChoose;

  @NonNull
  public final TextView tvDialogChooseWifiDeviceFoundDevicesEmpty;

  /**
   * Private, so callers must go through inflate or bind; it only stores references and does no
   * checks of its own, relying on bind having rejected any missing view.
   */
  private DialogChooseWifiDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDialogChooseWifiDeviceIp, @NonNull EditText etDialogChooseWifiDevicePort,
      @NonNull FrameLayout flDialogChooseWifiDeviceClickToChoose,
      @NonNull LinearLayout llDialogChooseWifiDeviceRadioChoose,
      @NonNull LinearLayout llDialogChooseWifiDeviceRadioEdit,
      @NonNull ListView lvDialogChooseWifiDeviceFoundDevices,
      @NonNull ProgressBar pbDialogChooseWifiDeviceProgressBar,
      @NonNull TextView tvDialogChooseWifiDeviceClickToChoose,
      @NonNull TextView tvDialogChooseWifiDeviceFoundDevicesEmpty) {
    this.rootView = rootView;
    this.etDialogChooseWifiDeviceIp = etDialogChooseWifiDeviceIp;
    this.etDialogChooseWifiDevicePort = etDialogChooseWifiDevicePort;
    this.flDialogChooseWifiDeviceClickToChoose = flDialogChooseWifiDeviceClickToChoose;
    this.llDialogChooseWifiDeviceRadioChoose = llDialogChooseWifiDeviceRadioChoose;
    this.llDialogChooseWifiDeviceRadioEdit = llDialogChooseWifiDeviceRadioEdit;
    this.lvDialogChooseWifiDeviceFoundDevices = lvDialogChooseWifiDeviceFoundDevices;
    this.pbDialogChooseWifiDeviceProgressBar = pbDialogChooseWifiDeviceProgressBar;
    this.tvDialogChooseWifiDeviceClickToChoose = tvDialogChooseWifiDeviceClickToChoose;
    this.tvDialogChooseWifiDeviceFoundDevicesEmpty = tvDialogChooseWifiDeviceFoundDevicesEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseWifiDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseWifiDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters from parent.
    // Attaching is then done by hand, so the returned view is the layout root itself and not
    // parent, which is what bind needs. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_choose_wifi_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseWifiDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if the IP field is found but the port field is not, id still holds
    // R.id.et_dialog_choose_wifi_device_port at the break. The order of the lookups therefore
    // decides which id is reported when several are absent.
    missingId: {
      id = R.id.et_dialog_choose_wifi_device_ip;
      // findChildViewById is generic and its result is cast to EditText at this assignment, so a
      // view of another class under this id throws ClassCastException instead of being reported as
      // missing; the same holds for every lookup below.
      EditText etDialogChooseWifiDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (etDialogChooseWifiDeviceIp == null) {
        break missingId;
      }

      id = R.id.et_dialog_choose_wifi_device_port;
      EditText etDialogChooseWifiDevicePort = ViewBindings.findChildViewById(rootView, id);
      if (etDialogChooseWifiDevicePort == null) {
        break missingId;
      }

      id = R.id.fl_dialog_choose_wifi_device_click_to_choose;
      FrameLayout flDialogChooseWifiDeviceClickToChoose = ViewBindings.findChildViewById(rootView, id);
      if (flDialogChooseWifiDeviceClickToChoose == null) {
        break missingId;
      }

      id = R.id.ll_dialog_choose_wifi_device_radio_choose;
      LinearLayout llDialogChooseWifiDeviceRadioChoose = ViewBindings.findChildViewById(rootView, id);
      if (llDialogChooseWifiDeviceRadioChoose == null) {
        break missingId;
      }

      id = R.id.ll_dialog_choose_wifi_device_radio_edit;
      LinearLayout llDialogChooseWifiDeviceRadioEdit = ViewBindings.findChildViewById(rootView, id);
      if (llDialogChooseWifiDeviceRadioEdit == null) {
        break missingId;
      }

      id = R.id.lv_dialog_choose_wifi_device_found_devices;
      ListView lvDialogChooseWifiDeviceFoundDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDialogChooseWifiDeviceFoundDevices == null) {
        break missingId;
      }

      id = R.id.pb_dialog_choose_wifi_device_progress_bar;
      ProgressBar pbDialogChooseWifiDeviceProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbDialogChooseWifiDeviceProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_dialog_choose_wifi_device_click_to_choose;
      TextView tvDialogChooseWifiDeviceClickToChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogChooseWifiDeviceClickToChoose == null) {
        break missingId;
      }

      id = R.id.tv_dialog_choose_wifi_device_found_devices_empty;
      TextView tvDialogChooseWifiDeviceFoundDevicesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogChooseWifiDeviceFoundDevicesEmpty == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; the cast throws ClassCastException if
      // the given root is not a LinearLayout.
      return new DialogChooseWifiDeviceBinding((LinearLayout) rootView, etDialogChooseWifiDeviceIp,
          etDialogChooseWifiDevicePort, flDialogChooseWifiDeviceClickToChoose,
          llDialogChooseWifiDeviceRadioChoose, llDialogChooseWifiDeviceRadioEdit,
          lvDialogChooseWifiDeviceFoundDevices, pbDialogChooseWifiDeviceProgressBar,
          tvDialogChooseWifiDeviceClickToChoose, tvDialogChooseWifiDeviceFoundDevicesEmpty);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the absent
    // view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
