// A stand-in for Unity's UnityPlayerActivity (Unity's classes.jar, which can't be had here): a
// plain Activity, since the game's bridge only extends it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
