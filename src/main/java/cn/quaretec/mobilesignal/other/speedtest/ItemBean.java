package cn.quaretec.mobilesignal.other.speedtest;

/**
 * 测速记录列表的一项：speedtest 表的一行（速率按文本保存，未测的一项为 null）
 */
public class ItemBean {
    private long timer;//测速时间
    private String id;//数据库 id
    private int testtype;//0 下载，1 上传，2 先下载后上传，3 同时下载上传
    private String dl_rate;//下载 Mbps
    private String ul_rate;//上传 Mbps
    private String dl_rate_mbs;//下载 MB/s
    private String ul_rate_mbs;//上传 MB/s
    private String dl_rate_kbs;//下载 KB/s
    private String ul_rate_kbs;//上传 KB/s
    private boolean isChecked;//是否选中
    private boolean isShow;//是否显示多选框

    public ItemBean(long timer, String id, int testtype, String dl_rate, String ul_rate,
                    String dl_rate_mbs, String ul_rate_mbs, String dl_rate_kbs, String ul_rate_kbs,
                    boolean isChecked, boolean isShow) {
        this.timer = timer;
        this.id = id;
        this.testtype = testtype;
        this.dl_rate = dl_rate;
        this.ul_rate = ul_rate;
        this.dl_rate_mbs = dl_rate_mbs;
        this.ul_rate_mbs = ul_rate_mbs;
        this.dl_rate_kbs = dl_rate_kbs;
        this.ul_rate_kbs = ul_rate_kbs;
        this.isChecked = isChecked;
        this.isShow = isShow;
    }

    public long getTimer() {
        return timer;
    }

    public String getId() {
        return id;
    }

    public int getTesttype() {
        return testtype;
    }

    public String getDl_rate() {
        return dl_rate;
    }

    public String getUl_rate() {
        return ul_rate;
    }

    public String getDl_rate_mbs() {
        return dl_rate_mbs;
    }

    public String getUl_rate_mbs() {
        return ul_rate_mbs;
    }

    public String getDl_rate_kbs() {
        return dl_rate_kbs;
    }

    public String getUl_rate_kbs() {
        return ul_rate_kbs;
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
