/*
 * Builds one button per label in the test_buttons string array. Labels below index seven get
 * TestClickListener with their own index, and the rest get QrTestClickListener, numbered again
 * from zero.
 */
package com.dornelix.uptorder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dornelix.uptorder.R;

import app.activity.coroutines.FullscreenActivity;
import app.activity.coroutines.QrTestClickListener;
import app.activity.coroutines.TestClickListener;

/** Debug screen: one button for each case of TestClickListener, then one for each of QrTestClickListener. */
public final class TestActivity extends FullscreenActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Dividing index between the two listeners: label 9 becomes QrTestClickListener case 2.
     */
    private static final int TEST_CASES = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_test);
        LinearLayout buttons = this.findViewById(R.id.test_buttons);
        // The array's length sets the number of buttons; with seven or fewer labels there is no QR
        // button.
        String[] labels = this.getResources().getStringArray(R.array.test_buttons);
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(this);
            button.setText(labels[i]);
            View.OnClickListener listener = i < TEST_CASES ? new TestClickListener(this, i) : new QrTestClickListener(this, i - TEST_CASES);
            button.setOnClickListener(listener);
            buttons.addView(button);
        }
    }
}
