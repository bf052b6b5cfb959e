package com.dravidor.android.Ascension;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;

class AmazonStoreServicesCallback implements AmazonGamesCallback {
    final AmazonStoreServices storeServices;
   
    AmazonStoreServicesCallback(final AmazonStoreServices services) {
        this.storeServices = services;
    }

    /**
    * Called when the Amazon Games Service is ready to be used; keeps the client.
    */
    @Override
    public void onServiceReady(final AmazonGamesClient amazonGamesClient) {
        storeServices.agsClient = amazonGamesClient;
    }

    /**
    * Called if there was a failure trying to initialize the Amazon Games Service.
    */
    @Override
    public void onServiceNotReady(AmazonGamesStatus reason) {
        storeServices.agsClient = null;
    }
}
