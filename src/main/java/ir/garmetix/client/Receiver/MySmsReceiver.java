package ir.garmetix.client.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ir.garmetix.client.Interfaces.OnSmsReceiveListener;

/**
 * Receives incoming SMS messages, takes the code out of the message text and hands it to the code
 * screen that is showing (the one bound with bindListener), or drops it when none is.
 */
public class MySmsReceiver extends BroadcastReceiver {

    private static final Pattern CODE = Pattern.compile("[0-9]{4,6}");
    private static OnSmsReceiveListener listener;

    public static void bindListener(OnSmsReceiveListener smsListener) {
        listener = smsListener;
    }

    public static void unbindListener(OnSmsReceiveListener smsListener) {
        if (listener == smsListener) listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent))
            body.append(message.getMessageBody());
        Matcher matcher = CODE.matcher(body);
        if (matcher.find())
            listener.onReceive(matcher.group(), true);
        else
            listener.onReceive(null, false);
    }
}
