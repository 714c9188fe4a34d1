/*
 * Wraps HttpRequestCanceller so each request reports to an optional OnResultListener<T>.
 * RequestCallback's start, success, error and finish map to onStart, then onResult or onFailed,
 * then onComplete. When isNeedToken is set, the stored token is read through SpUtils under key
 * "sp_token"; otherwise null is sent. handleCallbackSuccess picks how to convert a successful
 * response from the listener's generic type argument, which it reads by reflection. Error code
 * -600 opens a re-login dialog instead of calling onFailed. The public variants differ only in
 * whether a tag is passed and whether a progress dialog is shown between start and finish.
 */
package com.weldatra.moonlargebox.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.weldatra.aspect.dialog.AspectAlertDialog;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.http.HttpRequestCanceller;
import com.weldatra.http.callback.DownloadCallback;
import com.weldatra.http.callback.RequestCallback;
import com.weldatra.http.callback.UploadCallback;
import com.weldatra.http.error.ReqError;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.http.utils.ParameterizedTypeImpl;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxProgressDialog;
import com.weldatra.moonlargebox.entity.UploadFileResult;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unchecked warning comes from casting parsed results to the caller's type T in
 * handleCallbackSuccess.
 */
@SuppressWarnings({"WeakerAccess", "unused", "unchecked"})
public class RequestWrapper {

    public static void downloadFile(String url, DownloadCallback fileCallback) {
        HttpRequestCanceller.download(url, fileCallback);
    }

    // Gson throws JsonSyntaxException on malformed JSON. The exception is not caught here.
    public static UploadFileResult parseUploadFileResult(String json) {
        return new Gson().fromJson(json, UploadFileResult.class);
    }

    public static void uploadFile(Context context, Object tag, String filePath, UploadCallback uploadCallback) {
        Map<String, String> param = new HashMap<>();
        // The token goes as form field "token", and the file goes in the part named "file".
        param.put("token", SpUtils.getString(context, "sp_token"));
        HttpRequestCanceller.upload(tag, param, "file", new File(filePath), uploadCallback);
    }

    // No tag is passed, unlike the overload below.
    public static <T> void reqServer(final Context context, Map<String, String> params, String api, String version, boolean isNeedToken,
                                     final OnResultListener<T> onResultListener) {
        HttpRequestCanceller.request(params, api, isNeedToken ? SpUtils.getString(context, "sp_token") : null, version,
                               new RequestCallback<String>() {
                                   @Override
                                   public void onStart() {
                                       callbackOnBegin(onResultListener);
                                   }

                                   @Override
                                   public void onSuccess(String responseStr, String msg) {
                                       // The callback itself is passed in so that a parse failure
                                       // can be reported back through this same request callback.
                                       handleCallbackSuccess(this, responseStr, msg, onResultListener);
                                   }

                                   @Override
                                   public void onError(ReqError error) {
                                       handleCallbackOnError(context, error, onResultListener);
                                   }

                                   @Override
                                   public void onFinish() {
                                       callbackOnComplete(onResultListener);
                                   }
                               });
    }

    // The tag is handed to HttpRequestCanceller with the request.
    public static <T> void reqServer(final Context context, Object tag, Map<String, String> params, String api, String version,
                                     boolean isNeedToken, final OnResultListener<T> onResultListener) {
        HttpRequestCanceller.request(tag, params, api, isNeedToken ? SpUtils.getString(context, "sp_token") : null, version,
                               new RequestCallback<String>() {
                                   @Override
                                   public void onStart() {
                                       callbackOnBegin(onResultListener);
                                   }

                                   @Override
                                   public void onSuccess(String responseStr, String msg) {
                                       handleCallbackSuccess(this, responseStr, msg, onResultListener);
                                   }

                                   @Override
                                   public void onError(ReqError error) {
                                       handleCallbackOnError(context, error, onResultListener);
                                   }

                                   @Override
                                   public void onFinish() {
                                       callbackOnComplete(onResultListener);
                                   }
                               });
    }

    // Makes the same request call, with the same callback, as the first reqServer overload.
    public static <T> void reqServerNotCheckNet(final Context context, Map<String, String> params, String api, String version,
                                                boolean isNeedToken, final OnResultListener<T> onResultListener) {
        HttpRequestCanceller.request(params, api, isNeedToken ? SpUtils.getString(context, "sp_token") : null, version,
                               new RequestCallback<String>() {
                                   @Override
                                   public void onStart() {
                                       callbackOnBegin(onResultListener);
                                   }

                                   @Override
                                   public void onSuccess(String responseStr, String msg) {
                                       handleCallbackSuccess(this, responseStr, msg, onResultListener);
                                   }

                                   @Override
                                   public void onError(ReqError error) {
                                       handleCallbackOnError(context, error, onResultListener);
                                   }

                                   @Override
                                   public void onFinish() {
                                       callbackOnComplete(onResultListener);
                                   }
                               });
    }

    public static <T> void reqServerShowProgress(final AppCompatActivity context, Object tag, Map<String, String> params, String api,
                                                 String version, boolean isNeedToken, String msg, boolean isCancelable,
                                                 final OnResultListener<T> onResultListener) {
        // The dialog is built before the request starts but shown only in onStart. The msg
        // parameter of onSuccess below hides this outer msg inside that method.
        final MoonBoxProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(context, msg, isCancelable);
        HttpRequestCanceller.request(tag, params, api, isNeedToken ? SpUtils.getString(context, "sp_token") : null, version,
                               new RequestCallback<String>() {
                                   @Override
                                   public void onStart() {
                                       // The dialog appears before the listener's onStart runs.
                                       ProgressDialogUtils.showProgressDialog(progressDialog);
                                       callbackOnBegin(onResultListener);
                                   }

                                   @Override
                                   public void onSuccess(String responseStr, String msg) {
                                       handleCallbackSuccess(this, responseStr, msg, onResultListener);
                                   }

                                   @Override
                                   public void onError(ReqError error) {
                                       handleCallbackOnError(context, error, onResultListener);
                                   }

                                   @Override
                                   public void onFinish() {
                                       // The dialog is dismissed before the listener's onComplete,
                                       // so onComplete sees it already closed.
                                       ProgressDialogUtils.closeProgressDialog(progressDialog);
                                       callbackOnComplete(onResultListener);
                                   }
                               });
    }

    public static <T> void reqServerShowProgress(final Context context, Map<String, String> params, String api, String version,
                                                 boolean isNeedToken, String msg, boolean isCancelable,
                                                 final OnResultListener<T> onResultListener) {
        // Same flow as the tagged overload, but with a plain Context and no tag.
        final MoonBoxProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(context, msg, isCancelable);
        HttpRequestCanceller.request(params, api, isNeedToken ? SpUtils.getString(context, "sp_token") : null, version,
                               new RequestCallback<String>() {
                                   @Override
                                   public void onStart() {
                                       ProgressDialogUtils.showProgressDialog(progressDialog);
                                       callbackOnBegin(onResultListener);
                                   }

                                   @Override
                                   public void onSuccess(String responseStr, String msg) {
                                       handleCallbackSuccess(this, responseStr, msg, onResultListener);
                                   }

                                   @Override
                                   public void onError(ReqError error) {
                                       handleCallbackOnError(context, error, onResultListener);
                                   }

                                   @Override
                                   public void onFinish() {
                                       ProgressDialogUtils.closeProgressDialog(progressDialog);
                                       callbackOnComplete(onResultListener);
                                   }
                               });
    }

    // This helper and the three below let the listener be null on the start, finish and error
    // paths.
    private static <T> void callbackOnBegin(OnResultListener<T> onResultListener) {
        if (onResultListener != null) {
            onResultListener.onStart();
        }
    }

    private static <T> void callbackOnComplete(OnResultListener<T> onResultListener) {
        if (onResultListener != null) {
            onResultListener.onComplete();
        }
    }

    private static <T> void callbackOnFailed(OnResultListener<T> onResultListener, String msg) {
        if (onResultListener != null) {
            onResultListener.onFailed(msg);
        }
    }

    private static <T> void callbackOnResult(OnResultListener<T> onResultListener, T result) {
        if (onResultListener != null) {
            onResultListener.onResult(result);
        }
    }

    private static <T> void handleCallbackOnError(Context context, ReqError error, OnResultListener<T> onResultListener) {
        // -600: login token expired
        if (error.getCode() != -600) {
            // Any code other than -600, including 909 from a parse failure, reaches the listener
            // as onFailed with the error's message.
            callbackOnFailed(onResultListener, error.getMessage());
        } else {
            // onFailed is not called here. Each -600 error builds and shows its own dialog, so
            // several requests failing this way give several dialogs.
            handleTokenOverdue(context, error.getMessage());
        }
    }

    /**
     * 处理不同类型返回
     */
    private static <T> void handleCallbackSuccess(RequestCallback fcb, String responseStr, String msg, OnResultListener<T> onResultListener) {
        // T is taken from the listener's direct generic superclass. The listener must therefore be
        // created as a subclass that names its type argument, such as an anonymous new
        // OnResultListener<Foo>(){...}. A null listener or a raw superclass makes this line throw.
        Type type = ((ParameterizedType) onResultListener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Comparing with == works because a non-generic type argument comes back as its Class. A
        // generic one such as List<Foo> is a ParameterizedType, so it matches none of these checks
        // and goes to the plain Gson branch.
        if (type == SuccessNoneBean.class) {
            // The response body is ignored, and only the server message is kept in the bean.
            callbackOnResult(onResultListener, (T) new SuccessNoneBean(msg));
        } else if (type == String.class) { // 直接返回字符
            callbackOnResult(onResultListener, (T) responseStr);
        } else { // http返回内容的类型为对象
            try {
                Gson gson = new Gson();
                // PagesBean is parsed twice. The first pass fills the page fields. The second pass
                // re-parses "items" as List<Object>.
                if (type == PagesBean.class) {
                    PagesBean pagesBean = gson.fromJson(responseStr, PagesBean.class);
                    // JSONObject throws JSONException if the body is not a JSON object, which the
                    // catch below handles.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.has("items")) {
                        // Items come back as Gson's generic maps and numbers, not typed entities.
                        // For example, {"items":[{"id":1}]} gives one map whose "id" is 1.0, so
                        // the listener must convert them itself.
                        pagesBean.items = (List) gson.fromJson(jsonObject.getString("items"),
                                new ParameterizedTypeImpl(List.class, new Class[]{Object.class}));
                    }
                    callbackOnResult(onResultListener, (T) pagesBean);
                } else {
                    // Covers every other Class and every ParameterizedType. Gson builds the value
                    // from the full generic type.
                    T result = gson.fromJson(responseStr, type);
                    callbackOnResult(onResultListener, result);
                }
            } catch (JSONException | JsonParseException e) {
                // A failure in either parser is handed to RequestCallback.callbackOnError on the
                // original callback as a ReqError with code 909.
                RequestCallback.callbackOnError(fcb, new ReqError(e.getMessage(), 909));
            }
        }
    }

    /**
     * 重新登录
     */
    private static void handleTokenOverdue(Context context, String msg) {
        final AspectAlertDialog alertDialog = new AspectAlertDialog.Builder(context)
                .setTitle("登录失效")
                .setContent(msg).build();

        // Leaves the app through AppBizUtils instead of going to login.
        alertDialog.setNegativeButton("退  出", view -> AppBizUtils.anyPlaceExitApp(context));

        // Login state and token are cleared before the login screen starts, so the new login does
        // not find the expired token. NEW_TASK is needed because context may not be an Activity.
        alertDialog.setPositiveButton("登  录", view -> {
            //去登录
            CacheDataManager.getInstance().exitLoginStatus();
            CacheDataManager.getInstance().clearLoginToken(context);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Runs after startActivity has been called for LoginActivity.
            ActivityStackManager.getInstance().finishAllActivityByWhitelist(LoginActivity.class);
        });

        // With both cancel paths switched off, the dialog can be left only through one of its two
        // buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
