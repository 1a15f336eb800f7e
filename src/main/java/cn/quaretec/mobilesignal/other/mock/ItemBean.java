package cn.quaretec.mobilesignal.other.mock;

/**
 * 已保存的模拟位置列表的一项：mock_loc 表的一行
 */
public class ItemBean {
    private String msg;//备注
    private String path;//数据库 id
    private String info;//"纬度 , 经度"
    private boolean isChecked;//是否选中
    private boolean isShow;//是否显示多选框

    public ItemBean(String msg, String path, String info, boolean isChecked, boolean isShow) {
        this.msg = msg;
        this.path = path;
        this.info = info;
        this.isChecked = isChecked;
        this.isShow = isShow;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getInfo() {
        return info;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
