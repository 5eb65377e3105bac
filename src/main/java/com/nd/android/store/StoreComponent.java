/*
 * Store component loaded by the host. onInit reads the two payment-way properties into static
 * flags that other store code reads, and makes sure the shared ImageLoader is initialised before
 * any store page shows images.
 */
package com.nd.android.store;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 商城组件: 由宿主加载; 支付方式(支付宝/手机支付)由组件属性 showPayWayAli / showPayWayFzf 决定。
 * 商城的页面由各自的 start 方法打开, 组件不提供页面; 初始化时准备好图片加载器。
 */
public class StoreComponent extends ComponentBase {

    public static boolean SHOW_PAY_WAY_ALI;
    public static boolean SHOW_PAY_WAY_FZF;

    @Override
    public void onInit() {
        // Only the exact string "true" enables a payment way; a missing property or "TRUE" leaves
        // it false.
        SHOW_PAY_WAY_ALI = "true".equals(getProperty("showPayWayAli"));
        SHOW_PAY_WAY_FZF = "true".equals(getProperty("showPayWayFzf"));
        // 商城的图片由 ImageLoader 显示
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri uri) {
    }

    /**
     * Returns null because no page is served through the component.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
    }
}
