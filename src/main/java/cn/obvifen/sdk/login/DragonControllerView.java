/*
 * Shows a draggable floating icon in its own overlay window and opens a menu window beside it when
 * the icon is tapped. One process-wide instance owns both windows. attachIfReady and addToWindow
 * put the icon on screen. onTouchEvent turns drags into updatePosition calls and short taps into
 * addMenuView or menuView.hide. detach and removeViews take both windows down. The shown and
 * attached flags mirror what the window manager holds, so each add is paired with one remove.
 * addMenuView reads and rewrites the same layout params object the icon window uses, keeping both
 * windows on screen.
 */
package cn.obvifen.sdk.login;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.obvifen.sdk.common.utils.DensityUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.data.SdkConfig;
import cn.obvifen.sdk.data.SessionInfo;

/**
 * Describe : Dragon控制View，用于显示和控制悬浮球
 */
public class DragonControllerView extends FrameLayout {

    // 单例模式的Controller View，同一时间内游戏进程只能有一个可用的Controller View
    private static DragonControllerView instance = null;
    // 悬浮球的显示区域总宽度，单位dp
    private int iconWidthDp = 40;
    // 悬浮球的显示区域总高度，单位dp
    private int iconHeightDp = 40;
  //屏宽
    private int windowWidth;
    FrameLayout controllerLayout;
    ImageView icon;
    /**
     * Top of the visible display frame, used as the status bar height; touch y values have it
     * subtracted before use.
     */
    private int visibleTop = 0;
    /**
     * Screen position of the last ACTION_DOWN, compared with the up position to tell a tap from a
     * drag; reset to 0 after every up.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Screen position of the current touch event, with y already corrected by visibleTop.
     */
    private int rawX;
    private int rawY;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Where the finger touched inside the icon on down; subtracting it keeps that same point of
     * the icon under the finger while dragging.
     */
    private int touchOffsetX = 0;
    private int touchOffsetY = 0;
    /**
     * True while the menu window is added; it blocks dragging and tells removeViews whether
     * menuView must be removed.
     */
    private boolean shown = false;
    // 是否需要显示悬浮球
    public static boolean attachEnabled = false;
    /**
     * Set only after windowManager.addView succeeded for the icon, so removeViews calls removeView
     * only on a view the window manager holds.
     */
    private boolean attached = false;
    Context context;
    WindowManager windowManager;
    DragonMenuView menuView;

    /**
     * Private so getInstance is the only way in; the menu view is created once here and reused for
     * every tap.
     */
    private DragonControllerView(Context context) {
        super(context);
        this.context = context;
        Logger.log("DragonControllerView is Created.");
        windowManager =
            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // MIN_VALUE marks a position never set, so addToWindow uses its arguments only the first
        // time and keeps a dragged position after that.
        layoutParams.x = Integer.MIN_VALUE;// 这里在addToWindow时会重新赋值
        layoutParams.y = Integer.MIN_VALUE;// 这里在addToWindow时会重新赋值

        menuView = new DragonMenuView(context, windowManager);
        Logger.log("ControllerMenu instance is Created.");

        initViews();
    }

    /**
     * 获取单例
     */
    public static synchronized DragonControllerView getInstance(Context context) {
        // The Context of the first call is kept for the life of the instance; later calls get the
        // same view whatever Context they pass. Synchronized so two threads cannot build two
        // instances.
        if (null == instance) {
            instance = new DragonControllerView(context);
        }

        return instance;
    }

    /**
     * Reads the current display width in pixels; addMenuView calls it again before each placement,
     * so a width change since the last tap is taken into account.
     */
    private void updateScreenWidth(){
    	DisplayMetrics metrics = new DisplayMetrics();
    	windowManager.getDefaultDisplay().getMetrics(metrics);
    	windowWidth = metrics.widthPixels;
    }
    
    
    private void initViews() {
    	updateScreenWidth();
        controllerLayout =
            (FrameLayout) LayoutInflater.from(getContext()).inflate(
                    ResUtil.getLayoutId(context, "obvifen_dragon_controller"), null);
        icon = (ImageView) controllerLayout.findViewById(ResUtil.getId(context, "obvifen_dragon_icon"));
        //非logo模式
        if(SdkConfig.logoMode == 0){
        	// With logoMode 0 the icon starts with the closed-state image; other modes keep the
        	// image from the layout.
        	icon.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_dragon_close"));

        }
        FrameLayout.LayoutParams lp =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
            		ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(controllerLayout, lp);
    }

    /**
     * 移除Controller View和Menu View
     */
    public void removeViews() {
        // The menu comes down first, while the icon is still attached; each flag is cleared right
        // after its removal, so a second call does nothing.
        if (shown) {
            Logger.log("removeControllerView()- now remove menu");
            menuView.hide();
            shown = false;
        }
        if (attached) {
            Logger.log("removeControllerView()- now remove dragon");
            windowManager.removeView(this);
            attached = false;
        }
    }

    /**
     * attachIfReady checks attached before calling this; a repeated addView of the same view
     * throws, and the catch below only logs it.
     */
    public void addToWindow(int x, int y) {
        Logger.log("DragonControllerView - addToWindow(" + x + "," + y
            + ") called");
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Logger.log("DragonControllerView - 1");
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // These flags send touches outside the icon to the windows behind it and leave key focus
        // with the app.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        Logger.log("DragonControllerView - 2");
        // LEFT|TOP gravity makes x and y offsets from the top-left corner, which updatePosition
        // and addMenuView rely on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = 1;
        Logger.log("DragonControllerView - 3");
        if (layoutParams.x == Integer.MIN_VALUE)
            layoutParams.x = x;
        if (layoutParams.y == Integer.MIN_VALUE)
            layoutParams.y = y;
        Logger.log("DragonControllerView - 4");
        // A failed addView is only logged and leaves the icon detached, so removeViews skips it.
        try {
        	windowManager.addView(this, layoutParams);
        	attached = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        Logger.log("isExist is now equals to true");
    }

    /**
     * Example: the finger touched the icon 30,20 px from its corner; a move to raw 500,820 puts
     * the window at 470,800. The icon must be attached, since updateViewLayout fails for a view
     * the window manager does not hold.
     */
    public void updatePosition() {
        layoutParams.x = rawX - touchOffsetX;
        layoutParams.y = rawY - touchOffsetY;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * No-op unless a non-empty login account is stored, attachEnabled is set and the icon is not
     * yet attached. Synchronized with detach on the same instance, so attach and detach do not
     * interleave.
     */
    public synchronized void attachIfReady(int x, int y) {
        String loginAccount = SessionInfo.getLoginAccount(context);
        if (loginAccount != null && !"".equals(loginAccount) && !attached && attachEnabled) {
            Logger.log("Dragon is going to be attached to window");
            addToWindow(x, y);
        }
    }

    /**
     * Refreshes and measures the menu, then picks a side. With the icon past mid-screen the menu
     * opens to its left, overlapping the icon's left quarter. Otherwise it opens to the right,
     * starting three quarters of the icon width in. When the menu would run off screen, the icon
     * itself is moved through setWMParams so the two still meet.
     */
    protected void addMenuView(Context context) {
        int m_x = 0;

        menuView.refresh();
        updateScreenWidth();

        // This is the icon's own live params object, so the edits below move the icon once
        // setWMParams applies them.
        WindowManager.LayoutParams params = getWMParams();

        Logger.log("addMenuView()- 1");

        // 控制Menu贴到左右两边，且与Dragon图标方向对齐
        if (params.x > getWindow_width() / 2) {
        
        	 if(SdkConfig.logoMode != 0)
	        	menuView.menuLayout.setBackgroundResource(ResUtil.getDrawableId(this.context, "obvifen_dragon_right"));
            // Example with a 40 dp icon at density 2 (80 px, a quarter is 20 px), a 1080 px screen
            // and an 800 px menu: an icon at x 600 gives 600 - 780 < 0, so the icon moves to 780
            // and the menu stays at m_x 0. Had 780 been beyond 1000, the icon would be clamped to
            // the right edge.
            if (params.x - (menuView.measuredWidth - (int) (DensityUtil
                .dpToPx(getContext(), iconWidthDp) * 0.25)) < 0) {
                params.x =
                    menuView.measuredWidth
                        - (int) (DensityUtil.dpToPx(getContext(), iconWidthDp) * 0.25);
                if (params.x > getWindow_width()
                    - DensityUtil.dpToPx(getContext(), iconWidthDp)) {
                    params.x =
                        getWindow_width()
                            - DensityUtil.dpToPx(getContext(), iconWidthDp);
                }
            } else {
                // Example: an icon at 900 with a 400 px menu gives m_x 520, so the menu spans 520
                // to 920 and covers the icon's left quarter.
                m_x = params.x - menuView.measuredWidth;
                m_x +=
                    (int) (DensityUtil.dpToPx(getContext(), iconWidthDp) * 0.25);
            }
        } else {
            if(SdkConfig.logoMode != 0)
        	menuView.menuLayout.setBackgroundResource(ResUtil.getDrawableId(this.context, "obvifen_dragon_left"));
            // A negative x, left from dragging past the left edge, is clamped to 0 before the menu
            // is placed.
            params.x = params.x < 0 ? 0 : params.x;
            m_x = params.x + (int) (DensityUtil.dpToPx(getContext(), iconWidthDp) * 0.75);
            // Example with the same sizes and an 800 px menu: an icon at 300 gives m_x 360, past
            // 1080 - 800 = 280, so the menu goes to 280 and the icon to 220, keeping the 60 px
            // offset. If the screen is too narrow for that, the icon sits at 0 and the menu at 60.
            if (m_x > getWindow_width() - menuView.measuredWidth) {
                m_x = getWindow_width() - menuView.measuredWidth;
                params.x =
                    getWindow_width()
                        - menuView.measuredWidth
                        - (int) (DensityUtil.dpToPx(getContext(), iconWidthDp) * 0.75);
                if (params.x < 0) {
                    params.x = 0;
                    m_x =
                        (int) (DensityUtil.dpToPx(getContext(), iconWidthDp) * 0.75);
                }
            }
        }

        Logger.log("addMenuView()- 2");
        setWMParams(params);

        // Centres the menu vertically on the icon; with both heights at 40 dp the offset is 0 and
        // the tops line up.
        int m_y =
            params.y
                + (DensityUtil.dpToPx(getContext(), iconHeightDp) - DensityUtil.dpToPx(
                    getContext(), DragonMenuView.menuHeight)) / 2;

        Logger.log("addMenuView()- 3");

        menuView.show(m_x, m_y);
        Logger.log("addMenuView()- 4");
        // Set here as well as by the caller, so any call to addMenuView leaves shown matching the
        // added menu window.
        shown = true;
    }

    /**
     * In logoMode 0 the icon image is reset to closed before removal, so the next attach does not
     * show the open image.
     */
    public synchronized void detach() {
        if (attached) {
            Logger.log("Dragon is going to be detached from window");
            // 非logo模式下，设置为关闭状态
        	 if(SdkConfig.logoMode == 0)
             	icon.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_dragon_close"));
            removeViews();
        }
    }

    public boolean isMenuShown() {
        return shown;
    }

    public WindowManager.LayoutParams getWMParams() {
        return layoutParams;
    }

    public int getWindow_width() {
    	return windowWidth;
    }

    /**
     * Always returns true, so the icon window consumes the whole gesture. MOVE events drag only
     * while the menu is hidden, which keeps an open menu lined up with the icon.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取状态栏高度
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        visibleTop = frame.top;
        rawX = (int) event.getRawX();
        rawY = (int) (event.getRawY() - visibleTop);// 减去状态栏高度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) (event.getRawY() - visibleTop);// 减去状态栏高度
                // getX and getY are relative to this view, giving the touch point inside the icon.
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();
                break;
            // Tap threshold: both axes must move less than 5 px. Down at 100,200 and up at 103,198
            // counts as a tap; a 6 px move on either axis counts as a drag.
            case MotionEvent.ACTION_UP:
                // 两个方向的移动都很小时才视为点击
                if (Math.abs(downRawX - rawX) < 5
                    && Math.abs(downRawY - rawY) < 5) {
                    if (!shown) {
                        addMenuView(getContext());
                        // 非logo模式
                        if(SdkConfig.logoMode == 0)
	                        icon.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_dragon_open"));
                        
                        shown = true;
                    } else {
                        menuView.hide();
                        // 非logo模式下，设置按钮状态
                        if(SdkConfig.logoMode == 0)
	                        icon.setBackgroundResource(ResUtil.getDrawableId(context, "obvifen_dragon_close"));
                        shown = false;
                    }
                    rawX = downRawX;
                    rawY = downRawY;
                }
                // Cleared after every up, so the next comparison never uses an old press.
                downRawX = 0;
                downRawY = 0;
                touchOffsetY = 0;
                touchOffsetX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!shown)
                    updatePosition();
                break;
        }
        return true;
    }

    public void setShow(boolean show) {
        this.shown = show;
    }

    /**
     * Replaces the icon params and applies them at once; the icon must be attached.
     */
    public void setWMParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        windowManager.updateViewLayout(this, this.layoutParams);
    }

}
