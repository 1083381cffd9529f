/*
 * Base activity for screens that share one title bar. initTitle looks up the five bar views and
 * shows or hides each one through the static helpers showTitleIcon and showTitleText, which
 * BaseFragment also calls on its own layout. onCreate adds the translucent status-bar flag when
 * the subclass asks for it, and registBack makes the left icon close the screen. setWindowBack
 * changes the window's alpha. showL and hideL create one loading dialog when first needed and then
 * toggle it.
 */
package com.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.rennovia.taixinyi.R;

/**
 * App base for the mine screens: the shared title bar (ids left_iv, right_iv, left_tv, tv_title,
 * right_tv), window dimming and the loading dialog behind BaseView.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    protected ImageView left_iv;
    protected ImageView right_iv;
    protected TextView left_tv;
    protected TextView tv_title;
    protected TextView right_tv;
    /**
     * Created on the first showL and kept for the activity's life, so later calls reuse the same
     * dialog.
     */
    private ProgressDialog mProgressDialog;

    protected abstract boolean isApplyKitKatTranslucency();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each subclass decides; the flag is added right after the base onCreate, before any
        // content is shown.
        if (isApplyKitKatTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * A resource id of -1 hides its icon even when its flag is true.
     */
    public void initTitle(boolean isLShow, boolean isMShow, boolean isRShow, boolean isLTextShow, boolean isRTextShow,
                          int lResId, String mText, int rResId, String lText, String rText) {
        // The lookups need the content view already set, so call initTitle after setContentView;
        // every call refreshes the fields.
        left_iv = findViewById(R.id.left_iv);
        right_iv = findViewById(R.id.right_iv);
        left_tv = findViewById(R.id.left_tv);
        tv_title = findViewById(R.id.tv_title);
        right_tv = findViewById(R.id.right_tv);
        showTitleIcon(left_iv, isLShow, lResId);
        showTitleIcon(right_iv, isRShow, rResId);
        showTitleText(left_tv, isLTextShow, lText);
        showTitleText(tv_title, isMShow, mText);
        showTitleText(right_tv, isRTextShow, rText);
    }

    /**
     * Package-private and static so BaseFragment applies the same rules. With show true and resId
     * 5 the icon is set and shown; with show false or resId -1 it becomes GONE and takes no space
     * in the bar.
     */
    static void showTitleIcon(ImageView view, boolean show, int resId) {
        if (show && resId != -1) {
            view.setImageResource(resId);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    static void showTitleText(TextView view, boolean show, String text) {
        // The text is set even when the view is hidden, so a later visibility change shows the
        // last text passed.
        view.setText(text);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void registBack() {
        // Looks left_iv up itself, so it works without initTitle, but only once the layout is set.
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the alpha of the whole window, 0 to 1.
     */
    protected void setWindowBack(float alpha) {
        // Reads the current attributes and writes them back, so only alpha changes; for example
        // 0.5f while a popup is open, then 1f after it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public void showL() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.progress_dialog_loading));
        }
        // Showing again while the dialog is visible does nothing, so nested loads do not stack
        // dialogs; a single hideL closes it for all of them.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideL() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
