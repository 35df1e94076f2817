/*
 * Builds the settings menu screen: onCreate sets up the toolbar with a back arrow and registers
 * the activity itself as the click listener for every menu row. onClick maps the tapped row's id
 * to a screen class and starts it.
 */
package com.talvolio.app.xeniamobi.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvolio.app.xeniamobi.R;

/**
 * Settings menu: each of the seven entries of content_settings opens its own settings screen.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_settings));
        // The platform title is hidden because the toolbar shows its own title view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.layCompanySetup).setOnClickListener(this);
        findViewById(R.id.layStoreSetup).setOnClickListener(this);
        findViewById(R.id.layConfigureCompanySettings).setOnClickListener(this);
        findViewById(R.id.layConfigureDeviceSettings).setOnClickListener(this);
        findViewById(R.id.layPrintSettings).setOnClickListener(this);
        findViewById(R.id.layWMSettings).setOnClickListener(this);
        findViewById(R.id.layDataSetup).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key, returning to whichever screen opened
        // settings.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.layCompanySetup:
                screen = CompanySetupActivity.class;
                break;
            case R.id.layStoreSetup:
                screen = StoreSetupActivity.class;
                break;
            case R.id.layConfigureCompanySettings:
                screen = CompanySettingActivity.class;
                break;
            case R.id.layConfigureDeviceSettings:
                screen = DeviceSettingActivity.class;
                break;
            case R.id.layPrintSettings:
                screen = PrinterSettingActivity.class;
                break;
            case R.id.layWMSettings:
                screen = WeighingScaleSettingActivity.class;
                break;
            // Every id without its own case, including layDataSetup, opens DataSetupActivity, so a
            // new row registered above without a case also lands there.
            default:
                screen = DataSetupActivity.class;
                break;
        }
        // The application context builds the intent, and the chosen screen opens on top of this
        // menu, which is not finished and stays behind it.
        startActivity(new Intent(getApplicationContext(), screen));
    }
}
