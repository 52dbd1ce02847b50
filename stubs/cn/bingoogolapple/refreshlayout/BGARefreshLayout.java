package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import e.a.b.a;

/**
 * Stand-in for the pull-to-refresh layout: a pull down while its content is at the top shows the
 * holder's header; released far enough, it refreshes and tells the delegate, until h() ends it.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * This stub never calls this, since it has no loading more at the bottom, unlike the
         * library.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private a holder;
    private boolean pullDownRefreshEnable = true;
    private boolean refreshing;
    private float downY = -1;
    private final int touchSlop;
    private final int refreshDistance;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(a refreshViewHolder) {
        holder = refreshViewHolder;
        addView(holder.getRefreshHeaderView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    /** Ends the refresh. */
    public void h() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && canPull() && event.getY() - downY > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        float pulled = (event.getY() - downY) / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight((int) Math.max(0, pulled));
                if (pulled >= refreshDistance) {
                    holder.changeToReleaseRefresh();
                } else {
                    holder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled >= refreshDistance) {
                    refreshing = true;
                    setHeaderHeight(refreshDistance);
                    holder.changeToRefreshing();
                    if (delegate != null) {
                        delegate.onBGARefreshLayoutBeginRefreshing(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                setHeaderHeight(0);
                return true;
        }
    }

    /** A pull can begin when it is on, no refresh runs and the content is at its top. */
    private boolean canPull() {
        if (!pullDownRefreshEnable || refreshing || holder == null || downY < 0) {
            return false;
        }
        View content = getChildAt(getChildCount() - 1);
        return content == null || !content.canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        if (holder != null) {
            View header = holder.getRefreshHeaderView();
            header.getLayoutParams().height = height;
            header.requestLayout();
        }
    }
}
