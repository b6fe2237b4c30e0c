/*
 * Turns a tap in the channel list into a call to PayListView.selectChannel, passing the tapped
 * channel from the adapter and its position, which becomes the highlighted row.
 */
package cn.obvifen.sdk.pay.view;

import android.view.View;
import android.widget.AdapterView;

import cn.obvifen.sdk.pay.entity.ChargeListInfo;

class PayListItemClickListener
  implements AdapterView.OnItemClickListener
{
  PayListItemClickListener(PayListView payListView)
  {
    this.owner = payListView;
  }
  
  public void onItemClick(AdapterView p, View v, int position, long id)
  {
    ChargeListInfo info = (ChargeListInfo)p.getAdapter().getItem(position);
    owner.selectChannel(info, position);
  }
  
  final PayListView owner;
}
