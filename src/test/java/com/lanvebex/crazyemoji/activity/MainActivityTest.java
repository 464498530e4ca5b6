/*
 * Checks MainActivity under Robolectric by clicking its views and reading the intents it starts
 * from the shadow. The first test walks all five settings rows, comparing each started intent's
 * action with its data, or its type when it has no data, and checks the row titles in order. The
 * second follows the photo pick through a cancelled result and a successful one to the editor
 * launch. JUnit makes a new instance for each test method, so each test gets its own activity.
 */
package com.lanvebex.crazyemoji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvebex.crazyemoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() drives create, start, resume and visible, so the views exist and can be clicked as
     * soon as the field is set.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    @Test
    public void settingsListShowsFiveRowsAndEachRowStartsItsIntent() {
        ListView list = activity.findViewById(R.id.listview);
        // Counts the row views the list holds, so all five must be laid out at once.
        assertEquals(5, list.getChildCount());
        String[] titles = new String[5];
        // Each row acts as its title says; rate and version open the store listing.
        String store = "android.intent.action.VIEW market://details?id=" + activity.getPackageName();
        String[] started = {"android.intent.action.SENDTO mailto:feedback@mail.example", "android.intent.action.SEND text/plain",
                store, store, "android.intent.action.VIEW http://instagram.com/_u/example_account"};
        for (int i = 0; i < 5; i++) {
            titles[i] = ((TextView) list.getChildAt(i).findViewById(R.id.setting_item_title)).getText().toString();
            // Position and id are the same index; each click must start exactly one activity,
            // which is read next.
            list.performItemClick(list.getChildAt(i), i, i);
            Intent intent = shadow.getNextStartedActivity();
            // A row that starts a chooser is judged by the intent wrapped inside it.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // Example: the share row has no data, so its string is its action, a space and
            // text/plain.
            assertEquals(started[i], intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getType()));
            // The feedback report begins with the manifest's version name.
            if (i == 0) assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("1.0:"));
        }
        assertEquals("[Feedback, Share the app, Rate us, Version, More apps]", java.util.Arrays.toString(titles));
    }

    @Test
    public void pickedPhotoOpensTheEditorAsAShareAndACancelledPickNothing() {
        activity.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled result carries no data and must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent open = shadow.getNextStartedActivity();
        assertEquals(OperationActivity.class.getName(), open.getComponent().getClassName());
        // The picked Uri goes in EXTRA_STREAM, the extra OperationActivityTest's share intents
        // also use.
        assertEquals(photo, open.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
