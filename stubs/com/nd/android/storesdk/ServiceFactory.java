// Stand-in for the store SDK (com.nd.android.storesdk) and its store server, which cannot be had. It keeps the
// store in memory: goods, SKUs, addresses, districts and self-pickup points seeded from store.json beside this
// file; the orders it creates are stored with their goods, amounts and status, and the calls read and change them.
// Virtual-currency orders are paid from the PBL balances when they cover them; real-money orders wait for the
// payment stand-in; a VIP user pays the VIP price. sendOrder and takeOrder act for the shop and the pickup point.
// failNext makes the next call fail with a DaoException.
package com.nd.android.storesdk;

import com.google.gson.Gson;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.pblsdk.PBLServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.order.OrderFlow;
import com.nd.android.storesdk.bean.order.OrderFlowList;
import com.nd.android.storesdk.bean.order.OrderGoodsInfo;
import com.nd.android.storesdk.bean.order.OrderPostParam;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.bean.order.OrderSelfTakeInfo;
import com.nd.android.storesdk.bean.order.OrderSummary;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfoList;
import com.nd.android.storesdk.bean.selftakes.SelfTakesLastInfo;
import com.nd.android.storesdk.bean.selftakes.SelfTakesNotice;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public enum ServiceFactory {
    INSTANCE;

    /** The seed file's shape. */
    static class Seed {
        List<GoodsDetailInfo> goods;
        List<ReceiptAddressInfo> addresses;
        List<DistrictInfo> districts;
        List<SelfTakesInfo> selfTakes;
        SelfTakesNotice notice;
    }

    private Seed seed;
    private final Map<String, OrderSummary> orders = new LinkedHashMap<>();
    /** order id → the comments on its goods */
    private final Map<String, List<String>> comments = new LinkedHashMap<>();
    private int nextOrder;
    private int nextAddress;
    private String defaultAddressId;
    private String failure;

    ServiceFactory() {
        reset();
    }

    /** Back to the seed data, with no orders. */
    public synchronized void reset() {
        seed = new Gson().fromJson(new InputStreamReader(ServiceFactory.class.getResourceAsStream("store.json")), Seed.class);
        orders.clear();
        comments.clear();
        nextOrder = 0;
        nextAddress = seed.addresses.size();
        defaultAddressId = seed.addresses.isEmpty() ? null : seed.addresses.get(0).getId();
        failure = null;
    }

    /** The next call fails with this message. */
    public synchronized void failNext(String message) {
        failure = message;
    }

    synchronized void call() throws DaoException {
        if (failure != null) {
            String message = failure;
            failure = null;
            throw new DaoException(message);
        }
    }

    public GoodsService getGoodsService() {
        return new GoodsService();
    }

    public AddressService getAddressService() {
        return new AddressService();
    }

    public SelfTakeService getSelfTakeService() {
        return new SelfTakeService();
    }

    public OrdersService getOrdersService() {
        return new OrdersService();
    }

    public PayService getPayService() {
        return new PayService();
    }

    public CommentService getCommentService() {
        return new CommentService();
    }

    public DeliveryService getDeliveryService() {
        return new DeliveryService();
    }

    GoodsDetailInfo goods(String id) throws DaoException {
        for (GoodsDetailInfo goods : seed.goods) {
            if (goods.getId().equals(id)) {
                return goods;
            }
        }
        throw new DaoException("goods " + id + " not found");
    }

    OrderSummary order(String id) throws DaoException {
        OrderSummary order = orders.get(id);
        if (order == null) {
            throw new DaoException("order " + id + " not found");
        }
        return order;
    }

    static OrderPostResult result(OrderSummary order, String charge) {
        OrderPostResult result = new OrderPostResult();
        result.setOrderId(order.getOrderId());
        result.setCharge(charge);
        result.setStatus(order.getStatus());
        return result;
    }

    static String charge(OrderSummary order, String channel) {
        return String.format(Locale.US, "order=%s&amount=%.2f&channel=%s", order.getOrderId(), order.getAmount(), channel);
    }

    /** Stores a new order for the param's items, unpaid; virtual amounts are summed per currency. */
    synchronized OrderSummary createOrder(OrderPostParam param, Map<String, Double> virtualAmounts) throws DaoException {
        call();
        OrderSummary order = new OrderSummary();
        order.setOrderId("o" + (++nextOrder));
        order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_PAY));
        order.setCreateTime(System.currentTimeMillis());
        order.setPickupType(param.getPickupType());
        order.setPayChannel(param.getPayChannel());
        order.setAmount(param.getAmount());
        int total = 0;
        boolean isVirtual = true;
        for (OrderPostBean bean : param.getItems()) {
            GoodsDetailInfo goods = goods(bean.getGoodsId());
            SkuInfo sku = null;
            for (SkuInfo it : goods.getSkus()) {
                if (it.getId().equals(bean.getSkuId())) {
                    sku = it;
                }
            }
            if (sku == null) {
                throw new DaoException("sku " + bean.getSkuId() + " not found");
            }
            OrderGoodsInfo line = new OrderGoodsInfo();
            line.setGoodsId(goods.getId());
            line.setGoodsName(goods.getName());
            line.setThumbnail(goods.getThumbnail());
            line.setPrice(sku.getPrice());
            line.setQuantity(bean.getQuantity());
            line.setGiftReceiver(bean.getGiftReceiver());
            order.getGoodsList().add(line);
            total += bean.getQuantity();
            isVirtual &= goods.isVirtual();
            addPrices(virtualAmounts, sku.getPrice(), bean.getQuantity());
        }
        order.setTotal(total);
        order.setType(isVirtual ? 1 : 0);
        if (param.getPickupType() == 1) {
            SelfTakesInfo point = selfTake(param.getSelfTakeId());
            OrderSelfTakeInfo selfTake = new OrderSelfTakeInfo();
            selfTake.setTitle(point.getTitle());
            selfTake.setAddress(point.getAddress());
            selfTake.setUserName(param.getSelfTakeName());
            selfTake.setPhoneNo(param.getSelfTakePhone());
            order.setSelfTake(selfTake);
        } else if (param.getAddressId() != null) {
            ReceiptAddressInfo address = address(param.getAddressId());
            DeliveryDetail delivery = new DeliveryDetail();
            delivery.setConsignee(address.getConsignee());
            delivery.setMobile(address.getMobile());
            delivery.setAddress(address.getAddress());
            order.setDelivery(delivery);
        }
        orders.put(order.getOrderId(), order);
        return order;
    }

    /** Adds what the PBL user pays for the quantity to each currency's sum: the VIP price for a VIP user, else the new one. */
    static void addPrices(Map<String, Double> amounts, List<PriceInfo> prices, int quantity) {
        boolean vip = PBLServiceFactory.INSTANCE.getPBLUserService().getPBLUserInfo(null).getVip() != 0;
        for (PriceInfo price : prices) {
            Double sum = amounts.get(price.getCurrency());
            double unit = vip ? price.getVipPrice() : price.getNewPrice();
            amounts.put(price.getCurrency(), (sum == null ? 0 : sum) + unit * quantity);
        }
    }

    /** Pays a virtual order from the PBL balances when they cover it. */
    static void payVirtual(OrderSummary order, Map<String, Double> amounts) {
        double emoney = 0;
        double gold = 0;
        for (Map.Entry<String, Double> amount : amounts.entrySet()) {
            if (ServiceConstants.getCurrencyType(amount.getKey()) == ServiceConstants.CURRENCY_TYPE.TOKENMONEY) {
                emoney += amount.getValue();
            } else {
                gold += amount.getValue();
            }
        }
        if (PBLServiceFactory.INSTANCE.getPBLUserService().pay(gold, emoney)) {
            order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_SEND));
        }
    }

    SelfTakesInfo selfTake(String id) throws DaoException {
        for (SelfTakesInfo point : seed.selfTakes) {
            if (point.getId().equals(id)) {
                return point;
            }
        }
        throw new DaoException("self-take point " + id + " not found");
    }

    ReceiptAddressInfo address(String id) throws DaoException {
        for (ReceiptAddressInfo address : seed.addresses) {
            if (address.getId().equals(id)) {
                return address;
            }
        }
        throw new DaoException("address " + id + " not found");
    }

    public class GoodsService {
        public GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                return goods(goodsId);
            }
        }
    }

    public class AddressService {
        /** The default address, or null when the user has none. */
        public ReceiptAddressInfo getDefaultAddress() throws DaoException {
            synchronized (INSTANCE) {
                call();
                return defaultAddressId == null ? null : address(defaultAddressId);
            }
        }

        public List<ReceiptAddressInfo> getAddressList() throws DaoException {
            synchronized (INSTANCE) {
                call();
                return new ArrayList<>(seed.addresses);
            }
        }

        /** Stores a new address (the first one becomes the default) or replaces the one with its id. */
        public ReceiptAddressInfo saveAddress(ReceiptAddressInfo info) throws DaoException {
            synchronized (INSTANCE) {
                call();
                if (info.getId() == null) {
                    info.setId("a" + (++nextAddress));
                    seed.addresses.add(info);
                } else {
                    seed.addresses.set(seed.addresses.indexOf(address(info.getId())), info);
                }
                if (defaultAddressId == null) {
                    defaultAddressId = info.getId();
                }
                return info;
            }
        }

        /** The districts under a parent (100000 is the country). */
        public DistrictList getDistrictList(int parentId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                List<DistrictInfo> items = new ArrayList<>();
                for (DistrictInfo district : seed.districts) {
                    if (district.getParentId() == parentId) {
                        items.add(district);
                    }
                }
                DistrictList list = new DistrictList();
                list.setItems(items);
                return list;
            }
        }
    }

    public class SelfTakeService {
        /** The goods' enabled points, count of them from offset. */
        public SelfTakesInfoList getSelfTakeInfoList(String goodsId, int offset, int count) throws DaoException {
            synchronized (INSTANCE) {
                call();
                List<String> ids = goods(goodsId).getSelftakesIdList();
                List<SelfTakesInfo> points = new ArrayList<>();
                for (SelfTakesInfo point : seed.selfTakes) {
                    if (point.isEnabled() && ids != null && ids.contains(point.getId())) {
                        points.add(point);
                    }
                }
                SelfTakesInfoList list = new SelfTakesInfoList();
                list.setItems(new ArrayList<>(points.subList(Math.min(offset, points.size()), Math.min(offset + count, points.size()))));
                return list;
            }
        }

        public SelfTakesNotice getSelfTakeNotice() throws DaoException {
            synchronized (INSTANCE) {
                call();
                return seed.notice;
            }
        }

        /** What the user's last self-pickup order used; null before the first one. */
        public SelfTakesLastInfo getSelfTakeLastInfo() throws DaoException {
            synchronized (INSTANCE) {
                call();
                SelfTakesLastInfo last = null;
                for (OrderSummary order : orders.values()) {
                    if (order.getSelfTake() != null) {
                        last = new SelfTakesLastInfo();
                        last.setUserName(order.getSelfTake().getUserName());
                        last.setPhoneNo(order.getSelfTake().getPhoneNo());
                        for (SelfTakesInfo point : seed.selfTakes) {
                            if (point.getTitle().equals(order.getSelfTake().getTitle())) {
                                last.setSelfTake(point);
                            }
                        }
                    }
                }
                return last;
            }
        }
    }

    public class OrdersService {
        public OrderPostResult createOrderPost(OrderPostParam param) throws DaoException {
            synchronized (INSTANCE) {
                OrderSummary order = createOrder(param, new LinkedHashMap<String, Double>());
                order.setCurrency("RMB");
                return result(order, charge(order, param.getPayChannel()));
            }
        }

        public OrderPostResult createVirtualCurrencyOrderPost(OrderPostParam param) throws DaoException {
            synchronized (INSTANCE) {
                Map<String, Double> amounts = new LinkedHashMap<>();
                OrderSummary order = createOrder(param, amounts);
                payVirtual(order, amounts);
                return result(order, null);
            }
        }

        /** 1 once the order is paid, 0 while it waits for payment. */
        public Integer searchOrderStatus(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                return ServiceConstants.getOrderStatus(order(orderId).getStatus()) == ServiceConstants.ORDER_STATUS.WAIT_PAY ? 0 : 1;
            }
        }

        /** Told by the payment service that the order's charge was paid. */
        public void onCharged(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                OrderSummary order = order(orderId);
                if (ServiceConstants.getOrderStatus(order.getStatus()) == ServiceConstants.ORDER_STATUS.WAIT_PAY) {
                    order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_SEND));
                }
            }
        }

        public OrderSummary getOrderDetail(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                return order(orderId);
            }
        }

        public List<OrderSummary> getOrderList() throws DaoException {
            synchronized (INSTANCE) {
                call();
                return new ArrayList<>(orders.values());
            }
        }

        /** Closes the order. */
        public OrderSummary cancelOrder(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                OrderSummary order = order(orderId);
                order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.CLOSE));
                return order;
            }
        }

        /** A self-pickup order's trace: created, then arrived (with the pickup code) once sent, then taken. */
        public OrderFlowList traceSelfTakeOrder(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                OrderSummary order = order(orderId);
                if (order.getSelfTake() == null) {
                    throw new DaoException("order " + orderId + " is not a self-pickup order");
                }
                ServiceConstants.ORDER_STATUS status = ServiceConstants.getOrderStatus(order.getStatus());
                List<OrderFlow> traces = new ArrayList<>();
                traces.add(flow(order.getCreateTime(), 1));
                if (status == ServiceConstants.ORDER_STATUS.WAIT_RECEIVE || status == ServiceConstants.ORDER_STATUS.FINISH_RECEIVE) {
                    traces.add(flow(order.getCreateTime(), 2));
                }
                if (order.getSelfTake().getDrawTime() > 0) {
                    traces.add(flow(order.getSelfTake().getDrawTime(), 3));
                }
                OrderFlowList list = new OrderFlowList();
                list.setTraces(traces);
                list.setCode(String.format(Locale.US, "%06d", Math.abs(orderId.hashCode()) % 1000000));
                return list;
            }
        }

        /** The shop sends a paid order: it waits for receipt (a self-pickup order has arrived). */
        public void sendOrder(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                order(orderId).setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.WAIT_RECEIVE));
            }
        }

        /** The pickup point hands a self-pickup order's goods over: they are taken now. */
        public void takeOrder(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                order(orderId).getSelfTake().setDrawTime(System.currentTimeMillis());
            }
        }
    }

    OrderFlow flow(long time, int status) {
        OrderFlow flow = new OrderFlow();
        flow.setCreateTime(time);
        flow.setTraceStatus(status);
        return flow;
    }

    public class PayService {
        /** A new charge for an unpaid order. */
        public OrderPostResult payOrderPost(String orderId, String channel, String ip) throws DaoException {
            synchronized (INSTANCE) {
                call();
                OrderSummary order = order(orderId);
                return result(order, charge(order, channel));
            }
        }

        /** Pays an unpaid virtual order from the PBL balances when they cover it. */
        public OrderPostResult payOrderPostVirtualCurrency(String orderId, String ip) throws DaoException {
            synchronized (INSTANCE) {
                call();
                OrderSummary order = order(orderId);
                if (ServiceConstants.getOrderStatus(order.getStatus()) == ServiceConstants.ORDER_STATUS.WAIT_PAY) {
                    Map<String, Double> amounts = new LinkedHashMap<>();
                    for (OrderGoodsInfo line : order.getGoodsList()) {
                        addPrices(amounts, line.getPrice(), line.getQuantity());
                    }
                    payVirtual(order, amounts);
                }
                return result(order, null);
            }
        }
    }

    public class DeliveryService {
        /** Confirms receipt of a sent order. */
        public String receiveGoods(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                OrderSummary order = order(orderId);
                if (ServiceConstants.getOrderStatus(order.getStatus()) != ServiceConstants.ORDER_STATUS.WAIT_RECEIVE) {
                    throw new DaoException("order " + orderId + " is not waiting for receipt");
                }
                order.setStatus(ServiceConstants.getOrderStatusValue(ServiceConstants.ORDER_STATUS.FINISH_RECEIVE));
                return orderId;
            }
        }
    }

    public class CommentService {
        /** Comments on a received order's goods. */
        public void postComment(String orderId, String goodsId, String content) throws DaoException {
            synchronized (INSTANCE) {
                call();
                if (ServiceConstants.getOrderStatus(order(orderId).getStatus()) != ServiceConstants.ORDER_STATUS.FINISH_RECEIVE) {
                    throw new DaoException("order " + orderId + " is not received");
                }
                if (!comments.containsKey(orderId)) {
                    comments.put(orderId, new ArrayList<String>());
                }
                comments.get(orderId).add(goodsId + ": " + content);
            }
        }

        public List<String> getComments(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                return comments.containsKey(orderId) ? new ArrayList<>(comments.get(orderId)) : new ArrayList<String>();
            }
        }

        /** oper 1 once the order is commented, 0 before. */
        public CmtIrtCommentedInfo getCommentedInfo(String orderId) throws DaoException {
            synchronized (INSTANCE) {
                call();
                CmtIrtCommentedInfo info = new CmtIrtCommentedInfo();
                info.setOper(comments.containsKey(orderId) ? 1 : 0);
                return info;
            }
        }
    }
}
