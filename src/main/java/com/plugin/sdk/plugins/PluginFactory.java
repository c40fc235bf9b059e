/*
 * Keeps a static registry from a plugin base type to a map of named plugin instances.
 * registerPlugin fills that map by loading each route class and letting it add entries, and
 * getPluginInstance returns the instances as a list, which XJADs, XJChannels and XJStatistics read
 * in attachBaseContext.
 */
package com.plugin.sdk.plugins;

import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Plugin实例工厂
 * 按类型（统计、广告、渠道）注册并获取 plugin 实例
 */

public class PluginFactory {
    /**
     * One entry per plugin type; a later registerPlugin call for the same type replaces its whole
     * map.
     */
    private static HashMap<Class,HashMap<String,Object>> registerMap = new HashMap<>();


    /**
     * 需要什么类型的Plugin 实例， 此方法 就回返回什么类型的
     * 该类型没有注册实例时返回 null
     */

    public static <Plugin> List<Plugin> getPluginInstance(Class<Plugin> clazz){
        HashMap hashMap = registerMap.get(clazz);
        // Returns null, not an empty list, when the type was never registered or its map is empty.
        return hashMap!=null && !hashMap.isEmpty()? instantiationClass(hashMap):null;
    }


    private static <Plugin> List<Plugin> instantiationClass(HashMap<String, Plugin> hashMap){
        // A new list of the map's values, so clearing it leaves the registry untouched; the order
        // follows HashMap iteration.
        return new ArrayList<>(hashMap.values());
    }


    /**
     *
     * 注册Plugin类
     * 实例化每个路由类，按类型回调对应的初始化方法填充新的实例表，
     * 然后用新表替换该类型原有的注册
     */

    public static void registerPlugin(Class plugin, Set<String> mRouteSet) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if(plugin!=null  && mRouteSet!=null){
            HashMap<String,Object> hashMap = new HashMap<>();
            Iterator<String> iterator = mRouteSet.iterator();
            while(iterator.hasNext()){
                // A name that fails to load throws before the put below, so the type's previous
                // registration stays in place.
                Class routeClass = Class.forName(iterator.next());
                if(IRouteLoad.class.isAssignableFrom(routeClass)){
                    IRouteLoad instance = (IRouteLoad) (routeClass.newInstance());
                    // Type checks run in the order statistics, ads, channels; any other type still
                    // registers an empty map.
                    if(MWStatistics.class.isAssignableFrom(plugin)){
                        instance.onInitStatistics(hashMap);
                    }else if(MWADs.class.isAssignableFrom(plugin)){
                        instance.onInitADs(hashMap);
                    }else if(MWChannels.class.isAssignableFrom(plugin)){
                        instance.onInitChannels(hashMap);
                    }
                }
            }

            registerMap.put(plugin,hashMap);
        }
    }


}
