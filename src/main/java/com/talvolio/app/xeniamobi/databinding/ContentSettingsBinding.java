/*
 * Binds the content_settings layout, whose root is a ScrollView, to seven LinearLayout fields.
 * inflate builds the view tree and passes its root to bind. bind looks up each LinearLayout by id
 * in declaration order and constructs the instance only when all seven are present. Otherwise it
 * throws a NullPointerException naming the first missing id, so every field of an existing
 * instance refers to a non-null view of one tree.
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

public final class ContentSettingsBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to ScrollView. Callers reach it through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layCompanySetup;

  @NonNull
  public final LinearLayout layConfigureCompanySettings;

  @NonNull
  public final LinearLayout layConfigureDeviceSettings;

  @NonNull
  public final LinearLayout layDataSetup;

  @NonNull
  public final LinearLayout layPrintSettings;

  @NonNull
  public final LinearLayout layStoreSetup;

  @NonNull
  public final LinearLayout layWMSettings;

  /**
   * Only bind reaches this, after all seven lookups have succeeded. The constructor simply stores
   * the references.
   */
  private ContentSettingsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layCompanySetup,
      @NonNull LinearLayout layConfigureCompanySettings,
      @NonNull LinearLayout layConfigureDeviceSettings, @NonNull LinearLayout layDataSetup,
      @NonNull LinearLayout layPrintSettings, @NonNull LinearLayout layStoreSetup,
      @NonNull LinearLayout layWMSettings) {
    this.rootView = rootView;
    this.layCompanySetup = layCompanySetup;
    this.layConfigureCompanySettings = layConfigureCompanySettings;
    this.layConfigureDeviceSettings = layConfigureDeviceSettings;
    this.layDataSetup = layDataSetup;
    this.layPrintSettings = layPrintSettings;
    this.layStoreSetup = layStoreSetup;
    this.layWMSettings = layWMSettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root's layout_ attributes have no parent to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the ScrollView root itself. Attaching
    // is done by hand afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ScrollView root, or the cast at the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static ContentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // layout. For example, if layDataSetup and layWMSettings were both absent, the message would
    // name layDataSetup, since it is checked fourth and layWMSettings last.
    missingId: {
      id = R.id.layCompanySetup;
      // Each result is cast to LinearLayout at its assignment. A view with this id but of another
      // class throws ClassCastException instead of taking the missing-id path.
      LinearLayout layCompanySetup = ViewBindings.findChildViewById(rootView, id);
      if (layCompanySetup == null) {
        break missingId;
      }

      id = R.id.layConfigureCompanySettings;
      LinearLayout layConfigureCompanySettings = ViewBindings.findChildViewById(rootView, id);
      if (layConfigureCompanySettings == null) {
        break missingId;
      }

      id = R.id.layConfigureDeviceSettings;
      LinearLayout layConfigureDeviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (layConfigureDeviceSettings == null) {
        break missingId;
      }

      id = R.id.layDataSetup;
      LinearLayout layDataSetup = ViewBindings.findChildViewById(rootView, id);
      if (layDataSetup == null) {
        break missingId;
      }

      id = R.id.layPrintSettings;
      LinearLayout layPrintSettings = ViewBindings.findChildViewById(rootView, id);
      if (layPrintSettings == null) {
        break missingId;
      }

      id = R.id.layStoreSetup;
      LinearLayout layStoreSetup = ViewBindings.findChildViewById(rootView, id);
      if (layStoreSetup == null) {
        break missingId;
      }

      id = R.id.layWMSettings;
      LinearLayout layWMSettings = ViewBindings.findChildViewById(rootView, id);
      if (layWMSettings == null) {
        break missingId;
      }

      // Reached only when all seven checks passed, so every argument is non-null.
      return new ContentSettingsBinding((ScrollView) rootView, layCompanySetup,
          layConfigureCompanySettings, layConfigureDeviceSettings, layDataSetup, layPrintSettings,
          layStoreSetup, layWMSettings);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message names
    // the layout view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
