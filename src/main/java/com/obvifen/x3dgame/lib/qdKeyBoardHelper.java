/*
 * Singleton that opens a text-input dialog and tracks the keyboard. init must be given an Activity
 * first, because the context is cast to one. qdKeyBoardOpen stores the text, chooses one of two
 * dialogs shown on the UI thread, and adds a layout listener that records keyboard height and,
 * when it drops back to zero, dismisses the dialog and clears mactive.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class qdKeyBoardHelper { 
	
	private static qdKeyBoardHelper instance = null;
	
	public static SoftInputDialog mSoftInputDialog = null;	
	public static Cocos2dxEditBoxDialog cocosDialog = null;
	
	public static boolean mactive = false;
	private String mtext = "";
	private Context mContext = null;	
	private int mkeybardType = 0;
	public int mkeyboardHeight = 0;	
	public String inputmethod_list = "";
	public static qdKeyBoardHelper getInstance() {
		if (instance == null) {
			instance = new qdKeyBoardHelper();
		}
		return instance;
	}
	
	public void init(Context context){
		mContext = context;
	}
	
	public qdKeyBoardHelper(){
		mtext = "";
		mactive = false;
	}
	
	public void qdKeyBoardOpen( final String initialText, final int type, final boolean correction,
			final boolean multiline, final boolean secure,final boolean alert, final String placeholder,int keyboardtype){
		mtext = initialText;
		mkeybardType = keyboardtype;
		mactive = true;
		
		Activity activity = (Activity) mContext;
		// The setting holds package/service, and the package part before the slash is matched
		// against inputmethod_list.
		String currentInputMethod = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD); 
		String method_str = currentInputMethod.substring(0,currentInputMethod.indexOf("/"));
		Log.e("qdKeyBoardOpen",inputmethod_list +"  "+method_str);
		
		// A substring match on inputmethod_list forces the edit-box dialog; otherwise keyboardtype
		// 0 picks the soft-input dialog and any other value the edit-box dialog.
		if(inputmethod_list!=null && inputmethod_list.contains(method_str))
			mkeybardType = 1;
		else
			mkeybardType = keyboardtype;     	 
		                
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(mkeybardType==0){
					mSoftInputDialog = new SoftInputDialog(mContext, initialText, 0, correction,multiline, secure, alert, placeholder);
		            mSoftInputDialog.show();
				}else{		
					cocosDialog = new Cocos2dxEditBoxDialog( mContext, "", initialText, 0, 4, 1, 1024);
		        	cocosDialog.show();
				} 
			}
		});           
        // Runs on the caller's thread right after the dialog is posted; each call adds one more
        // listener to the decor view.
        getkeyboardheight();
	}	
	        
	public void getkeyboardheight(){
		  final Activity activity = (Activity) mContext;
		  final View decorView = activity.getWindow().getDecorView();
	        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	                public void onGlobalLayout() {
	                	Rect rect = new Rect();
	        	        decorView.getWindowVisibleDisplayFrame(rect);
	        	        int displayHight = rect.bottom - rect.top;
	        	        int hight = decorView.getHeight();
	        	        // Covered height is the view height minus the visible frame, e.g. 1920 -
	        	        // 1200 = 720.
	        	        int keyboardHeight = hight - displayHight;
	        	        
	        	        // A close is taken to mean a height was recorded earlier and the covered
	        	        // area is now zero.
	        	        if(mkeyboardHeight!=0 && keyboardHeight == 0){

	        	        	mkeyboardHeight = 0;
	        	        	mactive = false;   	                	
	                		if(mkeybardType == 0){
	                			if (mSoftInputDialog != null) { 
	        						mSoftInputDialog.dismiss();
	        						mSoftInputDialog = null;
	        	                }
	                		}else{	                			
	                			if(cocosDialog!=null){
	                				cocosDialog.dismiss();
	                				cocosDialog = null;
	                			}
	                		}
	                	}
	        	        
	        	        double ratio = (double) keyboardHeight / hight;
	        	        // Only coverage above 20% counts as a keyboard: 720/1920 = 0.375 is
	        	        // stored, while 100/1920 ≈ 0.05 is not.
	        	        if (!(ratio <= 0.2)){
	        	            mkeyboardHeight = keyboardHeight;
	        	        }	       	        
	        	     
	                }
	        });  		
	}
	
	public int GetHeight(){
		return mkeyboardHeight;
	}
	
	public void SetActive(boolean act) {
		mactive = act;
	}
	
	public boolean IsActive(){
		return mactive;
	} 
	
	public void SetText(String text){
		mtext = text;
	}
	
	public String GetText(){
		return mtext;
	}
}
