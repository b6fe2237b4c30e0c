/*
 * Plain holder for one game order: style and money as ints, plus title, item description, props
 * id, game name, server and role ids, order number, pay code and other order strings. It does no
 * serialization and has no behavior beyond storing values. getProductId reads the same propsId
 * field that setPropsId writes, so it and getPropsId always return the same value.
 */
package cn.obvifen.sdk.pay.entity;

public class ChargeOrderInfo {
	/**
	 * Style and money are primitive ints, so an order that was never filled in reads 0 for both
	 * rather than null.
	 */
	private int style;
	private int money;
	private String title;
	private String callBackInfo;
	private String itemDesc;
	private String ext;
	private String propsId;
	private String gameName;
	private String serverId;
	private String roleId;
	/**
	 * orderNo is only stored and returned; nothing in this class derives it from the other fields.
	 */
	private String orderNo;
	private String payToken;
	private String payCode;

	public String getPayCode() {
		return payCode;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getPayToken() {
		return payToken;
	}

	public void setNothing(String ignored) {
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getStyle() {
		return style;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getMoney() {
		return money;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getExt() {
		return ext;
	}

	public void setPropsId(String propsId) {
		this.propsId = propsId;
	}

	public String getPropsId() {
		return propsId;
	}

	/** The product bought: the props id the game passed. */
	public String getProductId() {
		return propsId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}
}
