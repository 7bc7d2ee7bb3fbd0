/*
 * Base class for the business logic singletons. The constructor gives each instance the shared App
 * and Wire parser, its own ReentrantLock and a new ServerApi. The helpers reach per-user storage
 * through UserLogic. onUserLogin and onUserLogout are empty hooks for subclasses to override.
 */
package com.xl.rent.business;

import android.content.SharedPreferences;

import com.squareup.wire.Wire;
import com.xl.rent.App;
import com.xl.rent.db.orm.DBInterface;
import com.xl.rent.net.ServerApi;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BaseLogic implements CmdConst {
    protected App app = null;
    protected Wire wire = null;
    protected Lock lock = null;
    protected ServerApi serverApi = null;

    public BaseLogic() {
        app = App.getApp();
        wire = App.getWire();
        lock = new ReentrantLock();
        serverApi = new ServerApi();
    }

    public void showToast(String toast) {
        App.showToast(toast);
    }

    /**
     * 得到当前用户所归属的db对象
     */
    public DBInterface getDb() {
        return UserLogic.getInstance().getDBInterface();
    }

    public SharedPreferences getUserSp() {
        return UserLogic.getInstance().getSp();
    }

    public void onUserLogin() {

    }

    public void onUserLogout() {

    }
}
