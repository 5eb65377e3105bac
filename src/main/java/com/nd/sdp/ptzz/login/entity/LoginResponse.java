/*
 * Jackson target for the login reply, binding flag, msg and uni_sess from the JSON into public
 * fields.
 */
package com.nd.sdp.ptzz.login.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *
 * 用户登录
 */
public class LoginResponse {

    @JsonProperty("flag")
    public int flag;

    @JsonProperty("msg")
    public String msg;

    @JsonProperty("uni_sess")
    public String uni_sess;
}
