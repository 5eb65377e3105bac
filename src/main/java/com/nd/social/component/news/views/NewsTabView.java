/*
 * Horizontal tab strip built from titles. setTitle rebuilds one equally weighted item per title
 * and selects the first; a click selects that item and then passes its index to the listener.
 * selectTab only toggles the selected state of the children, so calling it directly does not
 * notify the listener.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.social.news.R;

/**
 * tab条：每个标题一个 {@link NewsTabItemView}，点击选中并通知监听
 */
public class NewsTabView extends LinearLayout {

    private OnTabSelectedListener tabSelectedListener;

    public NewsTabView(Context context) {
        super(context);
    }

    public NewsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String... titles) {
        removeAllViews();
        int defColor = getResources().getColor(R.color.news_tab_text_normal);
        int selColor = getResources().getColor(R.color.news_tab_text_selected);
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int pos = i;
            NewsTabItemView item = new NewsTabItemView(getContext());
            item.initView(null, defColor, selColor);
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(pos);
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onSelected(pos);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With no titles there are no children, so this selects nothing.
        selectTab(0);
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void selectTab(int pos) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == pos);
            getChildAt(i).invalidate();
        }
    }

    public interface OnTabSelectedListener {
        void onSelected(int pos);
    }
}
