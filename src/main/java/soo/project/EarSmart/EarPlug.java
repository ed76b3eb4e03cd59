/*
 * For any broadcast it receives, without checking the action, this receiver starts BootFlagService
 * and then EarSmartService. Both are addressed by explicit component names within this app's
 * package.
 */
package soo.project.EarSmart;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class EarPlug extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


    	ComponentName bootFlagComponent = new ComponentName(context.getPackageName(), BootFlagService.class.getName());
    	context.startService(new Intent().setComponent(bootFlagComponent));

    	ComponentName serviceComponent = new ComponentName(context.getPackageName(), EarSmartService.class.getName());
    	context.startService(new Intent().setComponent(serviceComponent));
    	
    }
}
