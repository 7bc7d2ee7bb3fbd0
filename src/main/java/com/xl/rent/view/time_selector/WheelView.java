package com.xl.rent.view.time_selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Wheel of the time selector; the only users are its listener interfaces (OnWheelChangedListener,
 * OnWheelScrollListener), which receive it as the event source.
 */
public class WheelView extends View {

    /**
     * This view has no drawing or touch handling of its own.
     */
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
