/*
 * Opens a camera player, shows its video hidden in a given area and takes snapshots, either in a
 * requested encoding or, when rawData allows, as a decoded and rescaled ARGB image. Calls go
 * initCamera, then prepareCamera, then capture, and stopCamera releases the player; initAndPrepare
 * does the first two only when nothing usable is open. A SecurityException sets noRightToUse,
 * after which no player is created and capture returns null. Static data, read once from system
 * properties, lists the snapshot encodings and capture support.
 */
package com.mg.lib.cam;

import com.mg.tools.StringFunction;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class MGCamera
{
	public static final boolean DEBUG=false;
	public static final String DEFAULT_ENCODE=System.
			getProperty("video.snapshot.encodings");	
	public static final String SUPPORT_CAPTURE=System.
			getProperty("supports.video.capture");	
	public static String[] supportEncodings=new String[0];
	public static boolean supportCapture=false;
	
	public static final String ENCODE_FORMAT="png";

	public static final String ENCODE_RGB_INT="ARGB";
	public static final String ENCODE_RGB="RGB";
	public static final String ENCODE_RGBS="RGB_SHORT";
	public static final String ENCODE_RGBB="RGB_BYTE";

	/**
	 * RGB_FORMAT[i] names the raw format whose pixels take RGB_FORMAT_BIT[i] bytes.
	 */
	public static String[] RGB_FORMAT;	
	public static int[] RGB_FORMAT_BIT;
	public static final int CAM_FRONT=0;
	public static final int CAM_BACK=1;
	public static final int CAM_IMG=2;
	public static final int CAM_ANY=3;
	/**
	 * Indexed by CAM_FRONT through CAM_ANY.
	 */
	public static String[] cameraDeviceStr;	
	
	static
	{
		if(DEFAULT_ENCODE != null)
			supportEncodings=StringFunction.split(DEFAULT_ENCODE, " ");
		if(SUPPORT_CAPTURE!=null)
			supportCapture=SUPPORT_CAPTURE.toLowerCase().equals("true");	
		
		RGB_FORMAT=new String[]{
				ENCODE_RGBB,
				ENCODE_RGBS,
				ENCODE_RGB				
		};
		RGB_FORMAT_BIT=new int[]{
				1,2,3				
		};
		cameraDeviceStr=new String[]{
			"capture://devcam1",
			"capture://devcam0",
			"capture://image",
			"capture://video"
		};
	}
	public Player videoPlayer;
	public VideoControl videoControl;
	public boolean lastInitDisplayMode=false;
	public int cameraDeviceIdx;
	public void initCamera(int cameraName)
	{
		// An out-of-range name creates nothing here.
		if(cameraName>=0&&cameraName<cameraDeviceStr.length)
			createPlayer(cameraDeviceStr[cameraName]);
		if(videoPlayer!=null){
			cameraDeviceIdx=cameraName;
			return;
		}
		// requested device unavailable: try every known device in order
		cameraDeviceIdx=0;
		while(videoPlayer==null&&cameraDeviceIdx<cameraDeviceStr.length)
		{
			createPlayer(cameraDeviceStr[cameraDeviceIdx]);
			cameraDeviceIdx++;
		}
		if(videoPlayer==null)
			cameraDeviceIdx=-1;
		else
			cameraDeviceIdx--;			
		
		
	}
	
	public boolean initSuccess()
	{
		return videoPlayer!=null;
	}
	public boolean createPlayer(String cameraName)
	{
		// noRightToUse is not reset here, so after one refusal every call returns false.
		if(noRightToUse) return false;
		Player player=null;
		try
		{
			player=Manager.createPlayer(cameraName);
			
			
			player.realize();
			
			// A missing control makes setVisible throw, which is caught, leaving videoPlayer
			// unset.
			videoControl = (VideoControl)player.getControl("VideoControl");
			videoControl.setVisible(false);
			videoPlayer=player;
		}
		catch (IOException ioe){
		}catch (MediaException me){
		}catch (SecurityException se){
			noRightToUse=true;
			initSuccess=false;
		}catch (Exception e){
		}
		// a player that could not be realized or has no video control is not kept
		if(player!=null&&player!=videoPlayer)
			player.close();
		return videoPlayer!=null;
	}	
	public boolean initSuccess=false;
	public boolean noRightToUse=false;
	public int colorBit=1;
	public void setFullColorAlt(int bitType)
	{
		if(bitType<1) bitType=1;
		if(bitType>3) bitType=3;
		colorBit=bitType;
	}
	public CapturedImage capture(String format,int img_w,int img_h,boolean rawData)
	{
		// Needs prepareCamera to have succeeded first.
		if(noRightToUse||!initSuccess()||!isReady())
			return null;
		byte[] img;		
		if(format==null)
			format=ENCODE_FORMAT;		
		
		String encode=getEncodeString(format, img_w, img_h);
		
		img = capture(encode);
		
		if(img!=null)
			return new CapturedImage(	
				format, img_w, img_h, img);
		else if(rawData)
		{
			// Falls back to the platform's default snapshot, decoded and converted to ARGB.
			img = capture(null);
			if(img==null) return null;
			
			Image src=Image.createImage(img, 0, img.length);
			
			int srcW = src.getWidth();
        	int srcH = src.getHeight();
	           
	        int[] buffer;
	        // dataBuffer and dataResult grow as needed and are reused, and the returned image
	        // holds one of them, so a later capture overwrites its pixels.
	        if(srcW*srcH>dataBuffer.length)
	        	dataBuffer=new int[srcW*srcH];
	        
	        if((img_w*img_h>dataResult.length))
	        	dataResult=new int[img_w*img_h];
	       
	        buffer=dataBuffer;	        
	        src.getRGB(buffer, 0, srcW, 0, 0, srcW, srcH);
	        src=null;	
	        // A snapshot of another size is centre-cropped to the requested aspect and scaled.
	        if(srcW!=img_w||srcH!=img_h)
	        	buffer=ImageOp.resizeARGBImage(buffer, srcW, srcH, img_w, img_h, 
	        			true, dataResult);
	
	        return new CapturedImage(	
	        		MGCamera.ENCODE_RGB_INT, img_w, img_h, buffer);
	        
		}
		else
			return null;		
	}
	public int[] dataBuffer=new int[10];
	public int[] dataResult=new int[10];
	public static String bitFormat(int bytePerPixel)
	{
		for(int i=0;i<RGB_FORMAT_BIT.length;i++)
			if(RGB_FORMAT_BIT[i]==bytePerPixel)
				return RGB_FORMAT[i];		
		
		return "UNKNOWN";
	}

	public int aspectRatio()
	{		
		// Source aspect times 1000, e.g. 640x480 gives 1333.
		return (videoControl.getSourceWidth()*1000)/videoControl.getSourceHeight();		
	}
	public String getAltFormat()
	{
		// colorBit 1, 2 or 3 selects the 1-, 2- or 3-byte raw format.
		return RGB_FORMAT[colorBit-1];	
	}
	public byte[] capture(String stringAttr)	
	{
		try
		{
			// Any failure, including an unsupported encoding, yields null, which capture treats as
			// the cue to fall back when rawData is set.
			return videoControl.getSnapshot(stringAttr);
		}
		catch(Exception e)
		{
			return null;
		}
		
	}	
	public static String getEncodeString(String encoding,int w,int h)
	{
		if(encoding==null) encoding=ENCODE_FORMAT;
		
		// For png, 320 and 240 this gives encoding=png&width=320&height=240.
		return new StringBuffer().append("encoding=").append(encoding).append("&width=").append(w).append("&height=").append(h).toString();		
	}
	
	
	
	public Object prepareCamera(int xLoc,int yLoc,int width,int height,Object canvasOrItem)
	{	
		if(videoPlayer==null)
			return null;
		
	
		Object videoDisplay=null;
		try
		{
			// The display mode is set once per opened player; later calls only move, resize and
			// start, and return null.
			if(!lastInitDisplayMode)
			{
				if(canvasOrItem != null) 
					videoDisplay=videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvasOrItem);
				else 
					videoDisplay=videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
			}
			
			videoControl.setDisplayLocation(xLoc,yLoc);
			videoControl.setDisplaySize(width,height);		
			videoPlayer.start();
			videoControl.setVisible(false);	
			
			initSuccess=true;	
			lastInitDisplayMode=true;
		}
		catch(Exception se)
		{			
			initSuccess=false;
			lastInitDisplayMode=false;
		}		
		return videoDisplay;
	}	
	public boolean isReady()
	{
	
		return initSuccess;
	}
	
	public void stopCamera()
	{
		try
		{
			if(videoPlayer!=null)
			{
				videoPlayer.stop();
				videoPlayer.deallocate();
				videoPlayer.close();						
			}
		}
		catch(MediaException me)
		{
			if(DEBUG)me.printStackTrace();
		}
		catch(Exception e)
		{
			if(DEBUG)e.printStackTrace();
		}
		// Cleared even when releasing failed, so initAndPrepare opens a new player next time;
		// initSuccess is left as it is.
		videoPlayer=null;
		videoControl=null;
		lastInitDisplayMode=false;
	}
	public void initAndPrepare(int name,int xLoc,int yLoc,int width,int height,Object canvasOrForm)
	{
		// Does nothing while a player and control exist and preparation has succeeded.
		if(!initSuccess()||videoControl==null||videoPlayer==null)
		{
			initCamera(name);
			if(initSuccess())
				prepareCamera(xLoc, yLoc, width, height, canvasOrForm);
		}
	}


}
