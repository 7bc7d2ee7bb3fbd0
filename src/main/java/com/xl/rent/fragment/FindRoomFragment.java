/*
 * Shows a paged list of rooms filtered by a RoomFilter. PageListView asks for a page, and
 * getNetData sends a tenant.roomList request built from the filter. The reply goes to reloadData,
 * which fills mList, updates the loading view and tells PageListView whether more pages exist. A
 * filter change, a tap on the loading view or a filter sent in from a web page all restart from
 * the first page through loadFirst. Tapping a room opens its detail screen or, for business rooms,
 * a web page.
 */
package com.xl.rent.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.QueryRoomResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomType;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.RoomDetailAct;
import com.xl.rent.adapter.RoomResourceAdapter;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.PageListView;
import com.xl.rent.view.TitleBar;
import com.xl.rent.view.XlLoadingView;
import com.xl.rent.view.filtrate.ExpandTabView;
import com.xl.rent.web.WebEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindRoomFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private LinearLayout mLLSearch;
	private ExpandTabView expandTabView;
    private TitleBar titleBar;
	private RoomResourceAdapter mAdapter;
	private XlLoadingView mLoading;
	PageListView pageListView;
	/**
	 * Backing list handed to the adapter; every change to it is followed by notifyDataSetChanged.
	 */
	private List<Room> mList = new ArrayList<Room>();
	RoomFilter roomFilter;
	ServerApi serverApi = new ServerApi();

	@Override
	protected View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_find_room, null);
		mLLSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        // The title bar belongs to the host activity, not to this fragment's layout, so it is
        // looked up on mActivity.
        titleBar = (TitleBar) mActivity.findViewById(R.id.title_bar);
        mLLSearch.setVisibility(View.GONE);
		mLoading = (XlLoadingView) view.findViewById(R.id.loading);
		mLoading.setOnClickListener(this);
		mLoading.showRefresh();
		pageListView = (PageListView) view.findViewById(R.id.lv);
		mAdapter = new RoomResourceAdapter(mActivity, getActivity().getLayoutInflater(), mList);
		pageListView.getListView().setAdapter(mAdapter);
		pageListView.getListView().setOnItemClickListener(this);
		pageListView.setListener(new PageListView.PageListViewListener() {
			@Override
			public void onRequestPage(int page) {
				getNetData(page);
			}
		});

		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		initFiltrate();
		return view;
	}

	private void initFiltrate() {
		// Any filter change reloads from the first page, which also clears the old results in
		// reloadData.
		roomFilter = new RoomFilter(expandTabView, new RoomFilter.IRoomFilterCallback() {
			@Override
			public void onFilterChanged() {
				pageListView.loadFirst();
			}
		});
	}

	/**
	 * Applies region and price from web arguments. priceMin and priceMax are parsed before
	 * anything is set, so a missing or non-numeric price throws, is caught and leaves the filter
	 * untouched, yet the first page is reloaded in either case. An empty region selects the
	 * all-regions label; otherwise the region name gets the 全部 prefix.
	 */
	private void setRoomFilterOnFromWeb(HashMap<String, String> args) {
		if (args != null) {
			try {
				String keyword = args.get("keyword");
				String province = args.get("province");
				String city = args.get("city");
				String region = args.get("region");
				int priceMin = Integer.valueOf(args.get("priceMin"));
				int priceMax = Integer.valueOf(args.get("priceMax"));

				if (TextUtils.isEmpty(region)) {
					roomFilter.setRegion("", "所有区域", "所有区域");
				} else {
					roomFilter.setRegion("", "全部" + region, "全部" + region);
				}

				roomFilter.setPrice(priceMin, priceMax);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			pageListView.loadFirst();
		}
	}

	@Override
	public String[] monitorEvents() {
		return new String[]{"tenant.roomList", "local.NotifyGoFromWeb", "tenant.collectionRoom"};
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
		if ("local.NotifyGoFromWeb".equals(event)) {
			setRoomFilterOnFromWeb((HashMap<String, String>) data[0]);
			titleBar.setIcon2Visibility(View.VISIBLE);
		}else if ("tenant.collectionRoom".equals(event)){
			// A collection change only redraws the existing rows; the list is not fetched again.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Room room = mList.get(position);
		toRoomDetail(room, getActivity());
	}

	/**
	 * Opens the room detail page, or the web page for business rooms
	 */
	public static void toRoomDetail(Room room, Context context) {
		// A null room does nothing. Rooms of any type other than Business open RoomDetailAct by
		// id. Business rooms open WebEntry with a URL made by formatting Business_Room_Url with
		// roomGenId, and with param_canshare set.
		if (room != null) {
			Intent in;
            if (room.type != RoomType.Business.getValue()) {
			    in = new Intent(context, RoomDetailAct.class);
                in.putExtra("Key_RoomDetail", room.id);
                context.startActivity(in);
            } else {
				in = new Intent(context, WebEntry.class);
                String url = String.format(RunProfile.Business_Room_Url.getVal(), room.roomGenId);
				QLog.d(context, "load business room " + url);
				in.putExtra("room_gen_id", room.roomGenId);
                in.putExtra("param_url", url);
                in.putExtra("param_canshare", true);
				context.startActivity(in);
            }
        }
	}

	/**
	 * get room list
	 */
	public void getNetData(int page) {
		mLoading.showLoading();
		QueryRoomReq.Builder builder = roomFilter.getRoomReqBuild();
		QueryRoomReq req = builder.pageSize(PageListView.Default_Page_Size).page(page).build();
		serverApi.sendCmd("tenant.roomList", req, new INetUiThreadCallBack() {
			@Override
			public void onResp(Request req, Packet resp) {
				Packet reqpak = req.packet;
				String cmd = reqpak.cmd;
				// On failure the previous rows stay, and the loading view shows refresh only when
				// there is nothing to show. PageListView is told the page failed, with hasMore
				// left true.
				if (resp.ret == 0) {
					QueryRoomResp roomResp = serverApi.getResp(resp, QueryRoomResp.class);
					reloadData(page, roomResp.rooms);
				} else {
					App.showToast(resp.error);
					if (mList.isEmpty()) {
						mLoading.showRefresh();
					} else {
						mLoading.hide();
					}
					pageListView.loadPageFinish(page, false, true);
				}
			}
		});
	}

	private void reloadData(int page, List<Room> roomList) {
		// More pages are assumed only when a full page came back. If the page size were 20, 20
		// rooms give true and 7 give false; when the total is an exact multiple of the size, the
		// last request returns empty.
		boolean hasMore = !(roomList.size() != PageListView.Default_Page_Size);
		// The first page replaces the list; later pages append.
		if (page == PageListView.Default_Start_Page) {
			mList.clear();
			if (roomList.size() != 0) { // nothing to add for an empty result
				mList.addAll(roomList);
			}
		} else {
			mList.addAll(roomList);
		}
		if (mList.size() <= 0) {
			mLoading.showNoData();
		} else {
			mLoading.hide();
		}
		QLog.d(this, "size: " + mList.size() + " page: " + page);
		mAdapter.notifyDataSetChanged();
		pageListView.loadPageFinish(page, true, hasMore);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading:
			pageListView.loadFirst();
			break;
		default:
			break;
		}
	}
}
