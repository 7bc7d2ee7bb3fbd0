/*
 * Keyword search screen: it lists saved keywords from SearchKeyLogic, filters them as the user
 * types, and opens SearchResultActivity with the chosen or typed keyword after saving it. initList
 * reloads all keywords on every onResume. SearchTextWatcher swaps in a new list adapter on each
 * text change and points the activity's newlist at the list being shown, so a tap on a list row
 * maps its position to the visible keyword. Both the row click and the search button save the
 * keyword before starting the result screen.
 */
package com.xl.rent.act.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.adapter.SearchKeyAdapter;
import com.xl.rent.business.SearchKeyLogic;

import java.util.ArrayList;

/**
 * 搜索关键字界面
 *
 */
public class SearchKeyActivity extends RentBaseAct {
	// 搜索输入框
	private EditText searchKeyEdit;
	/**
	 * Full keyword list, reassigned on each resume; null until initList first runs.
	 */
	private ArrayList<String> allSearchKeys = null;
	// 搜索键
	private RelativeLayout mSearchBtnLayout;
	private ListView keysListView;
	private SearchKeyAdapter keysAdapter;
	/**
	 * Mirrors the list currently displayed, so click positions index into it; null until keywords
	 * load or the user first types.
	 */
	private ArrayList<String> newlist = null;

    private RelativeLayout mBackLayout = null;
	private RelativeLayout mrlSearchBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_searchkey_layout);
		initView();
	}

	public void initView() {
		this.keysListView = (ListView) findViewById(R.id.keys_lv);
		// The same view is looked up again below as mSearchBtnLayout, so this touch listener and
		// that click listener sit on one button.
		mrlSearchBtn = (RelativeLayout) findViewById(R.id.rl_search_btn);
		// Dims the button to half opacity while pressed and restores it on up or cancel; returning
		// false leaves the event unconsumed, so the click listener still fires.
		mrlSearchBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.5f);
				} else if (android.view.MotionEvent.ACTION_UP == event
						.getAction()) {
					v.setAlpha(1.0f);
				} else if (android.view.MotionEvent.ACTION_CANCEL == event
						.getAction()) {
					v.setAlpha(1.0f);
				}
				return false;
			}
		});

		this.keysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击后 进入相应界面
				if (newlist != null) {
					// An empty displayed list means the click is ignored.
					if (newlist.size() <= 0) {
						return;
					}
                    // Relies on newlist holding the same items in the same order as the adapter
                    // now attached.
                    String keyword = newlist.get(position);
                    SearchKeyLogic.getInstance().saveKeyword(SearchKeyActivity.this, keyword);
                    Intent intent = new Intent(SearchKeyActivity.this, SearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
			}
		});
		this.searchKeyEdit = (EditText) findViewById(R.id.edit_keyword);
		mSearchBtnLayout = (RelativeLayout) findViewById(R.id.rl_search_btn);
        mBackLayout = (RelativeLayout) findViewById(R.id.rl_back);

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchKeyActivity.this.backClick();
            }
        });
		mSearchBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果有输入的那么就往查询结果页进行跳转
				String keyword = searchKeyEdit.getText().toString();
                // Blank or whitespace-only input does nothing; otherwise the untrimmed text is
                // saved and sent, so " abc " keeps its spaces.
                if (!"".equals(keyword.trim())) {
                    SearchKeyLogic.getInstance().saveKeyword(SearchKeyActivity.this, keyword);
                    Intent intent = new Intent(SearchKeyActivity.this, SearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
			}
		});
		searchKeyEdit.addTextChangedListener(new SearchTextWatcher());
	}

	public void initList() {
		// 初始化 关键字列表
		allSearchKeys = SearchKeyLogic.getInstance().searchKeywords(
				SearchKeyActivity.this);
		// If no keywords are stored, the list view and newlist are left as they were.
		if (allSearchKeys != null && allSearchKeys.size() > 0) {
			if (newlist == null) {
				newlist = new ArrayList<String>();
			}
			newlist.clear();
			newlist.addAll(allSearchKeys);
			// The adapter gets allSearchKeys itself while newlist is a separate copy of the same
			// items.
			keysAdapter = new SearchKeyAdapter(this, allSearchKeys);
			keysListView.setAdapter(keysAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here makes a keyword saved before opening the results appear when the user
		// comes back.
		initList();
	}

	/**
	 * @param input_info
	 *            ： 输入的关键字
	 */
	private ArrayList<String> getFilterData(String input_info) {
		// Case-sensitive substring match that keeps the stored order; input "ab" keeps "cab" and
		// "abc" but not "AB". Needs allSearchKeys to be non-null, which onTextChanged checks
		// first.
		ArrayList<String> newList = new ArrayList<String>();
		for (int i = 0; i < allSearchKeys.size(); i++) {
			String searchKey = allSearchKeys.get(i);
			if (searchKey.contains(input_info)) {
				newList.add(searchKey);
			}
		}
		return newList;
	}

	class SearchTextWatcher implements TextWatcher {
		/**
		 * Shadows the activity's field of the same name; it is copied to that field after each
		 * change.
		 */
		private ArrayList<String> newlist = null;
		private SearchKeyAdapter adapter = null;

		public SearchTextWatcher() {
			newlist = new ArrayList<String>();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Typing before the keywords have loaded leaves the list untouched.
			if (allSearchKeys != null) {
				if (newlist == null) {
					newlist = new ArrayList<String>();
				}
				newlist.clear();
				String inputKey = searchKeyEdit.getText().toString();
				// Unlike the search button, whitespace-only input counts as non-empty here and is
				// filtered on.
				if (!"".equals(inputKey)) {
					// Replaces newlist with a fresh list, so the earlier clear only matters in the
					// empty-input branch.
					newlist = getFilterData(inputKey);
					adapter = new SearchKeyAdapter(SearchKeyActivity.this,
							newlist);
					keysListView.setAdapter(adapter);
				} else {
					// 如果当前输入框内容为空，则加载所有关键字
					newlist.addAll(allSearchKeys);
					adapter = new SearchKeyAdapter(SearchKeyActivity.this,
							allSearchKeys);
					keysListView.setAdapter(adapter);
				}
				// 点击列表项时按当前显示的列表取关键字
				SearchKeyActivity.this.newlist = newlist;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
