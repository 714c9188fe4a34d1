/*
 * Non-serializable holder for a public list of guide items.
 */
package com.weldatra.moonlargebox.entity;

import java.util.List;

public class NewGuideLines {

    public List<GuideItem> items ;

}
