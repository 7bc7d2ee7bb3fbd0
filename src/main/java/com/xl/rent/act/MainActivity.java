/*
 * Runs the app's main screen, a four-page ViewPager (web page, person rooms, recent chats, own
 * dynamics) whose bottom tab buttons and page swipes both go through seleted, which keeps
 * mCurrentTab, the buttons' selected state and the title bar in step. On create it builds the
 * pages and sets red-dot badges from trade tips, from the unread IM count and from a
 * sublet-message count fetched from the server. It also compares a remote config version with the
 * installed one to offer an upgrade. The title bar's icon2 opens search, or on the room tab a
 * photo popup whose camera or album result goes to the room-publishing screen. Events from the
 * observer manager refresh the badges, and a second upgrade path downloads an APK on a worker
 * thread and hands it to the installer through a Handler.
 */
package com.xl.rent.act;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.avsdk.control.QavsdkControl;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.UpgradeInfo;
import com.fennolin.renter.proto.SubletMessageReq;
import com.fennolin.renter.proto.SubletMessageResp;
import com.xl.im.activity.ChatNewActivity;
import com.xl.im.activity.RecentFragment;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.utils.PushUtil;
import com.xl.rent.App;
import com.xl.rent.PathConf;
import com.xl.rent.R;
import com.xl.rent.act.person_room.PersonRoomFragment;
import com.xl.rent.act.person_room.PublishPersonRoomAct;
import com.xl.rent.act.photo.PhotoListActivity;
import com.xl.rent.act.search.SearchKeyActivity;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.business.UpdateLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.entity.XLConfigEntity;
import com.xl.rent.fragment.FindRoomFragment;
import com.xl.rent.fragment.OwnDynamicFragment;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.DialogUtil.DismissClickListener;
import com.xl.rent.util.Util;
import com.xl.rent.util.XLConfigObj;
import com.xl.rent.view.TitleBar;
import com.xl.rent.web.WebFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends RentBaseAct implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		TitleBar.IconOnClickListener {
	private static final String TAG = "MainActivity";

	private ViewPager mPager;
	private RelativeLayout mFennolin, mContact, mRLMe, mRLSetting;
	private TextView mIssue;
	private List<Fragment> mFList;
	private MainPagerAdapter mAdapter;

	private TextView mTVMsgCount, mImNewMsg, mNewMsg, mTVNewSubletMsg;
	/**
	 * File name of the downloaded APK in the external storage root; downFile writes it and install
	 * opens it, so both read this same field.
	 */
	String UPDATE_SERVERAPK = "RentkeeperApp.apk";

	private WebFragment webFragment;
	public static final String FROM_WEB = "from_web";

	private QavsdkControl mQavsdkControl;

	/**
	 * Overwritten by onNewIntent, which gives -1 when the intent carries no "page" extra.
	 */
	private int page = 1;

	private FindRoomFragment pendingFragment;

	private PopupWindow popWindow;
	private TextView photograph,albums;
	private LinearLayout cancel;
	/**
	 * SharedPreferences key for the last update time; getNewSubletMsg divides the stored value by
	 * 1000 before sending it, so a stored 5000 goes out as 5.
	 */
	public static final String Update_Time = "update_time";

	protected ServerApi serverApi = new ServerApi();
	/**
	 *[0]:小落 [1] 联系人列表 [2]:我 [3]:设置
	 */
	int[] ids = {R.id.re_fennolin, R.id.re_contact_list,  R.id.re_me, R.id.re_setting};
	/**
	 * 当前页下标，与 ids 对应
	 */
	private int mCurrentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// Restores the camera target path so a PHOTOTAKE result that arrives after the activity is
		// recreated still finds mPhotoFile in onActivityResult.
		if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
			mPhotoPath = savedInstanceState.getString("photoPath");
			mPhotoFile = new File(mPhotoPath);
		}
		setContentView(R.layout.activity_main);
		mTitleBar.setLogoVisibility(View.INVISIBLE);
		mTitleBar.setIcon2Visibility(View.INVISIBLE);

		CollectLogic.getInstance().queryAllCollectRoomIds();

		// initView must run before initData, checkUpdate and getNewSubletMsg, because all three
		// write to badge views that it looks up.
		initView();
		initData();
		SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
		// Turns off the swipe-back gesture, so this screen cannot be swiped away.
		mSwipeBackLayout.setEnableGesture(false);

        /**
         * 创建头像保存文件夹
         */
        initAvatarFolder();
        // Touches the config singleton before checkUpdate reads its configEntity field.
        XLConfigObj.getInstance();
		checkUpdate();
		getNewSubletMsg();

		// When launched with a "chatNewActivity" bundle, its extras are forwarded unchanged to
		// ChatNewActivity, which opens on top of this screen.
		Bundle chatNew = getIntent().getBundleExtra("chatNewActivity");
        if (chatNew != null){
            Intent detailIntent = new Intent(MainActivity.this, ChatNewActivity.class);
            detailIntent.putExtras(chatNew);
            startActivity(detailIntent);
        }
	}

	private void initData() {
		//查询是否有交易提醒
		TradeTipsLogic.getInstance().getTradeTipsStatus();
		// Sets the badge from the current state only; later changes reach it through the
		// local.NotifyTradeTipsCountChanged event in onEvent.
		if (TradeTipsLogic.getInstance().showRedTips()) {
			mNewMsg.setVisibility(View.VISIBLE);
		} else {
			mNewMsg.setVisibility(View.GONE);
		}
	}


	/**
	 * 获取转租信息小红点
	 */
	public void getNewSubletMsg() {
		// Logged-out users send no request, and the sublet badge keeps whatever visibility it had.
		if (UserLogic.getInstance().isLogin()) {
			// Defaults to 0 when nothing has been stored, so the request then asks from time 0.
			long lastUpdateTime = App.getApp().getSp().getLong(Update_Time, 0);
			QLog.d("TAG", "time: " + lastUpdateTime / 1000);
			SubletMessageReq req = new SubletMessageReq.Builder()
					.id(UserLogic.getInstance().getUid())
					.lastTime(lastUpdateTime / 1000)
					.build();
			serverApi.sendCmd("tenant.subletMessageRedDot",
					req, null, new INetUiThreadCallBack() {
						@Override
						public void onResp(Request req, Packet resp) {
							// Only ret 0 counts as success; any other ret, or a response that
							// fails to parse into SubletMessageResp, leaves the badge as it was.
							if (resp.ret.intValue() == 0) {
								SubletMessageResp messageResp = serverApi.getResp(resp, SubletMessageResp.class);
								if (messageResp != null) {
									// Any positive count shows the dot; the number itself is not
									// displayed.
									if (messageResp.messageNum > 0) {
										mTVNewSubletMsg.setVisibility(View.VISIBLE);
									} else {
										mTVNewSubletMsg.setVisibility(View.GONE);
									}
								}
							}
						}
					});
		}
	}

	private void checkUpdate() {
		XLConfigEntity entity = XLConfigObj.getInstance().configEntity;
		// No prompt when no config has been loaded or when its update switch is 0.
		if (entity == null || entity.update.enable.intValue()==0){
			return;
		}
		String localVersionName = Util.getPackageInfo(MainActivity.this).versionName;
		final String update_tip = entity.update.update_tip;
		final String downUrl = entity.update.update_url;
		// Only inequality is tested, case-insensitively, so any differing version prompts, older
		// or newer: local "1.2.0" against config "1.2.1" prompts, and "1.2.0" against "1.2.0" does
		// not.
		if (!entity.update.version.equalsIgnoreCase(localVersionName)) {
			// force_update 0 shows a dialog that has a cancel button; any other value uses the
			// variant that offers only the confirm button.
			if (entity.update.force_update.intValue()==0){
				DialogUtil.showMsgInfoDialog(MainActivity.this, new DismissClickListener() {
					@Override
					public void okClick() {
						downApk(downUrl);
						// The process is killed right after the browser is started, so the
						// download goes on in the browser while this app exits.
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					@Override
					public void cancelClick() {
					}
				}, entity.update.update_tip,
						getString(R.string.pickerview_submit), getString(R.string.pickerview_cancel));
			}else {
				DialogUtil.showMsgInfoDialogOutsideCheck(MainActivity.this, new DismissClickListener() {
							@Override
							public void okClick() {
								downApk(downUrl);
								android.os.Process.killProcess(android.os.Process.myPid());
							}

							@Override
							public void cancelClick() {
							}
						}, entity.update.update_tip,
						getString(R.string.pickerview_submit));
			}
		}
	}
	@Override
	public String[] monitorEvents() {
		// Only these event names are delivered to onEvent.
		return new String[] { "updatelogic.checkUpdate",
				"account.login",
				"local.NotifyTradeTipsCountChanged",
				"local.logout",
		};
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
		super.onEvent(event, ret, errInfo, data);
		if ("updatelogic.checkUpdate".equals(event)) {
			// Shows the result dialog whatever ret is.
			showUpdateInfo();
		} else if ("local.NotifyTradeTipsCountChanged".equals(event)) {
			if (TradeTipsLogic.getInstance().showRedTips()) {
				mNewMsg.setVisibility(View.VISIBLE);

			} else {
				mNewMsg.setVisibility(View.GONE);
			}
		} else if ("local.logout".equals(event)) {
			mImNewMsg.setVisibility(View.GONE);
		} else if ("account.login".equals(event) && ret) {
			getNewSubletMsg();
		}
	}

	/**
	 * Unlike checkUpdate, this reads UpdateLogic's UpgradeInfo, compares with a case-sensitive
	 * equals, and downloads inside the app. A null info is reported as already up to date.
	 */
	public void showUpdateInfo() {
		UpgradeInfo info = UpdateLogic.getInstance().getUpgradeInfo();
		String localVersionName = Util.getPackageInfo(MainActivity.this).versionName;
		if ((info == null) || (localVersionName.equals(info.newVer))) {
			DialogUtil.showMsgInfoDialog(MainActivity.this, new DismissClickListener() {
				@Override
				public void okClick() {
				}

				@Override
				public void cancelClick() {
				}
			}, "当前版本已经是最新版本", "确定", "取消");
		} else {
			String newVer = info.newVer;
			String newFeature = info.newFeature;
			final String downUrl = info.downUrl;
			String msg = "最新版本:" + newVer;
			DialogUtil.showMsgInfoDialog(MainActivity.this, new DismissClickListener() {
				@Override
				public void okClick() {
					// This progress dialog is closed either by the handler after a download
					// succeeds or by the failure runnable in downFile.
					showProgress("正在下载");
					downFile(downUrl);
				}

				@Override
				public void cancelClick() {

				}
			}, msg, "确定", "取消");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the start of onCreate.
		outState.putString("photoPath", mPhotoPath);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		page = intent.getIntExtra("page", -1);

		// Only page 1 jumps to the second page (person rooms); the switch fires onPageSelected,
		// which updates the tab state.
		if (page == 1) {
			mPager.setCurrentItem(1);
		}
	}

	/**
	 * 初始化
	 */
	protected void initView() {
		mPager = (ViewPager) findViewById(R.id.main_pager);
		// With four pages and a limit of 4 on each side, every page stays instantiated once it has
		// been created.
		mPager.setOffscreenPageLimit(4);

        // Tab按钮
        mFennolin = (RelativeLayout) findViewById(R.id.re_fennolin);
        mContact = (RelativeLayout) findViewById(R.id.re_contact_list);
        mRLMe = (RelativeLayout) findViewById(R.id.re_me);
        mIssue = (TextView) findViewById(R.id.tv_find);
        mRLSetting = (RelativeLayout) findViewById(R.id.re_setting);
        mTVMsgCount = (TextView) findViewById(R.id.tv_msg_number);
		mNewMsg = (TextView) findViewById(R.id.tv_msg_number04);
		mImNewMsg = (TextView) findViewById(R.id.tv_msg_number03);
		mTVNewSubletMsg = (TextView) findViewById(R.id.tv_msg_number02);
        // Matches the initial mCurrentTab of 0.
        mFennolin.setSelected(true);

        mFennolin.setOnClickListener(this);
        mContact.setOnClickListener(this);
        mRLMe.setOnClickListener(this);
        mRLSetting.setOnClickListener(this);

        mFList = new ArrayList<Fragment>();

		// Kept in a field because onKeyDown asks it whether to handle the back key.
		webFragment = new WebFragment();
		// List order must match ids and the indices in seleted: 0 web, 1 person rooms, 2 recent
		// chats, 3 own dynamics.
		mFList.add(webFragment);
        mFList.add(new PersonRoomFragment());
        mFList.add(new RecentFragment());
        mFList.add(new OwnDynamicFragment());
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFList);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // seleted sets mCurrentTab again from the id, to the same value.
        this.mCurrentTab = position;
        seleted(ids[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * button点击事件
     */
    @Override
    public void onClick(View v) {
        // seleted first maps the view id to mCurrentTab, then the pager jumps there without
        // animation; if the page changes, onPageSelected calls seleted again with the same id.
        seleted(v.getId());
        mPager.setCurrentItem(mCurrentTab, false);
    }

	/**
	 * 选中
	 *
	 * @param id
	 */
	public void seleted(int id) {
		switch (id) {
			// 小落
			case R.id.re_fennolin:
				mCurrentTab = 0;
				mFennolin.setSelected(true);
				mContact.setSelected(false);
				mRLMe.setSelected(false);
				mRLSetting.setSelected(false);
				mTitleBar.setMainTitleIconVisibility(true);
				mTitleBar.setIcon2Visibility(View.INVISIBLE);
				mTitleBar.setLogoVisibility(View.VISIBLE);
				break;

			// 联系人列表
			case R.id.re_contact_list:
				mCurrentTab = 1;
				mFennolin.setSelected(false);
				mContact.setSelected(true);
				mRLMe.setSelected(false);
				mRLSetting.setSelected(false);
				mTitleBar.setTitleName(getString(R.string.titlebar_person_room));
				mTitleBar.setMainTitleIconVisibility(false);
				mTitleBar.setIcon2Visibility(View.VISIBLE);
				mTitleBar.setLogoVisibility(View.INVISIBLE);
				// Opening the room tab clears the sublet dot; it shows again only after the next
				// getNewSubletMsg finds messages.
				mTVNewSubletMsg.setVisibility(View.GONE);
				break;

			// 我
			case R.id.re_me:
				mCurrentTab = 2;
				mFennolin.setSelected(false);
				mContact.setSelected(false);
				mRLMe.setSelected(true);
				mRLSetting.setSelected(false);
				mTitleBar.setIcon2Visibility(View.INVISIBLE);
				mTitleBar.setTitleName(getString(R.string.main_tab3));
				mTitleBar.setMainTitleIconVisibility(false);
				mTitleBar.setLogoVisibility(View.INVISIBLE);
				mTitleBar.setIcon2Visibility(View.INVISIBLE);
				break;

			//设置
			case R.id.re_setting:
				mCurrentTab = 3;
				mFennolin.setSelected(false);
				mContact.setSelected(false);
				mRLMe.setSelected(false);
				mRLSetting.setSelected(true);
				mTitleBar.setTitleName(getString(R.string.main_tab4));
				mTitleBar.setMainTitleIconVisibility(false);
				mTitleBar.setLogoVisibility(View.INVISIBLE);
				mTitleBar.setIcon2Visibility(View.INVISIBLE);
				break;

			default:
				break;
		}
	}
	public void showSelect() {
		// The popup is inflated once and then reused; tapping anywhere on its full-screen root
		// view dismisses it.
		if (popWindow == null) {
			View view1 = getLayoutInflater().inflate(R.layout.pop_select_photo, null);
			popWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popWindow.dismiss();
				}
			});
			initPop(view1);
		}
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(new View(this), Gravity.CENTER, 0, 0);
	}
	private File mPhotoFile;
	private String mPhotoPath;
	private String photoSaveName;
	/**
	 * Wires the camera, album and cancel buttons, each of which first dismisses the popup.
	 */
	public void initPop(View v) {
		photograph = (TextView) v.findViewById(R.id.photograph);
		albums = (TextView) v.findViewById(R.id.albums);
		cancel = (LinearLayout)v.findViewById(R.id.cancel);
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Name comes from the current millisecond time plus ".png", for example 1000 gives
				// "1000.png" under PathConf.ImgPath.
				photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
				mPhotoPath = PathConf.ImgPath + photoSaveName;
				mPhotoFile = new File(mPhotoPath);
				// The file is created before the camera runs, and a creation failure is only
				// printed. An empty file later tells onActivityResult that nothing was captured.
				if(!mPhotoFile.exists()){
					try {
						mPhotoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mPhotoFile));
				// Result is handled in the PHOTOTAKE case of onActivityResult.
				startActivityForResult(intent, PHOTOTAKE);
			}

		});
		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();

				Intent intent = new Intent(MainActivity.this, PhotoListActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
			}
		});

	}
	/**
	 * Request code for the album picker, distinct from PHOTOZOOM (0) and PHOTOTAKE (1), which
	 * share the same onActivityResult switch.
	 */
	public static final int REQUEST_CODE_SELECT_PHOTO = 1000;
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the current tab's button and title state, then refreshes the push counter and
		// the IM badge, and broadcasts the current tab index as "notify_updata_main".
		seleted(ids[mCurrentTab]);
		PushUtil.resetPushNum();
		setImUnReadMsgStatus(ImLogic.getInstance().getImUnReadMsgCount());
		UiObserverManager.getInstance().dispatchEvent("notify_updata_main", true,"",
				new Object[]{mCurrentTab});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Reports whether the top activity of the most recent task has a class name containing
	 * "MainActivity", which is a substring match.
	 */
	private boolean isTopActivity() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo current = task.get(0);
		ComponentName cn = current.topActivity;
		boolean isTop = cn.getClassName().contains("MainActivity");
		Log.d(TAG, "is Top Activity:" + isTop);
		return isTop;
	}

	/**
	 * Installs an IM status listener; when the account is forced offline it shows a dialog whose
	 * button logs out of IM, clears cached user info and calls logoutAndStart("ui").
	 */
	private void  SetForceLogout()
	{
		TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				Log.d(TAG, "onForceOffline");
				Dialog alertDialog = new AlertDialog.Builder(MainActivity.this).
						setTitle("提醒").
						setMessage("您的账号在其他设备登陆，您被迫下线").
						setNegativeButton("确定", new DialogInterface
								.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								TIMManager.getInstance().logout();
								UserInfoManagerNew.getInstance().ClearData();
								UserLogic.getInstance().logoutAndStart("ui");
							}
						}).
						create();
				alertDialog.show();
			}
		});
	}

	/*
     * 界面适配器
     */
	public class MainPagerAdapter extends PagerAdapter {

		/**
		 * Pages are the fragments' root views, not the fragments: each fragment is added to the
		 * manager without a container, and its view is then moved into the pager.
		 */
		private FragmentManager fragmentManager;
		private List<Fragment> fragments;

		public MainPagerAdapter(FragmentManager fragmentManager,
                                List<Fragment> fragments) {
			this.fragments = fragments;
			this.fragmentManager = fragmentManager;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Identity test, since instantiateItem returns the fragment's view as the page key.
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			QLog.d(this, "destroyItem postion " + position);
			// Only the view is removed; the fragment stays added, so a later instantiateItem
			// reattaches the same view.
			container.removeView(fragments.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragments.get(position);
			QLog.d(this, "instantiateItem postion " + position);
			if (!fragment.isAdded()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commit();
				// Runs the add at once so that the fragment's view already exists when the next
				// lines use it.
				fragmentManager.executePendingTransactions();
			}

			// A view can have only one parent, so if it is still attached elsewhere it is first
			// removed there before being added to the pager.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			} else {
				QLog.d(this, "instantiateItem parent != null");
				ViewGroup group = (ViewGroup) fragment.getView().getParent();
				group.removeView(fragment.getView());
				container.addView(fragment.getView());
			}
			return fragment.getView();
		}
	}


	@Override
	public void finish() {
		super.finish();
		// Zero animations, matching the ones set in onCreate.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: when webFragment.setBack() returns false the key is reported as not handled
		// and super is not called; when it returns true, an exit confirmation is shown whose OK
		// kills the process. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!webFragment.setBack()) {
				return false;
			} else {
				DialogUtil.showMsgInfoDialog(this, new DismissClickListener() {
					@Override
					public void okClick() {
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					@Override
					public void cancelClick() {

					}
				}, getString(R.string.exit_tip),
						getString(R.string.pickerview_submit), getString(R.string.pickerview_cancel));
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Streams the response body on a new thread to UPDATE_SERVERAPK in the external storage root.
	 * On success it goes to closeDownDialog and then install; any exception dismisses the progress
	 * dialog and shows a failure toast on the UI thread.
	 */
	public void downFile(final String url) {
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								UPDATE_SERVERAPK);
						fileOutputStream = new FileOutputStream(file);

						byte[] b = new byte[1024];
						int charb = -1;
						int count = 0;
						while ((charb = is.read(b)) != -1) {
							// Writes only the charb bytes actually read, so a final partial read
							// of 300 bytes writes 300, not 1024.
							fileOutputStream.write(b, 0, charb);
							count += charb;

						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					closeDownDialog();
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
							showToast("下载失败");
						}
					});
				}
			}
		}.start();
	}


	/**
	 * Posts an empty message from a new thread; the handler does the UI work.
	 */
	public void closeDownDialog() {
		new Thread() {
			public void run() {
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on that
	 * thread's looper; each message closes the progress dialog and then opens the installer.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgress();
			install();
		}
	};


	public void install() {
		// Opens the file that downFile wrote, with the APK MIME type, so the system installer can
		// handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), UPDATE_SERVERAPK)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	public void downApk(String downUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Unescapes HTML entities in the configured URL first, so "&amp;" becomes "&".
		Uri content_url = Uri.parse(Html.fromHtml(downUrl).toString());
		intent.setData(content_url);
		intent.setPackage("com.google.android.browser");
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// An explicit component takes precedence over the package, so the first attempt targets
		// that browser activity directly.
		intent.setComponent(new ComponentName("com.android.browser",
				"com.android.browser.BrowserActivity"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Retries as a plain VIEW intent with no package or component; if no activity handles
			// that either, the exception propagates.
			startActivity(intent.setPackage(null).setComponent(null));
		}
	}

	@Override
	public void icon2Click() {
		super.icon2Click();
		// Tab 0 opens search, tab 1 opens the photo popup only for logged-in users, and tabs 2 and
		// 3 do nothing.
		switch (mCurrentTab) {
			case 0:
				Intent intent = new Intent(MainActivity.this, SearchKeyActivity.class);
				startActivity(intent);
				break;

			case 1:
				if (isLogin()) {
					showSelect();
				}
			break;

			case 2:

			break;
			case 3:

			break;

			default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> pathList;
		Intent intent ;
		// Cases are chosen by request code alone; resultCode is not checked.
		switch (requestCode) {
			case PHOTOZOOM:
				break;
			case REQUEST_CODE_SELECT_PHOTO:
				if (data != null) {
					pathList = data.getStringArrayListExtra(
							"PhotoConst.SELECTED_PATHS");
					if (pathList != null) {
						intent = new Intent(MainActivity.this, PublishPersonRoomAct.class);
						intent.putStringArrayListExtra(PublishPersonRoomAct.SELECT_IMG, pathList);
						startActivity(intent);
					}
				}
				break;
			case PHOTOTAKE:
				// A zero-length file means the camera wrote nothing, so the empty file made in
				// initPop is deleted; otherwise its single path is sent to the publish screen.
				if(mPhotoFile.length() <= 0){
					mPhotoFile.delete();
				}else{
					pathList = new ArrayList<>();
					pathList.add(mPhotoPath);
					intent = new Intent(MainActivity.this, PublishPersonRoomAct.class);
					intent.putStringArrayListExtra(PublishPersonRoomAct.SELECT_IMG, pathList);
					startActivity(intent);
				}
				break;

		}
	}

	@Override
	public void backClick() {

	}

	@Override
	public void leftIconClick() {

	}

	public static final int PHOTOZOOM = 0; // 相册/拍照
	public static final int PHOTOTAKE = 1; // 相册/拍照
	public static final int IMAGE_COMPLETE = 2; // 结果
	public static final int CROPREQCODE = 3; // c裁剪
	/**
	 * 创建保存头像的文件夹
	 */
	public void initAvatarFolder(){
		// mkdirs also creates any missing parent folders; its return value is ignored.
		File file = new File(ClipActivity.photoSavePath);
		if(!file.exists()){
			file.mkdirs();
		}
	}


	public void setImUnReadMsgStatus(int count){
		QLog.d(this, "setImUnReadMsgStatus() count:" + count);
		// Zero or negative hides the badge; counts above 99 show as "99+", so 5 shows "5" and 150
		// shows "99+".
		if(count > 0){
			mImNewMsg.setVisibility(View.VISIBLE);
			if(count > 99){
				mImNewMsg.setText("99+");
			}else {
				mImNewMsg.setText(count + "");
			}
		}else {
			mImNewMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Index in 0..3, matching the ids array.
	 */
	public int getCurrentTabIndex(){
		return  mCurrentTab;
	}
}
