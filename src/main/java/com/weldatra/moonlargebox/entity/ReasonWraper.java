/*
 * Holds a list of Reason entries under the single field contents.
 */
package com.weldatra.moonlargebox.entity;

import java.util.List;

public class ReasonWraper {
    public List<Reason> contents;
}
