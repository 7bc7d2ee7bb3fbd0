/*
 * Shows and edits the signed-in user's profile: nickname, phone, career, age, constellation,
 * education, marriage, gender, avatar and Weixin binding. On start it binds the cached user from
 * AccountInfoLogic, then asks for fresh data; every server reply comes back through onEvent, which
 * rebinds the views. Field edits go through one shared wheel popup: a row click sets mDateType, OK
 * reads the wheel, and UpdateData sends the whole profile built from mUpdateAccountDataBuilder.
 * The avatar path is camera or gallery, then ClipActivity cropping, then PicturesUploadTask, then
 * updateIcon. isUserInfoChanged decides whether the caller gets RESULT_OK on back.
 */
package com.xl.rent.act.own.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.UnBindWxReq;
import com.fennolin.renter.proto.UnBindWxResp;
import com.fennolin.renter.proto.UpdateAccountDataReq;
import com.fennolin.renter.proto.UpdateIcomReq;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.ClipActivity;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.WeixinAuthLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.transfile.PictureUploadCallback;
import com.xl.rent.transfile.PicturesUploadTask;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.Util;
import com.xl.rent.view.ClipImageLayout;
import com.xl.rent.view.wheelview.TosGallery;
import com.xl.rent.view.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MyselfInfoAct extends RentBaseAct implements View.OnClickListener {

	private LinearLayout mLyAvatar, mLyNick, mLyPhoneNumber, mLyCarreer,
			mLyAge, mLyConstellation, mLyEducation, mLyMarriage,mLyGender;

	private TextView mTvNick, mTvPhoneNumber, mTvCarreer, mTvAge, mTvBindWeixin,
			mTvConstellation, mTvEducation, mTvMarriage,mTvGender;

	private Button mBtnSelect_Cancel, mBtnSelect_Ok;

	private WheelView mWheelView;

	private SimpleDraweeView mAvatar;

	private PopupWindow mPopWindowSelect;

	/**
	 * Adapters are built lazily on the first open of each category and reused afterwards, so each
	 * string array is read once.
	 */
	private UserInfoTypeAdapter mAdpapter_Carreer, mAdpapter_Age,
			mAdpapter_Constellation, mAdpater_Eduction, mAdpater_Marriage,mAdpater_Gender;

	/**
	 * Holds the user's current profile values so each update request carries every field, not only
	 * the one just edited; it is re-seeded by getData(true) after each server refresh.
	 */
	private UpdateAccountDataReq.Builder mUpdateAccountDataBuilder;

	/**
	 * Picker category last loaded into the wheel; getSelectValue reads it to route the chosen item
	 * to the right field.
	 */
	private UserInfoTypeEnum mDateType;

	// 当前账户数据
	private PersonalUser mOldAccountData;

	/* 请求识别码 */
	public static final int PHOTOZOOM = 0;// 相册
	public static final int PHOTOTAKE = 1;// 拍照
	public static final int IMAGE_COMPLETE = 2;// 结果
	public static final int CROPREQCODE = 3;// 调转裁剪页面

	public static final int RES_CODE_SHOW_USERINFO = 4;// 信息界面

	private LinearLayout cancel;
	private TextView photograph, albums;
	private PopupWindow popWindowSelectImg;
	public static final String IMG_NAME = "img_name";
	public static final String OLD_AVATAR_NAME = "old_avatar_name";
	public static final String USERINFO_CHANGED_KEY = "userinfo_changed_key";
	private LayoutInflater layoutInflater;

	/**
	 * photoSaveName is the camera file name, created just before the camera opens and read back
	 * when it returns.
	 */
	private String photoSaveName, path;

	/**
	 * When set, the file of this name under ClipImageLayout.savePath is deleted after a new avatar
	 * uploads.
	 */
	private String mOldAvatarImg;

	ServerApi serverApi = new ServerApi();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		QLog.d(this, "MyselfInfoAct onCreate()..");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// Restores the camera file name across recreation, because the activity can be destroyed
		// while the camera app is in front and PHOTOTAKE needs that name to rebuild the path.
		if (savedInstanceState != null) {
			photoSaveName = savedInstanceState.getString(IMG_NAME);
			mOldAvatarImg = savedInstanceState.getString(OLD_AVATAR_NAME);
			isUserInfoChanged = savedInstanceState.getBoolean(USERINFO_CHANGED_KEY);
		}
		// Views must be looked up before initData, because getData(true) writes straight into
		// them.
		initView();
		initData();

	}

	private void initData() {
		// Binds the cached user at once, then getData(false) requests a fresh copy; that reply
		// arrives as the "account.accountData" event and binds again.
		mOldAccountData = AccountInfoLogic.getInstance().getUser();
		getData(true);
		getData(false);
	}

	private void initView() {

		mAvatar = (SimpleDraweeView) findViewById(R.id.tv_avatar);

		mTvNick = (TextView) findViewById(R.id.tv_nick);
		mTvPhoneNumber = (TextView) findViewById(R.id.tv_phonenumber);
		mTvCarreer = (TextView) findViewById(R.id.tv_carreer);
		mTvAge = (TextView) findViewById(R.id.tv_age);
		mTvConstellation = (TextView) findViewById(R.id.tv_constellation);
		mTvEducation = (TextView) findViewById(R.id.tv_aducation);
		mTvMarriage = (TextView) findViewById(R.id.tv_marriage);
		mTvGender = (TextView) findViewById(R.id.tv_gender);
		mTvBindWeixin=(TextView)findViewById(R.id.tv_bind_weixin);
		mIvBindWeixin=(ImageView)findViewById(R.id.iv_bind_weixin);
		mLlBindWeixin=(LinearLayout)findViewById(R.id.ll_bind_weixin);



		mLyAvatar = (LinearLayout) findViewById(R.id.layout_avatar);
		mLyNick = (LinearLayout) findViewById(R.id.layout_nick);
		mLyPhoneNumber = (LinearLayout) findViewById(R.id.layout_phonenumber);
		mLyCarreer = (LinearLayout) findViewById(R.id.layout_carreer);
		mLyAge = (LinearLayout) findViewById(R.id.layout_age);
		mLyEducation = (LinearLayout) findViewById(R.id.layout_aducation);
		mLyMarriage = (LinearLayout) findViewById(R.id.layout_marriage);
		mLyConstellation = (LinearLayout) findViewById(R.id.layout_constellation);
		mLyGender=(LinearLayout)findViewById(R.id.layout_gender);



		mLyAvatar.setOnClickListener(this);
		mLyNick.setOnClickListener(this);
		mLyPhoneNumber.setOnClickListener(this);
		mLyCarreer.setOnClickListener(this);
		mLyAge.setOnClickListener(this);
		mLyEducation.setOnClickListener(this);
		mLyMarriage.setOnClickListener(this);
		mLyConstellation.setOnClickListener(this);
		mLyGender.setOnClickListener(this);

	}

	/**
	 * With true, copies mOldAccountData into the views and re-seeds the update builder; if
	 * mOldAccountData is null, nothing happens. With false, shows a spinner and asks the server
	 * for account data, which comes back as an event.
	 */
	private void getData( boolean isBindData) {
		if (isBindData) {
			if (null != mOldAccountData) {

				mTvNick.setText(mOldAccountData.nickName);
				mTvAge.setText(Util.replaceNull(null,mOldAccountData.age));
				mTvPhoneNumber.setText(mOldAccountData.phone);
				mTvCarreer.setText(Util.replaceNull(null,mOldAccountData.occupation));
				mTvEducation.setText(Util.replaceNull(null,mOldAccountData.education));
				mTvConstellation.setText(Util.replaceNull(null,mOldAccountData.constellation));
				mTvMarriage.setText(Util.replaceNull(null,mOldAccountData.marriage));
				// Gender 1 shows "男", 2 shows "女", and null or any other value shows "保密".
				if (null!=mOldAccountData.gender&&1==mOldAccountData.gender) {
					mTvGender.setText("男");
				} else if (null!=mOldAccountData.gender&&2==mOldAccountData.gender) {
					mTvGender.setText("女");
				} else {
					mTvGender.setText(""+"保密");
				}

				// A non-empty openid counts as bound; the bind row's click then leads to the
				// unbind dialog instead of the bind flow.
				if(!TextUtils.isEmpty(mOldAccountData.openid)){
					mTvBindWeixin.setText("已绑定");
					mIvBindWeixin.setVisibility(View.VISIBLE);
				}else{
					mTvBindWeixin.setText("未绑定");
					mIvBindWeixin.setVisibility(View.VISIBLE);
				}

				mLlBindWeixin.setOnClickListener(this);
				// 显示头像

				ImgUtil.displayImg(mAvatar, mOldAccountData.icon, R.mipmap.head_defult);
				// 初始化用户数据实体对象
				mUpdateAccountDataBuilder = new UpdateAccountDataReq.Builder()
						.age(mOldAccountData.age)
						.constellation(mOldAccountData.constellation)
						.occupation(mOldAccountData.occupation)
						.education(mOldAccountData.education)
						.gender(null == mOldAccountData.gender ? 0 : (int) ((long) mOldAccountData.gender))
						.marriage(mOldAccountData.marriage);
			}
		} else {
			showProgress(R.string.loading_userinfo);
			// 获取账户信息数据
			AccountInfoLogic.getInstance().getAccountData();

		}
	}

	private boolean isShowSelect = false;

	private boolean isUserInfoChanged = false;

	@Override
	public void backClick() {
		// RESULT_OK tells the calling screen that something was saved here; otherwise the default
		// result is left as it is.
		if (isUserInfoChanged) {
			MyselfInfoAct.this.setResult(Activity.RESULT_OK);
		}
		super.backClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isUserInfoChanged) {
				MyselfInfoAct.this.setResult(Activity.RESULT_OK);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String[] monitorEvents() {
		// Event names this screen subscribes to; each one must match a string compared in onEvent
		// to be handled.
		return new String[] { "account.accountData",
				"account.updateAccountData",//修改用户信息数据
				"account.updateIcom",
				"account.bindWx"
	};
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfom, Object[] data) {
		super.onEvent(event, ret, errInfom, data);

		// After a successful fetch, the cached user in AccountInfoLogic holds the server copy, so
		// it is re-read before rebinding.
		if (event.equals("account.accountData")) {

			dismissProgress();
			if (ret) {// 获取数据成功
				mOldAccountData = AccountInfoLogic.getInstance().getUser();
				getData(true);
			} else {
				showToast(errInfom);

			}

		} else if (event.equals("account.updateAccountData")) {


			// On success the views and builder are rebuilt from the server copy, which replaces
			// the label UpdateData already set; on failure that label keeps the unsaved value.
			if (ret) {// 修改数据成功
				mOldAccountData = AccountInfoLogic.getInstance().getUser();
				getData( true);
				isUserInfoChanged = true;
			} else {
				showToast(errInfom);

			}

		} else if (event.equals("account.updateIcom")) {
			closeUploadDialog();
			// A failed avatar upload deletes the local cropped file named by photoSaveName and
			// forgets the name.
			if (!ret) {// 上传失败
				showToast(errInfom);
				DeleteLocalAvatar(ClipImageLayout.savePath + photoSaveName);
				photoSaveName=null;
				return;
			} else {// 上传头像成功
				App.showToast(R.string.img_upload_success);

				mOldAccountData=AccountInfoLogic.getInstance().getUser();
				getData( true);

				// After a new avatar is accepted, the file named by mOldAvatarImg is no longer
				// needed and is removed.
				if (mOldAvatarImg != null) {
					DeleteLocalAvatar(ClipImageLayout.savePath + mOldAvatarImg);
				}
				isUserInfoChanged = true;
			}

		} else if(event.equals("account.bindWx")){//绑定微信
			dismissProgress();
			if(ret){
				App.showToast("绑定成功");
				// A successful bind refetches account data so the new openid and its label show.
				getData( false);
			}else{
				App.showToast("绑定失败"+errInfom);
			}
		}
	}

	/**
	 * 初始化自动弹出的框
	 */
	private void initPopupWindowsSelect(View tag) {

		// The popup and wheel are inflated only once; later calls only reapply the window settings
		// and show it again.
		if (mPopWindowSelect == null) {
			View view = (View) getLayoutInflater().inflate(
					R.layout.popup_select, null);
			mPopWindowSelect = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);

			mBtnSelect_Cancel = (Button) view.findViewById(R.id.btn_cancel);
			mPopWindowSelect.setHeight(this.getResources().getDimensionPixelSize(
					R.dimen.length_250));
			mBtnSelect_Ok = (Button) view.findViewById(R.id.btn_ok);

			mWheelView = (WheelView) view.findViewById(R.id.wheelview_user);
			mWheelView.setScrollCycle(false);

			mBtnSelect_Cancel.setOnClickListener(this);
			mBtnSelect_Ok.setOnClickListener(this);
		}
		mPopWindowSelect
		.setAnimationStyle(android.R.style.Animation_InputMethod);
		// Not focusable and not outside-touchable, so tapping elsewhere does not close it; only
		// the OK and Cancel buttons dismiss it.
		mPopWindowSelect.setFocusable(false);
		mPopWindowSelect.setOutsideTouchable(false);
		mPopWindowSelect.setBackgroundDrawable(new BitmapDrawable());
		mPopWindowSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored to mTitleBar only to get a window token; Gravity.BOTTOM puts it at the bottom
		// of the screen, 250-dimension high.
		mPopWindowSelect.showAtLocation(mTitleBar, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置轮播控件的数据
	 *
	 * @param dateType
	 */
	private void getSelectData(UserInfoTypeEnum dateType) {
		// Each text category preselects the row equal to the user's current value;
		// getPositionByValue returns -1 when no row matches, including a null value.
		switch (dateType) {
			case Carreer:
				if (mAdpapter_Carreer == null) {
					CharSequence[] carreerArray = this.getResources()
							.getTextArray(R.array.carreer_type);
					mAdpapter_Carreer = new UserInfoTypeAdapter(carreerArray);
				}
				mWheelView.setAdapter(mAdpapter_Carreer);

				mWheelView.setSelection(mAdpapter_Carreer.getPositionByValue(mOldAccountData.occupation));
				break;
			case Age:
				if (mAdpapter_Age == null) {
					CharSequence[] ageArray = this.getResources().getTextArray(
							R.array.age_type);
					mAdpapter_Age = new UserInfoTypeAdapter(ageArray);
				}
				mWheelView.setAdapter(mAdpapter_Age);
				mWheelView.setSelection(mAdpapter_Age.getPositionByValue(mOldAccountData.age));
				break;
			case Constellation:
				if (mAdpapter_Constellation == null) {
					CharSequence[] constArray = this.getResources()
							.getTextArray(R.array.constellation_mode);
					mAdpapter_Constellation = new UserInfoTypeAdapter(constArray);

				}
				mWheelView.setAdapter(mAdpapter_Constellation);
				mWheelView.setSelection(mAdpapter_Constellation
						.getPositionByValue(mOldAccountData.constellation));
				break;
			case Education:
				if (mAdpater_Eduction == null) {
					CharSequence[] aducationArray = this.getResources()
							.getTextArray(R.array.aducation_type);
					mAdpater_Eduction = new UserInfoTypeAdapter(aducationArray);
				}
				mWheelView.setAdapter(mAdpater_Eduction);
				mWheelView.setSelection(mAdpater_Eduction.getPositionByValue(mOldAccountData.education));
				break;
			case Marriage:
				if (mAdpater_Marriage == null) {
					CharSequence[] marriageArrrage = this.getResources()
							.getTextArray(R.array.marriage_type);
					mAdpater_Marriage = new UserInfoTypeAdapter(marriageArrrage);
				}
				mWheelView.setAdapter(mAdpater_Marriage);
				mWheelView.setSelection(mAdpater_Marriage.getPositionByValue(mOldAccountData.marriage));
				break;
			case Gender://性别
				if (mAdpater_Gender == null) {
					CharSequence[] genderArrrage = this.getResources()
							.getTextArray(R.array.gender_type);
					mAdpater_Gender = new UserInfoTypeAdapter(genderArrrage);
				}
				mWheelView.setAdapter(mAdpater_Gender);
				// Gender uses a fixed mapping from code to wheel row: 0 gives row 0, 1 gives row
				// 1, and null or anything else gives row 2.
				if(null!=mOldAccountData.gender&&0==mOldAccountData.gender){
					mWheelView.setSelection(0);
				}else if (null!=mOldAccountData.gender&&1==mOldAccountData.gender) {
					mWheelView.setSelection(1);
				} else {
					mWheelView.setSelection(2);
				}
				break;

		}

		// Saved last so getSelectValue, run from the OK button, knows which field the wheel now
		// shows.
		mDateType = dateType;
	}

	/**
	 * @param parent
	 */
	private void showPopupWindowSelectType(View parent) {
		// While isShowSelect is true, a second open is skipped; OK and Cancel set it back to
		// false.
		if (isShowSelect) {
			return;
		} else {
			initPopupWindowsSelect(parent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Dismisses first, then applies the chosen value, which may send an update request.
			case R.id.btn_ok:
				// 选中监听
				mPopWindowSelect.dismiss();
				isShowSelect = false;
				getSelectValue();
				break;
			case R.id.layout_nick:
				Intent nickIntent = new Intent();
				nickIntent.setClass(this, EditNickAct.class);
				nickIntent.putExtra("nick", mTvNick.getText().toString());
				// Request code 100 is handled in onActivityResult, which shows the returned
				// nickname.
				startActivityForResult(nickIntent, 100);
				break;

			case R.id.layout_avatar:

				// The photo-source popup is inflated once; unlike the wheel popup it is focusable
				// and outside-touchable, so a tap outside closes it.
				if (popWindowSelectImg == null) {

					View view = (View) getLayoutInflater().inflate(
							R.layout.pop_select_photo, null);
					popWindowSelectImg = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, true);
					initPop(view);
				}
				popWindowSelectImg.setAnimationStyle(android.R.style.Animation_InputMethod);
				popWindowSelectImg.setFocusable(true);
				popWindowSelectImg.setOutsideTouchable(true);
				popWindowSelectImg.setBackgroundDrawable(new BitmapDrawable());
				popWindowSelectImg.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				popWindowSelectImg.showAtLocation(mAvatar, Gravity.CENTER, 0, 0);

				break;

			case R.id.layout_gender:
				// The popup must be shown before getSelectData, because initPopupWindowsSelect
				// creates mWheelView, and the first getSelectData call would find it still null
				// otherwise.
				showPopupWindowSelectType(mLyGender);
				getSelectData(UserInfoTypeEnum.Gender);
				break;
			case R.id.layout_carreer:
				showPopupWindowSelectType(mLyCarreer);
				getSelectData(UserInfoTypeEnum.Carreer);
				break;
			case R.id.layout_age:
				showPopupWindowSelectType(mLyAge);
				getSelectData(UserInfoTypeEnum.Age);
				break;
			case R.id.layout_constellation:
				showPopupWindowSelectType(mLyConstellation);
				getSelectData(UserInfoTypeEnum.Constellation);
				break;
			case R.id.layout_aducation:
				showPopupWindowSelectType(mLyEducation);
				getSelectData(UserInfoTypeEnum.Education);
				break;
			case R.id.layout_marriage:
				showPopupWindowSelectType(mLyMarriage);
				getSelectData(UserInfoTypeEnum.Marriage);
				break;
			case R.id.layout_phonenumber:
				// The phone row only opens the bind screen when the cached user has no phone; with
				// a phone set, the click does nothing.
				if(TextUtils.isEmpty(AccountInfoLogic.getInstance().getUser().phone)){
					startActivity(new Intent(MyselfInfoAct.this, BindPhoneAct.class));
				}
				break;
			case R.id.ll_bind_weixin://微信绑定
				// Binding needs the Weixin app installed, checked by its package name; without it,
				// a toast is shown and nothing else happens.
				boolean isInstalled=new Util().checkApkExist(this,"com.tencent.mm");
				if(!isInstalled){
					App.showToast("您还没有安装微信!");
					break;
				}
				if(TextUtils.isEmpty(AccountInfoLogic.getInstance().getUser().openid)){
					showProgress("跳转中...");
					// The bind result comes back later as the "account.bindWx" event, which
					// dismisses this spinner.
					WeixinAuthLogic.getInstance().bindWeixin(this);
				}else{
					unBindWeixin();
				}
				break;
			case R.id.btn_cancel:

				mPopWindowSelect.dismiss();
				isShowSelect = false;
				// 取消监听
				break;

			default:
				break;
		}
	}

	private ImageView mIvBindWeixin;
	private LinearLayout mLlBindWeixin;
	//解绑微信
	public void unBindWeixin(){

		// The user is captured now, and its uin identifies the account in the unbind request sent
		// after confirmation.
		final PersonalUser user = AccountInfoLogic.getInstance().getUser();

		Dialog alertDialog = new AlertDialog.Builder(this).
				setTitle("确定解除绑定？").
						setNegativeButton("确定", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								//解绑微信
								showProgress("");

								UnBindWxReq req=new UnBindWxReq.Builder()
										.id(user.uin)

										.build();

								serverApi.sendCmd("account.unBindWx", req, null, new INetUiThreadCallBack() {
									@Override
									public void onResp(Request req, Packet resp) {
										dismissProgress();
										// Only ret 0 with a parsable body saves the returned user
										// and reruns initData, which rebinds the label and
										// refetches; in every case the spinner is dismissed.
										if (resp.ret == 0) {
											UnBindWxResp unBindWxResp = (UnBindWxResp) serverApi.getResp(resp, UnBindWxResp.class);
											if (unBindWxResp != null) {
												AccountInfoLogic.getInstance().saveUserInfo(unBindWxResp.user);
												initData();
											}
										}
									}
								});



							}
						}).


						setPositiveButton("取消", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();

		alertDialog.show();
	}
	@Override
	public void onPause() {
		// Clears any spinner when the screen loses focus, such as the "跳转中..." one shown while the
		// bind flow opens another app.
		dismissProgress();
		super.onPause();
	}


	private void getSelectValue() {
		// The wheel's selected row text is used as the new value, so the stored values are the
		// array's display strings.
		String select = mWheelView.getSelectedItem().toString();

		switch (mDateType) {
			case Carreer:
				UpdateData(mTvCarreer, select, UserInfoTypeEnum.Carreer);
				break;
			case Age:
				UpdateData(mTvAge, select, UserInfoTypeEnum.Age);
				break;
			case Constellation:
				UpdateData(mTvConstellation, select,
						UserInfoTypeEnum.Constellation);
				break;
			case Education:
				UpdateData(mTvEducation, select, UserInfoTypeEnum.Education);
				break;
			case Marriage:
				UpdateData(mTvMarriage, select, UserInfoTypeEnum.Marriage);
				break;
			case Gender:
				UpdateData(mTvGender, select, UserInfoTypeEnum.Gender);
				break;
		}
		QLog.d(this, "选中了：" + select);
	}


	public void initPop(View view) {
		photograph = (TextView) view.findViewById(R.id.photograph);
		albums = (TextView) view.findViewById(R.id.albums);
		cancel = (LinearLayout) view.findViewById(R.id.cancel);

		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowSelectImg.dismiss();

				//声明系统拍摄照片
				photoSaveName = String.valueOf(System.currentTimeMillis())
						+ ".png";
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(ClipActivity.photoSavePath, photoSaveName));
				// 指定照相机拍照完毕后的图片文件保存位置及图片名称
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				openCameraIntent.putExtra("orientation", 0);
				startActivityForResult(openCameraIntent, PHOTOTAKE);


			}
		});
		albums.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowSelectImg.dismiss();

				// 打开图片库
				Intent intent = new Intent();
				// Gallery picks return a content Uri; onActivityResult (PHOTOZOOM) resolves it to
				// a file path.
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTOZOOM);

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWindowSelectImg.dismiss();
			}
		});

	}

	/**
	 * Does nothing when the label already shows newData. Otherwise it changes one builder field,
	 * sends the whole profile, and updates the label at once, before the server replies. Example:
	 * the label shows "男" and "女" is picked, so gender becomes 2, a request goes out, and the
	 * label reads "女".
	 */
	private void UpdateData(TextView tv, String newData, UserInfoTypeEnum type) {
		if (!tv.getText().equals(newData)) {
			switch (type) {
				case Carreer:
					mUpdateAccountDataBuilder.occupation = newData;
					break;
				case Age:
					mUpdateAccountDataBuilder.age = newData;
					break;
				case Constellation:
					mUpdateAccountDataBuilder.constellation = newData;
					break;
				case Education:
					mUpdateAccountDataBuilder.education = newData;
					break;
				case Marriage:
					mUpdateAccountDataBuilder.marriage = newData;
					break;
				case Gender:
					// Gender labels map back to codes: "男" gives 1, "女" gives 2, and any other
					// text gives 0, the reverse of the display rule in getData.
					if (newData.equals("男")) {
						mUpdateAccountDataBuilder.gender = 1;
					} else if (newData.equals("女")) {
						mUpdateAccountDataBuilder.gender = 2;
					} else {
						mUpdateAccountDataBuilder.gender = 0;
					}
					break;
			}
			//修改用户数据
			UpdateAccountDataReq req = mUpdateAccountDataBuilder.build();

			AccountInfoLogic.getInstance().updateAccountData(req);

			tv.setText(newData);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		QLog.d(this, "onSaveInstanceState()---------------------");
		// Saved here, and restored in onCreate, so a pending camera capture, a pending old-avatar
		// delete and the changed flag survive the activity being recreated.
		outState.putString(IMG_NAME, photoSaveName);
		outState.putString(OLD_AVATAR_NAME, mOldAvatarImg);
		outState.putBoolean(USERINFO_CHANGED_KEY, isUserInfoChanged);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PHOTOZOOM:
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Reads the MediaStore DATA column to turn the picked Uri into a file path
					// that ClipActivity can open.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						try {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							path = cursor.getString(column_index);


							// 调转Activity裁剪图片
							Intent intent3 = new Intent(this, ClipActivity.class);
							intent3.putExtra("path", path);
							startActivityForResult(intent3, IMAGE_COMPLETE);

						} catch (Exception ex) {
							// Any failure reading the cursor is only logged, and no crop screen is
							// opened.
							QLog.d(this, ex.getStackTrace().toString());
						}
					}

				}
				break;
			case PHOTOTAKE:

				// 点击拍照的调用
				QLog.d(this, "------拍照返回的------");
				// The path comes from the saved file name, not from the result Intent; the
				// existence check stops a cancelled capture, which leaves no file, from reaching
				// the crop screen.
				path=ClipActivity.photoSavePath+photoSaveName;
				File img=new File(path);
				if (!TextUtils.isEmpty(path)&&img.exists()) {
					Uri.fromFile(new File(path));
					// 调转Activity裁剪图片
					Intent intent2 = new Intent(this, ClipActivity.class);
					intent2.putExtra("path", path);
					startActivityForResult(intent2, IMAGE_COMPLETE);

            		}
				break;
			case IMAGE_COMPLETE: // 图片裁剪结果
				if (data != null) {
					// ClipActivity returns the cropped file's path in the "path" extra; an empty
					// or missing path skips the upload.
					String temppath = data.getStringExtra("path");

					if (!TextUtils.isEmpty(temppath)) {
						showProgress(R.string.img_uploading);

						ArrayList<String> imgList = new ArrayList<String>();
						imgList.add(temppath);
						// The upload runs on its own thread after start(), so each callback that
						// touches the UI uses runOnUiThread.
						new PicturesUploadTask(imgList, new PictureUploadCallback() {
							@Override
							public void onUploadSuccess(HashMap<String, String> succCases) {

								if (succCases != null && succCases.size() > 0) {
									// Only the first uploaded id is used; updateIcon's reply
									// arrives as the "account.updateIcom" event, which closes the
									// spinner and rebinds the avatar.
									ArrayList<String> imageIds = new ArrayList<String>(succCases.values());
									AccountInfoLogic.getInstance().updateIcon(new UpdateIcomReq(imageIds.get(0)));
								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											closeUploadDialog();
										}
									});
								}
							}

							@Override
							public void onUploadFail(HashMap<String, String> succCases, ArrayList<String> failCases) {

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										closeUploadDialog();
									}
								});
								// On failure, the captured camera file under
								// ClipActivity.photoSavePath is removed.
								DeleteLocalAvatar(ClipActivity.photoSavePath
										+photoSaveName);
							}
						}).start();
					}
				}
				break;

			case 100:
				if (resultCode == Activity.RESULT_OK) {
					// EditNickAct returns the new nickname in the "nick" extra; only RESULT_OK
					// updates the label and marks the profile as changed.
					String nick = data.getStringExtra("nick");
					mTvNick.setText(nick);
					isUserInfoChanged = true;
				}
				break;
		}
	}

	private void closeUploadDialog() {
		dismissProgress();
	}

	/**
	 * 删除头像
	 *
	 * @param imgPath
	 */
	public void DeleteLocalAvatar(String imgPath) {
		File file = new File(imgPath);
		// Deletes only an existing file; a missing path is ignored, and the result of delete is
		// not checked.
		if (null != file && file.exists()) {
			file.delete();
		}
	}


	/**
	 * Picker categories passed to getSelectData, UpdateData and stored in mDateType.
	 */
	enum UserInfoTypeEnum {
		NickName,
		PhoneNumber, Carreer, Age, Constellation, Education, Marriage,Gender;
	}

	/**
	 * Wheel adapter over a string array; each row is a plain centered TextView of fixed height.
	 */
	private class UserInfoTypeAdapter extends BaseAdapter {
		private int mHeight = 40;
		private CharSequence[] mData = null;

		public UserInfoTypeAdapter(CharSequence[] data) {
			// Row height is 40 times the display density, with the density cast to int first, so a
			// density of 3.0 gives 120 pixels.
			mHeight = (int) getResources().getDisplayMetrics().density * mHeight;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			// New rows get a ViewHolder that stores itself as the view's tag; recycled rows get it
			// back from the tag and only change their text.
			if (convertView == null) {
				TextView textView = new TextView(MyselfInfoAct.this);
				convertView = textView;
				viewHolder = new ViewHolder(convertView);

				convertView.setLayoutParams(new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
				viewHolder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						16);
				viewHolder.mTvContent.setTextColor(Color.BLACK);
				viewHolder.mTvContent.setGravity(Gravity.CENTER);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			viewHolder.mTvContent.setText(mData[position]);
			return convertView;
		}


		/**
		 * Linear search for the first row equal to value; returns -1 when no row matches or value
		 * is null.
		 */
		public int getPositionByValue(String value) {
			int position = -1;
			for (int i = 0; i < mData.length; i++) {
				if (mData[i].equals(value)) {
					position = i;
					break;
				}
			}
			return position;
		}
		class ViewHolder {
			TextView mTvContent;

			public ViewHolder(View view) {
				mTvContent = (TextView) view;
				view.setTag(this);
			}
		}

	}
}
