/*
 * Handles push broadcasts whose actions begin with cn.jpush.android, logging each one and, when a
 * notification is opened or a rich-push callback arrives, starting a screen. onReceive reads the
 * JSON extra into a Notify before checking the action, then branches on the action string.
 * processIntent picks the target activity from the Notify type and passes along the article id
 * and, for some types, the title, url and summary.
 */
package com.veldetro.project.gxapp.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.model.beans.Notify;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String extra = bundle.getString("cn.jpush.android.EXTRA");
		// Parsed for every action, but only the opened-notification and rich-push branches use the
		// result.
		Notify notify = JSONObject.parseObject(extra,Notify.class);
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " );
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + extras);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId + extras);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			processIntent(context,notify);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + extras);
			//在这里根据 JPushInterface.EXTRA_EXTRA 的内容处理代码，
			// 比如打开新的Activity， 打开一个网页等..
           processIntent(context,notify);
		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Falls back to false when the broadcast carries no connection flag.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE",false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}


	/**
	 * Does nothing when notify is null, so no activity starts.
	 */
	private void processIntent(Context context, Notify notify) {
		if(notify!=null){

			// Types 3 and 15 open live info, 4 opens H5Activity and 8 opens SelectAllActivity. Any
			// other type opens VideoActivity, so type 7 or an unknown type ends up there.
			if(notify.getType() == 3||notify.getType() ==15){
				Intent intent = new Intent(context, LiveInfoActivity.class);
				intent.putExtra("",notify.getArticle_id());
				// The context passed to a receiver is not an Activity, so starting an activity
				// from it needs FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags( Intent. FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else if(notify.getType() ==4){
				Intent intent =new Intent(context, H5Activity.class);
				Bundle bundle = new Bundle();
				// The article id goes straight on the intent under the same key the other branches
				// use. The remaining fields travel in the bundle, with the url stored under "data"
				// and the summary under "content".
				intent.putExtra("",notify.getArticle_id());
				bundle.putString("title", notify.getTitle());
				bundle.putString("data", notify.getUrl());
				bundle.putString("logo", "");
				bundle.putString("content",notify.getSummary());
				intent.putExtras(bundle);
				intent.setFlags( Intent. FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else if(notify.getType() ==8)
			{
				Intent intent = new Intent(context, SelectAllActivity.class);
				// These are plain extras, unlike the bundle in the type 4 branch. The url goes
				// under "url", the summary under "des", and "img" is sent empty.
				intent.putExtra("",notify.getArticle_id());
				intent.putExtra("title",notify.getTitle());
				intent.putExtra("url",notify.getUrl());
				intent.putExtra("des",notify.getSummary());
				intent.putExtra("img","");
				intent.setFlags( Intent. FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			else {
				Intent intent = new Intent(context, VideoActivity.class);
				intent.putExtra("",notify.getArticle_id());
				intent.setFlags( Intent. FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		}
	}


}
