/*
 * Shows delivery records for one chosen date in a fragment, paging through results from the model
 * and keeping the date of the last result in mCurTime. A date picker, opened from the date label
 * or the calendar icon, resets paging and requests the new date, while load-more asks for the next
 * page of the current date. Each result first empties the list if its date changed, then goes
 * through PagingHandler and updates the header count. The handler's callbacks then append rows,
 * toggle load-more and pick the empty or content viewport. The loader is registered in
 * onViewCreated and unregistered in onDestroyView.
 */
package com.weldatra.moonlargebox.app.record.delivery;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.DeliveryRecord;
import com.weldatra.moonlargebox.entity.DeliveryRecordPageBeans;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.presenter.FragmentPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@MVPRouter(modelDelegate = DeliveryRecordModel.class, viewDelegate = DeliveryRecordView.class)
public class DeliveryRecordFragment extends FragmentPresenterDelegate<DeliveryRecordModel, DeliveryRecordView> implements View.OnClickListener, PagingHandler.OnPagingToggleListener, LoadMoreRecyclerView.LoadMoreListener {
    private PagingHandler mPagingHandler;
    /**
     * The picker position in Calendar terms, with the month counted from 0; it is set to today in
     * onViewCreated and to each picked date afterwards.
     */
    private int mYear, mMonth, mDay;
    /**
     * The date of the last delivered result, used by load-more and to detect a change of date; it
     * starts equal to mToday.
     */
    private String mCurTime;
    private String mToday;
    private int currentPage;

    private void getDatas(final String keyWords, final String searchDate) {
        // The page comes from the handler, so any reset or setCurrentPage call made before this
        // one decides which page is requested.
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqDeliveryRecords(getActivity(), currentPage, keyWords, searchDate,
                new OnResultListener<DeliveryRecordPageBeans<DeliveryRecord>>() {
                    public void handleResult(DeliveryRecordPageBeans<DeliveryRecord> datas) {
                        // A result for a date other than the last loaded one first empties the
                        // list. Every result then goes through handlePaging and is appended in
                        // onPagingAddMore.
                        if (!TextUtils.equals(searchDate, mCurTime)) {
                            if (mViewDelegate != null) {
                                mViewDelegate.clearAndAddDatas(new ArrayList<DeliveryRecord>());
                            }
                        }
                        mPagingHandler.handlePaging(datas);
                        if (mViewDelegate != null) {
                            // The header count is taken from each page's totalDeliveryCount, so it
                            // follows the latest response.
                            mViewDelegate.setHead(datas.totalDeliveryCount);
                        }
                        mCurTime = searchDate;
                    }

                    @Override
                    public void onFailed(String error) {
                        if (mViewDelegate != null) {
                            mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                                @Override
                                public void onViewportClick(View v) {
                                    // Steps the handler to one below the failed page, floored at
                                    // 0, then repeats the request with the same keywords and date.
                                    int index = currentPage - 1;
                                    if (index >= 0) {
                                        mPagingHandler.setCurrentPage(index);
                                    } else {
                                        mPagingHandler.setCurrentPage(0);
                                    }
                                    getDatas(keyWords,searchDate);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResult(DeliveryRecordPageBeans<DeliveryRecord> datas) {
                        handleResult(datas);
                    }
                });
    }

    @Override
    protected void bindListener() {
        mViewDelegate.setOnLoadMoreListener(this);
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        mViewDelegate.setOnClickListener(this,R.id.tv_delivery_collect_date,R.id.iv_sticky_calendar);
    }

    public void hasMore(boolean result) {
        if (mViewDelegate != null) {
            if (result) {
                mViewDelegate.openLoadMore();
            } else {
                mViewDelegate.closeLoadMore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delivery_collect_date || v.getId() == R.id.iv_sticky_calendar){
            showDatePicker(mYear, mMonth, mDay);
        }
    }

    @Override
    public void onDestroyView() {
        mViewDelegate.unRegisterLoader();
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // Load-more stays on the date of the last result and uses an empty keyword.
        getDatas("", mCurTime);
    }

    private void showDatePicker(int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picked values are stored before month is shifted, so the next picker opens
                // on this date with the 0-based month it expects.
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // Months from DatePickerDialog count from 0, so adding 1 gives the calendar month
                // used in the strings.
                month += 1;

                // Month and day are padded to two digits. For example, month index 2 and day 7
                // give "03" and "07", a label of "03-07", and a search date made of the year's
                // digits followed by "0307".
                final String searchMonth = month < 10 ? String.format(Locale.getDefault(), "0%d", month) : String.valueOf(month);
                final String searchDay = dayOfMonth < 10 ? String.format(Locale.getDefault(), "0%d", dayOfMonth) : String.valueOf(dayOfMonth);

                final String text = String.format("%s-%s", searchMonth, searchDay);
                final String searchDate = String.format("%s%s%s", String.valueOf(year), searchMonth, searchDay);
                // Picking the date already shown does nothing. A new date resets paging, relabels
                // the header (today's date gets the fixed today text) and requests records for
                // that date.
                if (!TextUtils.equals(searchDate, mCurTime)) {
                    mPagingHandler.reset();
                    if (TextUtils.equals(searchDate, mToday)) {
                            mViewDelegate.setDate("今天");
                    } else {
                            mViewDelegate.setDate(text);
                    }
                    getDatas("", searchDate);
                }
            }
        }, year, month ,day);
        dialog.show();
    }

    @Override
    public void onPagingAddMore(List datas) {
        if (mViewDelegate == null) return;

        // Rows are only appended here, because the clear on a date change happens earlier, in
        // handleResult.
        mViewDelegate.addDatas(datas);
        //添加空提示
        if (mViewDelegate.getItemCount() == 0) {
            // The empty check counts the whole adapter, so it fires only when no rows have arrived
            // for this date. Its tap goes back to today from a reset handler.
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    mCurTime = mToday;
                    mPagingHandler.reset();
                    getDatas("", mCurTime);
                }
            });
        } else {
            mViewDelegate.showSuccessViewport();
        }

    }

    @Override
    public void onPagingClose() {
        hasMore(false);
    }

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mToday and mCurTime start equal, so the first result does not clear the list and the
        // picker reloads only for other dates.
        mToday = FormatUtils.formatNowDateNoHour();
        mCurTime = mToday;

        // The loader is registered before the first request, whose callbacks show its viewports.
        mViewDelegate.registerLoader();
        Calendar calendar = Calendar.getInstance(); // 今天

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        getDatas("", mCurTime);
    }
}
