/*
 * Stand-in for the support library's StaggeredGridView, which no registry serves: a working grid
 * written from its callers. It shows the adapter's views in its columns, each view LayoutParams.span
 * columns wide, each placed in the columns that let it sit highest, and scrolls vertically.
 */
package android.support.v4.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class StaggeredGridView extends ScrollView {
    private final Grid grid;
    private int columnCount = 2;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new Grid(context);
        addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        grid.requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    /**
     * This stub builds every adapter view, with no view to reuse, each time the data changes, and
     * keeps them all; the support library's grid recycles views and builds only those on screen.
     */
    private void populate() {
        grid.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            grid.addView(adapter.getView(i, null, grid));
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int span = 1;
        int column;
        int top;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** The scrolled content: measures the children into columns and lays them out there. */
    private class Grid extends ViewGroup {
        Grid(Context context) {
            super(context);
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p instanceof StaggeredGridView.LayoutParams;
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            return new StaggeredGridView.LayoutParams(p);
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new StaggeredGridView.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int columnWidth = width / columnCount;
            int[] heights = new int[columnCount];
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                StaggeredGridView.LayoutParams lp = (StaggeredGridView.LayoutParams) child.getLayoutParams();
                int span = Math.min(Math.max(lp.span, 1), columnCount);
                int heightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(span * columnWidth, MeasureSpec.EXACTLY), heightSpec);
                // The first run of span columns whose lowest bottom is highest
                lp.top = Integer.MAX_VALUE;
                for (int c = 0; c + span <= columnCount; c++) {
                    int top = 0;
                    for (int k = c; k < c + span; k++) {
                        top = Math.max(top, heights[k]);
                    }
                    if (top < lp.top) {
                        lp.top = top;
                        lp.column = c;
                    }
                }
                for (int k = lp.column; k < lp.column + span; k++) {
                    heights[k] = lp.top + child.getMeasuredHeight();
                }
            }
            int height = 0;
            for (int h : heights) {
                height = Math.max(height, h);
            }
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int columnWidth = getWidth() / columnCount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                StaggeredGridView.LayoutParams lp = (StaggeredGridView.LayoutParams) child.getLayoutParams();
                int left = lp.column * columnWidth;
                child.layout(left, lp.top, left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
            }
        }
    }
}
