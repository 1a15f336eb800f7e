/*
 * Value object for one row of a data-file list: name, path, size text, selection state, and either
 * a day count or a modification time, depending on the constructor used. compareTo orders by
 * modification time, newest first.
 */
package cn.quaretec.mobilesignal.list;

/**
 * 数据文件列表的一项：网络、GPS、WiFi 的缓存/存储列表，填充文件列表和二维码列表共用
 */
public class ItemBean implements Comparable<ItemBean> {
    private String msg;//文件名（不含后缀）
    private String path;//文件路径或 uri
    private String size;//文件大小
    private int warnDelDays;//已保存的天数（缓存列表，满15天清除）
    private long lastModified;//最后修改时间，用于排序
    private boolean isShow;//是否显示多选框
    private boolean isChecked;//是否选中

    public ItemBean(String msg, String path, String size, boolean isShow, boolean isChecked) {
        this.msg = msg;
        this.path = path;
        this.size = size;
        this.isShow = isShow;
        this.isChecked = isChecked;
    }

    // 缓存列表：带已保存天数
    public ItemBean(String msg, String path, String size, int warnDelDays, boolean isShow, boolean isChecked) {
        this(msg, path, size, isShow, isChecked);
        // lastModified stays 0 on this path, so items built this way tie with each other when
        // sorted.
        this.warnDelDays = warnDelDays;
    }

    // 存储列表：带最后修改时间，Collections.sort 时按时间降序
    public ItemBean(String msg, String path, String size, long lastModified, boolean isShow, boolean isChecked) {
        this(msg, path, size, isShow, isChecked);
        this.lastModified = lastModified;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public int getWarnDelDays() {
        return warnDelDays;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    // 最新的排在前面
    @Override
    public int compareTo(ItemBean o) {
        // The arguments are swapped to sort descending: 200 against 100 gives Long.compare(100,
        // 200) = -1, so the newer item comes first. Items built without lastModified hold 0 and
        // sort last.
        return Long.compare(o.lastModified, lastModified);
    }
}
