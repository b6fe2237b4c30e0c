/*
 * Defines integer codes for SDK-internal actions, plus a map from each constant's name to its
 * value so a string read from configuration can be turned into a code.
 */
package com.obvifen.platform;

import java.util.HashMap;

/**
 *
 * sdk内部动作词,以这个为编号,必须拿这个编号去获取SDK内部参数
 * 可以根据需要,添加编号。每个编号,对应一组Str,表示config一个line
 */
public class PlatformSdkAction {
    public static final int Level_Change = 1;
    public static final int Role_Name = 2;
    public static final int Server_Id = 3;
    public static final int Create_Role_Time = 4;
    public static final int Show_Webus_Ques = 5;
    public static final int Show_Svip_Page = 6;
    public static final int Webus_Switch = 7;
    public static final int Show_Webus_Chat = 8;
    /*
        检测防沉迷，入参无意义，参数固定为checkforAntiAddictionTime
    */
    public static final int Action_Check_Anti = 9;
    /*
        打开实名界面，入参无意义
     */
    public static final int Action_Open_Realview = 10;
    /*
        选服页（自定义页面）,PlatformActionClick调用,入参无意义
     */
    public static final int Action_Select_Server = 11;

    /*
        升级，传入等级/参数，方法闭合
     */
    public static final int Level_Change_Action = 12;



    /**
     * Filled by an instance initializer of an anonymous HashMap subclass. All twelve codes are
     * present with keys spelled exactly as the field names, so get("Server_Id") gives 3; an
     * unknown name gives null. A new code must be added both as a constant and here to be found by
     * name.
     */
    public static HashMap<String,Integer> sHashMap = new HashMap<String,Integer>() {
        {
            put("Level_Change", Level_Change);
            put("Level_Change_Action", Level_Change_Action);
            put("Role_Name", Role_Name);
            put("Server_Id", Server_Id);
            put("Create_Role_Time", Create_Role_Time);
            put("Show_Webus_Ques", Show_Webus_Ques);
            put("Show_Svip_Page", Show_Svip_Page);
            put("Webus_Switch", Webus_Switch);
            put("Show_Webus_Chat", Show_Webus_Chat);
            put("Action_Check_Anti", Action_Check_Anti);
            put("Action_Open_Realview", Action_Open_Realview);
            put("Action_Select_Server", Action_Select_Server);
        }
    };
}
