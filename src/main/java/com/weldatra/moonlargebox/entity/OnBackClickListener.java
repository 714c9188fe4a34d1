/*
 * Single-method callback interface whose onBack takes no arguments and returns nothing.
 */
package com.weldatra.moonlargebox.entity;

public interface OnBackClickListener {

    void onBack();
}
