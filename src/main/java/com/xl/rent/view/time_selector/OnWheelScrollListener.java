package com.xl.rent.view.time_selector;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * <p>Callback method to be invoked when scrolling started</p>
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * <p>Callback method to be invoked when scrolling finished</p>
     */
    void onScrollingFinished(WheelView wheel);
}
