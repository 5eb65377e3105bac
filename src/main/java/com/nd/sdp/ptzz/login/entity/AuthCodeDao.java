/*
 * Requests an SMS verification code for a mobile number. getAuthCode builds the endpoint from the
 * component's current host URL and stores it in url, so getResourceUri reports the same address.
 * It then posts an AuthCodeContent body and maps the reply into AuthCodeResponse.
 */
package com.nd.sdp.ptzz.login.entity;

import com.nd.sdp.ptzz.login.component.PtzzLoginComponent;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;

public class AuthCodeDao extends RestDao<AuthCodeResponse> {
    /**
     * Sent as auth_type on every code request; callers cannot pick another value.
     */
    private static final String AUTH_TYPE = "0";
    /**
     * Holds the last endpoint used, and is null until getAuthCode has run once.
     */
    private String url;

    @Override
    protected String getResourceUri() {
        return url;
    }

    public AuthCodeResponse getAuthCode(String mobile) throws DaoException {
        // The host is read on each call, so a changed PtzzLoginComponent.hostUrl takes effect on
        // the next request.
        url = PtzzLoginComponent.hostUrl + "/user/authCode";
        return this.post(url,
                new AuthCodeContent(mobile, PtzzLoginComponent.userType, AUTH_TYPE), null, AuthCodeResponse.class);
    }

    /**
     * Request body; its only constructor fills all three fields, with user_type taken from
     * PtzzLoginComponent.userType at the time of the call.
     */
    public static class AuthCodeContent implements Serializable {
        private static final long serialVersionUID = 5607117804420986093L;

        private String mobile;
        private String user_type;
        private String auth_type;


        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getAuth_type() {
            return auth_type;
        }

        public void setAuth_type(String auth_type) {
            this.auth_type = auth_type;
        }

        public AuthCodeContent(String mobile, String usertype, String auth_type) {
            this.mobile = mobile;
            this.user_type = usertype;
            this.auth_type = auth_type;
        }
    }
}
