/*
 * Lets the user choose the app language from the codes "en", "ar", "fr" and "hi", with a marker
 * view on the current choice. The current code is read from SessionManager. Tapping a language row
 * sets that locale on the Resources configuration, saves the code in the session and restarts the
 * app flow. While the session's first-time-language flag is set, the restart goes to
 * LauncherActivity, which then clears the flag; otherwise it goes to HomeActivity. Skip closes the
 * dialog and clears the flag without changing the language.
 */
package com.talvolio.app.xeniamobi.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.FragmentLaguageSelectBinding;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.HomeActivity;
import com.talvolio.app.xeniamobi.view.LauncherActivity;

import java.util.Locale;

public class LanguageSelectDialogue extends DialogFragment {

    View mView;
    Activity mActivity;
    private FragmentLaguageSelectBinding binding;
    Configuration config;
    SessionManager mSessionManager;

    /**
     * The session manager is built from the activity passed here, so it is ready before the view
     * is created.
     */
    public LanguageSelectDialogue(Activity activity) {
        this.mActivity = activity;
        mSessionManager = new SessionManager(mActivity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentLaguageSelectBinding.inflate(inflater, container, false);
        mView = binding.getRoot();
        initData();
        return mView;
    }

    private void initData() {

        config = new Configuration();

        // The stored code must be non-null because equals is called on it. Any value other than
        // "ar", "fr" or "hi", including "en", marks English.
        if(mSessionManager.getLanguageSelection().equals("ar")){
            binding.EnglishRight.setVisibility(View.GONE);
            binding.FranceRight.setVisibility(View.GONE);
            binding.HindiRight.setVisibility(View.GONE);
            binding.ArabicRight.setVisibility(View.VISIBLE);
        }else if(mSessionManager.getLanguageSelection().equals("fr")){
            binding.FranceRight.setVisibility(View.VISIBLE);
            binding.EnglishRight.setVisibility(View.GONE);
            binding.ArabicRight.setVisibility(View.GONE);
            binding.HindiRight.setVisibility(View.GONE);
        }else if(mSessionManager.getLanguageSelection().equals("hi")){
            binding.FranceRight.setVisibility(View.GONE);
            binding.EnglishRight.setVisibility(View.GONE);
            binding.ArabicRight.setVisibility(View.GONE);
            binding.HindiRight.setVisibility(View.VISIBLE);
        }else{
            binding.EnglishRight.setVisibility(View.VISIBLE);
            binding.ArabicRight.setVisibility(View.GONE);
            binding.FranceRight.setVisibility(View.GONE);
            binding.HindiRight.setVisibility(View.GONE);
        }

        // Skipping keeps the current language and clears the first-time flag, so later picks
        // restart into HomeActivity.
        binding.SkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mSessionManager.setFirstTimeLanguage(false);
            }
        });

        binding.EnglishLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row runs the same steps with its own code. A fresh Configuration with only
                // its locale set is applied to this fragment's Resources, the code is saved, the
                // configuration is applied again, and then the restart target is chosen.
                String languageToLoad = "en";
                final Locale locale = new Locale(languageToLoad);
                config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, null);
                mSessionManager.setLanguageSelection(languageToLoad);
                // activate the resource
                getResources().updateConfiguration(config, null);
                // The flag is read before callLauncherActivity clears it, so only the first pick
                // while the flag is set goes to LauncherActivity.
                if(mSessionManager.isFirstTimeLanguage()){
                    callLauncherActivity();
                }else{
                    callHomeActivity();
                }
            }
        });

        binding.ArabicLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the English row, with code "ar".
                String languageToLoad = "ar";
                final Locale locale = new Locale(languageToLoad);
                config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, null);
                mSessionManager.setLanguageSelection(languageToLoad);
                // activate the resource
                getResources().updateConfiguration(config, null);
                if(mSessionManager.isFirstTimeLanguage()){
                    callLauncherActivity();
                }else{
                    callHomeActivity();
                }
            }
        });

        binding.FranceLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the English row, with code "fr".
                String languageToLoad = "fr";
                final Locale locale = new Locale(languageToLoad);
                config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, null);
                mSessionManager.setLanguageSelection(languageToLoad);
                // activate the resource
                getResources().updateConfiguration(config, null);
                if(mSessionManager.isFirstTimeLanguage()){
                    callLauncherActivity();
                }else{
                    callHomeActivity();
                }
            }
        });

        binding.HindiLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the English row, with code "hi".
                String languageToLoad = "hi";
                final Locale locale = new Locale(languageToLoad);
                config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, null);
                mSessionManager.setLanguageSelection(languageToLoad);
                // activate the resource
                getResources().updateConfiguration(config, null);
                if(mSessionManager.isFirstTimeLanguage()){
                    callLauncherActivity();
                }else{
                    callHomeActivity();
                }
            }
        });
    }

    /**
     * Closes the dialog, finishes the host, starts LauncherActivity with FLAG_ACTIVITY_NEW_TASK
     * and only then clears the first-time flag. By this point the caller has already read the flag
     * to choose this path.
     */
    public void callLauncherActivity(){
        Intent intent = new Intent(mActivity,LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dismiss();
        mActivity.finish();
        mActivity.startActivity(intent);
        mSessionManager.setFirstTimeLanguage(false);
    }

    /**
     * Same restart as callLauncherActivity, but into HomeActivity and without touching the
     * first-time flag.
     */
    public void callHomeActivity(){
        Intent intent = new Intent(mActivity,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dismiss();
        mActivity.finish();
        mActivity.startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is full width and as tall as its content, sits at the bottom, has a
        // transparent background and uses the DialogAnimation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismissal is forwarded only when the host implements
        // DialogInterface.OnDismissListener.
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
