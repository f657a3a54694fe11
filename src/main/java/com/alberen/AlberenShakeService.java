/*
 * Watches the accelerometer while the service runs and, when a smoothed measure of acceleration
 * change passes a threshold while the app is in the foreground, opens a full-screen ad activity if
 * an ad is ready. onStartCommand registers the sensor listener and onDestroy removes it.
 * onSensorChanged turns each reading into a magnitude, the change from the last magnitude, and a
 * decaying sum of those changes. isStopShaking is a gate shared by the sensor path and the ad
 * callbacks: it closes when a shake is handled and opens again when no ad is ready or when the ad
 * finishes, closes, is clicked or reports an error.
 */
package com.alberen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;

import alberen.sdk.DisplayAds;
import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;

public class AlberenShakeService extends Service implements SensorEventListener,AlberenAdSDK.AlberenCallbackListener {

    private SensorManager mSensorManager;
    /**
     * Decaying sum of magnitude changes; each event keeps 90% of the old value and adds the newest
     * change.
     */
    private float mAccel;
    private float mAccelCurrent;
    private float mAccelLast;
    AlberenAdSDK alberenAdSDK;
    private Sensor mAccelerometer;
    /**
     * While false, further shakes are ignored so only one ad check or ad display is in progress at
     * a time.
     */
    boolean isStopShaking=true;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressWarnings("static-access")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Events are delivered through a Handler on the thread that runs onStartCommand.
        // START_STICKY asks the system to restart the service after it is killed.
        mSensorManager.registerListener(this, mAccelerometer, mSensorManager.SENSOR_DELAY_UI, new Handler());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent se) {

        float x = se.values[0];
        float y = se.values[1];
        float z = se.values[2];
        mAccelLast = mAccelCurrent;
        // Length of the acceleration vector; a phone lying still reads about 9.8 (gravity).
        mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
        float delta = mAccelCurrent - mAccelLast;
        // Worked numbers: on the first event mAccelCurrent was 0, so delta is about 9.8 and mAccel
        // becomes 9.8, which stays under the threshold; with mAccel at 5 and a jolt of 7, 5 * 0.9
        // + 7 = 11.5 passes it.
        mAccel = mAccel * 0.9f + delta;
        // The delayed task reads this field when it runs, so it uses the instance stored by the
        // most recent sensor event.
        alberenAdSDK=new AlberenAdSDK();
        // a shake is detected once the smoothed acceleration change exceeds the threshold
        if (mAccel > 11 && isStopShaking == true &&!AlberenConstants.isApplicationSentToBackground(AlberenConstants.appContext)) {
            // Closed before posting, so events arriving during the 100 ms delay cannot post a
            // second check.
            isStopShaking=false;
            // The Thread is only used as a Runnable; its run() executes on this Handler's thread
            // and no new thread is started.
            new Handler().postDelayed(new Thread(){
                public void run(){
                boolean isAdReady = alberenAdSDK.isAdReady(AlberenConstants.onSkakeAdZoneId, AlberenConstants.appContext,"","mid");
                if(isAdReady)
                {
                    // Registered before launching the ad so the callbacks below can reopen the
                    // gate.
                    alberenAdSDK.setCallbackListener(AlberenShakeService.this);
                    AlberenConstants.strFirstActivityPath="";
                    Intent intent = new Intent();
                    intent.setClass(AlberenConstants.appContext,DisplayAds.class);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
                else {
                    // No ad is available, so the next shake may try again.
                    isStopShaking =true;
                }
            }
            }, 100);




        }
    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoView25() {

    }

    @Override
    public void onVideoView50() {

    }

    @Override
    public void onVideoView75() {

    }

    @Override
    public void onAdFinished() {
        // Each of these callbacks ends the current ad and reopens the gate for the next shake.
        isStopShaking=true;
    }

    @Override
    public void onClose() {
        isStopShaking=true;
    }

    @Override
    public void onAdClick() {
        isStopShaking=true;
    }

    @Override
    public void onSkipEnable() {

    }

    @Override
    public void onErrorReceived() {
        isStopShaking=true;
    }
}
