/*
 * Keeps one shared instance that holds two pickers from the pickerview library: a two-level list
 * with a year column and a column of entries under each year, and a one-level list of
 * RecordTypeItem. Each init call builds a new picker from the given context and data, and the
 * matching show call does nothing until that init has run. A selection is not returned to the
 * caller. It is posted on RxBus as a ChooseRecordDate or as the chosen RecordTypeItem, so the
 * screen must subscribe there to receive it.
 */
package com.weldatra.moonlargebox.utils;

import android.content.Context;
import android.view.View;

import com.weldatra.moonlargebox.entity.RecordTypeItem;
import com.weldatra.moonlargebox.entity.RxBusEntity.ChooseRecordDate;

import java.util.List;

public class OptionsPickerManager {

    private com.bigkoo.pickerview.view.OptionsPickerView mDoublePv;
    private com.bigkoo.pickerview.view.OptionsPickerView mSinglePv;

    private OptionsPickerManager() {
    }

    /**
     * The instance is created the first time getInstance reads this holder, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static OptionsPickerManager instance = new OptionsPickerManager();
    }

    public static OptionsPickerManager getInstance() {
        return SingletonHolder.instance;
    }

    public void initDoubleOptionPicker(Context context, final List<String> options1Items, final List<List<String>> options2Items) {
        mDoublePv = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if ("全部".equals(options2Items.get(options1).get(option2))) {
                    // For a "全部" entry, the label is the year, "年" and the entry, and the second
                    // value is empty. With year "Y", the label is "Y年全部".
                    RxBus.getInstance()
                            .post(new ChooseRecordDate(options1Items.get(options1) + "年" + options2Items.get(options1).get(option2), ""));
                } else {
                    // For any other entry, the label adds "月", and the second value joins year and
                    // entry with no separator. Year "Y" and entry "M" give "Y年M月" and "YM".
                    RxBus.getInstance().post(
                            new ChooseRecordDate(options1Items.get(options1) + "年" + options2Items.get(options1).get(option2) + "月",
                                                 options1Items.get(options1) + options2Items.get(options1).get(option2)));
                }
            }
        }).build();
        // Index i of options2Items holds the entries shown under year i of options1Items, so the
        // two lists must have the same length.
        mDoublePv.setPicker(options1Items, options2Items);
        // Preselects the last year and the last entry in the last year's list. If either list is
        // empty, the index -1 reaches get or setSelectOptions.
        mDoublePv.setSelectOptions(options1Items.size() - 1, options2Items.get(options2Items.size() - 1).size() - 1);
    }

    public void initSingleOptionPicker(Context context, final List<RecordTypeItem> options1Items) {
        mSinglePv = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The RecordTypeItem object itself is posted, not its index.
                RxBus.getInstance().post(options1Items.get(options1));
            }
        }).build();
        mSinglePv.setPicker(options1Items);
    }

    public void showDoubleOptionPicker() {
        // Stays silent rather than throwing when the init call has not been made or release has
        // cleared the picker.
        if (mDoublePv == null) {
            return;
        }
        mDoublePv.show();
    }

    public void showSingleOptionPicker() {
        if (mSinglePv == null) {
            return;
        }
        mSinglePv.show();
    }

    /**
     * Drops both pickers, and with them the context they were built with. The screen that
     * initialized them calls this when it is destroyed.
     */
    public void release() {
        mDoublePv = null;
        mSinglePv = null;
    }

}
