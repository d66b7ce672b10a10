/*
 * Plain holder for one identity type, pairing the id used in requests with the name shown to the
 * user, both filled through the setters.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 用户身份类型（getAuthorType 的 pageRecords）
 */
public class RealNameTypeBean {
    private String authorTypeId;
    private String authorTypeName;

    public String getAuthorTypeId() { return authorTypeId; }
    public void setAuthorTypeId(String authorTypeId) { this.authorTypeId = authorTypeId; }
    public String getAuthorTypeName() { return authorTypeName; }
    public void setAuthorTypeName(String authorTypeName) { this.authorTypeName = authorTypeName; }
}
