/*
 * Builds a two-column grid of the image files found in the app's wallpaper folder under the public
 * Downloads directory. onCreateView lists that folder, sorts it newest first with
 * LastModifiedComparator and keeps only image extensions. It then either shows the "No Image!"
 * text or attaches a PictureAdapter. The adapter stores the list in a static field; the click
 * listeners it creates for each row read that field by position, and DeletePictureListener removes
 * entries from it.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;

import app.common.ui.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A {@link Fragment} that shows the downloaded pictures in a grid.
 */
public class PictureGalleryFragment extends Fragment {

    //in this fragment we have to show more button for share and delete options
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TextView emptyText;
    /**
     * Replaced by the filtered list on each onCreateView.
     */
    public ArrayList<File> pictures = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.frg_video_pic, container, false);
        emptyText = view.findViewById(R.id.tv_no);
        recyclerView = view.findViewById(R.id.pv_recyclerView);
        layoutManager = new GridLayoutManager(MainActivity.instance, 2);
        recyclerView.setLayoutManager(layoutManager);

        String file_name = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName + "/" + MainActivity.wallpaperFolderName;
        File dir_file = new File(file_name);
        ArrayList<File> dir_list = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be listed; the list then
        // stays empty and the empty text is shown.
        File[] listFile = dir_file.listFiles();
        if (listFile != null) {
            // Sorting before filtering keeps the filtered list in newest-first order.
            Arrays.sort(listFile, new LastModifiedComparator(this));
            for (File listFile1 : listFile) {
                // The suffix tests are case-sensitive, so only these six spellings match; a name
                // ending in ".Jpg" is left out.
                if (listFile1.getName().endsWith(".jpg") || listFile1.getName().endsWith(".JPG") || listFile1.getName().endsWith(".png") || listFile1.getName().endsWith(".PNG") || listFile1.getName().endsWith(".jpeg") || listFile1.getName().endsWith(".JPEG")) {
                    // contains uses File.equals, which compares paths, so each file is added once.
                    if (!dir_list.contains(listFile1)) {
                        dir_list.add(listFile1);
                    }
                }
            }
        }

        pictures = dir_list;

        // With no pictures no adapter is set, so the grid stays empty under the message.
        if (pictures.isEmpty()) { //If Picture List is empty
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Image!");
        } else {
            PictureAdapter adapter = new PictureAdapter(pictures, MainActivity.instance);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * Picture list adapter class to show pictures
     */
    public static class PictureAdapter extends RecyclerView.Adapter {

        /**
         * Static and shared by every adapter instance: each constructor call replaces it, and the
         * row listeners index into it.
         */
        public static ArrayList<File> pictures;
        public Activity activity;

        public PictureAdapter(ArrayList<File> pictures, Activity activity) {
            PictureAdapter.pictures = pictures;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            @SuppressLint("InflateParams") View itemView = MediaUtils.inflate(parent, R.layout.item_down_pic, parent, false);
            return new PictureViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PictureViewHolder viewHolder = (PictureViewHolder) holder;

            File file[] = new File[1];
            file[0] = pictures.get(position);
            // Glide loads the thumbnail asynchronously from the absolute path.
            Glide.with(activity).load(file[0].getAbsolutePath()).into(viewHolder.thumbnail);

            // Both listeners capture the bind-time position, which notifyDataSetChanged refreshes
            // after a delete.
            viewHolder.thumbnail.setOnClickListener(new OpenPictureClickListener(this, position));
            viewHolder.moreButton.setOnClickListener(new PictureMenuClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        /**
         * Recycler View holder
         */
        public class PictureViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView moreButton;

            public PictureViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail);
                moreButton = view.findViewById(R.id.more);
            }
        }
    }
}
