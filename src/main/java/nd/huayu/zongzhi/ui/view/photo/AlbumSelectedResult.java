/*
 * Outcome of a toggle: whether it really ran, and the selected count.
 */
package nd.huayu.zongzhi.ui.view.photo;

public class AlbumSelectedResult {
    public boolean result = false;//真正的操作结果，由于取消等操作不真正执行
    public int selectedCount;//已被选中的数量
}
