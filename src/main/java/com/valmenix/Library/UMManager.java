/*
 * Forwards game events to analytics through MobclickAgent and UMGameAgent. All setup happens in
 * the constructor, which calls nativeInit first and so needs its native library already loaded,
 * then initializes UMGameAgent with the activity, turns on debug mode for both agents and switches
 * off activity duration tracking. The public methods then turn registration, login, level and
 * purchase events into agent calls, naming levels "Level <area>_<stage>".
 */
package com.valmenix.Library;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

public class UMManager {	
	private Activity _main;

	/**
	 * Channel codes for the third argument of UMGameAgent.pay. PaySuccess passes UC.
	 */
	private interface PayChannels {
		public final static int APPSTORE 	= 1;
		public final static int XiaoMi 		= 21;
		public final static int Lenovo 		= 32;
		public final static int VIVO 		= 27;
		public final static int UC 			= 19;
		public final static int UCSingle 	= 39;
		public final static int CAI_FU_TONG = 4;
		public static final int MuZhiWan 	= 36;
		public static final int JinLi 		= 37;
		public static final int TuDouYouKu 	= 35;
		public static final int HuaWei 		= 28;
		public static final int WANG_YIN 	= 3;
		public static final int Tencent 	= 30;
		public static final int CUCC 		= 23;
		public static final int OPPO 		= 20;
		public static final int DIAN_XIN 	= 7;
		public static final int m4399 		= 34;
		public static final int MeiZu 		= 31;
		public static final int EGAME 		= 24;
		public static final int CMCC 		= 22;
		public static final int ALi 		= 33;
		public static final int ZHI_FU_BAO 	= 2;
		public static final int KuPai 		= 38;
		public static final int LIAN_TONG 	= 6;
		public static final int WANDOUJIA 	= 26;
		public static final int PAYPAL 		= 8;
		public static final int YI_DONG 	= 5;
		public static final int BaiDu 		= 29;
		public static final int QH360 		= 25;
	}

	public static String chanceID = "UC";
	
	public UMManager(Activity activity) {
		_main = activity;
	    nativeInit();
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(_main);
		UMGameAgent.setPlayerLevel(1);

		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
	} 

	// 激活
	public void UserRegister() {
		MobclickAgent.onEvent(_main, "UserRegister");
	}

	// 账号登陆
    public void UserLogin(int userid) {
		System.out.println("UM  UserLogin" + userid);
        // The numeric user id is sent as its decimal string.
        UMGameAgent.onProfileSignIn(String.valueOf(userid));
	}

	// 关卡开始，记录大关小关
	public void LevelStart(int area, int stage) {
		// Example: area 3, stage 5 gives "Level 3_5"; LevelEnd builds the same name, so a start
		// and its end refer to one level.
		String levelname = "Level " + area + "_" + stage;
		System.out.println("UM  LevelStart" + levelname);
		
        UMGameAgent.startLevel(levelname);
	}

	// 关卡结束，记录大关小关及通关状态
	public void LevelEnd(int area, int stage, int state) {
		String levelname = "Level " + area + "_" + stage;
		System.out.println("UM  LevelEnd" + levelname);
		
	    // State 0 reports a failure and 1 a finish; any other value only logs the level name and
	    // reports nothing.
	    switch (state) {
	        case 0:
				System.out.println("UM  failLevel LevelEnd" + levelname);
	            UMGameAgent.failLevel(levelname);
	            break;
	        case 1:
				System.out.println( "UM  finishLevel LevelEnd" + levelname);
	            UMGameAgent.finishLevel(levelname);
	            break;
	    }
	}

	// 复活
	public void Revive(int state) {
	}

	// UM统计调用
	// 内购 参数参照umeng文档
	// 监听是否弹出付款购买页面
	public void MadeNotifyId(String productID) {
		System.out.println("UM  MadeNotifyId " + productID);
		
		// The product ID is sent as the value of an attribute that is also named MadeNotifyId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("MadeNotifyId", productID);
		MobclickAgent.onEvent(_main, "MadeNotifyId", map);
	}

	// UM统计调用
	// 内购 参数参照umeng文档
	// 监听用户决定付款成功
	public void PaySuccess(String productID, int cost) {
		System.out.println("UM  PaySuccess " + productID);
		
		// cost is passed unchanged as the first pay argument, and the channel is always
		// PayChannels.UC, which is 19.
		Map<String, String> map = new HashMap<String, String>();
		map.put("productID", productID);
		MobclickAgent.onEvent(_main, "PaySuccess", map);
		
		// The 100 is fixed whatever the cost.
		UMGameAgent.pay(cost, 100, PayChannels.UC); // 第三个参数表示游戏的付款渠道类型
	}

	// jni函数
	private native void nativeInit();
}
