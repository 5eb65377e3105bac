/*
 * Shows a goods detail HTML in a WebView after rewriting its image tags, and offers a button that
 * scrolls back to the top. The HTML comes in through the fragment arguments, and onCreate rewrites
 * it before onCreateView loads it, so the WebView always gets the edited text. Each img tag with a
 * data-src value has that attribute replaced by a src URL from CsManager, sized from the tag's
 * width when one is given. Scrolling past one view height shows the to-top button, and tapping it
 * scrolls to 0 and retries until the position reads 0.
 */
package com.nd.android.store.view.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.android.store.R;
import com.nd.android.store.view.widget.ObservableWebView;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsImgDetailFragment extends Fragment {
    private View mToTopView;
    private ObservableWebView mImgDetailWv;
    private String mSourceHtml;

    /**
     * Stores the HTML under the argument key that onCreate reads back; fragment arguments are kept
     * by the framework when the fragment is recreated.
     */
    public static Fragment getInstance(String sourceHtml) {
        Fragment fragment = new GoodsImgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_detail_html", sourceHtml);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSourceHtml = getArguments().getString("goods_detail_html");
        // Must run after mSourceHtml is assigned, because the rewrite stores its results in that
        // field rather than returning them.
        replaceDentryIdWithUrl(mSourceHtml);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.store_layout_goods_img_detail, null, false);
        mImgDetailWv = (ObservableWebView) contentView.findViewById(R.id.wv_goods_detail_img);
        mToTopView = contentView.findViewById(R.id.iv_to_top);
        mImgDetailWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding with it.
                handler.cancel();
            }
        });
        // Shows the button once the scroll passes one view height, e.g. y = 900 with an 800 px
        // high view, and hides it below that; at exactly the height nothing changes. The
        // visibility checks avoid setting the same state repeatedly.
        mImgDetailWv.setOnWebviewScrollListener(new ObservableWebView.IOnWebViewScroll() {
            @Override
            public void onScroll(int curX, int curY, int oldX, int oldY) {
                //计算底部需要显示的Layout显示和隐藏
                if (curY > mImgDetailWv.getHeight() && mToTopView.getVisibility() != View.VISIBLE) {
                    mToTopView.setVisibility(View.VISIBLE);
                } else if (curY < mImgDetailWv.getHeight() && mToTopView.getVisibility() != View.GONE) {
                    mToTopView.setVisibility(View.GONE);
                }
            }
        });
        mToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTop();
            }
        });
        mImgDetailWv.loadDataWithBaseURL(null, mSourceHtml, "text/html", "utf-8", null);
        return contentView;
    }

    /**
     * After jumping to 0, checks again 50 ms later and repeats while getScrollY is above 0, so the
     * loop only ends once the WebView reports the top.
     */
    private void goToTop() {
        mImgDetailWv.scrollTo(0, 0);
        mImgDetailWv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mImgDetailWv.getScrollY() > 0) {
                    goToTop();
                }
            }
        }, 50);
    }

    /**
     * Handles one <img> tag per call, then recurses on the text from that tag's '>'. Attributes
     * are split on single spaces and on '='. A value may be quoted or not, and a self-closing '/'
     * is dropped, e.g. data-src="abc", data-src=abc and data-src="abc"/ give abc. Replacements
     * are made in mSourceHtml, not in the argument, so the whole document is edited.
     */
    private void replaceDentryIdWithUrl(String sourceHtml) {
        int start = sourceHtml.indexOf("<img");
        if (start > -1) {
            int end = sourceHtml.indexOf(">", start);
            // For <img data-src="abc" width=200> this is the text between "<img" and ">", which
            // after trim splits on spaces into data-src="abc" and width=200.
            String imgstr = sourceHtml.substring(start + 4, end);
            String[] imgArgs = imgstr.trim().split(" ");
            HashMap<String, String> valueMap = new HashMap<>();
            for (String s : imgArgs) {
                String[] valuePair = s.split("=");
                if (valuePair.length > 1) {
                    if ("data-src".equals(valuePair[0]) || "width".equals(valuePair[0])) {
                        String value = valuePair[1];
                        // Only data-src and width are kept, and a later duplicate overwrites an
                        // earlier one.
                        valueMap.put(valuePair[0], value.replaceAll("^[\"']|[\"']?/?$", ""));
                    }
                }
            }
            if (valueMap.containsKey("data-src")) {
                String dentryId = valueMap.get("data-src");
                String imgUrl;
                if (valueMap.containsKey("width")) {
                    // A width of "200", for example, asks for SIZE_240 through getCsSize.
                    imgUrl = CsManager.getDownCsUrlByRangeDen(dentryId, getCsSize(valueMap.get("width")));
                } else {
                    imgUrl = CsManager.getDownCsUrlByRangeDen(valueMap.get("data-src"));
                }
                // Replaces every occurrence of that exact data-src attribute, quoted or not.
                mSourceHtml = mSourceHtml.replaceAll(String.format("data-src=[\"']?%s[\"']?(?=[\\s/>])", Pattern.quote(dentryId)), Matcher.quoteReplacement(String.format("src=\"%s\"", imgUrl)));
            }
            // The remainder starts at this tag's '>', so the next indexOf finds the following img
            // tag; the recursion stops when none is left, one call per tag.
            replaceDentryIdWithUrl(sourceHtml.substring(end));
        }
    }

    /**
     * Picks the smallest preset not below the width: 200 gives SIZE_240, 80 gives SIZE_80, 1000
     * gives SIZE_960, and zero or negative values give SIZE_80. Text that is not an integer, e.g.
     * "50%", falls back to SIZE_480.
     */
    public static CsManager.CS_FILE_SIZE getCsSize(String widthStr) {
        CsManager.CS_FILE_SIZE size;
        int width;
        try {
            width = Integer.parseInt(widthStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return CsManager.CS_FILE_SIZE.SIZE_480;
        }
        if (width <= 80 ) {
            size = CsManager.CS_FILE_SIZE.SIZE_80;
        } else if (width <= 120) {
            size = CsManager.CS_FILE_SIZE.SIZE_120;
        } else if (width <= 160) {
            size = CsManager.CS_FILE_SIZE.SIZE_160;
        } else if (width <= 240) {
            size = CsManager.CS_FILE_SIZE.SIZE_240;
        } else if (width <= 320) {
            size = CsManager.CS_FILE_SIZE.SIZE_320;
        } else if (width <= 480) {
            size = CsManager.CS_FILE_SIZE.SIZE_480;
        } else if (width <= 640) {
            size = CsManager.CS_FILE_SIZE.SIZE_640;
        } else {
            size = CsManager.CS_FILE_SIZE.SIZE_960;
        }
        return size;
    }
}
