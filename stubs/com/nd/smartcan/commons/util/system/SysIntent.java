// Stand-in for the vendor framework's system intents (the framework cannot be had): opens the dialler.
package com.nd.smartcan.commons.util.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SysIntent {

    public static void dial(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
