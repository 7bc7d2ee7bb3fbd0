/*
 * Stores the user's search keywords in a private preferences file, where each keyword is a key
 * whose value is the time it was last saved. The read path loads every entry and sorts them by
 * that timestamp to produce a keyword list, newest first.
 */
package com.xl.rent.business;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 保存搜索记录
 */
public class SearchKeyLogic extends BaseLogic {
    
    public static SearchKeyLogic getInstance() {
        return LogicManager.getInstance(SearchKeyLogic.class);
    }

    /**
     * Callers obtain the shared instance through getInstance.
     */
    private SearchKeyLogic() {
        
    }    
    
    private static final String SEARCH_KEY_SHARED_PREFERENCES = "SearchKeySharedPreferences";
    /**
     * Saving a keyword that is already stored overwrites its timestamp, so duplicates collapse
     * into one entry that moves to the front of the list.
     */
    public void saveKeyword(Context context, String keyword) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SEARCH_KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putLong(keyword, System.currentTimeMillis());
        mEditor.commit();
    }
    
    /**
     * Removes every keyword in the file at once.
     */
    public void clearAllKeyword(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SEARCH_KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }
    
    public ArrayList<String> searchKeywords(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SEARCH_KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (mSharedPreferences == null) {
            return null;
        }
        // The cast assumes every value is a Long, which holds for entries written by saveKeyword.
        @SuppressWarnings("unchecked")
        Map<String, Long> keywords = (Map<String, Long>) mSharedPreferences.getAll();

        ArrayList<String> list = sortMapByValue(keywords);
        
        return list;
    }
    
    // Keywords ordered by last use, newest first.
    public ArrayList<String> sortMapByValue(Map<String, Long> oriMap) {
        ArrayList<String> sortedMap = new ArrayList<String>();
        // Null or empty input gives an empty list, not null.
        if (oriMap == null || oriMap.isEmpty()) {
            return sortedMap;
        } 
        
        List<Map.Entry<String, Long>> entryList = new ArrayList<Map.Entry<String, Long>>(oriMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, Long>>() {
            
            @Override
            public int compare(Map.Entry<String, Long> entry1, Map.Entry<String, Long> entry2) {
                long time1 = 0;
                long time2 = 0;
                try {
                    time1 = entry1.getValue();
                    time2 = entry2.getValue();
                }catch (NumberFormatException e) {
                    time1 = 0;
                }
                // Returns 1 when the second entry is newer, which sorts larger timestamps first;
                // for example, timestamps 100 and 200 put the 200 entry ahead. Equal timestamps
                // return -1.
                return time2 > time1 ? 1 : -1;
            }
        });
        // Only the keys are kept, in sorted order; the timestamps are discarded.
        Iterator<Map.Entry<String, Long>> iter = entryList.iterator();
        Map.Entry<String, Long> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.add(tmpEntry.getKey());
        }
        return sortedMap;
    }
    
}
