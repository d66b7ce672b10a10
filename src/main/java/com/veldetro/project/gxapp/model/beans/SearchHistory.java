package com.veldetro.project.gxapp.model.beans;

/**
 * 搜索结果条目（api/content/search），字段同 MatrixListBean
 */
public class SearchHistory extends MatrixListBean {
}
