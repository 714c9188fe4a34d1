package com.weldatra.moonlargebox.entity;

/**
 * A lock device (type "1") or box (type "2") reported as broken or returned; the field names are
 * the keys of the "boxList" JSON sent to the server. img is the local picture, fileId the uploaded
 * one.
 */
public class UploadDevice {

    private String id;
    private String type;
    private String lockNo;
    private String storeName;
    private String deviceNo;
    private String productName;
    private String img;
    private String fileId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The label of type: "开锁器" for "1", "箱子" for "2".
     */
    public String getTypeDesc() {
        if ("1".equals(type)) {
            return "开锁器";
        }
        if ("2".equals(type)) {
            return "箱子";
        }
        return "";
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
