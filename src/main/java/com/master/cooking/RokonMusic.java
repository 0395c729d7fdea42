/*
 * Keeps at most one MediaPlayer in a static field and plays asset files through it. play(context,
 * path, loop) first releases any current player, then opens the asset, prepares and starts a new
 * player; on any failure it releases that half-built player, so the field goes back to null. Every
 * other call acts only when a player exists.
 */
package com.master.cooking;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * The one music track, played from the assets. Every call is safe without a player.
 */
public class RokonMusic {

	private static MediaPlayer mediaPlayer;

	public static void play(Context context, String path, boolean loop) {
		releasePlayer();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			MediaPlayer player = new MediaPlayer();
			// Stored before setDataSource so that if a later step throws, releasePlayer in the
			// catch frees this player too.
			mediaPlayer = player;
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setLooping(loop);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayer();
		}
	}

	public static void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public static void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public static void onPause() {
		pause();
	}

	public static void onResume() {
		play();
	}

	public static void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	public static void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
}
