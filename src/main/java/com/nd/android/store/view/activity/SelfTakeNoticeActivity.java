/*
 * Shows an HTML notice in a WebView after rewriting image tags that reference content-service ids.
 * onCreate reads the HTML from the intent. replaceDentryIdWithUrl scans it tag by tag and rewrites
 * the mNoticeData field in place. The rewritten field is then loaded with no base URL. Links open
 * inside the same WebView.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.android.store.R;
import com.nd.android.store.util.AppUtils;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfTakeNoticeActivity extends NewStoreBaseActivity {

    private String mNoticeData;

    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_self_take_notice);
        initViews();

        mNoticeData = getIntent().getStringExtra("self_take_notice");
        if (!TextUtils.isEmpty(mNoticeData)) {
            // The argument is only scanned; the rewrite goes to mNoticeData, which must finish
            // before the load below.
            replaceDentryIdWithUrl(mNoticeData);
            mWebview.loadDataWithBaseURL(null, mNoticeData, "text/html", "utf-8", null);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.store_st_notice);
        mWebview = (WebView) findViewById(R.id.wv_st_notice);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView and returns true, so no other app is asked to
                // open it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel(); // Reject pages with invalid SSL certificates
            }
        });
    }

    /**
     * 处理返回键的响应
     *
     * @return true 表示处理了返回键, false 表示返回键事件将传递给系统
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * For each "<img" tag, reads its data-src and width attributes and replaces data-src="id" (quoted
     * or not) with src="url" throughout mNoticeData. It then recurses on the text after the tag.
     * Example: <img data-src="abc" width=300/> maps data-src to abc and width to 300.
     */
    private void replaceDentryIdWithUrl(String source) {
        // The recursion stops once the remaining text has no "<img".
        int begin = source.indexOf("<img");
        if (begin > -1) {
            int end = source.indexOf(">", begin);
            String imgstr = source.substring(begin + 4, end);
            // Attributes are split on single spaces and then on '=', so a value is only read when
            // it is written right after its name, as in width=300.
            String imgArgs[] = imgstr.trim().split(" ");
            HashMap<String, String> valueMap = new HashMap<String, String>();
            for (String s : imgArgs) {
                String kv[] = s.split("=");
                if (kv.length > 1) {
                    if (("data-src".equals(kv[0])) || ("width".equals(kv[0]))) {
                        String value = kv[1];
                        // Drops the surrounding quotes, if any, and a self-closing '/'.
                        valueMap.put(kv[0], value.replaceAll("^[\"']|[\"']?/?$", ""));
                    }
                }
            }
            if (valueMap.containsKey("data-src")) {
                String dentryId = valueMap.get("data-src");
                String imgUrl = "";
                // The width is turned into a size argument by AppUtils.getCsSize; without a width
                // the plain download URL is used.
                if (valueMap.containsKey("width")) {
                    String urlSize = valueMap.get("width");
                    imgUrl = CsManager.getDownCsUrlByRangeDen(dentryId, AppUtils.getCsSize(urlSize));
                } else {
                    imgUrl = CsManager.getDownCsUrlByRangeDen(valueMap.get("data-src"));
                }
                // Every occurrence in the whole notice is rewritten, quoted or not, but only where
                // the id is followed by whitespace, '/' or '>'; quoting keeps the id and URL
                // literal. For example, data-src='abc'/> becomes src="url"/>.
                mNoticeData = mNoticeData.replaceAll(String.format("data-src=[\"']?%s[\"']?(?=[\\s/>])", Pattern.quote(dentryId)), Matcher.quoteReplacement(String.format("src=\"%s\"", imgUrl)));
            }
            // Continues from the tag's closing '>', so each tag is read once.
            replaceDentryIdWithUrl(source.substring(end));
        }
    }


    /**
     * The whole notice HTML travels as one string extra.
     */
    public static void start(Context context, String noticeHtmlData) {
        Intent intent = new Intent(context, SelfTakeNoticeActivity.class);
        intent.putExtra("self_take_notice", noticeHtmlData);
        context.startActivity(intent);
    }
}
