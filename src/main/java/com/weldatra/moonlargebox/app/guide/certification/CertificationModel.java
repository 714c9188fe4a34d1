/*
 * Sends a real-name certification request. reqCertification packs the identity and courier company
 * values into a string map and passes it to RequestWrapper with a fixed service code, version
 * "0.1" and a progress text. The result or failure comes back through the listener.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class CertificationModel implements IModelDelegate {

    /**
     * 认证
     *
     * @param activity
     * @param idNo
     * @param name
     * @param sex
     * @param birth
     * @param expressCompany
     * @param companyId
     * @param listener
     */
    public void reqCertification(AppCompatActivity activity, String idNo, String name, String sex, String birth, String expressCompany, String companyId, OnResultListener<SuccessNoneBean> listener) {
        // The server keys differ from the parameter names: idNo goes under "idCard", birth under
        // "birthday" and expressCompany under "company". Values are stored as given, null
        // included.
        Map<String, String> map = new HashMap<>();
        map.put("idCard", idNo);
        map.put("name", name);
        map.put("sex", sex);
        map.put("birthday", birth);
        map.put("company", expressCompany);
        map.put("companyId", companyId);
        RequestWrapper.reqServerShowProgress(activity, map, "15002003", "0.1", true, "认证中...", false, listener);
    }
}
