/*
 * Text view that builds a price line with one segment per PriceInfo, joined by " + ". RMB segments
 * put the unit before a two-decimal amount. Other currencies put the formatted virtual amount
 * before the unit. Units can be given their own pixel size through setUnitSize.
 */
package com.nd.android.store.view.commonView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.NumberUtil;
import com.nd.android.store.util.StringUtils;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.bean.common.PriceInfo;

import java.util.List;
import java.util.Locale;

/**
 * 商品价格: 每种货币一段, 以 "+" 连接, 如 "¥ 12.50" 或 "100 积分 + 20 E币"。
 */
public class StorePriceView extends TextView {

    /**
     * Pixel size for the unit text. 0 leaves units at the view's own text size.
     */
    private int mUnitSize;

    public StorePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPriceNumSize(int dimenRes) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenRes));
    }

    public void setUnitSize(int dimenRes) {
        mUnitSize = getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * 单价
     */
    public void setPrice(List<PriceInfo> prices) {
        // Single price: quantity 1, no ship fee, normal price.
        setPrice(prices, 1, 0, false);
    }

    /**
     * 总价: 单价(会员价)乘以数量, 人民币另加运费
     */
    public void setPrice(List<PriceInfo> prices, int num, double shipFee, boolean isVip) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (PriceInfo price : prices) {
            // Adds " + " only between segments, never at the start.
            if (sb.length() > 0) {
                sb.append(" + ");
            }
            // VIP picks getVipPrice and otherwise getNewPrice. The chosen price and num go through
            // NumberUtil.doubleCalculate.
            double amount = NumberUtil.doubleCalculate(isVip ? price.getVipPrice() : price.getNewPrice(), num);
            ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(price.getCurrency());
            if (type == ServiceConstants.CURRENCY_TYPE.RMB) {
                appendUnit(sb, "¥ ");
                // shipFee is applied only to RMB segments. Locale.CHINA keeps a period as the
                // decimal separator, so 12.5 prints as "12.50".
                sb.append(String.format(Locale.CHINA, "%.2f", NumberUtil.doubleCalculate(amount, shipFee)));
            } else {
                sb.append(StringUtils.formatVirtualPrice(amount));
                // TOKENMONEY gets the e-money unit. Every other non-RMB currency gets the integral
                // unit.
                appendUnit(sb, type == ServiceConstants.CURRENCY_TYPE.TOKENMONEY
                        ? getContext().getString(R.string.store_unit_emoney) : getContext().getString(R.string.store_integral));
            }
        }
        setText(sb);
    }

    private void appendUnit(SpannableStringBuilder sb, String unit) {
        int start = sb.length();
        sb.append(unit);
        if (mUnitSize > 0) {
            // The span covers only the unit text just appended.
            sb.setSpan(new AbsoluteSizeSpan(mUnitSize), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
