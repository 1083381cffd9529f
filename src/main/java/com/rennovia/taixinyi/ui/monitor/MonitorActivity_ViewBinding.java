/*
 * Binds MonitorActivity's views and click handlers from a view tree, and clears them again. The
 * constructor looks up eight required views by id, casts each to its declared type and assigns it
 * to the activity's field. It then attaches a debouncing click listener to three more views, and
 * each listener forwards to target.onClick. Those three views are kept in fields so that unbind
 * can detach their listeners. unbind nulls the activity fields, and a second call on the same
 * instance throws IllegalStateException.
 */
package com.rennovia.taixinyi.ui.monitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.bluetooth.lineview.GridLineView1;
import com.rennovia.taixinyi.widget.CricleProgressView;

public class MonitorActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MonitorActivity target;

  /**
   * Kept only so unbind can remove the listener from the R.id.left view.
   */
  private View view2131296608;

  private View view2131297346;

  private View view2131297347;

  @UiThread
  public MonitorActivity_ViewBinding(MonitorActivity target) {
    // Searches from the window's decor view, so lookups cover the whole activity layout; the
    // content must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorActivity_ViewBinding(final MonitorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception if the id is missing or the view has another
    // type, and its description string names the field, so a layout mismatch shows up here rather
    // than as a later null.
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.horizontalBattery, "field 'ivBattery'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.mCricleProgressView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mCricleProgressView'", CricleProgressView.class);
    target.tvFhrAvg = Utils.findRequiredViewAsType(source, R.id.tv_fhr_avg, "field 'tvFhrAvg'", TextView.class);
    target.tvToco = Utils.findRequiredViewAsType(source, R.id.tv_toco, "field 'tvToco'", TextView.class);
    target.tvTMove = Utils.findRequiredViewAsType(source, R.id.tv_count_t, "field 'tvTMove'", TextView.class);
    target.mChartView = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'mChartView'", GridLineView1.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
    view2131296608 = view;
    // The debouncing listener suppresses rapid repeat taps; all three views route to the same
    // target.onClick and pass the clicked view along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_monitor, "method 'onClick'");
    view2131297346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t, "method 'onClick'");
    view2131297347 = view;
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
    MonitorActivity target = this.target;
    // Guards against a double unbind, which would otherwise null fields twice and call
    // setOnClickListener on already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBattery = null;
    target.tvScore = null;
    target.mCricleProgressView = null;
    target.tvFhrAvg = null;
    target.tvToco = null;
    target.tvTMove = null;
    target.mChartView = null;
    target.tvTimer = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity after unbind.
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131297346.setOnClickListener(null);
    view2131297346 = null;
    view2131297347.setOnClickListener(null);
    view2131297347 = null;
  }
}
