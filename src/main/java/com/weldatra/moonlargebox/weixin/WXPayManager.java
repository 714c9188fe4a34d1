package com.weldatra.moonlargebox.weixin;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldatra.moonlargebox.app.MoonBoxApplication;

/**
 * Hands a pay request to the WeChat app and reports the outcome to one callback. When WeChat is
 * missing or refuses the request, onFailure comes at once on the calling thread. Otherwise the
 * result arrives later through onResp, which WeChat's result screen (WXPayEntryActivity) is to
 * call, possibly off the UI thread.
 */
public class WXPayManager implements IWXAPIEventHandler {

    private static final WXPayManager INSTANCE = new WXPayManager();

    /**
     * The callback of the pay request that is waiting for its result.
     */
    private WXPayCallback mCallback;

    private WXPayManager() {
    }

    public static WXPayManager getInstance() {
        return INSTANCE;
    }

    public void pay(WXPayInfo payInfo, WXPayCallback callback) {
        mCallback = callback;
        IWXAPI api = WXAPIFactory.createWXAPI(MoonBoxApplication.getInstance(), payInfo.appid);
        api.registerApp(payInfo.appid);
        if (!api.isWXAppInstalled()) {
            finish(BaseResp.ErrCode.ERR_UNSUPPORT);
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.appid;
        req.partnerId = payInfo.partnerid;
        req.prepayId = payInfo.prepayid;
        req.packageValue = payInfo.packageValue;
        req.nonceStr = payInfo.noncestr;
        req.timeStamp = payInfo.timestamp;
        req.sign = payInfo.sign;
        if (!api.sendReq(req)) {
            finish(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish(resp.errCode);
        }
    }

    /**
     * Reports the result once, to the waiting callback.
     */
    private void finish(int errCode) {
        WXPayCallback callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFailure(errCode);
        }
    }

    public interface WXPayCallback {
        void onSuccess();

        /**
         * @param code WeChat's error code (BaseResp.ErrCode)
         */
        void onFailure(int code);

        void onCancel();
    }
}
