/*
 * One selectable reason: its text, whether extra input is needed, and whether it is checked.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class Reason implements Serializable {
    public String content;
    public boolean needAdditional;
    public boolean check;
}
