/*
 * Resolves six component page URLs. Five lead to web addresses read from component properties, and
 * one opens a local test screen. testMode chooses between the pre-release and formal property for
 * each page based on the runtime environment. goPage navigates at once, while getPage returns a
 * PageWrapper for the same destinations. The lifecycle, result and login hooks add nothing to the
 * base class.
 */
package nd.sdp.common.leaf.h5;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.common.leaf.h5.view.TestActivity;

public class H5Component extends ComponentBase {

    static final String COMPONENT_URL = "cmp://nd.sdp.common.leafh5/";
    static final String PAGE_URL_FIRST = COMPONENT_URL + "first";
    static final String PAGE_URL_SECOND = COMPONENT_URL + "second";
    static final String PAGE_URL_THIRD = COMPONENT_URL + "third";
    static final String PAGE_URL_FOURTH = COMPONENT_URL + "fourth";
    static final String PAGE_URL_FIFTH = COMPONENT_URL + "fifth";

    static final String PAGE_URL_TEST = COMPONENT_URL + "test";

    /**
     * DEV, TEST, PRESSUER_TEST and PRE_FORMAL select the "...PreUrl" properties; any other
     * environment selects "...FormalUrl".
     */
    boolean testMode() {
        boolean test;
        switch (getEnvironment()) {
            case DEV:
            case TEST:
            case PRESSUER_TEST:
            case PRE_FORMAL:
                test = true;
                break;
            default:
                test = false;
                break;
        }
        return test;
    }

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

    /**
     * The page URL must equal one of the constants exactly; any other value does nothing. The
     * environment is read once per call.
     */
    @Override
    public void goPage(Context currentContext, PageUri uri) {
        boolean test = testMode();
        if (PAGE_URL_FIRST.equals(uri.getPageUrl())) {
            AppFactory.instance().goPage(currentContext, test ? getProperty("firstPreUrl") : getProperty("firstFormalUrl"));
        } else if (PAGE_URL_SECOND.equals(uri.getPageUrl())) {
            AppFactory.instance().goPage(currentContext, test ? getProperty("secondPreUrl") : getProperty("secondFormalUrl"));
        } else if (PAGE_URL_THIRD.equals(uri.getPageUrl())) {
            AppFactory.instance().goPage(currentContext, test ? getProperty("thirdPreUrl") : getProperty("thirdFormalUrl"));
        } else if (PAGE_URL_FOURTH.equals(uri.getPageUrl())) {
            AppFactory.instance().goPage(currentContext, test ? getProperty("fourthPreUrl") : getProperty("fourthFormalUrl"));
        } else if (PAGE_URL_FIFTH.equals(uri.getPageUrl())) {
            AppFactory.instance().goPage(currentContext, test ? getProperty("fifthPreUrl") : getProperty("fifthFormalUrl"));
        } else if (PAGE_URL_TEST.equals(uri.getPageUrl())) {
            TestActivity.start(currentContext);
        }
    }

    @Override
    public PageWrapper getPage(Context currentContext, PageUri uri) {
        PageWrapper wrapper = null;

        boolean test = testMode();

        String url = null;
        // This switch uses the same property pairs as goPage, so a new page must be added in both
        // places. A null page URL throws NullPointerException here, which the equals checks in
        // goPage do not.
        switch (uri.getPageUrl()) {
            case PAGE_URL_FIRST:
                url = test ? getProperty("firstPreUrl") : getProperty("firstFormalUrl");
                break;
            case PAGE_URL_SECOND:
                url = test ? getProperty("secondPreUrl") : getProperty("secondFormalUrl");
                break;
            case PAGE_URL_THIRD:
                url = test ? getProperty("thirdPreUrl") : getProperty("thirdFormalUrl");
                break;
            case PAGE_URL_FOURTH:
                url = test ? getProperty("fourthPreUrl") : getProperty("fourthFormalUrl");
                break;
            case PAGE_URL_FIFTH:
                url = test ? getProperty("fifthPreUrl") : getProperty("fifthFormalUrl");
                break;
            // The test page gets its wrapper directly. url stays null, so the lookup below does
            // not replace it.
            case PAGE_URL_TEST:
                wrapper = new PageWrapper(TestActivity.class.getName());
                break;
        }
        // An unknown URL, or an empty or missing property, returns null. Otherwise the resolved
        // address is handed to the factory's getPage.
        if (!TextUtils.isEmpty(url)) {
            wrapper = AppFactory.instance().getPage(currentContext, new PageUri(url));
        }
        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener icallBackListener) {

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
