package com.weldatra.moonlargebox.entity.RxBusEntity;

/**
 * A month picked for the stock records: the label shown ("2019年3月", "2019年全部") and the
 * "yyyyMM" sent ("" for the whole year).
 */
public class ChooseRecordDate {

    private String dateName;
    private String date;

    public ChooseRecordDate(String dateName, String date) {
        this.dateName = dateName;
        this.date = date;
    }

    public String getDateName() {
        return dateName;
    }

    public String getDate() {
        return date;
    }
}
