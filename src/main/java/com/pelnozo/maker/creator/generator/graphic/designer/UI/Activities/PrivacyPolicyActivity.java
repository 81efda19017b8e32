/*
 * Shows the privacy policy screen, where the back icon closes the activity and a mail text view
 * starts a feedback email. sendFeedbackEmail builds the send intent and passes it to
 * createEmailChooser, then starts the returned chooser.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import java.util.List;
import java.util.Stack;

public class PrivacyPolicyActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);


        findViewById(R.id.iconBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.tvsendtomail).setOnClickListener(this::sendFeedbackEmail);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void sendFeedbackEmail(View v) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("*/*");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " FeedBack");

        Intent chooser = createEmailChooser(email, "Send via email");
        // If no activity resolves the chooser, the tap does nothing, which avoids the exception
        // startActivity would throw.
        if (chooser.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
    }

    // Offers the intent only to apps that handle mailto links, falling back to a plain chooser.
    public Intent createEmailChooser(Intent intent, CharSequence text) {
        final List<Intent> targetedIntents = new Stack<>();
        // This mailto intent is only a query to find packages that handle email, and it is never
        // launched.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(emailIntent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            // Each copy keeps the caller's send extras but is pinned to one package, so the
            // chooser lists only those apps.
            Intent targeted = new Intent(intent);
            targeted.setPackage(resolveInfo.activityInfo.packageName);
            targetedIntents.add(targeted);
        }
        if (!targetedIntents.isEmpty()) {
            // The first targeted intent becomes the chooser's main target and the rest go in as
            // initial intents. With three mail apps, one is removed here and two are passed as
            // extras.
            Intent chooser = Intent.createChooser(targetedIntents.remove(0), text);
            chooser.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    targetedIntents.toArray(new Parcelable[targetedIntents.size()])
            );
            return chooser;
        } else {
            return Intent.createChooser(intent, text);
        }
    }
}
