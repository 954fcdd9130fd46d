/*
 * Builds every JSON request body the SDK posts. Each body starts from the same base of app_id from
 * GameConfig and a device id, then adds call-specific fields; order and role bodies also get a
 * user object. The device id is a random UUID made on first use and kept in preferences, so it
 * stays fixed for the install until the app's data is cleared.
 */
package com.lorlenix.wygamesdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.config.GameConfig;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBuilder {
    private static final RequestBuilder INSTANCE = new RequestBuilder();
    /**
     * All bodies are sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    private String deviceId() {
        String deviceId = PrefsUtils.getInstance().getString("wy_device_id");
        // A missing preference reads as empty, so the first call creates and stores a UUID and
        // later calls reuse it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PrefsUtils.getInstance().putString("wy_device_id", deviceId);
        }
        return deviceId;
    }

    private JsonObject base() {
        JsonObject obj = new JsonObject();
        obj.addProperty("app_id", GameConfig.appId);
        obj.addProperty("device_id", deviceId());
        return obj;
    }

    private JsonObject user(String uid) {
        JsonObject user = new JsonObject();
        // An explicit uid wins; null or empty falls back to the id saved by login. For example,
        // uid "" with GameConfig.userId "42" gives {"id":"42"}, and if both are null the id is
        // written as a JSON null.
        user.addProperty("id", TextUtils.isEmpty(uid) ? GameConfig.userId : uid);
        return user;
    }

    private RequestBody body(JsonObject obj) {
        return RequestBody.create(JSON, obj.toString());
    }

    public RequestBody initRequest() {
        JsonObject obj = base();
        // Only the init body carries the app secret alongside the base fields.
        obj.addProperty("app_secret", GameConfig.appSecret);
        return body(obj);
    }

    public RequestBody aplRequest() {
        return body(base());
    }

    public RequestBody loginRequest() {
        return body(base());
    }

    public RequestBody createOrderRequest(PaymentInfo info) {
        // Null PaymentInfo fields become JSON nulls rather than missing keys.
        JsonObject order = new JsonObject();
        order.addProperty("server", info.getServerId());
        order.addProperty("item", info.getSubject());
        order.addProperty("item_id", info.getSubjectId());
        order.addProperty("role_id", info.getRoleId());
        order.addProperty("role_level", info.getRoleLevel());
        order.addProperty("role_name", info.getRoleName());
        order.addProperty("cp_order_id", info.getCpBillNo());
        order.addProperty("amount", info.getOrderAmount());
        order.addProperty("cp_extra_info", info.getExtraInfo());
        JsonObject obj = base();
        obj.add("order", order);
        obj.add("user", user(info.getUid()));
        return body(obj);
    }

    public RequestBody checkOrderRequest(String orderId) {
        JsonObject obj = base();
        // The check body is the base fields plus order_id.
        obj.addProperty("order_id", orderId);
        return body(obj);
    }

    public RequestBody roleInfoRequest(RoleInfo info) {
        JsonObject role = new JsonObject();
        role.addProperty("server", info.getGameServerId());
        role.addProperty("level", info.getRoleLev());
        role.addProperty("name", info.getRoleName());
        role.addProperty("id", info.getRoleId());
        // A new Gson turns the map into a JSON tree, so nested maps and lists keep their
        // structure; a null map becomes a JSON null.
        role.add("extend", new Gson().toJsonTree(info.getExtend()));
        JsonObject obj = base();
        obj.add("role", role);
        obj.add("user", user(info.getUid()));
        return body(obj);
    }

    public RequestBody reportRequest(String event, String json) {
        JsonObject obj = base();
        obj.addProperty("event", event);
        // The payload is added as a string, so it travels as escaped text inside data rather than
        // as a nested object.
        obj.addProperty("data", json);
        return body(obj);
    }
}
