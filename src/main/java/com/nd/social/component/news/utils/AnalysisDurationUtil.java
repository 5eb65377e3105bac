/*
 * Measures how long each category stays shown and reports it as an analytics event. A start call
 * stamps the current time under the category id in an in-memory map, and the matching stop call
 * removes that stamp and sends the elapsed milliseconds. commitLastAnalysis does the same for the
 * id stored by setLastCateId, so callers can pause and resume the current category without passing
 * it again. One shared instance holds the map until destroy clears it.
 */
package com.nd.social.component.news.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.social.nnv.library.jscall.AnlysisTools;

import java.util.HashMap;
import java.util.Map;

public class AnalysisDurationUtil {
    /**
     * Shared instance; once destroy sets it to null, the next getInstance builds a fresh one.
     */
    private static AnalysisDurationUtil instance;
    private Map<String, Long> lastStartTimeMap = new HashMap<>(1);
    private Context context;

    private String lastCateId;


    private AnalysisDurationUtil(Context context){
        // Keeps only the application context, so the long-lived singleton does not hold an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalysisDurationUtil getInstance(Context context){
        // Only the first caller's context is used; contexts passed in later calls are ignored.
        if(instance == null)
            instance = new AnalysisDurationUtil(context);
        return instance;
    }

    public void commitAnalysis(String cateId, boolean isStartAnalysis){
        if(!TextUtils.isEmpty(cateId)){
            if(isStartAnalysis){
                // A second start for the same id overwrites the earlier stamp, so only the latest
                // start counts.
                getTimeMap().put(cateId, System.currentTimeMillis());
            }else{
                triggerEvent(cateId);
            }
        }
    }

    public void commitLastAnalysis(boolean isStartAnalysis){
        if(!TextUtils.isEmpty(lastCateId )){
            if(isStartAnalysis){
                getTimeMap().put(lastCateId, System.currentTimeMillis());
            }else{
                triggerEvent(lastCateId);
            }
        }
    }

    private void triggerEvent(String cateId) {
        long last = 0;
        if(getTimeMap().containsKey(cateId)){
            // Removing the stamp means each start reports at most once. A stop with no start
            // leaves last at 0, and nothing is sent.
            last = getTimeMap().remove(cateId);
        }
        long duration = System.currentTimeMillis() - last;
        if(last > 0 && duration > 0){
            Map<String, String> extParam = new HashMap<>();
            extParam.put("cateId", cateId);
            // The duration is sent as milliseconds narrowed to int under the key "cateId". For
            // example, a start at 1000 and a stop at 4500 report 3500.
            AnlysisTools.getInstance(context).onEventValue("social_news_log_category", extParam, (int) duration);
        }
    }

    private Map<String, Long> getTimeMap(){
        if(lastStartTimeMap == null)
            lastStartTimeMap = new HashMap<>(1);

        return lastStartTimeMap;
    }

    public void destroy(){
        if(lastStartTimeMap != null)
            lastStartTimeMap.clear();

        instance = null;
    }

    public String getLastCateId() {
        return lastCateId;
    }

    public void setLastCateId(String lastCateId) {
        this.lastCateId = lastCateId;
    }
}
