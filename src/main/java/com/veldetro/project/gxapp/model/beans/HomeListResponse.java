/*
 * One page of list content: items in meta, components such as carousels in components, and the
 * paging inherited from DataList.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * api/content/list/{category} 的一页：meta 为条目，components 为组件，paging 见 DataList
 */
public class HomeListResponse extends DataList {
    private List<HomeListBean> meta;
    private List<ComponentBean> components;

    public List<HomeListBean> getMeta() { return meta; }
    public void setMeta(List<HomeListBean> meta) { this.meta = meta; }
    public List<ComponentBean> getComponents() { return components; }
    public void setComponents(List<ComponentBean> components) { this.components = components; }
}
