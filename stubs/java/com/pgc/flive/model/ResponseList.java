// Stand-in for the live-streaming cloud SDK's page of results (com.pgc.flive.model.ResponseList).
package com.pgc.flive.model;

public class ResponseList<T> {
    private final String total;
    private final T list;

    public ResponseList(String total, T list) {
        this.total = total;
        this.list = list;
    }

    /** The number of matching items on all pages, as text. */
    public String getTotal() {
        return total;
    }

    public T getList() {
        return list;
    }
}
