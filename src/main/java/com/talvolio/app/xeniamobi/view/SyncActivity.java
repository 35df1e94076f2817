/*
 * Runs a server data sync through DataFetchService, shows its progress, then opens the next
 * screen. onCreate registers a local receiver for SYNC_PROGRESS broadcasts before starting the
 * service. Each broadcast carries a SyncStatus. A failed status swaps the progress panel for an
 * error and retry panel, and Retry starts the service again. Progress below 100 only updates the
 * text. At 100 the receiver unregisters, the first sync is marked done, and the session state
 * decides whether Setup, Login or Home opens.
 */
package com.talvolio.app.xeniamobi.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.helper.DataFetchService;
import com.talvolio.app.xeniamobi.model.helper.SyncStatus;
import com.talvolio.app.xeniamobi.session.SessionManager;

public class SyncActivity extends AppCompatActivity {
    /**
     * Action name used both for the receiver's IntentFilter and for the check in onReceive.
     */
    public static final String SYNC_PROGRESS = "sync_progress";
    /**
     * Boolean extra on the intent that started this activity; it defaults to false when absent.
     */
    public static final String LOGOUT = "logout";
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SYNC_PROGRESS)) {
                SyncStatus syncStatus = intent.getParcelableExtra("syncStatus");
                // A false status means the sync failed, so the retry panel replaces the progress
                // panel and shows the status message.
                if (syncStatus.isStatus()) {
                    // Only exactly 100 ends the sync; any other value, for example 40, just shows
                    // the fetching text followed by "40%".
                    if (syncStatus.getProgress() == 100) {
                        try {
                            // Unregistering here stops later broadcasts from running the
                            // navigation below a second time. The catch keeps a failure here from
                            // blocking that navigation.
                            LocalBroadcastManager.getInstance(SyncActivity.this).unregisterReceiver(broadcastReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        txtProgressText.setText(getResources().getString(R.string.FetchingServerDataComplted));
                        if (!mSessionManager.isFirstTimeSyncCompleted()) {
                            mSessionManager.setFirstTimeSyncCompleted(true);
                        }

                        // Opened by logout: the user is removed once the sync completes.
                        if (getIntent().getBooleanExtra(LOGOUT, false)) {
                            mSessionManager.removeLoggedInUser();
                        }
                        // Setup must be finished before login matters. With setup done, a missing
                        // user (including one just removed after logout) leads to Login, otherwise
                        // to Home.
                        if (mSessionManager.isCompanySetupCompleted()) {
                            if (mSessionManager.getLoggedInUser() == null) {
                                Intent intentLogin = new Intent(SyncActivity.this, LoginActivity.class);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Finishing first keeps this sync screen off the back stack of
                                // whichever screen opens next.
                                finish();
                                startActivity(intentLogin);
                            } else {
                                Intent openHomeActivity = new Intent(SyncActivity.this, HomeActivity.class);
                                openHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(openHomeActivity);
                            }
                        } else {
                            Intent openSetupActivity = new Intent(SyncActivity.this, SetupActivity.class);
                            openSetupActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(openSetupActivity);
                        }

                    } else {
                        txtProgressText.setText(getResources().getString(R.string.FetchingServerData) + " " + syncStatus.getProgress() + "%");
                    }
                } else {
                    laySyncStatus.setVisibility(View.INVISIBLE);
                    laySyncRetryContainer.setVisibility(View.VISIBLE);
                    txtError.setText(syncStatus.getMessage());
                }
            }
        }
    };
    Context mContext;
    SessionManager mSessionManager;

    LinearLayout laySyncStatus;

    ProgressBar pbDataSyncProgress;
    TextView txtProgressText;

    LinearLayout laySyncRetryContainer;
    TextView txtError;
    Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SessionManager gets the application context rather than the activity.
        mContext = getApplicationContext();
        setContentView(R.layout.activity_sync);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_sync));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mSessionManager = new SessionManager(mContext);
        configView();
        // The receiver is registered before the service starts so progress broadcasts sent once it
        // runs can reach it.
        registerReceiver();
        startDataFetch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity closes before progress reached 100 and the receiver
        // is still registered; if it was already removed, any exception is only logged.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void configView() {
        laySyncStatus = findViewById(R.id.laySyncStatus);
        laySyncStatus.setVisibility(View.VISIBLE);

        pbDataSyncProgress = findViewById(R.id.pbDataSyncProgress);
        txtProgressText = findViewById(R.id.txtProgressText);

        laySyncRetryContainer = findViewById(R.id.laySyncRetryContainer);
        laySyncRetryContainer.setVisibility(View.GONE);
        txtError = findViewById(R.id.txtError);
        btnRetry = findViewById(R.id.btnRetry);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver stays registered after a failure, because only progress 100
                // unregisters it, so a retry reports into the same receiver.
                startDataFetch();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the screen to the progress state and clears old error and progress text before each
     * start, including retries.
     */
    private void startDataFetch() {
        laySyncStatus.setVisibility(View.VISIBLE);
        laySyncRetryContainer.setVisibility(View.GONE);
        txtError.setText("");
        txtProgressText.setText("");
        Intent intent = new Intent(SyncActivity.this, DataFetchService.class);
        startService(intent);
    }

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(SYNC_PROGRESS));
    }
}
