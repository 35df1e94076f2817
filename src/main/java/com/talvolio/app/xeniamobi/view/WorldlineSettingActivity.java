/*
 * Settings screen with two rows that each hand off to another installed app by intent. When the
 * screen is created, a loader queries that app's content provider, and onLoadFinished copies the
 * sim_status and param_status columns into two static strings. A tap on the terminal-activation
 * row reads those strings to choose one of three outcomes: show a toast, launch the app's main
 * activity, or send it a parameter action. The configure-network row always sends a config action
 * and ignores both statuses. Both statuses start as "false", so until the loader delivers a row,
 * an activation tap only shows the toast.
 */
package com.talvolio.app.xeniamobi.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

public class WorldlineSettingActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "WorldlineSettingActivity";
    LinearLayout layConfigureNetwork;
    LinearLayout layTerminalActivation;
    CursorLoader cursorLoader;
    /**
     * Static, so the value outlives a single instance of this activity within the process. It is
     * compared case-insensitively with "false", and any other value, including "TRUE" or "1",
     * counts as set.
     */
    public static String sim_status = "false";
    public static String param_status = "false";
    String package_name = "";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worldline_setting);
        // Initialize a loader
        getSupportLoaderManager().initLoader(1, null, this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_worline_settings));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set before configView so the click handlers that pass it to ToastUtil have a context to
        // use.
        mContext=getApplicationContext();
        configView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void configView()
    {
        layConfigureNetwork=(LinearLayout) findViewById(R.id.layConfigureNetwork);
        layConfigureNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same tid extra that the activation row sends.
                functionConfigure("0003200M");
            }
        });

        layTerminalActivation=(LinearLayout) findViewById(R.id.layTerminalActivation);
        layTerminalActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sim status is checked first; the param status only decides which intent to
                // build once the sim status is anything other than "false".
                if (sim_status.equalsIgnoreCase("false"))
                {
                    Toast.makeText(WorldlineSettingActivity.this, getResources().getString(R.string.PleaseConfigureWifi), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    package_name = "com.talvolio.app.xeniamobi.config";
                    if (param_status.equalsIgnoreCase("false")) {
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launchable activity, so this branch checks for null rather
                        // than catching ActivityNotFoundException as the other branch does.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.example.menusample");
                        if (intent == null) {
                            ToastUtil.show(mContext, getResources().getString(R.string.WorldLinePaymentAppNotAvailable));
                            return;
                        }
                        intent.putExtra("tid","0003200M");
                        intent.putExtra("action", "inApp");
                        intent.putExtra("package",package_name);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        try {
                            // An implicit intent identified only by its action; startActivity
                            // throws ActivityNotFoundException when nothing installed handles it,
                            // and the catch below turns that into a toast.
                            Intent intent = new Intent();
                            intent.setAction("com.example.menusample.ACTION_PARAM");
                            intent.putExtra("tid","0003200M");
                            intent.putExtra("action", "inApp");
                            intent.putExtra("package",package_name);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.show(mContext, getResources().getString(R.string.WorldLinePaymentAppNotAvailable));
                        }
                    }
                }
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Null projection, selection, arguments and sort order request every column of every row
        // at the provider's cte path.
        cursorLoader = new CursorLoader(this,
                Uri.parse("content://com.example.menusample.provider.InAppProvider/cte"), null, null, null, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        try {
            // Every row overwrites both statuses, so the last row wins; for example, rows
            // ("true","false") then ("true","true") leave param_status "true". An empty cursor
            // leaves both values as they were.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sim_status = cursor.getString(cursor
                        .getColumnIndex("sim_status"));
                param_status = cursor.getString(cursor
                        .getColumnIndex("param_status"));
                cursor.moveToNext();
            }
        } catch (NullPointerException e) {
            // no cursor when the provider is unavailable; keep the current status
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Sends the config action with three extras: the given tid, action "inApp" and this app's
     * package name. An ActivityNotFoundException is shown as the same "app not available" toast
     * the activation row uses.
     */
    public void functionConfigure(String identifactionNo){
        try
        {
            // Assigned here as well, so the extra is filled even if the activation row was never
            // tapped.
            package_name = "com.talvolio.app.xeniamobi.config";
            Intent intent = new Intent();
            intent.setAction("com.example.menusample.YOUR_ACTION_CONFIG");
            intent.putExtra("tid",identifactionNo);
            intent.putExtra("action", "inApp");
            intent.putExtra("package",package_name);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        catch (ActivityNotFoundException e){
            ToastUtil.show(mContext, getResources().getString(R.string.WorldLinePaymentAppNotAvailable));
        }

    }

}
