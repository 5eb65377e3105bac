/*
 * Registers the launcher as an app-framework component reached at the cmp URL built from CMP_URL
 * and PAGE_NAME. Only goPage does any work: for the "launcher" page it reads the URL-decoded pkg,
 * view and downUrl parameters and passes them to LauncherActivity.start. That activity then
 * decides whether to open an app, launch an activity or offer a download. Other page names are
 * ignored, getPage supplies no page, and the lifecycle and login hooks only defer to the base
 * class.
 */
package nd.sdp.common.launcher;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.common.launcher.view.LauncherActivity;

public class TheComponent extends ComponentBase{

    final static String CMP_URL = "cmp://nd.sdp.common.app-launcher/";

    final static String PAGE_NAME = "launcher";

    final static String PAGE_URL = CMP_URL + PAGE_NAME;


    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        if(PAGE_NAME.equals(uri.getPageName())) {
            Log.d("Launcher", "pkg = " + uri.getParamHaveURLDecoder("pkg") + "\n"
                    + "view = " + uri.getParamHaveURLDecoder("view") + "\n"
                    + "downUrl = " + uri.getParamHaveURLDecoder("downUrl"));
            LauncherActivity.start(context, uri.getParamHaveURLDecoder("pkg"), uri.getParamHaveURLDecoder("view"), uri.getParamHaveURLDecoder("downUrl"));
        }
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {

    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        super.loginInEvent(mapScriptable);
    }
}
