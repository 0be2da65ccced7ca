/*
 * Keeps a repeating wake-up alarm alive for as long as the service exists. onCreate schedules an
 * RTC_WAKEUP broadcast to IMMessageReceiver that fires right away and then every INTERVAL_MS, and
 * onDestroy cancels that same PendingIntent. Binding is not offered, since onBind returns null.
 */
package com.pelmetia.contract.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelmetia.contract.content.receiver.IMMessageReceiver;

public class IMMessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/**
	 * One minute: 1000 ms × 60.
	 */
	private static final int INTERVAL_MS = 1000 * 60;

	private PendingIntent pendingIntent;

	@Override
	public void onCreate() {
		super.onCreate();

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, IMMessageReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent, so setting the
		// alarm again replaces it instead of adding a second one.
		pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), INTERVAL_MS, pendingIntent);
	}

	@Override
	public void onDestroy() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (pendingIntent != null)
			alarmManager.cancel(pendingIntent);
		super.onDestroy();
	}
}
