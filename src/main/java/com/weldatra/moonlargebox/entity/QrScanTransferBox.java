/*
 * Box data obtained by scanning a transfer code: name, serial number, company, portrait image link
 * and maximum box size.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

//扫码转让箱子
public class QrScanTransferBox implements Serializable {

    public String name;
    public String sn;
    public String company;
    public String portraitIconUrl;
    public int maxBoxSize;


    @Override
    public String toString() {
        return "QrScanTransferBox{" +
                "name='" + name + '\'' +
                ", sn='" + sn + '\'' +
                ", company='" + company + '\'' +
                ", portraitIconUrl='" + portraitIconUrl + '\'' +
                ", maxBoxSize=" + maxBoxSize +
                '}';
    }
}
