/*
 * Mutable per-photo selection state: a checked flag and an integer index.
 */
package nd.sdp.zongzhi.complaint.view.photo;

public class PhotoItem {
    public boolean checked;
    public int index;
}
