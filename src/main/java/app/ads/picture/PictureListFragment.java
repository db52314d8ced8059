/*
 * Lists image files from the status folder under external storage as a two-column grid. Each cell
 * offers to save the picture into a folder under Downloads or, once a same-named copy exists
 * there, to share that copy. The folder is scanned once per view creation, and an empty result
 * shows a text instead of setting an adapter. PictureAdapter keeps the list in a static field that
 * PictureClickListener reads by position. It also supplies copyFile, which SaveClickListener
 * calls. onResume rebinds the cells so the save or share choice follows the file system.
 */
package app.ads.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import app.common.ui.util.MediaUtils;

public class PictureListFragment extends Fragment
{
	public RecyclerView recyclerView;
	public RecyclerView.LayoutManager layoutManager;
	public ArrayList<File> files = new ArrayList<>();
	public TextView emptyText;
	public PictureAdapter adapter;
	public static String statusFolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.frg_video_pic, container, false);

		// statusFolder is static and is reassigned each time the view is created.
		statusFolder = Environment.getExternalStorageDirectory() .getAbsolutePath() + "/WhatsApp/Media/.Statuses";
		emptyText = (TextView) rootView.findViewById(R.id.tv_no);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.pv_recyclerView);
		layoutManager = new GridLayoutManager(MainActivity.instance, 2);
		recyclerView.setLayoutManager(layoutManager);
		File directory = new File(statusFolder);
		ArrayList<File> list = new ArrayList<>();
		// listFiles returns null when the path is not a directory or cannot be read; in that case
		// the list stays empty.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				// Only these six exact suffixes match, so a mixed-case name such as a.Jpg is
				// skipped.
				if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG")) || file.getName().endsWith(".png")
						|| file.getName().endsWith(".PNG") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".JPEG")) {
					// File equality compares paths, so this drops repeated entries for the same
					// path.
					if (!list.contains(file)) {
						list.add(file);
					}
				}
			}
		}
		// The local array named files shadows the field above, so the field is assigned from list
		// here.
		this.files = list;

		// With no images no adapter is set, and onResume then skips the refresh.
		if (list.isEmpty())
		{
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("No Image !");
		}
		else
		{
			adapter = new PictureAdapter(this.files, MainActivity.instance);
			recyclerView.setAdapter(adapter);
		}

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Rebinding makes each cell check again whether its saved copy exists. A picture saved
		// while another screen was in front then shows share instead of save.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public static class PictureAdapter extends RecyclerView.Adapter
	{
		/**
		 * Because this field is static, every PictureAdapter shares one list, and each constructor
		 * call replaces it.
		 */
		public static ArrayList<File> files;
		public Activity activity;

		public class PictureViewHolder extends RecyclerView.ViewHolder
		{
			public ImageView thumbnail;
			public ImageView shareButton;
			public ImageView saveButton;

			public PictureViewHolder(View v)
			{
				super(v);
				// Setting Thumbnail in ImageView
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				// Save button
				saveButton = (ImageView) v.findViewById(R.id.save);
				//Share Image
				shareButton = (ImageView) v.findViewById(R.id.share);
			}
		}

		/**
		 * Creates missing parent folders and an empty target first, then copies the whole source
		 * through file channels. It asks the media scanner to index the copy and rethrows any
		 * failure from the copy to the caller.
		 */
		public void copyFile(File sourceFile, File destFile, Activity activity) throws IOException
		{
			Log.e("kkkkkk.......", ".....pic_copyFile.....file :" + sourceFile + "\n....file2 : " + destFile);
			if (!destFile.getParentFile().exists())
				destFile.getParentFile().mkdirs();

			if (!destFile.exists()) {
				destFile.createNewFile();
			}

			// Exceptions after this point are printed and rethrown, and the target is removed, so a
			// failed copy leaves no file that would show as saved.
			FileChannel source = null;
			try {
				source = new FileInputStream(sourceFile).getChannel();
				FileChannel destination = new FileOutputStream(destFile).getChannel();
				try {
					// Transfers sourceFile.length() bytes into the destination from position 0.
					// The scan broadcast is sent only if the transfer returns without throwing.
					destination.transferFrom(source, 0, sourceFile.length());

					//To Scane Over Media Store...
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(destFile);
					mediaScanIntent.setData(contentUri);
					activity.sendBroadcast(mediaScanIntent);
				} finally {
					// This inner finally closes the output channel before the outer catch deletes
					// the target, whether or not the transfer failed.
					destination.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				destFile.delete();
				throw e;
			} finally {
				if (source != null) {
					source.close();
				}
			}
		}

		@Override
		public int getItemCount()
		{
			// Because files is static, the count reflects the list of the most recently built
			// adapter.
			return files.size();
		}

		public PictureAdapter(ArrayList<File> files, Activity activity)
		{
			PictureAdapter.files = files;
			this.activity = activity;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			return new PictureViewHolder(MediaUtils.inflate(viewGroup, R.layout.item_wp_pic, viewGroup, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int j)
		{
			PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
			// A one-element array lets SaveClickListener read and replace this cell's file
			// reference.
			final File[] finalFile = new File[1];
			finalFile[0] = files.get(j);
			Glide.with(activity).load(finalFile[0].getAbsolutePath()).into(pictureViewHolder.thumbnail);

			// Setting Click Event
			pictureViewHolder.thumbnail.setOnClickListener(new PictureClickListener(this, j));
			String fileNameFinal =  files.get(j).getName();
			// This is the expected saved copy: Downloads, then the app folder, then the wallpaper
			// folder, using the source's file name.
			File alrady_exit = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName + "/" + MainActivity.wallpaperFolderName, fileNameFinal);

			// When logExists reports the copy exists, only share is shown; otherwise only save is
			// shown. The two buttons are never visible together.
			if (MediaUtils.logExists(alrady_exit, MediaUtils.newBuilder("........alrady_exit.exists() :::: "), "vvvv....")) {
				pictureViewHolder.saveButton.setVisibility(View.GONE);
				pictureViewHolder.shareButton.setVisibility(View.VISIBLE);
			} else {
				pictureViewHolder.saveButton.setVisibility(View.VISIBLE);
				pictureViewHolder.shareButton.setVisibility(View.GONE);
			}

			// Share Image on Click Event
			pictureViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, alrady_exit));
			// Save Image on Click Event
			pictureViewHolder.saveButton.setOnClickListener(new SaveClickListener(this, finalFile));
		}
	}

}
