/*
 * Model for the statement screen. The activity calls reqDetails with a page number, a date string
 * and a listener typed for a PagesBean of Details.
 */
package com.weldatra.moonlargebox.app.wallet.details;

import android.content.Context;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.Details;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.mvp.model.IModelDelegate;

public class DetailsModel implements IModelDelegate {
    public void reqDetails(Context context, int pageNo, String date, OnResultListener<PagesBean<Details>> onResultListener) {
    }
}
