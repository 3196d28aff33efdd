/*
 * Runs one loader lifecycle step off the UI thread, picked by an integer code: 0 resume, 1 start,
 * 2 pause, 3 destroy; any other code does nothing.
 */
package com.icbc.invest.image;

import android.os.AsyncTask;

public class ControlTask extends AsyncTask {

    final ImageLoader2 loader;
    
    protected ControlTask(ImageLoader2 loader) {
        this.loader = loader;
    }
    @Override
    protected Void doInBackground(Object... params) {
        switch((Integer)params[0]) {
        case 0:
            loader.onResume();
            break;
        case 1:
            loader.onStart();
            break;
        case 2:
            loader.onPause();
            break;
        case 3:
            loader.onDestroy();
            break;
        }
        return null;
    }
    
}
