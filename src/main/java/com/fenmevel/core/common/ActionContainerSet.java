/*
 * Keeps one process-wide registry of open action containers, keyed by the container class each one
 * reports or, failing that, its runtime class name. Containers register with add and leave with
 * remove. take looks a container up by key and hands it out only if it allows access. closeAll
 * closes every registered container and then empties the registry.
 */
package com.fenmevel.core.common;

import android.text.TextUtils;

import com.fenmevel.core.base.IActionContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 管理 已经处于打开状态的 活动，一般父弹窗活动 包含多个子弹窗活动
 *
 */
public final class ActionContainerSet {
   private    Map<String, IActionContainer> actionContainers ;
    private ActionContainerSet()
    {
        actionContainers = new HashMap<String, IActionContainer>();
    }
    private static ActionContainerSet actionContainerSet;
    /**
     * Creates the instance lazily inside a lock on the class, so concurrent first calls still
     * produce one object.
     */
    public static ActionContainerSet get() {
        synchronized (ActionContainerSet.class) {
            if (actionContainerSet == null) {
                actionContainerSet= new ActionContainerSet();
            }
        }
        return actionContainerSet;
    }
    /**
     * 获取唯一key
     * 如果activity有提供容器Class，则优先使用activity提供的容器Class来进行唯一性区分，否则使用类名。
     */
    private String getContainerKey(IActionContainer activity){
        if(activity == null){
            return null;
        }
        String container = activity.getContainerClass();
        if(TextUtils.isEmpty(container)){
            container =  activity.getClass().getName();
        }
        return container;
    }
    public  void add(IActionContainer actionContainer) {
        // A second container with the same key replaces the first, and closeAll will no longer
        // close the replaced one; a null container maps to the null key.
        actionContainers.put(getContainerKey(actionContainer),actionContainer);
    }

    public  void closeAll() {
        if(actionContainers!=null){
            // Iterates over a copy of the map, so a close call that removes entries from the live
            // map cannot break this loop; a failure in one close is printed and the rest still
            // run.
            Set<Entry<String, IActionContainer>> entries=new HashMap<String,IActionContainer>(actionContainers).entrySet();
            for (Entry<String, IActionContainer> stringIActionContainerEntry : entries) {
                IActionContainer actionContainer=stringIActionContainerEntry.getValue();
                if (actionContainer!= null) {
                    try {
                        actionContainer.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            actionContainers.clear();
        }
    }

    /**
     * 删除容器
     */
    public  void remove(IActionContainer actionContainer) {
        actionContainers.remove(getContainerKey(actionContainer));
    }
    public  <T extends IActionContainer> T take(String key) {
        IActionContainer actionContainer=actionContainers.get(key);
        if(actionContainer!=null&&actionContainer.allowAccess()){
            // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller;
            // null means the key is absent or access was refused.
            return (T) actionContainer;
        }
        return  null;
    }

}
