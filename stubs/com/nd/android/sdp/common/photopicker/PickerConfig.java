// Stand-in for the vendor photo picker's settings (com.nd.android.sdp.common.photopicker), which cannot be had.
package com.nd.android.sdp.common.photopicker;

import java.io.Serializable;
import java.util.ArrayList;

public class PickerConfig implements Serializable {

    boolean video;
    boolean showCamera;
    boolean needOriginal;
    boolean selectImagesOriginal;
    ArrayList<String> chooseImages = new ArrayList<>();
    int doneTextRes;
    int maxCount = 9;

    public static class Builder {
        final PickerConfig config = new PickerConfig();

        public Builder setVideo(boolean video) {
            config.video = video;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public Builder setNeedOriginal(boolean needOriginal) {
            config.needOriginal = needOriginal;
            return this;
        }

        public Builder setSelectImagesOriginal(boolean original) {
            config.selectImagesOriginal = original;
            return this;
        }

        public Builder setChooseImages(ArrayList<String> images) {
            config.chooseImages = new ArrayList<>(images);
            return this;
        }

        public Builder setDoneTextRes(int res) {
            config.doneTextRes = res;
            return this;
        }

        public Builder setMaxCount(int count) {
            config.maxCount = count;
            return this;
        }

        public PickerConfig build() {
            PickerConfig copy = new PickerConfig();
            copy.video = config.video;
            copy.showCamera = config.showCamera;
            copy.needOriginal = config.needOriginal;
            copy.selectImagesOriginal = config.selectImagesOriginal;
            copy.chooseImages = new ArrayList<>(config.chooseImages);
            copy.doneTextRes = config.doneTextRes;
            copy.maxCount = config.maxCount;
            return copy;
        }
    }
}
