package cn.obvifen.sdk.pay.entity;

/**
 * Plain holder for an order's details; it has no JSON mapping.
 */
public class ChargeOrderInfo {
	private int style;
	private String money;
	private String serverId;
	private String roleId;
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

	/**
	 * The argument is ignored.
	 */
	public void setNothing(String aaa) {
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

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return money;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNo() {
		return orderNo;
	}
}
