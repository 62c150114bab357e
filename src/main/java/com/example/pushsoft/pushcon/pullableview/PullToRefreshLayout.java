package com.example.pushsoft.pushcon.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout around a list: a drag down while the list is at its top asks for a refresh, a drag
 * up while it is at its bottom asks for more; refreshFinish ends that state.
 */
public class PullToRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private boolean isRefreshing = false;
    private float downY;
    //拉动多远才算数
    private float pullDistance;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                View pullable = getChildAt(0);
                if (!isRefreshing && mListener != null) {
                    if (dy > pullDistance && !pullable.canScrollVertically(-1)) {
                        isRefreshing = true;
                        mListener.onRefresh(this);
                    } else if (dy < -pullDistance && !pullable.canScrollVertically(1)) {
                        isRefreshing = true;
                        mListener.onLoadMore(this);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** refreshResult is the outcome the caller reports (0: done); the next pull works again. */
    public void refreshFinish(int refreshResult) {
        isRefreshing = false;
    }
}
