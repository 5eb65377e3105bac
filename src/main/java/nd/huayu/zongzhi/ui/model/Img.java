/*
 * Image entry: filename and url describe an existing image, while IMGFILE and FILENAME carry an
 * upload.
 */
package nd.huayu.zongzhi.ui.model;

import com.google.gson.annotations.SerializedName;

public class Img {
    @SerializedName("filename")
    public String fileName;
    @SerializedName("url")
    public String url;

    //图片用base64编码后的字符串
    @SerializedName("IMGFILE")
    public String uploadImgFile;
    //图片文件名（应该包含文件后缀名）
    @SerializedName("FILENAME")
    public String uploadFilename;
}
