/*
 * Receives a community user's id and a list of attribute code/value pairs from the profile
 * response. The certification states live inside that list, so a reader scans it for the wanted
 * attributeCode and reads its value.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 社区用户资料（myHome）：属性 status 为实名认证状态，liveStatus 为直播执照状态（1 未提交 2 待审核 3 未通过 4 通过）
 */
public class RealNameCheckBean {
    private String userId;
    private List<AttributeDto> communityUserAttributeDtoList;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public List<AttributeDto> getCommunityUserAttributeDtoList() { return communityUserAttributeDtoList; }
    public void setCommunityUserAttributeDtoList(List<AttributeDto> communityUserAttributeDtoList) { this.communityUserAttributeDtoList = communityUserAttributeDtoList; }

    /**
     * One code/value pair whose value stays a string, so a status such as 4 arrives as text and
     * must be compared as text.
     */
    public static class AttributeDto {
        private String attributeCode;
        private String attributeValue;

        public String getAttributeCode() { return attributeCode; }
        public void setAttributeCode(String attributeCode) { this.attributeCode = attributeCode; }
        public String getAttributeValue() { return attributeValue; }
        public void setAttributeValue(String attributeValue) { this.attributeValue = attributeValue; }
    }
}
