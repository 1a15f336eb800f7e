/*
 * Returns the stored xml_bridge_ad value, or -1 if it was never set.
 */
package cn.quaretec.mobilesignal.ads;

import android.content.Context;

import cn.quaretec.mobilesignal.tools.PrefXML;

public class ifAllowAd {
    public static int getValue(Context context){
        return (int) PrefXML.getPref(context, "xml_bridge", "xml_bridge_ad", -1);
    }
}
