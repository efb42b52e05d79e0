/*
 * Maps fastjson arrays and objects from server replies onto Task, MediaInfo, Goods and OrderItem
 * models, and saves the login reply into preferences. Every field is read through getString, so a
 * missing key or a JSON null becomes "" and numbers become their string form. The three task
 * parsers read nearly the same keys and differ in the default for is_interest, in the kind value,
 * and, for bid tasks, in a filter on bided and a write to the shared BaseApplication.maxTime.
 * saveUserInfo needs PrefsStore to have been constructed first, because until then its static
 * prefs is null.
 */
package com.android.jushicloud.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.model.Goods;
import com.android.jushicloud.model.MediaInfo;
import com.android.jushicloud.model.OrderItem;
import com.android.jushicloud.model.Task;

import java.util.ArrayList;

//fastjson格式解析器，将 JSONArray对象 或者 JSONObject 对象 与 model 对象一一对应
public class JsonParser {

    /**
     * Returns value.toString() for the key, or "" when the key is absent or holds JSON null, so
     * callers can compare the result without a null check; for example {"task_id": 42} yields
     * "42". A null object throws NullPointerException.
     */
    public static String getString(JSONObject object, String key) {
        String ret = "";
        Object value = object.get(key);
        if (value != null) {
            ret = value.toString();
        }
        return ret;
    }

    /**
     * 默认的任务列表解析
     *
     * @param jsonArray json数据
     * @return Task的list
     */
    public static ArrayList<Task> parseTasks(JSONArray jsonArray) {
        // Precondition: jsonArray is non-null, because size() is called on it directly; only
        // parseImages checks for null. An empty array gives an empty list, and the list keeps the
        // server's order with one Task per element.
        ArrayList<Task> models = new ArrayList<Task>();

        for (int i = 0; i < jsonArray.size(); i++) {
            Task item = new Task();

            // Each element must be a JSON object; a bare number or string in the array throws
            // ClassCastException, which ends the whole parse.
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

            item.bided = getString(jsonObject, "bided");
            item.adminId = getString(jsonObject, "admin_id");
            item.catId = getString(jsonObject, "cat_id");
            item.fastsearchNo = getString(jsonObject, "fastsearch_no");
            item.isInterest = getString(jsonObject, "is_interest");
            // A missing is_interest becomes "0" here, and parseMarkedTasks uses "1" for the same
            // case. The equals call is safe because getString never returns null.
            if (item.isInterest.equals("")) item.isInterest = "0";
            item.taskImg1 = getString(jsonObject, "task_img1");
            item.taskEnvprotection = getString(jsonObject, "task_envprotection");
            item.taskMaxprice = getString(jsonObject, "task_maxprice");
            item.taskMembernum = getString(jsonObject, "task_membernum");
            item.taskMetarial = getString(jsonObject, "task_metarial");
            item.taskNumber = getString(jsonObject, "task_number");
            item.itemId = getString(jsonObject, "item_id");
            item.limittime = getString(jsonObject, "limittime");
            item.taskTitle = getString(jsonObject, "task_title");
            item.taskStatus = getString(jsonObject, "task_status");
            item.taskUnit = getString(jsonObject, "task_unit");
            item.taskType = getString(jsonObject, "task_type");
            item.taskSn = getString(jsonObject, "task_sn");
            item.taskSize = getString(jsonObject, "task_size");
            item.taskDays = getString(jsonObject, "task_days");
            item.taskDesc = getString(jsonObject, "task_desc");
            item.taskAreaId = getString(jsonObject, "task_area_id");
            item.taskJoinnum = getString(jsonObject, "task_joinnum");
            item.taskCommission = getString(jsonObject, "task_commission");
            item.taskId = getString(jsonObject, "task_id");
            item.isSelect = getString(jsonObject, "is_select");
            item.isWin = getString(jsonObject, "is_win");
            // kind tags which list built the Task: 1 for this default list, 2 for followed tasks, 3 for
            // bid tasks.
            item.kind = 1;

            models.add(item);
        }

        return models;
    }


    //参与的任务信息
    public static ArrayList<Task> parseBidTasks(JSONArray jsonArray, int offset) {
        // Reads the same keys as parseTasks plus task_pubtime. It keeps only entries whose bided
        // is "0". offset changes nothing in the returned list; it only decides whether
        // BaseApplication.maxTime is updated.
        ArrayList<Task> models = new ArrayList<Task>();

        for (int i = 0; i < jsonArray.size(); i++) {
            Task item = new Task();

            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

            item.bided = getString(jsonObject, "bided");
            item.adminId = getString(jsonObject, "admin_id");
            item.catId = getString(jsonObject, "cat_id");
            item.fastsearchNo = getString(jsonObject, "fastsearch_no");
            item.isInterest = getString(jsonObject, "is_interest");
            if (item.isInterest.equals("")) item.isInterest = "0";
            item.taskImg1 = getString(jsonObject, "task_img1");
            item.taskEnvprotection = getString(jsonObject, "task_envprotection");
            item.taskMaxprice = getString(jsonObject, "task_maxprice");
            item.taskMembernum = getString(jsonObject, "task_membernum");
            item.taskMetarial = getString(jsonObject, "task_metarial");
            item.taskNumber = getString(jsonObject, "task_number");
            item.itemId = getString(jsonObject, "item_id");
            item.limittime = getString(jsonObject, "limittime");
            item.taskTitle = getString(jsonObject, "task_title");
            item.taskStatus = getString(jsonObject, "task_status");
            item.taskUnit = getString(jsonObject, "task_unit");
            item.taskType = getString(jsonObject, "task_type");
            item.taskSn = getString(jsonObject, "task_sn");
            item.taskSize = getString(jsonObject, "task_size");
            item.taskDays = getString(jsonObject, "task_days");
            item.taskDesc = getString(jsonObject, "task_desc");
            item.taskAreaId = getString(jsonObject, "task_area_id");
            item.taskJoinnum = getString(jsonObject, "task_joinnum");
            item.taskCommission = getString(jsonObject, "task_commission");
            item.taskId = getString(jsonObject, "task_id");
            // task_pubtime is read only by this parser, so Tasks from the other two parsers keep
            // the Task default for this field.
            item.taskPubtime = getString(jsonObject, "task_pubtime");
            item.isSelect = getString(jsonObject, "is_select");
            item.isWin = getString(jsonObject, "is_win");
            item.kind = 3;
            // Only the exact string "0" passes. A missing bided becomes "" and is dropped like any
            // other value, so the result can be shorter than jsonArray; for example, bided values
            // "0", "1" and "" keep only the first entry.
            if (item.bided.equals("0")) {
                // With offset 0, every kept entry overwrites BaseApplication.maxTime, so the last
                // kept entry's task_pubtime wins.
                if (offset == 0) {
                    // With a non-zero offset, maxTime keeps its earlier value even when entries
                    // are kept.
                    BaseApplication.maxTime = item.taskPubtime;
                }
                models.add(item);
            }
        }

        return models;
    }

    //解析并保存用户信息
    public static void saveUserInfo(JSONObject jsonObject) {

        // Missing keys are stored as "", which overwrites any earlier value; for example, a reply
        // without user_mobile sets "mobile" to "".
        String userToken = getString(jsonObject, "user_token");
        String userAvatar = getString(jsonObject, "user_avatar");
        String userCity = getString(jsonObject, "user_city");
        String userCredit = getString(jsonObject, "user_credit");
        String userId = getString(jsonObject, "user_id");
        String userEmail = getString(jsonObject, "user_email");
        String userMobile = getString(jsonObject, "user_mobile");
        String userName = getString(jsonObject, "user_name");
        String userNickname = getString(jsonObject, "user_nickname");
        String userProvince = getString(jsonObject, "user_province");
        String userRecommendName = getString(jsonObject, "user_recommend_name");
        String userStatus = getString(jsonObject, "user_status");

        //保存，注意保存需要名称
        PrefsStore.putString("token", userToken);
        PrefsStore.putString("username", userName);
        PrefsStore.putString("useravatar", userAvatar);
        PrefsStore.putString("mobile", userMobile);
        // The province value is stored under the key "address" and user_recommend_name under
        // "recommedname"; readers must use these exact key strings.
        PrefsStore.putString("address", userProvince);
        PrefsStore.putString("recommedname", userRecommendName);

        // Each PrefsStore put commits separately, so this save makes seven synchronous commits,
        // with isFirstLogin written last.
        PrefsStore.putBoolean("isFirstLogin", false);
    }

    //关注的任务信息
    public static ArrayList<Task> parseMarkedTasks(JSONArray jsonArray) {
        // Has the same null and element preconditions as parseTasks. It does not read
        // task_pubtime.
        ArrayList<Task> models = new ArrayList<Task>();

        for (int i = 0; i < jsonArray.size(); i++) {
            Task item = new Task();

            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

            item.bided = getString(jsonObject, "bided");
            item.adminId = getString(jsonObject, "admin_id");
            item.catId = getString(jsonObject, "cat_id");
            item.fastsearchNo = getString(jsonObject, "fastsearch_no");
            item.isInterest = getString(jsonObject, "is_interest");
            // Here an absent is_interest defaults to "1", not "0".
            if (item.isInterest.equals("")) item.isInterest = "1";
            item.taskImg1 = getString(jsonObject, "task_img1");
            item.taskEnvprotection = getString(jsonObject, "task_envprotection");
            item.taskMaxprice = getString(jsonObject, "task_maxprice");
            item.taskMembernum = getString(jsonObject, "task_membernum");
            item.taskMetarial = getString(jsonObject, "task_metarial");
            item.taskNumber = getString(jsonObject, "task_number");
            item.itemId = getString(jsonObject, "item_id");
            item.limittime = getString(jsonObject, "limittime");
            item.taskTitle = getString(jsonObject, "task_title");
            item.taskStatus = getString(jsonObject, "task_status");
            item.taskUnit = getString(jsonObject, "task_unit");
            item.taskType = getString(jsonObject, "task_type");
            item.taskSn = getString(jsonObject, "task_sn");
            item.taskSize = getString(jsonObject, "task_size");
            item.taskDays = getString(jsonObject, "task_days");
            item.taskDesc = getString(jsonObject, "task_desc");
            item.taskAreaId = getString(jsonObject, "task_area_id");
            item.taskJoinnum = getString(jsonObject, "task_joinnum");
            item.taskCommission = getString(jsonObject, "task_commission");
            item.taskId = getString(jsonObject, "task_id");
            item.isSelect = getString(jsonObject, "is_select");
            item.isWin = getString(jsonObject, "is_win");
            item.kind = 2;
            models.add(item);
        }

        return models;
    }


    //查询一条单独任务图片信息
    public static ArrayList<MediaInfo> parseImages(JSONArray jsonArray) {
        // This is the only parser that accepts a null array; it returns an empty list in that
        // case.
        ArrayList<MediaInfo> images = new ArrayList<MediaInfo>();

        if (jsonArray == null) return images;

        for (int i = 0; i < jsonArray.size(); i++) {

            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            MediaInfo image = new MediaInfo();
            // Server keys go into MediaInfo fields with different names: id goes to tag, mid to
            // author and src to source.
            image.tag = getString(jsonObject, "id");
            image.author = getString(jsonObject, "mid");
            image.source = getString(jsonObject, "src");
            image.duration = getString(jsonObject, "thumb"); //duration:图像缩略图
            image.coverUrl = getString(jsonObject, "tid");   //coverUrl: 任务id(taskId)
            images.add(image);
        }

        return images;
    }

    //查询积分商品列表
    public static ArrayList<Goods> parseGoods(JSONArray jsonArray) {
        // Throws on a null array. Each element must be a JSON object. Numeric fields such as
        // goods_credit 100 come back as the string "100". PostArrayThread uses this for both the
        // goods list and the goods detail replies.
        ArrayList<Goods> goodses = new ArrayList<Goods>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            Goods goods = new Goods();
            goods.id = getString(jsonObject, "id");
            goods.goodsName = getString(jsonObject, "goods_name");
            goods.goodsContent = getString(jsonObject, "goods_content");
            goods.goodsNumber = getString(jsonObject, "goods_number");
            goods.goodsCredit = getString(jsonObject, "goods_credit");
            goods.goodsStart = getString(jsonObject, "goods_start");
            goods.goodsEnd = getString(jsonObject, "goods_end");
            goods.isVirtual = getString(jsonObject, "is_virtual");
            goods.created = getString(jsonObject, "created");
            goods.src = getString(jsonObject, "src");
            goods.thumb = getString(jsonObject, "thumb");
            goodses.add(goods);
        }

        return goodses;
    }

    //订单内商品列表
    public static ArrayList<OrderItem> parseOrderItems(JSONArray jsonArray) {
        // Has the same preconditions as parseGoods. subTotal and quantity stay strings, so any
        // arithmetic on them needs a parse first.
        ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            OrderItem orderItem = new OrderItem();
            orderItem.id = getString(jsonObject, "id");
            orderItem.goodsName = getString(jsonObject, "goods_name");
            orderItem.subTotal = getString(jsonObject, "sub_total");
            orderItem.quantity = getString(jsonObject, "quantity");
            orderItem.mid = getString(jsonObject, "mid");
            orderItem.created = getString(jsonObject, "created");
            orderItem.src = getString(jsonObject, "src");
            orderItem.thumb = getString(jsonObject, "thumb");
            orderItems.add(orderItem);
        }

        return orderItems;
    }


}
