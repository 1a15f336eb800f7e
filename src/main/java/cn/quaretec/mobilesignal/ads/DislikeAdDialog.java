/*
 * Shows an action sheet offering three ways to get rid of an ad. The first option calls the
 * registered dislike listener, if there is one, and then empties the ad container. The second
 * opens the AdRM screen, and the third opens the Payfor screen. The listener lives in a static
 * field, so the static closeAd always sees whichever listener was set last on any instance. The
 * sheet can be cancelled or dismissed by touching outside it, and then nothing happens.
 */
package cn.quaretec.mobilesignal.ads;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.view.ActionSheetDialog;

public class DislikeAdDialog {
    /**
     * Static, so it is shared by every instance and outlives any one of them; setting it again
     * replaces the previous listener.
     */
    private static OnShowItemClickListener onShowItemClickListener;
    public interface OnShowItemClickListener {
        void onDislickClick();
    }

    public void setOnShowItemClickListener(OnShowItemClickListener listener) {
        onShowItemClickListener = listener;
    }

    public static void closeAd(Context context, ViewGroup expressContainer) {
        new ActionSheetDialog(context).builder()
                .setTitle(context.getString(R.string.dialog_option_ad_close_title))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(context.getString(R.string.dialog_option_ad_close_current),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
//                                预留调取方法
                                if(onShowItemClickListener != null) {
                                    // The listener runs before the views are removed, so it can
                                    // still inspect the container.
                                    onShowItemClickListener.onDislickClick();
                                }
                                // Removes every child of the container, not only the ad view.
                                expressContainer.removeAllViews();
                            }
                        })
                .addSheetItem(context.getString(R.string.dialog_option_ad_close_temp),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, AdRM.class);
                                // No new-task flag is set, so the context passed in should be an
                                // Activity for this start to succeed.
                                context.startActivity(intent);
                            }
                        })
                .addSheetItem(context.getString(R.string.dialog_option_ad_close_perm),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, Payfor.class);
                                context.startActivity(intent);
                            }
                        }).show();
    }
}
