/*
 * Renders the address list screen and its rows, and reports row actions back to the activity
 * through listener interfaces. Each row's look depends on three inputs: whether its id matches the
 * selected contact id, the row's selection-mode flag, and its edit flag. A Loader registered on
 * the recycler view switches between the loading, error, empty and success viewports, and those
 * switches also enable or disable the edit and finish controls.
 */
package com.weldatra.moonlargebox.app.address;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.entity.OnBackClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

/**
 * Each row is inflated from adapter_item_address and filled in onBindView.
 */
@RVItemLayout(itemLayout = R.layout.adapter_item_address)
public class AddressListView extends RVViewDelegate<Address> {
    @BindView(R.id.address_list_add_btn)
    Button mAddBtn;
    @BindView(R.id.address_list_edit_tv)
    TextView mEditTv;
    @BindView(R.id.address_list_finish_tv)
    TextView mFinishTv;
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    /**
     * Receives the modify and delete clicks from each row.
     */
    private EditClickListener onEditClickListener;
    private OnBackClickListener onBackClickListener;
    private String mContactId;
    /**
     * Kept so that later show calls can set the text, drawable and click handler on the same
     * viewport instances registered with the Loader.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_address_list;
    }

    public XRecyclerView getXrecyclerview() {
        return mXRecyclerView;
    }

    @Override
    public void initRVViews() {
        // The navigation bar's back click is forwarded to the activity's listener, so it follows
        // the same result logic as the hardware back key.
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_address_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBack();
                }
            }
        });

        // Edit and finish stay disabled until a successful load calls showSuccessViewport.
        setEditAndFinishEnable(false);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, final Address address, final int position) {
        ImageView checkIv = (ImageView) holder.getViewById(R.id.item_address_select_iv);
        TextView nameTv = (TextView) holder.getViewById(R.id.item_address_name_tv);
        TextView mobileTv = (TextView) holder.getViewById(R.id.item_address_mobile_tv);
        TextView addressTv = (TextView) holder.getViewById(R.id.item_address_tv);
        LinearLayout modifyLl = (LinearLayout) holder.getViewById(R.id.item_address_modify_ll);
        LinearLayout deleteLl = (LinearLayout) holder.getViewById(R.id.item_address_delete_ll);

        // Requires setContactId to have run before the first bind; it maps null to "" so this
        // comparison does not throw.
        if (mContactId.equals(address.getId())) {
            checkIv.setImageResource(R.drawable.btn_selected);
        } else {
            checkIv.setImageResource(R.drawable.btn_normal);
        }

        // In selection-disabled mode the check mark is GONE. Otherwise edit mode makes it
        // INVISIBLE, which keeps its space so the row text does not shift. In both modes edit
        // swaps the modify control for delete.
        if (address.isToMay()) {
            checkIv.setVisibility(View.GONE);
            if (!address.isEdit()) {
                deleteLl.setVisibility(View.GONE);
                modifyLl.setVisibility(View.VISIBLE);
            } else {
                deleteLl.setVisibility(View.VISIBLE);
                modifyLl.setVisibility(View.GONE);
            }
        } else {
            if (!address.isEdit()) {
                checkIv.setVisibility(View.VISIBLE);
                deleteLl.setVisibility(View.GONE);
                modifyLl.setVisibility(View.VISIBLE);
            } else {
                checkIv.setVisibility(View.INVISIBLE);
                deleteLl.setVisibility(View.VISIBLE);
                modifyLl.setVisibility(View.GONE);
            }
        }

        nameTv.setText(address.getName());
        mobileTv.setText(address.getMobile());
        addressTv.setText(address.getAddress());

        modifyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditClickListener != null) {
                    onEditClickListener.onEdit(address);
                }
            }
        });

        // The position is the one captured at bind time, and the activity uses it to remove the
        // row from its own list.
        deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditClickListener != null) {
                    onEditClickListener.onDelete(address, position);
                }
            }
        });
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /**
     * Must run before any show call, because those calls reuse mErrorStatus and mEmptyStatus; the
     * loading viewport is shown until another is chosen.
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();

        final ViewportLoading loadingStatus = new ViewportLoading();

        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(loadingStatus)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();

        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void setContactId(String contactId) {
        mContactId = contactId == null ? "" : contactId;
    }

    public void setEditAndFinishEnable(boolean isEnable) {
        mEditTv.setEnabled(isEnable);
        mFinishTv.setEnabled(isEnable);
    }

    /**
     * true is normal mode: edit and add are shown and finish is hidden; false is the reverse, used
     * while editing.
     */
    public void setEditShow(boolean show) {
        if (show) {
            mEditTv.setVisibility(View.VISIBLE);
            mFinishTv.setVisibility(View.GONE);
            mAddBtn.setVisibility(View.VISIBLE);
        } else {
            mEditTv.setVisibility(View.GONE);
            mFinishTv.setVisibility(View.VISIBLE);
            mAddBtn.setVisibility(View.GONE);
        }
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnEditClickListener(EditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * The listener becomes the click handler for the empty viewport; the activity passes a reload
     * callback after an empty load and null after a local deletion.
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyDrawable(R.drawable.ic_empty);
        mEmptyStatus.setEmptyText(R.string.hint_empty_status_not_data);
        mEmptyStatus.setViewClickListener(listener);
    }

    public void showErrorViewport(String error, ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorDrawable(R.drawable.ic_network_connection_exception);
        mErrorStatus.setErrorText(error);
        mErrorStatus.setViewClickListener(listener);

        // Edit and finish are disabled so editing cannot start from an error screen.
        setEditAndFinishEnable(false);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);

        setEditAndFinishEnable(true);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    /**
     * Row actions: onDelete carries the bound position, and onEdit carries only the address.
     */
    public interface EditClickListener {
        void onDelete(Address address, int position);

        void onEdit(Address address);
    }
}
