/*
 * Cyclic counter in the xml_bridge prefs: returns the stored value (0 if unset) and stores
 * value+1, or 0 once it reaches compareMax; for example, a max of 2 gives 0, 1, 2, 0.
 */
package cn.quaretec.mobilesignal.ads;

import android.content.Context;

import cn.quaretec.mobilesignal.tools.PrefXML;

public class XmlChange {
    public static  int changeAny(Context context, String xmlkey, int compareMax){
        int count_ad =  (int) PrefXML.getPref(context, "xml_bridge", xmlkey, 0);
        if(count_ad<compareMax){
            PrefXML.putPref(context,"xml_bridge", xmlkey,count_ad+1);
        }else {
            PrefXML.putPref(context,"xml_bridge", xmlkey,0);
            }
        return count_ad;
    }
}
