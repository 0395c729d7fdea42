/*
 * Keeps one SoundPool (up to 5 streams on the music stream) and a fixed table of 50 SoundFile
 * slots. createSoundFile loads an asset into the pool and files its wrapper in a free slot.
 * removeSoundFile, removeAllSoundFiles and destroy unload or release pool entries and clear slots.
 * Mute and master volume are only stored here.
 */
package com.master.cooking;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 游戏声音
 *
 */
public class RokonAudio {
	
	/**
	 * Set by each constructor call, so it points to the most recently built instance.
	 */
	public static RokonAudio singleton = null;
	public static final int MAX_STREAMS = 5;
	public static final int MAX_SOUNDS = 50;
	public static boolean mute = false;
	private SoundFile[] sounds = null;
	private SoundPool soundPool = null;
	/**
	 * Loop counter shared by every scanning method.
	 */
	private int index;
	private int freeIndex;
	private float masterVolume;

	public RokonAudio() {
		sounds = new SoundFile[MAX_SOUNDS];
		singleton = this;
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		masterVolume = 1.0f;
	}
	
	public void mute()
	{
	    mute = true;
	}
	
    public void unmute()
    {
        mute = false;
    }
	
	public boolean isMuted()
	{
	    return mute;
	}

	/**
	 * Any exception is swallowed, and the pool reference is nulled either way.
	 */
	public void destroy() {
		try 
        {
		    for(index = 0;index<MAX_SOUNDS;index++)
		    {
		        if(sounds[index] != null)
		            sounds[index].unload();
		    }

			soundPool.release();
		} catch (Exception e) {

		}
		soundPool = null;
	}

	public SoundFile[] getSounds() {
		return sounds;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public SoundFile createSoundFile(Context context, String path)  {
       
        try
        {
            
            int id = soundPool.load(context.getAssets().openFd(path), 0);
		    SoundFile sound = new SoundFile(id);
		    freeIndex = -1;

		    // There is no break, so the highest empty slot wins: with slots 0 and 3 free,
		    // freeIndex ends as 3.
		    for (index = 0; index < MAX_SOUNDS; index++) {
			    if (sounds[index] == null) {
			        freeIndex = index;
			    }
		    }
		    
		    // All 50 slots are taken, so the wrapper is not stored.
		    if (freeIndex == -1) {
		        return null;
		    }

		    sounds[freeIndex] = sound;
		    
		    
            return sound;
        } catch (Exception ex) 
        {
            ex.printStackTrace();
        }
		
		return null;
	}

	public void removeSoundFile(SoundFile sound)
	{
	    // Every slot holding an equal entry is cleared, not just the first.
	    soundPool.unload(sound.getId());

	    for(index = 0;index<MAX_SOUNDS;index++)
	    {
	        if(sounds[index] != null)
	        {
	            if(sounds[index].equals(sound))
	            {
	                sounds[index] = null;
	            }
	        }
	    }
	}

	public void removeAllSoundFiles()
	{
	    for(index = 0;index<MAX_SOUNDS;index++)
	    {
	        sounds[index] = null;
	    }

	    // Releasing frees all loaded sounds, so a fresh pool is made for later loads.
	    soundPool.release();
	    soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public void setMasterVolume(float volume) {
		masterVolume = volume;
	}

	public float getMasterVolume() {
		return masterVolume;
	}
}
