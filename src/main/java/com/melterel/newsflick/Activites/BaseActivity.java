/*
 * Abstract base activity that sets up two CrowdControl clients for client ID 9714 in onCreate and
 * then calls collectAndSendSomethingInteresting, only printing any IOException it throws. onStart
 * begins a session on the HTTP client, which exists only once onCreate has run. loadIMEI fills the
 * shared APPConstants.deviceID from Util's pseudo ID.
 */
package com.melterel.newsflick.Activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Utils.Util;
import com.lotame.android.CrowdControl;

import java.io.IOException;

public abstract class BaseActivity extends AppCompatActivity {

    private static final int TIMEOUT_MILLIS = 5000;
    private static final int CLIENT_ID = 9714;


    private CrowdControl ccHttp;
    private CrowdControl ccHttps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ccHttp = new CrowdControl(this, CLIENT_ID);
        ccHttps = new CrowdControl(this, CLIENT_ID, CrowdControl.Protocol.HTTPS);

        try {
            // Runs inside super.onCreate, so a subclass override executes before the rest of that
            // subclass's own onCreate body.
            this.collectAndSendSomethingInteresting();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    public void loadIMEI()
    {
        // Only an unset ID is filled, so a value stored earlier by any activity is kept.
        if (APPConstants.deviceID == null)
        {
            APPConstants.deviceID = Util.getInstance().getUniquePsuedoID();
        }
    }


    public void collectAndSendSomethingInteresting() throws IOException {
    }


    @Override
    protected void onStart() {
        super.onStart();
        ccHttp.startSession();
    }


}
