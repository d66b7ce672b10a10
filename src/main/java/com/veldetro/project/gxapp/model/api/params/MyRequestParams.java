/*
 * Extends xUtils RequestParams with one step that signs a sorted parameter map and adds the digest
 * as a parameter.
 */
package com.veldetro.project.gxapp.model.api.params;

import org.xutils.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

/**
 * 请求参数，带签名。
 * 签名规则：按键的顺序把各项连成 "k1=v1&k2=v2"（值取 String.valueOf，文件即其路径），
 * 取其 UTF-8 字节的 MD5，32 位小写十六进制，作为参数 "sign" 发送；无参数时对空串签名。
 */
public class MyRequestParams extends RequestParams {
    private static final long serialVersionUID = 1L;

    public MyRequestParams(String uri) {
        super(uri);
    }

    public void setSign(SortedMap<Object, Object> params) {
        StringBuilder text = new StringBuilder();
        // Iteration follows the map's key order, so {id=5, page=1} gives "id=5&page=1"; a null
        // value is appended as "null".
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Only "sign" is added here; the signed entries themselves are not added by this method.
        addParameter("sign", md5(text.toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding to two digits keeps each byte at two characters,
                // e.g. -1 gives "ff" and 10 gives "0a", so the result is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5; the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
