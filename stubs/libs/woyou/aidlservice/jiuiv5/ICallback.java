/*
 * Stand-in for the Sunmi printer service's result callback (woyou.aidlservice.jiuiv5), used because
 * that AIDL interface is not served by any registry. The app passes none.
 */
package woyou.aidlservice.jiuiv5;

/**
 * This declares no methods, unlike the Sunmi AIDL callback, which reports print results back.
 */
public interface ICallback {
}
