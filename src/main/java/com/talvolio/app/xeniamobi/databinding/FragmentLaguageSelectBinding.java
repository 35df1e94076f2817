/*
 * Inflates the fragment_laguage_select layout and binds ten child views under a RelativeLayout
 * root. There are four RelativeLayout and ImageView pairs sharing a prefix, plus two TextViews.
 * Both inflate overloads hand the new view to bind, the only path to the private constructor. bind
 * looks up each id in order and throws on the first one it cannot find, so a returned binding
 * always has every field non-null.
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

public final class FragmentLaguageSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each container is looked up before its ImageView, so if a pair is missing both views, the
   * error names the container.
   */
  @NonNull
  public final RelativeLayout ArabicLay;

  @NonNull
  public final ImageView ArabicRight;

  @NonNull
  public final RelativeLayout EnglishLay;

  @NonNull
  public final ImageView EnglishRight;

  @NonNull
  public final RelativeLayout FranceLay;

  @NonNull
  public final ImageView FranceRight;

  @NonNull
  public final RelativeLayout HindiLay;

  @NonNull
  public final ImageView HindiRight;

  @NonNull
  public final TextView Lheading;

  @NonNull
  public final TextView SkipText;

  /**
   * Reached only from bind after all ten lookups succeed; it stores references and does no
   * checking of its own.
   */
  private FragmentLaguageSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ArabicLay, @NonNull ImageView ArabicRight,
      @NonNull RelativeLayout EnglishLay, @NonNull ImageView EnglishRight,
      @NonNull RelativeLayout FranceLay, @NonNull ImageView FranceRight,
      @NonNull RelativeLayout HindiLay, @NonNull ImageView HindiRight, @NonNull TextView Lheading,
      @NonNull TextView SkipText) {
    this.rootView = rootView;
    this.ArabicLay = ArabicLay;
    this.ArabicRight = ArabicRight;
    this.EnglishLay = EnglishLay;
    this.EnglishRight = EnglishRight;
    this.FranceLay = FranceLay;
    this.FranceRight = FranceRight;
    this.HindiLay = HindiLay;
    this.HindiRight = HindiRight;
    this.Lheading = Lheading;
    this.SkipText = SkipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params; the caller places
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so when attachToParent is true the explicit addView does
    // the attaching, and a null parent would fail at that call.
    View root = inflater.inflate(R.layout.fragment_laguage_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaguageSelectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id in 'id' for the error message.
    int id;
    missingId: {
      id = R.id.ArabicLay;
      // The search starts from the root's children, and the assignment casts to RelativeLayout, so
      // a view of another class at this id throws ClassCastException instead of breaking out.
      RelativeLayout ArabicLay = ViewBindings.findChildViewById(rootView, id);
      if (ArabicLay == null) {
        break missingId;
      }

      id = R.id.ArabicRight;
      ImageView ArabicRight = ViewBindings.findChildViewById(rootView, id);
      if (ArabicRight == null) {
        break missingId;
      }

      id = R.id.EnglishLay;
      RelativeLayout EnglishLay = ViewBindings.findChildViewById(rootView, id);
      if (EnglishLay == null) {
        break missingId;
      }

      id = R.id.EnglishRight;
      ImageView EnglishRight = ViewBindings.findChildViewById(rootView, id);
      if (EnglishRight == null) {
        break missingId;
      }

      id = R.id.FranceLay;
      RelativeLayout FranceLay = ViewBindings.findChildViewById(rootView, id);
      if (FranceLay == null) {
        break missingId;
      }

      id = R.id.FranceRight;
      ImageView FranceRight = ViewBindings.findChildViewById(rootView, id);
      if (FranceRight == null) {
        break missingId;
      }

      id = R.id.HindiLay;
      RelativeLayout HindiLay = ViewBindings.findChildViewById(rootView, id);
      if (HindiLay == null) {
        break missingId;
      }

      id = R.id.HindiRight;
      ImageView HindiRight = ViewBindings.findChildViewById(rootView, id);
      if (HindiRight == null) {
        break missingId;
      }

      id = R.id.Lheading;
      TextView Lheading = ViewBindings.findChildViewById(rootView, id);
      if (Lheading == null) {
        break missingId;
      }

      id = R.id.SkipText;
      TextView SkipText = ViewBindings.findChildViewById(rootView, id);
      if (SkipText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws even though every child was found.
      return new FragmentLaguageSelectBinding((RelativeLayout) rootView, ArabicLay, ArabicRight,
          EnglishLay, EnglishRight, FranceLay, FranceRight, HindiLay, HindiRight, Lheading,
          SkipText);
    }
    // Resolves the id of the first missing view to its full resource name so the message
    // identifies it, then throws a NullPointerException. For example, with HindiLay and SkipText
    // both absent, only HindiLay is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
