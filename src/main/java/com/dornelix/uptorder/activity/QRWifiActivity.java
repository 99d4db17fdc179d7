package com.dornelix.uptorder.activity;

/** The scanner screen for a Wi-Fi QR code; it works as the QR login scanner does. */
public final class QRWifiActivity extends QRLoginActivity {
}
