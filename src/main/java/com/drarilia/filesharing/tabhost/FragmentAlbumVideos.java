/*
 * Lists the device's videos as albums in a RecyclerView and opens a detail screen for the album
 * tapped. When the view is created, getPhoneAlbums reads the shared video store on the calling
 * thread and groups rows by bucket name into PhoneAlbum objects holding PhonePhoto entries. A
 * callback then builds adapterAlbum, keeps the same Vector in mAlbums and registers this fragment
 * for item clicks. onItemClick maps the tapped position back to mAlbums and passes that album's
 * file paths as AppFile objects to FragmentAlbumVideosDetail.
 */
package com.drarilia.filesharing.tabhost;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.query_file.model.AppFile;
import com.drarilia.filesharing.tabhost.adapter.adapterAlbum;
import com.drarilia.filesharing.ui.transfer.OnSelectItemClickListenerShareit;

import java.util.ArrayList;
import java.util.Vector;

public class FragmentAlbumVideos extends Fragment implements adapterAlbum.OnItemClickListenerCheckBox {
    RecyclerView mListItem;
    OnPhoneImagesObtained onPhoneImagesObtained = null;
    adapterAlbum mAdapter = null;
    /**
     * Replaced in onComplete by the Vector given to the adapter, which keeps adapter positions and
     * indexes here aligned.
     */
    Vector<PhoneAlbum> mAlbums = new Vector<>();
    /**
     * Filled by onAttach only when the host activity implements the interface; otherwise null.
     */
    private OnSelectItemClickListenerShareit clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_video, container, false);
        mListItem = (RecyclerView) view.findViewById(R.id.rcvAlbum);
        // The retained instance survives configuration changes, yet onCreateView still runs for
        // each new view and repeats the video query.
        setRetainInstance(true);
        // Invoked synchronously from getPhoneAlbums, so the RecyclerView found above is ready when
        // onComplete runs.
        onPhoneImagesObtained = new OnPhoneImagesObtained() {
            @Override
            public void onComplete(Vector<PhoneAlbum> albums) {
                mAdapter = new adapterAlbum(getActivity(), albums);
                mAlbums = albums;
                // Needs mAdapter set first, since setAlbumItem calls a method on it.
                setAlbumItem();
                mListItem.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mListItem.setLayoutManager(new LinearLayoutManager(getActivity()));
                Log.d("TAG", "onComplete: " + albums.size());
                for (int i = 0; i < albums.size(); i++) {
                    Log.d("TAG", "onComplete: " + albums.get(i).getName());
                }
            }

            // Empty, so a null or empty cursor leaves the list without an adapter.
            @Override
            public void onError() {

            }

        };
        getPhoneAlbums(getActivity(), onPhoneImagesObtained);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Any failure of the cast is printed and swallowed, leaving clickListener null.
        try {
            clickListener = (OnSelectItemClickListenerShareit) activity;

        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onAttach(activity);
    }

    public void setAlbumItem() {
        mAdapter.setOnItemClickListenerCheckBox(FragmentAlbumVideos.this);
    }

    /**
     * Groups every video row by bucket display name: a new bucket creates an album, and a repeated
     * bucket appends to the existing one. For example, rows in Movies, Camera, Movies give two
     * albums, Movies with two entries. Videos are stored as PhonePhoto objects, so the shared
     * adapterAlbum can show them.
     */
    public void getPhoneAlbums(Context context, OnPhoneImagesObtained callbacks) {
        final Vector<PhoneAlbum> phone_albums = new Vector<>();
        // Mirrors phone_albums name by name, letting contains() decide between appending and
        // creating.
        final Vector<String> albums_names = new Vector<>();
        final String[] projection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        final Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final Cursor cur = context.getContentResolver().query(images, projection, null, null, null);

        // A zero count goes to the else branch, so having no videos is reported through onError.
        if (cur != null && cur.getCount() > 0) {
            Log.i("DeviceImageManager", " query count=" + cur.getCount());

            if (cur.moveToFirst()) {
                String bucketName;
                String data;
                String imageId;
                // Indexes are resolved once before the loop, since every row shares the same
                // columns.
                int bucketNameColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int imageUriColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);
                int imageIdColumn = cur.getColumnIndex(MediaStore.Video.Media._ID);


                do {
                    // Get the field values
                    bucketName = cur.getString(bucketNameColumn);
                    data = cur.getString(imageUriColumn);
                    imageId = cur.getString(imageIdColumn);

                    PhonePhoto image = new PhonePhoto();
                    image.setAlbumName(bucketName);
                    image.setPhotoUri(data);
                    // The _ID string is parsed into an int for the entry's id.
                    image.setId(Integer.valueOf(imageId));
                    // Add to an existing album or create a new PhoneAlbum
                    if (albums_names.contains(bucketName)) {
                        // Walks the albums until the name matches, then stops at that first match.
                        for (PhoneAlbum album : phone_albums) {
                            if (album.getName().equals(bucketName)) {
                                album.getAlbumPhotos().add(image);
                                Log.i("DeviceImageManager", "A photo was added to album => " + bucketName);
                                break;
                            }
                        }

                    } else {
                        PhoneAlbum makeAlbum = new PhoneAlbum();
                        Log.i("DeviceImageManager", "A new album was created => " + bucketName);
                        // The first video of a bucket becomes the album's id and cover path.
                        makeAlbum.setId(image.getId());
                        makeAlbum.setName(bucketName);
                        makeAlbum.setCoverUri(image.getPhotoUri());
                        makeAlbum.getAlbumPhotos().add(image);
                        Log.i("DeviceImageManager", "A photo was added to album => " + bucketName);
                        phone_albums.add(makeAlbum);
                        albums_names.add(bucketName);
                    }
                } while (cur.moveToNext());
            }

            // The cursor is released before the callback runs the UI setup.
            cur.close();
            callbacks.onComplete(phone_albums);
        } else {
            // An empty cursor is still open.
            if (cur != null) {
                cur.close();
            }
            callbacks.onError();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Converts the tapped album's paths into AppFile objects in a Serializable ArrayList.
        ArrayList<Object> lvData = new ArrayList<>();
        for (int i = 0; i < mAlbums.get(position).getAlbumPhotos().size(); i++) {
            AppFile appFile = new AppFile();
            appFile.setFilePath(mAlbums.get(position).getAlbumPhotos().get(i).getPhotoUri());
            lvData.add(appFile);
        }
        Fragment newFragment = new FragmentAlbumVideosDetail();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The detail fragment receives the list under this key and the position under "postiont".
        bundle.putSerializable("keyObjectVideos", lvData);
        bundle.putInt("postiont", position);
        newFragment.setArguments(bundle);
        // The detail view replaces whatever occupies the content4 container.
        transaction.replace(R.id.content4, newFragment);
        // Adding to the back stack lets the back button restore the album list.
        transaction.addToBackStack("FragmentAlbumDetail");
// Commit the transaction
        transaction.commit();
    }
}
