/*
 * Binds the user list screen layout, rooted in a LinearLayout, and exposes its add button,
 * ListView and search EditText. inflate builds the layout and optionally attaches it before
 * calling bind. bind finds the three children by id and either returns a binding holding all of
 * them or throws a NullPointerException naming the first absent id.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class ContentUserListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddNewUser;

  @NonNull
  public final ListView lvUserList;

  @NonNull
  public final EditText txtUserSearch;

  /**
   * Called only from bind, after all three lookups have returned non-null views.
   */
  private ContentUserListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAddNewUser, @NonNull ListView lvUserList,
      @NonNull EditText txtUserSearch) {
    this.rootView = rootView;
    this.btnAddNewUser = btnAddNewUser;
    this.lvUserList = lvUserList;
    this.txtUserSearch = txtUserSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than passed to the inflater, so the
    // returned root is always the layout's own root.
    View root = inflater.inflate(R.layout.content_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentUserListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // Checked first, so if the button and the list are both missing, the error names the button.
      id = R.id.btnAddNewUser;
      ImageButton btnAddNewUser = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewUser == null) {
        break missingId;
      }

      id = R.id.lvUserList;
      ListView lvUserList = ViewBindings.findChildViewById(rootView, id);
      if (lvUserList == null) {
        break missingId;
      }

      id = R.id.txtUserSearch;
      EditText txtUserSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtUserSearch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ContentUserListBinding((LinearLayout) rootView, btnAddNewUser, lvUserList,
          txtUserSearch);
    }
    // For example "com.talvolio.app.xeniamobi:id/lvUserList" when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
