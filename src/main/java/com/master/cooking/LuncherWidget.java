/*
 * Home-screen widget whose button opens RestaurantActivity. onUpdate builds one RemoteViews and
 * applies the same views to every widget id it is given, so all placed widgets behave the same.
 * The click PendingIntent starts the launcher entry in a new task and is immutable.
 */
package com.master.cooking;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class LuncherWidget extends AppWidgetProvider {
	

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
			final int N = appWidgetIds.length;

	        // Built once and shared, since nothing in it differs between widgets.
	        RemoteViews updateViews = buildUpdate(context, -1);

	        for (int i = 0; i < N; i++) {
	            appWidgetManager.updateAppWidget(appWidgetIds[i], updateViews);
	        }
	}

	 static RemoteViews buildUpdate(Context context, int appWidgetId) {
	        RemoteViews views = null;
	        views = new RemoteViews(context.getPackageName(), R.layout.widget);

	        views.setOnClickPendingIntent(R.id.btn, getLaunchPendingIntent(context,  appWidgetId));
	        return views;
	    }

		/**
			 * Creates a PendingIntent that launches the main activity on a button click.
			 */
			private static PendingIntent getLaunchPendingIntent(Context context, int appWidgetId) {
			    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.setClass(context, RestaurantActivity.class);
	            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	            // Required because the activity is started from outside an activity context.
	            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            // Request code 0 with an identical intent means all widgets resolve to the same
	            // PendingIntent.
	            PendingIntent pending = PendingIntent.getActivity(context, 0,
	                    launchIntent, PendingIntent.FLAG_IMMUTABLE);
			    return pending;

			}
}
