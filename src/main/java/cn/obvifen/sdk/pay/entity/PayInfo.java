/*
 * Collects pay details and writes seven of them as JSON under keys "a" to "g" for the "Pay"
 * module: pay code, pay type, pay amount, memo, money, style and extra. It is write-only, since
 * fromJson ignores its input.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo implements DataModule {
	private String serverId; // 服务器Id
	private String payCode; // 支付代码
	private String payType; // 支付类型
	private String payAmount; // 支付量
	private String payMemo; // 支付的角色名称
	private String productId; // 产品ID
	private String orderNo; // 订单号
	private String roleId; // 角色ID
	private double money; // 金额
	private int style; // 支付方式
	private String extra; // 扩展
	public final static String KEY_A = "a"; // 支付代码
	public final static String KEY_B = "b"; // 支付类型
	public final static String KEY_C = "c"; // 支付量
	public final static String KEY_D = "d"; // 角色名称
	public final static String KEY_E = "e"; // 金额
	public final static String KEY_F = "f"; // 支付方式
	public final static String KEY_G = "g"; // 扩展
	
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put(KEY_A, payCode);
			obj.put(KEY_B, payType);
			obj.put(KEY_C, payAmount);
			obj.put(KEY_D, payMemo);
			// money and style are primitives and are always written, as 0 when unset. Null strings
			// lose their keys, because put removes a mapping for null.
			obj.put(KEY_E, money);
			obj.put(KEY_F, style);
			obj.put(KEY_G, extra);
		} catch (JSONException e) {
			// A NaN or infinite money value throws here, and the method then returns null instead
			// of a partly filled object.
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public String getModuleName() {
		return "Pay";
	}

	/** 设置金额 */
	public void setMoney(double money) {
		this.money = money;
	}

	/** 设置相应的支付方式 */
	public void setStyle(int style) {
		this.style = style;
	}

	/** 设置支付代码 */
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public int getStyle() {
		return style;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setOrderNo(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setRoleId(String payMemo) {
		this.payMemo = payMemo;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
