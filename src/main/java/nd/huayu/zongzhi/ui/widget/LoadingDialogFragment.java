/*
 * A loading dialog shown through a FragmentManager under a fixed tag, with its message and a
 * show-message flag passed as fragment arguments. The static showLoading overloads build an
 * instance through newInstance and show it; dismissLoading finds it again by the same tag. The
 * message view is found in onViewCreated and filled in onActivityCreated, which runs after it,
 * falling back to a string resource when the message is empty. An optional cancel listener is
 * passed on from onCancel.
 */
package nd.huayu.zongzhi.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nd.huayu.zongzhi.ui.R;

public class LoadingDialogFragment extends DialogFragment {

    /**
     * Argument keys; values stored as fragment arguments survive the fragment being recreated,
     * unlike plain fields.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SHOW_MESSAGE = "show_message";

    /**
     * Used as the tag both when showing and when looking up, so every instance shares it.
     */
    public static final String TAG = LoadingDialogFragment.class.getSimpleName();//类名

    private boolean mShowMessage;
    private TextView mTvMessage;
    private DialogInterface.OnCancelListener mLoadingCancelListener;

    public static LoadingDialogFragment newInstance(String message, boolean showMessage){
        LoadingDialogFragment f = new LoadingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE,message);
        bundle.putBoolean(KEY_SHOW_MESSAGE,showMessage);
        f.setArguments(bundle);
        return f;
    }

    public static void showLoading(FragmentManager fragmentMgr){
        // An empty message makes onActivityCreated show the default text from resources.
        showLoading(fragmentMgr,"",true);
    }

    public static void showLoading(FragmentManager fragmentMgr,String message){
        showLoading(fragmentMgr,message,true);
    }

    public static void showLoading(FragmentManager fragmentMgr,boolean showMessage){
        showLoading(fragmentMgr,"",showMessage);
    }

    public static void showLoading(FragmentManager fragmentMgr,String message,boolean showMessage){
        LoadingDialogFragment f = newInstance(message,showMessage);
        f.show(fragmentMgr,TAG);
    }

    /**
     * An instance still being shown is dismissed too, so it never stays up. dismissAllowingStateLoss
     * avoids failing when state has already been saved.
     */
    public static void dismissLoading(FragmentManager fragmentMgr){
        // Runs pending transactions first, so a fragment whose show was only just committed can
        // still be found by tag.
        fragmentMgr.executePendingTransactions();
        Fragment f = fragmentMgr.findFragmentByTag(TAG);
        if(f!=null && f instanceof LoadingDialogFragment && f.isAdded()){
            ((LoadingDialogFragment)f).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CommonsDialog);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches don't close it, but back still cancels, which reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMessage = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String message = null;
        if(getArguments() != null){
            message = getArguments().getString(KEY_MESSAGE);
        }
        // With no arguments the message is shown; with arguments the stored flag decides.
        mShowMessage = getArguments() == null || getArguments().getBoolean(KEY_SHOW_MESSAGE);
        if(mShowMessage){
            // When the flag is false the text view is left untouched.
            mTvMessage.setText(TextUtils.isEmpty(message)? getActivity().getString(R.string.str_sound_post_ing):message);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Called only when the dialog is cancelled, not when dismissLoading closes it.
        if(mLoadingCancelListener!=null){
            mLoadingCancelListener.onCancel(dialog);
        }
    }

    /**
     * Must be set on an instance; the static showLoading methods don't return one, so a listener
     * needs newInstance and show to be called directly.
     */
    public void setOnLoadingCancelListener(DialogInterface.OnCancelListener listener){
        this.mLoadingCancelListener = listener;
    }
}
