/*
 * A plain mutable holder for one name/value row of the SIM information list; both fields stay null
 * until their setters run.
 */
package cn.quaretec.mobilesignal;

/**
 * SIM 页信息列表的一行：名称 + 值
 */
public class InfoNetwork {
    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
