/*
 * Login response parsed by Gson; adds the token to retcode and message.
 */
package com.vellator.bodyyoung.entity;

public class LoginResponseEntity extends BaseEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
