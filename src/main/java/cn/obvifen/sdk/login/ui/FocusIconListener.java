/*
 * Mirrors focus onto an icon: the icon is selected while its field has focus and deselected once
 * focus leaves.
 */
package cn.obvifen.sdk.login.ui;

import android.view.View;
import android.widget.ImageView;

public class FocusIconListener implements View.OnFocusChangeListener {
	ImageView icon;

	public FocusIconListener(ImageView itemView) {
		this.icon = itemView;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		
		if (hasFocus) {
			this.icon.setSelected(true);
		}else{
			this.icon.setSelected(false);
		}
	}
}
