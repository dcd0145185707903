/*
 * RecyclerView adapter for a list of AppFile entries, each shown as a row with the app icon, the
 * name and the file size on disk. The open button in a row hands its view and position to the
 * listener set through setOnItemClickListener. Tapping the row itself builds a details dialog with
 * the path, size and modification time, plus copy, cancel and launch actions. getAppLabel is a
 * standalone helper that reads an APK archive's label through the PackageManager. The list is kept
 * by reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.drarilia.filesharing.ui.fileapk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.utils.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class ApkAdapter extends RecyclerView.Adapter<ApkAdapter.MyViewHolder> {

    private Context context;
    private List<AppFile> list;
    /**
     * Stays null until setOnItemClickListener is called. The open button calls it without a check,
     * so it must be set before rows can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ApkAdapter(Context context, List<AppFile> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied and
        // RecyclerView supplies default layout params.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_apk, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Not every app icon is a bitmap (adaptive icons are not), so the drawable is shown as it
        // is, and a recycled row never keeps the icon of the item it showed before.
        try {
            holder.imageView.setImageDrawable(list.get(position).getAppIcon());
        } catch (Exception e) {
            // Any failure while reading or showing the icon is only logged, so the name and size
            // below are still bound.
            Log.d("TAG", "onBindViewHolder: " + e);
        } finally {
            Log.d("TAG", "onBindViewHolder: ");
        }
        holder.appName.setText(list.get(position).getFileName());

        holder.btnOpenfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                onItemClickListener.onItemClick(v,position);
            }
        });


        // The size is read from disk on every bind. File.length gives 0 when the path does not
        // exist.
        File file = new File(list.get(position).getFilePath());
        long file_size = file.length();
        holder.nameSise.setText(DeviceUtils.convertByte(file_size));




        // Each tap inflates and builds a new dialog; nothing is reused between taps.
        holder.btnRippler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialoglayout = inflater.inflate(R.layout.itemdialogmessage, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);

                final AppCompatTextView txtName = (AppCompatTextView) dialoglayout.findViewById(R.id.txtName);
                final AppCompatImageView ivPhoto = (AppCompatImageView) dialoglayout.findViewById(R.id.ivPhoto);
                final AppCompatTextView txtPath = (AppCompatTextView) dialoglayout.findViewById(R.id.txtPath);
                final AppCompatTextView txtSize = (AppCompatTextView) dialoglayout.findViewById(R.id.txtSize);
                final AppCompatTextView txtModifiled = (AppCompatTextView) dialoglayout.findViewById(R.id.txtModifiled);
                AppCompatTextView btnCopy = (AppCompatTextView) dialoglayout.findViewById(R.id.btnCopy);
                AppCompatTextView btnCancel = (AppCompatTextView) dialoglayout.findViewById(R.id.btnCancel);
                AppCompatTextView btnOpenfile = (AppCompatTextView) dialoglayout.findViewById(R.id.btnOpenfile);


                // Not every app icon is a bitmap (adaptive icons are not), so the drawable is shown as it is.
                ivPhoto.setImageDrawable(list.get(position).getAppIcon());

                File file = new File(list.get(position).getFilePath());

                txtName.setText("" + list.get(position).getFileName());
                txtPath.setText("" + list.get(position).getFilePath());

                // The pattern gives month-day-year, then 24-hour time. lastModified returns 0 for
                // a missing file, so the time shown is then the epoch in local time.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                txtModifiled.setText("" + sdf.format(file.lastModified()));
                long file_size = file.length();
                txtSize.setText(DeviceUtils.convertByte(file_size));


                builder.setView(dialoglayout);
                // Created before the buttons are wired, so each click handler can capture and
                // dismiss this dialog.
                final Dialog customDialog = builder.create();
                btnCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the path text shown in the dialog, which is the item's file path.
                        DeviceUtils.setClipboard(context, txtPath.getText().toString());
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
                        customDialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });

                btnOpenfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Looks up a launch intent for the item's package name. When none exists
                        // nothing happens and the dialog stays open, and a successful launch does
                        // not dismiss the dialog either.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(list.get(position).getPkgName());
                        if (launchIntent != null) {
                            context.startActivity(launchIntent);//null pointer check in case package name was not found
                        }
                    }
                });

                customDialog.show();

            }
        });


    }

    /**
     * Reads the label from an APK file without installing it. Flags 0 asks for no extra package
     * details. Returns null when the file is no readable archive or the label is null.
     */
    public static String getAppLabel(PackageManager pm, String pathToApk) {
        PackageInfo packageInfo = pm.getPackageArchiveInfo(pathToApk, 0);
        if (packageInfo == null) {
            return null;
        }

        // point the application info at the archive so its label can be loaded
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            packageInfo.applicationInfo.sourceDir = pathToApk;
            packageInfo.applicationInfo.publicSourceDir = pathToApk;
        }

        // The label is resolved from the archive through the source paths set above.
        CharSequence label = pm.getApplicationLabel(packageInfo.applicationInfo);
        return (label != null) ? label.toString() : null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row views by id once per inflated row. btnRippler is the view with id
     * btnChangeLog and is the tap target for the details dialog.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        AppCompatImageView bg_select;
        AppCompatImageView apps_select;
        AppCompatTextView nameSise;
        AppCompatTextView appName;
        AppCompatImageView imageView;
        AppCompatTextView btnOpenfile;
        RelativeLayout btnRippler;


        public MyViewHolder(View view) {
            super(view);
            nameSise = (AppCompatTextView) view.findViewById(R.id.nameSise);
            imageView = (AppCompatImageView) view.findViewById(R.id.photo);
            appName = (AppCompatTextView) view.findViewById(R.id.nameApp);
            btnOpenfile = (AppCompatTextView) view.findViewById(R.id.btnOpenfile);

            btnRippler = (RelativeLayout) view.findViewById(R.id.btnChangeLog);
        }
    }

    /**
     * Returns the AppFile at position straight from the list, with no bounds check.
     */
    public AppFile getItem(int position) {
        return list.get(position);
    }




    /**
     * Callback for the row's open button. view is the button that was tapped, and position is the
     * adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
