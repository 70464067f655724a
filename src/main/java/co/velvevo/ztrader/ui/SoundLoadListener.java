/*
 * Plays the loaded sample once when the SoundPool from playChatSound finishes loading: equal left
 * and right volume, priority 1, no loop, normal rate.
 */
package co.velvevo.ztrader.ui;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
	final SoundPool pool;
	final int soundId;
	final int volume;
	final ChatFragment chat;

	SoundLoadListener(ChatFragment chat, SoundPool pool, int soundId, int volume)
	{
		this.chat = chat;
		this.pool = pool;
		this.soundId = soundId;
		this.volume = volume;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status)
	{
		this.pool.play(soundId, volume, volume, 1, 0, 1f);
	}
}
