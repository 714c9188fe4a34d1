package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One item of a scanned payment. No field is read by the app.
 */
public class ItemBean implements Serializable {

    private static final long serialVersionUID = 3521640279164723508L;
}
