/*
 * Shows a two-button alert dialog whose message and button actions are delegated to an
 * OnActionPerformListener and keyed by an integer dialog id. getInstance stores the id in the
 * fragment arguments, setActor attaches the listener, onCreateDialog builds the dialog from both,
 * and onDestroy drops the listener. The listener is not kept in the arguments, so a fragment
 * recreated by the system has none until setActor is called again; until then the message is empty
 * and both button callbacks are skipped.
 */
package com.icbc.invest.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.icbc.invest.R;
import com.icbc.invest.util.UIDisplayUtil;

public class AlertFragmentDialog extends DialogFragment {
    OnActionPerformListener mActor = null;

    /**
     * Use this factory rather than the bare constructor, because onCreateDialog reads the id from
     * the arguments set here.
     */
    static public AlertFragmentDialog getInstance(int id) {
        AlertFragmentDialog frag = new AlertFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int dlgId = getArguments().getInt("id");

        return UIDisplayUtil.createAlertDialog(getActivity(), getActivity().getString(R.string.alert),
                mActor != null ? mActor.getAlertMessage(dlgId) : "", getActivity().getString(R.string.txt_cancel),
                getActivity().getString(R.string.txt_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mActor != null) {
                            mActor.doPositiveAction(dlgId);
                        }
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mActor != null) {
                            mActor.doNegativeAction(dlgId);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mActor != null)
            mActor = null;
        super.onDestroy();
    }

    public void setActor(OnActionPerformListener actor) {
        this.mActor = actor;
    }

    public interface OnActionPerformListener {
        /**
         * 获取Alert对话框中的文字信息
         * */
        public String getAlertMessage(int dialogId);

        /**
         * 处理取消操作以及后续动作
         * */
        public void doNegativeAction(int dialogId);

        /**
         * 处理确认操作以及后续动作
         * */
        public void doPositiveAction(int dialogId);
    }

}
