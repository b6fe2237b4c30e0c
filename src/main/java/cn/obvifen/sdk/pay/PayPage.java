/*
 * Base for the pages in the right pane of the payment screen, giving their view and a reset.
 */
package cn.obvifen.sdk.pay;

import android.view.View;

/**
 * 充值页面右侧视图基类
 * 
 */
public abstract class PayPage {

	public abstract View getView();

	public abstract void reset();
}
