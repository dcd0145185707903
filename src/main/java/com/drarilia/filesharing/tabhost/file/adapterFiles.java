/*
 * Each bind reads the file on disk for its date and size, picks an icon from the text after the
 * last dot, and gives the row its own spinner, whose listener reports the chosen action name with
 * the row's path and position. The adapter neither selects nor stores anything; the screen's
 * listener, which must be set before any choice is made, decides what each action does.
 */
package com.drarilia.filesharing.tabhost.file;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.tabhost.CustomSpinner;
import com.drarilia.filesharing.tabhost.ObjectSpinner;
import com.drarilia.filesharing.utils.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the documents of one kind (name, date, size and an icon by extension), each row with a
 * spinner of Send, File info, Share and Delete whose choice goes to the listener with the row's
 * path.
 */
public class adapterFiles extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AppFile> list;
    private OnItemClickListenerCheckBox onItemClickListenerCheckBox;
    /**
     * Action names come from this list by spinner index: 1 Send, 2 File info, 3 Share, 4 Delete.
     */
    ArrayList<ObjectSpinner> categories = new ArrayList<ObjectSpinner>();

    public adapterFiles(Context context, List<AppFile> list, String nameFile) {
        this.context = context;
        this.list = list;
        // Index 0 is blank, so the spinner starts with no action chosen.
        categories.add(new ObjectSpinner());
        categories.add(new ObjectSpinner("Send", R.drawable.ic_send_gray_24dp));
        categories.add(new ObjectSpinner("File info", android.R.drawable.ic_menu_info_details));
        categories.add(new ObjectSpinner("Share", R.drawable.ic_share_gray_24dp));
        categories.add(new ObjectSpinner("Delete", android.R.drawable.ic_menu_delete));
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox listener) {
        this.onItemClickListenerCheckBox = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_doc, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The row's title is the stored file name, while the date and size come from the file
        // itself.
        final AppFile appFile = list.get(position);
        File file = new File(appFile.getFilePath());
        myViewHolder.appName.setText(appFile.getFileName());
        // Month, day and year, as two, two and four digits joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        myViewHolder.txtModifiled.setText("" + sdf.format(file.lastModified()));
        // File.length() and lastModified() both return 0 when the file is missing.
        long file_size = file.length();
        myViewHolder.txtSized.setText(DeviceUtils.convertByte(file_size));

        // The same icons as the document list of the transfer screen.
        String mimeType = getFileExtension(appFile.getFilePath());
        // The match is exact and case-sensitive: "a.PDF" yields "PDF" and "b.docx" yields "docx",
        // so both fall through to the txt icon.
        if (mimeType.equals("doc")) {
            myViewHolder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_doc_other));
            myViewHolder.imageView.setImageResource(R.drawable.iv_words);
        } else if (mimeType.equals("pdf")) {
            myViewHolder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_pdf_other));
            myViewHolder.imageView.setImageResource(R.drawable.iv_pdf);
        } else if (mimeType.equals("xml")) {
            myViewHolder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_xml_other));
            myViewHolder.imageView.setImageResource(R.drawable.iv_xml);
        } else if (mimeType.equals("zip")) {
            myViewHolder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_zip_other));
            myViewHolder.imageView.setImageResource(R.drawable.iv_zip);
        } else {
            // Every other extension, txt included, gets the txt icon.
            myViewHolder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_file_txt_other));
            myViewHolder.imageView.setImageResource(R.drawable.iv_txt);
        }

        // A fresh spinner adapter on every bind starts the row at the blank entry again.
        myViewHolder.iv_more.setAdapter(new CustomSpinner(context, categories));
        myViewHolder.iv_more.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posSpinner, long id) {
                // Position 0 is the spinner's own first selection, not a choice.
                if (posSpinner != 0) {
                    // The name is looked up by index: posSpinner 3, for example, gives "Share".
                    onItemClickListenerCheckBox.onItemClickCheckBox(appFile.getFilePath(), position, categories.get(posSpinner).getName());
                    // Back to the blank entry, so choosing the same action again fires again.
                    parent.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Returns the text after the last dot, i.e. the file extension
    public String getFileExtension(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path comes back ("notes" gives "notes");
        // a dot in a folder name counts too, so "a/b.c/file" gives "c/file".
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;
        AppCompatTextView appName, txtSized, txtModifiled;
        Spinner iv_more;

        /**
         * Looks the views up once per holder, so a bind only sets their content.
         */
        MyViewHolder(View view) {
            super(view);
            imageView = (AppCompatImageView) view.findViewById(R.id.photo);
            appName = (AppCompatTextView) view.findViewById(R.id.nameApp);
            txtSized = (AppCompatTextView) view.findViewById(R.id.txtSized);
            txtModifiled = (AppCompatTextView) view.findViewById(R.id.txtModifiled);
            iv_more = (Spinner) view.findViewById(R.id.iv_more);
        }
    }

    /**
     * pos is the adapter index at bind time, and action is one of the names in categories.
     */
    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(String path, int pos, String action);
    }
}
