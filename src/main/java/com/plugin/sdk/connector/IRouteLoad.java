package com.plugin.sdk.connector;

import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;

import java.util.HashMap;

/**
 * Registration hooks called by PluginFactory on every plugin class found by the scan. Each hook
 * receives the name-to-instance map of one plugin type; by default a plugin of that type puts
 * itself in under its simple class name, and a plugin of another type adds nothing.
 */
public interface IRouteLoad {

    default void onInitStatistics(HashMap<String, Object> hashMap) {
        if (this instanceof MWStatistics) {
            hashMap.put(getClass().getSimpleName(), this);
        }
    }

    default void onInitADs(HashMap<String, Object> hashMap) {
        if (this instanceof MWADs) {
            hashMap.put(getClass().getSimpleName(), this);
        }
    }

    default void onInitChannels(HashMap<String, Object> hashMap) {
        if (this instanceof MWChannels) {
            hashMap.put(getClass().getSimpleName(), this);
        }
    }
}
