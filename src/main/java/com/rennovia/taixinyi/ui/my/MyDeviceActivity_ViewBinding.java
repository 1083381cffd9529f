/*
 * Binds MyDeviceActivity's six @BindView fields and its two @OnClick views from a root view, and
 * undoes this in unbind. Each click view gets a debouncing listener that forwards to
 * target.onClick, which switches on the view id. The click views are kept in fields so unbind can
 * detach their listeners. unbind nulls the activity's fields and throws IllegalStateException when
 * called a second time.
 */
package com.rennovia.taixinyi.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennovia.taixinyi.R;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; cleared by unbind to detect a repeated call.
   */
  private MyDeviceActivity target;

  /**
   * Held only so unbind can remove the listener from the back button view.
   */
  private View view2131296609;

  private View view2131296802;

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    // Uses the decor view as the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the message naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_, "field 'rl'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.mac, "field 'tvDevice'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_, "field 'll'", LinearLayout.class);
    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.btn_c, "field 'tvConnectState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_iv, "method 'onClick'");
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_blue_tooth_connect, "method 'onClick'");
    view2131296802 = view;
    // The connect row shares target.onClick with the back button; onClick tells them apart by
    // getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceActivity target = this.target;
    // A second unbind fails here before touching any field or listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rl = null;
    target.tvVersion = null;
    target.tvDevice = null;
    target.ll = null;
    target.tvConnectState = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
  }
}
