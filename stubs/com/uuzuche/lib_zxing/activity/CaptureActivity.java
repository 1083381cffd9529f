// Stand-in for lib_zxing: no camera scan; the code is typed in and returned as "result_type" 1 + "result_string", or "result_type" 2 when empty.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A typed text field replaces lib_zxing's camera scan, so nothing is ever read from the
        // camera.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        code.setHint("二维码 / Code");
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            Bundle b = new Bundle();
            b.putInt("result_type", text.isEmpty() ? 2 : 1);
            b.putString("result_string", text);
            setResult(RESULT_OK, new Intent().putExtras(b));
            finish();
        });
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
