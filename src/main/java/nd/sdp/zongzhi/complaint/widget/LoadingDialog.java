package nd.sdp.zongzhi.complaint.widget;

import nd.sdp.common.launcher.widget.LoadingDialogHelper;

/**
 * The loading dialog (show(Context), dismiss()), as the launcher has it.
 */
public class LoadingDialog extends LoadingDialogHelper {
}
