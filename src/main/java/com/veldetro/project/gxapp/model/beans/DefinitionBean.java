/*
 * One video definition option: its label, its bit rate in count, and a flag marking the chosen
 * option, which starts false.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 清晰度及其码率（kbps）
 */
public class DefinitionBean {
    private String definition;
    private int count;
    private boolean check;

    public String getDefinition() { return definition; }
    public void setDefinition(String definition) { this.definition = definition; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
