/*
 * Focus listener that PayDetailView attaches to its card number and password inputs; it switches
 * on the focused view's id.
 */
package cn.obvifen.sdk.pay.view;

import android.view.View;

class FocusChangeListener
  implements View.OnFocusChangeListener
{
  final PayDetailView view;
  
  FocusChangeListener(PayDetailView view)
  {
    this.view = view;
  }
  
  public void onFocusChange(View v, boolean b)
  {
    switch (v.getId())
    {
    }
  }
}
