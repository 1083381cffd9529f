// Stand-in for Sobot: a plain chat screen (no service) showing the user id and the Information it was started with.
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sobot.chat.api.model.Information;

public class SobotChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Information info = (Information) getIntent().getSerializableExtra("information");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("user: " + getIntent().getStringExtra("userId")
                + (info == null ? "" : "\nappkey: " + info.getAppkey() + "\nskill set: " + info.getSkillSetId()
                + "\nface: " + info.getFace()));
        setContentView(text);
    }
}
