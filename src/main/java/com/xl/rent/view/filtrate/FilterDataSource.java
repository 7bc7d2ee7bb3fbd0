package com.xl.rent.view.filtrate;

/**
 * Static option data of the list filters: price buckets (label and upper bound) and rent modes.
 */
public class FilterDataSource {

    /** Upper bound (yuan per month) of each price item; item 0 is "all", -1 means no upper bound. */
    private static final int[] PRICE_MAX = {-1, 1000, 1500, 2000, 3000, 4000, 5000, 8000, -1};

    /**
     * Parallel to PRICE_MAX: the label at index i belongs to the bound at index i.
     */
    private static final String[] PRICE_ITEMS = {"所有价格", "1000以下", "1000-1500", "1500-2000",
            "2000-3000", "3000-4000", "4000-5000", "5000-8000", "8000以上"};

    /** Item 0 is the tab's own title and means "no limit". */
    public static String[] createPriceFilterItems() {
        // A copy, so callers cannot change the shared labels.
        return PRICE_ITEMS.clone();
    }

    /** Item 0 is the tab's own title and means "any mode". */
    public static String[] createSortFilterItems() {
        return new String[]{"租赁方式", "整租", "合租"};
    }

    /**
     * index must be 0 to 8. Returns -1 for "all" and for the open-ended last bucket.
     */
    public static int getPriceMax(int index) {
        return PRICE_MAX[index];
    }
}
