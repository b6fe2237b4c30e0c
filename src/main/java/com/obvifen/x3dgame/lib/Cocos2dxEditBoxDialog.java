package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The edit box used for the input methods listed by "SetInputMethod": a visible EditText in a
 * dialog. Done or Back hands the text to qdKeyBoardHelper, as SoftInputDialog does.
 */
public class Cocos2dxEditBoxDialog extends Dialog {
	private final EditText mInput;

	/**
	 * inputMode 0 is any text; inputFlag 4 puts every character in capitals; returnType 1 is Done.
	 */
	public Cocos2dxEditBoxDialog(Context context, String title, String text, int inputMode,
			int inputFlag, int returnType, int maxLength) {
		super(context);
		setTitle(title);
		mInput = new EditText(context);
		mInput.setText(text);
		// Any other inputMode also gives plain text.
		mInput.setInputType(InputType.TYPE_CLASS_TEXT
				| (inputFlag == 4 ? InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS : 0));
		// Any other returnType leaves the action unspecified.
		mInput.setImeOptions(returnType == 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
		// A maxLength of 0 allows no text at all.
		mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, not only Done, reports the text and closes the dialog.
				reportTextAndClose();
				return true;
			}
		});
		setContentView(mInput);
	}

	@Override
	public void onBackPressed() {
		// Back reports the text too; it is not discarded.
		reportTextAndClose();
	}

	private void reportTextAndClose() {
		qdKeyBoardHelper.mactive = false;
		// The text is trimmed, so leading and trailing spaces never reach the game.
		qdKeyBoardHelper.getInstance().SetText(mInput.getText().toString().trim());
		dismiss();
		// The reference is cleared only if it still points here, so a newer dialog stays
		// registered.
		if (qdKeyBoardHelper.cocosDialog == this) {
			qdKeyBoardHelper.cocosDialog = null;
		}
	}
}
