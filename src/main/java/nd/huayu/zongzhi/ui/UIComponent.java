/*
 * Routes this component's page URLs to activities. onInit sets up the network core with the
 * application context, and afterInit passes the host environment to AppConfig. goPage opens the
 * matching activity directly. getPage only wraps the people and mine pages in a PageWrapper. The
 * remaining lifecycle and login hooks add nothing to the base class.
 */
package nd.huayu.zongzhi.ui;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.huayu.zongzhi.ui.base.AppConfig;
import nd.huayu.zongzhi.ui.view.LocateActivity;
import nd.huayu.zongzhi.ui.view.MyVoiceActivity;
import nd.huayu.zongzhi.ui.view.PeopleVoiceActivity;
import nd.sdp.common.leaf.core.init.LeafCoreInitializer;

public class UIComponent extends ComponentBase {
    static final String PEOPLE_PAGE_URL = "cmp://com.nd.sdp.component.zz-voice-comp/people";//百姓发声 url
    static final String MINE_PAGE_URL = "cmp://com.nd.sdp.component.zz-voice-comp/mine";//我的声音 url
    static final String LOCATE_PAGE_URL = "cmp://com.nd.sdp.component.zz-voice-comp/locate";//定位 url

    @Override
    public void onInit() {
        LeafCoreInitializer.init(getContext().getApplicationContext());

    }

    @Override
    public void afterInit() {
        super.afterInit();
        AppConfig.init(getEnvironment());//初始化一些参数

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (PEOPLE_PAGE_URL.equals(pageUri.getPageUrl())) {
            PeopleVoiceActivity.start(context,true);
        } else if (MINE_PAGE_URL.equals(pageUri.getPageUrl())) {
            MyVoiceActivity.start(context);
        } else if (pageUri.getPageUrl().startsWith(LOCATE_PAGE_URL)) {
            // Each value is read with URL decoding, so an encoded title reaches LocateActivity as
            // plain text.
            String lng = pageUri.getParamHaveURLDecoder("lng");
            String lat = pageUri.getParamHaveURLDecoder("lat");
            String title = pageUri.getParamHaveURLDecoder("title");
            LocateActivity.start(context, lng, lat, title);
        }

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        // Uses exact string cases only, so a locate URL or any unknown URL returns null. A null
        // page URL throws NullPointerException, since switch on a String dereferences it.
        switch (pageUri.getPageUrl()) {
            case PEOPLE_PAGE_URL:
                pageWrapper = new PageWrapper(PeopleVoiceActivity.class.getName());
                break;
            case MINE_PAGE_URL:
                pageWrapper = new PageWrapper(MyVoiceActivity.class.getName());
                break;
        }
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        super.loginInEvent(mapScriptable);

    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
    }
}
