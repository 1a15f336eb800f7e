/*
 * Holds one location fix and its satellite statistics as text, with one private String per value
 * and a plain getter and setter for each. GpsHolderAdapter reads every field except timelong and
 * sends each getter's result to the row TextView with the matching id. A field added here
 * therefore appears on screen only after the row layout, ViewHolder and getView are extended too.
 * Nothing is parsed or checked; an unset field is null, which TextView.setText shows as empty
 * text.
 */
package cn.quaretec.mobilesignal.hscroll;

/**
 * Mutable, with only the default constructor, so an instance starts with all nineteen fields null.
 */
public class GpsData {
    private String timer;
    private String loctpye;
    private String accuracy_h;
    private String inusedinview;
    private String inused_cn0;
    private String inview_cn0;
    /**
     * Coordinates stay as text, formatted by the caller, so "31.2" and "31.20" remain different
     * strings and are shown exactly as stored.
     */
    private String latitude;
    private String longitude;
    private String altitude;
    private String bearing;
    private String accuracy_v;
    private String altitude_msl;
    private String speed;
    private String bearingaccuracy;
    private String speedaccuracy;
    private String pdop;
    private String hdop;
    private String vdop;
    /**
     * Not read by GpsHolderAdapter, so changing it has no effect on what a list row displays.
     */
    private String timelong;
    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getLoctpye() {
        return loctpye;
    }

    public void setLoctpye(String loctpye) {
        this.loctpye = loctpye;
    }

    public String getAccuracy_h() {
        return accuracy_h;
    }

    public void setAccuracy_h(String accuracy_h) {
        this.accuracy_h = accuracy_h;
    }

    public String getInusedinview() {
        return inusedinview;
    }

    public void setInusedinview(String inusedinview) {
        this.inusedinview = inusedinview;
    }

    public String getInused_cn0() {
        return inused_cn0;
    }

    public void setInused_cn0(String inused_cn0) {
        this.inused_cn0 = inused_cn0;
    }

    public String getInview_cn0() {
        return inview_cn0;
    }

    public void setInview_cn0(String inview_cn0) {
        this.inview_cn0 = inview_cn0;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Stores the text as given, with no range check, so a value outside -90 to 90 is kept and
     * displayed unchanged.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public String getAccuracy_v() {
        return accuracy_v;
    }

    public void setAccuracy_v(String accuracy_v) {
        this.accuracy_v = accuracy_v;
    }

    public String getAltitude_msl() {
        return altitude_msl;
    }

    public void setAltitude_msl(String altitude_msl) {
        this.altitude_msl = altitude_msl;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getBearingaccuracy() {
        return bearingaccuracy;
    }

    public void setBearingaccuracy(String bearingaccuracy) {
        this.bearingaccuracy = bearingaccuracy;
    }

    public String getSpeedaccuracy() {
        return speedaccuracy;
    }

    public void setSpeedaccuracy(String speedaccuracy) {
        this.speedaccuracy = speedaccuracy;
    }

    public String getPdop() {
        return pdop;
    }

    public void setPdop(String pdop) {
        this.pdop = pdop;
    }

    public String getHdop() {
        return hdop;
    }

    public void setHdop(String hdop) {
        this.hdop = hdop;
    }

    public String getVdop() {
        return vdop;
    }

    public void setVdop(String vdop) {
        this.vdop = vdop;
    }

    public String getTimelong() {
        return timelong;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

}
