/*
 * Gives typed access to the views of one user list row built from lay_user_list_item. Callers
 * either inflate the layout through one of the two inflate methods, which both end in bind, or
 * call bind directly on a row view they already hold. bind looks up eight child views by ID and
 * builds the holder only when every lookup succeeds. Otherwise it throws an exception naming the
 * first absent ID.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class LayUserListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton btnUserDelete;

    @NonNull
    public final ImageButton btnUserEdit;

    @NonNull
    public final ImageView imgUserImage;

    @NonNull
    public final CardView itemButtons;

    @NonNull
    public final CardView itemListData;

    @NonNull
    public final TextView lblUserName;

    @NonNull
    public final TextView lblUserType;

    /**
     * Bound from the XML ID user_list_item_actions. The field name is its camel-case form, so a
     * search for the field name in layout files will not find the ID.
     */
    @NonNull
    public final LinearLayout userListItemActions;

    /**
     * Private constructor: only bind creates instances, after confirming each view exists.
     */
    private LayUserListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton btnUserDelete, @NonNull ImageButton btnUserEdit,
            @NonNull ImageView imgUserImage, @NonNull CardView itemButtons,
            @NonNull CardView itemListData, @NonNull TextView lblUserName,
            @NonNull TextView lblUserType, @NonNull LinearLayout userListItemActions) {
        this.rootView = rootView;
        this.btnUserDelete = btnUserDelete;
        this.btnUserEdit = btnUserEdit;
        this.imgUserImage = imgUserImage;
        this.itemButtons = itemButtons;
        this.itemListData = itemListData;
        this.lblUserName = lblUserName;
        this.lblUserType = lblUserType;
        this.userListItemActions = userListItemActions;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayUserListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the row unattached, as a list adapter needs before handing the view to its
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayUserListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true. The view is added
        // separately so that bind receives the row root rather than the parent. A true
        // attachToParent with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.lay_user_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayUserListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every search, so breaking out leaves it at the first missing view.
        // For example, if btnUserDelete is present but btnUserEdit is absent, id holds
        // R.id.btnUserEdit and none of the later lookups run.
        missingId: {
            id = R.id.btnUserDelete;
            ImageButton btnUserDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnUserDelete == null) {
                break missingId;
            }

            id = R.id.btnUserEdit;
            ImageButton btnUserEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnUserEdit == null) {
                break missingId;
            }

            id = R.id.imgUserImage;
            ImageView imgUserImage = ViewBindings.findChildViewById(rootView, id);
            if (imgUserImage == null) {
                break missingId;
            }

            id = R.id.itemButtons;
            CardView itemButtons = ViewBindings.findChildViewById(rootView, id);
            if (itemButtons == null) {
                break missingId;
            }

            id = R.id.itemListData;
            CardView itemListData = ViewBindings.findChildViewById(rootView, id);
            if (itemListData == null) {
                break missingId;
            }

            id = R.id.lblUserName;
            TextView lblUserName = ViewBindings.findChildViewById(rootView, id);
            if (lblUserName == null) {
                break missingId;
            }

            id = R.id.lblUserType;
            TextView lblUserType = ViewBindings.findChildViewById(rootView, id);
            if (lblUserType == null) {
                break missingId;
            }

            id = R.id.user_list_item_actions;
            LinearLayout userListItemActions = ViewBindings.findChildViewById(rootView, id);
            if (userListItemActions == null) {
                break missingId;
            }

            // The cast runs only after all eight lookups succeed, so a root that is not a
            // RelativeLayout fails with ClassCastException rather than the missing-view message.
            return new LayUserListItemBinding((RelativeLayout) rootView, btnUserDelete, btnUserEdit,
                    imgUserImage, itemButtons, itemListData, lblUserName, lblUserType,
                    userListItemActions);
        }
        // Turns the numeric ID into its full resource name, such as one ending in
        // "id/lblUserType", so the exception text identifies the absent element.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
