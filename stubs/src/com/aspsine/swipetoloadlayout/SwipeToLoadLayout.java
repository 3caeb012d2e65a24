// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout): stacks its header,
// target and footer children; a pull down at the top refreshes, a pull up at the bottom or
// scrolling the target list to its end loads more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Lays the header, target and footer children out top to bottom, showing the header only while
 * refreshing and the footer only while loading more. On release, a pull of at least 64dp down
 * starts a refresh and one that far up starts a load. Each listener runs from a posted task, and
 * only if its status still holds when that task runs.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mStatus = STATUS_DEFAULT;
    private int mCountAtEnd = -1;
    private int mLastFirstVisible = -1;
    private int mLastFirstTop;
    private float mDownY;
    private final int mTriggerDistance;
    private final int mTouchSlop;
    private final Runnable mCheckReachedEnd = this::checkReachedEnd;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findChild("swipe_refresh_header");
        mTargetView = findChild("swipe_target");
        mFooterView = findChild("swipe_load_more_footer");
        showIndicators();
        if (mTargetView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A list reports every scroll and every layout here.
            mTargetView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                removeCallbacks(mCheckReachedEnd);
                post(mCheckReachedEnd);
            });
        }
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        for (int i = 0; id != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void showIndicators() {
        if (mHeaderView != null) {
            // The library slides the header and footer into view as the content is dragged. This
            // stub only switches them between VISIBLE and GONE, so nothing moves during a pull.
            mHeaderView.setVisibility(mStatus == STATUS_REFRESHING ? VISIBLE : GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(mStatus == STATUS_LOADING_MORE ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int used = 0;
        for (View indicator : new View[]{mHeaderView, mFooterView}) {
            if (indicator != null && indicator.getVisibility() != GONE) {
                indicator.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                used += indicator.getMeasuredHeight();
            }
        }
        if (mTargetView != null) {
            mTargetView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - used), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = 0;
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            mHeaderView.layout(0, 0, width, mHeaderView.getMeasuredHeight());
            top = mHeaderView.getMeasuredHeight();
        }
        if (mTargetView != null) {
            mTargetView.layout(0, top, width, top + mTargetView.getMeasuredHeight());
        }
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            mFooterView.layout(0, b - t - mFooterView.getMeasuredHeight(), width, b - t);
        }
    }

    /**
     * Loads more once each time scrolling brings a target list to its last item (again only after
     * items were added). Only a moved list is looked at, so showing or hiding the footer alone
     * never starts another load.
     */
    private void checkReachedEnd() {
        if (!(mTargetView instanceof AbsListView) || ((AbsListView) mTargetView).getChildCount() == 0) {
            return;
        }
        AbsListView list = (AbsListView) mTargetView;
        int first = list.getFirstVisiblePosition();
        int top = list.getChildAt(0).getTop();
        if (first == mLastFirstVisible && top == mLastFirstTop) {
            return;
        }
        mLastFirstVisible = first;
        mLastFirstTop = top;
        int count = list.getCount();
        // The library does not start loading by itself when a list reaches its end; apps call
        // setLoadingMore from their own scroll listener. This stub starts the load here.
        boolean atEnd = first > 0 && list.getLastVisiblePosition() == count - 1 && !list.canScrollVertically(1);
        if (atEnd && count != mCountAtEnd) {
            setLoadingMore(true);
        }
        mCountAtEnd = atEnd ? count : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mStatus == STATUS_DEFAULT && mTargetView != null) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && mRefreshEnabled && !mTargetView.canScrollVertically(-1)
                    || -dy > mTouchSlop && mLoadMoreEnabled && !mTargetView.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP && mStatus == STATUS_DEFAULT) {
            float dy = ev.getY() - mDownY;
            if (dy >= mTriggerDistance) {
                setRefreshing(true);
            } else if (-dy >= mTriggerDistance) {
                setLoadingMore(true);
            }
        }
        return true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && mRefreshEnabled && mStatus == STATUS_DEFAULT) {
            setStatus(STATUS_REFRESHING);
            post(() -> {
                if (mStatus == STATUS_REFRESHING && mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            });
        } else if (!refreshing && mStatus == STATUS_REFRESHING) {
            setStatus(STATUS_DEFAULT);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && mLoadMoreEnabled && mStatus == STATUS_DEFAULT) {
            setStatus(STATUS_LOADING_MORE);
            post(() -> {
                if (mStatus == STATUS_LOADING_MORE && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            });
        } else if (!loadingMore && mStatus == STATUS_LOADING_MORE) {
            setStatus(STATUS_DEFAULT);
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        showIndicators();
    }
}
