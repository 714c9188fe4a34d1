/*
 * Renders the record screen: a paged list of records, a header with stock and today's count, and a
 * right-hand tip area that shows one of three exclusive panels. initRVViews builds the year/month
 * picker data. updateTypes builds the type picker once, and the show*Picker methods open the
 * pickers held by the OptionsPickerManager singleton. registerLoader attaches loading, error and
 * empty viewports to mXRecyclerView through LoadingHelper. It must run before the show*Viewport
 * methods, and unRegisterLoader releases that registration. The remaining setters write server
 * values into the header views.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.NewRecordItem;
import com.weldatra.moonlargebox.entity.RecordTypeItem;
import com.weldatra.moonlargebox.entity.StoreTypeEnum;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.utils.OptionsPickerManager;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each list row is inflated from the annotated item layout and filled in onBindView. The page
 * itself comes from getRootLayoutId.
 */
@RVItemLayout(itemLayout = R.layout.adapter_item_new_open_box_record)
public class NewRecordView extends RVViewDelegate<NewRecordItem> {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.record_store_counts_ll)
    LinearLayout mStoreCountsLl;
    @BindView(R.id.record_store_counts_tv)
    TextView mStoreCountsTv;
    @BindView(R.id.record_right_tips_nothing_root_ll)
    LinearLayout mTipsNothingRootLl;
    @BindView(R.id.record_right_tips_waitting_root_ll)
    LinearLayout mTipsWaittingRootLl;
    @BindView(R.id.record_right_tips_sending_root_ll)
    LinearLayout mTipsSendingRootLl;
    @BindView(R.id.record_right_tips_sending_counts_tv)
    TextView mSendingCountsTv;
    @BindView(R.id.record_choose_type_root_ll)
    LinearLayout mChooseTypeRootLl;
    @BindView(R.id.record_choose_date_root_ll)
    LinearLayout mChooseDateRootLl;
    @BindView(R.id.record_choose_type_tv)
    TextView mChooseTypeTv;
    @BindView(R.id.record_choose_date_tv)
    TextView mChooseDateTv;
    @BindView(R.id.record_right_tips_nothing_desc_tv)
    TextView mRightTipsDescTv;
    @BindView(R.id.record_frozen_num_tv)
    TextView mFrozenNumTv;
    @BindView(R.id.record_store_counts_title_tv)
    TextView mStoreCountsTitleTv;
    @BindView(R.id.record_today_open_box_num_title_tv)
    TextView mTodayOpenBoxNumTitleTv;
    @BindView(R.id.record_today_open_box_num_tv)
    TextView mTodayOpenBoxNumTv;
    @BindView(R.id.record_today_open_box_num_ll)
    LinearLayout mTodayOpenBoxNumLl;

    /**
     * Created in registerLoader and kept so the show*Viewport methods can change their drawable,
     * text and click listener. They are null until registerLoader has run.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    /**
     * mYears and mMonths are parallel: mMonths.get(i) holds the month options for mYears.get(i).
     */
    private List<String> mYears;
    private List<List<String>> mMonths;
    /**
     * Starts empty in initOptionsPickerData. updateTypes fills it only while it is still empty.
     */
    private List<RecordTypeItem> mTypes;

    /**
     * Builds one year entry for each year from 2015 to the current year, each paired with a month
     * list. Each list starts with an "all" entry followed by zero-padded months. For past years
     * the list has all thirteen entries. For the current year it stops at the current month: if
     * Calendar.MONTH is 2 (March), the list is "全部", "01", "02", "03".
     */
    private void initOptionsPickerData() {
        mTypes = new ArrayList<>();
        mYears = new ArrayList<>();
        mMonths = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();// "current" calendar
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        for (int year = 2015; year <= nowYear; year++) {
            mYears.add(year + "");
            List<String> eachYearMonths = new ArrayList<>();
            // Starting at -1 reserves the first slot for the "all" label, so the real months keep
            // their zero-based index 0..11.
            for (int month = -1; month < 12; month++) {
                if (-1 == month) {
                    eachYearMonths.add("全部");
                    continue;
                }
                // month + 1 is added as an int before the string concatenation. For example, month
                // 8 gives "9", which the padding below turns into "09".
                String monthStr = month + 1 + "";
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                eachYearMonths.add(monthStr);
                // The break comes after the add, so the current month is included and only later
                // months of the current year are left out.
                if (nowYear == year) {
                    if (nowMonth == month) {
                        break;
                    }
                }

            }
            mMonths.add(eachYearMonths);
        }

        // Only prepares the two-level picker. It appears when showDoublePicker is called.
        OptionsPickerManager.getInstance().initDoubleOptionPicker(getActivity(), mYears, mMonths);
    }

    /**
     * The three tip panels are mutually exclusive. This helper and the two below each show one
     * panel and hide the other two.
     */
    private void showDesc(String desc) {
        mRightTipsDescTv.setText(desc);
        mTipsNothingRootLl.setVisibility(View.VISIBLE);
        mTipsWaittingRootLl.setVisibility(View.GONE);
        mTipsSendingRootLl.setVisibility(View.GONE);
    }

    private void showSending(int sendingNum) {
        mSendingCountsTv.setText(String.valueOf(sendingNum));
        mTipsNothingRootLl.setVisibility(View.GONE);
        mTipsWaittingRootLl.setVisibility(View.GONE);
        mTipsSendingRootLl.setVisibility(View.VISIBLE);
    }

    private void showWaitting() {
        mTipsNothingRootLl.setVisibility(View.GONE);
        mTipsWaittingRootLl.setVisibility(View.VISIBLE);
        mTipsSendingRootLl.setVisibility(View.GONE);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_new_record;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyle(mNavigationBar);
        mNavigationBar.titleText(R.string.title_record);
        // mTypes is created empty here, so the type picker is not built until updateTypes supplies
        // the types.
        initOptionsPickerData();
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, NewRecordItem item, int layoutPosition) {
        TextView typeTv = (TextView) holder.getViewById(R.id.item_new_open_box_record_type_tv);
        TextView dateTv = (TextView) holder.getViewById(R.id.item_new_open_box_record_date_tv);
        TextView countsTv = (TextView) holder.getViewById(R.id.item_new_open_box_record_counts_tv);
        // The item's date arrives as yyyyMMdd and is reformatted to yyyy-MM-dd. IsToday and
        // IsYesterday are then checked against that formatted string.
        String accDate = DateUtils.dateFormat(DateUtils.dateFromString(item.getAccDate(), "yyyyMMdd"), "yyyy-MM-dd");
        // Today and yesterday are replaced by the labels "今天" and "昨天". Any other date is shown as
        // yyyy-MM-dd.
        if (DateUtils.IsToday(accDate)) {
            accDate = "今天";
        } else if (DateUtils.IsYesterday(accDate)) {
            accDate = "昨天";
        }
        dateTv.setText(accDate);
        typeTv.setText(item.getTypeName());
        countsTv.setText(String.valueOf(item.getNum()));
    }

    /**
     * Left empty: onBindView sets only text, so these scroll hooks have nothing to pause or
     * resume.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /**
     * The loading viewport is the default, so the list starts in its loading state until a
     * show*Viewport call switches it. The error and empty instances are stored in fields for later
     * configuration.
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading loadStatus = new ViewportLoading();
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(loadStatus)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void setChooseDate(String value) {
        mChooseDateTv.setText(value);
    }

    public void setChooseType(String value) {
        mChooseTypeTv.setText(value);
    }

    /**
     * The frozen count is shown only for the STORE type with a positive number. The comparison is
     * by name(), not by reference. For num 3 the text reads "(3个箱子暂不回收)". Zero or negative counts,
     * a null type and WAREHOUSE all hide the view.
     */
    public void setFrozenNum(int num, StoreTypeEnum storeTypeEnum) {
        if (null != storeTypeEnum && StoreTypeEnum.STORE.name().equals(storeTypeEnum.name())) {//门店才需要显示冻结的箱子
            if (num > 0) {
                mFrozenNumTv.setVisibility(View.VISIBLE);
                mFrozenNumTv.setText("(" + num + "个箱子暂不回收)");

            } else {
                mFrozenNumTv.setVisibility(View.GONE);
            }
        } else {//仓库或无类型时不显示
            mFrozenNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Precedence: when both counts are zero the description is shown. Otherwise a nonzero
     * sendingNum wins, and the waiting panel appears only when sendingNum is zero and rullNum is
     * not. For example, rullNum 2 with sendingNum 1 shows the sending panel with 1. Negative
     * values count as nonzero.
     */
    public void setRightHeader(int rullNum, int sendingNum, String string) {
        if (0 == rullNum && 0 == sendingNum) {
            showDesc(string);
        } else if (0 != sendingNum) {
            showSending(sendingNum);
        } else if (0 != rullNum) {
            showWaitting();
        }
    }

    public void setStoreNum(int count) {
        mStoreCountsTv.setText(String.valueOf(count));
    }

    /**
     * STORE and WAREHOUSE both show the stock and today rows, with different titles (store
     * stock/today opened versus warehouse stock/today returned). A null type or any other type
     * hides both rows.
     */
    public void setStoreTypeTitle(StoreTypeEnum type) {
        if (null != type && StoreTypeEnum.STORE.name().equals(type.name())) {
            mStoreCountsLl.setVisibility(View.VISIBLE);
            mTodayOpenBoxNumLl.setVisibility(View.VISIBLE);
            mStoreCountsTitleTv.setText("门店库存：");
            mTodayOpenBoxNumTitleTv.setText("今日开箱：");
        } else if (null != type && StoreTypeEnum.WAREHOUSE.name().equals(type.name())) {
            mStoreCountsLl.setVisibility(View.VISIBLE);
            mTodayOpenBoxNumLl.setVisibility(View.VISIBLE);
            mStoreCountsTitleTv.setText("仓库库存：");
            mTodayOpenBoxNumTitleTv.setText("今日退货：");
        } else {
            mStoreCountsLl.setVisibility(View.GONE);
            mTodayOpenBoxNumLl.setVisibility(View.GONE);
        }
    }

    public void setTodayOpenBoxNum(int num) {
        mTodayOpenBoxNumTv.setText(String.valueOf(num));
    }
    /**
     * Relies on initOptionsPickerData having initialised the double picker, which initRVViews
     * does.
     */
    public void showDoublePicker() {
        OptionsPickerManager.getInstance().showDoubleOptionPicker();
    }

    /**
     * Switches the viewport first, then sets the drawable, text and retry listener on the stored
     * instance. mEmptyStatus must already exist from registerLoader.
     */
    public void showEmptyViewport(ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyDrawable(R.drawable.ic_empty);
        mEmptyStatus.setEmptyText(R.string.hint_empty_status_not_data);
        mEmptyStatus.setViewClickListener(viewportClickListener);
    }

    /**
     * Same pattern as the empty viewport, but the caller supplies the message text.
     */
    public void showErrorViewport(String errorMsgText, ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        mErrorStatus.setErrorText(errorMsgText);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    /**
     * Opens the type picker, which is only built once updateTypes has run with a non-empty-state
     * mTypes.
     */
    public void showSinglePicker() {
        OptionsPickerManager.getInstance().showSingleOptionPicker();
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    /**
     * Builds the type picker only on the first call after initOptionsPickerData, while mTypes is
     * still empty. It prepends an "all" entry with an empty id, so picker index 0 means no type
     * filter. Later calls leave the list and picker unchanged. If mTypes is still null because
     * initRVViews has not run, nothing happens.
     */
    public void updateTypes(List<RecordTypeItem> typeItems) {
        if(null != mTypes && mTypes.size()==0){
            mTypes.add(new RecordTypeItem("", "全部"));
            mTypes.addAll(typeItems);
            OptionsPickerManager.getInstance().initSingleOptionPicker(getActivity(), mTypes);
        }
    }
}
