package com.weldatra.http.response;

import java.util.List;

/**
 * One page of a paged list as the server answers it (parsed with Gson, so the field names are
 * the JSON names): the rows of this page, the page number, whether another page follows, and the
 * number of rows over all pages.
 */
public class PagesBean<T> {

    public List<T> items;
    public int currentPage;
    public boolean hasNextPage;
    public int totalRow;

    public List<T> getItems() {
        return items;
    }

    public int getTotal() {
        return totalRow;
    }
}
