/*
 * Shares a saved ShareType through Android's app chooser: it loads the bean, builds a JPEG send
 * intent carrying the text, link and image file, and starts the chooser from the current activity.
 */
package com.quamevex.share;

import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.onekeyshare.ShareType;

import cs.androidlib.App;
import cs.androidlib.util.ObjectTools;

import java.io.File;

public class ShareUtil {
    /**
     * Hands the certificate that CertificateFragment saved to the phone's share sheet.
     */
    public void shareCertficate() {
        ShareType shareType = ObjectTools.load(ShareType.class);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // Text and URL are joined with one space, and a null in either shows up as the word null,
        // as Java string concatenation does.
        intent.putExtra(Intent.EXTRA_TEXT, shareType.getText() + " " + shareType.getUrl());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareType.getImagePath())));
        // This needs a current activity, because a null from getCurActivity throws here.
        App.getCurActivity().startActivity(Intent.createChooser(intent, "分享"));
    }
}
