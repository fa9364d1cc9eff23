/*
 * Turns a StatusBarNotification into a ParsedNotification by reading the title, text, text-line
 * and sub-text extras and merging them into one trimmed title and body. How the text is chosen
 * depends on the posting package: two packages keep only one line of a multi-line text, and one
 * package joins all inbox-style lines. The extras, flags and package name are copied over
 * unchanged.
 */
package nl.zalnolia.notifications;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import nl.zalnolia.notifications.models.ParsedNotification;

import static android.app.Notification.EXTRA_SUB_TEXT;
import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TEXT_LINES;
import static android.app.Notification.EXTRA_TITLE;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class NotificationParser {

    public static ParsedNotification parse(StatusBarNotification statusBarNotification) {
        ParsedNotification parsedNotification = new ParsedNotification();

        Bundle extras = statusBarNotification.getNotification().extras;
        String packageName = statusBarNotification.getPackageName();

        // get is used instead of getString because title and text may be CharSequence types such
        // as SpannableString; a value of any other type leaves its string null.
        Object text = extras.get(EXTRA_TEXT);
        Object textLines = extras.get(EXTRA_TEXT_LINES);
        String subText = extras.getString(EXTRA_SUB_TEXT);
        Object title = extras.get(EXTRA_TITLE);

        String titleString = null;
        String textString = null;

        if (title != null) {
            if (title instanceof SpannableString)
                titleString = ((SpannableString) title).toString();
            else if (title instanceof String)
                titleString = (String) title;
        }

        if (text != null) {
            if (text instanceof SpannableString) {
                SpannableString message = (SpannableString) text;
                String singleLineText = message.toString();
                // A text with lines a, b and c splits into three entries. The first package check
                // keeps a, the second keeps c, and any other package keeps the whole text.
                String[] messageLines = singleLineText.split("\n");

                // whatsapp: only keep the first line
                if (packageName.equals("com.whatsapp"))
                    textString = messageLines[0];

                    // google talk: only keep the last line
                else if (packageName.equals("com.google.android.talk"))
                    textString = messageLines[messageLines.length - 1];
                else
                    textString = message.toString();
            } else if (text instanceof String)
                textString = (String) text;
        }

        // Text lines replace the text chosen above. For the one matched package, every line is
        // appended with a trailing newline; for other packages only lines[0] is kept, which needs
        // at least one line.
        if (textLines != null) {
            CharSequence[] lines = (CharSequence[]) textLines;

            // gmail inbox style notification parsing
            // concatenate all lines
            if (packageName.equals("com.google.android.gm")) {
                StringBuilder gmailStringBuilder = new StringBuilder();
                for (CharSequence line : lines) {
                    gmailStringBuilder.append(line.toString()).append("\n");
                }
                textString = gmailStringBuilder.toString();
            } else {
                textString = lines[0].toString();
            }
        }

        if (subText != null) {
            // Sub-text goes on its own line. For example, a body hi and sub-text me give hi, a
            // newline, then me; with no body, the sub-text alone is used.
            textString = textString == null ? subText : textString + "\n" + subText;
        }

        // Trimming after the merge also removes the trailing newline left by the joined-lines
        // branch.
        if (titleString != null) titleString = titleString.trim();
        if (textString != null) textString = textString.trim();

        parsedNotification.title = titleString;
        parsedNotification.body = textString;
        parsedNotification.packageName = packageName;
        parsedNotification.extras = extras;
        parsedNotification.flags = statusBarNotification.getNotification().flags;

        return parsedNotification;
    }
}
