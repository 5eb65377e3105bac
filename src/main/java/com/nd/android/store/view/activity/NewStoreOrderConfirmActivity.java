/*
 * Order confirmation screen for buying one SKU of a goods item. It reads the goods, the chosen
 * SKU, the argument text and the quantity from the launching Intent, and lets the user pick
 * express delivery or self pickup, a pay method and an optional gift receiver. It then creates and
 * pays the order through PayUtil. A price list with a single RMB entry is paid through Alipay or
 * the mobile pay route after an amount check; any other price list is checked against the user's
 * gold and e-money from the PBL service and paid as a virtual order. Background loads run through
 * postCommand and fill shared fields that buyNow validates, and PayUtil callbacks decide when to
 * open the pay result screen and finish.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pblsdk.PBLServiceFactory;
import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.store.R;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.ComponentUtil;
import com.nd.android.store.util.NumberUtil;
import com.nd.android.store.util.StringUtils;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.util.pay.PayUtil;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.store.view.widget.BuyNumCounter;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesLastInfo;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import utils.DaoExceptionHandler;
import utils.LogUtils;

/**
 * 商城 Activity:订单确认页面
 */
public class NewStoreOrderConfirmActivity extends NewStoreBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the address, contact, pickup point and pickup person screens;
     * onActivityResult branches on them to tell which result arrived.
     */
    private static final int REQUEST_SELECT_ADDRESS = 1;
    private static final int REQUEST_SELECT_CONTACT = 2;
    private static final int REQUEST_SELECT_SELF_TAKE = 3;
    private static final int REQUEST_EDIT_PERSON = 4;

    /**
     * Display text of the chosen SKU arguments, shown as-is under the product name.
     */
    private String mSelectedArgs;
    private SkuInfo mSelectedSkuInfo;

    private GoodsDetailInfo mProductInfo;
    private String mProductId;
    private boolean mIsVip;
    private boolean mIsRealMoney;
    /**
     * Id of the chosen delivery address. Null means none: buyNow then blocks express orders, and
     * tapping the receiver panel opens the create-address screen instead of the address list.
     */
    private String mAddressId;
    /**
     * Set once the default address request ends, on success or failure; until then onClick ignores
     * taps on the receiver panel.
     */
    private boolean mIsGetDefaultFinished;
    /**
     * Guard so the default address is requested only the first time express delivery is selected.
     */
    private boolean mIsDefaultAddGot;
    /**
     * Pickup point id, then pickup name and phone; buyNow requires all three to be non-empty
     * before a self pickup order is sent.
     */
    private String mSelfTakeInfoId;
    private String mSelfTakeUserName;
    private String mSelfTakePhoneNo;
    /**
     * Guard so the last self pickup info is requested only the first time self pickup is selected.
     */
    private boolean mIsLastStGot;
    /**
     * User id picked in the contact chooser; required by buyNow whenever the gift box is checked.
     */
    private String mGiftReceiver;
    /**
     * Current quantity, seeded from the Intent and then kept in step with the counter through its
     * change listener.
     */
    private int mToBuyNum;
    private int mStrategyNum = -1;// 策略限制的购买数,不限制时为-1
    /**
     * Maximum given to the counter: the SKU inventory, lowered to mStrategyNum when that limit is
     * smaller.
     */
    private int mCanBuyNum;
    private double mShipFee;
    private double mCanGet;
    private double mVipDiscount;

    private String mDentryId;
    private String mName;

    /**
     * True only for real-money, non-virtual goods; the ship fee row is filled only then.
     */
    private boolean mToShowShipFee;

    // 与虚拟币支付相关
    private double mNeededIntegral;
    /**
     * The needed pair is written by checkVirtualMoney for the current quantity; the Pbl pair holds
     * the balances returned by the PBL user service.
     */
    private double mNeededEMoney;
    private double mPblIntegral;
    private double mPblEMoney;

    private boolean mIsVirtualProduct;
    /**
     * 0 means express delivery and 1 means self pickup. Under 1 the ship fee is dropped from the
     * shown total and from the real-money payment.
     */
    private int mPickUpType = 0;

    /**
     * Holds the single order line handed to PayUtil; it is cleared and rebuilt on each buy
     * attempt.
     */
    private List<OrderPostBean> mOrderBeanList = new ArrayList<>();

    // 与支付成功判断相关
    private PayUtil mPayUtil;
    /**
     * Written by the PayUtil create-order callbacks; toPayResultActivity does nothing unless this
     * is true.
     */
    private boolean isOrderCreated;
    /**
     * Outcome of the latest pay callback, read by toPayResultActivity to choose the success or
     * failure screen.
     */
    private boolean mIsPaySuccess;

    // UI 相关
    private View mShipWayTitleView;
    private View mShipWayTitleBreakView;
    private View mShipWayContainer;
    private View mShipWayExpressContainer;
    private CheckedTextView mExpressCtv;
    private View mShipWaySelfContainer;
    private CheckedTextView mSelfCtv;
    private View mShipWayFilterView;
    private View mPickUpPlaceContainer;
    private TextView mPickUpPlaceTitleTv;
    private TextView mPickUpPlaceAddTv;
    private View mPickUpPlaceBreakLine;
    private View mPickUpPersonContainer;
    private TextView mPickUpPersonTv;
    private View mPickUpPersonBreakLine;
    private View mReceiverMsgView;
    private View mReceiverMsgPanelView;
    private TextView mReceiverName;
    private TextView mReceiverTel;
    private TextView mReceiverAdd;
    private View mReceiverMsgHintView;
    private View mReceiverBreakLineView;
    private ImageView mProductImgIv;
    private TextView mNameTv;
    private StorePriceView mPriceSpv;
    private TextView mSelectedArgsTv;
    private TextView mCanBuyNumTv;
    private BuyNumCounter mBuyNumCounter;
    private View mShipFeeBreakLineView;
    private View mShipFeeContainerView;
    private TextView mShipFeeTv;
    private View mCanGetBreakLineView;
    private View mCanGetContainerView;
    private TextView mCanGetTv;
    private View mVipBreakLineView;
    private View mVipContainerView;
    private TextView mVipTv;
    private StorePriceView mTotalPriceSpv;
    private TextView mBuyConfirmTv;
    private View mPayTypeHintView;
    private View mAliPayContainerView;
    private CheckBox mAlipayCb;
    private View mAlipayBreakLine;
    private View mFzfPayContainerView;
    private CheckBox mFzfPayCb;
    private View mFzfPayBreakLine;
    private View mGiveToBreakLineView;
    private View mGiveToContainerView;
    private CheckBox mGiveToCb;
    private View mGiveToPersionPanel;
    private TextView mGiveToPersionTv;
    private View mGiveToRemarkPanel;
    private EditText mGiveToRemarkEt;

    /**
     * PayUtil is built before initViews because initListeners, called from there, registers the
     * pay listener on it. initViews must also precede initDatas, which already touches the confirm
     * button, and initDatas must precede refreshViews, which reads the parsed extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_order_confirm);
        mPayUtil = new PayUtil(this);
        initViews();
        initDatas();
        refreshViews();
    }

    /**
     * Copies the Intent extras and goods fields into state. The order counts as real money only if
     * the SKU has exactly one price entry and its currency maps to RMB: one RMB entry gives real
     * money, while an RMB entry plus a gold entry takes the virtual path.
     */
    private void initDatas() {
        Intent intent = getIntent();
        // The goods and SKU extras are used without null checks here and throughout, so callers
        // must supply both, as startForResult does.
        mProductInfo = (GoodsDetailInfo) intent.getSerializableExtra("goods_detail_info");
        mSelectedSkuInfo = (SkuInfo) intent.getSerializableExtra("order_price");
        mSelectedArgs = intent.getStringExtra("order_selected_args");
        mToBuyNum = intent.getIntExtra("order_to_buy_num", 0);
        mProductId = mProductInfo.getId();
        mDentryId = mProductInfo.getThumbnail();
        mName = mProductInfo.getName();
        mShipFee = mProductInfo.getShipFee();
        mCanGet = mProductInfo.getRebateAmount();
        mVipDiscount = mProductInfo.getVipDiscount();
        mIsVirtualProduct = mProductInfo.isVirtual();
        if (mSelectedSkuInfo.getPrice().size() == 1) {
            ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(mSelectedSkuInfo.getPrice().get(0).getCurrency());
            if (type == ServiceConstants.CURRENCY_TYPE.RMB) {
                mIsRealMoney = true;
            }
        }
        // Virtual goods are never shipped, so only physical goods paid in real money show a ship
        // fee.
        if (mIsRealMoney && !mIsVirtualProduct) {
            mToShowShipFee = true;
        }
        // Real money with no VIP discount needs no PBL data, so the button is shown and the total
        // computed at once. Otherwise the VIP flag and balances are loaded first, and the button
        // is made visible only when that load succeeds.
        if (mIsRealMoney && mVipDiscount <= 0d) {
            mBuyConfirmTv.setVisibility(View.VISIBLE);
            setTotalPrice();
        } else {
            getPblInfo();
        }
    }

    /**
     * Fetches the vip, gold and emoney fields in the background. On success it marks the user as
     * VIP when vip is nonzero, stores both balances and refreshes the VIP row and the total, which
     * depends on the VIP price. A failure only shows a toast.
     */
    private void getPblInfo() {
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return loadPblUserInfo();
            }

            public PBLUserInfo loadPblUserInfo() throws Exception {
                String[] fields = new String[] {"vip", "gold", "emoney"};
                return PBLServiceFactory.INSTANCE.getPBLUserService().getPBLUserInfo(fields);
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                applyPblUserInfo((PBLUserInfo) result);
            }

            public void applyPblUserInfo(PBLUserInfo result) {
                mBuyConfirmTv.setVisibility(View.VISIBLE);
                if (result.getVip() != 0) {
                    mIsVip = true;
                }
                mPblIntegral = result.getGold();
                mPblEMoney = result.getEmoney();
                refreshPblViews();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(e);
            }
        });
    }

    private void initViews() {
        mShipWayTitleView = findViewById(R.id.tv_ship_way_title);
        mShipWayTitleBreakView = findViewById(R.id.ship_way_title_break);
        mShipWayContainer = findViewById(R.id.ll_ship_way);
        mShipWayExpressContainer = findViewById(R.id.ll_express_container);
        mExpressCtv = (CheckedTextView) findViewById(R.id.ctv_express);
        mShipWaySelfContainer = findViewById(R.id.ll_self_container);
        mSelfCtv = (CheckedTextView) findViewById(R.id.ctv_self);
        mShipWayFilterView = findViewById(R.id.ship_way_empty_filter);
        mPickUpPlaceContainer = findViewById(R.id.ll_pick_up_place);
        mPickUpPlaceTitleTv = (TextView) findViewById(R.id.tv_pick_up_place_title);
        mPickUpPlaceAddTv = (TextView) findViewById(R.id.tv_pick_up_place_add);
        mPickUpPlaceBreakLine = findViewById(R.id.pick_up_place_break_line);
        mPickUpPersonContainer = findViewById(R.id.ll_pick_up_person);
        mPickUpPersonTv = (TextView) findViewById(R.id.tv_pick_up_person);
        mPickUpPersonBreakLine = findViewById(R.id.pick_up_person_break_line);
        mReceiverMsgView = findViewById(R.id.ll_order_msg);
        mReceiverMsgPanelView = findViewById(R.id.rl_receiver_msg_panel);
        mReceiverName = (TextView) findViewById(R.id.tv_order_receiver_name);
        mReceiverTel = (TextView) findViewById(R.id.tv_order_receiver_tel);
        mReceiverAdd = (TextView) findViewById(R.id.tv_order_receiver_add);
        mReceiverMsgHintView = findViewById(R.id.tv_order_receiver_hint);
        mReceiverBreakLineView = findViewById(R.id.ll_receiver_break_line);
        mProductImgIv = (ImageView) findViewById(R.id.iv_order_product_img);
        mNameTv = (TextView) findViewById(R.id.tv_order_product_name);
        mPriceSpv = (StorePriceView) findViewById(R.id.spv_order_price);
        mPriceSpv.setPriceNumSize(R.dimen.store_price_num_size_in_order);
        mPriceSpv.setUnitSize(R.dimen.store_price_unit_size_in_order);
        mSelectedArgsTv = (TextView) findViewById(R.id.tv_order_selected_args);
        mCanBuyNumTv = (TextView) findViewById(R.id.tv_order_can_buy_num);
        mBuyNumCounter = (BuyNumCounter) findViewById(R.id.bnc_buy_num);
        mShipFeeBreakLineView = findViewById(R.id.order_ship_fee_break_line);
        mShipFeeContainerView = findViewById(R.id.ll_order_ship_fee_container);
        mShipFeeTv = (TextView) findViewById(R.id.tv_order_ship_fee);
        mCanGetBreakLineView = findViewById(R.id.order_can_get_break_line);
        mCanGetContainerView = findViewById(R.id.ll_order_can_get_container);
        mCanGetTv = (TextView) findViewById(R.id.tv_order_can_get);
        mVipBreakLineView = findViewById(R.id.order_vip_break_line);
        mVipContainerView = findViewById(R.id.ll_order_vip_container);
        mVipTv = (TextView) findViewById(R.id.tv_order_vip);
        mTotalPriceSpv = (StorePriceView) findViewById(R.id.spv_order_total_price);
        mBuyConfirmTv = (TextView) findViewById(R.id.tv_order_buy_confirm);
        mPayTypeHintView = findViewById(R.id.ll_order_pay_type_hint_container);
        mAliPayContainerView = findViewById(R.id.ll_alipay_container);
        mAlipayCb = (CheckBox) findViewById(R.id.cb_order_pay_ali);
        mAlipayBreakLine = findViewById(R.id.bl_pay_ali);
        mFzfPayContainerView = findViewById(R.id.ll_fzf_pay_container);
        mFzfPayCb = (CheckBox) findViewById(R.id.cb_order_pay_fzf);
        mFzfPayBreakLine = findViewById(R.id.bl_pay_fzf);
        mGiveToBreakLineView = findViewById(R.id.give_to_break_line);
        mGiveToContainerView = findViewById(R.id.ll_order_give_to_container);
        mGiveToCb = (CheckBox) findViewById(R.id.cb_order_give_to);
        mGiveToPersionPanel = findViewById(R.id.rl_give_to_select);
        mGiveToPersionTv = (TextView) findViewById(R.id.tv_order_give_to_name);
        mGiveToRemarkPanel = findViewById(R.id.rl_give_to_remark);
        mGiveToRemarkEt = (EditText) findViewById(R.id.et_order_give_to_remark);
        // Listeners are wired only after every view is found, since initListeners uses many of
        // them.
        initListeners();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.store_order_confirm);
    }

    /**
     * Fills the fixed product rows, then each panel. refreshShipWayPanel preselects a ship way for
     * physical goods, which starts the first address or pickup load and computes the total.
     */
    private void refreshViews() {
        AppUtils.displayImage(this, mDentryId, CsManager.CS_FILE_SIZE.SIZE_160, mProductImgIv);
        mNameTv.setText(mName);
        mPriceSpv.setPrice(mSelectedSkuInfo.getPrice());
        mSelectedArgsTv.setText(mSelectedArgs);
        refreshCanBuyPanel();
        refreshShipWayPanel();
        refreshShipFeePanel();
        refreshCanGetPanel();
        refreshPayTypePanel();
        refreshGiveToPanel();
    }

    /**
     * Hands the price list, quantity, ship fee and VIP flag to the total view, with the ship fee
     * forced to zero under self pickup. It is called again whenever quantity, ship way or VIP
     * status changes.
     */
    private void setTotalPrice() {
        double shipFee = mShipFee;
        if (mPickUpType == 1) {
            shipFee = 0;
        }
        mTotalPriceSpv.setPrice(mSelectedSkuInfo.getPrice(), mToBuyNum, shipFee, mIsVip);
    }

    /**
     * Checks every price entry against the matching balance, using the VIP price for VIP users.
     * TOKENMONEY entries are compared with e-money, and every other currency type with gold. The
     * needed amount is stored before the compare, and the method returns false at the first
     * shortfall after a toast, so later entries are not checked.
     */
    private boolean checkVirtualMoney() {
        for (PriceInfo priceInfo : mSelectedSkuInfo.getPrice()) {
            double priceDb;
            if (mIsVip) {
                priceDb = priceInfo.getVipPrice();
            } else {
                priceDb = priceInfo.getNewPrice();
            }
            double neededVirtualMoney = NumberUtil.doubleCalculate(priceDb, mToBuyNum);
            ServiceConstants.CURRENCY_TYPE type = ServiceConstants.getCurrencyType(priceInfo.getCurrency());
            switch (type) {
                case TOKENMONEY:
                    mNeededEMoney = neededVirtualMoney;
                    if (mPblEMoney < neededVirtualMoney) {
                        ToastUtil.show(R.string.store_emoney_not_enough);
                        return false;
                    }
                    break;
                default:
                    mNeededIntegral = neededVirtualMoney;
                    if (mPblIntegral < neededVirtualMoney) {
                        ToastUtil.show(R.string.store_integral_not_enough);
                        return false;
                    }
            }
        }
        return true;
    }

    private void initListeners() {
        mShipWayExpressContainer.setOnClickListener(this);
        mShipWaySelfContainer.setOnClickListener(this);
        mPickUpPlaceContainer.setOnClickListener(this);
        mPickUpPersonContainer.setOnClickListener(this);
        mBuyConfirmTv.setOnClickListener(this);
        mReceiverMsgView.setOnClickListener(this);
        mAliPayContainerView.setOnClickListener(this);
        mFzfPayContainerView.setOnClickListener(this);
        // A quantity change updates mToBuyNum, then the total and the rebate row, since both scale
        // with quantity.
        mBuyNumCounter.setOnBuyNumChangeListener(new BuyNumCounter.OnBuyNumChangeListener() {
            @Override
            public void onBuyNumChange(int currentNum) {
                mToBuyNum = currentNum;
                setTotalPrice();
                refreshCanGetPanel();
            }
        });
        mPayUtil.setPayListener(new PayUtil.PayListener() {
            @Override
            public void onCreateOrderSuccess() {
                // RESULT_OK is set as soon as the order exists, so the caller sees it even if
                // payment later fails or is cancelled.
                isOrderCreated = true;
                setResult(RESULT_OK);
            }

            @Override
            public void onCreateOrderFailed() {
                isOrderCreated = false;
            }

            @Override
            public void onPaySuccess() {
                ToastUtil.show(R.string.store_pay_success);
                mIsPaySuccess = true;
                toPayResultActivity();
            }

            @Override
            public void onPayWaiting() {
                // Waiting only shows a toast; the user stays on this screen.
                ToastUtil.show(R.string.store_charge_search_pay_success);
            }

            @Override
            public void onPayCancel() {
                ToastUtil.show(R.string.store_pay_cancel);
                // Cancel and failure both go to the failure screen, which opens only if an order
                // was already created.
                mIsPaySuccess = false;
                toPayResultActivity();
            }

            @Override
            public void onPayFail(String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.show(error);
                } else {
                    ToastUtil.show(R.string.store_pay_failed);
                }
                mIsPaySuccess = false;
                toPayResultActivity();
            }
        });
    }

    /**
     * Validation runs in this order, each failing step showing a toast and stopping: address for
     * express, then pickup point, then pickup name and phone, then gift receiver. Virtual goods
     * skip the address and pickup checks.
     */
    private void buyNow() {
        if (!mIsVirtualProduct) {
            if (mPickUpType == 0 && TextUtils.isEmpty(mAddressId)) {
                ToastUtil.show(R.string.store_receive_address_empty_hint);
                return;
            }
            if (mPickUpType == 1) {
                if (TextUtils.isEmpty(mSelfTakeInfoId)) {
                    ToastUtil.show(R.string.store_st_id_empty_hint);
                    return;
                }
                if (TextUtils.isEmpty(mSelfTakeUserName) || TextUtils.isEmpty(mSelfTakePhoneNo)) {
                    ToastUtil.show(R.string.store_st_edit_empty_hint);
                    return;
                }
            }
        }

        // Cleared first so repeated taps never send more than one order line.
        mOrderBeanList.clear();
        OrderPostBean orderPostBean;

        if (mGiveToCb.isChecked()) {
            if (TextUtils.isEmpty(mGiftReceiver)) {
                ToastUtil.show(R.string.store_give_to_persion_empty_hint);
                return;
            }
            // The quantity is read from the counter's target number, not from mToBuyNum.
            orderPostBean = new OrderPostBean(mProductId, mSelectedSkuInfo.getId(), mBuyNumCounter.getTargetNum(), mGiftReceiver, mGiveToRemarkEt.getText().toString());
        } else {
            orderPostBean = new OrderPostBean(mProductId, mSelectedSkuInfo.getId(), mBuyNumCounter.getTargetNum());
        }

        mOrderBeanList.add(orderPostBean);
        // Real money goes straight to payment; virtual money pays only after the balances cover
        // every price entry.
        if (mIsRealMoney) {
            payByRealMoney();
        } else if (checkVirtualMoney()) {
            payByVirtualMoney();
        }
    }

    /**
     * Uses the first price entry, which under real money is the only one. The VIP price replaces
     * the normal price for VIP users, and the ship fee is zero for self pickup.
     */
    private void payByRealMoney() {
        double singleGoodAmount = mSelectedSkuInfo.getPrice().get(0).getNewPrice();
        if (mIsVip) {
            singleGoodAmount = mSelectedSkuInfo.getPrice().get(0).getVipPrice();
        }
        double shipFee = mShipFee;
        if (mPickUpType == 1) {
            shipFee = 0;
        }
        // The goods amount is derived from the unit price and quantity, and the total from the
        // goods amount and the ship fee, both through NumberUtil.doubleCalculate.
        double goodsAmount = NumberUtil.doubleCalculate(singleGoodAmount, mToBuyNum);
        double totalAmount = NumberUtil.doubleCalculate(goodsAmount, shipFee);

        // An out-of-range total shows a toast and creates no order.
        if (!isTotalAmountValid(totalAmount)) {
            ToastUtil.show(R.string.store_amount_overflow_err);
        } else if (mFzfPayCb.isChecked()) {
            mPayUtil.createOrderAndPayWithMobile(mOrderBeanList, mAddressId, goodsAmount, shipFee, totalAmount, "", false, mPickUpType, mSelfTakeInfoId, mSelfTakeUserName, mSelfTakePhoneNo);
        } else if (mAlipayCb.isChecked()) {
            mPayUtil.createOrderAndPayWithAlipay(mOrderBeanList, mAddressId, goodsAmount, shipFee, totalAmount, "", false, mPickUpType, mSelfTakeInfoId, mSelfTakeUserName, mSelfTakePhoneNo);
        } else {
            ToastUtil.show(R.string.store_select_pay_way_hint);
        }
    }

    /**
     * Inclusive range check: 0.0 is rejected, 0.01 and 50000.0 are accepted, and 50000.01 is
     * rejected.
     */
    private boolean isTotalAmountValid(double totalAmount) {
        return totalAmount >= 0.01 && totalAmount <= 50000.0;
    }

    /**
     * No amounts are passed for a virtual order; the delivery and pickup fields are passed as
     * collected.
     */
    private void payByVirtualMoney() {
        mPayUtil.createVirtualOrderAndPay(mOrderBeanList, mAddressId, "", mPickUpType, mSelfTakeInfoId, mSelfTakeUserName, mSelfTakePhoneNo);
    }

    /**
     * Loads the default address in the background; a null result shows the empty-address hint
     * through refreshAddressData.
     */
    private void getDefaultAddress() {
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return loadDefaultAddress();
            }

            public ReceiptAddressInfo loadDefaultAddress() throws Exception {
                return ServiceFactory.INSTANCE.getAddressService().getDefaultAddress();
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                applyDefaultAddress((ReceiptAddressInfo) result);
            }

            public void applyDefaultAddress(ReceiptAddressInfo result) {
                mIsGetDefaultFinished = true;
                refreshAddressData(result);
            }

            @Override
            public void onFail(Exception e) {
                LogHandler.d("TAG_MALL", e + "\t获取用户默认信息失败");
                // A failure is treated like having no address: the hint is shown, and a tap on the
                // panel opens the create-address screen.
                mIsGetDefaultFinished = true;
                mAddressId = null;
                mReceiverMsgHintView.setVisibility(View.VISIBLE);
                mReceiverMsgPanelView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * lockLoadDataByBlock is paired with unLockLoadDataByBlock in both callbacks; a path that
     * skipped the unlock would leave the lock held.
     */
    private void getLastSelfTakeInfo() {
        lockLoadDataByBlock();
        postCommand(new CmdRequest(this) {
            @Override
            public Object executeRequest() throws Exception {
                return loadLastSelfTakeInfo();
            }

            public SelfTakesLastInfo loadLastSelfTakeInfo() throws Exception {
                return ServiceFactory.INSTANCE.getSelfTakeService().getSelfTakeLastInfo();
            }
        }, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                applyLastSelfTakeInfo((SelfTakesLastInfo) result);
            }

            public void applyLastSelfTakeInfo(SelfTakesLastInfo result) {
                unLockLoadDataByBlock();
                refreshSelfTakeData(result);
            }

            @Override
            public void onFail(Exception e) {
                unLockLoadDataByBlock();
                // Only a DaoException is passed to the handler; any other failure leaves the
                // pickup rows as they were.
                if (e instanceof DaoException) {
                    DaoExceptionHandler.handle(NewStoreOrderConfirmActivity.this, (DaoException) e);
                }
            }
        });
    }

    /**
     * Pattern 0 imposes no limit; any other pattern takes getMyQuantity. With no strategy,
     * mStrategyNum stays at -1.
     */
    private void getStrategyNum() {
        if (mProductInfo.getSaleStrategy() != null) {
            if (mProductInfo.getSaleStrategy().getPattern() != 0) {
                mStrategyNum = mProductInfo.getSaleStrategy().getMyQuantity();
            }
        }
    }

    private void refreshPblViews() {
        refreshVipPanel();
        setTotalPrice();
    }

    /**
     * Null clears the address id and shows the hint. Otherwise the address line joins province,
     * city and county, skipping empty ones, with no separator, then the detailed address: province
     * "A", empty city, county "C" and address "D" give "ACD".
     */
    private void refreshAddressData(ReceiptAddressInfo addressInfo) {
        if (addressInfo == null) {
            mAddressId = null;
            mReceiverMsgHintView.setVisibility(View.VISIBLE);
            mReceiverMsgPanelView.setVisibility(View.GONE);
        } else {
            mReceiverMsgHintView.setVisibility(View.GONE);
            mReceiverMsgPanelView.setVisibility(View.VISIBLE);
            mAddressId = addressInfo.getId();
            mReceiverName.setText(addressInfo.getConsignee());
            mReceiverTel.setText(addressInfo.getMobile());
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(addressInfo.getProvinceName())) {
                sb.append(addressInfo.getProvinceName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCityName())) {
                sb.append(addressInfo.getCityName());
            }
            if (!TextUtils.isEmpty(addressInfo.getCountyName())) {
                sb.append(addressInfo.getCountyName());
            }
            sb.append(addressInfo.getAddress());
            mReceiverAdd.setText(sb);
        }
    }

    private void refreshSelfTakeData(SelfTakesLastInfo lastInfo) {
        // Ignored unless the goods list pickup points. The stored name and phone are kept even
        // when the point is not reused, but the row text changes only when both are non-empty.
        if (lastInfo != null && mProductInfo.getSelftakesIdList() != null) {
            mSelfTakeUserName = lastInfo.getUserName();
            mSelfTakePhoneNo = lastInfo.getPhoneNo();
            setStPersonInfo(lastInfo.getUserName(), lastInfo.getPhoneNo());

            if (lastInfo.getSelfTake() != null) {
                SelfTakesInfo selfInfo = lastInfo.getSelfTake();
                // The last point is reused only if it is enabled and listed for this goods;
                // otherwise mSelfTakeInfoId is left unchanged and buyNow asks for one.
                if (selfInfo.isEnabled() && mProductInfo.getSelftakesIdList().contains(selfInfo.getId())) {
                    mSelfTakeInfoId = selfInfo.getId();
                    setSelfTakeLocate(selfInfo);
                }
            }
        }
    }

    /**
     * A null point leaves the previous title and address text in place.
     */
    private void setSelfTakeLocate(SelfTakesInfo info) {
        if (info != null) {
            mPickUpPlaceTitleTv.setText(info.getTitle());
            mPickUpPlaceAddTv.setText(info.getAddress());
            mPickUpPlaceAddTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows name and phone separated by three spaces, so "A" and "123" give "A   123"; if either
     * is empty, the row keeps its previous text.
     */
    private void setStPersonInfo(String userName, String phoneNo) {
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phoneNo)) {
            StringBuilder sb = new StringBuilder();
            sb.append(userName).append("   ").append(phoneNo);
            mPickUpPersonTv.setText(sb);
        }
    }

    /**
     * Virtual goods hide the whole ship-way block and leave mPickUpType at 0. Pickup type 2 shows
     * both options with express preselected, 1 shows only self pickup, and any other value shows
     * only express.
     */
    private void refreshShipWayPanel() {
        if (mIsVirtualProduct) {
            mShipWayTitleView.setVisibility(View.GONE);
            mShipWayTitleBreakView.setVisibility(View.GONE);
            mShipWayContainer.setVisibility(View.GONE);
        } else {
            mShipWayTitleView.setVisibility(View.VISIBLE);
            mShipWayTitleBreakView.setVisibility(View.VISIBLE);
            mShipWayContainer.setVisibility(View.VISIBLE);
            if (mProductInfo.getPickupType() == 2) {
                selectShipWayExpress();
                // The filter view is GONE when both options are shown and INVISIBLE, keeping its
                // space, when one is hidden.
                mShipWayFilterView.setVisibility(View.GONE);
            } else if (mProductInfo.getPickupType() == 1) {
                selectShipWaySelf();
                mShipWayExpressContainer.setVisibility(View.GONE);
                mShipWayFilterView.setVisibility(View.INVISIBLE);
            } else {
                selectShipWayExpress();
                mShipWaySelfContainer.setVisibility(View.GONE);
                mShipWayFilterView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Caps the counter at the smaller of inventory and the strategy limit. Inventory 10 with limit
     * 3 gives a maximum of 3 and the strategy hint; inventory 2 with limit 3 gives 2 and the
     * inventory hint. With no limit, the hint is not set here.
     */
    private void refreshCanBuyPanel() {
        mCanBuyNum = mSelectedSkuInfo.getInventory();
        getStrategyNum();
        if (mStrategyNum > -1) {
            if (mCanBuyNum > mStrategyNum) {
                mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_strategy);
                mCanBuyNum = mStrategyNum;
            } else {
                mBuyNumCounter.setHintResWhileMax(R.string.store_buy_num_reach_inventory);
            }
        }
        // setMax runs before setTargetNum, so the initial quantity is applied with the final bound
        // already in place.
        mBuyNumCounter.setMax(mCanBuyNum);
        mBuyNumCounter.setTargetNum(mToBuyNum);
        // The extra text appears only when a strategy limit exists, and it shows the strategy
        // number rather than the capped maximum.
        if (mStrategyNum > -1) {
            StringBuilder sb = new StringBuilder(" ( ");
            sb.append(String.format(getString(R.string.store_arg_dialog_can_buy), mStrategyNum)).append(" )");
            mCanBuyNumTv.setText(sb);
        }
    }

    /**
     * Re-run on each ship way change. Under express with a fee of 8.0, the row reads "¥ " followed
     * by the fee formatted with store_price_format; under self pickup, or with a zero fee, it
     * shows the free shipping text.
     */
    private void refreshShipFeePanel() {
        if (mToShowShipFee) {
            mShipFeeBreakLineView.setVisibility(View.VISIBLE);
            mShipFeeContainerView.setVisibility(View.VISIBLE);
            if (mShipFee != 0 && mPickUpType != 1) {
                StringBuilder sb = new StringBuilder("¥").append(" ");
                sb.append(String.format(getString(R.string.store_price_format), mShipFee));
                mShipFeeTv.setText(sb);
            } else {
                mShipFeeTv.setText(R.string.store_free_shipping);
            }
        }
    }

    /**
     * Shows the rebate for the whole quantity: mCanGet 5 with quantity 3 under EXP gives "15" plus
     * the experience label. Nothing is shown without a rebate type, and other rebate types leave
     * the text unset.
     */
    private void refreshCanGetPanel() {
        if (TextUtils.isEmpty(mProductInfo.getRebateType())) {
            return;
        }
        if (mCanGet > 0 && mToBuyNum > 0) {
            mCanGetBreakLineView.setVisibility(View.VISIBLE);
            mCanGetContainerView.setVisibility(View.VISIBLE);
            ServiceConstants.REBATE_TYPE rebateType = ServiceConstants.getRebateType(mProductInfo.getRebateType());
            if (rebateType == ServiceConstants.REBATE_TYPE.EXP) {
                mCanGetTv.setText(StringUtils.formatVirtualPrice(mCanGet * mToBuyNum) + getString(R.string.store_experience));
            } else if (rebateType == ServiceConstants.REBATE_TYPE.GOLD) {
                mCanGetTv.setText(StringUtils.formatVirtualPrice(mCanGet * mToBuyNum) + getString(R.string.store_integral));
            }
        }
    }

    /**
     * The row is shown only to VIP users on goods with a positive VIP discount.
     */
    private void refreshVipPanel() {
        if (mIsVip && mVipDiscount > 0d) {
            mVipBreakLineView.setVisibility(View.VISIBLE);
            mVipContainerView.setVisibility(View.VISIBLE);
            mVipTv.setText(String.format(getString(R.string.store_vip_discount_formater), StringUtils.formatVirtualPrice(mVipDiscount)));
        }
    }

    /**
     * Routes are shown from the StoreComponent flags. When only the mobile route is enabled it is
     * pre-checked; with Alipay alone or both routes, nothing is pre-checked and the user must tap
     * one.
     */
    private void refreshPayTypePanel() {
        if (mIsRealMoney) {
            mPayTypeHintView.setVisibility(View.VISIBLE);
            if (StoreComponent.SHOW_PAY_WAY_ALI) {
                mAliPayContainerView.setVisibility(View.VISIBLE);
            }
            if (StoreComponent.SHOW_PAY_WAY_FZF) {
                mFzfPayContainerView.setVisibility(View.VISIBLE);
            }
            if (StoreComponent.SHOW_PAY_WAY_ALI && StoreComponent.SHOW_PAY_WAY_FZF) {
                mAlipayBreakLine.setVisibility(View.VISIBLE);
                mFzfPayBreakLine.setVisibility(View.GONE);
            } else if (StoreComponent.SHOW_PAY_WAY_FZF) {
                mFzfPayCb.setChecked(true);
            }
        }
    }

    /**
     * The gift panel is wired only for giftable goods when the IM component is registered;
     * otherwise it is left untouched.
     */
    private void refreshGiveToPanel() {
        if (!mProductInfo.isGiftable() || !ComponentUtil.isCmpRegistered("com.nd.social.im")) {
            return;
        }

        mGiveToBreakLineView.setVisibility(View.VISIBLE);
        mGiveToContainerView.setVisibility(View.VISIBLE);

        // Checking the gift box shows the receiver and remark rows, and unchecking it hides them.
        mGiveToCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGiveToPersionPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mGiveToRemarkPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        mGiveToPersionPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "cmp://com.nd.social.im/contact_choose?showVOrg=0";//联系人选择器 Deep Link
                PageUri pageUri = new PageUri(uri);

                // The chosen contact comes back in onActivityResult under REQUEST_SELECT_CONTACT.
                AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {

                    @Override
                    public int getRequestCode() {
                        return REQUEST_SELECT_CONTACT;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return NewStoreOrderConfirmActivity.this;
                    }
                });
            }
        });
    }

    /**
     * Every non-OK result is ignored, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_ADDRESS && data != null) {
            ReceiptAddressInfo info = (ReceiptAddressInfo) data.getSerializableExtra("KEY_ADDRESS_INFO");
            boolean isAddressListEmpty = data.getBooleanExtra("EDIT_ADDRESS_EMPTY", false);
            // A null address with a non-empty list triggers a reload of the default address; a
            // null address with an empty list clears the selection through refreshAddressData.
            if (info == null && !isAddressListEmpty) {
                getDefaultAddress();
            } else {
                refreshAddressData(info);
            }
        } else if (requestCode == REQUEST_SELECT_CONTACT && data != null) {
            String userId = data.getStringExtra("uid");

            if (!TextUtils.isEmpty(userId)) {
                long currentUid = UCManager.getInstance().getCurrentUser().getUser().getUid();

                // Choosing oneself is refused; the ids are compared as strings.
                if (String.valueOf(currentUid).equals(userId)) {
                    ToastUtil.show(R.string.store_give_to_persion_not_self);
                } else {
                    // The receiver id is stored before parsing, so if parsing throws
                    // NumberFormatException the id is kept but the label stays unchanged.
                    mGiftReceiver = userId;

                    User user = null;
                    try {
                        user = User.getUserInfoFromCache(Long.parseLong(userId));
                        // A user missing from the cache is replaced by a placeholder User whose
                        // nickname is the id itself.
                        if (user == null) {
                            user = new User(Long.parseLong(userId));
                            user.setNickName(userId);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        LogUtils.log(e.getMessage());
                    }
                    if (user != null) {
                        mGiveToPersionTv.setText(UserHelper.getUserDisplayName(user));
                    }
                }
            }
        } else if (requestCode == REQUEST_SELECT_SELF_TAKE && data != null) {
            SelfTakesInfo info = (SelfTakesInfo) data.getSerializableExtra("self_take");
            if (info != null) {
                mSelfTakeInfoId = info.getId();
                setSelfTakeLocate(info);
            }
        } else if (requestCode == REQUEST_EDIT_PERSON && data != null) {
            // Name and phone are stored even if empty, and buyNow checks them again before
            // ordering.
            mSelfTakeUserName = data.getStringExtra("self_take_name");
            mSelfTakePhoneNo = data.getStringExtra("self_take_tel");
            setStPersonInfo(mSelfTakeUserName, mSelfTakePhoneNo);
        }
    }

    /**
     * Buttons are matched by identity against the stored views.
     */
    @Override
    public void onClick(View v) {
        if (v == mBuyConfirmTv) {
            buyNow();
        } else if (v == mReceiverMsgView) {
            // Taps are ignored until the default address request has finished. With no address the
            // create-address screen opens; otherwise the list opens with the current id.
            if (mIsGetDefaultFinished) {
                if (mAddressId == null) {
                    DeliverAddressActivity.startForResult(this, REQUEST_SELECT_ADDRESS, 1, null);
                } else {
                    AddressListActivity.startForResult(this, REQUEST_SELECT_ADDRESS, mAddressId);
                }
            }
        } else if (v == mAliPayContainerView) {
            // The two pay rows act as a radio pair: tapping the checked one changes nothing, and
            // tapping the other swaps both boxes.
            if (!mAlipayCb.isChecked()) {
                mAlipayCb.setChecked(true);
                mFzfPayCb.setChecked(false);
            }
        } else if (v == mFzfPayContainerView) {
            if (!mFzfPayCb.isChecked()) {
                mFzfPayCb.setChecked(true);
                mAlipayCb.setChecked(false);
            }
        } else if (v == mShipWayExpressContainer) {
            selectShipWayExpress();
        } else if (v == mShipWaySelfContainer) {
            selectShipWaySelf();
        } else if (v == mPickUpPlaceContainer) {
            SelfTakeSelectActivity.startForResult(this, REQUEST_SELECT_SELF_TAKE, mProductId, mSelfTakeInfoId);
        } else if (v == mPickUpPersonContainer) {
            SelfTakePersonEditActivity.startForResult(this, REQUEST_EDIT_PERSON, mSelfTakeUserName, mSelfTakePhoneNo);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases PayUtil and drops the reference before the base class tears down.
        if (mPayUtil != null) {
            mPayUtil.onDestroy();
            mPayUtil = null;
        }
        super.onDestroy();
    }

    /**
     * @param goodsDetailInfo 商品详情
     * @param price           选择的规格
     * @param args            选择的参数
     * @param toBuyNum        期望购买的数量
     */
    public static void startForResult(Activity context, int requestCode, GoodsDetailInfo goodsDetailInfo, SkuInfo price, String args, int toBuyNum) {
        // The extra keys must match those read in initDatas, and the activity's result reaches the
        // caller's onActivityResult under requestCode.
        Intent intent = new Intent(context, NewStoreOrderConfirmActivity.class);
        intent.putExtra("goods_detail_info", goodsDetailInfo);
        intent.putExtra("order_price", price);
        intent.putExtra("order_selected_args", args);
        intent.putExtra("order_to_buy_num", toBuyNum);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing until an order has been created, so a failure before that leaves the user on
     * this screen. After opening the result screen, this screen finishes.
     */
    private void toPayResultActivity() {
        if (isOrderCreated) {
            if (mIsPaySuccess) {
                PayResultActivity.startWhenSuc(this,
                        mPayUtil.getOrderId(), mProductInfo.getRebateType() != null, mSelectedSkuInfo.getPrice(), mToBuyNum, mIsVip);
            } else {
                PayResultActivity.startWhenFail(this, mPayUtil.getOrderId());
            }
            finish();
        }
    }

    /**
     * Switching to express restores the receiver panel and hides the pickup rows.
     */
    private void selectShipWayExpress() {
        mPickUpType = 0;

        setExpressChecked(true);
        setSelfChecked(false);

        mPickUpPersonContainer.setVisibility(View.GONE);
        mPickUpPersonBreakLine.setVisibility(View.GONE);
        mPickUpPlaceContainer.setVisibility(View.GONE);
        mPickUpPlaceBreakLine.setVisibility(View.GONE);
        mReceiverMsgView.setVisibility(View.VISIBLE);
        mReceiverBreakLineView.setVisibility(View.VISIBLE);
        // The default address is loaded only on the first switch to express.
        if (!mIsDefaultAddGot) {
            mIsDefaultAddGot = true;
            getDefaultAddress();
        }
        // The total and ship fee row are redone because the ship fee depends on mPickUpType.
        setTotalPrice();
        refreshShipFeePanel();
    }

    private void selectShipWaySelf() {
        mPickUpType = 1;

        setExpressChecked(false);
        setSelfChecked(true);

        mPickUpPersonContainer.setVisibility(View.VISIBLE);
        mPickUpPersonBreakLine.setVisibility(View.VISIBLE);
        mPickUpPlaceContainer.setVisibility(View.VISIBLE);
        mPickUpPlaceBreakLine.setVisibility(View.VISIBLE);
        mReceiverMsgView.setVisibility(View.GONE);
        mReceiverBreakLineView.setVisibility(View.GONE);
        // The last self pickup info is loaded only on the first switch to self pickup; the total
        // and ship fee row are then redone without the fee.
        if (!mIsLastStGot) {
            mIsLastStGot = true;
            getLastSelfTakeInfo();
        }
        setTotalPrice();
        refreshShipFeePanel();
    }

    /**
     * Keeps the container background and the checked text in step for one ship option.
     */
    private void setExpressChecked(boolean checked) {
        mShipWayExpressContainer.setBackgroundResource(checked ? R.drawable.store_shape_ship_way_selector_bg_checked : R.drawable.store_shape_ship_way_selector_bg_normal);
        mExpressCtv.setChecked(checked);
    }

    private void setSelfChecked(boolean checked) {
        mShipWaySelfContainer.setBackgroundResource(checked ? R.drawable.store_shape_ship_way_selector_bg_checked : R.drawable.store_shape_ship_way_selector_bg_normal);
        mSelfCtv.setChecked(checked);
    }

    /**
     * Closes the screen on toolbar up, then lets the base class handle the event.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
