/*
 * Builds a full-width dialog anchored to the bottom that lists text options. builder() must run
 * first, because it inflates the layout and creates the Dialog that setTitle, setCancelable and
 * setCanceledOnTouchOutside rely on. addSheetItem only queues items, and show() turns the queue
 * into rows and displays the dialog. Clicking a row calls its listener with the row's 1-based
 * position, then dismisses the dialog.
 */
package cn.quaretec.mobilesignal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaretec.mobilesignal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：标题 + 每个选项一行，点击选项回调 onClick(which)，which 从 1 开始
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Created lazily by addSheetItem; it stays null when no item is added, and show then adds no
     * rows.
     */
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        txt_title = view.findViewById(R.id.actionsheet_title_tv);
        lLayout_content = view.findViewById(R.id.actionsheet_content_ll);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // Makes the title view visible whatever its starting state in the layout.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  选项文字
     * @param color    选项文字颜色
     * @param listener 点击回调
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Rows are appended to whatever lLayout_content already holds; they do not replace earlier
     * rows.
     */
    private void setSheetItems() {
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 1; i <= sheetItemList.size(); i++) {
            // index is copied into a final local, so each anonymous listener keeps its own 1-based
            // position; the first item reports which = 1.
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // The colour string comes from the enum (Blue parses "#037BFF"); color must not be
            // null, because getName is called on it here when show runs.
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            // Height is 45 dp converted to pixels with rounding: density 3.0 gives (int)(135 +
            // 0.5) = 135 px, and density 1.5 gives (int)(67.5 + 0.5) = 68 px.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetItem.itemClickListener.onClick(index);
                    // The listener runs before dismiss, so it fires while the dialog is still
                    // showing.
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Non-static inner class, so each item holds a reference to its ActionSheetDialog.
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
