/*
 * One listener is made per video cell, holding the adapter and that cell's position. A tap
 * serializes the adapter's whole items list to JSON with Gson, starts Video_player_activity with
 * the position and a down value of 1, and then stores the JSON in private preferences.
 */
package app.ads.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;

import com.jaltenor.statussong.video.Video_player_activity;

/**
 * Opens the video player for the tapped item and stores the serialized item list in preferences.
 */
public class VideoItemClickListener implements View.OnClickListener {

    public final VideoFragment.VideoAdapter adapter;
    public final int position;

    public VideoItemClickListener(VideoFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The list is serialized before the launch, so the JSON reflects the items at the moment
        // of the tap.
        String json = new Gson().toJson(adapter.items);

        Intent intent = new Intent(adapter.context, Video_player_activity.class);
        intent.putExtra("pos", position);
        intent.putExtra("down", 1);
        adapter.context.startActivity(intent);

        SharedPreferences prefs = adapter.context.getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MyObject", json);
        // commit writes synchronously, so the JSON is stored when this method returns, even though
        // the write follows the startActivity call.
        editor.commit();
    }
}
