/*
 * Binds the table_list_dialogue layout, a RelativeLayout root with a TableHead label, a cvMaster
 * card and the lvTableList RecyclerView, to typed fields. inflate builds the view tree and passes
 * it to bind. bind resolves the three children in order and either builds the binding or throws
 * for the first one missing.
 */
package com.talvolio.app.xeniamobi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvolio.app.xeniamobi.R;

public final class TableListDialogueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView TableHead;

  @NonNull
  public final CardView cvMaster;

  /**
   * Only the view is held here; its adapter and layout manager are not set anywhere in this
   * binding.
   */
  @NonNull
  public final RecyclerView lvTableList;

  private TableListDialogueBinding(@NonNull RelativeLayout rootView, @NonNull TextView TableHead,
      @NonNull CardView cvMaster, @NonNull RecyclerView lvTableList) {
    this.rootView = rootView;
    this.TableHead = TableHead;
    this.cvMaster = cvMaster;
    this.lvTableList = lvTableList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableListDialogueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableListDialogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root's layout params, while the add
    // below happens only when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.table_list_dialogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableListDialogueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.TableHead;
      TextView TableHead = ViewBindings.findChildViewById(rootView, id);
      if (TableHead == null) {
        break missingId;
      }

      id = R.id.cvMaster;
      CardView cvMaster = ViewBindings.findChildViewById(rootView, id);
      if (cvMaster == null) {
        break missingId;
      }

      id = R.id.lvTableList;
      RecyclerView lvTableList = ViewBindings.findChildViewById(rootView, id);
      if (lvTableList == null) {
        break missingId;
      }

      // All three lookups succeeded by this point; the cast throws ClassCastException for any root
      // that is not a RelativeLayout.
      return new TableListDialogueBinding((RelativeLayout) rootView, TableHead, cvMaster,
          lvTableList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
