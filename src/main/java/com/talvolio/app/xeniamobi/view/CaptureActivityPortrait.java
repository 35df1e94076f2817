/*
 * Subclass of the barcode scanner's CaptureActivity, adding no behaviour.
 */
package com.talvolio.app.xeniamobi.view;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity
{
}
