/*
 * Plain activity that only inflates activity_base_dialog on creation, with no presenter or
 * subscription handling.
 */
package com.rennovia.taixinyi.ui.mine.base;

import android.app.Activity;
import android.os.Bundle;

import com.rennovia.taixinyi.R;

public class BaseDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_dialog);
    }
}
