/*
 * Exercises InAppPurchaseManager across the UC pay SDK, the three Chinese carriers and exit
 * handling. sim() picks the carrier by operator code before start() builds the activity. Results
 * come back as engine entries, SDK log lines and the latest alert dialog.
 */
package com.mivano.PlantsWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.uc.paysdk.SDKCore;

import com.talvolia.tools.client.IAP.SkPayInfo;
import com.talvolia.tools.client.IAP.SkyPayInfoMgr;
import com.unicom.dcLoader.Utils;
import com.valmenix.Library.InAppPurchaseManager;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PurchaseTest extends GameCase {
	/**
	 * Comma-separated order fields. N100 is the order id that reaches the engine, and 3000 is the
	 * fee in fen, which the pay request shows as order_amount=30.00.
	 */
	private static final String MONTH_CARD = "PW_And.v1.MonthCard,o1,N100,http://localhost/notify,3000";

	/**
	 * Starts a fresh activity and takes its manager through the static _thisActivity.
	 */
	private static InAppPurchaseManager purchases() {
		start();
		return GameActivity._thisActivity._purchaseManager;
	}

	/**
	 * The last SDKCore log line, which is the most recent pay request.
	 */
	private static String lastPay() {
		return ShadowLog.getLogsForTag("SDKCore").get(ShadowLog.getLogsForTag("SDKCore").size() - 1).msg;
	}

	private static void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
	}

	@Test
	public void ucPayHandsTheOrderOnAndOnlyAPaidOrderSucceeds() {
		InAppPurchaseManager purchases = purchases();
		engine.clear();

		purchases.BuyProduct(MONTH_CARD, "42");
		idle();
		String pay = lastPay();
		for (String extra : new String[] { "product_name=月卡", "order_amount=30.00", "cp_order_id=N100",
				"notify_url=http://localhost/notify", "pay_code=021" }) {
			assertTrue(pay, pay.contains(extra));
		}
		// The order is not paid by default, so the engine hears only "failure". Once the next
		// order status is set to "0", the same purchase succeeds.
		assertEquals(Arrays.asList("failure"), engine);

		SDKCore.setNextOrderStatus("0");
		purchases.BuyProduct(MONTH_CARD, "42");
		idle();
		assertEngine("success N100 PW_And.v1.MonthCard");
	}

	@Test
	public void ucPayCodeFollowsTheSimAndTheFeeLimit() {
		// With operator 46003 the UC request goes out without a pay_code.
		sim("46003");
		InAppPurchaseManager purchases = purchases();
		purchases.BuyProduct(MONTH_CARD, "42");
		idle();
		assertFalse(lastPay().contains("pay_code"));

		sim("46001");
		purchases = purchases();
		// Big costs 3001 fen, one fen over the month card's 3000. It is registered in both the
		// pay-info manager and desMap so the purchase can find it.
		SkyPayInfoMgr.getInstance().register(new SkPayInfo("Big", "Big", "3001", "Big", "031", "032", "033", "034"));
		purchases.desMap.put("Big", "Big");
		purchases.BuyProduct("Big,o1,N1,u,3001", "42");
		idle();
		assertFalse(lastPay().contains("pay_code"));
		// The 600-fen product on the same SIM does get a pay code, 001.
		purchases.BuyProduct("PW_And.v1.FirstBag2,o1,N1,u,600", "42");
		idle();
		assertTrue(lastPay().contains("pay_code=001"));
	}

	@Test
	public void operatorsByMnc() {
		// Tools.getSimType turns these results into "cm", "cu" or "ct". For example, 46006 gives
		// 2, which gives "cu". Both an unknown code and an empty string give -1.
		assertEquals(1, InAppPurchaseManager.getOperatorByMnc("46007"));
		assertEquals(2, InAppPurchaseManager.getOperatorByMnc("46006"));
		assertEquals(3, InAppPurchaseManager.getOperatorByMnc("46011"));
		assertEquals(-1, InAppPurchaseManager.getOperatorByMnc("31026"));
		assertEquals(-1, InAppPurchaseManager.getOperatorByMnc(""));
	}

	@Test
	public void chinaMobileBillsThroughThePayListener() {
		sim("46000");
		InAppPurchaseManager purchases = purchases();
		purchases.SetPayType(1);
		engine.clear();

		// The test expects result 1 to succeed and 3 to fail. The third purchase, LeafIap1, also
		// ends in failure.
		GameInterface.setNextResult(1);
		purchases.BuyProduct(MONTH_CARD, "42");
		idle();
		assertTrue(logged("GameInterface", "doBilling 021 N100"));
		GameInterface.setNextResult(3);
		purchases.BuyProduct(MONTH_CARD, "42");
		idle();
		purchases.BuyProduct("PW_And.v1.LeafIap1,o2,N200,u,600", "42");
		idle();
		assertEquals(Arrays.asList("success N100 PW_And.v1.MonthCard", "failure", "failure"), engine);
	}

	@Test
	public void chinaTelecomPaysThroughEgame() {
		sim("46003");
		InAppPurchaseManager purchases = purchases();
		purchases.SetPayType(1);
		engine.clear();

		EgamePay.setNextResult(1);
		purchases.BuyProduct("PW_And.v1.FirstBag2,o1,N100,u,600", "42");
		idle();
		// The fee of 600 fen reaches Egame as toolsPrice=6, in yuan, because 600 / 100 = 6.
		assertTrue(ShadowLog.getLogsForTag("EgamePay").get(0).msg.contains("toolsPrice=6"));
		purchases.BuyProduct("PW_And.v1.FirstBag2,o1,N101,u,600", "42");
		idle();
		assertEquals(Arrays.asList("success N100 PW_And.v1.FirstBag2", "failure"), engine);
	}

	@Test
	public void chinaUnicomPaysOnlineAndShowsTheResult() {
		sim("46001");
		InAppPurchaseManager purchases = purchases();
		assertEngine("payPlatform 6");
		purchases.SetPayType(1);
		engine.clear();

		Utils.setNextResult(1);
		purchases.BuyProduct("PW_And.v1.FirstBag2,o1,N100,u,600", "42");
		idle();
		assertTrue(logged("Utils", "payOnline 001 0 N100"));
		// A successful online payment is expected to show this dialog as well as tell the engine.
		assertDialog("联网支付结果", "小兵礼包 支付请求已提交");
		assertEquals(Arrays.asList("success N100 PW_And.v1.FirstBag2"), engine);

		// China Unicom subscribe and unsubscribe.
		purchases.anCiDaiJiaoSubscribe("001");
		idle();
		// Subscribe and unsubscribe reuse the last order, N100, with a different second argument
		// to payOnline. The dialog shows failure and cancel for the results given.
		assertTrue(logged("Utils", "payOnline 001 1 N100"));
		assertDialog("联网支付结果", "小兵礼包 支付失败");
		Utils.setNextResult(3);
		purchases.anCiDaiJiaoUnsubscribe("001");
		idle();
		assertTrue(logged("Utils", "payOnline 001 2 N100"));
		assertDialog("联网支付结果", "小兵礼包 支付取消");
	}

	@Test
	public void restoreAndOfflineResult() {
		InAppPurchaseManager purchases = purchases();

		purchases.onPurchaseRestore();
		assertEngine("restore");
		purchases.showPayResultOffLine("ok?");
		idle();
		assertDialog("单机支付结果", "ok?");
		// This activity result is expected not to be passed to the IABUtil handling.
		GameActivity._thisActivity.onActivityResult(10001, 0, new Intent());
		assertFalse(out.toString().contains("handled by IABUtil"));
	}

	@Test
	public void exitAsksUcThenChinaMobile() throws Exception {
		sim("46000");
		InAppPurchaseManager purchases = purchases();

		// exitGame is private, so it is reached by reflection.
		Method exitGame = InAppPurchaseManager.class.getDeclaredMethod("exitGame");
		exitGame.setAccessible(true);
		exitGame.invoke(purchases);
		idle();
		// Each of the three exit logs is checked, but not their order, and the activity is
		// expected to be finishing afterwards.
		assertTrue(logged("UCGameSdk", "exit"));
		assertTrue(logged("MobclickAgent", "onKillProcess"));
		assertTrue(logged("GameInterface", "exit"));
		assertTrue(GameActivity._thisActivity.isFinishing());
	}

	@Test
	public void finishAppAndExitGameFinish() {
		// Both finishApp and DefaultFunction.ExitGame are expected to leave the activity
		// finishing.
		start().get().finishApp();
		assertTrue(GameActivity._thisActivity.isFinishing());
		GameActivity activity = start().get();
		activity._defaultFunction.ExitGame();
		assertTrue(activity.isFinishing());
	}
}
