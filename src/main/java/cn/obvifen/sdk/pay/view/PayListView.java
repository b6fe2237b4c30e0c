/*
 * List of payment channels in which choosing a channel replaces the activity's right pane with
 * that channel's pay page. getView inflates the list and calls reset, which binds a new
 * PayListAdapter over activity.chargeLists and then selects the channel saved by PayUtils again,
 * or shows PayHelpView when none matches. Clicks reach selectChannel through
 * PayListItemClickListener.
 */
package cn.obvifen.sdk.pay.view;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.PayPage;
import cn.obvifen.sdk.pay.alipay.AlipayDialog;
import cn.obvifen.sdk.pay.card.CardPayDialog;
import cn.obvifen.sdk.pay.entity.ChargeListInfo;
import cn.obvifen.sdk.pay.tenpay.TenpayChargeView;
import cn.obvifen.sdk.pay.unionpay.UnionPayChargeView;
import cn.obvifen.sdk.pay.status.PayUtils;

public class PayListView
  extends PayPage
{
  public PayListView(PayActivity activity)
  {
    this.activity = activity;
    DisplayMetrics display = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(display);
    // Screen height in pixels is read once here; the adapter sizes its rows from it, and getView
    // uses it for the blank view.
    screenHeight = display.heightPixels;
  }
  
  /**
   * Types 1 to 4 each open a different page on the right; any other type leaves the right pane as
   * it is but still moves the highlight.
   */
  final void selectChannel(ChargeListInfo channelInfo, int selectedIndex)
  {
    int type = channelInfo.getChargeType();
    //判断是支付类型
    switch (type) {
    case 1: 
    	AlipayDialog alipayDialog= new AlipayDialog(activity, type);
        activity.replaceRight(alipayDialog);
      
    	break;
    	
    case 2: //财富通支付
    	 TenpayChargeView tenpayCharge = new TenpayChargeView(activity, type);
         activity.replaceRight(tenpayCharge);
    	 
      break;
    case 3: // 银联支付
    	 UnionPayChargeView unionPayChargeView= new UnionPayChargeView(activity, type);
         activity.replaceRight(unionPayChargeView);
         
      break;
    case 4: // 点卡支付
    	
    	CardPayDialog cardPayDialog= new CardPayDialog(activity, type);
        activity.replaceRight(cardPayDialog);
        
      break;
    }
     //设置已选择的支付方式的下标位置
    this.selectedIndex = selectedIndex;
    //提示数据有改变
    adapter.notifyDataSetInvalidated();
  }
  
  public View getView()
  {
    rootView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "obvifen_pay_paylist_view"), null);
    listView = ((ListView)rootView.findViewById(ResUtil.getId(activity, "obvifen_paylist")));
    TextView tv = (TextView)rootView.findViewById(ResUtil.getId(activity, "obvifen_paylist_blank"));
    // Makes the blank view as tall as the screen height measured in the constructor.
    tv.setHeight(screenHeight);
    reset();
    return rootView;
  }
  
  //初始化  数据；
  @Override
public void reset()
  {
    // Must follow getView, because listView is set there; each call builds a new adapter, so the
    // list reflects the current chargeLists.
    adapter = new PayListAdapter(this, activity.chargeLists); //设置充值方式；
    listView.setAdapter(adapter); //绑定adapter
    listView.setOnItemClickListener(itemClickListener); //绑定对应的当被选择后的事件；
    selectSavedChannel();
  }
  
  public void selectSavedChannel()
  {
    // The saved value is a charge type, so it is matched against each channel's type rather than a
    // list position.
    int savedChannel = PayUtils.getSavedChannel(activity);
    
    ChargeListInfo info2select = null;
    
    int index2clear = -1;
    // the last matching channel wins
    for (int i = 0; i < adapter.getCount(); i++)
    {
      ChargeListInfo info = (ChargeListInfo)adapter.getItem(i);
      if (savedChannel == info.getChargeType())
      {
        index2clear = i;
        info2select = info;
      }
    }
    // With no match, PayHelpView fills the right pane and selectedIndex is left untouched, so on
    // first load no row is highlighted.
    if ((info2select != null) && (index2clear != -1)) {
      selectChannel(info2select, index2clear);
    } else {
      activity.replaceRight(new PayHelpView(activity));
    }
  }
  
  View rootView;
  ListView listView;
  PayListAdapter adapter;
  /**
   * -1 means no row is highlighted; the adapter compares each position with this value.
   */
  int selectedIndex = -1;
  private AdapterView.OnItemClickListener itemClickListener = new PayListItemClickListener(this);
  PayActivity activity;
  int screenHeight;
}
