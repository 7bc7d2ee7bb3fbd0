/*
 * A two-step picker: it shows a city's regions, then the chosen region's sub-regions in a second
 * list on the same screen, and returns the pick to the caller. regionIndex is the shared state,
 * with -1 meaning the region list is showing; otherwise it tells SubRegionAdapter whose
 * sub-regions to list. Choosing a sub-region finishes with RESULT_OK, the region name and a
 * one-element list of sub-region names. Back, whether from the hardware key or the title bar,
 * first returns from the sub-region list to the region list.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xl.rent.R;
import com.xl.rent.business.JsonLogic;
import com.xl.rent.entity.City;

import java.util.ArrayList;

public class RegionSelectAct extends RentBaseAct {

	/**
	 * Result extra keys: the region name as a String, and the sub-regions as an ArrayList of
	 * String.
	 */
	public static final String Key_Region = "key_region";
	public static final String key_SubRegions = "key_subRegions";
	City city;

	ListView regionListView;
	ListView subRegionListView;
	RegionAdapter regionAdapter;
	/**
	 * Index into city.regions of the opened region, or -1 while the region list is shown.
	 */
	int regionIndex = -1;
	SubRegionAdapter subRegionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_region_select);
		// Loaded before any adapter is attached, since both adapters read city on every count and
		// row request.
		city = JsonLogic.getRegion(this, "");
		regionListView = (ListView) findViewById(R.id.region_list);
		subRegionListView = (ListView) findViewById(R.id.subregion_list);
		regionAdapter = new RegionAdapter();
		subRegionAdapter = new SubRegionAdapter();

		regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				regionIndex = position;
				// regionIndex is set first, so the refresh makes SubRegionAdapter report the new
				// region's sub-regions.
				subRegionAdapter.notifyDataSetChanged();
				regionListView.setVisibility(View.GONE);
				subRegionListView.setVisibility(View.VISIBLE);

			}
		});
		subRegionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String select = city.regions.get(regionIndex).subRegions
						.get(position).name;

				Intent i = new Intent();
				// The extra is a list type, but exactly one name is put in it here.
				ArrayList<String> selects = new ArrayList<String>();
				selects.add(select);
				i.putExtra(Key_Region, city.regions.get(regionIndex).name);
				i.putStringArrayListExtra(key_SubRegions, selects);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		regionListView.setAdapter(regionAdapter);
		subRegionListView.setAdapter(subRegionAdapter);
	}

	@Override
	public void onBackPressed() {
		// Steps back from the sub-region list to the region list; the activity closes only when
		// back is pressed on the region list.
		if (regionIndex != -1) {
			regionIndex = -1;
			regionListView.setVisibility(View.VISIBLE);
			subRegionListView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void backClick() {
		// Mirrors onBackPressed so that the title bar back button behaves the same way.
		if (regionIndex != -1) {
			regionIndex = -1;
			regionListView.setVisibility(View.VISIBLE);
			subRegionListView.setVisibility(View.GONE);
		} else {
			super.backClick();
		}
	}

	class RegionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return city.regions.size();
		}

		@Override
		public Object getItem(int position) {
			return city.regions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled row already carries the Holder that was set on its tag when it was first
			// inflated.
			if (convertView != null) {
				holder = (Holder) convertView.getTag();
			} else {
				convertView = getLayoutInflater().inflate(R.layout.region_list_item,
						null);
				holder = new Holder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			holder.text.setText(city.regions.get(position).name);
			return convertView;
		}

	}

	class SubRegionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports no rows while regionIndex is -1, so getItem and getView, which index with
			// regionIndex, are not reached in that state.
			return regionIndex != -1 ? city.regions.get(regionIndex).subRegions
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return city.regions.get(regionIndex).subRegions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView != null) {
				holder = (Holder) convertView.getTag();
			} else {
				convertView = getLayoutInflater().inflate(R.layout.region_list_item,
						null);
				holder = new Holder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			holder.text.setText(city.regions.get(regionIndex).subRegions.get(
					position).name);
			return convertView;
		}

	}

	/**
	 * Caches a row's TextView on the view's tag so recycled rows skip findViewById; both adapters
	 * share it with the same item layout.
	 */
	static class Holder {
		public TextView text;
	}
}
