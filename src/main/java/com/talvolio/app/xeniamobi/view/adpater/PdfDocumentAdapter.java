/*
 * Feeds a PDF file already on disk to the Android print framework. Layout reports a document of
 * unknown page count, writing copies the file's bytes into the descriptor the framework supplies,
 * and when the job ends the params map given to the constructor is passed back through the
 * callback interface. The path, callback and params must therefore all be set through the
 * constructor before printing starts.
 */
package com.talvolio.app.xeniamobi.view.adpater;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class PdfDocumentAdapter extends PrintDocumentAdapter {
    Context context;
    String pathName;
    PdfDocumentAdapterCallback pdfDocumentAdapterCallback;
    /**
     * Never read by the adapter itself; only handed back unchanged in onFinish.
     */
    HashMap<String, String> params;

    public PdfDocumentAdapter(Context context, String pathName, PdfDocumentAdapterCallback pdfDocumentAdapterCallback, HashMap<String, String> params) {
        this.context = context;
        this.pathName = pathName;
        this.pdfDocumentAdapterCallback = pdfDocumentAdapterCallback;
        this.params = params;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        // A cancelled layout is reported at once and no document info is built.
        if(cancellationSignal.isCanceled())
            layoutResultCallback.onLayoutCancelled();
        else {
            PrintDocumentInfo.Builder printDocumentInfoBuilder = new PrintDocumentInfo.Builder(" file name");
            // Page count stays unknown because the file is copied as-is and never parsed.
            printDocumentInfoBuilder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
            PrintDocumentInfo printDocumentInfo = printDocumentInfoBuilder.build();
            // True when the attributes differ, telling the framework the layout changed and
            // content must be written again; equal attributes report no change.
            layoutResultCallback.onLayoutFinished(printDocumentInfo, !newAttributes.equals(oldAttributes));

        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges,  ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal,  WriteResultCallback writeResultCallback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            File pathFile = new File(pathName);
            input = new FileInputStream(pathFile);
            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

            // Copies in 16 KB chunks until read returns -1; a 40,000-byte file, for example, takes
            // reads of 16384, 16384 and 7232 bytes, then -1. The cancel check between chunks stops
            // an abandoned job early.
            byte[] buffer = new byte[16384];
            int byteCount;
            while ((byteCount = input.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buffer, 0, byteCount);
            }
            // Checked again because a cancel can end the loop before end of file; a complete copy
            // reports all pages written, whatever pageRanges asked for.
            if (cancellationSignal.isCanceled())
                writeResultCallback.onWriteCancelled();
            else
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            // Any failure, such as no file at pathName, is reported with the exception's message.
            writeResultCallback.onWriteFailed(e.getMessage());
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onFinish() {
        // Runs when the print job is done; the callback has to be non-null here.
        pdfDocumentAdapterCallback.onFinish(params);
    }

    public interface PdfDocumentAdapterCallback{
        public void onFinish(HashMap<String,String> params);
    }
}
