// Stand-in for support-v7 RecyclerView: a plain ViewGroup that creates and binds one view per adapter item
// (no recycling, no scrolling) and lays them out as a list or grid, as its LayoutManager says.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measurement and layout happen in this view, chosen from the LayoutManager's class and fields,
 * whereas the real widget hands them to the LayoutManager; here a LayoutManager can only set the
 * measured size.
 */
public class RecyclerView extends ViewGroup {
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final Recycler mRecycler = new Recycler();
    private final State mState = new State();
    private int mContentWidth;
    private int mContentHeight;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    /**
     * The real adapter has notify methods; here the item views are built only when setAdapter
     * runs, so later data changes are not shown.
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        populate();
    }

    /**
     * Returns the child index, which equals the item position here because populate adds one child
     * per item in order; the real method asks the child's ViewHolder.
     */
    public int getChildPosition(View child) {
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    void populate() {
        removeAllViews();
        if (mAdapter != null) {
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                // The view type is always 0, as this Adapter has no getItemViewType.
                ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
                mAdapter.onBindViewHolder(holder, i);
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    private int span() {
        return mLayout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) mLayout).mSpanCount) : 1;
    }

    private boolean horizontal() {
        return mLayout instanceof LinearLayoutManager
                && ((LinearLayoutManager) mLayout).mOrientation == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int w = 0;
        int h = 0;
        // A horizontal GridLayoutManager still gives one row here and its span count goes unused,
        // unlike the real one, which fills span-count rows.
        if (horizontal()) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                int mh = lp.leftMargin + lp.rightMargin;
                int mv = lp.topMargin + lp.bottomMargin;
                c.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), mh, lp.width),
                        getChildMeasureSpec(heightSpec, padV + mv, lp.height));
                w += c.getMeasuredWidth() + mh;
                h = Math.max(h, c.getMeasuredHeight() + mv);
            }
        } else {
            int span = span();
            boolean known = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
            int cell = known ? Math.max(0, MeasureSpec.getSize(widthSpec) - padH) / span : 0;
            int rowW = 0;
            int rowH = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                int mh = lp.leftMargin + lp.rightMargin;
                int mv = lp.topMargin + lp.bottomMargin;
                int cellSpec = known ? MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                c.measure(getChildMeasureSpec(cellSpec, mh, lp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), mv, lp.height));
                rowW += known ? cell : c.getMeasuredWidth() + mh;
                rowH = Math.max(rowH, c.getMeasuredHeight() + mv);
                if (i % span == span - 1 || i == getChildCount() - 1) {
                    w = Math.max(w, rowW);
                    h += rowH;
                    rowW = 0;
                    rowH = 0;
                }
            }
        }
        mContentWidth = w + padH;
        mContentHeight = h + padV;
        if (mLayout != null) {
            mLayout.mRecyclerView = this;
            mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
        } else {
            defaultOnMeasure(widthSpec, heightSpec);
        }
    }

    void defaultOnMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(Math.max(mContentWidth, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(mContentHeight, getSuggestedMinimumHeight()), heightSpec));
    }

    void setLayoutMeasuredDimension(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        if (horizontal()) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                int cx = x + lp.leftMargin;
                int cy = y + lp.topMargin;
                c.layout(cx, cy, cx + c.getMeasuredWidth(), cy + c.getMeasuredHeight());
                x = cx + c.getMeasuredWidth() + lp.rightMargin;
            }
            return;
        }
        int span = span();
        int cell = Math.max(0, r - l - getPaddingLeft() - getPaddingRight()) / span;
        int rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cx = getPaddingLeft() + (i % span) * cell + lp.leftMargin;
            int cy = y + lp.topMargin;
            c.layout(cx, cy, cx + c.getMeasuredWidth(), cy + c.getMeasuredHeight());
            rowH = Math.max(rowH, c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % span == span - 1) {
                y += rowH;
                rowH = 0;
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
        }

        public void setMeasuredDimension(int widthSize, int heightSize) {
            mRecyclerView.setLayoutMeasuredDimension(widthSize, heightSize);
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public final class Recycler {
    }

    public static class State {
    }
}
