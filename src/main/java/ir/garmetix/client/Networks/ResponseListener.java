/*
 * Turns the string result of a network request into a callback: a body beginning with { or [ is
 * parsed by Gson into a ServerResponse of the type held in the request builder, given the
 * builder's first file (when files were sent) and carrier, then handed through App.runOnUi to the
 * DataSender's callback with its callback id. Other bodies, and every error except a cancellation,
 * go to DataSender.reportError together with the same builder; errors are logged to Crashlytics
 * first.
 */
package ir.garmetix.client.Networks;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import ir.garmetix.client.App;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.io.File;

class ResponseListener implements StringRequestListener {
    final DataSender dataSender;
    final BaseDataSender.RequestBuilder requestBuilder;

    ResponseListener(DataSender dataSender, BaseDataSender.RequestBuilder requestBuilder) {
        this.dataSender = dataSender;
        this.requestBuilder = requestBuilder;
    }

    @Override
    public void onResponse(String response) {
        // Only bodies starting with { or [ reach Gson; any other text, including a leading space,
        // goes to reportError with a null error.
        if (response.startsWith("{") || response.startsWith("[")) {
            ServerResponse serverResponse = new Gson().fromJson(response, requestBuilder.type);
            // With several files, this takes whichever value comes first in the map's iteration
            // order.
            if(requestBuilder.files != null)
                serverResponse.LocalDataCarrier = (File) requestBuilder.files.values().toArray()[0];
            serverResponse.setCarriedData(requestBuilder.carrier);
            // The lambda reads mICallback and callBackId when it runs, not when it is created.
            App.runOnUi(() -> dataSender.mICallback.onServiceResult(serverResponse, dataSender.callBackId));
        } else {
            // Not a JSON body
            dataSender.reportError(null, requestBuilder);
        }
    }

    @Override
    public void onError(ANError anError) {
        // Cancelled requests are not reported
        if (!(anError.getErrorCode() == 0 && anError.getErrorDetail().equals("requestCancelledError"))) {
            Crashlytics.logException(anError);

            dataSender.reportError(anError, requestBuilder);
        }
    }
}
