/*
 * Shows a non-cancelable update prompt and keeps it in a static field, so repeated calls do not
 * stack dialogs while one is visible. The confirm button starts MyAgreement with the extra
 * TYPE_Agreement set to 5. The negative button finishes the calling activity.
 */
package cn.quaretec.mobilesignal.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.my.MyAgreement;
import cn.quaretec.mobilesignal.tools.Logger;

public class QuestUpdateAlertDialog {

    /**
     * Holds the most recently created dialog, and with it the context it was built from. It is
     * used only to check whether a prompt is already visible.
     */
    private static AlertDialog alertDialog;

    public static void showAlertDialog(Context context) {
        if (alertDialog != null) {
            Logger.i("MainActivity", "!alertDialog.isShowing()====" + alertDialog.isShowing());
        }
        // A new dialog is built when none exists yet or the last one is no longer showing. A
        // second call while the first is visible does nothing.
        if (alertDialog == null || !alertDialog.isShowing()) {
            // setCancelable(false) stops the back key and outside touches from closing the dialog,
            // so only the two buttons dismiss it.
            alertDialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(context.getString(R.string.dialog_title_request_update_str))
                    .setMessage(context.getString(R.string.dialog_message_request_update_str))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(context.getString(R.string.dialog_confirm_btn_request_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, MyAgreement.class);
                            intent.putExtra("TYPE_Agreement", 5);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton(context.getString(R.string.Vialog_exist_app), new DialogInterface.OnClickListener() {
                        // The cast throws ClassCastException unless the context passed to
                        // showAlertDialog is an Activity.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity)context).finish();
                        }
                    }).create();
            alertDialog.show();
        }
    }

}
