/*
 * Handles a tap in the amount grid: it stores the position on the dialog, closes the dialog and
 * copies the tapped item's text into the target view, which must be a TextView.
 */
package cn.obvifen.sdk.pay.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class AmountItemClickListener
  implements AdapterView.OnItemClickListener
{
  AmountItemClickListener(AmountDialog dialog, View targetView)
  {
    this.dialog = dialog;
    this.targetView = targetView;
  }
  
  public void onItemClick(AdapterView p, View v, int position, long id)
  {
    dialog.selectedIndex = position;
    dialog.dismiss();
    ((TextView)targetView).setText(p.getAdapter().getItem(position).toString());
  }
  
  final AmountDialog dialog;
  final View targetView;
}
