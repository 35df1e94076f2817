/*
 * Robolectric shadow of PrintManager. print keeps the adapter and attributes in static fields
 * instead of starting a job. spool later drives that adapter through onStart, onLayout, onWrite
 * into a temporary file, and onFinish, then returns the file's bytes. The static fields keep only
 * the latest print call, so spool reads whatever was printed last in the JVM.
 */
package com.talvolio.app.xeniamobi.documents;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;

/** Keeps the document handed to PrintManager.print, and plays the print spooler's layout and write calls on it. */
@Implements(PrintManager.class)
public class PrintJobs {
    static PrintDocumentAdapter adapter;
    static PrintAttributes attributes;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
        adapter = documentAdapter;
        attributes = printAttributes;
        // No PrintJob is created, so the app's print call always receives null.
        return null;
    }

    /** The bytes the adapter writes for the job; ends the job, as the spooler does. */
    static byte[] spool() throws Exception {
        CancellationSignal signal = new CancellationSignal();
        adapter.onStart();
        // The old attributes are null, as on a first layout. The layout result is ignored and
        // onWrite follows at once.
        adapter.onLayout(null, attributes, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
            }
        }, new Bundle());
        File out = File.createTempFile("print", ".pdf");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY);
        // A one-element array lets the anonymous callback set a flag that the enclosing method
        // reads.
        final boolean[] written = new boolean[1];
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, signal, new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteFinished(PageRange[] pages) {
                written[0] = true;
            }
        });
        fd.close();
        adapter.onFinish();
        // written is checked only after onWrite returns, so an adapter must call onWriteFinished
        // before returning. One that reports later from another thread counts as a failed write.
        if (!written[0]) {
            throw new AssertionError("write failed");
        }
        return Files.readAllBytes(out.toPath());
    }
}
