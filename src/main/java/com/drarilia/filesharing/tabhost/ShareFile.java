/*
 * Wraps a file path; share() opens the system chooser to send that file through ACTION_SEND, and
 * does nothing when the file is missing. The file goes out as a content URI from the FileProvider
 * authority formed by the package name plus ".fileprovider", with read permission granted to the
 * receiving app, and always typed as application/pdf.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ShareFile {

    Context context;
    String path;

// constructor method
    public ShareFile(Context context, String path)
    {
        this.context = context;
        this.path = path;
    }

    public void share()
    {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        File fileWithinMyDir = new File(""+path);
        if(fileWithinMyDir.exists())
        {
            intentShareFile.setType("application/pdf");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", fileWithinMyDir));
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            intentShareFile.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

            context.startActivity(Intent.createChooser(intentShareFile, "Share File"));
        }
    }
}
