/*
 * Checks a user's credentials. login stores the /user/check endpoint under the current host in
 * url, then posts a Content body of user number, password and user type and maps the reply into
 * LoginResponse. getResourceUri returns whatever url the last login call stored.
 */
package com.nd.sdp.ptzz.login.entity;

import com.nd.sdp.ptzz.login.component.PtzzLoginComponent;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;

public class LoginDao extends RestDao<LoginResponse> {
    /**
     * Null until login has been called at least once.
     */
    private String url;

    public LoginResponse login(String userName, String password, String userType) throws DaoException {
        url = PtzzLoginComponent.hostUrl + "/user/check";
        return this.post(url,
                new Content(userName, password,userType), null, LoginResponse.class);
    }

    @Override
    protected String getResourceUri() {
        return url;
    }


    /**
     * Request body; only the three-argument constructor sets every field, while the one-argument
     * form leaves user_no and user_type null and the no-argument form leaves all three null.
     */
    public static class Content implements Serializable {
        private static final long serialVersionUID = 5607117804420986093L;

        private String user_no;
        private String password;
        private String user_type;

        public String getUser_no() {
            return user_no;
        }

        public void setUser_no(String user_no) {
            this.user_no = user_no;
        }

        public Content(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }


        public Content() {

        }

        /**
         * The name argument is stored as user_no.
         */
        public Content(String name, String psw, String userType) {
            this.user_no = name;
            this.password = psw;
            this.user_type = userType;
        }
    }
}
