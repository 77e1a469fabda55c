/*
 * Runs before any activity: loads the "megjb" native library, initializes SkGameInterface, caches
 * the SIM type in static simString and registers the UC pay environment.
 */
package com.mivano.PlantsWar;

import cn.uc.paysdk.SDKCore;

import com.valmenix.Library.Tools;
import com.talvolia.tools.client.SkGameInterface;
import com.unicom.shield.UnicomApplicationWrapper;

public class GameApplication  extends UnicomApplicationWrapper {

    public static String simString = "";
    @Override
    public void onCreate() {
        super.onCreate();
        System.loadLibrary("megjb");

        SkGameInterface.onCreateApp(this);
        simString = Tools.getSimType(this);
        SDKCore.registerEnvironment(this);
    }
}
