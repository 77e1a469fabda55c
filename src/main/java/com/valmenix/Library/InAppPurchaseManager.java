/*
 * Connects the game's native purchase code to several Android payment SDKs. The constructor fills
 * a product-ID-to-display-name map, registers per-product pay info with SkyPayInfoMgr, and tells
 * native code the store type and a platform ID chosen from GameApplication.simString. BuyProduct
 * parses a comma-separated request into shared fields (_pID, _notifyId, _url, price_). It then
 * posts work that runs StartPay or SkGameInterface, depending on PayType, and the later pay paths
 * read those fields. SDK callbacks report results through nativePurchaseCallbackSuccess or
 * nativePurchaseCallbackFailure, and the SIM-operator helpers choose which per-product pay code
 * StartPay sends.
 */
package com.valmenix.Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.mivano.PlantsWar.GameApplication;
import com.mivano.PlantsWar.uc.R;
import com.talvolia.tools.client.IAP.SkPayInfo;
import com.talvolia.tools.client.IAP.SkyPayInfoMgr;
import com.talvolia.tools.client.SkGameInterface;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseManager {
	private Activity _main;
	/**
	 * Maps product IDs to display names. BuyProduct needs an entry for every product it is asked
	 * to buy, and StartPay sends the same name as product_name.
	 */
	public HashMap<String, String> desMap=new HashMap<String,String>();
	public String _pID = "";
	public String _uID = "";
	public String _buyorderID = "";
	public String _orderID = "";
	public String _url = "";
	/**
	 * Last cost string taken from a BuyProduct request; BuyProduct parses it into price_.
	 */
	public String _costf = "600";
	public String _notifyId = "";
	/**
	 * Integer cost from the last request. StartPay and Pay_Egame divide it by 100 before sending
	 * it, so 600 becomes 6.
	 */
	public int price_ = 100;
	/**
	 * 0 routes BuyProduct to StartPay and any other value routes it to SkGameInterface; it is
	 * changed only through SetPayType or direct field access.
	 */
	public int PayType = 0;
	public boolean _check;
	/**
	 * A Handler created with no Looper argument binds to the thread that runs the constructor, so
	 * BuyProduct's work runs on that thread. release sets it to null.
	 */
	private Handler _purchaseHandler;
	
	/**
	 * Static and overwritten by each BuyProduct call. The Unipay result listeners use it as the
	 * prefix of the dialog text.
	 */
	private static String cpProductName;
	/**
	 * Bound to the main looper, so the Unipay calls in payOnLine and the subscribe methods run on
	 * the UI thread whatever thread calls them.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;
	static final  String[] BUTTONS = { 
	    	"PW_And.v1.MonthCard",
	        "PW_And.v1.PremiumGiftBag3",
			"PW_And.v1.PremiumGiftBag4",
			"PW_And.v1.PremiumGiftBag5",
			"PW_And.v1.FirstBag2",
			"PW_And.v1.PremiumGiftBag2"
	};
	
	public static final int STORE_TYPE_KOREA = 1;
	public static final int STORE_TYPE_GLOBAL = 2;
	
	/**
	 * Walks every network interface and returns the text form of the first non-loopback address
	 * found, which may be IPv4 or IPv6. Returns null when there is none or when enumeration
	 * throws.
	 */
	public static String GetHostIp()
	   {
	     try
	     {
	         Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
	         while(en.hasMoreElements())
	         {
	             NetworkInterface intf=en.nextElement();
	             Enumeration<InetAddress> ipAddr=intf.getInetAddresses();
	             while(ipAddr.hasMoreElements())
	             {
	                 InetAddress inetAddress=ipAddr.nextElement();
	                 if(!inetAddress.isLoopbackAddress())
	                 {
	                    return inetAddress.getHostAddress();
	                 }
	             }
	         }
	     }
	     catch (SocketException e)
	     {

	     } catch (Exception e) {

		 }
	     return null;
	 }
	
	/**
	 * Fields of the most recent BuyProduct request, after splitting on commas.
	 */
	private String[] ProductString;
	
	public void Initialize() {
	}

	public int _storeType = STORE_TYPE_KOREA;

	/**
	 * Implemented in the native library. The Java side calls these to report init, success,
	 * failure and restore, and to pass device and platform IDs.
	 */
	private native void nativePurchaseInit(int storeType);
	private native void nativePurchaseCallbackComplete(String orderId,String productId);
	private native void nativePurchaseCallbackSuccess(String orderId,String productId);
	private native void nativePurchaseCallbackFailure();
	private native void nativePurchaseCallbackRestore();
	private native void nativePurchaseCallBackPaySuccess(String orderId, String productId);
	
	public native void nativeAndroidSetImeiAndImsi(String imei, String imsi, String simserial);
	
	private native void nativeAndroidSetPayPlatformID(int payPlatformID);
	
	/**
	 * Keeps the activity and store type and fills desMap. It then calls nativePurchaseInit before
	 * the platform ID is set, and registers SkPayInfo entries that getPaycode looks up later.
	 */
	public InAppPurchaseManager(Activity activity, int storeType) {
		_main = activity;
		_storeType = storeType;
		_purchaseHandler = new Handler();
		desMap.put("PW_And.v1.LeafIap1", "60叶子");
		desMap.put("PW_And.v1.LeafIap2", "300叶子");
		desMap.put("PW_And.v1.LeafIap3", "980叶子");
		desMap.put("PW_And.v1.LeafIap4", "1980叶子");
		desMap.put("PW_And.v1.LeafIap5", "3280叶子");
		desMap.put("PW_And.v1.LeafIap6", "6480叶子");
		desMap.put("PW_And.v1.FirstBag1", "新手礼包");
		desMap.put("PW_And.v1.PremiumGiftBag1", "超值大礼包");
		desMap.put("PW_And.v1.ExtremeGiftBag1", "战士至尊礼包");
		desMap.put("PW_And.v1.ExtremeGiftBag2", "法师至尊礼包");
		desMap.put("PW_And.v1.ExtremeGiftBag3", "弓箭手至尊礼包");
		desMap.put("PW_And.v1.MonthCard", "月卡");
		desMap.put("PW_And.v1.FirstBag2", "小兵礼包");
		desMap.put("PW_And.v1.PremiumGiftBag2", "超级小兵礼包");
		desMap.put("PW_And.v1.PremiumGiftBag3", "战士四星套装");
		desMap.put("PW_And.v1.PremiumGiftBag4", "法师四星套装");
		desMap.put("PW_And.v1.PremiumGiftBag5", "射手四星套装");
		desMap.put("PW_And.v1.ExtremeGiftBag4", "战士五星饰品");
		desMap.put("PW_And.v1.ExtremeGiftBag5", "法师五星饰品");
		desMap.put("PW_And.v1.ExtremeGiftBag6", "射手五星饰品");
		desMap.put("PW_And.v1.ExtremeGiftBag7", "战士五星套装");
		desMap.put("PW_And.v1.ExtremeGiftBag8", "法师五星套装");
		desMap.put("PW_And.v1.ExtremeGiftBag9", "射手五星套装");
		desMap.put("PW_And.v1.ExtremeGiftBag10", "战士一键超神");
		desMap.put("PW_And.v1.ExtremeGiftBag11", "法师一键超神");
		desMap.put("PW_And.v1.ExtremeGiftBag12", "射手一键超神");
		
		nativePurchaseInit(storeType);
		System.out.println("GameApplication.simString : " + GameApplication.simString);
		// simString is compared by reference with the literals "cm", "cu" and "ct". When none of
		// them matches, control falls through to platform ID 5, the same value used for "cm".
		if(GameApplication.simString=="cm")
		{
			//移动
		    nativeAndroidSetPayPlatformID(5);
		}
		else if(GameApplication.simString=="cu")
		{
			//联通
			nativeAndroidSetPayPlatformID(6);
		}
		else if(GameApplication.simString=="ct")
		{
			//电信
			nativeAndroidSetPayPlatformID(7);
		}
		else{
			nativeAndroidSetPayPlatformID(5);
		}
		
		//创建
		SkyPayInfoMgr.getInstance().register(new SkPayInfo("PW_And.v1.MonthCard", "月卡", "3000", "月卡", "021", "021", "009", "021"));
        // Each SkPayInfo holds product ID, name, fee string and operator pay codes. getPaycode
        // finds it by _pID, skips it when the fee exceeds 3000 and otherwise reads the CM or CU
        // code.
        SkyPayInfoMgr.getInstance().register(new SkPayInfo("PW_And.v1.FirstBag2", "小兵礼包", "600", "小兵礼包", "001", "001", "004", "001"));
        SkyPayInfoMgr.getInstance().register(new SkPayInfo("PW_And.v1.PremiumGiftBag2", "超级小兵礼包", "2800", "超级小兵礼包", "002", "002", "005", "002"));
        SkyPayInfoMgr.getInstance().register(new SkPayInfo("PW_And.v1.PremiumGiftBag3", "战士四星套装", "2800", "战士四星套装", "003", "003", "006", "003"));
        SkyPayInfoMgr.getInstance().register(new SkPayInfo("PW_And.v1.PremiumGiftBag4", "法师四星套装", "2800", "法师四星套装", "004", "004", "007", "004"));
        SkyPayInfoMgr.getInstance().register(new SkPayInfo("PW_And.v1.PremiumGiftBag5", "射手四星套装", "2800", "射手四星套装", "005", "005", "008", "005"));
        
        
        // BoostBag is added to both desMap and SkyPayInfoMgr, so that BuyProduct's name lookup and
        // getPaycode's info lookup both find it.
        desMap.put("PW_And.v1.BoostBag", "超级强化包");
        SkyPayInfoMgr.getInstance().register(new SkPayInfo("PW_And.v1.BoostBag", "超级强化包", "1500", "超级强化包", "022", "022", "025", "022"));
	}
	
	// productID is a comma separated list: productId, order part, notifyId, notify url, cost
	public void BuyProduct(String productID, String uID) {
		Log.d("yy","productID="+ productID+",uID="+ uID+"\n"+"_storeType="+_storeType+",PayType="+ PayType);
		// For "PW_And.v1.FirstBag2,A,N,U,600" this gives _pID "PW_And.v1.FirstBag2", _notifyId
		// "N", _url "U" and price_ 600.
		ProductString=productID.split("\\,");
		_pID=ProductString[0];
		System.out.println("_pID   "+_pID);
		_uID=uID;
		System.out.println("_pID2   "+ProductString[1]);
		// The buy order ID joins product ID, user ID and the second field with no separator, so
		// "P", "u1" and "A" give "Pu1A".
		_buyorderID=_pID+_uID+ProductString[1];
		System.out.println("_buyorderID   "+_buyorderID);
		// The third and fourth fields are optional. When either is absent, _notifyId or _url keeps
		// its value from the previous request.
		if (ProductString.length>2)
		{
			_notifyId=ProductString[2];
		}
		System.out.println("buyProduct _notifyId = "+_notifyId);
		if (ProductString.length>3)
		{
		_url=ProductString[3];
		System.out.println("buyProduct url = "+_url);
		}
		// Index 4 is read without a length check, so a request with fewer than five fields throws.
		// A non-numeric cost makes parseInt throw NumberFormatException.
		_costf=ProductString[4];
		System.out.println("buyProduct _costf = "+_costf);
		int _costInt = Integer.parseInt(_costf);
		price_= _costInt;
		// Throws NullPointerException when _pID has no desMap entry. The value becomes the prefix
		// of the Unipay result dialogs.
		cpProductName = desMap.get(_pID).toString();
		// Runs on the thread that owns _purchaseHandler, not the caller's thread. Calling this
		// after release throws, because the handler is then null.
		_purchaseHandler.post(new Runnable() {
			public void run() {
				// Both known store types take the same path; any other _storeType value posts work
				// that does nothing.
				switch (_storeType) {
				case STORE_TYPE_KOREA:
				case STORE_TYPE_GLOBAL: 
				
					if (PayType==0){

						StartPay();
					}
					else
					{
						// The listener is installed before buyProduct so that the SDK's result
						// reaches it. Success reports _notifyId and _pID to native code, and
						// failure or cancel report failure.
						SkGameInterface.setPayListener(new SkGameInterface.onResultListener() {

							@Override
							public void onSuccess(String arg0) {
								Log.e("", "onSuccess " + arg0);
								nativePurchaseCallbackSuccess(_notifyId,_pID);
							}

							@Override
							public void onFailed(String arg0, String arg) {
								Log.e("", "onFailed " + arg0 + " arg = " + arg);
								onPurchaseFailure();
							}

							@Override
							public void onCancel(String arg0) {
								Log.e("", "onCancel " + arg0);
								onPurchaseFailure();
							}

						});
						SkGameInterface.buyProduct(_pID,true);
					}
					break;
				}
			}
		});
	}
	
	
	/**
	 * All three Unipay entry points differ only in the mode string ("0", "1" or "2"). Each uses
	 * _notifyId from the last BuyProduct call and sends its result to OnLineListener.
	 */
	public void payOnLine(final String code)
	{
	    mHandler.post(new Runnable() {
	            public void run() {
	               Utils.getInstances().payOnline(_main,code,"0", _notifyId, OnLineListener);
	            }
	   });
	}
	public void anCiDaiJiaoSubscribe(final String code)
	{
	    mHandler.post(new Runnable() {
	            public void run() {
	               Utils.getInstances().payOnline(_main,code,"1", _notifyId, OnLineListener);
	            }
	   });
	}
	public void anCiDaiJiaoUnsubscribe(final String code)
	{
	    mHandler.post(new Runnable() {
	            public void run() {
	               Utils.getInstances().payOnline(_main,code,"2", _notifyId, OnLineListener);
	            }
	   });
	}
	/**
	 * Same result mapping as OnLineListener, and it also shows the online result dialog.
	 */
	private Utils.UnipayPayResultListener OffLineListener = new Utils.UnipayPayResultListener() {

    	@Override
    	public void PayResult(String orderId, int resultCode,
    			int fee, String msg)
		{
    		String result = "" +cpProductName;
    		String errtxt = "";
    		
    		// Only result code 1 reports success to native code. Codes 2 and 3, and any other
    		// value, report failure, and every branch first shows a dialog naming the product.
    		switch(resultCode) {
    			case 1:
    				//支付成功
    				errtxt = " 支付请求已提交";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackSuccess(_notifyId,_pID);
    				break;
    			case 2:
    				//支付失败
    				errtxt = " 支付失败";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackFailure();
    				break;
    			case 3:
    				//支付取消
    				errtxt = " 支付取消";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackFailure();
    				break;
    			default:
    				//支付结果未知，一般认为是失败，
    				errtxt = " 支付结果未知";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackFailure();
    				break;
    		}
		}
    };
    
    /**
     * Result handler for payOnLine and the subscribe calls. It reads the shared _notifyId and
     * _pID, so it reports whichever product BuyProduct recorded last.
     */
    private Utils.UnipayPayResultListener OnLineListener = new Utils.UnipayPayResultListener() {

    	@Override
    	public void PayResult(String orderId, int resultCode,
    			int fee, String msg)
		{
    		String result = "" +cpProductName;
    		String errtxt = "";
    		
    		switch(resultCode) {
    			case 1:
    				//支付成功
    				errtxt = " 支付请求已提交";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackSuccess(_notifyId,_pID);
    				break;
    			case 2:
    				//支付失败
    				errtxt = " 支付失败";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackFailure();
    				break;
    			case 3:
    				//支付取消
    				errtxt = " 支付取消";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackFailure();
    				break;
    			default:
    				//支付结果未知，一般认为是失败，
    				errtxt = " 支付结果未知";
    				showPayResultOnLine(result + errtxt);
    				nativePurchaseCallbackFailure();
    				break;
    		}
		}
    };
    
    
    /**
     * Posts to a fresh main-looper Handler so the dialog is built on the UI thread. The dialog
     * cannot be cancelled and closes only through its ok button.
     */
    public void showPayResultOffLine(final String result)
    {
    	Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(new Runnable() {
	            public void run() {	    	    	
	            	AlertDialog.Builder builder = new AlertDialog.Builder(_main);
	    			builder.setMessage(result);
	    			builder.setTitle("单机支付结果");
	    			builder.setIcon(R.drawable.iconpay);
	    			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					dialog.dismiss();
	    				}
	    			});
	    			builder.setCancelable(false);
	    			builder.create().show();
	            }
	    });
    }
    
    
    /**
     * Same non-cancellable dialog as showPayResultOffLine, with a different title. It is called
     * from the Unipay listeners, which may not run on the UI thread.
     */
    protected void showPayResultOnLine(final String result) {
    	Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(new Runnable() {
	            public void run() {	    	    	
	    			AlertDialog.Builder builder = new AlertDialog.Builder(_main);
	    			builder.setMessage(result);
	    			builder.setTitle("联网支付结果");
	    			builder.setIcon(R.drawable.iconpay);
	    			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					dialog.dismiss();
	    				}
	    			});
	    			builder.setCancelable(false);
	    			builder.create().show();
	            }
	    });
	}

	/**
	 * Only stores orderID; the posted runnable has an empty body.
	 */
	public void Complete(String orderID) {
		_orderID= orderID;
		_purchaseHandler.post(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**
	 * After this, BuyProduct and Complete throw NullPointerException when they post.
	 */
	public void release() {
		if (_purchaseHandler != null) {
			_purchaseHandler = null;
		}
	}	
	
	/**
	 * Always returns false, so no activity result is consumed here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	

	public void onPurchaseRestore() {
		System.out.println("!!!!!!!!!!!!!Purchase restore!!! jni return!!!!");
		nativePurchaseCallbackRestore();
	}
	
	public void onPurchaseFailure() {
		nativePurchaseCallbackFailure();
	}
	
	/**
	 * Runs the Egame payment on the UI thread using price_ and _notifyId from the last BuyProduct
	 * call. Success reports to native code, and failure or cancel report failure, each with an
	 * analytics event.
	 */
	public void Pay_Egame()
	{
		_main.runOnUiThread(new Runnable() {
			public void run() {
				HashMap<String, String> payParams = new HashMap<String, String>();
				// Integer division drops the hundredths, so price_ 2800 sends "28" and 650 sends
				// "6".
				payParams.put("toolsPrice", (price_/100) + "");
				payParams.put("cpParams", _notifyId);
				Log.d("yy","Pay_Egame()\n"+"PAY_PARAMS_KEY_TOOLS_PRICE="+ (price_/100)+"\n"+"PAY_PARAMS_KEY_CP_PARAMS="+ _notifyId);
				EgamePay.pay(_main, payParams, new EgamePayListener(){
					@Override
					public void paySuccess(Map<String, String> params) {
						// 支付成功
						System.out.println("sk_iap success");
						EgameAgent.onEvent(_main,"payment success");	
						
						nativePurchaseCallbackSuccess(_notifyId,_pID);
					}

					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						// 支付失败  fail
						HashMap<String, String> values = new HashMap<String,String>();
						values.put("errorInt", errorInt+"");
						System.out.println("sk_iap failed");
						onPurchaseFailure();
						System.out.println("egame"+errorInt);
						EgameAgent.onEvent(_main,"errorInt", values);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						// 取消支付    cancel
						System.out.println("sk_iap cancel");
						onPurchaseFailure();
						EgameAgent.onEvent(_main,"payment cancelled");	
					}

				});
			}
		});
	}
	
	public void SetPayType(int value)
	{
		PayType=value;
	}

	/**
	 * Shows the UC SDK exit flow on the UI thread. Only status code 10 continues to exitCM; any
	 * other status leaves the game running.
	 */
	private void exitGame(){
    	_main.runOnUiThread(new Runnable() {
			public void run() {
		        UCGameSdk.defaultSdk().exit(_main, new UCCallbackListener<String>() {
		            @Override
		            public void callback(int statuscode, String data) {
		                if (10 == statuscode){
		                	exitCM();
		                }
		            }
		        });			
			}
    	});
    }	
	
	/**
	 * Builds the payment Intent from the fields set by BuyProduct and hands it to SDKCore.pay.
	 * Exceptions thrown by that call are only printed, so in that case no result reaches native
	 * code.
	 */
	private void StartPay() {
		Intent payIntent = new Intent();
		payIntent.putExtra("app_name", _main.getResources().getString(R.string.app_name));
		payIntent.putExtra("product_name", desMap.get(_pID));
		// Amount text is whole units followed by ".00", so price_ 2800 gives "28.00".
		payIntent.putExtra("order_amount", price_/100 + ".00");
		payIntent.putExtra("cp_order_id", _notifyId);
		payIntent.putExtra("notify_url", _url);
		String payCode = getPaycode(_main);
		// pay_code is attached only when getPaycode finds one, which it does not for unknown
		// products, fees over 3000 or operator group 3.
		if (!TextUtils.isEmpty(payCode)) {
			payIntent.putExtra("pay_code", payCode);
		}
		Log.d("yy","StartPay():"+
				"APP_NAME="+_main.getResources().getString(R.string.app_name)+","+
				"PRODUCT_NAME="+desMap.get(_pID)+","+
				"AMOUNT="+price_/100 + ".00"+","+
				"CP_ORDER_ID="+_notifyId+","+
				"PAY_CODE="+payCode
				);
		try {
			SDKCore.pay(_main, payIntent,
					new SDKCallbackListener() {
						@Override
						public void onSuccessful(int statusCode, Response response) {
							Log.d("yy", "onSuccessful():status="+statusCode+",response="+response);
							// Only response type 101 is examined. For other types, for null data
							// and for unparsable JSON, no native callback is made.
							if (response.getType() == 101) {
								response.setMessage("00");
								try {
									String data = response.getData();
									if (data != null) {
										JSONObject jsData = new JSONObject(response.getData());
										String order_status = jsData.getString("ORDER_STATUS");
										// A non-numeric ORDER_STATUS leaves ret at 0 and so takes
										// the success branch; every nonzero value reports failure.
										int ret = 0;
										try {
											ret = Integer.parseInt(order_status);
										} catch (NumberFormatException e) {
										}
										switch (ret) {
										case 0://支付成功
											nativePurchaseCallbackSuccess(_notifyId,_pID);
											break;
										case 1:
											onPurchaseFailure();
											break;
										case 99://支付失败
											onPurchaseFailure();
											break;

										default:
											onPurchaseFailure();
											break;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onErrorResponse(SDKError error) {
							onPurchaseFailure();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Picks the operator-specific pay code for the current _pID. getOperatorByMnc's group 1 uses
	 * the CM code, group 2 the CU code, group 3 none, and anything else, including -1 for no SIM,
	 * falls back to the CM code.
	 */
	private String getPaycode(Context context) {
		Log.d("yy", "getPaycode()");
		int operatorCode = getOperatorByMnc(getOperator(context));
		Log.d("yy", "operatorCode="+operatorCode);
		SkPayInfo skPayInfo = SkyPayInfoMgr.getInstance().getInfo(_pID);
		Log.d("yy", "skPayInfo="+skPayInfo);
		// Fee is parsed as an integer. MonthCard's "3000" still passes, since only values above
		// 3000 return an empty code.
		if (skPayInfo == null||(Integer.parseInt(skPayInfo.getFee()) > 3000)) {
			return "";
		}
		String payCode = "";
		switch (operatorCode) {
		case 1:
			payCode = skPayInfo.getPayCode_CM();
			break;
		case 2:
			payCode = skPayInfo.getPayCode_CU();
			break;
		case 3:
			payCode="";
			break;
		default:
			payCode = skPayInfo.getPayCode_CM();
			break;
		}
		return payCode;
	}

	/**
	 * True only when TelephonyManager reports SIM_STATE_READY.
	 */
	public static boolean getSimState(Context ctx){
		TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY){
			return true;
		}else {
			return false;
		}
	}

	/**运营商代码如下：
	 * 如果是正常的MCC（三位数字）MNC（两位数字）将会返回一个五位或六位的数字出来。
	 */
	public static String getOperator(Context ctx){
		// Returns "" when the SIM is not ready or the operator string is null, and otherwise the
		// raw getSimOperator value.
		String type = "";

		if (getSimState(ctx)) {
			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telManager.getSimOperator();
			if(operator != null)
				type = operator;
		}

		return type;
	}

	/**
	 * Parses the operator string as an integer and maps it to group 1, 2 or 3, so "46001" gives 2.
	 * An empty string gives -1, and a non-numeric one leaves mnc at 0, which also gives -1.
	 */
	public static int getOperatorByMnc(String operator){
		int type = -1;
		if(!TextUtils.isEmpty(operator)){
			int mnc = 0;
			try{
				mnc = Integer.parseInt(operator);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}

			switch(mnc){
			case 46000:
			case 46002:
			case 46007:
			case 46020:
				type = 1;break;
			case 46001:
			case 46006:
				type = 2;break;
			case 46003:
			case 46005:
			case 46011:
				type = 3;break;
			}
		}

		return type;
	}
	
	/**
	 * Notifies MobclickAgent before leaving. On "cm" it shows GameInterface's exit prompt and
	 * finishes the activity only when the player confirms; otherwise it finishes at once and ends
	 * the process with System.exit(0).
	 */
	public void exitCM() {
		MobclickAgent.onKillProcess(_main);
		if (GameApplication.simString=="cm")
		{
			_main.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("yy","exitCM()");
							GameInterface.exit(_main, new GameInterface.GameExitCallback() {
								@Override
								public void onConfirmExit() {
									_main.finish();
								}
					
								@Override
								public void onCancelExit() {
								}
							});
					}
				});
		}
		else
		{
			_main.finish();
			System.exit(0);
		}
	}
}
