// Stand-in for the mutual module's channel contract (vendor code that cannot be had): what a host channel calls.
package com.nd.sdp.android.module.mutual.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface IChannelHelper {

    void onInitChannel(Context context, ComponentBase component);

    void afterInitChannel(Context context, ComponentBase component);

    void onDestroyChannel();

    void dispatchChannelEvent(Context context, String methodName, MapScriptable data);

    Fragment getChannelFragment(String s);

    boolean goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);
}
