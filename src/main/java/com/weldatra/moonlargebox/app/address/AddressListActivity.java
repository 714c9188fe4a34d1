/*
 * Drives a paged list of addresses that the user can browse, select, add, edit and delete.
 * onCreate registers the loader viewports and the paging handler, reads the caller's contact id
 * and mode, and loads the first page. Pages come back through PagingHandler, which has this
 * activity as its listener, into onPagingAddMore and the open and close callbacks. Edit mode
 * freezes paging and re-renders every row. The back path decides, from the selected contact id and
 * any edits made, whether to return a refreshed address, an empty OK result, or nothing.
 */
package com.weldatra.moonlargebox.app.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.entity.OnBackClickListener;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;
import java.util.List;

@MVPRouter(
        modelDelegate = AddressListModel.class,
        viewDelegate = AddressListView.class
)
public class AddressListActivity extends RVActivityPresenterDelegate<AddressListModel, AddressListView, Address>
        implements View.OnClickListener, PagingHandler.OnPagingToggleListener {

    /**
     * Local mirror of every row currently shown, kept in step with the adapter so that edit
     * toggles and deletions can rebuild the list without a request.
     */
    private List<Address> mAddressList = new ArrayList<>();

    private PagingHandler mPagingHandler;
    /**
     * Page last requested; the error retry steps back from it so the same page is asked for again.
     */
    private int currentPage;
    /**
     * Set only by onRefresh, so that the next page delivered replaces the list instead of being
     * appended.
     */
    private boolean isRefresh;

    /**
     * Id of the address the caller already has selected; the view marks that row, and the back
     * path checks whether it still exists.
     */
    private String mContactId;
    /**
     * Id of the last address whose edit screen returned OK; toOnBack compares it with mContactId.
     */
    private String mModifyId;

    /**
     * Read from the launching intent; when true, rows cannot be picked and the back path returns
     * no result.
     */
    private boolean mIsToMy = false;
    private boolean mIsEdit;
    private boolean mHasMore;
    /**
     * Address whose edit screen is open, remembered so that onActivityResult can record its id.
     */
    private Address mModifyAddress;

    /**
     * With isModify the fetched address opens the edit screen; otherwise it is returned to the
     * caller as RESULT_OK with an "address" extra and the activity finishes. On failure only a
     * toast appears, so the activity stays open.
     */
    private void getAddressInfo(final String id, final boolean isModify) {
        mModelDelegate.reqAddressInfo(this, id, new OnResultListener<Address>() {
            @Override
            public void onResult(Address address) {
                if (isModify) {
                    toModifyAddress(address);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showCommonToastFromBottom(AddressListActivity.this, error);
            }
        });
    }

    private void getAddressList() {
        currentPage = mPagingHandler.getPlusCurPage();
        // onComplete ends both the pull-refresh and load-more indicators, whichever of them
        // started this request.
        mModelDelegate.reqDockerAddressList(this, currentPage, new OnResultListener<PagesBean<Address>>() {
            @Override
            public void onComplete() {
                super.onComplete();
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }

            @Override
            public void onResult(PagesBean<Address> bean) {
                mPagingHandler.handlePaging(bean);
            }

            @Override
            public void onFailed(String error) {
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            // Steps the page back before retrying so the failed page is requested
                            // again, and clamps at 0. For example, if page 1 failed, newPage is 0
                            // and the retry asks for page 1 once more.
                            int newPage = currentPage - 1;
                            if (newPage >= 0) {
                                mPagingHandler.setCurrentPage(newPage);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }

                            getAddressList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Requires mContactId to be non-null; toOnBack only calls this after checking that the id is
     * not empty.
     */
    private boolean judgeExtInAddressList() {
        for (Address address : mAddressList) {
            if (mContactId.equals(address.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The delete runs only from the OK button; cancelling leaves the list untouched.
     */
    private void showDeleteDialog(final Address address, final int position) {
        new MoonBoxAlertLevelDialog.Builder()
                .setContent("是否确定删除？")
                .setTitle("提示")
                .setCancelButton("取消", null)
                .setOkButton("删除", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view) {
                        toDeleteAddress(address, position);
                    }
                })
                .build()
                .show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    /**
     * Request code 1001 marks an add, and onActivityResult refreshes the list when it returns OK.
     */
    private void toAddAddress() {
        Intent intent = new Intent(this, AddressAddActivity.class);
        intent.putExtra("address_type", "address_add");
        Go.startActivityForResult(this, intent, 1001);
    }

    /**
     * On success, posts NeedToRefreshStatistics on RxBus and removes the row locally, then reloads
     * from the first page when more pages remain. If position is out of range, the local removal
     * is skipped, but the server delete
     * has already succeeded.
     */
    private void toDeleteAddress(final Address address, final int position) {
        mModelDelegate.reqDeleteAddress(this, address.getId(), new OnResultListener<String>() {
            @Override
            public void onResult(String successInfo) {
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                ToastUtils.showCommonToastFromBottom(AddressListActivity.this, "删除成功");
                if (mAddressList != null && mAddressList.size() > 0 && position < mAddressList.size()) {
                    mAddressList.remove(position);

                    if (mAddressList.size() > 0) {
                        mViewDelegate.showSuccessViewport();
                        RV_ClearAllDataAndAddDataList(mAddressList);
                    } else {
                        mViewDelegate.showEmptyViewport(null);
                    }
                }
                // The remaining rows on later pages have shifted, so when more pages exist the
                // list is reloaded from the start instead of being patched.
                if (mHasMore) {
                    AddressListActivity.this.onRefresh();
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showCommonToastFromBottom(AddressListActivity.this, error);
            }
        });
    }

    /**
     * Turns off pull-refresh and load-more so the list cannot change while rows show delete
     * controls, then marks every row as editing and rebinds the whole list.
     */
    private void toEdit() {
        if (mViewDelegate == null) {
            return;
        }

        mIsEdit = true;

        RV_ClosePullRefreshFunction();
        RV_CloseLoadingMoreFunction();
        mViewDelegate.setEditShow(false);

        for (Address address : mAddressList) {
            address.setEdit(true);
        }

        if (mAddressList != null && mAddressList.size() > 0) {
            mViewDelegate.showSuccessViewport();
            RV_ClearAllDataAndAddDataList(mAddressList);
        } else {
            mViewDelegate.showEmptyViewport(null);
        }
    }

    /**
     * Load-more is restored only when mHasMore says another page exists; hasMore checks mIsEdit,
     * so that flag is cleared first.
     */
    private void toEditFinish() {
        if (mViewDelegate == null) {
            return;
        }

        mIsEdit = false;

        RV_OpenPullRefreshFunction();
        hasMore(mHasMore);
        mViewDelegate.setEditShow(true);

        for (Address address : mAddressList) {
            address.setEdit(false);
        }

        if (mAddressList != null && mAddressList.size() > 0) {
            mViewDelegate.showSuccessViewport();
            RV_ClearAllDataAndAddDataList(mAddressList);
        } else {
            mViewDelegate.showEmptyViewport(null);
        }
    }

    /**
     * Request code 1002 marks a modify; on OK, onActivityResult refreshes and records
     * mModifyAddress's id.
     */
    private void toModifyAddress(Address address) {
        Intent intent = new Intent(this, AddressAddActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("address_type", "address_modify");
        Go.startActivityForResult(this, intent, 1002);
    }

    private void toOnBack() {
        // Three outcomes. If the selected address is still listed and was edited, a fresh copy is
        // fetched and returned, and finishing happens in that callback. If it is still listed and
        // was not edited, the activity finishes without setting a result. If it is no longer
        // listed, an empty RESULT_OK is returned so the caller can drop it.
        if (!mIsToMy && !TextUtils.isEmpty(mContactId)) {
            boolean isExt = judgeExtInAddressList();
            if (isExt) {
                if (mContactId.equals(mModifyId)) {
                    getAddressInfo(mContactId, false);
                    return;
                }
            } else {
                setResult(RESULT_OK, new Intent());
            }
        }

        finish();
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    /**
     * Records whether another page exists. Opens load-more when one does outside edit mode, and
     * closes it otherwise.
     */
    public void hasMore(boolean hasMore) {
        mHasMore = hasMore;
        if (mViewDelegate != null) {
            if (hasMore && !mIsEdit) {
                RV_OpenLoadingMoreFunction();
            } else {
                RV_CloseLoadingMoreFunction();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                onRefresh();
            } else if (requestCode == 1002) {
                onRefresh();
                // Relies on mModifyAddress having been set in onEdit before the edit screen
                // opened.
                mModifyId = mModifyAddress.getId();
            }
        }
    }

    @Override
    public void onBackPressed() {
        toOnBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_list_add_btn:
                toAddAddress();
                break;
            case R.id.address_list_edit_tv:
                toEdit();
                break;
            case R.id.address_list_finish_tv:
                toEditFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any request, because the error and empty viewports it creates are used
        // by the load callbacks.
        mViewDelegate.registerLoader();

        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);

        mContactId = getIntent().getStringExtra("contact_id");
        // Passed to the view before the first load, because onBindView compares each row's id
        // against it.
        mViewDelegate.setContactId(mContactId);

        mIsToMy = getIntent().getBooleanExtra("is_to_my", false);

        mViewDelegate.setOnClickListener(this, R.id.address_list_add_btn, R.id.address_list_edit_tv,
                R.id.address_list_finish_tv);
        mViewDelegate.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBack() {
                toOnBack();
            }
        });

        mViewDelegate.setOnEditClickListener(new AddressListView.EditClickListener() {
            @Override
            public void onEdit(Address address) {
                mModifyAddress = address;
                getAddressInfo(address.getId(), true);
            }

            @Override
            public void onDelete(Address address, int position) {
                showDeleteDialog(address, position);
            }
        });

        getAddressList();
    }

    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        getAddressList();
    }

    @Override
    public void onPagingAddMore(List list) {
        if (mViewDelegate == null) {
            return;
        }

        // In that mode each incoming row hides its selection mark.
        if (mIsToMy) {
            for (Address address : (List<Address>) list) {
                address.setToMay(true);
            }
        }

        // New rows take on the current edit mode, so a page that arrives while editing already
        // shows delete controls.
        for (Address address : (List<Address>) list) {
            address.setEdit(mIsEdit);
        }

        if (isRefresh) {
            mAddressList.clear();
            mAddressList.addAll(list);
            RV_ClearAllDataAndAddDataList(list);
        } else {
            mAddressList.addAll(list);
            RV_AddDataList(list);
        }
        // Cleared after each delivery, so that only the first page after onRefresh replaces the
        // list.
        isRefresh = false;

        // The success viewport is shown first and then swapped for the empty one if the adapter
        // holds no rows; the empty viewport's click resets paging and reloads from the first page.
        mViewDelegate.showSuccessViewport();

        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View view) {
                    mPagingHandler.reset();
                    getAddressList();
                }
            });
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
    public void onRecyclerViewItemClick(Address address, int position) {
        // Picking a row only returns it in selection mode and outside edit mode.
        if (!mIsToMy && !mIsEdit) {
            getAddressInfo(address.getId(), false);
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(Address address, int position) {
    }

    @Override
    public void onRefresh() {
        // Resetting before the request makes getPlusCurPage yield the first page again.
        mPagingHandler.reset();
        isRefresh = true;
        getAddressList();
    }
}
