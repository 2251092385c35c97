package com.welritro.cms.front.and;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class MyResultReceiver extends ResultReceiver {
	final ActDownloads activity;

    public MyResultReceiver(ActDownloads activity, Handler handler) {
        super(handler);
        this.activity=activity;
   
    
    }

    // Passes the result we get back from the service on to the
    // downloads screen.
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    	// Result code 2 restarts the download thread. Every result refreshes the downloaded page
    	// when it exists.
    	if(resultCode==2)
    	activity.reloadDownloads();
    	if(activity.downloadedFragment!=null)
    	activity.downloadedFragment.refresh();
        

    }
}
