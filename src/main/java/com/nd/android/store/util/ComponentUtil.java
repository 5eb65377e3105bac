/*
 * Checks whether the host has loaded a component by asking AppFactory for it by ID.
 */
package com.nd.android.store.util;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 组件相关工具
 */
public class ComponentUtil {

    /**
     * 宿主是否加载了该组件
     */
    public static boolean isCmpRegistered(String componentId) {
        return AppFactory.instance().getComponent(componentId) != null;
    }
}
