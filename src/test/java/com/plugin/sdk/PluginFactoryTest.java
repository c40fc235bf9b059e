/*
 * Checks how PluginFactory sorts registered class names by plug-in base type. One BMChannelsSDK
 * name is offered to all three types, yet only the channel type hands out an instance, while the
 * other types give null rather than an empty list. A loadable class that extends none of the
 * types, such as String, registers nothing.
 */
package com.plugin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.plugins.PluginFactory;
import com.pridevio.other.sdk.BMChannelsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/** PluginFactory registers route classes and hands the plug-ins out by type. */
@RunWith(RobolectricTestRunner.class)
public class PluginFactoryTest {

    @Test
    public void aChannelRouteIsHandedOutAsAChannelOnly() throws Exception {
        Set<String> routes = Collections.singleton(BMChannelsSDK.class.getName());
        PluginFactory.registerPlugin(MWStatistics.class, routes);
        PluginFactory.registerPlugin(MWADs.class, routes);
        PluginFactory.registerPlugin(MWChannels.class, routes);

        List<MWChannels> channels = PluginFactory.getPluginInstance(MWChannels.class);
        assertEquals(1, channels.size());
        assertTrue(channels.get(0) instanceof BMChannelsSDK);
        assertNull(PluginFactory.getPluginInstance(MWStatistics.class));
        assertNull(PluginFactory.getPluginInstance(MWADs.class));
    }

    @Test
    public void classesThatAreNoRoutesAreSkipped() throws Exception {
        // String loads without trouble, so this tests the check on the base type rather than a
        // failed class lookup, and the channel type again gives null.
        PluginFactory.registerPlugin(MWChannels.class, Collections.singleton(String.class.getName()));
        assertNull(PluginFactory.getPluginInstance(MWChannels.class));
    }
}
