/*
 * Renders a subscription order: product lines in a list, the total amount, the order time and a QR
 * code of the order string. refreshView appends the order's items to the list behind the adapter.
 * It then starts a background task that encodes the QR bitmap and posts it to the image view.
 * initWidget must run first, since it creates the list and adapter that refreshView uses. A touch
 * listener keeps gestures on the inner list away from the outer ScrollView while a finger is down.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.entity.SubscribeProduct;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.view.ViewDelegate;
import com.weldatra.mvp.zxing.qr.QRCodeEncoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubscribeQrCodeView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.subscribe_qr_code_tv_time)
    TextView mTvTime;
    @BindView(R.id.subscribe_qr_code_iv_qr)
    ImageView mImageView;
    @BindView(R.id.subscribe_qr_code_tv_amt)
    TextView mTvAmt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.subscribe_qr_code_container)
    ScrollView mScrollView;


    /**
     * The backing list that SubscribeProductAdapter reads directly. refreshView appends to it, so
     * a second call adds the items again.
     */
    private List<SubscribeProduct> mProducts;
    private SubscribeProductAdapter mAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_subsribe_qr_code;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar,R.string.title_subscribe_qr_code);
		mProducts = new ArrayList<>();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SubscribeProductAdapter();
        mRecyclerView.setAdapter(mAdapter);
		// Every action except ACTION_UP stops the ScrollView from intercepting. Returning false
		// still lets the RecyclerView handle the event itself.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_UP){
					//允许ScrollView截断点击处理
					mScrollView. requestDisallowInterceptTouchEvent(false);
				} else {
					//不允许ScrollView截断点击处理，点击事件由子View处理
					mScrollView. requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    public void refreshView(SubscribeNetStation station) {
        mProducts.addAll(station.items);
        mAdapter.notifyDataSetChanged();
        // The amount is shown as given, with a "¥" prefix and no formatting.
        mTvAmt.setText("¥" + station.totalPrice);
        mTvTime.setText(FormatUtils.formatDate(station.orderTime));
        // The QR side is 150dp converted to pixels. The String[] is passed as the varargs array
        // itself, so doInBackground receives a String[] and its cast holds.
        new QrCodeLoadTask(mImageView, DisplayUtils.dp2px(getActivity(), 150)).execute(new String[]{station.orderQr});
    }

    /**
     * Reads mProducts from the enclosing view, so it must be notified after each change to that
     * list.
     */
    class SubscribeProductAdapter extends RecyclerView.Adapter<ProductItemHolder> {

        @NonNull
        @Override
        public ProductItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_subscribe_qr, parent, false);

            return new ProductItemHolder(itemView);
        }

        public void bindItemHolder(@NonNull ProductItemHolder holder, final int position) {

            // The quantity is shown as "x" plus num: 3 gives "x3".
            holder.numberTv.setText("x" + mProducts.get(position).num);
            holder.nameTv.setText(mProducts.get(position).product.name);

        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ProductItemHolder viewHolder, int position) {
            bindItemHolder(viewHolder, position);
        }
    }

    class ProductItemHolder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView numberTv;

        public ProductItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            nameTv = (TextView) itemView.findViewById(R.id.item_subscribe_tv_name);
            numberTv = (TextView) itemView.findViewById(R.id.item_subscribe_tv_number);

        }
    }

    /**
     * Static, and holds the image view only weakly, so a pending encode does not keep the view or
     * its screen alive. If the view is gone by the time encoding finishes, the bitmap is dropped.
     */
    private static class QrCodeLoadTask extends AsyncTask{
        WeakReference<ImageView> imageRef;
        int size;

        public QrCodeLoadTask(ImageView imageView, int size) {
            imageRef = new WeakReference<>(imageView);
            this.size = size;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Bitmap encodeQrCode(String... params) {
            try {
                // Encodes params[0] at size pixels in the colour parsed from the hex string. Any
                // failure is printed and yields null.
                return QRCodeEncoder.syncEncodeQRCode(params[0], size, Color.parseColor("#2d2f37"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap, as after a failed encode, or a cleared view leaves the image
            // unchanged.
            if (bitmap != null && imageRef != null && imageRef.get() != null) {
                imageRef.get().setImageBitmap(bitmap);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; the cast relies on execute receiving a String[].
            return encodeQrCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs back on the main thread, where setting the image is allowed.
            showBitmap((Bitmap)result);
        }
    }
}
