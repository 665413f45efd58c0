/*
 * Keeps OnLocalBLEDevicesCallback listeners under weak references and dispatches events to them by
 * reflection. Registration refuses null and any listener already present, compared by identity;
 * unregistering removes the matching entry. callInOnLocalBLEDevicesCallbackList takes a method
 * name from the call stack and invokes the public method of that name, ignoring case, on each live
 * listener with the given arguments. So the method that triggers a dispatch must be named after
 * the callback it forwards.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RegisteredCallbackManager {

    private static final String TAG = "RegisteredCallbackManager";
    /**
     * Weak references let listeners be collected without unregistering; cleared entries stay in
     * the list and are skipped during dispatch.
     */
    private List<WeakReference<OnLocalBLEDevicesCallback>> mOnLocalBLEDevicesCallbackRefs;
    private static RegisteredCallbackManager sInstance;

    private RegisteredCallbackManager() {
        this.mOnLocalBLEDevicesCallbackRefs = new ArrayList<>();
    }

    public static RegisteredCallbackManager getInstance() {
        if (null == sInstance) {
            synchronized (RegisteredCallbackManager.class) {
                if (null == sInstance) {
                    sInstance = new RegisteredCallbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs under the singleton's lock; it returns false for null or for an object already listed,
     * and true once the new reference is appended.
     */
    public boolean registerOnLocalBLEDevicesCallback (OnLocalBLEDevicesCallback onLocalBLEDevicesCallback) {
        if (null == onLocalBLEDevicesCallback) {
            return false;
        }

        synchronized (RegisteredCallbackManager.getInstance()) {
            boolean isInclude = false;
            Iterator<WeakReference<OnLocalBLEDevicesCallback>> iterator = this.mOnLocalBLEDevicesCallbackRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnLocalBLEDevicesCallback> next = iterator.next();
                if (next.get() == onLocalBLEDevicesCallback) {
                    isInclude = true;
                    break;
                }
            }
            if (isInclude) {
                LogUtil.d(TAG, "The OnLocalBLEDevicesCallback has exist in queue!");
                return false;
            } else {
                this.mOnLocalBLEDevicesCallbackRefs.add(new WeakReference<OnLocalBLEDevicesCallback>(onLocalBLEDevicesCallback));
                return true;
            }
        }
    }

    /**
     * Removes the first entry whose referent is this exact object and clears that reference.
     * Returning right after remove avoids advancing the iterator over the changed list, which
     * would throw ConcurrentModificationException.
     */
    public boolean unregisterOnLocalBLEDevicesCallback(OnLocalBLEDevicesCallback onLocalBLEDevicesCallback) {
        if (null == onLocalBLEDevicesCallback) {
            return false;
        }

        synchronized (RegisteredCallbackManager.getInstance()) {
            Iterator<WeakReference<OnLocalBLEDevicesCallback>> iterator = this.mOnLocalBLEDevicesCallbackRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<OnLocalBLEDevicesCallback> next = iterator.next();
                if (next.get() == onLocalBLEDevicesCallback) {
                    LogUtil.d(TAG, "The OnLocalBLEDevicesCallback has been removed successfully!");
                    mOnLocalBLEDevicesCallbackRefs.remove(next);
                    next.clear();
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Example: a method named onDeviceFound that calls this with a BaseDevice makes every live
     * listener's onDeviceFound run with that BaseDevice.
     */
    public void callInOnLocalBLEDevicesCallbackList(Object... params) {
        String previousMethodName = getPreviousMethodName();
        callInCallCommon(mOnLocalBLEDevicesCallbackRefs, previousMethodName, params);
    }

    /**
     * For each live listener, it scans getMethods() (public methods, inherited ones included) and
     * invokes the first whose name matches, then moves to the next listener. Overloads are not
     * told apart by parameters. IllegalAccessException and InvocationTargetException are logged
     * and end dispatch for that listener only.
     */
    private <T> void callInCallCommon(List<WeakReference<T>> someCallbackRefs, String previousMethodName, Object... params) {
        LogUtil.d(TAG, "callInCallCommon -> " + previousMethodName);
        for (WeakReference<T> weakReference : someCallbackRefs) {
            T callback = weakReference.get();
            if (callback != null) {
                Class<?> aClass = callback.getClass();
                Method[] methods = aClass.getMethods();
                for (Method method : methods) {
                    LogUtil.d(TAG, "method name -> " + previousMethodName);
                    if (method.getName().equalsIgnoreCase(previousMethodName)) {
                        try {
                            method.invoke(callback, params);
                            break;
                        } catch (IllegalAccessException e) {
                            LogUtil.d(TAG, previousMethodName + ", " + "reflect invoke error, caused by" + 0 + " " + e.getMessage() + ", " +
                                            "method: " + previousMethodName);
                            e.printStackTrace();
                            break;
                        } catch (InvocationTargetException e) {
                            LogUtil.d(TAG, previousMethodName + ", " + "reflect invoke error, caused by" + 1 + " " + e.getMessage() + ", " +
                                            "method: " + previousMethodName);
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
    }

    // Name of the method that called callInOnLocalBLEDevicesCallbackList
    private String getPreviousMethodName () {
        // Index 4 depends on the exact call depth, so adding or removing a frame between the
        // forwarding method and this one changes which name is read.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return stackTraceElement.getMethodName();
    }



}
