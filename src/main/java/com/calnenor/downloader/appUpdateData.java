/*
 * Cordova plugin that reports the progress of a download to the JavaScript side. Other code writes
 * the shared static percent, and a "getData" call returns its current value as a string.
 */
package com.calnenor.downloader;

import android.content.Context;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class appUpdateData extends CordovaPlugin {


    /**
     * Replaced on every execute call, so it holds only the latest request's callback.
     */
    CallbackContext callback;
    Context context;

    // track progress of external download
    public static float percent = 0;

    @Override
    public void initialize(CordovaInterface cordova,
                           CordovaWebView webView) {
        super.initialize(cordova, webView);

        context = cordova.getActivity().getApplicationContext();
    }


    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        callback = callbackContext;
        boolean handled = false;

        // loading progress data
        if (action.equals("getData")) {
            // Float concatenation yields text such as "42.5", or "0.0" before any update.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, percent + "");
            callback.sendPluginResult(pluginResult);
            handled = true;
        }
        // Returning false for any other action makes Cordova report the action as unrecognised.
        return handled;
    }


    /**
     * Gives null for an absent key instead of letting getString throw.
     */
    private String getJSONProperty(JSONObject jsonObject, String key) throws JSONException {
        return (jsonObject.has(key) ? jsonObject.getString(key) : null);
    }

}
