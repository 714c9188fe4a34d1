/*
 * Pairs a list of protocol entries, each with id, name, icon and link, with a list of question
 * entries, each with id, text and link.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class ProtocolAndQuestion implements Serializable {

    public List<ProtocolsBean> protocols;
    public List<QuestionsBean> questions;

    public static class ProtocolsBean implements Serializable {
        public int pid;
        public String name;
        public String iconUrl;
        public String url;
    }

    public static class QuestionsBean implements Serializable {

        public int qid;
        public String question;
        public String url;

    }
}
