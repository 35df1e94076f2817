/*
 * Builds a comma-separated modifier text for one row, identified by position and pUId, and hands
 * it back to the host activity. These values travel in the fragment arguments. onCreateView reads
 * them, requires the host to implement ModifierSelectListner, starts a background load of the
 * ModifierItemMap list for pUId, and wires up the text field and buttons. When the load finishes,
 * mHandler runs InitializeData on the thread that built the fragment, which shows modifier pills
 * or an empty view. Tapping a pill appends it to the text, and save sends the text, position and
 * pUId to the host.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.PosModifierSelectBinding;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;
import com.talvolio.app.xeniamobi.model.service.ModifierItemService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.adpater.PosModifierPillAdapter;

import java.util.ArrayList;
import java.util.List;

public class POSModifiersSelectDialogue extends DialogFragment implements PosModifierPillAdapter.OperationCallback {

    View mView;
    Activity mActivity;
    String modifierText;
    private PosModifierSelectBinding binding;
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    Configuration config;
    PosModifierPillAdapter selectModifierPillAdapter;
    /**
     * Starts empty and is replaced by the background load. InitializeData reads it only after the
     * load has posted back.
     */
    List<ModifierItemMap> modifierItemMaps = new ArrayList<>();
    ModifierSelectListner selectListener;
    ModifierItemService modifierItemService = new ModifierItemService();
    int position;
    String pUId;
    Dialog dialog;

    /**
     * A Handler created with no arguments is bound to the looper of the thread that creates it, so
     * posted work runs there rather than on the loader thread.
     */
    final Handler mHandler = new Handler();

    final Runnable mUpdateModifiersList = new Runnable() {
        @Override
        public void run() {
            InitializeData();
        }
    };

    /**
     * The no-argument constructor lets the framework recreate the dialog; the row values then come
     * back from the saved arguments.
     */
    public POSModifiersSelectDialogue() {}

    /**
     * The row and its text are kept in the arguments so that a recreated dialog keeps them.
     */
    public POSModifiersSelectDialogue(Activity activity, int position, String modifierText, String pUId) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("modifierText", modifierText);
        args.putString("pUId", pUId);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = PosModifierSelectBinding.inflate(inflater, container, false);
        mView = binding.getRoot();
        mActivity = getActivity();
        position = getArguments().getInt("position");
        modifierText = getArguments().getString("modifierText");
        pUId = getArguments().getString("pUId");
        // The host activity must implement ModifierSelectListner, otherwise this cast throws
        // ClassCastException.
        selectListener = (ModifierSelectListner) mActivity;
        // The load starts before initData wires the buttons, but its result reaches the views only
        // later, through the posted InitializeData.
        fetchModifierList();
        initData();
        return mView;
    }

    private void fetchModifierList(){
        Thread thread=new Thread(){
            @Override
            public void run(){
                try {
                    // If this throws, the list keeps its previous value, which at first is the
                    // empty list. The update below is still posted, so the empty view is shown.
                    modifierItemMaps = modifierItemService.findAll(pUId);
                }catch(Exception e){
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateModifiersList);
            }
        };
        thread.start();
    }

    private void initData() {

        config = new Configuration();

        binding.txtModifierText.setText(modifierText);

        binding.btnModifierClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties only the text; the pill list stays as loaded.
                binding.txtModifierText.setText("");
                selectModifierPillAdapter.notifyDataSetChanged();
            }
        });

        binding.btnModifierSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reports the current text together with the row's position and pUId, then
                // closes through the dialog stored in onActivityCreated.
                selectListener.onModifierClicked(binding.txtModifierText.getText().toString(), position, pUId);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored here for the save and add buttons, which close the dialog through it.
        dialog = getDialog();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Runs on the handler's thread after the load. With at least one modifier it shows the editor
     * and lays the pills out left to right in wrapping rows. With none it hides the editor and
     * shows the empty view, whose add button simply closes the dialog.
     */
    public void InitializeData(){
        if (modifierItemMaps.size() > 0) {
            binding.layEmptyView.setVisibility(View.GONE);
            binding.btnModifierSave.setVisibility(View.VISIBLE);
            binding.btnModifierClear.setVisibility(View.VISIBLE);
            binding.txtModifierText.setVisibility(View.VISIBLE);
            selectModifierPillAdapter = new PosModifierPillAdapter(mActivity, modifierItemMaps, this);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mActivity);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            binding.mLvModifiersList.setLayoutManager(layoutManager);
            binding.mLvModifiersList.setAdapter(selectModifierPillAdapter);
        }else{
            binding.layEmptyView.setVisibility(View.VISIBLE);
            binding.btnModifierSave.setVisibility(View.GONE);
            binding.btnModifierClear.setVisibility(View.GONE);
            binding.txtModifierText.setVisibility(View.GONE);
            binding.btnModifierAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The host implements this to receive the finished text for the row.
     */
    public interface ModifierSelectListner{
        void onModifierClicked(String modifierText, int position, String pUId);
    }

    @Override
    public void onSelectModifierClick(String modifier) {
        // A modifier already contained in the text, even as part of a longer phrase, is not added
        // again. For example, with the text "Extra Cheese", tapping "Cheese" changes nothing.
        if (!binding.txtModifierText.getText().toString().contains(modifier)) {
            String modifierText;
            // A non-empty text gets ", " before the new modifier, so "No Onion" plus "Spicy" gives
            // "No Onion, Spicy". An empty text becomes just "Spicy".
            if (!binding.txtModifierText.getText().toString().equals("")) {
                modifierText = binding.txtModifierText.getText() + ", " + modifier;
            } else {
                modifierText = modifier;
            }
            binding.txtModifierText.setText(modifierText);
        }
    }

}
