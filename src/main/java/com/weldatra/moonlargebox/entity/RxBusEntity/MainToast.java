/*
 * Serializable holder for a toast text, a delay flag and a delay length. The constructor takes the
 * flag first, then the time, then the text. Nothing ties the two delay values together, so
 * delayedTime keeps whatever was passed even when isDelayed is false, and this code fixes no unit
 * for it.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity;

import java.io.Serializable;

public class MainToast implements Serializable {
    /**
     * Fixed serialVersionUID, so serialized instances stay readable only while this value is kept
     * unchanged.
     */
    private static final long serialVersionUID = 1365276222962736787L;

    private String content;
    private long delayedTime;
    private boolean isDelayed;

    /**
     * @param isDelayed     是否需要延迟
     * @param delayedTime   延迟时间
     * @param content       提示内容
     **/
    public MainToast(boolean isDelayed, long delayedTime, String content) {
        this.isDelayed = isDelayed;
        this.delayedTime = delayedTime;
        this.content = content;
    }

    /**
     * @description: 获取content
     **/
    public String getContent() {
        return content;
    }

    /**
     * @description: 获取delayedTime
     **/
    public long getDelayedTime() {
        return delayedTime;
    }

    /**
     * @description: 获取是否Delayed
     **/
    public boolean isDelayed() {
        return isDelayed;
    }

    /**
     * @description: 设置内容
     **/
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @description: 设置是否delayed
     **/
    public void setDelayed(boolean delayed) {
        isDelayed = delayed;
    }

    /**
     * @description: 设置delayedTime
     **/
    public void setDelayedTime(long delayedTime) {
        this.delayedTime = delayedTime;
    }
}
