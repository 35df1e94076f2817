/*
 * Launch flow: onCreate applies the saved language before inflating the layout, then either shows
 * the language dialog or routes at once. Routing can also come from the tap icon or from the
 * dialog's dismissal. openNextScreen always finishes this screen after starting the next one.
 */
package com.talvolio.app.xeniamobi.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvolio.app.xeniamobi.databinding.ActivityLauncherBinding;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.dialog.LanguageSelectDialogue;

/**
 * First screen. Applies the stored language, asks for one on the first run, then opens login,
 * sync or home as the session says.
 */
public class LauncherActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionManager = new SessionManager(this);
        // Applied before inflating so the launcher's own strings use the chosen language.
        GeneralMethods.ApplyCustomLanguage(this, mSessionManager.getLanguageSelection());
        ActivityLauncherBinding binding = ActivityLauncherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnTapIcon.setOnClickListener(v -> openNextScreen());

        if (mSessionManager.isFirstTimeLanguage()) {
            new LanguageSelectDialogue(this).show(getSupportFragmentManager(), "language");
        } else {
            openNextScreen();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Picking a language finishes this screen right after the dismiss and starts a new launcher;
        // Skip goes on from here. So the check runs once the click is over.
        getWindow().getDecorView().post(() -> {
            if (!isFinishing()) {
                openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        Class<?> next = LoginActivity.class;
        // Login is the default. A stored user after the first launch goes home when company setup
        // is complete, and to sync otherwise.
        if (!mSessionManager.isFirstTimeLaunch() && mSessionManager.getLoggedInUser() != null) {
            next = mSessionManager.isCompanySetupCompleted() ? HomeActivity.class : SyncActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
