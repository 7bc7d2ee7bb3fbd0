// Stand-in for support-v7 GridLayoutManager: tells the stand-in RecyclerView to lay items out in rows of spanCount cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // No span check here; the real one throws below 1.
        mSpanCount = spanCount;
    }
}
