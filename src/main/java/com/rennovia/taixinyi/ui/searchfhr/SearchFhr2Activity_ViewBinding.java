/*
 * Connects SearchFhr2Activity to its layout: it fills the battery, action and guide animation
 * fields and the start button. It sends taps on the start button, left button and player area to
 * onClick. unbind clears every field and listener it set.
 */
package com.rennovia.taixinyi.ui.searchfhr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.rennovia.taixinyi.R;

public class SearchFhr2Activity_ViewBinding implements Unbinder {
  private SearchFhr2Activity target;

  private View view2131296352;

  private View view2131296564;

  private View view2131296807;

  @UiThread
  public SearchFhr2Activity_ViewBinding(SearchFhr2Activity target) {
    // The window's decor view is the lookup root, so the ids are found anywhere in the activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFhr2Activity_ViewBinding(final SearchFhr2Activity target, View source) {
    this.target = target;

    View view;
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.horizontalBattery, "field 'ivBattery'", ImageView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.action, "field 'ivAction'", ImageView.class);
    target.givGuide = Utils.findRequiredViewAsType(source, R.id.gview_guide, "field 'givGuide'", GifView.class);
    // The start button is looked up once and used both as the tvStart field, after castView checks
    // its type, and as the view for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'tvStart' and method 'onClick'");
    target.tvStart = Utils.castView(view, R.id.btn_start, "field 'tvStart'", TextView.class);
    view2131296352 = view;
    // DebouncingOnClickListener filters out rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_left, "method 'onClick'");
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_player, "method 'onClick'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFhr2Activity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBattery = null;
    target.ivAction = null;
    target.givGuide = null;
    // Clearing the fields and listeners releases the views and the activity from each other once
    // unbinding is done.
    target.tvStart = null;

    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
  }
}
