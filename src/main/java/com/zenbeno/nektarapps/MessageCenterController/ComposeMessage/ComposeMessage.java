package com.zenbeno.nektarapps.MessageCenterController.ComposeMessage;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The compose-message screen. Only its frame so far, the part the message functions use (they
 * close it once a message is sent): the recipients, subject and message fields and sending join
 * with the message centre (issue 11).
 */
public class ComposeMessage extends AppCompatActivity {
}
