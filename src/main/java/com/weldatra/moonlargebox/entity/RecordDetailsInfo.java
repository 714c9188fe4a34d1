/*
 * Details of one record: start and end station, a title, a total count kept as a string, and three
 * lists for products, open entries and recycle entries. All fields are private. Each accessor
 * returns or stores the field itself, so the lists handed out are the same ones held here.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class RecordDetailsInfo implements Serializable {
    /**
     * Version id for Java serialization; changing it breaks reading of instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -2768356738921927885L;

    private String startStation;
    private String endStation;
    private List<ProductInfo> productList;
    private List<OpenInfo> openList;
    private List<RecycleInfo> recycleInfo;
    private String title;
    /**
     * Kept as a string with no parsing here, so callers convert it themselves before any
     * arithmetic.
     */
    private String totalNum;

    public String getEndStation() {
        return endStation;
    }

    public List<OpenInfo> getOpenList() {
        return openList;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public List<RecycleInfo> getRecycleInfo() {
        return recycleInfo;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setOpenList(List<OpenInfo> openList) {
        this.openList = openList;
    }

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
    }

    public void setRecycleInfo(List<RecycleInfo> recycleInfo) {
        this.recycleInfo = recycleInfo;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
