/*
 * Builds request parameter maps for the express-company screen and hands them to RequestWrapper,
 * with results delivered to the caller's OnResultListener. Each request is identified by its own
 * code string. The two write requests use the progress-showing variant with a message, while the
 * list fetch sends an empty map through the plain variant.
 */
package com.weldatra.moonlargebox.app.express;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.ExpressCompany;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class ExpressCompanyListModel implements IModelDelegate {
    /**
     * Puts the identity fields and the chosen company under the keys sent to the server; null
     * values go into the map as they are.
     */
    public void reqCertification(AppCompatActivity activity, String idCard, String name, String sex, String birthday, String expressName,
            String companyId, OnResultListener<SuccessNoneBean> singleResultListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("idCard", idCard);
        map.put("name", name);
        map.put("sex", sex);
        map.put("birthday", birthday);
        map.put("company", expressName);
        map.put("companyId", companyId);
        RequestWrapper.reqServerShowProgress(activity, map, "15002003", "0.1", true, "认证中...", false,
                singleResultListener);
    }

    /**
     * Sends the company's id, name and icon URL, showing "修改中..." while the request runs.
     */
    public void reqChangeExpressCompany(AppCompatActivity activity, String id, String expressName, String iconUrl,
            final OnResultListener<SuccessNoneBean> singleResultListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("name", expressName);
        map.put("iconUrl", iconUrl);
        RequestWrapper.reqServerShowProgress(activity, map, "15006004", "0.1", true, "修改中...", false,
                singleResultListener);
    }

    public void reqExpressCompany(AppCompatActivity activity,
            final OnResultListener<PagesBean<ExpressCompany>> singleResultListener) {
        // The list request carries no parameters, so an empty map is passed.
        RequestWrapper.reqServer(activity, new HashMap<String, String>(), "15002002", "0.1", true,
                singleResultListener);
    }
}
