package cn.obvifen.sdk.data;

/**
 * Look of the SDK screens; 0 (the default) hides or switches off.
 */
public class SdkConfig {
    /** Logo bar and logo icons of the floating menu. */
    public static int logoMode = 0;
    /** Pay rows with room for the logo, and the user-service row. */
    public static int mode = 0;
    /** Logo bar of the pay screens. */
    public static int showLogo = 0;
    /** Title bar with the login title on the login page. */
    public static int loginMode = 0;
    /** 0 hides the logo image of the login page. */
    public static int logoHidden = 0;
    /** Not 0 hides the contact links. */
    public static int contactHidden = 0;
    public static int enableStyleOne = 0;
    public static int enableStyleTwo = 0;
    public static int enableStyleThree = 0;
    /** 0 hides the extra entry of the customer-service page. */
    public static int showServiceEntry = 0;
}
