/*
 * Lists alarm sounds in a RecyclerView, where the user can preview one sound at a time and pick
 * one. The title and play icon of each row toggle a preview through one shared MediaPlayer.
 * oldPlayingPosition records which row is playing, so starting another row first clears the old
 * row's flag and icon. Rows are redrawn with notifyItemChanged(pos, true); that non-empty payload
 * updates the text and icons but keeps the click listeners already set. Picking a row saves its
 * index to preferences and finishes the host screen, which must be an AppSoundActivity.
 */
package com.prinofen.donttouch.phoneprotect.antitheft.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinofen.donttouch.phoneprotect.antitheft.R;
import com.prinofen.donttouch.phoneprotect.antitheft.activity.AppSoundActivity;
import com.prinofen.donttouch.phoneprotect.antitheft.model.AppSound;
import com.prinofen.donttouch.phoneprotect.antitheft.util.AppConstant;
import com.prinofen.donttouch.phoneprotect.antitheft.util.MySharedPreferences;

import java.util.List;

public class AppSoundAdapter extends RecyclerView.Adapter<AppSoundAdapter.MyViewHolder> {

    public Context mContext;
    public List<AppSound> data;
    /**
     * One player shared by all rows; it is null when nothing plays and is replaced on each
     * playSong call.
     */
    private MediaPlayer mp;
    /**
     * Index of the row whose preview is playing, or -1 for none; both the click listener and the
     * completion callback read and clear it.
     */
    public int oldPlayingPosition = -1;

    public AppSoundAdapter(Context context, List<AppSound> data) {
        this.data = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.item_app_sound, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    /**
     * RecyclerView always calls this three-argument form, and the super call only reaches the
     * empty two-argument overload, so all binding is done here.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {

        super.onBindViewHolder(holder, position, payloads);
        holder.textViewTitle.setText(data.get(position).getTitle());

        // Both branches use white for the text, so only the label differs: applied versus apply.
        if (data.get(position).isActive()) {
            holder.textViewActive.setText(mContext.getResources().getString(R.string.applied));
            holder.textViewActive.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.textViewActive.setText(mContext.getResources().getString(R.string.apply));
            holder.textViewActive.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        if (data.get(position).isPlaying()) {
            holder.imageViewPlay.setImageResource(R.drawable.ic_pause);
        } else {
            holder.imageViewPlay.setImageResource(R.drawable.ic_play_arrow);
        }

        // A full bind has an empty payload list, so listeners are attached only then; a partial
        // redraw from notifyItemChanged(pos, true) keeps the listeners that capture this row's
        // position.
        if (payloads.size() == 0) {
            holder.textViewTitle.setOnClickListener(new MyClickListener(position));
            holder.imageViewPlay.setOnClickListener(new MyClickListener(position));
            holder.textViewActive.setOnClickListener(new SelectClickListener(position));
        }
    }

    /**
     * Called when leaving the screen so that a preview stops with it.
     */
    public void onBackPressed() {

        stopSong();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, textViewActive;
        ImageView imageViewPlay;

        public MyViewHolder(View v) {
            super(v);

            textViewTitle = v.findViewById(R.id.textViewTitle);
            textViewActive = v.findViewById(R.id.textViewActive);
            imageViewPlay = v.findViewById(R.id.imageViewPlay);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A previous player is stopped and released first, also when its sound has already finished.
     */
    public void playSong(int soundResID) {

        if (mp != null) {
            stopSong();
        }
        // MediaPlayer.create prepares the player from a raw resource ID, so start can follow at
        // once.
        mp = MediaPlayer.create(mContext, soundResID);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // When a sound ends by itself, its row goes back to the play icon. For example, if
                // row 2's preview finishes, row 2's flag is cleared, the row is redrawn and the
                // tracker returns to -1.
                if (oldPlayingPosition != -1) {
                    data.get(oldPlayingPosition).setPlaying(false);
                    notifyItemChanged(oldPlayingPosition, true);
                    oldPlayingPosition = -1;
                }
            }
        });
        mp.start();

    }

    /**
     * Sets the field to null after release so that the next playSong makes a new player; errors
     * during teardown are only logged.
     */
    public void stopSong() {

        if (mp != null) {
            try {
                mp.reset();
                mp.stop();
                mp.release();
                mp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the preview of the row whose position was captured at full bind.
     */
    class MyClickListener implements View.OnClickListener {

        private int pos;
        private boolean isPlaying;

        MyClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {

            // reset old playing
            if (oldPlayingPosition != -1 && oldPlayingPosition != pos) {
                data.get(oldPlayingPosition).setPlaying(false);
                notifyItemChanged(oldPlayingPosition, true);
                oldPlayingPosition = -1;
            }

            // A row that is not playing starts and becomes the tracked row, and playSong stops any
            // earlier player itself; tapping the playing row again stops it.
            if (!data.get(pos).isPlaying()) {
                data.get(pos).setPlaying(true);
                oldPlayingPosition = pos;
                playSong(data.get(pos).getResID());
                isPlaying = true;
            } else {
                data.get(pos).setPlaying(false);
                stopSong();
                isPlaying = false;
            }
            // Redraws the tapped row with a payload so that its icon follows the new flag.
            notifyItemChanged(pos, true);
        }
    }

    /**
     * Applies the chosen sound: it stores the row index under PRE_SOUND_INDEX and closes the
     * screen. mContext must be the AppSoundActivity, or the cast throws ClassCastException.
     */
    class SelectClickListener implements View.OnClickListener {

        private int pos;

        SelectClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            data.get(pos).setPlaying(false);
            // The screen closes here, so a preview must not keep sounding.
            stopSong();

            MySharedPreferences.saveIntToPreference(mContext, AppConstant.PRE_SOUND_INDEX, pos);
            ((AppSoundActivity) mContext).finish();

        }
    }

}
