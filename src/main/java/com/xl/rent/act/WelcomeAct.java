/*
 * Shows the welcome layout for two seconds, then opens GuideActivity if the stored guide flag is
 * set, or MainActivity otherwise; a missing flag counts as false.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.xl.rent.App;
import com.xl.rent.R;

public class WelcomeAct extends RentBaseAct{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		
		// The Handler is created on the UI thread, so the delayed task runs there; calling
		// finish() after each start keeps the welcome screen off the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = App.getApp().getSp();
				boolean isShowGuide = sp.getBoolean(GuideActivity.Is_Show_Guide, false);
				if(isShowGuide){
					Intent intent = new Intent(WelcomeAct.this,GuideActivity.class);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(WelcomeAct.this,MainActivity.class);
					if(getIntent().getBundleExtra("chatNewActivity")!=null)//这步的意思是保持外部的intent信息传递到MainActivity中
					{
						intent.putExtra("chatNewActivity", getIntent().getBundleExtra("chatNewActivity"));
					}
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
		
	}
	
}
