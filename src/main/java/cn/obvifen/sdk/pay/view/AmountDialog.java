/*
 * Pops up a grid of selectable amounts over a pay page and writes the pick back into a view the
 * caller supplies. The three-argument constructor builds the whole dialog: AmountAdapter supplies
 * the cells, and AmountItemClickListener records the tapped position in selectedIndex before
 * closing the dialog.
 */
package cn.obvifen.sdk.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import cn.obvifen.sdk.common.utils.ResUtil;

import java.util.List;

public class AmountDialog extends Dialog
{
  
  Context context;
  
  int selectedIndex;
  
  public AmountDialog(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public AmountDialog(Context context, List amountList, View targetView)
  {
    super(context);
    this.context = context;
    // The feature must be requested before setContentView or the call throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Only the layout's own background shows around the grid.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(ResUtil.getLayoutId(context, "obvifen_pay_amount_dialog"));
    setCanceledOnTouchOutside(true);
    GridView amountGridView = (GridView)findViewById(ResUtil.getId(context, "obvifen_pay_amount_select"));
    // Columns are min(size, 3): two amounts give two columns, while seven give three columns over
    // three rows.
    int executeSize = amountList.size();
    if (executeSize < 3) {
      amountGridView.setNumColumns(executeSize);
    } else {
      amountGridView.setNumColumns(3);
    }
    amountGridView.setAdapter(new AmountAdapter(this, amountList));
    amountGridView.setOnItemClickListener(new AmountItemClickListener(this, targetView));
  }
  
  /**
   * Stays at its default of 0 until an item is clicked.
   */
  public int getSelectedIndex()
  {
    return this.selectedIndex;
  }
}
