/*
 * Stand-in for the Sunmi built-in printer service interface (woyou.aidlservice.jiuiv5), used because
 * that AIDL interface is not served by any registry. Stub.asInterface stands in for the service
 * itself, whatever binder it is given: text, bitmaps, raw bytes and feeds go to
 * stubdevice.DeviceLog as device "sunmi".
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import stubdevice.DeviceLog;

public interface IWoyouService {

    void printText(String text, ICallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    void lineWrap(int n, ICallback callback) throws RemoteException;

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    abstract class Stub {
        /**
         * The binder is ignored and the result is never null, unlike AIDL-generated asInterface,
         * which returns null for a null binder and proxies calls to the service.
         */
        public static IWoyouService asInterface(IBinder binder) {
            return new IWoyouService() {
                public void printText(String text, ICallback callback) {
                    DeviceLog.text("sunmi", text);
                }

                public void printBitmap(Bitmap bitmap, ICallback callback) {
                    DeviceLog.bitmap("sunmi", bitmap);
                }

                public void lineWrap(int n, ICallback callback) {
                    DeviceLog.event("sunmi", "feed " + n);
                }

                public void sendRAWData(byte[] data, ICallback callback) {
                    DeviceLog.bytes("sunmi", data);
                }
            };
        }
    }
}
