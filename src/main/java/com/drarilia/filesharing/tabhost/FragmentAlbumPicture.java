/*
 * Lists the device's images as albums in a RecyclerView and opens a detail screen for the album
 * tapped. When the view is created, getPhoneAlbums reads the shared image store on the calling
 * thread and groups its rows by bucket name. It then hands the result to a callback that builds
 * adapterAlbum, keeps the same Vector in mAlbums and registers this fragment as the adapter's item
 * listener. onItemClick uses the tapped position to index mAlbums and turns that album's photo
 * paths into AppFile objects for FragmentAlbumDetail.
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

public class FragmentAlbumPicture extends Fragment implements adapterAlbum.OnItemClickListenerCheckBox {
    RecyclerView mListItem;
    OnPhoneImagesObtained onPhoneImagesObtained = null;
    adapterAlbum mAdapter = null;
    /**
     * Starts empty and is replaced in onComplete by the very Vector the adapter shows, so an
     * adapter position indexes the matching album here.
     */
    Vector<PhoneAlbum> mAlbums = new Vector<>();
    /**
     * Set from the host activity in onAttach; stays null when the activity does not implement the
     * interface.
     */
    private OnSelectItemClickListenerShareit clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        mListItem = (RecyclerView) view.findViewById(R.id.rcvAlbum);
        // Keeps this fragment instance across configuration changes, but the framework still calls
        // onCreateView for each new view, so the query runs again each time.
        setRetainInstance(true);
        // getPhoneAlbums calls this synchronously before onCreateView returns, so mListItem is
        // already bound when onComplete runs.
        onPhoneImagesObtained = new OnPhoneImagesObtained() {
            @Override
            public void onComplete(Vector<PhoneAlbum> albums) {
                mAdapter = new adapterAlbum(getActivity(), albums);
                mAlbums = albums;
                // Must come after the adapter is created, because setAlbumItem dereferences
                // mAdapter.
                setAlbumItem();
                mListItem.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mListItem.setLayoutManager(new LinearLayoutManager(getActivity()));
                Log.d("TAG", "onComplete: " + albums.size());
                for (int i = 0; i < albums.size(); i++) {
                    Log.d("TAG", "onComplete: " + albums.get(i).getName());
                }
            }

            // Left empty, so with no images or a null cursor the RecyclerView is given no adapter
            // and shows nothing.
            @Override
            public void onError() {

            }

        };

        getPhoneAlbums(getActivity(), onPhoneImagesObtained);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // A failed cast is caught and only printed, so an activity that does not implement
        // OnSelectItemClickListenerShareit leaves clickListener null instead of crashing the
        // attach.
        try {
            clickListener = (OnSelectItemClickListenerShareit) activity;

        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onAttach(activity);
    }

    public void setAlbumItem() {
        mAdapter.setOnItemClickListenerCheckBox(FragmentAlbumPicture.this);
    }

    /**
     * Builds one PhoneAlbum per distinct bucket display name, in the order buckets first appear in
     * the cursor. For example, rows in buckets Camera, Screenshots, Camera yield two albums:
     * Camera holding two photos and Screenshots one. The cursor is closed before exactly one of
     * onComplete or onError is called.
     */
    public void getPhoneAlbums(Context context, OnPhoneImagesObtained callbacks) {
        final Vector<PhoneAlbum> phone_albums = new Vector<>();
        // Kept in step with phone_albums: a bucket name is added here in the same step as its
        // album, so contains() tells whether that album already exists.
        final Vector<String> albums_names = new Vector<>();
        final String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // No selection and no sort order, so every image row comes back in the provider's default
        // order.
        final Cursor cur = context.getContentResolver().query(images, projection, null, null, null);

        // A count of zero takes the else branch, so onError also covers a device with no images.
        if (cur != null && cur.getCount() > 0) {
            Log.i("DeviceImageManager", " query count=" + cur.getCount());

            if (cur.moveToFirst()) {
                String bucketName;
                String data;
                String imageId;
                // Column indexes are looked up once, before the loop, because they are the same
                // for every row.
                int bucketNameColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int imageUriColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                int imageIdColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);


                do {
                    // Get the field values
                    bucketName = cur.getString(bucketNameColumn);
                    data = cur.getString(imageUriColumn);
                    imageId = cur.getString(imageIdColumn);

                    PhonePhoto image = new PhonePhoto();
                    image.setAlbumName(bucketName);
                    image.setPhotoUri(data);
                    image.setId(Integer.valueOf(imageId));
                    // Add to an existing album or create a new PhoneAlbum
                    if (albums_names.contains(bucketName)) {
                        // Linear scan for the album whose name equals this bucket; break stops at
                        // the first match.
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
                        // The first photo seen for a bucket supplies the album's id and its cover
                        // path.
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
        // Each photo path of the tapped album becomes an AppFile; the ArrayList travels in the
        // Bundle as a Serializable.
        ArrayList<Object> lvData = new ArrayList<>();
        for (int i = 0; i < mAlbums.get(position).getAlbumPhotos().size(); i++) {
            AppFile appFile = new AppFile();
            appFile.setFilePath(mAlbums.get(position).getAlbumPhotos().get(i).getPhotoUri());
            lvData.add(appFile);
        }
        Fragment newFragment = new FragmentAlbumDetail();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putSerializable("keyObjectImage", lvData);
        // The receiving fragment gets the path list and the album position through these two
        // argument keys, spelled exactly as here.
        bundle.putInt("postiont", position);
        newFragment.setArguments(bundle);
        // Replace whatever is in the content2 container with this fragment,
        // and add the transaction to the back stack
        transaction.replace(R.id.content2, newFragment);
        // The back-stack entry lets the back button return to this album list.
        transaction.addToBackStack("FragmentAlbumDetail");
// Commit the transaction
        transaction.commit();

    }
}
