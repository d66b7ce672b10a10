/*
 * Plain holder for the disclaimer text; since it is HTML, showing it as plain text would display
 * the tags.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 免责声明（api/about/statement），statement 为 HTML
 */
public class DisclaimerResponse {
    private String statement;

    public String getStatement() { return statement; }
    public void setStatement(String statement) { this.statement = statement; }
}
