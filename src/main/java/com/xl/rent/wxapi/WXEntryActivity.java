package com.xl.rent.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 我只是微信的一个回调Activity
 */
public class WXEntryActivity extends WXCallbackActivity {

}
