/*
 * Base class for paged responses: subclasses such as HomeListResponse inherit paging, so each
 * paged body shares one currentPage and total shape.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 分页列表的分页信息：currentPage 当前页，total 总条数
 */
public class DataList {
    private PagingBean paging;

    public PagingBean getPaging() { return paging; }
    public void setPaging(PagingBean paging) { this.paging = paging; }

    /**
     * Both counts stay 0 when the response leaves them out.
     */
    public static class PagingBean {
        private int currentPage;
        private int total;

        public int getCurrentPage() { return currentPage; }
        public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
    }
}
