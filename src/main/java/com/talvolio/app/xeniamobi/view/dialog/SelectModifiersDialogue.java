/*
 * Lets the user pick modifiers from the active modifiers, shown as pills in a wrapping row layout.
 * When the view is created, a worker thread loads and sorts the modifiers by name while a spinner
 * is shown. It then posts back through mHandler so that InitializeData builds the list or the
 * empty view on the Handler's thread. The pill adapter reports the current selection through
 * onSelectModifierClick, which keeps it in SelectedData. Save passes a non-empty selection to the
 * host activity, which must implement ModifierSelectListner, and then closes the dialog.
 * isModifierExist answers the adapter from the modifierItemMaps given to the constructor.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.SelectModifierDialogueBinding;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;
import com.talvolio.app.xeniamobi.model.helper.ModifierNameComparator;
import com.talvolio.app.xeniamobi.model.service.ModifierServices;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.AddModifiersActivity;
import com.talvolio.app.xeniamobi.view.adpater.SelectModifierPillAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectModifiersDialogue extends DialogFragment implements SelectModifierPillAdapter.OperationCallback {

    Activity mActivity;
    View mView;
    ModifierSelectListner selectListener;
    ArrayList<Modifiers> mModifiers;
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    Configuration config;
    ProgressDialog dlgProgress;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs this dialog,
     * and the posted runnable runs there.
     */
    final Handler mHandler = new Handler();
    ModifierServices modifierService = new ModifierServices();
    /**
     * Stays null until the adapter first reports a selection.
     */
    List<Modifiers> SelectedData;
    /**
     * Set in onActivityCreated. The Save and Add click handlers call dismiss on it, so they rely
     * on that step having run.
     */
    Dialog dialog;
    SelectModifierPillAdapter selectModifierPillAdapter;
    private SelectModifierDialogueBinding binding;
    List<ModifierItemMap> modifierItemMaps = new ArrayList<>();

    /**
     * The only constructor. mActivity must implement ModifierSelectListner, and modifierItemMaps
     * must not be null, because isModifierExist iterates it.
     */
    public SelectModifiersDialogue(Activity mActivity, List<ModifierItemMap> modifierItemMaps) {
        this.mActivity = mActivity;
        this.modifierItemMaps = modifierItemMaps;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SelectModifierDialogueBinding.inflate(inflater, container, false);
        mView = binding.getRoot();

        // Throws ClassCastException if the activity does not implement ModifierSelectListner.
        selectListener = (ModifierSelectListner) mActivity;

        // This only starts the load. initData runs at once, so Save is wired before the list
        // arrives.
        fetchModifierList();

        initData();

        return mView;
    }

    private void initData() {
        config = new Configuration();

        binding.btnModifierSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection nothing is sent to the host, but the dialog still closes.
                if (SelectedData != null && SelectedData.size() > 0) {
                    selectListener.onModifierClicked(SelectedData);
                }
                dialog.dismiss();
            }
        });
    }

    protected void fetchModifierList() {

        // A fresh list each time. The worker thread fills it and InitializeData later reads it
        // after the post.
        mModifiers = new ArrayList<>();

        // The spinner stays up until the posted runnable dismisses it. The post happens even when
        // loading fails.
        dlgProgress = new ProgressDialog(mActivity);
        dlgProgress.setMessage("Fetching modifiers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        // Create runnable for posting
        final Runnable mUpdateCategoryList = new Runnable() {
            public void run() {
                dlgProgress.dismiss();
                InitializeData();
            }
        };


        Thread thread = new Thread() {
            @Override
            public void run() {

                try {

                    // Clearing first means a repeated fetch replaces the contents instead of
                    // appending to them.
                    mModifiers.clear();
                    mModifiers.addAll(modifierService.findActiveModifiers());

                    // Sort the modifiers by name
                    Collections.sort(mModifiers, new ModifierNameComparator());

                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Post to the handler so the modifier list
                // is shown on the UI thread.
                mHandler.post(mUpdateCategoryList);
            }
        };

        thread.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept so that the click handlers can dismiss the dialog.
        dialog = getDialog();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Called when the dialog is dismissed.
     *
     * @param dialog the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void InitializeData() {
        // Non-empty: hide the empty view, show Save, and lay out the pills in rows that wrap.
        if (mModifiers.size() > 0) {
            binding.layEmptyView.setVisibility(View.GONE);
            binding.btnModifierSave.setVisibility(View.VISIBLE);
            selectModifierPillAdapter = new SelectModifierPillAdapter(mActivity, mModifiers, this);
            // setting the layout manager
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mActivity);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            binding.mLvModifiersList.setLayoutManager(flexboxLayoutManager);
            binding.mLvModifiersList.setAdapter(selectModifierPillAdapter);
        } else {
            // Empty: the Add button opens AddModifiersActivity and closes this dialog. The list is
            // not reloaded here.
            binding.layEmptyView.setVisibility(View.VISIBLE);
            binding.btnModifierSave.setVisibility(View.GONE);
            binding.btnModifierAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AddModifiersActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onSelectModifierClick(List<Modifiers> selectedModifiers) {
        // SelectedData ends up referring to the list the adapter passed, so later changes the
        // adapter makes to that list are seen at Save.
        List<Modifiers> data = new ArrayList<>();
        data = selectedModifiers;
        SelectedData = data;
    }

    @Override
    public Boolean isModifierExist(String modiferId) {

        // True when any link with this modifier id is active. Inactive links, removed earlier, do
        // not count, and with no match the result is false.
        for (ModifierItemMap modifierItemMap : modifierItemMaps) {
            // For example, with links (M1, inactive) and (M1, active), the first match is skipped
            // and the second returns true.
            if (modifierItemMap.getMdtModifierId().equals(modiferId)) {
                if (modifierItemMap.getActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives the chosen modifiers when Save is pressed with at least one selected.
     */
    public interface ModifierSelectListner {
        void onModifierClicked(List<Modifiers> modifiers);
    }
}
