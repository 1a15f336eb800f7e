/*
 * Adds one to the given counter in "isGooglePoint", but only while key35 in "isGooglePHP" reads 0
 * (its default).
 */
package cn.quaretec.mobilesignal.php;

import android.content.Context;

import cn.quaretec.mobilesignal.tools.PrefXML;

public class ToolsServer {

    public static void addUseCount(Context context, String key) {
      if (((Integer) PrefXML.getPref(context, "isGooglePHP", "key35", 0)).intValue() == 0) {
            PrefXML.putPref(context, "isGooglePoint", key, ((Integer) PrefXML.getPref(context, "isGooglePoint", key, 0)).intValue() + 1);
        }
    }


}
