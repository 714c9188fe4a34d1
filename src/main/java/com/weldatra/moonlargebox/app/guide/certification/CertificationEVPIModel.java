/*
 * Builds the parameter maps for the OCR and certification requests and sends each one through
 * RequestWrapper.reqServerShowProgress with a progress message. Results are delivered to the
 * caller's OnResultListener.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class CertificationEVPIModel implements IModelDelegate {

    /**
     * 提交照片到后台服务器进行分析
     */
    public void reqOCR(AppCompatActivity activity, String urlData, OnResultListener<OCRResult> listener) {
        Map<String, String> map = new HashMap<>();
        // Under the "image" key the activity passes the Base64 text of the compressed image, not a
        // URL.
        map.put("image", urlData);
        RequestWrapper.reqServerShowProgress(activity, map, "15002001", "0.1", true, "解析中...", false, listener);
    }
    /**
     * 提交需要认证的数据并进行认真
     */
    public void reqCertification(AppCompatActivity activity,String no ,String name,String sex,String birth,OnResultListener<SuccessNoneBean> listener) {
       Map<String, String> map = new HashMap<>();
        // OCRResult field names differ from the request keys: no is sent as idCard and birth as
        // birthday.
        map.put("idCard", no);
        map.put("name", name);
        map.put("sex", sex);
        map.put("birthday", birth);
        RequestWrapper.reqServerShowProgress(activity, map, "15002012", "1.4", true, "认证中...", false, listener);
    }
}
