/*
 * Lists collect records for one chosen day, starting with today, in a load-more list whose header
 * shows a total from the server. Tapping the date text or the calendar icon opens a date picker.
 * Picking a different day resets paging, updates the date label and loads that day. mCurTime holds
 * the day whose rows are shown. onResult clears the rows when a reply is for another day, then
 * hands the page to a PagingHandler, whose callbacks append rows and open or close load-more. A
 * failure shows an error viewport whose retry repeats the same query.
 */
package com.weldatra.moonlargebox.app.record.collect;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CollectRecord;
import com.weldatra.moonlargebox.entity.CollectRecordPageBeans;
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

@MVPRouter(modelDelegate = CollectRecordModel.class,
        viewDelegate = CollectRecordView.class)
public class CollectRecordFragment extends FragmentPresenterDelegate<CollectRecordModel, CollectRecordView>
        implements View.OnClickListener, PagingHandler.OnPagingToggleListener,
        LoadMoreRecyclerView.LoadMoreListener {
    private PagingHandler mPagingHandler;
    /**
     * Today's date string. It is the starting day, the day the empty-state retry returns to, and
     * the day that is labelled with the word for "today".
     */
    private String mToday;
    /**
     * Search date of the rows currently shown. It is compared with each reply's date to tell a new
     * day from a further page.
     */
    private String mCurTime;
    /**
     * Last date picked, starting at today. The month is zero-based, as Calendar and
     * DatePickerDialog use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Page number of the last request, kept so that a retry after a failure can step the handler
     * back to it.
     */
    private int currentPage;

    @Override
    protected void bindListener() {
        mViewDelegate.setOnLoadMoreListener(this);
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        // The date text and the calendar icon share one handler that opens the picker.
        mViewDelegate.setOnClickListener(this, R.id.tv_delivery_collect_date, R.id.iv_sticky_calendar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToday = FormatUtils.formatNowDateNoHour();
        mCurTime = mToday;
        mViewDelegate.registerLoader();
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        getDatas("", mCurTime);
    }

    @Override
    public void onDestroyView() {
        mViewDelegate.unRegisterLoader();
        super.onDestroyView();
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
            if (hasMore) {
                mViewDelegate.openLoadMore();
            } else {
                mViewDelegate.closeLoadMore();
            }
        }
    }

    @Override
    public void onLoadMore() {
        getDatas("", mCurTime);
    }

    private void getDatas(final String keyWord, final String searchDate) {
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqCollectRecords(getActivity(), currentPage, keyWord, searchDate, new OnResultListener<CollectRecordPageBeans<CollectRecord>>() {
            @Override
            /*
             * 判断加载类型，刷新或加载更多
             */
            public void onResult(CollectRecordPageBeans<CollectRecord> beans) {
                // A reply for a day other than mCurTime means a new date was searched, so the old
                // rows are cleared before this page is appended. The first load uses mCurTime
                // itself, so nothing is cleared then.
                if (!TextUtils.equals(searchDate, mCurTime) && mViewDelegate != null) {
                    mViewDelegate.clearAndAddDatas(new ArrayList<CollectRecord>());
                }
                mPagingHandler.handlePaging(beans);
                if (mViewDelegate != null) {
                    // The header count comes from each reply's totalCollectCount, not from the
                    // number of rows shown.
                    mViewDelegate.setHead(beans.totalCollectCount);
                }
                // Recorded only after success, so a failed search keeps the previous day as the
                // current one.
                mCurTime = searchDate;
            }

            @Override
            public void onFailed(String error) {
                if (null != mViewDelegate) {
                    mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            // Steps the handler back to one below the failed page, never below 0.
                            // For example, currentPage 2 sets 1, and currentPage 0 sets 0.
                            int page = currentPage - 1;
                            if (page >= 0) {
                                mPagingHandler.setCurrentPage(page);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }
                            // Retries with the same keyword and date as the failed request.
                            getDatas(keyWord, searchDate);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onPagingAddMore(List datas) {
        if (mViewDelegate == null)
            return;
        // Always appends. A switch of day has already cleared the rows in onResult.
        mViewDelegate.addDatas(datas);
        if (mViewDelegate.getItemCount() == 0) {
            // The retry on the empty viewport goes back to today with paging reset.
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View view) {
                    mPagingHandler.reset();
                    mCurTime = mToday;
                    getDatas("", mCurTime);
                }
            });
        } else {
            mViewDelegate.showSuccessViewport();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delivery_collect_date:
            case R.id.iv_sticky_calendar:
                showDatePicker(mYear, mMonth, mDay);
                break;
        }
    }

    private void showDatePicker(int year, int month, int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                String monthStr;
                // The picker's month is zero-based, so a month value of 2 becomes 3 before it is
                // padded.
                month++;//注意月份是从0开始的
                // Pads single digits with a leading zero. For example, month 3 gives "03" and
                // month 11 gives "11".
                if (month >= 10) {
                    monthStr = String.valueOf(month);
                } else {
                    monthStr = String.format(Locale.getDefault(), "0%d", month);
                }
                String dayStr;
                if (dayOfMonth >= 10) {
                    dayStr = String.valueOf(dayOfMonth);
                } else {
                    dayStr = String.format(Locale.getDefault(), "0%d", dayOfMonth);
                }
                // The label is month-day, such as "03-05". The search string is the year digits
                // followed by "0305".
                String date = String.format("%s-%s", monthStr, dayStr);
                String searchDate = String.format("%s%s%s", String.valueOf(year), monthStr, dayStr);
                // Picking the day already shown does nothing. Any other day resets paging so its
                // first page is loaded.
                if (!TextUtils.equals(searchDate, mCurTime)) {
                    mPagingHandler.reset();
                    if (TextUtils.equals(searchDate, mToday)) {
                        mViewDelegate.setDate("今天");
                    } else {
                        mViewDelegate.setDate(date);
                    }
                    getDatas("", searchDate);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }
}
