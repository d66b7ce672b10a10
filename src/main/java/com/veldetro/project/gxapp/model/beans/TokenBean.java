/*
 * Holds the token string and its grant type as received; MyUtils.getToken rebuilds it from the
 * JSON saved in preferences.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * CMS 令牌（auth/auth/token）
 */
public class TokenBean {
    private String access_token;
    private String grant_type;

    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public String getGrant_type() { return grant_type; }
    public void setGrant_type(String grant_type) { this.grant_type = grant_type; }
}
