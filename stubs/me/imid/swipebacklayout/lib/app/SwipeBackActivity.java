// Stand-in for SwipeBackActivity (me.imid.swipebacklayout 1.0.x): a support-v4 FragmentActivity with a
// SwipeBackLayout whose gesture can be switched off; the layout is not inserted into the window.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        if (mSwipeBackLayout == null) {
            // Built on the first call here, where the library builds it in onCreate.
            mSwipeBackLayout = new SwipeBackLayout(this);
        }
        return mSwipeBackLayout;
    }
}
