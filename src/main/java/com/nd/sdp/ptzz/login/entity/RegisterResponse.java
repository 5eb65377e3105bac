/*
 * Jackson target for the registration reply, carrying only the flag and msg JSON fields.
 */
package com.nd.sdp.ptzz.login.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterResponse {

    @JsonProperty("flag")
    public int flag;

    @JsonProperty("msg")
    public String msg;
}
