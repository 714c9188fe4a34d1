/*
 * Shows a wallet statement for one day, page by page, with a date picker for switching days. It
 * starts on today's date, requests pages from DetailsModel and hands each reply to PagingHandler.
 * PagingHandler reports back through onPagingAddMore and through onPagingOpen or onPagingClose.
 * mCurTime holds the day whose rows are on screen and changes only after a reply arrives, which is
 * how getDatas tells a next page apart from a new day.
 */
package com.weldatra.moonlargebox.app.wallet.details;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Details;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@MVPRouter(modelDelegate = DetailsModel.class, viewDelegate = DetailsView.class)
public class DetailsActivity extends RVActivityPresenterDelegate<DetailsModel, DetailsView, Details> implements View.OnClickListener, PagingHandler.OnPagingToggleListener {
    /**
     * mToday is fixed when the screen is created. mCurTime starts equal to mToday and is
     * reassigned only in onDetailsLoaded.
     */
    private String mCurTime, mToday;
    private PagingHandler mPagingHandler;

    @Override
    public void onRecyclerViewItemClick(Details details, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(Details details, int position) {

    }

    @Override
    public void onLoadMore() {
        getDatas(mCurTime);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        showDatePicker();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RV_ClosePullRefreshFunction();
        mViewDelegate.setOnClickListener(this, R.id.ll_date);
        mViewDelegate.registerLoader();

        mPagingHandler = new PagingHandler();
        // The handler and its listener must exist before the first getDatas, because every reply
        // goes through handlePaging.
        mPagingHandler.setOnPagingToggleListener(this);

        mToday = FormatUtils.formatNowDateNoHour();
        mCurTime = mToday;

        getDatas(mCurTime);
    }

    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) mViewDelegate.unRegisterLoader();
        super.onDestroy();
    }

    private void getDatas(final String date) {
        // A new day starts at its first page; the day on screen asks for its next one.
        mModelDelegate.reqDetails(this, TextUtils.equals(date, mCurTime) ? mPagingHandler.getPlusCurPage() : 1,
                date, new OnResultListener<PagesBean<Details>>() {

                    @Override
                    public void onResult(PagesBean<Details> pages) {
                        onDetailsLoaded(pages);
                    }

                    @Override
                    public void onFailed(String msg) {
                        handleDetailsError();
                    }

                    void onDetailsLoaded(PagesBean<Details> pages) {
                        // The same date means this response is the next page. A different date
                        // means a new day, so the list is emptied first. Either way PagingHandler
                        // sets the page and load-more, and onPagingAddMore shows the rows.
                        if (!TextUtils.equals(date, mCurTime) && mViewDelegate != null) {
                            RV_ClearAllDataAndAddDataList(new ArrayList<Details>());
                        }
                        mPagingHandler.handlePaging(pages);
                        // Set only after a successful reply, so if the request for a picked day
                        // fails, the old day stays current and the next load-more still pages the
                        // old day.
                        mCurTime = date;
                    }
                });
    }

    private void handleDetailsError() {
        if (mViewDelegate == null) return;
        // The error viewport appears only when nothing is listed. For example, if page 1 loaded
        // and page 2 fails, the rows already shown stay and no error appears.
        if (mViewDelegate.getItemCount() == 0){
            mViewDelegate.showErrorViewport();
        }
    }

    private void showDatePicker() {
        Calendar c = Calendar.getInstance();//获取日历
        int year = c.get(Calendar.YEAR);//获取年
        int month = c.get(Calendar.MONTH);//获取月份，0表示1月份
        int day = c.get(Calendar.DAY_OF_MONTH);//获取当前天数
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so one is added: index 2 becomes 3, which is then
                // padded to "03".
                month = month + 1;
                String monthStr = month >= 10 ? String.valueOf(month) : String.format(Locale.getDefault(), "0%d", month);
                String dayStr = dayOfMonth >= 10 ? String.valueOf(dayOfMonth) : String.format(Locale.getDefault(), "0%d", dayOfMonth);
                String date = String.format("%s-%s-%s", String.valueOf(year), monthStr, dayStr);
                String time;
                // Picking a date fetches that day's records; today is fetched again only when
                // another day is on screen.
                if (DateUtils.IsToday(date)) {
                    // The label becomes "今天". Today is requested again only when another day is
                    // current, and then with mToday rather than the picked digits.
                    date = "今天";
                    if (!TextUtils.equals(mToday, mCurTime)) getDatas(mToday);
                } else {
                    time = String.format("%s%s%s", String.valueOf(year), monthStr, dayStr);
                    if (DateUtils.IsYesterday(date)) {
                        // Yesterday only gets a different label and is fetched by its digit string
                        // like any other past day.
                        date = "昨天";
                    }
                    getDatas(time);
                }

                // The label updates at once, before the request returns, so for a moment it can
                // name a day whose rows have not loaded.
                if (mViewDelegate != null)
                    mViewDelegate.setCurDate(date);
            }
        }, year, month, day).show();
    }

    @Override
    public void onPagingAddMore(List addArrayList) {
        if (mViewDelegate == null) return;
        RV_AddDataList(addArrayList);
        mViewDelegate.showSuccessViewport();
        if (mViewDelegate.getItemCount() == 0) mViewDelegate.showEmptyViewport();
    }

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }

    @Override
    public void onPagingClose() {
        hasMore(false);
    }


    public void hasMore(boolean hasMore) {
        if (mViewDelegate != null) {
            if (hasMore)
                RV_OpenLoadingMoreFunction();
            else
                RV_CloseLoadingMoreFunction();
        }
    }
}
