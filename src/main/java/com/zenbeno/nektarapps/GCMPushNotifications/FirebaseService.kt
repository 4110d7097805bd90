/*
 * Receives Firebase Cloud Messaging pushes and turns them into system-tray notifications.
 * onMessageReceived hands each message to showNotification. That method takes the title and body
 * either from the notification payload or from the first data value split on ": ", then calls
 * createNotification. createNotification gets a configured builder from buildNotification and adds
 * view and reply actions only when a saved login is present. It then makes sure the channel
 * exists, posts the notification and briefly wakes the screen if it is off. The companion function
 * separately registers a channel with a fixed id, which differs from the app_portal_id channel
 * that posting uses.
 */
package com.zenbeno.nektarapps.GCMPushNotifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenbeno.nektarapps.CustomUtils.Log
import com.zenbeno.nektarapps.CustomUtils.Utils.HtmlUtils
import com.zenbeno.nektarapps.LoginController.LoginActivity
import com.zenbeno.nektarapps.LoginController.LoginCredentials
import com.zenbeno.nektarapps.R

class FirebaseService : FirebaseMessagingService() {

    companion object {
        val TAG: String? = FirebaseService::class.qualifiedName

        /**
         * On API O and later, registers a high-importance channel whose id and visible name are
         * both "Message Push Notifications"; on older versions it does nothing. Notifications
         * built by this service go to the app_portal_id channel, not this one.
         */
        fun createChannelAndHandleNotifications(context: Context) {
            // Check if Android O or higher to create channel

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = "Message Push Notifications"
                val descriptionText = "Message Push Notification"

                val importance = NotificationManager.IMPORTANCE_HIGH

                // Because the id is a fixed string, calling this again reuses the same channel
                // instead of adding a second one.
                val newChannel = NotificationChannel(name, name, importance)

                newChannel.description = descriptionText
                newChannel.setShowBadge(true)
                val notificationManager = context.getSystemService(NotificationManager::class.java)

                //now lets create the channel! a channel must be created before a
                //notification is sent
                notificationManager?.createNotificationChannel(newChannel)
            }
        }
    }

    /**
     * Passed to setNumber and post-incremented, so the first notification shows 1 and the next
     * shows 2. It lives on the service instance, so it starts again at 1 whenever a new instance
     * is created.
     */
    private var messageCount: Int = 1

    /**
     * @method -   onMessageReceived
     *
     * @param -    remoteMessage
     *
     * @broef -   This will intercept data from firebase and display it as a notification
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        showNotification(remoteMessage)
    }

    /**
     * @broef -   This will intercept data from firebase and show the notification in the system tray
     */
    private fun showNotification(remoteMessage: RemoteMessage?) {

        if (remoteMessage != null) {

            Log.test(TAG, "Processing message received from ${remoteMessage.from}")

            val messageNotification = remoteMessage.notification

            if (messageNotification != null) {
                Log.test("SHOWING NOTIFICATION>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", messageNotification.title + " " +  messageNotification.body)

                // For notification payloads, the body goes through HtmlUtils.getPlainText before
                // display, while the title is used as sent and may be null.
                createNotification(messageNotification.title, HtmlUtils.getPlainText(messageNotification.body))
            }
            else {
                //try and grab a data notification, formatted as "title: body"
                val data = remoteMessage.data
                // For data payloads, only the first value in the data map is read, and it is cast
                // to String; with an empty map, next() throws NoSuchElementException.
                val dataString = data.values.iterator().next() as String
                // Example: "Alice: Hi: there" splits into ["Alice", "Hi", "there"], and only the
                // first two parts are used. A value with no ": " yields a single element, so the
                // whole string becomes the title.
                val notificationMessage = dataString.split(": ")
                Log.test("SHOWING NOTIFICATION DATA STRING >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", dataString + " with split message " + notificationMessage.toString())

                val title = if (notificationMessage.isNotEmpty() && notificationMessage[0].isNotBlank()) { notificationMessage[0] } else { "" }
                // Example: "Reminder: " splits into ["Reminder", ""], so the title is "Reminder"
                // and the blank body becomes "Unknown".
                val body = if (notificationMessage.size > 1 && notificationMessage[1].isNotBlank()) { notificationMessage[1] } else { "Unknown" }
                createNotification(title, body)
            }
        }
    }

    /**
     * Builds the notification shared by every message. Tapping it opens LoginActivity through a
     * one-shot PendingIntent with request code 0. Its channel id comes from app_portal_id, which
     * must match the channel that createNotification creates.
     */
    private fun buildNotification(title: String?, body: String?): NotificationCompat.Builder {
        // Set up an intent so that tapping the notifications returns to this app:

        val intent = Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Timings are in milliseconds, and each pair is off then on: wait 2 s, vibrate 1 s, three
        // times.
        val vibrationPattern: LongArray? = longArrayOf(2000, 1000, 2000, 1000, 2000, 1000)
        val lights = Color.GREEN

        // On API O and later, sound, vibration, lights and priority come from the channel, so the
        // values set here take effect only on older versions. The lights blink 3 s on and 3 s off,
        // and InboxStyle shows the title and body as two lines when expanded.
        return NotificationCompat.Builder(this, getString(R.string.app_portal_id))
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.app_icon))
                .setSmallIcon(R.drawable.app_notification_icon)
                .setColor(ContextCompat.getColor(this, R.color.app_dominant_color))
                .setContentTitle(title)
                .setContentText(body)
                .setNumber(messageCount++)
                .setCategory(Notification.CATEGORY_EMAIL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .setSound(notificationSound)
                .setVibrate(vibrationPattern)
                .setLights(lights, 3000, 3000)
                .setShowWhen(true)
                .setStyle(NotificationCompat.InboxStyle().addLine(title).addLine(body))
                .setContentIntent(pending)

    }

    /**
     * @method -   createNotification
     *
     * @param -    body
     *             title
     *
     * @broef -   This will create the notification connect the click handler and notify the system tray
     */
    private fun createNotification(title: String?, body: String?) {

        // The action buttons depend on three stored values: a username in the "NEKTAR"
        // preferences, a password from LoginCredentials (ifEmpty turns "" into null), and the
        // remember-me flag.
        val nektarPrefs = getSharedPreferences("NEKTAR", Context.MODE_PRIVATE)
        val userName = nektarPrefs.getString("User_UserName", null)
        val password = LoginCredentials.getAuthCredentials(this).password?.ifEmpty { null }
        val rememberMe = nektarPrefs.getBoolean("Login_RememberMe", false)

        val notification = buildNotification(title, body)

        // The view and reply actions are added only when all three are set; otherwise the
        // notification has just its tap intent.
        if (userName != null && password != null && rememberMe) {
            val viewIntent = Intent(this, LoginActivity::class.java)
            viewIntent.action = "ACTION_MESSAGE_VIEW"
            viewIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NO_HISTORY
                            or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            val viewPendingIntent = PendingIntent.getActivity(this, 0, viewIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

            val replyIntent = Intent(this, LoginActivity::class.java)
            replyIntent.action = "ACTION_MESSAGE_REPLY"
            val extras = Bundle()
            // The message body is stored under "fromUserName", and the fixed value 0 under
            // "fromUserID".
            extras.putString("fromUserName", body)
            extras.putInt("fromUserID", 0)

            replyIntent.putExtras(extras)
            replyIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NO_HISTORY
                            or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            // FLAG_UPDATE_CURRENT makes the newest message's extras replace those of an existing
            // matching reply PendingIntent. The view intent carries no extras, so it lacks this
            // flag. The different actions keep these two intents apart from the plain tap intent
            // even though all three use request code 0.
            val replyPendingIntent = PendingIntent.getActivity(this, 0, replyIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            notification
                    .addAction(android.R.drawable.sym_action_email, getString(R.string.message_center_messages_title_text), viewPendingIntent)
                    .addAction(android.R.drawable.ic_menu_send, getString(R.string.message_reply_title_text), replyPendingIntent)
        }

        // On O and later the channel is created before every post; re-creating an existing id is
        // harmless. Every notification is posted with id 0, so each new message replaces the
        // previous one in the tray while messageCount keeps rising.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        notificationManager?.let {
            // Android O requires a Notification Channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = getString(R.string.app_name)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel =
                        NotificationChannel(getString(R.string.app_portal_id), name, importance)

                notificationManager.createNotificationChannel(channel)
            }

            // Send the notification to the notification service.
            notificationManager.notify(0, notification.build())
        }

        //If the phone is currently asleep, this will wake the phone
        try {
            // Any exception from the power manager or wake lock is swallowed; by this point the
            // notification has already been posted.
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // API 20 introduced isInteractive; older versions fall back to isScreenOn.
            val isScreenOn = if (Build.VERSION.SDK_INT >= 20) powerManager.isInteractive else powerManager.isScreenOn

            if (!isScreenOn) {
                //Wake lock that asks to turn the screen on when it is acquired
                val wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, getString(R.string.app_name) + ":NotificationWakeLock")
                // The timed acquire releases itself after 5 seconds, so no explicit release is
                // needed.
                wakeLock.acquire(5000)
            }
        }
        catch (e: Exception) {
            //sometimes we fail to get this to wake. For now we will silently fail if it does not work.
        }
    }
}
