// Stand-in for XRecyclerView: a RecyclerView that calls onLoadMore when scrolled to its end (load-more enabled),
// and onRefresh when pulled down from its top (pull-refresh enabled) until refreshComplete.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private float downY;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !refreshing && loadingListener != null
                        && getAdapter() != null && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
                    loadingListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Ignored, as are the next two: no refresh header or loading footer is shown, unlike
     * XRecyclerView.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    /** A pull of a fifth of its height or more, starting at its top, refreshes. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && loadingListener != null
                && !refreshing && e.getY() - downY > getHeight() / 5f && !canScrollVertically(-1)) {
            refreshing = true;
            loadingListener.onRefresh();
        }
        return super.onTouchEvent(e);
    }

    /**
     * Empty: with no loading state kept, onLoadMore can fire again at each idle at the end;
     * XRecyclerView waits for this call.
     */
    public void loadMoreComplete() {
    }
}
