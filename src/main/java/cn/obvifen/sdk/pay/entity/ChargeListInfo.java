/*
 * Holds one charge-list entry: product id and name, charge type, money and quota as ints, pay code
 * and pay url, plus remark and extra strings. Values go in only through the setters, because the
 * DataModule methods read and write no JSON: fromJson ignores its argument, toJson returns null
 * and getModuleName reports "chargeLists".
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import org.json.JSONObject;

public class ChargeListInfo implements DataModule {
	private String productId;
	private int chargeType;
	private String gameName;
	private String itemDesc;
	private String title;
	/**
	 * Money is a whole int, unlike the double money in PayInfo and TelecomPay, so a fractional
	 * amount cannot be stored here.
	 */
	private int money;
	private String productName;
	private int quota;
	private String payCode;
	private String payUrl;
	private String remark;
	private String extra;

	/**
	 * Leaves every field as it was, whatever the JSON holds.
	 */
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getModuleName() {
		return "chargeLists";
	}

	/** 设置金额 */
	public void setMoney(int money) {
		this.money = money;
	}

	/** The pay type: 1 Alipay, 2 Tenpay, 3 UnionPay, 4 prepaid card. */
	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 设置产品ID */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		// Returns an empty string, so logging an instance shows none of its fields.
		return "";
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public int getMoney() {
		return money;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
	
	public String getProductName() {
		return productName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPayCode() {
		return payCode;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public int getQuota() {
		return quota;
	}
	
	public String getPayUrl() {
		return payUrl;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getExtra() {
		return extra;
	}
}
