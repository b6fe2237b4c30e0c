package com.obvifen.commonsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how far a player got (the "lost" funnel): the stage number, sent as a statistics event
 * ("lost") like StaticMessageTo's.
 */
public class XComLostReporter {
    private static XComLostReporter instance = null;
    private final StaticMessageTo messages;

    private XComLostReporter(Context context) {
        // Uses StaticMessageTo's reporter, so lost events join the same queue and order.
        messages = StaticMessageTo.Getinstance(context);
    }

    /**
     * Only the first context is used.
     */
    public static synchronized XComLostReporter Getinstance(Context context) {
        if (instance == null) {
            instance = new XComLostReporter(context);
        }
        return instance;
    }

    /** The reporter made by Getinstance(Context), or null before. */
    public static XComLostReporter Getinstance() {
        return instance;
    }

    public void doLostReport(int stage) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("stage", String.valueOf(stage));
        // For example, stage 3 is posted as stage=3 with the common fields.
        messages.send("lost", fields);
    }
}
