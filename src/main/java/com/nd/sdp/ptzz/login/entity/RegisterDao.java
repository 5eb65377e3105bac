/*
 * Creates an account. registerAccount points url at /user/register under the current host, posts a
 * RegisterContent body holding mobile, password and auth_code, and maps the reply into
 * RegisterResponse.
 */
package com.nd.sdp.ptzz.login.entity;

import com.nd.sdp.ptzz.login.component.PtzzLoginComponent;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;

public class RegisterDao extends RestDao<RegisterResponse> {
    /**
     * Set on each registerAccount call and returned by getResourceUri; null before the first call.
     */
    private String url;

    @Override
    protected String getResourceUri() {
        return url;
    }

    public RegisterResponse registerAccount(String mobile, String password, String auth_code) throws DaoException {
        // hostUrl is a static read here, so whatever value PtzzLoginComponent holds at call time
        // decides the target server.
        url = PtzzLoginComponent.hostUrl + "/user/register";
        return this.post(url,
                new RegisterContent(mobile, password, auth_code), null, RegisterResponse.class);
    }

    /**
     * Request body whose three fields are all set by its only constructor; the setters allow
     * changes before it is posted.
     */
    public static class RegisterContent implements Serializable {
        private static final long serialVersionUID = 5607117804420986093L;

        private String mobile;
        private String password;
        private String auth_code;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getAuth_code() {
            return auth_code;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public RegisterContent(String mobile, String password, String auth_code) {
            this.mobile = mobile;
            this.password = password;
            this.auth_code = auth_code;
        }
    }
}
