/*
 * Plugs the exam center into the app factory's component lifecycle and routes its page and event
 * calls to the shared ExamCenterPlatformHelper. onInit stores the running component in a static
 * field and registers a deferred ready observable. The platform setup in init runs only when that
 * observable is subscribed, and then only once. afterInit sets up ElearningConfigs, finishes the
 * helper's setup and registers a test event. onDestroy, receiveEvent, goPage and getPage pass
 * straight through to the helper.
 */
package com.nd.hy.android.e.exam.center.main;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.common.ExamCenterBundleKey;
import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterPlatformHelper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ExamCenterComponent extends ComponentBase {

    /**
     * Assigned in onInit and read by the static getComponentId and init; it stays null until the
     * framework calls onInit.
     */
    private static ExamCenterComponent mExamCenterComponent;

    //cmp://[appid]/[...]
    //com.nd.hy.e-exam
    private final static String CMP_PAGE_EXAM_HOST = "cmp://com.nd.hy.e-exam/";


    /**
     * ready() is only built here. Because it uses Observable.defer, init does not run until
     * something subscribes to the registered observable.
     */
    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        //设置hermesFrameBase 运行环境
        AppContextUtil.setIsReady(true);
        mExamCenterComponent = this;
        LazyInitManager.putReadyObservable(ExamCenterBundleKey.KEY_HERMES_INIT, ready());
    }

    /**
     * Returns an empty string before onInit has run, so callers always get a non-null id.
     */
    public static String getComponentId() {
        return mExamCenterComponent == null ? "" : mExamCenterComponent.getId();
    }

    /**
     * Read and written only inside the static synchronized init, so the class lock guards it.
     */
    private static boolean sHasInit = false;

    /**
     * A missing component leaves sHasInit false, so a later call made after onInit can still
     * succeed. Once the flag is set, every further call returns early. The helper ignores onInit
     * calls after its first one, so if ExamCenterChannelHelper initialized it first, the host
     * passed here is not applied.
     */
    public synchronized static void init() {
        if (sHasInit) {
            Ln.d("sHasInit is true.");
            return;
        }

        Ln.d("start");

        if (mExamCenterComponent == null) {
            Ln.e("fail, mExamCenterComponent is null.");
            return;
        }

        ExamCenterPlatformConfig platformConfig = new ExamCenterPlatformConfig.Builder()
                .setEnvironment(mExamCenterComponent.getEnvironment())
                .setCmpPageHost(CMP_PAGE_EXAM_HOST)
                .build();

        ExamCenterPlatformHelper.getInstance().onInit(mExamCenterComponent.getContext(), platformConfig);
        sHasInit = true;

        Ln.d("end");
    }

    /**
     * init runs at subscription time, not when ready is called. Each subscription calls it again,
     * and the sHasInit guard makes repeats harmless. The work runs on an io thread and true is
     * delivered on the main thread.
     */
    public static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return initAndGetReady();
            }

            public Observable<Boolean> initAndGetReady() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ElearningConfigs is set from the environment before the helper's afterInit runs.
     */
    @Override
    public void afterInit() {
        super.afterInit();
        Ln.d("start");
        //初始化 ElearningConfigs
        ElearningConfigs.init(getEnvironment());
        ExamCenterPlatformHelper.getInstance().afterInit();

        //测试
        registerTestEvent();

        Ln.d("end");
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }


    /**
     * The helper sees every event first; the base class result is what the caller gets back.
     */
    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable data) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, methodName, data);
        return super.receiveEvent(context, methodName, data);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ExamCenterPlatformHelper.getInstance().goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ExamCenterPlatformHelper.getInstance().getPage(context, pageUri);
    }

    /**
     * Left empty: result-based navigation does nothing for this component.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    /**
     * Binds TEST_EVENT_JUMP to this component's mutual_location method. receiveEvent forwards that
     * method to the helper's mutual_location branch, which applies a tag filter.
     */
    private void registerTestEvent() {
        final String TEST_EVENT_JUMP = "TEST_EVENT_JUMP";
        final String TEST_LOCATION = "mutual_location";

        registerEvent(TEST_EVENT_JUMP, TEST_LOCATION);
    }

    /**
     * Registers the event under this component's id, with the given method name as the handler.
     */
    private void registerEvent(String event, String methodName) {
        AppFactory.instance().registerEvent(getContext(), event, getId(), methodName, false);
    }
}
