/*
 * Handles a tap on a grid thumbnail: it serializes the adapter's whole video list to JSON, starts
 * the player activity with the tapped position, then stores that JSON in private shared
 * preferences.
 */
package app.ads.picture;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.jaltenor.statussong.video.Video_player_activity;

public class PlayClickListener implements View.OnClickListener {
    public final VideoListFragment.VideoAdapter adapter;
    public final int position;

    public PlayClickListener(VideoListFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The whole list is serialized, not just the tapped entry, so the "pos" extra indexes into
        // it.
        String json = new com.google.gson.Gson().toJson(adapter.videos);
        Intent intent = new Intent(adapter.activity, Video_player_activity.class);
        intent.putExtra("pos", position);
        intent.putExtra("down", 3);
        // The preferences are written after startActivity, but commit() writes synchronously, so
        // the stored list is in place before this handler returns.
        adapter.activity.startActivity(intent);
        SharedPreferences sharedPref = adapter.activity
                .getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = sharedPref.edit();
        editors.putString("MyObject", json);
        editors.commit();
    }
}
