/*
 * Chooses between release and debug server settings. The mode is loaded once from shared
 * preferences, falls back to release when unset, and is read again each time a SmartValue is
 * resolved. That means switchMode changes every later getVal result without rebuilding the
 * constants. switchMode also saves the choice and points NetEngine at the matching ip.
 */
package com.xl.rent;

import com.xl.rent.net.NetEngine;

/**
 * 运行环境
 */
public class RunProfile {
    static final String SP_MODE = "sp_mode";
    /**
     * Read from shared preferences when the class loads; -1 means nothing saved yet.
     */
    static int runMode = App.getApp().getSp().getInt(SP_MODE, -1);

    public interface RunMode
    {
        int ModeDebug = 1;
        int ModeRelease = 2;
    }

    /**
     * Runs after the field initializer above (textual order), so it sees the value from
     * preferences and replaces only the -1 default.
     */
    static
    {
        if(runMode == -1)
        {
            runMode = RunMode.ModeRelease;
        }
    }

    public static String Home = "http://www.rentapp.example";
    /**
     * Constructor order is release first, then debug; with runMode 1, getVal returns the second
     * value.
     */
    public static SmartValue<String> ip = new SmartValue<String>("203.0.113.10:11000", "192.168.1.168:10001");

    public static SmartValue<String> Home_Url = new SmartValue<String>("http://m.rentapp.example", "http://192.168.1.168:8888/m/home");

    public static SmartValue<String> Business_Room_Url = new SmartValue<String>("http://www.rentapp.example/app/company/view?id=%s", "http://192.168.1.168:8888/app/company/view?id=%s");
    /**
     * Several entries pass the same value twice, so they resolve identically in both modes.
     */
    public static SmartValue<String> Coupon_Url = new SmartValue<String>("http://www.rentapp.example/app/coupon/home#main","http://www.rentapp.example/app/coupon/home#main");
    public static SmartValue<String> Need_Pay = new SmartValue<String>("http://www.rentapp.example/app/account/pay","http://www.rentapp.example/app/account/pay");
    public static SmartValue<String> Bill_Url = new SmartValue<String>("http://www.rentapp.example/app/account/fundsflow","http://www.rentapp.example/app/account/fundsflow");
    public static SmartValue<String> Feedback_Url = new SmartValue<String>("http://www.rentapp.example/app/api/feedback","http://192.168.1.168:8888/app/api/feedback");
    public static SmartValue<String> Fund_Url = new SmartValue<String>("http://www.rentapp.example/app/user/fundsflow","http://192.168.1.168:8888/app/user/fundsflow");
    public static SmartValue<String> ViewOrder_Url = new SmartValue<String>("http://www.rentapp.example/app/vieworder/home","http://192.168.1.168:8888/app/vieworder/home");
    public static SmartValue<String> Protocol_Url = new SmartValue<String>("http://www.rentapp.example/app/protocol","http://192.168.1.168:8888/app/protocol");
    public static SmartValue<String> PayProtocel_Url = new SmartValue<String>("http://www.rentapp.example/app/protocol/pay","http://192.168.1.168:8888/app/protocol/pay");
	public static SmartValue<String> Share_Url = new SmartValue<String>("http://www.rentapp.example/m/Rent/detail/","http://www.rentapp.example/m/Rent/detail/");
    public static SmartValue<String> Share_room_Url = new SmartValue<String>("http://www.rentapp.example/m/RentCircle#share/","http://192.168.1.168:8888/m/RentCircle#share/");
    public static SmartValue<String> About_Url = new SmartValue<String>("http://www.rentapp.example/app/api/about","http://www.rentapp.example/app/api/about");
    public static SmartValue<String> CashWithDraw = new SmartValue<String>("http://www.rentapp.example/app/protocol/withdraw","http://www.rentapp.example/app/protocol/withdraw");
	public static SmartValue<String> Pay_Url = new SmartValue<String>("http://www.rentapp.example/app/account/pay","http://192.168.1.186/pmsshow/public/app/account/pay");
	public static SmartValue<String> CollectUrl = new SmartValue<String>("http://www.rentapp.example/show_prerelease/public/app/Collection","http://www.rentapp.example/show_prerelease/public/app/Collection");
    public static SmartValue<String> Config_Url = new SmartValue<String>("http://www.rentapp.example/app/config","http://192.168.1.168:8888/app/config");
	
    /**
     * Saves the mode with a synchronous commit so it survives a restart, then pushes the ip for
     * the new mode into NetEngine; URL constants pick the new mode on their next getVal.
     */
    public static void switchMode(int mode)
    {
        runMode = mode;
        App.getApp().getSp().edit().putInt(SP_MODE, runMode).commit();
        NetEngine.getInstance().setIp(ip.getVal());
    }

    /**
     * Pairs a release value with a debug value; nothing is chosen until getVal is called.
     */
    public static class SmartValue<T>
    {
        private T debug;
        private T release;

        public SmartValue(T release, T debug)
        {
            this.debug = debug;
            this.release = release;
        }

        /**
         * release用在使用真正的服务器地址，debug用在测试服务器
         */
        public T getVal()
        {
            // Only ModeDebug (1) selects debug; 2 or any other stored number resolves to release.
            return runMode == RunMode.ModeDebug ? debug : release;
        }
    }
}
