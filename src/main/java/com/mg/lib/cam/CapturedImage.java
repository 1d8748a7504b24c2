/*
 * Holds one camera snapshot either as encoded or raw packed RGB bytes, or as ARGB ints, and turns
 * it into an Image or into packed bytes; format decides whether data or intData is used.
 */
package com.mg.lib.cam;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CapturedImage 
{
	public String format;
	public int w,h;
	public byte[] data;
	public int[] intData;
	
	public CapturedImage(String format,int w,int h,byte[] data)
	{
		this.format=format;
		this.w=w;
		this.h=h;
		this.data=data;
	}
	public CapturedImage(String format,int w,int h,int[] intData)
	{
		this.format=format;
		this.w=w;
		this.h=h;
		this.intData=intData;
	}
	/**
	 * Returns the format's index in MGCamera.RGB_FORMAT, which also indexes its byte depth in
	 * RGB_FORMAT_BIT, or -1 for any other format, which is then treated as an encoded image.
	 */
	public int getRawTypeID()
	{
		for(int i=0;i<MGCamera.RGB_FORMAT.length;i++)
			if(format.equals(MGCamera.RGB_FORMAT[i]))
				return i;			
		return -1;
	}
	public Image toImage(int[] rgbBuffer,Image fillInImage)
	{
		Image img=null;
		// The caller's image is drawn into only when it is at least w by h; otherwise a new image
		// is made.
		boolean isFill=((fillInImage!=null)&&(fillInImage.getWidth()>=w)&&(fillInImage.getHeight()>=h));
		
		if(!isFullIntFormat())
		{
			// Any failure on the byte path is swallowed and null is returned.
			try
			{
				int formatID=getRawTypeID();
				if(formatID<0)
				{
					img=Image.createImage(data, 0, data.length);
					
					if(isFill)
					{
						fillInImage.getGraphics().drawImage(img, 0, 0, Graphics.TOP|Graphics.LEFT);
						img=fillInImage;
					}	
												
				}
				else
				{
					// Raw bytes are expanded to ints first, reusing rgbBuffer when it is large
					// enough.
					int[] src=ImageOp.toRGBFormat(data, MGCamera.RGB_FORMAT_BIT[formatID], rgbBuffer);
					if(isFill)
					{					
						
						fillInImage.getGraphics().drawRGB(src, 0, w, 0, 0, w, h, false);
						img=fillInImage;
					}
					else
					{
						img=Image.createImage(w, h);
						img.getGraphics().drawRGB(src, 0, w, 0, 0, w, h, false);
					}
				}
			}
			catch(Exception e)
			{
				
			}
		}			
		else if(isFill)
		{
			fillInImage.getGraphics().drawRGB(intData, 0, w, 0, 0, w, h, false);
			img=fillInImage;
		}
		else
		{
			img=Image.createImage(w, h);
			img.getGraphics().drawRGB(intData, 0, w, 0, 0, w, h, false);
		}
		
		return img;
	}	
	public boolean isFullIntFormat()
	{
		return MGCamera.ENCODE_RGB_INT.equals(format);	
	}
	public byte[] getByteData(int bytePerPixel)
	{	
		if(isFullIntFormat())
		{
			return ImageOp.toByteFormat(intData, bytePerPixel, null);	
		}
		else
		{
			int formatIdx=getRawTypeID();
			if(formatIdx>=0)
			{
				// Returns data itself, not a copy, when its depth already matches.
				if(MGCamera.RGB_FORMAT_BIT[formatIdx]==bytePerPixel) 
					return data;				

				return ImageOp.toByteFormat(ImageOp.toRGBFormat
					(data, MGCamera.RGB_FORMAT_BIT[formatIdx], null), bytePerPixel, null);
			}
			else										
			{				
				// Encoded data is decoded to read its pixels; the size comes from the decoded
				// image, not from w and h.
				Image img=Image.createImage(data, 0, data.length);

				int w = img.getWidth();
        		int h = img.getHeight();
        		
        		int[] buffer;
        		buffer=new int[w*h];
        		
        		img.getRGB(buffer, 0, w, 0, 0, w, h);
        		img=null;
        		return ImageOp.toByteFormat(buffer, bytePerPixel, null); 
			}
		}		
	}
	

}
