/*
 * Jackson target for the verification-code reply, binding the JSON keys flag, msg and auth_code to
 * public fields.
 */
package com.nd.sdp.ptzz.login.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *
 * 申请短信验证码返回报文
 */
public class AuthCodeResponse {

    @JsonProperty("flag")
    public int flag;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("auth_code")
    public String auth_code;
}
