/*
 * Builds the screen part of a request as a JSONObject: a is the width and b the height in pixels,
 * and c the density in dots per inch (for example 480); replies are ignored.
 */
package cn.obvifen.sdk.data;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Display" module of the JSON requests: the screen's width, height and density.
 */
public class DisplayInfo implements DataModule {
    private final DisplayMetrics metrics;

    public DisplayInfo(Context context) {
        // The metrics object is taken at construction, and toJson reads its fields each time it is
        // called.
        metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", metrics.widthPixels);
            json.put("b", metrics.heightPixels);
            json.put("c", metrics.densityDpi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

    @Override
    public String getModuleName() {
        return "Display";
    }
}
