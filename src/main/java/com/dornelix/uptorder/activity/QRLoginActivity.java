/*
 * CaptureActivity calls initializeContent to build its layout and uses the DecoratedBarcodeView
 * returned here as the scanner.
 */
package com.dornelix.uptorder.activity;

import android.content.Intent;
import android.view.View;

import com.dornelix.uptorder.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/** The QR scanner screen, with a button that asks the caller to scan again with the other camera. */
public class QRLoginActivity extends CaptureActivity {
    public static final int RESULT_SWITCH_CAMERA = 1001;

    @Override
    protected DecoratedBarcodeView initializeContent() {
        this.setContentView(R.layout.activity_qr_scanner);
        this.findViewById(R.id.switch_camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or zero SCAN_CAMERA_ID asks for camera 1, and any other value asks for
                // camera 0.
                int cameraId = getIntent().getIntExtra("SCAN_CAMERA_ID", 0) == 0 ? 1 : 0;
                // The screen only reports the wanted camera and closes; the caller has to start a
                // new scan.
                setResult(RESULT_SWITCH_CAMERA, new Intent().putExtra("cameraId", cameraId));
                finish();
            }
        });
        return this.findViewById(R.id.zxing_barcode_scanner);
    }
}
