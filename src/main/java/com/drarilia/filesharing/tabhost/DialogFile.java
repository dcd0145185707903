/*
 * Shows a modal dialog with one file's name, full path, last-modified date and size, built from
 * the path given to the constructor. Every call to showDialog inflates a fresh view and builds a
 * new dialog, so it can be called repeatedly. The dialog closes when the user taps its okay
 * button.
 */
package com.drarilia.filesharing.tabhost;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.utils.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public class DialogFile {
        Context context;
        String path;

        public DialogFile(Context context ,String path){
            this.context=context;
            this.path=path;
        }

        public void showDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is passed to inflate, because the dialog supplies its own container when
        // setView is applied.
        View dialogView = inflater.inflate(R.layout.item_layout_info, null);
        dialogBuilder.setView(dialogView);
        AppCompatTextView txtName = (AppCompatTextView) dialogView.findViewById(R.id.txtName);
        AppCompatTextView txtLocation = (AppCompatTextView) dialogView.findViewById(R.id.txtLocation);
        AppCompatTextView txtTime= (AppCompatTextView) dialogView.findViewById(R.id.txtTime);
        AppCompatTextView txtSize = (AppCompatTextView) dialogView.findViewById(R.id.txtSize);
        // The "" concatenation keeps a null path from throwing; it becomes the literal file name
        // "null".
        File file = new File(path + "");
            txtName.setText(file.getName() + "");
            // A missing file has length 0 and lastModified 0, so the dialog then shows 0 bytes and
            // the date at the epoch in the device's time zone.
            long file_size = file.length();
            txtSize.setText(DeviceUtils.convertByte(file_size));
            // The pattern gives month-day-year, for example "03-07-2021" for 7 March 2021, using
            // the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            txtTime.setText(sdf.format(file.lastModified()) + "");
            txtLocation.setText(path + "");

        // The dialog is created before the button listener is attached, so the listener can
        // dismiss it through the final reference.
        final AlertDialog alertDialog = dialogBuilder.create();
        AppCompatTextView btnOkay = (AppCompatTextView) dialogView.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
}
