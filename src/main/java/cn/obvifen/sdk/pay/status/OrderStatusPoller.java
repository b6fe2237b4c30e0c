/*
 * Runs on its own thread and asks the server for an order's charge status. It stops when the
 * server reports success or after five failed attempts. run first passes the pay's style to
 * PayUtils.recordStyle. It then repeatedly calls LoginApi.getCharge with the pay and parses the
 * reply as a ResultInfo.
 */
package cn.obvifen.sdk.pay.status;

import android.content.Context;

import cn.obvifen.sdk.common.utils.JsonParser;
import cn.obvifen.sdk.data.ResultInfo;
import cn.obvifen.sdk.login.account.LoginApi;
import cn.obvifen.sdk.pay.entity.ChargeResult;
import cn.obvifen.sdk.pay.entity.PayInfo;
import cn.obvifen.sdk.pay.entity.TelecomPay;

public class OrderStatusPoller extends Thread {
	private PayInfo pay;
	private ChargeResult result;
	private Context context;
	private TelecomPay telecomPay;
	
	public OrderStatusPoller(Context context, PayInfo pay, ChargeResult result) {
		this.pay = pay;
		this.result = result;
		this.context = context;
	}
	
	public OrderStatusPoller(Context context, PayInfo pay, ChargeResult result, TelecomPay telecomPay) {
		this.pay = pay;
		this.result = result;
		this.telecomPay = telecomPay;
		this.context = context;
	}
	
	@Override
	public void run() {
		PayUtils.recordStyle(context, pay.getStyle());
		int failCount = 0;
		boolean quit = false;
		// 每分钟查询一次，最多重试 5 次
		while(!quit) {
			String success = LoginApi.getInstance(context).getCharge(pay);
			ResultInfo resultInfo = (ResultInfo)JsonParser.parse(ResultInfo.class, success);
			if(resultInfo != null && resultInfo.code == 0) {
				quit = true;
			} else {
				try {
					// Each failed check sleeps one minute before it is counted, even the fifth
					// one. Five failures therefore take five requests and about five minutes of
					// sleep.
					Thread.sleep(1000 * 60);
				} catch (InterruptedException e) {
					// An interrupt only ends that sleep early; the attempt still counts and
					// polling goes on.
					e.printStackTrace();
				}
				failCount++;
				if(failCount == 5) {
					quit = true;
				}
			}
		}
	}
	
	
}
