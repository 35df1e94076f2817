/*
 * Drives the tablet POS barcode screen by handing decoded codes straight to the scanner's result
 * handler. A known code scanned twice must end as one sale line of quantity 2, and an unknown code
 * must only raise the invalid-product toast.
 */
package com.talvolio.app.xeniamobi.selling;

import static com.talvolio.app.xeniamobi.selling.PosSaleTest.onlySale;
import static com.talvolio.app.xeniamobi.selling.PosSaleTest.settle;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Products picked by the camera scanner of the tablet POS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Seen.PHONE)
public class CameraScanTest extends TestSupport.SignedUp {
    /** Hands a decoded code to the scanner view as its decoder thread does. */
    static void scan(View root, String code) {
        // The private resultHandler is read by reflection, and a decode-succeeded message is
        // posted to it. The scanner then takes its own success path with no camera or decoder
        // thread. The message is only queued, so settle() follows it.
        DecoratedBarcodeView view = root.findViewById(R.id.barcode_scanner);
        Handler handler = ReflectionHelpers.getField(view.getBarcodeView(), "resultHandler");
        handler.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        settle();
    }

    @Test
    public void scannedCodesAddTheirProductOnceEachAndUnknownCodesNothing() {
        // Robolectric's ShadowMediaPlayer needs media info for a data source, and the scan beep
        // would fail without this provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the scan beep
        Product tea = TestData.product("Tea", 100, 5);
        tea.setCode("8901234567890");
        tea.save();
        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        settle();
        Seen.tap(pos.findViewById(R.id.btnScanBarcode));
        settle();
        View scanner = pos.getSupportFragmentManager().findFragmentByTag("Scan Barcode").getView();
        scan(scanner, "8901234567890");
        // fabScanNext re-arms the scanner between scans, so the second scan of the same code is
        // handled too.
        Seen.tap(scanner.findViewById(R.id.fabScanNext));
        scan(scanner, "8901234567890");
        Seen.tap(scanner.findViewById(R.id.fabScanNext));
        scan(scanner, "0000000000000");
        assertEquals(pos.getString(R.string.InvalidProduct), ShadowToast.getTextOfLatestToast());
        Seen.tap(scanner.findViewById(R.id.fabSubmit));
        settle();
        Seen.tap(pos.findViewById(R.id.btnPOSSave));
        settle();
        Seen.tap(pos.findViewById(R.id.btnBillCreationFooterSave));
        settle();
        // 210 is two tea at 100 plus 5 percent, the 5 given to TestData.product.
        assertEquals(210.0, onlySale(2.0).getNetAmount(), 0.001);
    }
}
