package com.mivezo.xy;

import com.plugin.sdk.plugins.XJChannels;
import com.pridevio.other.sdk.BMChannelsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example's channel start: the same game built with the channel plug-in (BMChannelsSDK over the
 * channel SDK stand-in), started as ExampleMain starts the official build. Run with:
 * mvn -q test -Dtest=ChannelExampleMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExampleMain {

    @Test
    public void start() throws Exception {
        addChannel();
        new ExampleMain().start();
    }

    /**
     * The host's hand-over: on a device the plug-in scan finds BMChannelsSDK in the channel APK's dex; a
     * JVM host has no dex, so the host adds it to the plug-in layer once the application has started.
     */
    public static void addChannel() {
        XJChannels.getInstance().addYyChannels(new BMChannelsSDK());
        System.out.println("[host] channel build: BMChannelsSDK added; init, login and pay go through the channel");
    }
}
