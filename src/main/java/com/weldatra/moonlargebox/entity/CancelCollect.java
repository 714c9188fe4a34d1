package com.weldatra.moonlargebox.entity;

/**
 * One reason offered when cancelling an appointment, and whether the user ticked it.
 */
public class CancelCollect {

    private String content;
    private boolean checked;

    public CancelCollect(String content, boolean checked) {
        this.content = content;
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
