/*
 * Connects SearchFhr1Activity to its layout: it finds the battery image and sends taps on three
 * views to the activity's onClick. unbind clears all of these links again.
 */
package com.rennovia.taixinyi.ui.searchfhr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennovia.taixinyi.R;

public class SearchFhr1Activity_ViewBinding implements Unbinder {
  private SearchFhr1Activity target;

  private View view2131296564;

  private View view2131296786;

  private View view2131296352;

  @UiThread
  public SearchFhr1Activity_ViewBinding(SearchFhr1Activity target) {
    // The window's decor view is used as the root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFhr1Activity_ViewBinding(final SearchFhr1Activity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails with an exception that names the field or method if the id is
    // not in the layout, so a missing view shows up at bind time and not later as a null.
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.horizontalBattery, "field 'ivBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "method 'onClick'");
    view2131296564 = view;
    // DebouncingOnClickListener filters out rapid repeat taps before passing a tap on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_iv, "method 'onClick'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The held view references exist only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onClick'");
    view2131296352 = view;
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
    SearchFhr1Activity target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBattery = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
