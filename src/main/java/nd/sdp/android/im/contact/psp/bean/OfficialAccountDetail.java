/*
 * A JSON bean for one official account, ignoring unknown fields; the underscored getters give
 * Jackson the property names psp_id, psp_name, uri and conv_id. MyOfficialAccounts keys entries by
 * psp_id and searches by conv_id and uri.
 */
package nd.sdp.android.im.contact.psp.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 公众号详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficialAccountDetail {
    /**
     * Stays 0 when the reply omits it.
     */
    private long psp_id;
    private String psp_name;
    private String uri;
    private String conv_id;

    public long getPsp_id() {
        return psp_id;
    }

    public void setPsp_id(long psp_id) {
        this.psp_id = psp_id;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public void setPsp_name(String psp_name) {
        this.psp_name = psp_name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }
}
