/*
 * Gson model for remote config with update and report sections. Flags such as enable and
 * force_update are typed Number, so numeric values of any form deserialize.
 */
package com.xl.rent.entity;

public class XLConfigEntity {
	public static class Report {
		public Number enable;
		public String desc;
        public String report_url;
	}

	public static class Update {
		public Number enable;
		public String update_url;
		public Number force_update;
		public String update_tip;
		public String version;
	}

	public static class Features {
		public Report report;
	}

	public Update update;
	public Features features;
}
