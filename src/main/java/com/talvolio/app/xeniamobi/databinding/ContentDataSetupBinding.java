/*
 * Binds the content_data_setup layout, whose root is a ScrollView, to five LinearLayout rows found
 * by id. Inflate creates the layout and hands its root to bind, which checks each row in turn and
 * throws a NullPointerException naming the first id not found.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentDataSetupBinding implements ViewBinding {
  /**
   * Root is a ScrollView, not a ConstraintLayout; bind casts to this type, so the layout's
   * top-level element must match it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layDataBackup;

  @NonNull
  public final LinearLayout layDataClear;

  @NonNull
  public final LinearLayout layDataExport;

  @NonNull
  public final LinearLayout layDataImport;

  @NonNull
  public final LinearLayout layDataRestore;

  private ContentDataSetupBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layDataBackup, @NonNull LinearLayout layDataClear,
      @NonNull LinearLayout layDataExport, @NonNull LinearLayout layDataImport,
      @NonNull LinearLayout layDataRestore) {
    this.rootView = rootView;
    this.layDataBackup = layDataBackup;
    this.layDataClear = layDataClear;
    this.layDataExport = layDataExport;
    this.layDataImport = layDataImport;
    this.layDataRestore = layDataRestore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDataSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDataSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root rather than parent; if
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.content_data_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDataSetupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A break leaves id on the lookup that failed, and the lines after this block report it.
    missingId: {
      id = R.id.layDataBackup;
      LinearLayout layDataBackup = ViewBindings.findChildViewById(rootView, id);
      if (layDataBackup == null) {
        break missingId;
      }

      id = R.id.layDataClear;
      LinearLayout layDataClear = ViewBindings.findChildViewById(rootView, id);
      if (layDataClear == null) {
        break missingId;
      }

      id = R.id.layDataExport;
      LinearLayout layDataExport = ViewBindings.findChildViewById(rootView, id);
      if (layDataExport == null) {
        break missingId;
      }

      id = R.id.layDataImport;
      LinearLayout layDataImport = ViewBindings.findChildViewById(rootView, id);
      if (layDataImport == null) {
        break missingId;
      }

      id = R.id.layDataRestore;
      LinearLayout layDataRestore = ViewBindings.findChildViewById(rootView, id);
      if (layDataRestore == null) {
        break missingId;
      }

      // Runs only after all five rows are found, and casts the root only then.
      return new ContentDataSetupBinding((ScrollView) rootView, layDataBackup, layDataClear,
          layDataExport, layDataImport, layDataRestore);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
