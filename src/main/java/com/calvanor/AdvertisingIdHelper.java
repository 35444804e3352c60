/*
 * Retrieves the device advertising ID by binding to the Google Play services identifier service
 * and calling it through hand-written Binder parcels. fetchAdvertisingId checks the thread and the
 * Play Store package, binds with an AdServiceConnection, blocks until the binder arrives, queries
 * it through AdIdInterface and then unbinds. requestAdvertisingId runs that chain on a one-off
 * background thread and stores the result in AppPreferences, but only when no ID is stored yet.
 */
package com.calvanor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvanor.api.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 广告 ID 调用管理类
 */
public class AdvertisingIdHelper {

  public static String getAdvertisingId(Context context) throws Exception {
    return fetchAdvertisingId(context);
  }

  /** 获取广告ID */
  public static String fetchAdvertisingId(Context context) throws Exception {
    String rawAdIdResult = "";
    // check for running on UI thread
    if (Looper.getMainLooper() == Looper.myLooper()) {
      // Connection callbacks are delivered on the main thread, so blocking in takeBinder there
      // could never return; the caller gets this message text as the result instead of an ID.
      rawAdIdResult = "Cannot call in the main thread, You must call in the other thread";
    } else {
      // check for Google Play VENDING
      context
          .getPackageManager()
          .getPackageInfo(PLAY_VENDING_PACKAGE_NAME, 0);

      // Reaching here means the Play Store package is installed; otherwise getPackageInfo throws
      // NameNotFoundException, which propagates out of this method.
      final AdServiceConnection connection = new AdServiceConnection();
      final Intent intent = new Intent(PLAY_SERVICES_AD_ID_SERVICE_ACTION);
      intent.setPackage(GOOGLE_PLAY_SERVICES_PACKAGE_NAME);

      // create binding between app and play service, and take the binder
      if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        try {
          // Blocks until onServiceConnected hands over the binder; takeBinder can be called once
          // per connection.
          final AdIdInterface adIdInterface = new AdIdInterface(connection.takeBinder());
          rawAdIdResult = adIdInterface.getAdvertisingIdString();
        } finally {
          // Unbinding in finally releases the service even when the wait is interrupted or the
          // remote call throws.
          context.unbindService(connection);
        }
      }
    }
    return rawAdIdResult;
  }

  private static final String PLAY_VENDING_PACKAGE_NAME = "com.android.vending";

  private static final String GOOGLE_PLAY_SERVICES_PACKAGE_NAME = "com.google.android.gms";
  private static final String PLAY_SERVICES_AD_ID_SERVICE_ACTION =
      "com.google.android.gms.ads.identifier.service.START";

  /**
   * Passes the binder from the asynchronous bind callback to the waiting caller thread through a
   * one-slot queue; each instance serves one bind.
   */
  public static final class AdServiceConnection implements ServiceConnection {
    /**
     * Set by the first takeBinder call, after which any further call throws IllegalStateException.
     */
    public boolean connected = false;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      try {
        this.binderQueue.put(service);
      } catch (InterruptedException ignored) {
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {}

    // call this method will take a binder
    public IBinder takeBinder() throws InterruptedException {
      if (this.connected) {
        throw new IllegalStateException();
      } else {
        this.connected = true;
        return this.binderQueue.take();
      }
    }
  }

  /**
   * Client proxy that marshals each call by hand, writing the interface token the service expects
   * before the transaction.
   */
  public static final class AdIdInterface implements IInterface {
    public IBinder remote;

    public AdIdInterface(IBinder remote) {
      this.remote = remote;
    }

    // call this method will take the Ad Id from Google Play Store service
    public String getAdvertisingIdString() throws RemoteException {
      final String IAdvertisingIdService = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
      Parcel dataParcel = null;
      Parcel replyParcel = null;

      try {
        dataParcel = Parcel.obtain();
        replyParcel = Parcel.obtain();

        dataParcel.writeInterfaceToken(IAdvertisingIdService);
        this.remote.transact(1, dataParcel, replyParcel, 0);
        // Rethrows any exception the service wrote into the reply before the string payload is
        // read.
        replyParcel.readException();
        return replyParcel.readString();
      } finally {
        replyParcel.recycle();
        dataParcel.recycle();
      }
    }

    @Override
    public IBinder asBinder() {
      return remote;
    }

    public boolean isLimitAdTrackingEnabled(boolean moreTracking) throws RemoteException {
      final String IAdvertisingIdService = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
      Parcel dataParcel = null;
      Parcel replyParcel = null;
      boolean hasLimited = false;

      try {
        dataParcel = Parcel.obtain();
        replyParcel = Parcel.obtain();
        dataParcel.writeInterfaceToken(IAdvertisingIdService);
        // The boolean travels as an int, 1 for true and 0 for false; the reply int is read back
        // the same way, with any non-zero value meaning true.
        dataParcel.writeInt(moreTracking ? 1 : 0);
        this.remote.transact(2, dataParcel, replyParcel, 0);
        replyParcel.readException();
        hasLimited = replyParcel.readInt() != 0;
      } finally {
        replyParcel.recycle();
        dataParcel.recycle();
      }
      return hasLimited;
    }
  }

    public static void requestAdvertisingId(Application application) {
        // Returns at once when a non-empty ID is already stored.
        if (!AppPreferences.getGoogleAdId().isEmpty()) {
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdHelper.getAdvertisingId(application);
                    LogUtil.e("adid:" + adid);
                    AppPreferences.saveGoogleAdId(adid);
                } catch (Exception e) {
                    // Any failure, such as a missing Play Store package or an interrupt, is only
                    // logged and nothing is saved.
                    e.printStackTrace();
                }
            }
        });
        // shutdown does not cancel the queued task; it runs to completion and the thread then
        // exits.
        executor.shutdown();
    }
}
