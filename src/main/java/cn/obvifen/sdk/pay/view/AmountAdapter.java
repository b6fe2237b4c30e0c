/*
 * Feeds a list of amount strings into the grid of an AmountDialog, one TextView per cell. Rows are
 * inflated from a named layout through the dialog's context, and a recycled row view is reused
 * instead of being inflated again.
 */
package cn.obvifen.sdk.pay.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;

import java.util.List;

class AmountAdapter
  extends BaseAdapter
{
  public AmountAdapter(AmountDialog dialog, List platforms)
  {
    this.dialog = dialog;
    list = platforms;
  }
  
  public int getCount()
  {
    return list.size();
  }
  
  public Object getItem(int position)
  {
    return list.get(position);
  }
  
  public long getItemId(int n)
  {
    return n;
  }
  
  public View getView(int n, View v, ViewGroup g)
  {
    LinearLayout ll = (LinearLayout)v;
    if (ll == null) {
      ll = (LinearLayout)LayoutInflater.from(dialog.context).inflate(ResUtil.getLayoutId(dialog.context, "obvifen_pay_amount_adaper"), null);
    }
    TextView tv = (TextView)ll.findViewById(ResUtil.getId(dialog.context, "obvifen_pay_amount_tv"));
    // Each list element must be a String; the cast throws for any other element type.
    tv.setText("" + (String)list.get(n));
    return ll;
  }
  
  final AmountDialog dialog;
  private List list;
}
