/*
 * Loads JSON for region data and profile tag tabs, from bundled assets or over HTTP, and turns it
 * into entity objects with Gson. Tag JSON from both sources is an array of arrays, and each inner
 * array becomes one UserTagGroup of UserInfoBean entries. The network variant runs on its own
 * thread, stores its result in the static netTag and reports through the local.NotifyOwnPagrTag
 * event, so callers read netTag after that event arrives with a true flag.
 */
package com.xl.rent.business;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.HttpGet;
import com.xl.rent.entity.City;
import com.xl.rent.entity.UserInfoList;
import com.xl.rent.mgr.UiObserverManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JsonLogic extends BaseLogic {

	/**
	 * Raw body of the last network fetch with status 200, set before parsing starts.
	 */
	public static String strResult1;
	/**
	 * Filled by getNetOwnPagrTagJson; starts as an empty UserInfoList.
	 */
	public static UserInfoList netTag = new UserInfoList();

	/**
	 * Returns null when the asset is missing or its JSON does not map onto City.
	 */
	public static City getRegion(Context context, String filter) {
		InputStreamReader inputStream = null;
		try {
			inputStream = new InputStreamReader(context.getResources()
					.getAssets().open("shenzhen.json"));
			BufferedReader bf = new BufferedReader(inputStream);
			String line;
			String result = "";

			// Lines are joined without separators, which JSON tolerates since line breaks between
			// tokens are only whitespace.
			while ((line = bf.readLine()) != null) {
				result += line;
			}

			Gson gson = new Gson();
			City region = gson.fromJson(result, City.class);
			return region;
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
	}

	// 获取本地的用户信息tab
	public static UserInfoList getUserInfoBean(Context context) {
		// Never returns null: on failure the caller gets the groups parsed before the error, or a
		// UserInfoList with no groups set.
		UserInfoList userInfoList = new UserInfoList();
		List<UserInfoList.UserTagGroup> userTagGroupList = null;

		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(context.getResources().getAssets()
					.open("userinfo_tab.json"));
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			String Result = "";
			while ((line = br.readLine()) != null) {
				Result += line;
			}

			Gson gson = new Gson();
			JsonParser parse = new JsonParser();
			JsonArray obj = parse.parse(Result).getAsJsonArray();
			for (JsonElement o : obj) {

				UserInfoList.UserTagGroup userTagGroup = new UserInfoList.UserTagGroup();
				List<UserInfoList.UserInfoBean> userinfobeanList = new ArrayList<UserInfoList.UserInfoBean>();
				// Re-parses the element's text to read it as an array; an inner element that is
				// not an array throws and ends parsing.
				JsonArray obj1 = parse.parse(o.toString()).getAsJsonArray();

				for (JsonElement o1 : obj1) {

					UserInfoList.UserInfoBean userinfobean = gson.fromJson(o1,
							UserInfoList.UserInfoBean.class);

					userinfobeanList.add(userinfobean);

				}
				userTagGroup.userList = userinfobeanList;
				// The group list is created lazily, so an empty outer array leaves userTagGroup
				// unset.
				if (null == userTagGroupList) {
					userTagGroupList = new ArrayList<UserInfoList.UserTagGroup>();
				}
				userTagGroupList.add(userTagGroup);
				userInfoList.userTagGroup = userTagGroupList;
			}

			return userInfoList;

		} catch (Exception e2) {
			e2.printStackTrace();
			return userInfoList;
		}

	}

	// 获取网络用户信息tab
	public static void getNetOwnPagrTagJson() {

		// Runs on a new thread because the HTTP call blocks, so the event is also dispatched from
		// that thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet("http://www.rent.example/pmsshow/static/json/userinfo_tab_an.json");
				HttpResponse response = null;
				try {
					response = httpClient.execute(get);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Each failure path, whether no response, a status other than 200 or a parse
				// error, dispatches the event with false.
				if (response != null) {
					int r1 = response.getStatusLine().getStatusCode();

					if (r1 == 200) {
						List<UserInfoList.UserTagGroup> userTagGroupList = null;
						try {
							strResult1 = EntityUtils.toString(response
									.getEntity());

							Gson gson = new Gson();
							JsonParser parse = new JsonParser();
							JsonArray obj = parse.parse(strResult1)
									.getAsJsonArray();
							for (JsonElement o : obj) {

								UserInfoList.UserTagGroup userTagGroup = new UserInfoList.UserTagGroup();
								List<UserInfoList.UserInfoBean> userinfobeanList = new ArrayList<UserInfoList.UserInfoBean>();
								JsonArray obj1 = parse.parse(o.toString())
										.getAsJsonArray();

								for (JsonElement o1 : obj1) {

									UserInfoList.UserInfoBean userinfobean = gson
											.fromJson(o1,
													UserInfoList.UserInfoBean.class);

									userinfobeanList.add(userinfobean);

								}
								userTagGroup.userList = userinfobeanList;
								if (null == userTagGroupList) {
									userTagGroupList = new ArrayList<UserInfoList.UserTagGroup>();
								}
								userTagGroupList.add(userTagGroup);
								// netTag is reassigned for each group but to the same growing
								// list; an empty array leaves netTag's earlier data in place and
								// still reports true.
								netTag.userTagGroup = userTagGroupList;
							}
							

							UiObserverManager.getInstance().dispatchEvent("local.NotifyOwnPagrTag", true, null, null);
						} catch (Exception e) {
							e.printStackTrace();
							UiObserverManager.getInstance().dispatchEvent("local.NotifyOwnPagrTag", false, null, null);
						}
					}else{
						UiObserverManager.getInstance().dispatchEvent("local.NotifyOwnPagrTag", false, null, null);
					}
				}else{
					UiObserverManager.getInstance().dispatchEvent("local.NotifyOwnPagrTag", false, null, null);
				}

			}
		}).start();

	}
}
