/*
 * Entry component for the complaint screens. Initialisation sets up the image loader and the core
 * library, then makes the app's resources follow the default locale and configures server settings
 * for the environment and language. Three page URLs are routed to activities. Login and logout
 * both reset the report and favorite clients.
 */
package nd.sdp.zongzhi.complaint;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.Keep;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Locale;

import nd.sdp.common.leaf.core.init.LeafCoreInitializer;
import nd.sdp.zongzhi.complaint.config.FavoriteClient;
import nd.sdp.zongzhi.complaint.config.ReportClient;
import nd.sdp.zongzhi.complaint.config.ServerConfig;
import nd.sdp.zongzhi.complaint.view.ComplaintActivity;
import nd.sdp.zongzhi.complaint.view.EventDetailActivity;
import nd.sdp.zongzhi.complaint.view.MyComplaintActivity;

@Keep
public class UIComponent extends ComponentBase {

    //投诉
    static final String COMPLAINT_PAGE_URL = "cmp://com.nd.sdp.component.zz-complaint-comp/complaint";
    //我的投诉
    static final String MY_COMPLAINT_PAGE_URL = "cmp://com.nd.sdp.component.zz-complaint-comp/mycomplaint";
    //投诉事件详情
    public static final String COMPLAINT_DETAIL_PAGE_URL="cmp://com.nd.sdp.component.zz-complaint-comp/complaintdetail";

    @Override
    public void onInit() {
        ImageLoaderIniter.INSTANCE.init();
        LeafCoreInitializer.init(getContext().getApplicationContext());
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Writes the default locale into the application-wide resource configuration, so lookups
        // through the application context follow it. The same language code is then passed to
        // ServerConfig.
        Resources resources = getContext().getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = Locale.getDefault();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        ServerConfig.configure(getEnvironment(), Locale.getDefault().getLanguage());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The first two URLs must match exactly. The detail URL only has to be a prefix, so text
        // after it, such as query parameters, still matches.
        if (COMPLAINT_PAGE_URL.equals(pageUri.getPageUrl())) {
            ComplaintActivity.start(context, true);
        } else if (MY_COMPLAINT_PAGE_URL.equals(pageUri.getPageUrl())) {
            MyComplaintActivity.start(context);
        }else if(pageUri.getPageUrl().startsWith(COMPLAINT_DETAIL_PAGE_URL)){
            // id and comment are read URL-decoded. comment is true only for "true" in any letter
            // case, and a missing value gives false.
            EventDetailActivity.start(context,pageUri.getParamHaveURLDecoder("id"),"true".equalsIgnoreCase(pageUri.getParamHaveURLDecoder("comment")));
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper wrapper = null;
        // Only the complaint and my-complaint pages have wrappers; the detail URL and any other
        // URL return null. A null page URL throws NullPointerException in this switch.
        switch (pageUri.getPageUrl()) {
            case COMPLAINT_PAGE_URL:
                wrapper = new PageWrapper(ComplaintActivity.class.getName());
                break;
            case MY_COMPLAINT_PAGE_URL:
                wrapper = new PageWrapper(MyComplaintActivity.class.getName());
                break;
        }
        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        // On login the clients are reset before the base handling, and on logout after it.
        ReportClient.reset();
        FavoriteClient.reset();
        super.loginInEvent(mapScriptable);
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        ReportClient.reset();
        FavoriteClient.reset();
    }


}
