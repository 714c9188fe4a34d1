/*
 * Holds a list of cancel reasons, each with text, a link and two flags.
 */
package com.weldatra.moonlargebox.entity;

import java.util.List;

public class CancelReason {

    public List<Item> contents;

    public class Item {

        public String content;

        public String answerUrl;

        /**
         * A boxed Boolean, so it can be null, unlike check.
         */
        public Boolean needAdditional;

        public boolean check;
    }

}
