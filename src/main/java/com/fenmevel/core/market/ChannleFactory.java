/*
 * Picks the single channel implementation the app uses. On the first getInstance the constructor
 * installs OfficialChannle as a fallback, reads CHANNLE_TYPE from metadata, turns it into a class
 * name and replaces the fallback with an instance created by reflection; any failure keeps the
 * fallback. CreateChannle returns that same instance on every call.
 */
package com.fenmevel.core.market;

import android.text.TextUtils;

import com.fenmevel.core.market.channle.OfficialChannle;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

import java.lang.reflect.Constructor;

/**
 * 根据渠道号构建对应的Channle
 * 其中Channle是使用反射机制创建，所以Channle的类名需要首字母大写并在后面加Channle。
 */
public class ChannleFactory {

    public static final String Official = "Official";
    public static final String BAIDU = "baidu";
    public static final String TOUTIAO = "toutiao";
    public static final String GDT = "gdt";

    private IChannle channle;
    private String channelType = "";
    private static ChannleFactory instance;

    /**
     * Holding the class lock around the check means concurrent first calls still create only one
     * factory; every call takes the lock.
     */
    public static ChannleFactory getInstance() {
        synchronized (ChannleFactory.class) {
            if (instance == null) {
                instance = new ChannleFactory();
            }
        }
        return instance;
    }

    private ChannleFactory() {
        channle = new OfficialChannle();
        try {
            channelType = Utils.getMetaData("CHANNLE_TYPE");
            if (!TextUtils.isEmpty(channelType)) {
                // Only the first letter is upper-cased, so abc becomes Abc and loads AbcChannle in
                // the channle package; a one-letter value also works because substring(1) is
                // empty.
                channelType = channelType.substring(0, 1).toUpperCase() + channelType.substring(1);
            } else {
                channelType = Official;
            }
            LogUtil.d("channleType:" + channelType);
            Class<?> cls = Class.forName("com.fenmevel.core.market.channle." + channelType + "Channle");
            // getConstructor finds only a public no-argument constructor; a class without one
            // throws, and the catch keeps OfficialChannle.
            Constructor<?> ctor = cls.getConstructor();
            channle = (IChannle) ctor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IChannle CreateChannle() {
        if (channle == null) {
            channle = new OfficialChannle();
        }

        return channle;
    }
}
