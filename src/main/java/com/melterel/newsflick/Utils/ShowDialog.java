/*
 * Lazily created singleton that shows a non-cancelable alert on the UI thread of the Activity
 * passed in. Title and message are string resource ids. OK always dismisses, and what else it does
 * depends on the message and title. A confirm title adds a Cancel button that only dismisses. The
 * context is cast to Activity, so any other kind of Context throws ClassCastException.
 */
package com.melterel.newsflick.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melterel.newsflick.R;

public class ShowDialog {


    static ShowDialog instance;
    /**
     * Holds the most recently built dialog; each Alert call replaces it.
     */
    private AlertDialog dialog;

    private ShowDialog() {

    }


    public static ShowDialog getInstance() {

        if (instance == null) {
            // Created on the first getInstance call and reused afterwards.
            instance = new ShowDialog();

        }
        return instance;

    }

    public void Alert(final int title, final int msg, final Context context) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog = new AlertDialog.Builder(context).create();
                // The dialog cannot be dismissed with Back; the user must press a button.
                dialog.setCancelable(false);

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // For the no-internet message, OK closes the activity, sends the
                                // task to the background and skips the transition animation only
                                // when the title is confirm; with any other title it just
                                // dismisses. Any other message finishes the activity.
                                switch (msg) {
                                    case R.string.nointernet:
                                        if (title == R.string.confirm) {
                                            ((Activity) context).finish();
                                            ((Activity) context).moveTaskToBack(true);
                                            ((Activity) context).overridePendingTransition(0, 0);
                                        }
                                        break;
                                    default:
                                        ((Activity) context).finish();
                                }
                            }
                        });
                // Only confirm dialogs get a Cancel button, which dismisses and leaves the
                // activity open.
                if (title == R.string.confirm) {
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
                dialog.setTitle(title);
                dialog.setMessage(context.getString(msg));
                dialog.show();
            }
        });

    }


}
