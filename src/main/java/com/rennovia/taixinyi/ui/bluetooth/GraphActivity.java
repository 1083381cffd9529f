/*
 * Shows a screen built only from the activity_graph layout, with no further setup or event
 * handling.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.app.Activity;
import android.os.Bundle;

import com.rennovia.taixinyi.R;

public class GraphActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
    }
}
