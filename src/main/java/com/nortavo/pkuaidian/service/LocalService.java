/*
 * Foreground service that keeps the app in the foreground while the user picks a picture. onCreate
 * creates the binder that onBind hands to clients, who reach this service through getService.
 * onCreate then posts a notification whose tap opens GoodsEditActivity. onDestroy removes that
 * notification again.
 */
package com.nortavo.pkuaidian.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.nortavo.pkuaidian.R;
import com.nortavo.pkuaidian.ui.GoodsEditActivity;

public class LocalService extends Service {
    public SimpleBinder sBinder;

    //自定义的Binder，继承自Binder类
    public class SimpleBinder extends Binder {
        //返回一个本地方法的引用
        public LocalService getService() {
            return LocalService.this;
        }

        //业务方法，计算两个数的和
        public int add(int one, int two) {
            // Plain int addition, so large sums overflow and wrap around.
            return one + two;
        }
    }
    //实现父类的onBind方法，返回本地Binder的实例对象。
    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }
@Override
    public void onCreate() {
        super.onCreate();
        // The binder must exist before onBind runs. Android always calls onCreate first.
        sBinder = new SimpleBinder();
    	 Notification.Builder notification = new Notification.Builder(this).setSmallIcon(
    	              R.drawable.ic_launcher).setTicker("请选择图片").setWhen(System.currentTimeMillis());
    	          Intent notificationIntent = new Intent(this, GoodsEditActivity.class);
    	          // Request code 0 with no flags. Tapping the notification launches
    	          // GoodsEditActivity.
    	          PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
    	          notification.setContentTitle("您正在选取图片").setContentText("您正在选取图片").setContentIntent(pendingIntent);
    	          // startForeground needs a non-zero notification id. Here that id is 312.
    	          startForeground(312, notification.build());
    }
    @Override
	public void onDestroy() {
		// The argument true also removes the notification posted in onCreate.
		stopForeground(true);
		super.onDestroy();
	}
}
