package com.obvifen.x3dgame;

public final class R {
	public R() {
		
	}
	
    public static final class string {
        public static final int x3dgame_choice_title = 2131165197;
        public static final int x3dgame_choice_textboxtitle = 2131165198;
        public static final int x3dgame_choice_sign = 2131165199;
        public static final int x3dgame_choice_leave = 2131165200;
        public static final int x3dgame_choice_setting = 2131165201;
        /*x3dgame_confirm_dialog*/
        public static final int x3dgame_confirm_title = 2131165202;
        public static final int x3dgame_confirm_next = 2131165203;
        /*Permissions*/
        public static final int permission_CAMERA_denied = 2131165204;
		public static final int permission_READ_EXTERNAL_STORAGE_denied = 2131165205;
		public static final int permission_WRITE_EXTERNAL_STORAGE_denied = 2131165206;
		public static final int permission_RECORD_AUDIO_denied = 2131165207;
		public static final int permission_READ_PHONE_STATE_denied = 2131165208;
		public static final int permission_WRITE_SETTINGS_denied = 2131165209;
		public static final int permission_denied_title = 2131165210;
		public static final int permission_denied_desc = 2131165211;
		public static final int permission_denied_alert = 2131165212;
		public static final int permission_READ_PHONE_STATE_title = 2131165213;
		public static final int permission_READ_PHONE_STATE_desc = 2131165214;
		public static final int permission_READ_EXTERNAL_STORAGE_title = 2131165215;
		public static final int permission_READ_EXTERNAL_STORAGE_desc = 2131165216;
		public static final int permission_WRITE_EXTERNAL_STORAGE_title = 2131165217;
		public static final int permission_WRITE_EXTERNAL_STORAGE_desc = 2131165218;
		public static final int permission_GET_ACCOUNTS_title = 2131165219;
		public static final int permission_GET_ACCOUNTS_desc = 2131165220;
		public static final int permission_CAMERA_title = 2131165221;
		public static final int permission_CAMERA_desc = 2131165222;
		public static final int permission_RECORD_AUDIO_title = 2131165223;
		public static final int permission_RECORD_AUDIO_desc = 2131165224;
		public static final int permission_WRITE_SETTINGS_title = 2131165225;
		public static final int permission_WRITE_SETTINGS_desc = 2131165226;
    }

    public static final class id {
    	
        public static final int x3d_single_textbox_title = 2131361834;
        public static final int x3d_single_textbox = 2131361835;
        public static final int x3d_sign_layout = 2131361836;
		public static final int x3d_choice_sign = 2131361837;
		public static final int x3d_cancel_btn = 2131361838;
		public static final int x3d_agree_btn = 2131361839;
		public static final int x3d_textbox_title = 2131361840;
		public static final int x3d_textbox_content = 2131361841;
        public static final int x3d_confirm_btn = 2131361842;
        public static final int x3d_button_title = 2131361843;
        /*x3dgame_waiting_dialog*/
        public static final int x3dgame_waiting_dialog_layout = 2131361844;
		public static final int x3dgame_waiting_img = 2131361845;
		
		public static final int mysplash = 2131361819;
		/*Permissions*/
		public static final int permissionImageView = 2131361820;
		/*WebView UI*/
		public static final int playout = 2131361846;
		public static final int webview_framelayout = 2131361847;
		public static final int toolbar_holder = 2131361848;
		public static final int titlebar = 2131361849;
		public static final int webView = 2131361850;
		public static final int r_toolbar = 2131361851;
		public static final int toolbar = 2131361852;
		public static final int back = 2131361853;
		public static final int forward = 2131361854;
		public static final int refresh = 2131361855;
		public static final int close = 2131361856;
    }

    public static final class layout {
    	public static final int mysplash = 2130903042;
    	public static final int permissions_layout = 2130903043;
        public static final int x3dgame_choice_dialog = 2130903047;
        public static final int x3dgame_confirm_dialog = 2130903048;
        public static final int x3dgame_waiting_dialog = 2130903049;
        public static final int x3dgame_webview = 2130903050;
    }

    public static final class drawable {
    	public static final int app_icon;
        public static final int bg_light = 0x7f020002;
        public static final int close_web = 0x7f020003;  
        public static final int left_web = 0x7f020027;
        public static final int push_icon = 0x7f020028;
        public static final int qd_inform_user = 0x7f020029;
        public static final int refresh_web = 0x7f02002a;
        public static final int right_web = 0x7f02002b;
        public static final int splash_ = 0x7f02002d;
        public static final int titlebar_bkg = 0x7f02002e;
        public static final int toolbar_back_bkg = 0x7f02002f;
        public static final int toolbar_bg = 0x7f020030;
        public static final int x3dgame_waiting_1 = 0x7f02004c;
        public static final int x3d_button_left = 0x7f020044;
        public static final int x3d_button_right = 0x7f020045;
        public static final int x3d_dialog_blue = 0x7f020046;
        public static final int x3d_dialog_upper = 0x7f020047;
        public static final int x3d_dialog_white = 0x7f020048;
        public static final int x3d_inform_user = 0x7f020049;
        public static final int x3d_sign_normal = 0x7f02004a;
        public static final int x3d_sign_selected = 0x7f02004b;

        static {
            app_icon = 0x7f020001;
        }
    }
    
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int NoBlackScreenTheme = 2131230727;
        public static final int x3dgame_waiting_dialog = 2131230728;
        public static final int x3dgame_permission_dialog = 2131230729;
    }
    
    public static final class dimen {
    	public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099649;
		public static final int toolbar_height = 0x7f060002;
    }

    public static final class anim {
    	public static final int x3dgame_waiting_anim = 2130968579;
    }
}
