// Stand-in for the live-streaming cloud SDK's push channel (com.pgc.flive.model.ChannelInfo).
package com.pgc.flive.model;

public class ChannelInfo {
    private String channel_no;
    private int device_type;
    private String device_detail;

    public String getChannel_no() {
        return channel_no;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getDevice_detail() {
        return device_detail;
    }
}
