// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library.PullToRefreshBase): a vertical
// layout holding a label above and below the refreshable view. Pulling past the top calls onPullDownToRefresh,
// past the bottom onPullUpToRefresh, as the mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** PULL_FROM_START (the default) refreshes on a pull down only; BOTH also loads on a pull up. */
    public enum Mode {
        /**
         * Only two of the library's modes exist in this stub; the library also has DISABLED,
         * PULL_FROM_END and MANUAL_REFRESH_ONLY, among others.
         */
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
    private final T refreshableView;
    /**
     * Plain text labels in this stub, unlike the library's loading layouts, which also show an
     * arrow or spinner image beside the text.
     */
    private final TextView header, footer;
    private final CharSequence[] headerLabels = {"下拉刷新", "松开刷新", "正在加载..."};
    private final CharSequence[] footerLabels = {"上拉加载更多", "松开加载", "正在加载..."};
    private final int touchSlop, releaseDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private TextView pulled;
    private int pullDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 60dp of pull in this stub, and the pull is half the finger
        // travel, so a finger must move 120dp; the library instead compares the pull with the size
        // of the header's content.
        releaseDistance = dp(60);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Starts a refresh as a pull down does. */
    public final void setRefreshing() {
        if (!refreshing) refresh(header);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        // Header and footer collapse at once here; the library scrolls them away with an
        // animation.
        show(header, 0, PULL);
        show(footer, 0, PULL);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                setLabel(PULL, label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                setLabel(RELEASE, label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                setLabel(REFRESHING, label);
            }

            private void setLabel(int state, CharSequence label) {
                if (includeStart) headerLabels[state] = label;
                if (includeEnd) footerLabels[state] = label;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startsPull(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulled != null || startsPull(ev.getY() - downY)) {
                    pullDistance = (int) Math.abs(ev.getY() - downY) / 2;
                    show(pulled, pullDistance, pullDistance >= releaseDistance ? RELEASE : PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled != null) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= releaseDistance) {
                        refresh(pulled);
                    } else {
                        show(pulled, 0, PULL);
                    }
                    pulled = null;
                }
                return true;
        }
        return false;
    }

    private boolean startsPull(float dy) {
        if (refreshing) return false;
        pullDistance = 0;
        if (dy > touchSlop && isReadyForPullStart()) {
            pulled = header;
        } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
            pulled = footer;
        }
        return pulled != null;
    }

    private void refresh(TextView which) {
        refreshing = true;
        show(which, dp(48), REFRESHING);
        if (listener == null) return;
        if (which == header) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    private void show(TextView which, int height, int state) {
        which.setText((which == header ? headerLabels : footerLabels)[state]);
        which.getLayoutParams().height = height;
        which.requestLayout();
    }

    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
