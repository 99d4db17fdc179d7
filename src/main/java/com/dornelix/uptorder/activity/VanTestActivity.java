/*
 * Shows the VAN test layout and gives its single button a new VanTestClickListener; all the test
 * work happens in that listener.
 */
package com.dornelix.uptorder.activity;

import android.os.Bundle;

import com.dornelix.uptorder.R;

import app.activity.coroutines.FullscreenActivity;
import app.activity.coroutines.VanTestClickListener;

/** Debug screen for the VAN test. */
public final class VanTestActivity extends FullscreenActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_van_test);
        this.findViewById(R.id.van_test_btn).setOnClickListener(new VanTestClickListener());
    }
}
