/*
 * Gson model for grouped user menu items, where key a holds the groups and each group's key g
 * holds its items. Every item field, including count and needLogin, is read as a string.
 */
package com.xl.rent.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * g:分组组名及其包含的具体数据
 */
public class UserInfoList {
	/**
	 * controller:控制器地址
	 * count:item被点击次数
	 * action：控制器功能地址
	 * title:控制器显示的标题
	 */
	public static class UserInfoBean {
		public String controller;
		public String count;
		public String action;
		public String title;
		public String url;
		public String needLogin;
		public String icon;
		public String icon_url;
	}

	public static class UserTagGroup {
		@SerializedName("g")
		public List<UserInfoBean> userList;
	}

	/**
	 * a:包含user的所有item分组*
	 */
	@SerializedName("a")
	public List<UserTagGroup> userTagGroup;
}
