/*
 * Displays one saved logo image and lets the user share or delete it. The image location comes
 * from the ImgUrl intent extra and is kept in imageUrl for both actions. Sharing wraps it as a
 * file through the app's FileProvider. Deletion asks for confirmation, then removes the file and
 * reports RESULT_OK on success.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.ads.AppUtils;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import base.BaseActivity;

import image.ImageLoader;

import java.io.File;

public class PreviewLogoActivity extends BaseActivity implements View.OnClickListener {

    public String imageUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_logo);
        try{
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            LinearLayout mainAdLayout = findViewById(R.id.llMainAdLayout);
            setupBanner(bannerContainer, mainAdLayout, getString(R.string.banner_admob_id),findViewById(R.id.top_view),findViewById(R.id.bottom_view));
            ImageView backIcon = findViewById(R.id.iconBack);
            backIcon.setOnClickListener(this);
            ImageView imageDelete = findViewById(R.id.imageDelete);
            imageDelete.setOnClickListener(this);
            ImageView imageShare = findViewById(R.id.imageShare);
            imageShare.setOnClickListener(this);

            ImageView imageView = findViewById(R.id.mainImageView);
            imageUrl = getIntent().getStringExtra("ImgUrl");
            ImageLoader.load(this,imageView,imageUrl);
        }catch (Exception e){
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iconBack) {
            finish();
        } else if(viewId == R.id.imageDelete){
            deleteImage();
        } else if(viewId == R.id.imageShare){
            // String.valueOf turns a null imageUrl into the text "null" rather than throwing at
            // this line.
            File file = new File(String.valueOf(imageUrl));
            // getUriForFile maps the file to a content URI through the provider registered under
            // this authority, and that URI is what the receiving app reads.
            Uri uri = FileProvider.getUriForFile(hostActivity,
                    "com.pelnozo.maker.creator.generator.graphic.designer.fileprovider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The text extra is a store listing link built from this app's package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "via"));
        }
    }

    /**
     * Nothing is deleted here: the yes button calls confirmDelete, and no just closes the dialog.
     */
    public final void deleteImage() {
        new AlertDialog.Builder(hostActivity).setMessage(getString(R.string.areyouwanttodelete))
                .setPositiveButton(android.R.string.yes, this::confirmDelete)
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    public void confirmDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
        File file = new File(Uri.parse(imageUrl).getPath());
        // On failure the screen stays open with a toast and no result is set.
        if (file.delete()) {
            setResult(RESULT_OK);
            finish();
        } else {
            AppUtils.showThrottledToast(hostActivity, getString(R.string.somethingwentwrong));
        }
    }
}
