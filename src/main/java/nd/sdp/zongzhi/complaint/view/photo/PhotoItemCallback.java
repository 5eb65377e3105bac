/*
 * Lets a caller fetch a position's PhotoItem and report that position's picture path.
 */
package nd.sdp.zongzhi.complaint.view.photo;

public interface PhotoItemCallback {
    public PhotoItem getItem(int pos);
    public void updateItem(int pos, String picPath);
}
