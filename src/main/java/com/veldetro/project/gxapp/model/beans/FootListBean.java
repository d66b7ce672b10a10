/*
 * Groups footprint records under one time label, so a list can show a day heading followed by that
 * day's FootPrint rows.
 */
package com.veldetro.project.gxapp.model.beans;

import com.veldetro.project.gxapp.model.database.FootPrint;

import java.util.List;

/**
 * 一天的足迹
 */
public class FootListBean {
    private String time;
    private List<FootPrint> footPrintList;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public List<FootPrint> getFootPrintList() { return footPrintList; }
    public void setFootPrintList(List<FootPrint> footPrintList) { this.footPrintList = footPrintList; }
}
