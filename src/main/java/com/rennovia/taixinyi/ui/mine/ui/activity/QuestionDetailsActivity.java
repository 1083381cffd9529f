/*
 * Shows a fixed problem-detail title and a back arrow that closes the screen; it takes no input
 * and loads nothing.
 */
package com.rennovia.taixinyi.ui.mine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovia.taixinyi.R;

/**
 * 问题详情界面
 *
 */
public class QuestionDetailsActivity extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first and must contain left_iv and tv_title, since initView looks
        // them up and iniEvent and initData use them right after.
        setContentView(R.layout.activity_question_details);
        initView();
        iniEvent();
        initData();
    }

    private void initData() {
        tv_title.setText(getResources().getString(R.string.title_problem_detail));
    }

    private void iniEvent() {
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        iv_back = findViewById(R.id.left_iv);
        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
        }
    }
}
