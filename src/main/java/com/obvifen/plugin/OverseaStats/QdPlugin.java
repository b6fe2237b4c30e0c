/*
 * Forwards game lifecycle events to statistics and loss reporting. onCreate copies the statAppid
 * and statDitchid params into the static UtilMessage fields, sends an ads activation request, sets
 * up XComLostReporter with the activity and reports code 101. The later hooks report their own
 * codes (103 at preLogin, 104 at loginSucc, 108 on entering a server) or send records through
 * StaticMessageTo. onCreate is the only method that passes the activity to StaticMessageTo and
 * XComLostReporter; the other hooks use the no-argument Getinstance().
 */
package com.obvifen.plugin.OverseaStats;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.IPlugin;
import com.obvifen.commonsdk.StaticMessageTo;
import com.obvifen.commonsdk.UtilMessage;
import com.obvifen.commonsdk.XComLostReporter;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

import java.util.Map;

public class QdPlugin extends IPlugin {
    public static String TAG = QdPlugin.class.getName();
    /**
     * Static, assigned in onCreate and used only there.
     */
    private static Activity mContext = null;

    public String getVersion() {return "V2.0";}

    public String getName() {return "HdStats";}

    public String getDescription() {return "Hao dong stats plugin " + getVersion();}

    public int getType(){return 16;}

    public void onCreate(Activity context,BinderLayer binder,Map<String,String> params){
        // params must not be null, since toString is called on it before anything else.
        ObvifenLoggerHelper.info(TAG,"onCreate" + params.toString());
        mContext = context;

        // A missing key yields null, which is then stored in UtilMessage as is.
        String appId = params.get("statAppid");
        String chanelId = params.get("statDitchid");

        UtilMessage.Gameid =  appId ;
        UtilMessage.Ditchid = chanelId;

        StaticMessageTo.Getinstance(mContext).DoAdsActivateRequest();
        XComLostReporter.Getinstance(mContext);
        XComLostReporter.Getinstance().doLostReport(101);
    }

    @Override
    public void preLogin() {
        ObvifenLoggerHelper.info(TAG,"preLogin");
        XComLostReporter.Getinstance().doLostReport(103);
    }

    @Override
    public void loginSucc() {
        ObvifenLoggerHelper.info(TAG,"loginSucc");
        // UtilMessage is given ComSDKAbstract.UID before DoLogin is sent.
        UtilMessage.updateUid(ComSDKAbstract.UID );
        StaticMessageTo.Getinstance().DoLogin();
        XComLostReporter.Getinstance().doLostReport(104);
    }

    @Override
    public void onEnterServer(Map<String, Object> map) {
        ObvifenLoggerHelper.info(TAG,"onEnterServer" + map.toString());
        XComLostReporter.Getinstance().doLostReport(108);
    }

    @Override
    public void onCreateRole(Map<String, Object> map) {
        ObvifenLoggerHelper.info(TAG,"onCreateRole" + map.toString());
        // Each value is cast to String, so a non-String value throws ClassCastException and a
        // missing key passes null; onLevelUp sends the same six fields under the event name
        // RoleLevelUp.
        StaticMessageTo.Getinstance().DoComStatis(
                "createRole"
                ,(String) map.get("rid"), (String) map.get("roleName")
                ,(String) map.get("sid"), (String) map.get("serverName")
                ,(String) map.get("roleLevel"));
    }

    @Override
    public void onLevelUp(Map<String, Object> map) {
        ObvifenLoggerHelper.info(TAG,"onLevelUp" + map.toString());
        StaticMessageTo.Getinstance().DoComStatis(
                "RoleLevelUp"
                ,(String) map.get("rid"), (String) map.get("roleName")
                ,(String) map.get("sid"), (String) map.get("serverName")
                ,(String) map.get("roleLevel"));
    }

    @Override
    public void paySucc(Bundle mybundle) {
        // A null bundle is only logged; nothing is reported.
        if (null == mybundle) {
            ObvifenLoggerHelper.error(TAG, "mybundle参数为空");

        } else {
            // Bundle.get returns Object, so each value is cast to String, and a missing key prints
            // as null.
            ObvifenLoggerHelper.debug(TAG, "参数 : "
                    + (String) mybundle.get("Extra") + ";"
                    + (String) mybundle.get("Price") + ";"
                    + (String) mybundle.get("Amount") + ";"
                    + (String) mybundle.get("RID") + ";"
                    + (String) mybundle.get("PlatformName") + ";"
                    + (String) mybundle.get("SID") + ";"
                    + (String) mybundle.get("ServerName") + ";"
                    + (String) mybundle.get("MoneyName") + ";"
                    + (String) mybundle.get("Exchange") + ";"
                    + (String) mybundle.get("RoleName") + ";"
                    + (String) mybundle.get("Description") + ";"
                    + (String) mybundle.get("Currenct")
            );

            ObvifenLoggerHelper.info(TAG,"paySucc" + mybundle.toString());
            // Any exception from the casts or DoPay is caught and only logged, so a failed report
            // never reaches the caller.
            try {
                // Extra holds the order id; a null value is skipped just like an empty one.
                String orderId = (String) mybundle.get("Extra");
                // an empty orderId is not reported
                if (null != orderId && !orderId.equals("")) {
                    // The order id goes in as the second-to-last argument, after Description, with
                    // Currenct last.
                    StaticMessageTo.Getinstance().DoPay(
                            (String) mybundle.get("Price")
                            , (String) mybundle.get("Amount")
                            , (String) mybundle.get("RID")
                            , (String) mybundle.get("PlatformName")
                            , (String) mybundle.get("SID")
                            , (String) mybundle.get("ServerName")
                            , (String) mybundle.get("MoneyName")
                            , (String) mybundle.get("Exchange")
                            , (String) mybundle.get("RoleName")
                            , (String) mybundle.get("Description")
                            , (String) orderId
                            , (String) mybundle.get("Currenct")
                    );
                }
            } catch (Exception e) {
                ObvifenLoggerHelper.error(TAG, "OverseaStaticMessage: Fail to retrive pay data!");
            }

        }
    }
}
