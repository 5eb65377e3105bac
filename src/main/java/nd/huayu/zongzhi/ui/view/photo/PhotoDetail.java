/*
 * Pairs a photo path with its parent name and a checked flag, which starts unchecked.
 */
package nd.huayu.zongzhi.ui.view.photo;

public class PhotoDetail {

    boolean isChecked = false;
    String path;
    String fatherName;

    public PhotoDetail(String path, String fatherName) {
        this.path = path;
        this.fatherName = fatherName;
    }
}
