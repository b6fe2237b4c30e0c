/*
 * Describes the chosen charge: server and role ids, charge source, amount, extra info and pay
 * style. These are written as JSON for the "ChargeStyle" module. The class is Serializable, so an
 * instance can be passed as a whole object. Only toJson does work; fromJson ignores its input.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.DataModule;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStyle implements DataModule, Serializable {
	private String serverId; // 服务器ID
	private String roleId; // 如果有角色，角色ID
	private double amount = 0; // 货币，大于0时才提交
	private String extraInfo = ""; // 附加信息
	private int style = 0; // 支付方式，查看ChargeStyles中的支付方式
	private int chargeSource = 0; // 充值来源
	public final static String KEY_A = "a"; // 服务器ID
	public final static String KEY_B = "b"; // 角色ID
	public final static String KEY_C = "c"; // 充值来源
	public final static String KEY_D = "d"; // 货币
	public final static String KEY_E = "e"; // 附加信息
	public final static String KEY_F = "f"; // 支付方式

	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put(KEY_A, serverId);
			obj.put(KEY_B, roleId);
			obj.put(KEY_C, chargeSource);
			// An amount of 0 or below leaves key "d" out: for example, 0 is omitted, while 12.5 is
			// written as 12.5.
			if (amount > 0) {
				obj.put(KEY_D, amount);
			}
			// Both null and empty extra info leave key "e" out, so the JSON never carries an empty
			// string under that key.
			if ((extraInfo != null) && (!"".equals(extraInfo))) {
				obj.put(KEY_E, extraInfo);
			}
			obj.put(KEY_F, style);
		} catch (JSONException e) {
			// org.json rejects a NaN or infinite amount with a JSONException, which lands here and
			// makes the result null.
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public String getModuleName() {
		return "ChargeStyle";
	}

	/** 设置当时选择的支付方式 */
	public void setChargeSource(int chargeSource) {
		this.chargeSource = chargeSource;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/** 设置当时货币量 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/** 设置服务器ID */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/** 设置角色ID */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/** 设置附加信息 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public String toString() {
		return "ChargeStyle [serverId=" + serverId + ", roleId=" + roleId + "]";
	}

}
