/*
 * Shows three notification switches for new messages, sound and vibration, loads their saved
 * states through MessageSettingUtils, and writes each change back there. Turning off new messages
 * also turns the sound and vibration switches off.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.mine.util.MessageSettingUtils;

/**
 * 描述：消息设置中心
 */
public class MessageSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private ToggleButton mine_toggle_receiver; //接收新消息
    private ToggleButton mine_toggle_sound;
    private ToggleButton mine_toggle_vibration;

    /**
     * These hold the states read in initData; after that the toggles and MessageSettingUtils carry
     * the state, and these fields are not updated.
     */
    private boolean receiver = false; //接收新消息开关状态
    private boolean shake = false; //震动
    private boolean sound = false; //声音

    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        // Called before initData, so the static getters below run only after init has been
        // given this context.
        MessageSettingUtils.init(this);
        initView();
        initEvent();
        // Listeners are attached before initData sets the toggles, so any toggle whose state
        // changes there fires onCheckedChanged and writes the same loaded value back.
        initData();
    }

    private void initData() {
        tv_title.setText(getResources().getString(R.string.title_msg_set));
        receiver = MessageSettingUtils.getReceiver();
        sound = MessageSettingUtils.getSound(); //true为开启，false为关闭
        shake = MessageSettingUtils.getShake();

        mine_toggle_vibration.setChecked(shake);
        mine_toggle_sound.setChecked(sound);
        mine_toggle_receiver.setChecked(receiver);
    }

    private void initEvent() {
        mine_toggle_receiver.setOnCheckedChangeListener(this);
        mine_toggle_sound.setOnCheckedChangeListener(this);
        mine_toggle_vibration.setOnCheckedChangeListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        mine_toggle_receiver = findViewById(R.id.mine_toggle_receiver);
        mine_toggle_sound = findViewById(R.id.mine_toggle_sound);
        mine_toggle_vibration = findViewById(R.id.mine_toggle_vibration);
        tv_title = findViewById(R.id.tv_title);
        iv_back= findViewById(R.id.left_iv);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.mine_toggle_receiver: { //接收新消息
                // Setting the button to the state it already has triggers no second callback.
                mine_toggle_receiver.setChecked(isChecked);
                MessageSettingUtils.setReceiver(isChecked);
                // Switching receiver off unchecks sound and vibration, and each of those that was
                // on then fires its own case below, which stores false through setSound or
                // setShake. Switching receiver on leaves the other two as they were.
                if (!isChecked) {
                    MessageSettingUtils.setShake(isChecked);
                    MessageSettingUtils.setShake(isChecked);
                    mine_toggle_sound.setChecked(isChecked);
                    mine_toggle_vibration.setChecked(isChecked);
                }
            }
            break;

            case R.id.mine_toggle_sound: { //声音
                mine_toggle_sound.setChecked(isChecked);
                MessageSettingUtils.setSound(isChecked);
            }
            break;

            case R.id.mine_toggle_vibration: { //震动
                mine_toggle_vibration.setChecked(isChecked);
                MessageSettingUtils.setShake(isChecked);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here.
        switch (v.getId()){
            case R.id.left_iv:{
                finish();
            }
            break;
        }
    }
}
