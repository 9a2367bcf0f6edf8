/*
 * Holds the quote styles as read-only entries, each with a quote_id, a style label and an int
 * state. Unlike the filter beans, state has no setter here.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * The shop styles a quote can be asked for.
 */
public class QuoteStyleLstBean extends BaseBean {
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean {
        private String quote_id;
        private String style;
        private int state;

        public String getQuote_id() {
            return quote_id;
        }

        public String getStyle() {
            return style;
        }

        public int getState() {
            return state;
        }

    }
}
