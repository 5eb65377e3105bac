package nd.huayu.zongzhi.ui.view.photo;

public interface ItemCallBack {

    /**
     * Opens the photo at position; path is the file to display.
     */
    public void showPhoto(int position, String path);

    /**
     * 动作有可能被操作先阻断，如超过上限，需要返回实际的结果
     *
     * @param position 点击的位置
     * @return 返回最终动作结果，如果没有执行取反操作，返回false
     */
    public AlbumSelectedResult doOnToggle(int position);

}
