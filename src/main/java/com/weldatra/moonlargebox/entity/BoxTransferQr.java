/*
 * Holds the data for a box transfer QR code: the QR and protocol links, a name, a company and a
 * box count, all public.
 */
package com.weldatra.moonlargebox.entity;

public class BoxTransferQr {

    /**
     * Lists every field, with the strings quoted, for logging.
     */
    @Override
    public String toString() {
        return "BoxTransferQr{" +
                "transferQrUrl='" + transferQrUrl + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                ", boxNum=" + boxNum +
                '}';
    }

    public String transferQrUrl;
    public String protocolUrl;
    public String name;
    public String company;
    public int boxNum;
}
