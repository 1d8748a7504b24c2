/*
 * Plays MIDI clips cut from one shared byte buffer and keeps a small cache of prepared players.
 * initSoundBuffer must run first: it fills soundBuffer and records each clip's type and start
 * offset in soundMetaData. play stops the current sound, reuses the cached player for the clip
 * index or builds one from its slice, moves that entry to the cache's tail and starts it. The
 * constructor starts a worker that, every GC_TIME milliseconds until MGCanvas reports quit, closes
 * the oldest cached player while more than three are held.
 */
package com.mg.lib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MGSoundAdvance implements Runnable {
	public static final int SOUND_TYPE_TONE=0;
	public static final int SOUND_TYPE_WAV=1;
	public static final int SOUND_TYPE_MID=2;
	public static final int SOUND_TYPE_SPF=3;
	
	public static final int MAX_VOL=100;
	public static final int MAX_LOOP_TIME=200;

	public static final int GC_TIME=1000;
	

	/**
	 * Three parallel vectors indexed by V_NAME, V_PLAYER and V_BAIS; position i in each belongs to
	 * the same clip, so every add or remove touches all three, under a lock on soundStore.
	 */
	public Vector [] soundStore=new Vector[TOTAL_V];
	
	public static final int V_NAME=0;
	public static final int V_PLAYER=1;
	public static final int V_BAIS=2;
	public static byte[] soundBuffer;
	/**
	 * Row i holds clip i's type in column 0 and its start offset in column 1; the extra last row
	 * holds the buffer's end, so a clip's length is the next row's offset minus its own.
	 */
	public static int[][] soundMetaData;
	public static final int TOTAL_V=3;
	/**
	 * Static, so the playing sound is shared by all instances; stop clears both fields.
	 */
	public static Object activeSoundPlayer=null;
	public static int activeSoundType=-1;
	public String tempfile="";
	
	public MGSoundAdvance() {
		for(int i=0;i<soundStore.length;i++)
			soundStore[i]=new Vector();
		worker=new Thread(this);
		worker.start();
	}
	/**
	 * Evicts at most one entry per call, the oldest at the head, and only when more than three are
	 * cached; the player is closed after the lock is released, so slow media calls do not hold up
	 * play.
	 */
	private void FIFO() 
	{
		Player player=null;
		ByteArrayInputStream bai=null;

		synchronized (soundStore)
		{
			if(soundStore[V_NAME].size()>3&&soundStore[V_PLAYER].size()>3) 
			{
				player=(Player)soundStore[V_PLAYER].firstElement();
				bai=(ByteArrayInputStream)soundStore[V_BAIS].firstElement();

				soundStore[V_PLAYER].removeElementAt(0);

				soundStore[V_NAME].removeElementAt(0);
				soundStore[V_BAIS].removeElementAt(0);

			}
		}
		if(player!=null)
		{
			player.deallocate();
			player.close();
		}
		if(bai!=null)
		{
			try
			{
				bai.close();
			}
			catch(Exception e){}		
		}
	}
	private Thread worker;
	private void addBack(Object player,String name,ByteArrayInputStream bais)
	{
		soundStore[V_PLAYER].addElement(player);
		soundStore[V_NAME].addElement(name);
		soundStore[V_BAIS].addElement(bais);	
	}
	public void run() 
	{
		while(!MGCanvas.isQuit())
		{
			try
			{

				FIFO();

				Thread.sleep(GC_TIME);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			      
		}		
	}
	public void play(int ind,int loopTime,int vol)
	{
		// A zero or negative volume plays nothing; loop counts outside 1..200 become 200, so 0
		// gives 200.
		if(vol<=0) return;
		if(vol>MAX_VOL) vol=MAX_VOL;
		if(loopTime<=0||loopTime>MAX_LOOP_TIME) loopTime=MAX_LOOP_TIME;

		try
		{
			stop();			

			String rawName;
			int i,size;
			boolean found;
			Object storedName;
			Player player;
			// Cache entries are keyed by the clip index as a decimal string.
			rawName=Integer.toString(ind);
			
			storedName=null;
			activeSoundType=soundMetaData[ind][V_NAME];
			// the lookup and the taking of a stored player are one step: FIFO may not evict in between
			synchronized(soundStore)
			{
				size=soundStore[V_NAME].size();
				for(i=0;i<size;i++)
				{
					found=((String)soundStore[V_NAME].elementAt(i)).equals(rawName);
					if(found)
					{
						storedName=soundStore[V_NAME].elementAt(i);
						break;
					}			
				}			
				
				activeSoundType=soundMetaData[ind][V_NAME];

				ByteArrayInputStream bai=null;
				if(storedName==null)
				{
					switch(activeSoundType)
					{
					case SOUND_TYPE_MID:	
						int begin=soundMetaData[ind][1];	
						// The clip runs from its offset to the next row's offset, e.g. offsets 100
						// and 150 give a 50-byte stream.
						int length=soundMetaData[ind+1][1]-begin;
						bai=new ByteArrayInputStream(soundBuffer,begin,length);
						player=Manager.createPlayer(bai, "audio/midi");	
						player.realize();
						player.prefetch();
						activeSoundPlayer=player;
						break;
					// Only MIDI clips can be played; other types throw into the catch below, so
					// nothing plays.
					default:throw (new Exception("Unsupport Type"));
					}
				}	
				if(storedName!=null) 
				{
					int indexOf=soundStore[V_NAME].indexOf(storedName);
					switch(activeSoundType)
					{
					case SOUND_TYPE_MID:	
						activeSoundPlayer=soundStore[V_PLAYER].elementAt(indexOf);
						bai=(ByteArrayInputStream)soundStore[V_BAIS].elementAt(indexOf);

						// The found entry is removed here and appended again by addBack, so
						// recently played clips sit at the tail, farthest from FIFO's eviction.
						soundStore[V_NAME].removeElementAt(indexOf);
						soundStore[V_PLAYER].removeElementAt(indexOf);
						soundStore[V_BAIS].removeElementAt(indexOf);
						break;
					default:throw (new Exception("Unsupport Type"));
					}
				}
				addBack(activeSoundPlayer,rawName,bai);
			
			}
			switch(activeSoundType)
			{
				case SOUND_TYPE_MID:	
					
					player=(Player)activeSoundPlayer;
					try {
						// Rewinds a reused player; a failure here is ignored.
						player.setMediaTime(0);
					} catch (Exception e) {
					}
					player.setLoopCount(loopTime);
					VolumeControl vc=(VolumeControl)player.getControl("VolumeControl");	
					vc.setLevel(vol);
					player.start();

					break;
			}
			

		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	public void stop()
	{
		try
		{
			switch(activeSoundType)
			{
				case SOUND_TYPE_MID:	
					((Player)activeSoundPlayer).stop();
					activeSoundType=-1;
					break;
			}
		}
		catch(Exception e){}	
		// Runs whether or not stopping succeeded, so the active sound is always forgotten.
		activeSoundPlayer=null;
		activeSoundType=-1;


	}
	public static void initSoundBuffer(String file)
	{
		try
		{
			InputStream ins=new Object().getClass().getResourceAsStream(file);	
			int size,typeID,length=0,index;
			int totalSize;
			int copySize;
			size=MGCanvas.getSpecUnitData(ins);
			// column 0: sound type, column 1: start offset in soundBuffer
			soundMetaData=new int[size+1][2];			
			
			// Offsets are a running sum of lengths: lengths 100 and 50 give offsets 0, 100, 150
			// and a 150-byte buffer.
			soundMetaData[index=0][1]=0;
			
			for(index=1;index<=size;index++)
			{
				typeID=MGCanvas.getSpecUnitData(ins);
				length=MGCanvas.getSpecUnitData(ins);
			
				soundMetaData[index-1][0]=typeID;
				soundMetaData[index][1]=soundMetaData[index-1][1]+length;						
			}					
			soundBuffer=new byte[soundMetaData[size][1]];
			// read may return fewer bytes than asked, so it loops until the buffer is full; a
			// negative count means the stream ended early and aborts with an IOException.
			for(totalSize=0;totalSize!=soundBuffer.length;)
			{				
				copySize=ins.read(soundBuffer, totalSize, soundBuffer.length-totalSize);
				if(copySize<0)
					throw (new IOException());
				totalSize+=copySize;
			}
			ins.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
