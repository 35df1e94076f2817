package com.talvolio.app.xeniamobi.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a spreadsheet import or export on a background thread: the listener hears onStart at once,
 * then onCompleted with the file path, or onError, on the main thread.
 */
public final class SpreadsheetTask {

    public interface Listener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }

    interface Work {
        String run() throws Exception;
    }

    private SpreadsheetTask() {
    }

    static void start(final Work work, final Listener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String filePath = work.run();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(filePath);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
