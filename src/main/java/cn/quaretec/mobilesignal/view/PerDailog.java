/*
 * A dialog with a title, a message and confirm and cancel buttons, whose texts and click callbacks
 * the caller sets before it is first shown. The setters only store values. onCreate inflates
 * dialog_per, looks up the views, copies the stored texts onto them and wires the buttons to the
 * stored listeners. Texts set after onCreate has run do not reach the views. Listeners are read at
 * click time, so they can be replaced at any point. The cancel button and the view_dialog view
 * appear only when a cancel text was given.
 */
package cn.quaretec.mobilesignal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quaretec.mobilesignal.R;

public class PerDailog extends Dialog {


    private Button yes;//确定按钮
    private Button no;//取消按钮

    private String titleStr;//从外界设置的title文本
    private String messageStr;//提示的内容
    private String yesStr;//从外界设置的确定按钮文本
    private String noStr;//从外界设置的取消按钮文本
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private TextView titleTv;
    private TextView messageTv;

    private View view;

    /**
     * 设置取消按钮的显示内容和监听
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null text keeps any earlier noStr, but the listener is always replaced. A null
        // listener makes the cancel click do nothing.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // Same rule as the cancel setter: a null text keeps the earlier yesStr, and a null
        // listener turns the click into a no-op.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * The themeResId argument is not used, so the dialog always takes PerDialogStyle.
     */
    public PerDailog(Context context, int themeResId) {
        super(context, R.style.PerDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView's findViewById calls, and initView must run
        // before initData and initEvent, which use the views it finds.
        setContentView(R.layout.dialog_per);
        /**
         * 设置按对话框以外的地方不起作用
         */
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();

    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time. Nothing here dismisses the dialog, so
                // the callback has to do it if needed.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            // Only non-null strings replace the texts that dialog_per provides.
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        //如果设置按钮的文字
        if (noStr != null) {
            // A non-null noStr shows both the cancel button and view_dialog. A null one sets both
            // to GONE, so they take no space and only the confirm button remains.
            no.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            no.setText(noStr);
        } else {
            no.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // Each lookup needs the matching id in dialog_per. A missing id gives null, and the later
        // setText or setOnClickListener call then throws.
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        view = (View) findViewById(R.id.view_dialog);
    }

    /**
     * Only stores the text, so it takes effect only if called before onCreate runs.
     */
    public void setTitle(String str) {
        titleStr = str;
    }

    public void setMessage(String str) {
        messageStr = str;
    }

    /**
     * 设置确定按钮的回调
     */
    public interface onYesOnclickListener {
        public void onYesClick();
    }

    /**
     * 设置取消按钮的回调
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }
}
