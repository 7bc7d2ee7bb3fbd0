package com.xl.rent.view.time_selector;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * <p>Callback method to be invoked when current item changed</p>
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
