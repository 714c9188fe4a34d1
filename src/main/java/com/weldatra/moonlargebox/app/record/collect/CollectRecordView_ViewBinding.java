/*
 * Attaches the four views of a CollectRecordView from the inflated layout by id, and detaches them
 * again. Each lookup fails at bind time if the id is absent or the view has another type, so the
 * layout must hold the list, the date label and both count labels. unbind drops the target first
 * and then nulls every field. A second call throws because the target is already gone.
 */
package com.weldatra.moonlargebox.app.record.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;

public class CollectRecordView_ViewBinding implements Unbinder {
    private CollectRecordView target;

    @UiThread
    public CollectRecordView_ViewBinding(CollectRecordView target, View source) {
        this.target = target;

        target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_record_container, "field 'mRvContainer'", LoadMoreRecyclerView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_delivery_collect_date, "field 'mTvDate'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'mTvCollectCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectRecordView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContainer = null;
        target.mTvDate = null;
        target.mTvCount = null;
        target.mTvCollectCount = null;
    }
}
