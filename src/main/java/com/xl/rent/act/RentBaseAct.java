package com.xl.rent.act;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.business.UserLogic;
import com.xl.rent.view.TitleBar;

/**
 * Base of the app's screens: binds the layout's title bar (R.id.title_bar) to mTitleBar once the
 * content view is set, routes its clicks to the BaseAct callbacks, and offers the login check.
 */
public class RentBaseAct extends BaseAct {

    /** Null when the layout has no title bar. */
    protected TitleBar mTitleBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload re-binds, so mTitleBar always matches the current layout.
        // A layout without the bar sets it back to null.
        bindTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindTitleBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindTitleBar();
    }

    private void bindTitleBar() {
        View v = findViewById(R.id.title_bar);
        // This is null both when the id is missing and when the view under it is not a TitleBar.
        mTitleBar = v instanceof TitleBar ? (TitleBar) v : null;
        if (mTitleBar != null) {
            mTitleBar.setIconOnClickListener(this);
        }
    }

    /**
     * A uid above zero counts as logged in; otherwise this shows a hint and opens the login page
     * before returning false.
     */
    public boolean isLogin() {
        if (UserLogic.getInstance().getUid() > 0) {
            return true;
        }
        // Opening login does not wait for it. Callers must stop on false and rely on the login
        // page returning here.
        startLogin();
        return false;
    }

    public void startLogin() {
        App.showToast(R.string.not_login_hint);
        Intent intent = new Intent(this, LoginAct.class);
        // Tells the login page to come back here after logging in.
        intent.putExtra("return_back", true);
        startActivity(intent);
    }
}
