/*
 * Connects SearchFhr3Activity's annotated fields to their views in the layout and routes clicks on
 * img_left to its onClick. unbind clears the fields and removes the listener, and it can run only
 * once.
 */
package com.rennovia.taixinyi.ui.searchfhr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.mine.ui.view.CustomizedProgressBar;

public class SearchFhr3Activity_ViewBinding implements Unbinder {
  private SearchFhr3Activity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131296564;

  @UiThread
  public SearchFhr3Activity_ViewBinding(SearchFhr3Activity target) {
    // With no root view given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFhr3Activity_ViewBinding(final SearchFhr3Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so every bound view must exist.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageButton.class);
    view2131296564 = view;
    // DebouncingOnClickListener drops a click that follows too soon after another, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.horizontalBattery, "field 'ivBattery'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_qua, "field 'tvScore'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_, "field 'rl'", RelativeLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", CustomizedProgressBar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFhr3Activity target = this.target;
    // Clearing target makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.ivBattery = null;
    target.tvScore = null;
    target.rl = null;
    target.mProgress = null;
    target.tv = null;

    view2131296564.setOnClickListener(null);
    view2131296564 = null;
  }
}
