/*
 * Feeds the list of VideoList.Datum items to a RecyclerView in which each row fills the parent.
 * Binding a row attaches fresh download, share, WhatsApp-share and play/pause listeners carrying
 * the row's holder, position and item, then sets the title. The static downloadFlag of
 * Video_player_activity decides which file name is checked on disk, whether the download button
 * and progress indicator show, and whether the thumbnail comes from the thumb or the video path.
 * All click handling is done by those listener classes through the shared VideoItemListener.
 */
package app.videoplayer;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.video.Video_player_activity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<VideoList.Datum> items;
    public VideoItemListener listener;
    /**
     * The public Downloads directory, read once when the adapter is created; rows look for
     * existing files in its appFolderName subfolder.
     */
    public File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    public VideoAdapter(Context context, ArrayList<VideoList.Datum> items, VideoItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it gets explicit MATCH_PARENT layout params
        // next, making each item as wide and tall as the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        VideoList.Datum item = items.get(position);
        // New listeners are created on every bind, so a recycled holder drops the ones tied to its
        // previous item and position.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(holder,listener,position,item));
        holder.shareButton.setOnClickListener(new ShareClickListener(holder,listener,position,item));
        holder.whatsappButton.setOnClickListener(new ShareOtherClickListener(holder,listener,position,item));
        holder.playPauseButton.setOnClickListener(new PlayPauseClickListener(holder, listener, position, item));
        holder.title.setText(item.title);
        holder.playPauseButton.setVisibility(View.GONE);
        String text = item.title;
        text = Video_player_activity.downloadFlag == 1 ? text + ".mp4" : new File(item.video).getName();
        final File alrady_exit = new File(downloadDir + "/" + MainActivity.appFolderName + "/" + text);
        Log.e("vvvv....", "....onb....alrady_exit.exists() :::: " + alrady_exit.exists());
        // The download button is hidden when a file with the expected name already exists in the
        // app folder: title plus ".mp4" for flag 1, otherwise the file name of the video path.
        if (alrady_exit.exists()) {
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
        }

        // These flag checks run after the existence check and override it. With 2, the download
        // button is always hidden. With 2 or 3, the progress indicator is hidden and Glide loads
        // the video path into the thumbnail. For any other flag the thumb URL is loaded, and the
        // indicator stays visible as the holder set it.
        if (Video_player_activity.downloadFlag == 2) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressIndicator.setVisibility(View.GONE);
            Glide.with(context).load(item.video).into(holder.thumbnail);
        } else if (Video_player_activity.downloadFlag == 3) {
            holder.progressIndicator.setVisibility(View.GONE);
            Glide.with(context).load(item.video).into(holder.thumbnail);
        } else {
            Glide.with(context).load(item.thumb).into(holder.thumbnail);
        }
    }


    /**
     * A marker interface with no methods; the click listeners cast it to
     * Video_player_activity.ItemHandler to reach the activity.
     */
    public interface VideoItemListener {
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail, downloadButton, shareButton, whatsappButton, playPauseButton;
        public AVLoadingIndicatorView progressIndicator;

        public VideoViewHolder(View itemView) {
            super(itemView);
            PlayerView exoPlayerView = itemView.findViewById(R.id.exoplayerView);
            title = this.itemView.findViewById(R.id.tv);
            thumbnail = this.itemView.findViewById(R.id.iv_pic);
            downloadButton = this.itemView.findViewById(R.id.iv_down);
            shareButton = this.itemView.findViewById(R.id.iv_share);
            whatsappButton = this.itemView.findViewById(R.id.iv_wp_share);
            progressIndicator = this.itemView.findViewById(R.id.progrress);
            playPauseButton = itemView.findViewById(R.id.playpause);
            // Every new holder starts with the play/pause button hidden and the progress indicator
            // shown; binding may then hide the indicator.
            playPauseButton.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }


}
