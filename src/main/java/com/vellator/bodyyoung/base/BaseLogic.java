/*
 * Base for server requests. A subclass supplies the command path and a JSON body, and
 * sendData2Service sends them asynchronously through one shared OkHttpClient. The outcome is
 * posted as a BaseEvent on the default EventBus, with the command as action, for screens
 * registered by BaseActivity. uploadFile instead sends the body's fields plus a JPEG file as
 * multipart form data and reports through a CallBackInterface. Network callbacks run on OkHttp's
 * background threads.
 */
package com.vellator.bodyyoung.base;

import com.vellator.bodyyoung.BodyYoungConfig;
import com.vellator.bodyyoung.entity.BaseEntity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求基类：子类给出命令和请求体，结果以 BaseEvent 经 EventBus 发回
 */
public abstract class BaseLogic {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    /**
     * One client shared by every subclass, so connections and threads are pooled.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public abstract String getCommand();

    public abstract JSONObject getEntity();

    /**
     * 在后台把请求体发到 SERVER_URL + 命令，返回内容或错误信息以命令为 action 发出
     */
    public void sendData2Service() {
        final String command = getCommand();
        JSONObject entity = getEntity();
        // The command is appended to SERVER_URL as is, with no separator added.
        Request.Builder builder = new Request.Builder().url(BodyYoungConfig.SERVER_URL + command);
        // A null body leaves the request as a GET; otherwise it is POSTed as UTF-8 JSON.
        if (entity != null) {
            builder.post(RequestBody.create(JSON, entity.toString()));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures, such as no network or a timeout, post only an error,
                // with a null response.
                post(command, null, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked; string() also closes the
                // response.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    post(command, body, null);
                } else {
                    // Non-2xx statuses drop the body and post an error carrying the HTTP code, for
                    // example 500.
                    post(command, null, "服务器错误：" + response.code());
                }
            }
        });
    }

    /**
     * In each event from sendData2Service, exactly one of response and error is non-null.
     */
    private void post(String command, String response, String error) {
        BaseEvent event = new BaseEvent();
        event.setAction(command);
        event.setResponse(response);
        event.setError(error);
        // Posted from OkHttp's thread; EventBus moves delivery to the main thread for
        // onEventMainThread subscribers.
        EventBus.getDefault().post(event);
    }

    /**
     * 以 multipart 上传请求体的各字段和文件，返回 retcode 为 0 时回调成功，否则回调失败
     */
    public void uploadFile(File file, String cmd, final CallBackInterface callBackInterface) {
        // 文件读不到时不发请求：请求体写到一半失败的连接不能再用
        if (!file.isFile()) {
            // A missing file fails at once on the caller's thread, while the other failures arrive
            // on OkHttp's thread.
            callBackInterface.onFail();
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        JSONObject entity = getEntity();
        // Each key of getEntity() becomes a text form field, with optString turning numbers and
        // booleans into text. Unlike in sendData2Service, getEntity must return non-null here.
        for (Iterator<String> keys = entity.keys(); keys.hasNext(); ) {
            String key = keys.next();
            builder.addFormDataPart(key, entity.optString(key));
        }
        // The part is always named file and labelled image/jpeg, whatever the file holds.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(JPEG, file));
        Request request = new Request.Builder().url(BodyYoungConfig.SERVER_URL + cmd).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBackInterface.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // parseData returns null for unparseable JSON, which counts as failure just like a
                // non-2xx status or a nonzero retcode.
                BaseEntity entity = JsonUtil.parseData(response.body().string(), BaseEntity.class);
                if (response.isSuccessful() && entity != null && entity.getRetcode() == 0) {
                    callBackInterface.onSuccessful();
                } else {
                    callBackInterface.onFail();
                }
            }
        });
    }
}
