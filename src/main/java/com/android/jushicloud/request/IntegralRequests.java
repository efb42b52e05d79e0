/*
 * Wraps the points-goods and order endpoints: listing goods, reading one item, paging order
 * history and creating an order. Each method builds a form with the PrefsStore token, posts it
 * through a new NetworkRequester, and then writes a debug line with the token masked as ***. The
 * two goods calls go through postForArray, while the history and order-creation calls go through
 * postForObject.
 */
package com.android.jushicloud.request;

import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.NetworkRequester;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class IntegralRequests {

    // 加载积分商品列表
    public void loadGoods(RequestCallback callback, int page) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("page", page + "")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_goodsList&act=getList";
        new NetworkRequester().postForArray(callback, "getGoods", url, formBody);
        // The log records the URL with the token masked; the page number is not included.
        Logger.debug("IntegralRequest", "url " + url + "&token=***");
    }

    // 加载积分商品详情
    public void loadGoodsDetail(RequestCallback callback, String id) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("id", id)
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_goodsList&act=detail";
        new NetworkRequester().postForArray(callback, "getGoodsDetail", url, formBody);
        Logger.debug("IntegralRequest", "url " + url + "&token=***"
                + "&id=" + id);
    }

    // 加载兑换历史订单
    public void loadOrderHistory(RequestCallback callback, String callbackId, int page) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("page", page + "")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_order&act=history";
        // History passes on a callbackId the caller supplies, unlike the fixed ids getGoods and
        // getGoodsDetail above.
        new NetworkRequester().postForObject(callback, callbackId, url, formBody);
        Logger.debug("IntegralRequest", "url " + url + "&token=***");
    }

    // 创建订单
    public void createOrder(RequestCallback callback, String goods_id, int quantity, String member, String phone, String addr) {
        // quantity is converted to text, so 2 is sent as "2"; the other fields are posted as
        // given.
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", PrefsStore.getString("token", ""))
                .add("goods_id", goods_id)
                .add("member", member)
                .add("phone", phone)
                .add("addr", addr)
                .add("quantity", quantity + "")
                .build();

        String url = "http://admin.platform.example/index.php/shopadmin/index.php?app=social&ctl=api_order&act=create";
        new NetworkRequester().postForObject(callback, "createOrder", url, formBody);
        Logger.debug("IntegralRequest", "url " + url + "&token=***"
                + "&goods_id=" + goods_id + "&member=" + member + "&phone=" + phone + "&addr=" + addr
                + "&quantity=" + quantity);
    }
}
