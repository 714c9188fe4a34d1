/*
 * One payment option for display: its pay type, an icon reference and a name, exposed both as
 * public fields and through plain accessors.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class PayWay implements Serializable {

    private static final long serialVersionUID = -2189569116895668685L;

    /**
     * PayType enum value telling which payment method this option stands for.
     */
    public PayType type;
    public String icon;
    public String payName;

    public String getIcon() {
        return icon;
    }

    public String getPayName() {
        return payName;
    }

    public PayType getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setType(PayType type) {
        this.type = type;
    }
}
