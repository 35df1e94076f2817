/*
 * Stand-in for the card terminal's payment app (Pine Labs master app), used because that app is
 * another program that no registry serves. Its bound service answers a transaction request
 * (what 1001, JSON in "MASTERAPPREQUEST") on the reply Messenger with "MASTERAPPRESPONSE": the
 * header echoed, response code 0 "APPROVED" for a positive PaymentAmount, else 1 "DECLINED".
 */
package pinelabs;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class TerminalStub extends Service {

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1001 || msg.replyTo == null) {
                return;
            }
            JsonObject request = JsonParser.parseString(msg.getData().getString("MASTERAPPREQUEST")).getAsJsonObject();
            JsonObject detail = request.getAsJsonObject("Detail");
            boolean approved = detail != null && detail.has("PaymentAmount") && detail.get("PaymentAmount").getAsLong() > 0;
            JsonObject response = new JsonObject();
            response.addProperty("ResponseCode", approved ? 0 : 1);
            response.addProperty("ResponseMsg", approved ? "APPROVED" : "DECLINED");
            JsonObject answer = new JsonObject();
            answer.add("Header", request.get("Header"));
            answer.add("Response", response);
            answer.add("Detail", detail);
            Message reply = Message.obtain(null, msg.what);
            Bundle data = new Bundle();
            data.putString("MASTERAPPRESPONSE", answer.toString());
            reply.setData(data);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
