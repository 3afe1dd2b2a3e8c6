/*
 * Handles a broadcast whose extras hold "pdus". It decodes the first entry as an SMS message and
 * puts its sender, displayed body, timestamp and raw body into one text line. Any exception on the
 * way, including missing extras or a missing "pdus" entry, is caught, and only its message is
 * printed to standard output.
 */
package com.torvalin.wordsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle data  = intent.getExtras();
            Object[] pdus = (Object[]) data.get("pdus");

            if (pdus.length > 0) {

                byte[] pdu = (byte[]) pdus[0];
                SmsMessage sms = SmsMessage.createFromPdu(pdu);

                StringBuilder returnStr = new StringBuilder();
                returnStr.append("Sender : ").append(sms.getDisplayOriginatingAddress())
                        .append(" | Display message body: ").append(sms.getDisplayMessageBody())
                        .append(" | Time in millisecond: ").append(sms.getTimestampMillis())
                        .append(" | Message: ").append(sms.getMessageBody());
                throw new NullPointerException();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
