/*
 * Sends requests to the card terminal app's bound service and passes its answers back to the
 * current activity. connect binds through the application context, and onServiceConnected stores
 * the service Messenger. After that, callMyAppService serializes a request with Gson into a
 * Message whose replyTo is mReplyTo. The answer arrives on the main thread's Handler, is parsed
 * into DetailResponse and handed to MyAppCallBack.sendResult. One instance is shared, and each
 * connect call replaces the callback, so answers go to the activity that connected last.
 */
package com.talvolio.app.xeniamobi.pinelabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Talks to the card terminal app through its bound service: a request goes as JSON in a Message,
 * and the answer comes back to the reply Messenger on the main thread.
 */
public class ServiceImplementation {

    private static final String TAG = "ServiceImplementation";
    private static final String SERVICE_ACTION = "com.pinelabs.masterapp.SERVER";
    private static final String SERVICE_PACKAGE = "com.pinelabs.masterapp";
    private static final int MESSAGE_CODE = 1001;
    private static final String REQUEST_KEY = "MASTERAPPREQUEST";
    private static final String RESPONSE_KEY = "MASTERAPPRESPONSE";

    /**
     * Built lazily by getInstance; the shared object keeps the binding across activities.
     */
    private static ServiceImplementation instance;

    private final Gson gson = new Gson();
    private Context mContext;
    private MyAppCallBack mCallBack;
    /**
     * Set only while the service is connected; null means requests cannot be sent.
     */
    private Messenger mService;
    /**
     * True from a successful bindService call on, so bind does not bind a second time while the
     * connection is pending or after it has been made.
     */
    private boolean mBinding;

    public interface MyAppCallBack {
        void showToast(String message);

        void connectAgain();

        void sendResult(DetailResponse response);

        void showWaitingDialog();
    }

    /**
     * Bound to the main Looper, so handleMessage, and with it every sendResult, runs on the UI
     * thread whichever thread the service replies from.
     */
    private final Messenger mReplyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String json = msg.getData().getString(RESPONSE_KEY);
            DetailResponse response = null;
            try {
                response = gson.fromJson(json, DetailResponse.class);
            } catch (JsonParseException e) {
                Log.e(TAG, "unreadable response: " + json, e);
            }
            // sendResult gets null for unreadable or missing JSON and also for JSON without a
            // Response part, so the callback must treat null as a failed answer.
            if (mCallBack != null) {
                mCallBack.sendResult(response != null && response.getResponse() != null ? response : null);
            }
        }
    });

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public static synchronized ServiceImplementation getInstance() {
        if (instance == null) {
            instance = new ServiceImplementation();
        }
        return instance;
    }

    /**
     * Binds to the terminal app's service; the activity receives the results when it implements
     * MyAppCallBack.
     */
    public void connect(Activity activity) {
        // An activity that does not implement MyAppCallBack clears the callback, so later results
        // are dropped rather than sent to an earlier activity.
        mCallBack = activity instanceof MyAppCallBack ? (MyAppCallBack) activity : null;
        if (mContext != activity.getApplicationContext()) {
            // A new application (process) holds no binding of the old one.
            mContext = activity.getApplicationContext();
            mService = null;
            mBinding = false;
        }
        bind();
    }

    private void bind() {
        if (mService != null || mBinding) {
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // BIND_AUTO_CREATE starts the service if needed. A false result means no app in that
        // package answered the intent; mBinding then stays false, so the next bind tries again.
        mBinding = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (!mBinding && mCallBack != null) {
            mCallBack.showToast("Card payment app not found");
        }
    }

    public void callMyAppService(HeaderRequest<?> request) {
        // Without a connection the request is dropped, not queued: the callback is told to ask
        // again, and a bind is attempted so that a later call can succeed.
        if (mService == null) {
            if (mCallBack != null) {
                mCallBack.connectAgain();
            }
            if (mContext != null) {
                bind();
            }
            return;
        }
        // ApplicationId defaults to this app's package name unless the caller set one.
        if (request.getHeader().getApplicationId() == null) {
            request.getHeader().setApplicationId(mContext.getPackageName());
        }
        Message message = Message.obtain(null, MESSAGE_CODE);
        Bundle data = new Bundle();
        data.putString(REQUEST_KEY, gson.toJson(request));
        message.setData(data);
        // replyTo tells the service where to answer; without it the reply would never reach
        // mReplyTo.
        message.replyTo = mReplyTo;
        try {
            mService.send(message);
            if (mCallBack != null) {
                mCallBack.showWaitingDialog();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "terminal app unreachable", e);
            // Clearing mService makes the following calls take the not-connected path until
            // onServiceConnected sets it again.
            mService = null;
            if (mCallBack != null) {
                mCallBack.connectAgain();
            }
        }
    }
}
