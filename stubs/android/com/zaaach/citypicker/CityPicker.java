// Stand-in for CityPicker (com.zaaach:citypicker), which Maven Central does not serve. Only what the
// app calls: CityPicker.from(activity).enableAnimation(..).setAnimationStyle(..).setLocatedCity(..)
// .setHotCities(..).setOnPickListener(..).show(). It shows a dialog with a search box over the
// located city and a small built-in list of cities, and reports the city tapped.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPicker {

    /**
     * A fixed list of 40 cities; the library reads its cities from a bundled database holding far
     * more.
     */
    private static final List<City> CITIES = Arrays.asList(
            new City("北京", "北京", "beijing", "010"),
            new City("长春", "吉林", "changchun", "0431"),
            new City("长沙", "湖南", "changsha", "0731"),
            new City("成都", "四川", "chengdu", "028"),
            new City("重庆", "重庆", "chongqing", "023"),
            new City("大连", "辽宁", "dalian", "0411"),
            new City("东莞", "广东", "dongguan", "0769"),
            new City("佛山", "广东", "foshan", "0757"),
            new City("福州", "福建", "fuzhou", "0591"),
            new City("广州", "广东", "guangzhou", "020"),
            new City("贵阳", "贵州", "guiyang", "0851"),
            new City("哈尔滨", "黑龙江", "haerbin", "0451"),
            new City("海口", "海南", "haikou", "0898"),
            new City("杭州", "浙江", "hangzhou", "0571"),
            new City("合肥", "安徽", "hefei", "0551"),
            new City("呼和浩特", "内蒙古", "huhehaote", "0471"),
            new City("济南", "山东", "jinan", "0531"),
            new City("昆明", "云南", "kunming", "0871"),
            new City("拉萨", "西藏", "lasa", "0891"),
            new City("兰州", "甘肃", "lanzhou", "0931"),
            new City("南昌", "江西", "nanchang", "0791"),
            new City("南京", "江苏", "nanjing", "025"),
            new City("南宁", "广西", "nanning", "0771"),
            new City("宁波", "浙江", "ningbo", "0574"),
            new City("青岛", "山东", "qingdao", "0532"),
            new City("上海", "上海", "shanghai", "021"),
            new City("沈阳", "辽宁", "shenyang", "024"),
            new City("深圳", "广东", "shenzhen", "0755"),
            new City("石家庄", "河北", "shijiazhuang", "0311"),
            new City("苏州", "江苏", "suzhou", "0512"),
            new City("太原", "山西", "taiyuan", "0351"),
            new City("天津", "天津", "tianjin", "022"),
            new City("乌鲁木齐", "新疆", "wulumuqi", "0991"),
            new City("无锡", "江苏", "wuxi", "0510"),
            new City("武汉", "湖北", "wuhan", "027"),
            new City("西安", "陕西", "xian", "029"),
            new City("厦门", "福建", "xiamen", "0592"),
            new City("西宁", "青海", "xining", "0971"),
            new City("银川", "宁夏", "yinchuan", "0951"),
            new City("郑州", "河南", "zhengzhou", "0371"));

    private final FragmentActivity mActivity;
    private boolean mAnimate;
    private int mAnimationStyle;
    private LocatedCity mLocatedCity;
    private OnPickListener mListener;

    private CityPicker(FragmentActivity activity) {
        mActivity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        mAnimate = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int resId) {
        mAnimationStyle = resId;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        mLocatedCity = location;
        return this;
    }

    /** The stand-in shows no hot-city block, so the list given here is not shown. */
    public CityPicker setHotCities(List<City> hotCities) {
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Builds a plain Dialog in code. The library instead shows its own DialogFragment through the
     * activity's fragment manager, with a hot-city grid and a letter index bar that this dialog
     * lacks.
     */
    public void show() {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * mActivity.getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(mActivity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(mActivity);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        final EditText search = new EditText(mActivity);
        search.setHint("输入城市名或拼音查询");
        search.setSingleLine(true);
        bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(cancel);
        root.addView(bar);

        final boolean located = mLocatedCity != null && !TextUtils.isEmpty(mLocatedCity.getName());
        TextView locatedRow = new TextView(mActivity);
        locatedRow.setPadding(pad, pad, pad, pad);
        locatedRow.setText(located ? "当前定位城市：" + mLocatedCity.getName() : "定位失败，点击重新定位");
        root.addView(locatedRow);

        final List<City> shown = new ArrayList<>(CITIES);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names(shown));
        ListView list = new ListView(mActivity);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim().toLowerCase();
                shown.clear();
                for (City city : CITIES) {
                    if (city.getName().contains(key) || city.getPinyin().startsWith(key)) {
                        shown.add(city);
                    }
                }
                adapter.clear();
                adapter.addAll(names(shown));
            }
        });
        locatedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) return;
                if (located) {
                    dialog.dismiss();
                    mListener.onPick(0, mLocatedCity);
                } else {
                    mListener.onLocate();
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (mListener != null) mListener.onPick(position + 1, shown.get(position));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mListener != null) mListener.onCancel();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A window animation is set only when a non-zero style was given. With
            // enableAnimation(true) and no style, the library falls back to its own default
            // animation, while this dialog opens without one.
            if (mAnimate && mAnimationStyle != 0) window.setWindowAnimations(mAnimationStyle);
        }
        dialog.show();
    }

    private static List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName());
        }
        return names;
    }
}
