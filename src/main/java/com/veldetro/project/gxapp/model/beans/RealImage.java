/*
 * Immutable value holding one certification attribute as code, value and display name. The three
 * constructor arguments map straight onto the three getters, and with no setters an item is fixed
 * once built.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 认证资料的一项（编码、值、名称），以 JSON 数组提交为 attributes
 */
public class RealImage {
    private String attributeCode;
    private String attributeValue;
    private String attributeName;

    public RealImage(String attributeCode, String attributeValue, String attributeName) {
        this.attributeCode = attributeCode;
        this.attributeValue = attributeValue;
        this.attributeName = attributeName;
    }

    public String getAttributeCode() { return attributeCode; }
    public String getAttributeValue() { return attributeValue; }
    public String getAttributeName() { return attributeName; }
}
