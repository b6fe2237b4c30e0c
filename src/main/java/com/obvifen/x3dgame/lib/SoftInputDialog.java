/*
 * Shows a borderless, bottom-anchored dialog holding one invisible EditText whose job is to raise
 * the soft keyboard and collect typed text. The constructor builds the view, configures the field
 * from the caller's style flags and sets qdKeyBoardHelper.mactive. Each edit then pushes the whole
 * current text to qdKeyBoardHelper.getInstance().SetText. Back and the IME Done action end the
 * session through reportStrAndHide, which sends the trimmed text, clears mactive and dismisses the
 * dialog held in qdKeyBoardHelper.mSoftInputDialog; a cancel only clears mactive. The static done
 * and active flags are shared by every instance.
 */
package com.obvifen.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("unused") 
public class SoftInputDialog extends Dialog implements TextWatcher {
		
	/**
	 * Shared by all dialogs; set back to false each time the field's window gains focus, and read
	 * through IsDone.
	 */
	private static boolean done=false;
	/**
	 * Shared by all dialogs; written only through SetActive and read through IsActive.
	 */
	private static boolean active=false;
	
	private Context mContext = null;
	public SoftInputDialog(
    	Context context, 
    	String initialText,
        int type,
        boolean correction,
        boolean multiline,
        boolean secure,
        boolean alert,
        String placeholder
        ) {
        super(context);        
        // Must be assigned before createSoftInputView runs a few lines below, because that method
        // builds the EditText from mContext.
        mContext = context;
        
        this.getWindow().setGravity(Gravity.BOTTOM);
        // The no-title feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd =new ColorDrawable(Color.TRANSPARENT);
        this.getWindow().setBackgroundDrawable(cd);
        this.setContentView(createSoftInputView());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Sets the window to half the screen height, e.g. a 1920 px tall screen gives a 960 px
        // window; the width keeps the dialog's own value.
        lp.height = (int) (d.heightPixels * 0.5); // 高度设置为屏幕的0.5
        dialogWindow.setAttributes(lp);
        
        // Clearing the dim flag leaves whatever is behind the dialog shown at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        // Gets a reference to the EditText and sets up the various inputs to it
        final EditText txtInput = (EditText) findViewById(id.txtInput);
        // The field must already exist for this lookup and setup, so both follow setContentView.
        setupTextInput(txtInput, initialText, type, correction, multiline, secure, alert, placeholder);
        txtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if(hasfocus){
					// While the field holds focus the window asks for the keyboard to stay
					// visible.
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
        // Marks the keyboard session as open; only reportStrAndHide and the cancel listener below
        // clear it.
        qdKeyBoardHelper.mactive = true;
        
        this.setOnCancelListener(new OnCancelListener(){

			@Override
			public void onCancel(DialogInterface arg0) {
				// A cancel only clears the flag; unlike reportStrAndHide it sends no text to the
				// helper.
				qdKeyBoardHelper.mactive = false;
			}
        	
        });
    }
    
    /**
     * Sets up the functionality and style of the input <code>EditText</code>
     * 
     * @param txtInput The <code>EditText</code> which receives the input
     * @param initialText The text shown in the view at start
     * @param type The requested keyboard style for this view
     * @param correction Indicates if auto correction is enabled
     * @param multiline Indicates if this view receives multiline input
     * @param secure Indicates if the view receives secure input
     * @param alert Unused
     * @param placeholder The hint shown while the view is empty
     */
    private void setupTextInput(final EditText txtInput, 
                                String initialText,
                                int type,
                                boolean correction,
                                boolean multiline, 
                                boolean secure, 
                                boolean alert,
                                String placeholder) 
    {   
        // The return key acts as "Done" and no extract UI is shown
        txtInput.setImeOptions(EditorInfo.IME_ACTION_DONE | 
                               EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
        // Copy the initial text into it
        txtInput.setText(initialText);
        
        // Set the hint
        txtInput.setHint(placeholder);
        
        // Converts the inputType for the EditText
        int inputType = convertInputType(type, correction, multiline, secure);
        txtInput.setInputType(inputType);
        // Added after the initial setText, so the starting text is not pushed to the helper; every
        // later change, including those from setSoftInputStr, is.
        txtInput.addTextChangedListener((TextWatcher)this);
        txtInput.setSelected(false);
        // Puts the cursor after the last character, e.g. index 5 for "hello"; initialText must not
        // be null because its length is read.
        txtInput.setSelection(initialText.length());
        
        // Reads back the type as the field now holds it, so it can be put back after the key
        // listener is swapped.
        inputType = txtInput.getInputType();
        
        // Sets the input type

        {
            // setKeyListener also rewrites the field's input type from the listener, so the
            // setRawInputType call right after restores the computed type while keeping
            // TextKeyListener for key handling.
            txtInput.setKeyListener(TextKeyListener.getInstance());
            txtInput.setRawInputType(inputType);
        }
        txtInput.setClickable(true);
    }
    
    @Override
    public void afterTextChanged(Editable s){
    	// Sends the untrimmed full text on every change, so the helper always has what the field
    	// holds; the trimmed form is sent only when the dialog closes.
    	qdKeyBoardHelper.getInstance().SetText(s.toString());
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
    
    /**
     * Converts the style to an <code>EditText</code> <code>inputType</code>
     */
    private int convertInputType(int style, boolean autocorrect, boolean multiline, boolean secure)
    {
        // Collects flags from the three booleans; they are OR'd onto the base type picked by
        // style.
        int orStyle = 0;
        
        if (multiline)
        {
            orStyle |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        
        if (autocorrect)
        {
            orStyle |= InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
        }

        if (secure)
        {
        	orStyle |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        
        // Styles 0 to 7 index the eight-entry table below; e.g. style 4 with multiline gives
        // TYPE_CLASS_NUMBER | TYPE_TEXT_FLAG_MULTI_LINE, while style 8 or -1 falls through to the
        // flags alone.
        if (style >= 0 && style <= 7)
        {
            // Array of corresponding keyboard inputs
            int stdStyle23[] = {
                InputType.TYPE_CLASS_TEXT, 
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
                InputType.TYPE_CLASS_NUMBER,
                InputType.TYPE_CLASS_PHONE,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                0x00000021
            };
            
            return stdStyle23[style] | orStyle;
        }
        
        // Unknown style: only the flags are applied
        return orStyle;
    }
    
    // Holds the numerical layout assignments for id
    private static final class id {
        /**
         * Set on the field in createSoftInputView and used by every findViewById lookup in this
         * class.
         */
        private static final int txtInput = 0x3F050001;
        private static final int okButton = 0x3F050002;
    }
    
    /**
     * Generates the LinearLayout which actually handles the layout of the dialog
     * 
     */
    protected View createSoftInputView() {
        /*-- 创建一个置原EditText文本输入框，用于和unity通信 --*/
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams editTextLayout = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(editTextLayout);
        // The input field
        EditText txtInput = new EditText(mContext){
        	// onKeyPreIme sees keys before the IME consumes them, so Back is caught even while the
        	// keyboard is open; Back reports the text and closes, then still goes to default
        	// handling, while Search is swallowed by returning true.
        	@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				// 监听返回键
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					reportStrAndHide(getSoftInputStr(), true);
				}
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return super.onKeyPreIme(keyCode, event);
			}
        	@Override
			public void onWindowFocusChanged(boolean hasWindowFocus) {
				super.onWindowFocusChanged(hasWindowFocus);
				// Each time the window regains focus the keyboard is opened explicitly, done is
				// cleared and the session is marked active again.
				if(hasWindowFocus){
					InputMethodManager imm = (InputMethodManager) SoftInputDialog.this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.showSoftInput(this, 0);

					done = false;
									
					qdKeyBoardHelper.mactive = true;
				}
			}
        	};
        LinearLayout.LayoutParams txtlp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        txtInput.setLayoutParams(txtlp);
        txtInput.setBackground(null);
        txtInput.setBackgroundColor(Color.WHITE);
        // Text, hint, cursor and the whole view (alpha 0) are made invisible, so the user sees
        // only the keyboard while typed keys still reach the field.
        txtInput.setTextColor(Color.TRANSPARENT);
        txtInput.setCursorVisible(false);
        txtInput.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        txtInput.setAlpha(0);
        txtInput.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        txtInput.setHintTextColor(Color.TRANSPARENT);
        txtInput.setId(id.txtInput);
        layout.addView(txtInput);
        View view = layout;
        // Looks the field up again by id on the layout, which returns the same txtInput just
        // added.
        EditText originTxtInput = (EditText) view.findViewById(id.txtInput);
        originTxtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//点击DONE键关闭键盘
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	reportStrAndHide(getSoftInputStr(), false);
	                // Returning false lets the default Done handling run after the text has been
	                // sent.
	                return false;
	            }
	            return false;
			}
		});
        return view;
    }
    
    private String getSoftInputStr() {
    	// Returns null if the field cannot be found, e.g. before the content view is set.
    	final EditText txtInput = (EditText) findViewById(id.txtInput);
        if (txtInput == null) {
            return null;
        }
        // Leading and trailing whitespace is removed, e.g. "  hi " becomes "hi".
        return txtInput.getText().toString().trim();
    }
    
    public void setSoftInputStr(String text) {
    	final EditText txtInput = (EditText) findViewById(id.txtInput);
        if (txtInput != null) {
        	// Updates mtext and the field together; setText also fires afterTextChanged, so the
        	// helper gets the same text. text must be non-null because its length places the
        	// cursor.
        	mtext = text;
            (txtInput).setText(text);
            (txtInput).setSelection((text).length());
            
        }
    }
    
    private void reportStrAndHide(String text, boolean canceled) {
    	// The flag is cleared before the text is sent; the dismiss acts on the dialog
    	// qdKeyBoardHelper holds, and nulling that reference makes a later call skip the dismiss.
    	qdKeyBoardHelper.mactive = false;
    	qdKeyBoardHelper.getInstance().SetText(text);
    	if(qdKeyBoardHelper.mSoftInputDialog != null){
    		qdKeyBoardHelper.mSoftInputDialog.dismiss();
    		qdKeyBoardHelper.mSoftInputDialog = null;
    	}
    }
    
    @Override
    public void onBackPressed() {
    	// Overriding without calling super skips the default cancel, so on Back the cancel
    	// listener does not run; the text is reported and the dialog closed instead.
    	reportStrAndHide(getSoftInputStr(), true);
    }
    
    public static boolean IsDone(){
    	return done;
    }
    public static boolean IsActive(){
    	return active;
    }
    
    /**
     * Changed only by setSoftInputStr and SetText; typing in the field does not update it.
     */
    public String mtext = "";
    public String GetText(){
    	return mtext;
    }
    
    public void SetText(String str){
    	mtext = str;
    }
    
    public static void SetActive(boolean act){
    	active = act;
    }
}
