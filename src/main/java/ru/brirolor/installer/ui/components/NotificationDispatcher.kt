/*
 * Posts a notification on one channel for catalogue updates. It creates that channel first where
 * the platform needs it, and a tap on the notification opens the app's launcher screen.
 */
package ru.brirolor.installer.ui.components

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import javax.inject.Inject
import ru.brirolor.installer.R

class NotificationDispatcher @Inject constructor(private val context: Context) {

    companion object {
        private const val ChannelId = "updates"
    }

    /**
     * Posts a notification under the tag and id; tapping it opens the app's launcher screen.
     */
    fun notify(id: Int, tag: String, title: String, content: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O onwards; creating one that already exists is allowed,
            // so this runs on every call.
            manager.createNotificationChannel(NotificationChannel(
                ChannelId, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT))
        }

        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, ChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setContentIntent(PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true)
            .build()
        // A second notify with the same tag and id replaces the earlier notification.
        manager.notify(tag, id, notification)
    }
}
