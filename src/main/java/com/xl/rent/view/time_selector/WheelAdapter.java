/*
 * Contract a wheel reads for item labels by index, their count and a maximum length.
 */
package com.xl.rent.view.time_selector;

public interface WheelAdapter {


    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
