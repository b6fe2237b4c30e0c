/*
 * Builds the horizontal menu shown next to the floating icon and opens management pages from it.
 * initViews inflates the four items, switches each to its image-only form when logoMode is 0, and
 * wraps them at a fixed height. refresh hides the bind and bbs items as stored settings require,
 * then measures the natural size the controller uses for placement. show and hide add and remove
 * the menu as its own overlay window. A tap on an item starts ManagementCenterActivity with a
 * number selecting the page to open.
 */
package cn.obvifen.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.DensityUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.BaseInfoStore;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.data.SessionInfo;

public class DragonMenuView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Fixed in dp and read by the controller to centre the menu on the icon; changing it changes
     * both the menu height and that offset.
     */
    public static int menuHeight = 40;// in dp,控制菜单高度
    public LinearLayout menuLayout;
    LinearLayout bindItem;
    LinearLayout servicesItem;
    LinearLayout accountItem;
    LinearLayout bbsItem;
    TextView bindText;
    TextView servicesText;
    TextView accountText;
    TextView bbsText;
    ImageView bindImg;
    ImageView bindImgNonlogo;//非logo模式
    ImageView servicesImg;
    ImageView servicesImgNonlogo;//非logo模式
    ImageView accountImg;
    ImageView accountImgNonlogo;//非logo模式
    ImageView bbsImg;
    ImageView bbsImgNonlogo;//非logo模式

    LinearLayout accountNonlogoLayout;//非logo模式
    LinearLayout servicesNonlogoLayout;//非logo模式
    
    Context context;
    WindowManager windowManager;

    /**
     * Natural width and height of menuLayout from the last refresh, in px; the controller reads
     * measuredWidth to keep the menu on screen.
     */
    public int measuredWidth;
    public int measuredHeight;

    /**
     * Reused across show calls; its x and y are overwritten each time.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public DragonMenuView(Context context, WindowManager wm) {
        super(context);
        this.context = context;
        windowManager = wm;
        initViews();
    }

    /**
     * Same as the other constructor, with XML attributes passed to the scroll view.
     */
    public DragonMenuView(Context context, WindowManager wm, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        windowManager = wm;
        initViews();
    }

    private void initViews() {
        menuLayout =
            (LinearLayout) LayoutInflater.from(getContext()).inflate(
            		ResUtil.getLayoutId(context, "obvifen_dragon_menu"), null);

        accountItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_account"));
        // Each of the four items routes clicks to onClick, which tells them apart by view id.
        accountItem.setOnClickListener(this);
        accountImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_account_img"));
        accountText = (TextView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_account_text"));
        accountImgNonlogo = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_account_img_nonlogo"));
        accountNonlogoLayout = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_account_img_nonlogo_ll"));

        bindItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bind"));
        bindItem.setOnClickListener(this);
        bindImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bind_img"));
        bindText = (TextView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bind_text"));
        bindImgNonlogo = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bind_img_nonlogo"));
        
        bbsItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bbs"));
        bbsItem.setOnClickListener(this);
        bbsImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bbs_img"));
        bbsText = (TextView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bbs_text"));
        bbsImgNonlogo = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_bbs_img_nonlogo"));

        servicesItem = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_services"));
        servicesItem.setOnClickListener(this);
        servicesImg = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_services_img"));
        servicesText = (TextView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_services_text"));
        servicesImgNonlogo = (ImageView) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_services_img_nonlogo"));
        servicesNonlogoLayout = (LinearLayout) menuLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_item_services_img_nonlogo_ll"));
        // 非logo模式下
        if(SdkConfig.logoMode == 0){
        	// Image-only form: hides each item's logo image and text and shows the alternate
        	// image, plus its wrapper layout where one exists (account and services).
        	accountImg.setVisibility(View.GONE);
        	accountText.setVisibility(View.GONE);
        	accountNonlogoLayout.setVisibility(View.VISIBLE);
        	accountImgNonlogo.setVisibility(View.VISIBLE);
        	bindImg.setVisibility(View.GONE);
        	bindText.setVisibility(View.GONE);
        	bindImgNonlogo.setVisibility(View.VISIBLE);
        	bbsImg.setVisibility(View.GONE);
            bbsText.setVisibility(View.GONE);
            bbsImgNonlogo.setVisibility(View.VISIBLE);
            servicesImg.setVisibility(View.GONE);
            servicesText.setVisibility(View.GONE);
            servicesNonlogoLayout.setVisibility(View.VISIBLE);
            servicesImgNonlogo.setVisibility(View.VISIBLE);
            
        }
        
        
        // Width wraps the items; height is fixed at menuHeight dp converted to px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
                DensityUtil.dpToPx(getContext(), menuHeight));

        addView(menuLayout, layoutParams);

        // Measured once here so measuredWidth is set before the first tap; the controller calls
        // refresh again before each show.
        refresh();
    }

    /**
     * Must run before measuredWidth is read, since the visibility changes here alter the width.
     */
    public void refresh() {
    	Logger.log("doMeasure() is done");
    	
    	// update bind button's visibility
    	if(BaseInfoStore.enabled){
    		// The bind item shows only when BaseInfoStore.enabled is false and the stored bind
    		// info is null or blank.
    		bindItem.setVisibility(View.GONE);
    	}else{
    		if(SessionInfo.getBindInfo(context) == null || "".equals(SessionInfo.getBindInfo(context).trim()))
    			bindItem.setVisibility(View.VISIBLE);
    		else
    			bindItem.setVisibility(View.GONE);
    	}
    		
    	
    	// The bbs item shows only for a non-blank URL.
    	String bbsUrl = BaseInfoStore.getBbsUrl(context).trim();
    	if(bbsUrl == null || "".equals(bbsUrl)){
    		bbsItem.setVisibility(View.GONE);
    	}else{
    		bbsItem.setVisibility(View.VISIBLE);
    	}

    	// UNSPECIFIED specs with size 0 let the layout take its full natural size, so the width
    	// counts every visible item regardless of screen width.
    	int w = View.MeasureSpec.makeMeasureSpec(0,
    			View.MeasureSpec.UNSPECIFIED);
    	int h = View.MeasureSpec.makeMeasureSpec(0,
    			View.MeasureSpec.UNSPECIFIED);
    	menuLayout.measure(w, h);
    	measuredHeight = menuLayout.getMeasuredHeight();
        measuredWidth = menuLayout.getMeasuredWidth();
        setHorizontalScrollBarEnabled(true);
        Logger.log("Dragon Menu height = " + measuredHeight);
        Logger.log("Dragon Menu width = " + measuredWidth);
    }

    /**
     * Adds the menu as an overlay window at screen x, y from the top-left. show and hide must
     * alternate, because the window manager rejects adding a view it already holds or removing one
     * it does not; the controller's shown flag keeps that pairing.
     */
    public void show(int x, int y) {
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.format = 1;

        wmParams.x = x;
        wmParams.y = y;
        windowManager.addView(this, wmParams);
    }

    public void hide() {
        windowManager.removeView(this);
    }

    public WindowManager.LayoutParams getWMParams() {
        return wmParams;
    }

    /**
     * The intent is built before the item is known; an id matching none of the four still opens
     * the activity, just without mc_view_id.
     */
    @Override
    public void onClick(View v) {
        Intent intent =
            new Intent(getContext(), ManagementCenterActivity.class);
        // NEW_TASK is required to start an activity from a Context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = v.getId();
        
        // Ids are looked up by name through ResUtil at click time. Bind maps to 4, services to 2,
        // account to 1 and bbs to 5.
        if (id == ResUtil.getId(context, "obvifen_dragon_item_bind")) {
            intent.putExtra("mc_view_id", 4);
        } else if (id == ResUtil.getId(context, "obvifen_dragon_item_services")) {
            intent.putExtra("mc_view_id", 2);
        } else if (id == ResUtil.getId(context, "obvifen_dragon_item_account")) {
            intent.putExtra("mc_view_id", 1);
        } else if (id == ResUtil.getId(context, "obvifen_dragon_item_bbs")) {
            intent.putExtra("mc_view_id", 5);
        }
        getContext().startActivity(intent);
    }

    /**
     * Replaces the live params and applies them at once; valid only while the menu is shown.
     */
    public void setWMParams(WindowManager.LayoutParams layoutParams) {
        this.wmParams = layoutParams;
        windowManager.updateViewLayout(this, wmParams);
    }
}
