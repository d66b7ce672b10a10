/*
 * Maps the whole read-count body, so reads sits under data and stays 0 when the count is missing.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * api/content/read 的完整返回体：data.reads 为阅读量
 */
public class ReadCount {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int reads;

        public int getReads() { return reads; }
        public void setReads(int reads) { this.reads = reads; }
    }
}
