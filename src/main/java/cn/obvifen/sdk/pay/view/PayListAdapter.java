/*
 * Builds the rows of the payment channel list from an array of channels; each row shows the
 * channel's icon and product name. Row heights shrink when all rows at their layout height would
 * not fit within the owner's screen height. The row at owner.selectedIndex gets the selected
 * background and text colour.
 */
package cn.obvifen.sdk.pay.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.DensityUtil;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.pay.entity.ChargeListInfo;

class PayListAdapter
  extends BaseAdapter
{
  public PayListAdapter(PayListView payListView, ChargeListInfo[] channels)
  {
    this.owner = payListView;
    this.channels = channels;
  }
  
  public int getCount()
  {
    return channels.length;
  }
  
  public Object getItem(int position)
  {
    return channels[position];
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    LinearLayout ll = (LinearLayout)convertView;
    if (ll == null) {
      ll = (LinearLayout)LayoutInflater.from(owner.activity).inflate(ResUtil.getLayoutId(owner.activity, "obvifen_pay_paylist_adaper"), null);
    }
    LinearLayout listLl = (LinearLayout)ll.findViewById(ResUtil.getId(owner.activity, "obvifen_pay_paylist_ll"));
    LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)listLl.getLayoutParams();
    // Starts from the row's height in its inflated layout params, in pixels.
    int h = layoutparams.height;
    // Space reserved outside the list: 82dp, or 62dp when SdkConfig.mode is 0.
    int heightbase = DensityUtil.dpToPx(owner.activity, 82);
    if (SdkConfig.mode == 0) {
      heightbase = DensityUtil.dpToPx(owner.activity, 62);
    }
    // shrink the rows so that all channels fit on the screen
    if (h * channels.length > owner.screenHeight - heightbase)
    {
      // Each row also gives up 8dp of spacing. For example, at density 2 with a 1280px screen,
      // 164px reserved and 4 rows of 300px, the rows need 1200px, which is more than 1116px, so h
      // = (1280 - 164 - 64) / 4 = 263px.
      int dpValue = DensityUtil.dpToPx(owner.activity, 8) * channels.length;
      h = (owner.screenHeight - heightbase - dpValue) / channels.length;
      layoutparams.height = h;
    }
    listLl.setLayoutParams(layoutparams);
    ImageView iv = (ImageView)ll.findViewById(ResUtil.getId(owner.activity, "obvifen_pay_paylist_iv"));
    TextView tv = (TextView)ll.findViewById(ResUtil.getId(owner.activity, "obvifen_pay_paylist_tv"));
    ChargeListInfo channel = channels[position];
    // When selected, the first row gets its own background and later rows share another.
    // Unselected rows use the plain background and a different text colour.
    if (owner.selectedIndex == position)
    {
      tv.setTextColor(-12369085);
      if (position == 0) {
        ll.setBackgroundDrawable(owner.activity.getResources().getDrawable(ResUtil.getDrawableId(owner.activity, "obvifen_paylist_one_sel_bg")));
      } else {
        ll.setBackgroundDrawable(owner.activity.getResources().getDrawable(ResUtil.getDrawableId(owner.activity, "obvifen_paylist_sel_bg")));
      }
    }
    else
    {
      ll.setBackgroundDrawable(owner.activity.getResources().getDrawable(ResUtil.getDrawableId(owner.activity, "obvifen_paylist_bg")));
      tv.setTextColor(-7633274);
    }
    // Types 1 to 4 each get an icon; any other type leaves the icon background as it already was.
    switch (channel.getChargeType())
    {
    case 1: 
      iv.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "obvifen_zhifubao"));
      break;
    case 2: 
      iv.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "obvifen_caifutong"));
      break;
    case 3: 
      iv.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "obvifen_yinlian"));
      break;
    case 4: 
      iv.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "obvifen_szf"));
      break;
    }
    tv.setText(channel.getProductName());
    return ll;
  }
  
  /**
   * The owning list supplies the activity, the screen height and the selected index.
   */
  final PayListView owner;
  private ChargeListInfo[] channels;
}
