/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, the points shop: banner, the caller's points and credits, goods lists and
 * detail, the exchange check, placing an order (it takes the price off the caller's points or
 * credits and one off the stock per piece), orders and exchange records.
 * <p>
 * Data: shopGoods.json {id, name, image, images, price, marketPrice, payType (0 credits 学分,
 * 1 points 积分, 2 either), address (0 mail, 1 pickup, 2 both), stock, limit (pieces per user),
 * createDay, specifications: [{name, value}], details: [{details, image}]}; shopInfo.json
 * {banners: [{sequence, image, url}], pickupAddresses: [{name, phone, address}]}; shopOrders.json {id,
 * userId, productId, number, totalPrice, payType (what was paid with), site ("0" mail, "1"
 * pickup), orderState (0 done, 1 failed), day, clock, consignee, phone, address, emailState};
 * new orders carry "time" in ms. The balances are the users' "integral" (积分) and "score" (学分).
 */
final class ShopHandler implements Area {

    @Override
    public void register(Router r) {
        r.method("clm.product.queryHomePage", Router.Access.USER, this::banners);
        r.method("clm.product.findIntegralAndScore", Router.Access.USER, this::balance);
        r.method("clm.product.findProduct", Router.Access.USER, this::goods);
        r.method("clm.product.details", Router.Access.USER, this::details);
        r.method("clm.product.judge", Router.Access.USER, this::judge);
        r.method("clm.product.saveOrder", Router.Access.USER, this::saveOrder);
        r.method("clm.product.findOrderDetails", Router.Access.USER, this::orderDetails);
        r.method("clm.product.queryOrder", Router.Access.USER, this::orders);
        r.method("clm.product.queryForRecord", Router.Access.USER, this::records);
    }

    private static String url(String path) {
        return path == null || path.isEmpty() ? "" : FileStore.url(path);
    }

    private Reply banners(Ctx ctx) throws ApiException {
        ctx.userId();
        JsonArray values = new JsonArray();
        for (JsonObject b : Json.objects(Json.arr(ctx.store.object("shopInfo"), "banners"))) {
            JsonObject item = new JsonObject();
            item.addProperty("sequence", Json.str(b, "sequence", ""));
            item.addProperty("image", url(Json.str(b, "image", "")));
            item.addProperty("imagePath", url(Json.str(b, "image", "")));
            item.addProperty("url", Json.str(b, "url", ""));
            values.add(item);
        }
        return Reply.ok(values);
    }

    private Reply balance(Ctx ctx) throws ApiException {
        JsonObject user = ctx.user();
        JsonObject values = new JsonObject();
        values.addProperty("integral", String.valueOf(Json.integer(user, "integral", 0)));
        values.addProperty("score", String.valueOf(Json.integer(user, "score", 0)));
        return Reply.ok(values);
    }

    /** Goods of one pay type (none: all goods), newest first. */
    private Reply goods(Ctx ctx) throws ApiException {
        ctx.userId();
        int payType = ctx.intParam("payType", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : ctx.store.list("shopGoods")) {
            if (payType == -1 || Json.integer(g, "payType", -1) == payType) {
                list.add(g);
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(Json.integer(b, "createDay", 0), Json.integer(a, "createDay", 0)));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject g : list) {
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(Json.lng(g, "id", 0)));
            b.addProperty("name", Json.str(g, "name", ""));
            b.addProperty("image", url(Json.str(g, "image", "")));
            b.addProperty("price", String.valueOf(Json.integer(g, "price", 0)));
            b.addProperty("marketPrice", Json.str(g, "marketPrice", ""));
            b.addProperty("payType", Json.integer(g, "payType", 1));
            result.add(b);
        }
        return Reply.page(result, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    private static JsonObject good(Ctx ctx) throws ApiException {
        JsonObject g = ctx.store.find("shopGoods", "id", ctx.longParam("id", -1));
        if (g == null) {
            throw new ApiException("该商品不存在或已下架");
        }
        return g;
    }

    /** Pieces of a good the user has taken in orders that went through. */
    private static int bought(Ctx ctx, long userId, long productId) {
        int n = 0;
        for (JsonObject o : ctx.store.list("shopOrders")) {
            if (Json.lng(o, "userId", -1) == userId && Json.lng(o, "productId", -1) == productId
                    && Json.integer(o, "orderState", 0) == 0) {
                n += Json.integer(o, "number", 0);
            }
        }
        return n;
    }

    private static JsonArray pickupAddresses(Ctx ctx) {
        JsonArray list = new JsonArray();
        for (JsonObject a : Json.objects(Json.arr(ctx.store.object("shopInfo"), "pickupAddresses"))) {
            JsonObject b = new JsonObject();
            b.addProperty("name", Json.str(a, "name", ""));
            b.addProperty("phone", Json.str(a, "phone", ""));
            b.addProperty("address", Json.str(a, "address", ""));
            b.addProperty("addressType", 0);
            list.add(b);
        }
        return list;
    }

    private static JsonArray specifications(JsonObject g) {
        JsonArray list = new JsonArray();
        for (JsonObject s : Json.objects(Json.arr(g, "specifications"))) {
            list.add(s.deepCopy());
        }
        return list;
    }

    private Reply details(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject g = good(ctx);
        JsonObject v = new JsonObject();
        v.addProperty("name", Json.str(g, "name", ""));
        v.addProperty("price", String.valueOf(Json.integer(g, "price", 0)));
        v.addProperty("marketPrice", Json.str(g, "marketPrice", ""));
        v.addProperty("payType", Json.integer(g, "payType", 1));
        v.addProperty("address", Json.integer(g, "address", 0));
        int left = Math.max(0, Json.integer(g, "limit", 1) - bought(ctx, userId, Json.lng(g, "id", 0)));
        v.addProperty("exchangeRestrictions", Math.min(left, Json.integer(g, "stock", 0)));
        JsonArray images = new JsonArray();
        for (com.google.gson.JsonElement e : Json.arr(g, "images")) {
            JsonObject item = new JsonObject();
            item.addProperty("image", url(e.getAsString()));
            item.addProperty("imagePath", url(e.getAsString()));
            images.add(item);
        }
        v.add("productImage", images);
        v.add("productSpecifications", specifications(g));
        JsonArray details = new JsonArray();
        for (JsonObject d : Json.objects(Json.arr(g, "details"))) {
            JsonObject item = new JsonObject();
            item.addProperty("details", Json.str(d, "details", ""));
            item.addProperty("image", url(Json.str(d, "image", "")));
            details.add(item);
        }
        v.add("productDetails", details);
        if (Json.integer(g, "address", 0) != 0) {
            v.add("inviteAddress", pickupAddresses(ctx));
        }
        return Reply.ok(v);
    }

    /**
     * Whether the caller may exchange productNumber pieces: stock, the per-user limit and the
     * balance of the pay type (2: points, else credits) must cover them. Returns what is paid with.
     */
    private static int check(Ctx ctx, JsonObject g, int number) throws ApiException {
        long userId = ctx.userId();
        JsonObject user = ctx.user();
        if (number < 1) {
            throw new ApiException("兑换数量不正确");
        }
        int stock = Json.integer(g, "stock", 0);
        if (stock <= 0) {
            throw new ApiException("该商品已兑完，库存不足");
        }
        if (number > stock) {
            throw new ApiException("库存不足，该商品仅剩" + stock + "件");
        }
        int left = Json.integer(g, "limit", 1) - bought(ctx, userId, Json.lng(g, "id", 0));
        if (number > left) {
            throw new ApiException(left <= 0 ? "您已达到该商品的兑换上限" : "此商品您最多还可兑换" + left + "个");
        }
        int total = Json.integer(g, "price", 0) * number;
        int integral = Json.integer(user, "integral", 0);
        int score = Json.integer(user, "score", 0);
        switch (Json.integer(g, "payType", 1)) {
            case 0:
                if (score < total) {
                    throw new ApiException("您的学分不足，兑换需要" + total + "学分，当前学分" + score);
                }
                return 0;
            case 1:
                if (integral < total) {
                    throw new ApiException("您的积分不足，兑换需要" + total + "积分，当前积分" + integral);
                }
                return 1;
            default:
                if (integral >= total) {
                    return 1;
                }
                if (score >= total) {
                    return 0;
                }
                throw new ApiException("您的积分和学分都不足，兑换需要" + total + "积分或学分");
        }
    }

    private Reply judge(Ctx ctx) throws ApiException {
        check(ctx, good(ctx), ctx.intParam("productNumber", 1));
        return Reply.ok();
    }

    /** Places the order: pay, take the pieces off the stock, store the order; values = the order's detail. */
    private Reply saveOrder(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        JsonObject user = ctx.user();
        JsonObject g = good(ctx);
        int number = ctx.intParam("productNumber", 1);
        String site = "0".equals(ctx.param("site")) ? "0" : "1";
        String consignee = "";
        String phone = "";
        String address = "";
        if ("0".equals(site)) {
            if (Json.integer(g, "address", 0) == 1) {
                throw new ApiException("该商品仅支持自取");
            }
            consignee = ctx.required("consignee", "请填写收货人姓名");
            phone = ctx.required("phone", "请填写收货人的手机号");
            address = ctx.required("address", "请填写收货地址");
        } else if (Json.integer(g, "address", 0) == 0) {
            throw new ApiException("该商品仅支持邮寄，请填写收货信息");
        }
        int paidWith = check(ctx, g, number);
        int total = Json.integer(g, "price", 0) * number;
        String balance = paidWith == 0 ? "score" : "integral";
        user.addProperty(balance, Json.integer(user, balance, 0) - total);
        g.addProperty("stock", Json.integer(g, "stock", 0) - number);
        JsonObject o = new JsonObject();
        o.addProperty("id", ctx.store.nextId("shopOrders", "id"));
        o.addProperty("userId", userId);
        o.addProperty("productId", Json.lng(g, "id", 0));
        o.addProperty("number", number);
        o.addProperty("totalPrice", total);
        o.addProperty("payType", paidWith);
        o.addProperty("site", site);
        o.addProperty("orderState", 0);
        o.addProperty("time", System.currentTimeMillis());
        o.addProperty("consignee", consignee);
        o.addProperty("phone", phone);
        o.addProperty("address", address);
        o.addProperty("emailState", "0".equals(site) ? "待发货" : "待取货");
        ctx.store.insert("shopOrders", o);
        return Reply.ok(orderDetail(ctx, o));
    }

    private static long orderTime(Ctx ctx, JsonObject o) {
        if (o.has("time")) {
            return Json.lng(o, "time", 0);
        }
        String[] hm = Json.str(o, "clock", "09:00").split(":");
        return ctx.store.dayOffset(Json.integer(o, "day", 0))
                + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60 * 1000;
    }

    private static JsonObject orderBean(Ctx ctx, JsonObject o) {
        JsonObject g = ctx.store.find("shopGoods", "id", Json.lng(o, "productId", -1));
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(Json.lng(o, "id", 0)));
        b.addProperty("productName", Json.str(g, "name", ""));
        b.addProperty("productImg", url(Json.str(g, "image", "")));
        b.addProperty("productNumber", String.valueOf(Json.integer(o, "number", 1)));
        b.addProperty("totalPrice", String.valueOf(Json.integer(o, "totalPrice", 0)));
        return b;
    }

    /** OrderDetailsValuesBean of one order. */
    private static JsonObject orderDetail(Ctx ctx, JsonObject o) {
        JsonObject g = ctx.store.find("shopGoods", "id", Json.lng(o, "productId", -1));
        JsonObject v = new JsonObject();
        v.addProperty("id", String.valueOf(Json.lng(o, "productId", 0)));
        v.addProperty("payType", Json.integer(o, "payType", 1));
        v.addProperty("address", Integer.parseInt(Json.str(o, "site", "1")));
        v.add("productSpecifications", g == null ? new JsonArray() : specifications(g));
        JsonArray details = new JsonArray();
        details.add(orderBean(ctx, o));
        v.add("orderDetail1", details);
        JsonArray shipping = new JsonArray();
        if ("0".equals(Json.str(o, "site", "1"))) {
            JsonObject a = new JsonObject();
            a.addProperty("name", Json.str(o, "consignee", ""));
            a.addProperty("consignee", Json.str(o, "consignee", ""));
            a.addProperty("phone", Json.str(o, "phone", ""));
            a.addProperty("address", Json.str(o, "address", ""));
            a.addProperty("addressType", 0);
            shipping.add(a);
        }
        v.add("shippingAddress", shipping);
        v.add("inviteAddress", pickupAddresses(ctx));
        v.add("inviteList", pickupAddresses(ctx));
        return v;
    }

    private static List<JsonObject> myOrders(Ctx ctx) throws ApiException {
        long userId = ctx.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ctx.store.list("shopOrders")) {
            if (Json.lng(o, "userId", -1) == userId) {
                list.add(o);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(orderTime(ctx, b), orderTime(ctx, a)));
        return list;
    }

    private Reply orderDetails(Ctx ctx) throws ApiException {
        long orderId = ctx.longParam("orderId", -1);
        for (JsonObject o : myOrders(ctx)) {
            if (Json.lng(o, "id", -2) == orderId) {
                return Reply.ok(orderDetail(ctx, o));
            }
        }
        throw new ApiException("订单不存在");
    }

    /** The caller's orders, newest first; orderState "" all, "0" done, "1" failed. */
    private Reply orders(Ctx ctx) throws ApiException {
        String state = ctx.param("orderState");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : myOrders(ctx)) {
            if (state != null && !state.trim().isEmpty()
                    && !state.trim().equals(String.valueOf(Json.integer(o, "orderState", 0)))) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(Json.lng(o, "id", 0)));
            b.addProperty("orderAmount", String.valueOf(Json.integer(o, "totalPrice", 0)));
            b.addProperty("exchangeTime", RecordHandler.format("yyyy-MM-dd HH:mm", orderTime(ctx, o)));
            b.addProperty("orderState", Json.integer(o, "orderState", 0));
            b.addProperty("payType", Json.integer(o, "payType", 1));
            b.addProperty("address", Json.str(o, "site", "1"));
            JsonArray list = new JsonArray();
            list.add(orderBean(ctx, o));
            b.add("list", list);
            result.add(b);
        }
        return Reply.page(result, ctx.intParam("pageNo", 1), ctx.intParam("pageSize", 10));
    }

    /** The caller's exchanges that went through, each with its month ("时间") for the grouping. */
    private Reply records(Ctx ctx) throws ApiException {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : myOrders(ctx)) {
            if (Json.integer(o, "orderState", 0) != 0) {
                continue;
            }
            JsonObject g = ctx.store.find("shopGoods", "id", Json.lng(o, "productId", -1));
            long time = orderTime(ctx, o);
            JsonObject b = new JsonObject();
            b.addProperty("id", String.valueOf(Json.lng(o, "id", 0)));
            b.addProperty("address", Integer.parseInt(Json.str(o, "site", "1")));
            b.addProperty("emailState", Json.str(o, "emailState", ""));
            b.addProperty("orderAmount", String.valueOf(Json.integer(o, "totalPrice", 0)));
            b.addProperty("exchangeTime", RecordHandler.format("yyyy-MM-dd HH:mm", time));
            b.addProperty("productName", Json.str(g, "name", ""));
            b.addProperty("productImg", url(Json.str(g, "image", "")));
            b.addProperty("payType", Json.integer(o, "payType", 1));
            b.addProperty("时间", RecordHandler.format("yyyy年MM月", time));
            b.addProperty("月份", RecordHandler.format("MM月", time));
            result.add(b);
        }
        JsonArray values = new JsonArray();
        int pageNo = Math.max(1, ctx.intParam("pageNo", 1));
        int pageSize = ctx.intParam("pageSize", 10) < 1 ? 10 : ctx.intParam("pageSize", 10);
        for (int i = (pageNo - 1) * pageSize; i < Math.min(result.size(), pageNo * pageSize); i++) {
            values.add(result.get(i));
        }
        return Reply.ok(values);
    }
}
