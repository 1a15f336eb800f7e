/*
 * Immutable holder for the three dilution-of-precision figures. NmeaUtils.getDop builds one from a
 * GSA sentence, and the getters return exactly the numbers given to the constructor.
 */
package cn.quaretec.mobilesignal.tools;

/**
 * 精度因子（PDOP/HDOP/VDOP），来自 NMEA GSA 语句
 * （参照 GPSTest, barbeau/gpstest, Apache-2.0）
 */
public final class DilutionOfPrecision {

    private final double mPositionDop;
    private final double mHorizontalDop;
    private final double mVerticalDop;

    public DilutionOfPrecision(double positionDop, double horizontalDop, double verticalDop) {
        mPositionDop = positionDop;
        mHorizontalDop = horizontalDop;
        mVerticalDop = verticalDop;
    }

    public double getPositionDop() {
        return mPositionDop;
    }

    public double getHorizontalDop() {
        return mHorizontalDop;
    }

    public double getVerticalDop() {
        return mVerticalDop;
    }
}
