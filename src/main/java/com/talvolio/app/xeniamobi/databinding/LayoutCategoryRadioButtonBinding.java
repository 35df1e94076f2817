/*
 * Binds a layout whose only element is a RadioButton, used for a category choice. No child lookups
 * are made: bind uses the root view as the button, so rootView and radioButton always refer to the
 * same object.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvolio.app.xeniamobi.R;

public final class LayoutCategoryRadioButtonBinding implements ViewBinding {
    @NonNull
    private final RadioButton rootView;

    /**
     * The same object as the root. Checking or unchecking it through this field also changes the
     * view returned by getRoot.
     */
    @NonNull
    public final RadioButton radioButton;

    private LayoutCategoryRadioButtonBinding(@NonNull RadioButton rootView,
            @NonNull RadioButton radioButton) {
        this.rootView = rootView;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCategoryRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCategoryRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_category_radio_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCategoryRadioButtonBinding bind(@NonNull View rootView) {
        // No ID lookup runs here that could fail first, so this explicit check is the only thing
        // stopping a null root from reaching the fields marked @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is not a RadioButton.
        RadioButton radioButton = (RadioButton) rootView;
        return new LayoutCategoryRadioButtonBinding((RadioButton) rootView, radioButton);
    }
}
