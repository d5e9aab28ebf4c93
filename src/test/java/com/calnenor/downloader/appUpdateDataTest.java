/*
 * Drives the appUpdateData plugin through Cordova's PluginManager under Robolectric, using the
 * plugin entries parsed from config.xml. Each test then checks the one PluginResult that Cordova
 * passes to the proxy web view. Setup builds the parser, the proxy, the activity and the manager
 * in that order, and teardown resets the plugin's static progress value.
 */
package com.calnenor.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Xml;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the plugin in Cordova's own PluginManager, loaded from the project's config.xml, as a Cordova
 * app's JavaScript reaches it with cordova.exec. The CordovaWebView is a proxy that stands for the
 * JavaScript side: it records each PluginResult that Cordova hands on to it.
 */
@RunWith(RobolectricTestRunner.class)
public class appUpdateDataTest {

    /**
     * Filled only by the proxy's sendPluginResult branch; each test gets a fresh list, because
     * JUnit creates a new instance per test.
     */
    private final List<PluginResult> toJavaScript = new ArrayList<>();
    private AppCompatActivity activity;
    private PluginManager pluginManager;

    @Before
    public void loadPluginFromConfigXml() throws Exception {
        ConfigXmlParser config = new ConfigXmlParser();
        // The path resolves against the working directory, so the tests must run from the module
        // directory.
        try (FileReader reader = new FileReader("src/main/res/xml/config.xml")) {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(reader);
            config.parse(xml);
        }
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(
                CordovaWebView.class.getClassLoader(), new Class<?>[] {CordovaWebView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendPluginResult")) {
                        toJavaScript.add((PluginResult) args[0]);
                    }
                    // A proxy that returns null for a method with a primitive boolean return type
                    // throws NullPointerException, so those calls get false instead.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity),
                config.getPluginEntries());
    }

    @After
    public void resetProgress() {
        // percent is static and outlives each test instance, so a value set by one test would
        // otherwise leak into the next.
        appUpdateData.percent = 0;
    }

    private PluginResult exec(String action) {
        pluginManager.exec("appUpdateData", action, "appUpdateData1", "[]");
        // Exactly one result must reach the JavaScript side for each call; a second send or no
        // send fails here.
        assertEquals(1, toJavaScript.size());
        return toJavaScript.get(0);
    }

    @Test
    public void getDataAnswersTheDownloadProgressAsText() {
        appUpdateData.percent = 42.5f;

        PluginResult result = exec("getData");

        // getStatus returns an int, so the comparison uses the enum's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("42.5", result.getStrMessage());
        appUpdateData plugin = (appUpdateData) pluginManager.getPlugin("appUpdateData");
        assertSame(activity.getApplicationContext(), plugin.context);
    }

    @Test
    public void anyOtherActionIsReportedAsInvalid() {
        PluginResult result = exec("download");

        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), result.getStatus());
        // getMessage gives the message in JSON form, so the expected text carries its own quotes,
        // unlike getStrMessage above.
        assertEquals("\"Invalid action\"", result.getMessage());
    }
}
