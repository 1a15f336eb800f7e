/*
 * Holds one snapshot of mobile-network readings as text, with one private String per reading and a
 * public getter and setter for each. The fields cover several radio technologies side by side, so
 * a record can be partly filled: any field whose setter was never called reads back as null. No
 * setter parses, checks or converts its argument, and no getter derives anything, so the stored
 * string comes back unchanged. The fields are independent of each other and may be set in any
 * order.
 */
package cn.quaretec.mobilesignal.hscroll;

/**
 * Mutable and with only the default constructor, so a new instance starts with every field null.
 * No equals, hashCode or toString is defined, so two records holding the same text still compare
 * by identity.
 */
public class Data {
    private String viewdata_networktype;//网络类型
    private String viewdata_timer;//采集时间
    private String viewdata_operator;//运营商
    /**
     * Every reading, this one included, is kept as a String rather than a number, so a value like
     * -95 is held as "-95" and any arithmetic needs a parse first. No unit or range is enforced.
     */
    private String viewdata_signal;//信号值
    private String viewdata_arfcn;//信道值
    private String viewdata_band;//频带
    private String viewdata_duplex;//双工
    private String viewdata_pci;//物理小区标识 NR
    private String viewdata_nci;//全球小区识别码 NR
    private String viewdata_eci;//E-UTRAN Cell Identifier ， LTE
    private String viewdata_tac;//跟踪区域码 LTE NR
    private String viewdata_bandwidth;//带宽 LTE NR
    private String viewdata_rsrq;//LTE信号质量
    /**
     * Because readings are text, ordering records by this field as strings puts "12" before "9";
     * parse to a number before comparing.
     */
    private String viewdata_sinr;//LTE信号质量
    /**
     * Holds whatever text the caller supplies; nothing ties it to viewdata_rxlev or
     * viewdata_networktype, so values for different technologies can sit in one record.
     */
    private String viewdata_rssi;
    private String viewdata_rxlev;
    private String viewdata_bsic;//基站识别码 GSM
    private String viewdata_cid;//小区id
    private String viewdata_lac;//用于标识该小区所属的区域，局部区域码
    private String viewdata_psc;//主扰码 WCDMA
    private String viewdata_nid;//网络识别码 NID
    private String viewdata_bid;//基站标识 CDMA
    private String viewdata_sid;//移动电话系统标识 SID
    private String viewdata_cdmadbm;
    private String viewdata_cdmaecio;// Ec/Io值
    private String viewdata_evdodbm;//强度指数值
    private String viewdata_evdoecio;// Ec/Io值
    private String viewdata_evdosnr;//信噪比
    /**
     * Separate from viewdata_timer: setting one never updates the other, so a caller that needs
     * both must set both.
     */
    private String viewdata_timelong;
    /**
     * Like every getter here, returns the stored reference directly, or null if the matching
     * setter has not run.
     */
    public String getViewdata_networktype() {
        return viewdata_networktype;
    }

    /**
     * Like every setter here, stores its argument as given, null and empty strings included, with
     * no trimming.
     */
    public void setViewdata_networktype(String viewdata_networktype) {
        this.viewdata_networktype = viewdata_networktype;
    }

    public String getViewdata_timer() {
        return viewdata_timer;
    }

    public void setViewdata_timer(String viewdata_timer) {
        this.viewdata_timer = viewdata_timer;
    }

    public String getViewdata_operator() {
        return viewdata_operator;
    }

    public void setViewdata_operator(String viewdata_operator) {
        this.viewdata_operator = viewdata_operator;
    }

    public String getViewdata_signal() {
        return viewdata_signal;
    }

    public void setViewdata_signal(String viewdata_signal) {
        this.viewdata_signal = viewdata_signal;
    }

    public String getViewdata_arfcn() {
        return viewdata_arfcn;
    }

    public void setViewdata_arfcn(String viewdata_arfcn) {
        this.viewdata_arfcn = viewdata_arfcn;
    }

    public String getViewdata_band() {
        return viewdata_band;
    }

    public void setViewdata_band(String viewdata_band) {
        this.viewdata_band = viewdata_band;
    }

    public String getViewdata_duplex() {
        return viewdata_duplex;
    }

    public void setViewdata_duplex(String viewdata_duplex) {
        this.viewdata_duplex = viewdata_duplex;
    }

    public String getViewdata_pci() {
        return viewdata_pci;
    }

    public void setViewdata_pci(String viewdata_pci) {
        this.viewdata_pci = viewdata_pci;
    }

    public String getViewdata_nci() {
        return viewdata_nci;
    }

    public void setViewdata_nci(String viewdata_nci) {
        this.viewdata_nci = viewdata_nci;
    }

    public String getViewdata_eci() {
        return viewdata_eci;
    }

    public void setViewdata_eci(String viewdata_eci) {
        this.viewdata_eci = viewdata_eci;
    }

    public String getViewdata_tac() {
        return viewdata_tac;
    }

    public void setViewdata_tac(String viewdata_tac) {
        this.viewdata_tac = viewdata_tac;
    }

    public String getViewdata_bandwidth() {
        return viewdata_bandwidth;
    }

    public void setViewdata_bandwidth(String viewdata_bandwidth) {
        this.viewdata_bandwidth = viewdata_bandwidth;
    }

    public String getViewdata_rsrq() {
        return viewdata_rsrq;
    }

    public void setViewdata_rsrq(String viewdata_rsrq) {
        this.viewdata_rsrq = viewdata_rsrq;
    }

    public String getViewdata_sinr() {
        return viewdata_sinr;
    }

    public void setViewdata_sinr(String viewdata_sinr) {
        this.viewdata_sinr = viewdata_sinr;
    }

    public String getViewdata_rssi() {
        return viewdata_rssi;
    }

    public void setViewdata_rssi(String viewdata_rssi) {
        this.viewdata_rssi = viewdata_rssi;
    }

    public String getViewdata_rxlev() {
        return viewdata_rxlev;
    }

    public void setViewdata_rxlev(String viewdata_rxlev) {
        this.viewdata_rxlev = viewdata_rxlev;
    }

    public String getViewdata_bsic() {
        return viewdata_bsic;
    }

    public void setViewdata_bsic(String viewdata_bsic) {
        this.viewdata_bsic = viewdata_bsic;
    }

    public String getViewdata_cid() {
        return viewdata_cid;
    }

    public void setViewdata_cid(String viewdata_cid) {
        this.viewdata_cid = viewdata_cid;
    }

    public String getViewdata_lac() {
        return viewdata_lac;
    }

    public void setViewdata_lac(String viewdata_lac) {
        this.viewdata_lac = viewdata_lac;
    }

    public String getViewdata_psc() {
        return viewdata_psc;
    }

    public void setViewdata_psc(String viewdata_psc) {
        this.viewdata_psc = viewdata_psc;
    }

    public String getViewdata_nid() {
        return viewdata_nid;
    }

    public void setViewdata_nid(String viewdata_nid) {
        this.viewdata_nid = viewdata_nid;
    }

    public String getViewdata_bid() {
        return viewdata_bid;
    }

    public void setViewdata_bid(String viewdata_bid) {
        this.viewdata_bid = viewdata_bid;
    }

    public String getViewdata_sid() {
        return viewdata_sid;
    }

    public void setViewdata_sid(String viewdata_sid) {
        this.viewdata_sid = viewdata_sid;
    }

    public String getViewdata_cdmadbm() {
        return viewdata_cdmadbm;
    }

    public void setViewdata_cdmadbm(String viewdata_cdmadbm) {
        this.viewdata_cdmadbm = viewdata_cdmadbm;
    }

    public String getViewdata_cdmaecio() {
        return viewdata_cdmaecio;
    }

    public void setViewdata_cdmaecio(String viewdata_cdmaecio) {
        this.viewdata_cdmaecio = viewdata_cdmaecio;
    }

    public String getViewdata_evdodbm() {
        return viewdata_evdodbm;
    }

    public void setViewdata_evdodbm(String viewdata_evdodbm) {
        this.viewdata_evdodbm = viewdata_evdodbm;
    }

    public String getViewdata_evdoecio() {
        return viewdata_evdoecio;
    }

    public void setViewdata_evdoecio(String viewdata_evdoecio) {
        this.viewdata_evdoecio = viewdata_evdoecio;
    }

    public String getViewdata_evdosnr() {
        return viewdata_evdosnr;
    }

    public void setViewdata_evdosnr(String viewdata_evdosnr) {
        this.viewdata_evdosnr = viewdata_evdosnr;
    }

    public String getViewdata_timelong() {
        return viewdata_timelong;
    }

    /**
     * Calling any setter again simply overwrites the earlier value, so a record reused for a new
     * snapshot keeps stale text in every field that is not set again.
     */
    public void setViewdata_timelong(String viewdata_timelong) {
        this.viewdata_timelong = viewdata_timelong;
    }
}
