/*
 * Inflates the fragment_product layout and binds 14 child views under a LinearLayout root. These
 * include two RecyclerViews, a RadioGroup and its two RadioButtons, two EditTexts with two
 * Buttons, a NestedScrollView and a TabLayout. Both inflate overloads pass the inflated view to
 * bind, the only caller of the private constructor. bind looks up every id in declaration order
 * and either returns a binding with all fields set or throws at the first id it cannot find.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.talvolio.app.xeniamobi.R;

public final class FragmentProductBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the RelativeLayout roots of the other bindings, so bind's cast
   * needs this layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public field name starts with a capital letter because it matches the layout id exactly;
   * renaming the id in the layout changes R.id and breaks the lookup in bind.
   */
  @NonNull
  public final RelativeLayout HeaderSection;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final EditText editProductScan;

  @NonNull
  public final Button editProductScanClear;

  @NonNull
  public final EditText editProductSearch;

  @NonNull
  public final RelativeLayout layBarcodeScan;

  @NonNull
  public final LinearLayout layCartItems;

  @NonNull
  public final RecyclerView lvCartItems;

  @NonNull
  public final RecyclerView lvProducts;

  /**
   * The group and both of its buttons are bound as separate fields. The buttons are searched from
   * the root, not from the group, so bind succeeds as long as they exist anywhere under the root.
   */
  @NonNull
  public final RadioGroup rbgSearchType;

  @NonNull
  public final RadioButton rbtnBarcodeSearch;

  @NonNull
  public final RadioButton rbtnNormalSearch;

  /**
   * Comes from androidx.core; the view at this id must be a NestedScrollView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView srlNestedScroll;

  @NonNull
  public final TabLayout tabCategory;

  /**
   * Private, so a FragmentProductBinding can only be made through bind, after all 14 non-null
   * checks.
   */
  private FragmentProductBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout HeaderSection, @NonNull Button btnSearch,
      @NonNull EditText editProductScan, @NonNull Button editProductScanClear,
      @NonNull EditText editProductSearch, @NonNull RelativeLayout layBarcodeScan,
      @NonNull LinearLayout layCartItems, @NonNull RecyclerView lvCartItems,
      @NonNull RecyclerView lvProducts, @NonNull RadioGroup rbgSearchType,
      @NonNull RadioButton rbtnBarcodeSearch, @NonNull RadioButton rbtnNormalSearch,
      @NonNull NestedScrollView srlNestedScroll, @NonNull TabLayout tabCategory) {
    this.rootView = rootView;
    this.HeaderSection = HeaderSection;
    this.btnSearch = btnSearch;
    this.editProductScan = editProductScan;
    this.editProductScanClear = editProductScanClear;
    this.editProductSearch = editProductSearch;
    this.layBarcodeScan = layBarcodeScan;
    this.layCartItems = layCartItems;
    this.lvCartItems = lvCartItems;
    this.lvProducts = lvProducts;
    this.rbgSearchType = rbgSearchType;
    this.rbtnBarcodeSearch = rbtnBarcodeSearch;
    this.rbtnNormalSearch = rbtnNormalSearch;
    this.srlNestedScroll = srlNestedScroll;
    this.tabCategory = tabCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and must
    // be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the attach step happens once, in the addView below;
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so on a missing id the root may already sit inside parent when
    // the exception propagates.
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in 'id' for the error message.
    int id;
    // Every lookup below must succeed to reach the return at the end of this block; any break
    // skips it and falls through to the throw.
    missingId: {
      id = R.id.HeaderSection;
      RelativeLayout HeaderSection = ViewBindings.findChildViewById(rootView, id);
      if (HeaderSection == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.editProductScan;
      EditText editProductScan = ViewBindings.findChildViewById(rootView, id);
      if (editProductScan == null) {
        break missingId;
      }

      id = R.id.editProductScanClear;
      Button editProductScanClear = ViewBindings.findChildViewById(rootView, id);
      if (editProductScanClear == null) {
        break missingId;
      }

      id = R.id.editProductSearch;
      EditText editProductSearch = ViewBindings.findChildViewById(rootView, id);
      if (editProductSearch == null) {
        break missingId;
      }

      id = R.id.layBarcodeScan;
      RelativeLayout layBarcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (layBarcodeScan == null) {
        break missingId;
      }

      id = R.id.layCartItems;
      LinearLayout layCartItems = ViewBindings.findChildViewById(rootView, id);
      if (layCartItems == null) {
        break missingId;
      }

      id = R.id.lvCartItems;
      // Both RecyclerViews are found only by id; no adapter or layout manager is set here, so the
      // caller must configure them before items show.
      RecyclerView lvCartItems = ViewBindings.findChildViewById(rootView, id);
      if (lvCartItems == null) {
        break missingId;
      }

      id = R.id.lvProducts;
      RecyclerView lvProducts = ViewBindings.findChildViewById(rootView, id);
      if (lvProducts == null) {
        break missingId;
      }

      id = R.id.rbgSearchType;
      RadioGroup rbgSearchType = ViewBindings.findChildViewById(rootView, id);
      if (rbgSearchType == null) {
        break missingId;
      }

      id = R.id.rbtnBarcodeSearch;
      RadioButton rbtnBarcodeSearch = ViewBindings.findChildViewById(rootView, id);
      if (rbtnBarcodeSearch == null) {
        break missingId;
      }

      id = R.id.rbtnNormalSearch;
      RadioButton rbtnNormalSearch = ViewBindings.findChildViewById(rootView, id);
      if (rbtnNormalSearch == null) {
        break missingId;
      }

      id = R.id.srlNestedScroll;
      NestedScrollView srlNestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (srlNestedScroll == null) {
        break missingId;
      }

      id = R.id.tabCategory;
      TabLayout tabCategory = ViewBindings.findChildViewById(rootView, id);
      if (tabCategory == null) {
        break missingId;
      }

      // Reached only when all 14 lookups returned non-null; the LinearLayout cast is the last
      // point of failure.
      return new FragmentProductBinding((LinearLayout) rootView, HeaderSection, btnSearch,
          editProductScan, editProductScanClear, editProductSearch, layBarcodeScan, layCartItems,
          lvCartItems, lvProducts, rbgSearchType, rbtnBarcodeSearch, rbtnNormalSearch,
          srlNestedScroll, tabCategory);
    }
    // Turns the first missing id into its full resource name for the message. With editProductScan
    // and tabCategory both missing, only editProductScan is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
