/*
 * Defines four pay-style codes and lists the ones switched on in SdkConfig.
 */
package cn.obvifen.sdk.pay.entity;

import cn.obvifen.sdk.data.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public class ChargeStyles {

	public static final int STYLE_ONE = 1;
	public static final int STYLE_TWO = 2;
	public static final int STYLE_THREE = 3;
	public static final int STYLE_FOUR = 4;
	
	/**
	 * 获取当前可用的充值方式
	 * */
	public static List getAvailableStyles(){
		// Adds styles 1 to 3, in order, for each nonzero flag; STYLE_FOUR is never added. With
		// flags 1, 0 and 5, the list is [1, 3].
		List infos = new ArrayList<>();
		if (SdkConfig.enableStyleOne!=0) {
			infos.add(STYLE_ONE);
		}
		if (SdkConfig.enableStyleTwo!=0) {
			infos.add(STYLE_TWO);
		}
		if (SdkConfig.enableStyleThree!=0) {
			infos.add(STYLE_THREE);
		}
		return infos;
	}
	   
}
