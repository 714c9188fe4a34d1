/*
 * Backs the cabinet fault report screen. It binds its views and shows one of three connection
 * layouts at a time. A vertical RecyclerView lists devices through an adapter. It also collects up
 * to three photos and a description. Photo results arrive through setImgFilePath, which either
 * updates the chosen list row or fills the next free image slot. Photo changes and description
 * edits both re-run setSubmitEnable, so the submit button follows whether anything has been
 * entered.
 */
package com.weldatra.moonlargebox.app.error;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.adapter.UploadBrokenBoxAdapter;
import com.weldatra.moonlargebox.entity.UploadDevice;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.view.ViewDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 柜子故障上报
 */
public class BoxBrokenView extends ViewDelegate {

    //返回按钮
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    //连接柜子
    @BindView(R.id.box_broken_connect_tv)
    TextView mConnectTv;

    @BindView(R.id.box_broken_reconnect_tv)
    TextView mReconnectTv;

    //未连接的布局
    @BindView(R.id.box_broken_unconnect_root_ll)
    LinearLayout mUnconnectRootLl;

    //连接成功的布局
    @BindView(R.id.box_broken_connected_root_ll)
    LinearLayout mConnectedRootLl;

    //正在连接的布局
    @BindView(R.id.box_broken_connecting_root_ll)
    LinearLayout mConnectingRootLl;

    //锁故障Rv
    @BindView(R.id.box_broken_item_rv)
    RecyclerView mRecyclerView;

    //提交数据
    @BindView(R.id.box_broken_submit_btn)
    Button mSubmitBtn;

    /**
     * Description input; its text feeds getDesc and, through the watcher added in initWidget, the
     * submit button state.
     */
    @BindView(R.id.box_broken_desc_et)
    EditText mDescEt;

    //上传图片
    @BindView(R.id.box_broken_upload_img_tv)
    TextView mUploadImgTv;

    //第一张图片
    @BindView(R.id.box_broken_first_iv)
    ImageView mFirstIv;

    //第二张图片
    @BindView(R.id.box_broken_second_iv)
    ImageView mSecondIv;

    //第三张图片
    @BindView(R.id.box_broken_third_iv)
    ImageView mThirdIv;

    /**
     * Created in initWidget; every list method below goes through it, so none of them may run
     * before initWidget.
     */
    UploadBrokenBoxAdapter mBrokenBoxAdapter;

    /**
     * Index of the next free photo slot: 0, 1 and 2 map to the first, second and third ImageView,
     * and 3 means all slots are full. Only the slot branch of setImgFilePath advances it.
     */
    int photoPosition = 0;

    /**
     * When true, an incoming photo belongs to the list row at mListPostion instead of a photo
     * slot, and isCanUpload then always allows it.
     */
    boolean isFromList = false;

    /**
     * Row index used by setImgFilePath in list mode; it must be a valid index into the adapter
     * items, or the get call there throws.
     */
    int mListPostion = 0;

    /**
     * File ids of the photos placed in the slots, in slot order; a non-empty list is enough to
     * enable submit.
     */
    List<String> mImages = new ArrayList<>();

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_box_broken;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_box_broken);
        mBrokenBoxAdapter = new UploadBrokenBoxAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mBrokenBoxAdapter);
        // The first layout follows the cached connection flag; later switches come from the
        // activity through the changeTo*Status methods.
        if (CacheDataManager.getInstance().isHasDeviceConnected()) {
            showConnected();
        } else {
            showUnconnected();
        }
        // Re-evaluates the submit button after every edit, so clearing the text can disable it
        // again when nothing else was entered.
        mDescEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSubmitEnable();
            }
        });
    }

    private void showUnconnected() {
        mConnectedRootLl.setVisibility(View.GONE);
        mUnconnectRootLl.setVisibility(View.VISIBLE);
        mConnectingRootLl.setVisibility(View.GONE);
    }

    private void showConnecting() {
        mConnectedRootLl.setVisibility(View.GONE);
        mUnconnectRootLl.setVisibility(View.GONE);
        mConnectingRootLl.setVisibility(View.VISIBLE);
    }

    private void showConnected() {
        mConnectedRootLl.setVisibility(View.VISIBLE);
        mUnconnectRootLl.setVisibility(View.GONE);
        mConnectingRootLl.setVisibility(View.GONE);
    }

    /**
     * Gates a new photo: always allowed in list mode, otherwise only while photoPosition is 0, 1
     * or 2. After three slot photos it is 3 and this returns false.
     */
    public boolean isCanUpload() {
        if (isFromList) {
            return true;
        } else {
            if (photoPosition > 2) {
                return false;
            } else {
                return true;
            }
        }
    }

    public void addDataList(UploadDevice device) {
        mBrokenBoxAdapter.addItem(device);
    }

    public void addDataList(List<UploadDevice> deviceList) {
        mBrokenBoxAdapter.addItems(deviceList);
    }

    public void refreshDataList(UploadDevice device) {
        mBrokenBoxAdapter.setItem(device);
    }

    public void refreshDataList(List<UploadDevice> deviceList) {
        mBrokenBoxAdapter.setItems(deviceList);
    }

    public void clearData() {
        mBrokenBoxAdapter.clearItems();
    }

    public List<UploadDevice> getDatas() {
        return mBrokenBoxAdapter.getItems();
    }

    public String getDesc() {
        return mDescEt.getText().toString();
    }

    public List<String> getImages() {
        return mImages;
    }

    /**
     * Replaces the list reference itself, so later slot photos are appended to the caller's list
     * and getImages returns that same list.
     */
    public void setImages(List<String> images) {
        this.mImages = images;
    }

    public int getPhotoPosition() {
        return photoPosition;
    }

    public void setPhotoPosition(int photoPosition) {
        this.photoPosition = photoPosition;
    }

    public void setFromList(boolean fromList) {
        isFromList = fromList;
    }

    public boolean isFromList() {
        return isFromList;
    }

    public int getListPostion() {
        return mListPostion;
    }

    public void setListPostion(int listPostion) {
        this.mListPostion = listPostion;
    }

    //从列表进入时更新对应条目的图片，否则依次填入三张图片
    public void setImgFilePath(String path, String fileId) {

        // In list mode only that row's image path and file id are overwritten and only that row is
        // redrawn; photoPosition and mImages stay as they were.
        if (isFromList && null != mBrokenBoxAdapter) {
            mBrokenBoxAdapter.getItems().get(mListPostion).setImg(path);
            mBrokenBoxAdapter.getItems().get(mListPostion).setFileId(fileId);
            mBrokenBoxAdapter.notifyItemChanged(mListPostion);
        } else {
            // The slot comes from photoPosition. At 3 or more a toast is shown and the method
            // returns before setSubmitEnable, leaving all state untouched.
            ImageView imageView = null;
            if (photoPosition == 0) {
                imageView = mFirstIv;
            } else if (photoPosition == 1) {
                imageView = mSecondIv;
            } else if (photoPosition == 2) {
                imageView = mThirdIv;
            } else {
                ToastUtils.showCommonToastFromBottom(getActivity(), "已经超过可上传的最大图片数");
                return;
            }

            ImageLoaderProxy.loadImageFromFile(getActivity(), new File(path), imageView);

            // Adding the id before advancing keeps mImages.size() equal to photoPosition while
            // only this method changes them. For example, the first photo goes to mFirstIv,
            // mImages holds one id and photoPosition becomes 1.
            mImages.add(fileId);
            photoPosition++;
        }
        setSubmitEnable();
    }

    public void setSubmitEnable() {
        // Enabled when there is at least one slot photo, at least one list row, or a non-empty
        // description; with all three empty the button is disabled.
        mSubmitBtn.setEnabled(mImages.size() > 0 ||
                mBrokenBoxAdapter.getItems().size() > 0 ||
                !TextUtils.isEmpty(mDescEt.getText().toString()) ? true : false);
    }

    public void changeToUnConnectedStatus() {
        showUnconnected();
    }

    public void changeToConnectedStatus() {
        showConnected();
    }

    public void changeToConnectingStatus() {
        showConnecting();
    }

}
