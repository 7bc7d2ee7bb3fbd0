/*
 * Gson-bound city tree in which a city holds regions and each region holds sub-regions. Short JSON
 * keys are mapped by SerializedName, while the id fields keep their own names; toString returns
 * only the name.
 */
package com.xl.rent.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City {
	public static class SubRegion {
		public String id;
		@SerializedName("d")
		public String name;
	}

	public static class Region {
		public String id;
		@SerializedName("s")
		public String name;

		@SerializedName("t")
		public List<SubRegion> subRegions;
	}

	public String id;

	@SerializedName("n")
	public String name;

	@SerializedName("a")
	public List<Region> regions;

	@Override
	public String toString() {
		return name;
	}
}
